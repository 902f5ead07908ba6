/*
 * Styles the radio buttons of a RadioGroup as segments once inflation has added them: the XML
 * constructor reads optional drawables from the SegmentedRadioGroup attributes, and
 * onFinishInflate gives the first child a left background, the last child a right one, those
 * between a middle one and a lone child the single-button one, falling back to built-in drawables
 * for any attribute left unset.
 */
package gmkt.inc.android.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioGroup;

import gmkt.inc.common.R;

public class GMKT_SegmentedRadioGroup extends RadioGroup {
    /**
     * Kept after construction because the middle drawable is read from it again for each middle
     * child; it stays null with the one-argument constructor, where the middle field is also null,
     * so the loop never reads it.
     */
    private TypedArray typeArray;
    private Drawable segmentRadioButtonImage;
    private Drawable segmentRadioButtonImageMiddle;
    private Drawable segmentRadioButtonImageRight;
    private Drawable segmentRadioButtonImageLeft;
    
    public GMKT_SegmentedRadioGroup(Context context) {
		super(context);		
	}

    public GMKT_SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);

        typeArray = context.obtainStyledAttributes(attrs, R.styleable.SegmentedRadioGroup, 0, 0);
        segmentRadioButtonImage = typeArray.getDrawable(R.styleable.SegmentedRadioGroup_segmentButton);
        segmentRadioButtonImageRight = typeArray.getDrawable(R.styleable.SegmentedRadioGroup_segmentButtonRight);
        segmentRadioButtonImageMiddle = typeArray.getDrawable(R.styleable.SegmentedRadioGroup_segmentButtonMiddle);
        segmentRadioButtonImageLeft = typeArray.getDrawable(R.styleable.SegmentedRadioGroup_segmentButtonLeft);
       
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children exist only once inflation finishes, and this is the only place the backgrounds
        // are applied, so buttons added later in code keep their own backgrounds.
        changeButtonsImages();
    }

    private void changeButtonsImages() {
        int count = super.getChildCount();       
        
        if (count > 1) {
        	// Change background style with images
        	
        	if (segmentRadioButtonImageLeft == null)
        		super.getChildAt(0).setBackgroundResource(R.drawable.segment_radio_left);
        	else
        		super.getChildAt(0).setBackgroundDrawable(segmentRadioButtonImageLeft);
        	
			// With three children, child 0 gets the left image, child 1 the middle and child 2 the
			// right; with two children this loop body never runs.
			for (int i = 1; i < count - 1; i++) {
				if (segmentRadioButtonImageMiddle == null)
					super.getChildAt(i).setBackgroundResource(R.drawable.segment_radio_middle);
				else{
					// each middle button needs its own drawable instance
					super.getChildAt(i).setBackgroundDrawable(typeArray.getDrawable(R.styleable.SegmentedRadioGroup_segmentButtonMiddle));
				}
				
			}
			
			if (segmentRadioButtonImageRight == null)
				super.getChildAt(count - 1).setBackgroundResource(R.drawable.segment_radio_right);
			else
				super.getChildAt(count - 1).setBackgroundDrawable(segmentRadioButtonImageRight);
			
        } else if (count == 1) {
        	// Change background style with images
			if (segmentRadioButtonImage == null)
				super.getChildAt(0).setBackgroundResource(R.drawable.segment_button);
			else
				super.getChildAt(0).setBackgroundDrawable(segmentRadioButtonImage);
        }
    }    
}

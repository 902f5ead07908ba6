/*
 * ImageView that draws its bitmap with rounded corners: onDraw scales the bitmap to the view's
 * measured size, passes it with the corner radius and the four corner flags to
 * GMKT_Utils.getRoundedCornerBitmap, draws the result at the top-left and recycles the bitmaps it
 * created. Radius and flags are plain fields set through the setters and take effect on the next
 * draw.
 */
package gmkt.inc.android.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import gmkt.inc.android.common.util.GMKT_Utils;

public class SYTADOR_ImageRoundedView extends ImageView {
    /**
     * Corner radius handed to getRoundedCornerBitmap; it defaults to 5, with all four square flags
     * false.
     */
    private int roundPixel = 5;
    private boolean squareTL = false;
    private boolean squareTR = false;
    private boolean squareBL = false;
    private boolean squareBR = false;

    public SYTADOR_ImageRoundedView(Context context) {
        super(context);
    }

    public SYTADOR_ImageRoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }	

    public SYTADOR_ImageRoundedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getRoundPixel(){
    	return this.roundPixel;
    }

    public void setRoundPixel(int roundPixel){
    	this.roundPixel = roundPixel;
    }

    public void setSquare(boolean squareTL, boolean squareTR, boolean squareBL, boolean squareBR)
    {
    	this.squareTL = squareTL;
    	this.squareTR = squareTR;
    	this.squareBL = squareBL;
    	this.squareBR = squareBR;
    }

    @Override
    public String toString()
    {
    	String retStr = "roundPixel = %d, squareTL = %s, squareTR = %s, squareBL = %s, squareBR = %s";
    	retStr = String.format(retStr, roundPixel, squareTL, squareTR, squareBL, squareBR); 
    	return retStr;
    }

    @Override
    protected void onDraw(Canvas canvas) {  
    	
    	BitmapDrawable drawable = null;
    	
    	// Any drawable other than a BitmapDrawable makes the cast throw, and then nothing is drawn
    	// at all, because super.onDraw is never called.
    	try
    	{    	
    		drawable = (BitmapDrawable)getDrawable();
    	}
    	catch(Exception e)
    	{
    		return;
    	}
        
    	if (drawable == null) 
        {
            return; // Checking for null & return
        }   	
            
        if (getWidth() == 0 || getHeight() == 0) 
        {
            return; // Checking for imageView is already drawn.
        }
        
        Bitmap fullSizeBitmap = drawable.getBitmap();
        Bitmap scaledBitmap = null;
        
        int scaledWidth = getMeasuredWidth();
        int scaledHeight = getMeasuredHeight();
               
        // Scaling ignores aspect ratio and scale type: a 400x300 bitmap in a 200x200 view becomes
        // a 200x200 bitmap, so a new bitmap is allocated on every draw unless the sizes already
        // match.
        if (scaledWidth == fullSizeBitmap.getWidth() && scaledHeight == fullSizeBitmap.getHeight()) 
        {
            scaledBitmap = fullSizeBitmap;
        } 
        else 
        {
            scaledBitmap = Bitmap.createScaledBitmap(fullSizeBitmap, scaledWidth, scaledHeight, true);
        }

        Bitmap roundBitmap = GMKT_Utils.getRoundedCornerBitmap(getContext(), scaledBitmap, roundPixel, scaledWidth, scaledHeight, squareTL, squareTR, squareBL, squareBR);
        
        // Drawn at 0,0 over the full measured size, so the view's padding is not applied.
        canvas.drawBitmap(roundBitmap, 0, 0, null);
        
        // The drawable's own bitmap may be shared (GMKT_ImageDownloader's cache): only the copies
        // made here are recycled.
        if (scaledBitmap != fullSizeBitmap)
            scaledBitmap.recycle();
        roundBitmap.recycle();
    }
}

/*
 * ImageButton whose image setters and finalizer first run recycleBitmap, which clears the current
 * image through the superclass before the new bitmap, drawable or URI is applied; background
 * changes and drawing behave as in ImageButton.
 */
package gmkt.inc.android.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton that calls recycleBitmap before every image change and on finalize.
 */
public class RecycleImageButton extends ImageButton 
{
	public RecycleImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RecycleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}	

	public RecycleImageButton(Context context) {
		super(context);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// Each image change clears the old image before delegating, so the button holds no
		// previous drawable at the moment the new one is set.
		recycleBitmap();
		super.setImageBitmap(bm);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		recycleBitmap();
		super.setImageDrawable(drawable);
	}

	@Override
	public void setImageURI(Uri uri) {
		recycleBitmap();
		super.setImageURI(uri);
	}
	
	/**
	 * Background changes leave the image drawable alone.
	 */
	@Override
	public void setBackgroundDrawable(Drawable background) {
		super.setBackgroundDrawable(background);
	}
	
	@Override
	protected void finalize() throws Throwable {
		recycleBitmap();
		super.finalize();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	private void recycleBitmap() {
		// Goes through super so that clearing the image does not re-enter the overriding
		// setImageDrawable, which would call this method again without end.
		super.setImageDrawable(null);
		Drawable drawable = getDrawable();
		
		if (drawable != null && drawable instanceof BitmapDrawable) {			
			drawable.setCallback(null);
			Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
			
			if (bitmap != null)
				bitmap.recycle();
		}
	}		

}

/*
 * Paints a fixed overlay: the top and bottom thirds of the view are masked, and the middle band,
 * inset by an eighth on each side, is outlined.
 */
package com.sytador.util.qdrive.barcodescanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sytador.util.qdrive.quick.R;

/**
 * Drawn over the camera preview: darkens the screen above and below the scanning frame and outlines
 * the frame.
 */
public final class ViewfinderView extends View {

	private final Paint paint = new Paint();

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(getResources().getColor(R.color.viewfinder_mask));
		canvas.drawRect(0, 0, width, height / 3, paint);
		canvas.drawRect(0, height * 2 / 3, width, height, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.viewfinder_frame));
		// For example, an 800x1200 view gets an outline from 100,400 to 700,800.
		canvas.drawRect(width / 8, height / 3, width * 7 / 8, height * 2 / 3, paint);
	}

	public void drawViewfinder() {
		// Only asks for a redraw; the overlay depends on nothing but the view's size.
		invalidate();
	}
}

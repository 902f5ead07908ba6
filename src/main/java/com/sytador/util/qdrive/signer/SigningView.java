package com.sytador.util.qdrive.signer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The pad a signature is drawn on with a finger. It draws the strokes in onDraw, so its drawing
 * cache holds the signature as shown.
 */
public class SigningView extends View {

    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean touched = false;

    public SigningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A stroke on the pad must not scroll the screen around it.
            getParent().requestDisallowInterceptTouchEvent(true);
            path.moveTo(event.getX(), event.getY());
        } else {
            path.lineTo(event.getX(), event.getY());
        }
        touched = true;
        invalidate();
        return true;
    }

    /**
     * True once something has been drawn since the pad was created or cleared.
     */
    public boolean getIsTouche() {
        return touched;
    }

    public void clearText() {
        path.reset();
        touched = false;
        invalidate();
    }
}

package gmkt.inc.android.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap helpers of the gmkt library.
 */
public class GMKT_Utils {

	/**
	 * A new width x height bitmap of src with its corners rounded by roundPixel, except the corners
	 * asked to stay square. src is left as it is.
	 */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap src, int roundPixel, int width, int height,
			boolean squareTL, boolean squareTR, boolean squareBL, boolean squareBR) {
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		Rect rect = new Rect(0, 0, width, height);

		// The mask: a rounded rectangle, with a square quarter drawn over each corner kept square.
		canvas.drawRoundRect(new RectF(rect), roundPixel, roundPixel, paint);
		int halfWidth = width / 2;
		int halfHeight = height / 2;
		if (squareTL) {
			canvas.drawRect(0, 0, halfWidth, halfHeight, paint);
		}
		if (squareTR) {
			canvas.drawRect(halfWidth, 0, width, halfHeight, paint);
		}
		if (squareBL) {
			canvas.drawRect(0, halfHeight, halfWidth, height, paint);
		}
		if (squareBR) {
			canvas.drawRect(halfWidth, halfHeight, width, height, paint);
		}

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(src, new Rect(0, 0, src.getWidth(), src.getHeight()), rect, paint);
		return output;
	}
}

package gmkt.inc.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that tells its listener when the soft keyboard shows or hides: the window resizes
 * (adjustResize), so the layout loses height when the keyboard shows and gets it back when it hides.
 */
public class SYTADOR_FrameLayout extends FrameLayout {

	public interface OnSoftKeyboardListener {
		void onShown();

		void onHidden();
	}

	private OnSoftKeyboardListener onSoftKeyboardListener;

	public SYTADOR_FrameLayout(Context context) {
		super(context);
	}

	public SYTADOR_FrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		onSoftKeyboardListener = listener;
	}

	/**
	 * Only a height change at the same width counts: a rotation changes both.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (onSoftKeyboardListener == null || oldh == 0 || w != oldw) {
			return;
		}
		if (h < oldh) {
			onSoftKeyboardListener.onShown();
		} else if (h > oldh) {
			onSoftKeyboardListener.onHidden();
		}
	}
}

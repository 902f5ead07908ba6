package gmkt.inc.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView that GMKT_ImageDownloader binds downloaded images to. Its bitmaps are shared
 * through the downloader's cache, so it recycles none of them.
 */
public class RecycleImageView extends ImageView {

	public RecycleImageView(Context context) {
		super(context);
	}

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}

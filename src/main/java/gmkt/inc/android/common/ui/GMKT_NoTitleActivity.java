package gmkt.inc.android.common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * An Activity without the window's title bar.
 */
public class GMKT_NoTitleActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}

/*
 * Loads the bundled statistics HTML page through the inherited loadUrl, with window flags that
 * turn the screen on, keep it on and show the page over the keyguard.
 */
package com.sytador.util.qdrive.quick;

import android.os.Bundle;
import android.view.WindowManager;

public class StatisticActivity extends QSignActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED );
		
		rootURL = "file:///android_asset/www/Statistic/statistic.html";
		super.loadUrl(rootURL);
	}
}

/*
 * Screen that loads the bundled settings page from the app's assets after the base activity's
 * setup.
 */
package com.sytador.util.qdrive.quick;

import android.os.Bundle;
import android.view.WindowManager;

public class SettingActivity extends QSignActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate( savedInstanceState );

		// These flags let the settings page wake the screen, show above the lock screen, and
		// dismiss a non-secure keyguard.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|
				WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		rootURL = "file:///android_asset/www/Settings/settings.html";

		super.loadUrl( rootURL );

	}



}

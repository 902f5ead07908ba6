/*
 * Screen that, after the base activity's setup, loads the bundled scan-types page from the app's
 * assets.
 */
package com.sytador.util.qdrive.quick;

import android.os.Bundle;

public class ScanActivity extends QSignActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate( savedInstanceState );

		rootURL = "file:///android_asset/www/Scan/scanTypes.html";

		super.loadUrl( rootURL );

	}


   
}

/*
 * Keeps the screen on and shows over the lock screen. It stores the contract, tracking, requestor
 * and route extras in shared preferences, then loads a bundled HTML page in the inherited web
 * view.
 */
package com.sytador.util.qdrive.quick;

import android.os.Bundle;
import android.view.WindowManager;

import com.sytador.util.qdrive.util.SharedPreferencesHelper;

public class ChangeDriverActivity extends QSignActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);		
		
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		String contr_no = getIntent().getStringExtra("contr_no");
		String tracking_no = getIntent().getStringExtra("tracking_no");
		String requestor = getIntent().getStringExtra("requestor");
		String route = getIntent().getStringExtra("route");
		
		//SharedPreferencesHelper에 저장
		SharedPreferencesHelper.setTargetInvoiceNo(this, "contr_no", contr_no);
		// The values are saved before loadUrl, so they are already stored when the page starts.
		SharedPreferencesHelper.setTargetInvoiceNo(this, "tracking_no", tracking_no);
		SharedPreferencesHelper.setTargetInvoiceNo(this, "requestor", requestor);
		SharedPreferencesHelper.setTargetInvoiceNo(this, "route", route);
		
		// rootURL is an inherited field, set to the bundled asset page just before loading.
		rootURL = "file:///android_asset/www/List/ChangePickupDriver.html";
	      
	    super.loadUrl(rootURL);
		
	}
}

/*
 * Passes its own "urlForWebUI" and "unsuccInvoiceNo" extras to a DroidGapActivity started for a
 * result. It hands that result back to its caller and closes only when the result is OK; any other
 * result leaves this activity open.
 */
package com.sytador.util.qdrive.popup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 파라미터로 넘어온 URL을 DroidGapActivity만들고 전송
 */

public class DroidGapMainActivity extends Activity {
	public static final int REQUEST_CODE = 201265918;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String urlForWebUI = getIntent().getStringExtra("urlForWebUI");
		String invoiceNum = getIntent().getStringExtra("unsuccInvoiceNo");

		Intent intent = new Intent(this, DroidGapActivity.class);
		intent.putExtra("urlForWebUI", urlForWebUI);
		intent.putExtra("unsuccInvoiceNo", invoiceNum);
		startActivityForResult(intent, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent inData) {
		// Results tagged with any other request code are ignored.
		if (requestCode != REQUEST_CODE)
			return;

		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK, inData);
			finish();
		}
	}
}

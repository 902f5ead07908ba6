package com.sytador.util.qdrive.barcodescanner;

import android.app.Activity;

import java.io.Serializable;

/**
 * The scanning screen: reads numbers (camera, typed, or the bluetooth scanner) for the scan type it is
 * given and checks each one.
 */
public class CaptureActivity extends Activity {

	/**
	 * A scanned number and its check state: "SUCCESS", "FAIL", or anything else while in progress.
	 */
	public static class BarcodeListData implements Serializable {

		private static final long serialVersionUID = 1L;

		private final String barcode;
		private String state;

		public BarcodeListData(String barcode, String state) {
			this.barcode = barcode;
			this.state = state;
		}

		public String getBarcode() {
			return barcode;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}
	}
}

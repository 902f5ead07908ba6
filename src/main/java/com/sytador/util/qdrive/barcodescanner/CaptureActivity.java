/*
 * Collects numbers for one scan type and hands them on to the next screen. Camera decodes arrive
 * through CameraActivityHandler and typed numbers through onNextButtonClick; both go through
 * addBarcode, which skips duplicates, lists the number and starts the type's check. The check's
 * callback then marks the number SUCCESS or FAIL. The confirm button, or a check that opens its
 * own screen, starts the next screen, and onActivityResult passes an OK on to this screen's caller
 * with the type and the passed numbers. The camera and its handler live from onResume, once the
 * surface exists, until onPause.
 */
package com.sytador.util.qdrive.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.zxing.Result;
import com.sytador.util.qdrive.barcodescanner.camera.CameraManager;
import com.sytador.util.qdrive.quick.ChangeDriverActivity;
import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.quick.SpinnerDialogActivity;
import com.sytador.util.qdrive.signer.PickupSigningActivity;
import com.sytador.util.qdrive.signer.SigningActivity;
import com.sytador.util.qdrive.signer.SigningMultipleOrderPickupDoneActivity;
import com.sytador.util.qdrive.signer.helper.ManualPickupPackingListUploadHelper;
import com.sytador.util.qdrive.signer.helper.OnPickupPackingListUploadEventListener;
import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * The scanning screen: reads numbers (camera, typed, or the bluetooth scanner typing into the number
 * field) for the scan type it is given, checks each one with the type's check and marks it SUCCESS or
 * FAIL in the list, opens the screen that the type leads to, and returns that screen's result to its
 * caller.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

	private static final String TAG = CaptureActivity.class.getSimpleName();

	/**
	 * The only request code used; onActivityResult does not look at it, so every next screen's
	 * result is handled alike.
	 */
	private static final int REQUEST_NEXT_SCREEN = 1;

	String mTitle;
	String mType;
	String opID;
	String officeCode;
	String deviceID;

	/**
	 * Shared with the adapter, so every change is followed by notifyDataSetChanged; entries stay
	 * in scan order.
	 */
	final ArrayList<BarcodeListData> barcodeList = new ArrayList<BarcodeListData>();
	InputBarcodeNoListAdapter adapter;
	EditText barcodeEditText;
	/**
	 * Null while paused; created once per camera start in initCamera and stopped in onPause.
	 */
	private CameraActivityHandler handler;
	/**
	 * The camera cannot start its preview before surfaceCreated, so this records whether the
	 * surface exists yet.
	 */
	private boolean hasSurface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);

		// String.valueOf turns an absent extra into the text "null", so mType is never null and
		// the equals checks below cannot throw.
		mTitle = String.valueOf(getIntent().getStringExtra("title"));
		mType = String.valueOf(getIntent().getStringExtra("type"));
		opID = SharedPreferencesHelper.getSigninOpID(this);
		officeCode = SharedPreferencesHelper.getSigninOfficeCode(this);
		deviceID = SharedPreferencesHelper.getSigninDeviceID(this);

		((TextView) findViewById(R.id.header_title)).setText(mTitle);
		barcodeEditText = (EditText) findViewById(R.id.barcode_no_edit_text);

		// Self-collection lists use their own row layout and text view; every other type shares
		// the plain row.
		boolean selfCollection = mType.equals(BarcodeScanner.TYPE_SELF_COLLECTOR);
		adapter = new InputBarcodeNoListAdapter(this,
				selfCollection ? R.layout.scan_self_collection_input_list_row : R.layout.scan_input_list_row,
				selfCollection ? R.id.input_self_col_barcode_no_textview : R.id.input_barcode_no_textview,
				barcodeList, null, mTitle, mType);
		((ListView) findViewById(R.id.manual_input_list_layout)).setAdapter(adapter);

		// Creates the shared CameraManager only on the first call; later calls keep the same
		// instance.
		CameraManager.init(getApplication());
		((ToggleButton) findViewById(R.id.flash_toggle_button)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					CameraManager.get().onFlash();
				} else {
					CameraManager.get().offFlash();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		// After a pause the surface may still exist and surfaceCreated would not fire again, so
		// the camera starts here; otherwise surfaceCreated starts it.
		if (hasSurface) {
			initCamera(surfaceHolder);
		} else {
			surfaceHolder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped before the camera closes, so no new frame is asked of a released
		// camera.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		CameraManager.get().closeDriver();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Guards against a second start when onResume has already started the camera on an
		// existing surface.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The next onResume then waits for surfaceCreated instead of starting the camera on a gone
		// surface.
		hasSurface = false;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().CameraOpenDriver(surfaceHolder);
			// The handler is kept across surface callbacks so that two decode loops never run;
			// onPause clears it.
			if (handler == null) {
				handler = new CameraActivityHandler(this::handleDecode, null, null);
			}
		} catch (IOException | RuntimeException e) {
			// No camera: numbers can still be typed.
			Log.w(TAG, e);
		}
	}

	/**
	 * A number read by the camera.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		addBarcode(rawResult.getText());
	}

	/**
	 * The number typed into the number field (or sent there by the bluetooth scanner).
	 */
	public void onNextButtonClick(View view) {
		addBarcode(barcodeEditText.getText().toString());
		// Cleared so the next typed or scanned-in number starts from an empty field.
		barcodeEditText.setText("");
	}

	/**
	 * Lists a new number, in progress, and runs its type's check. A number already listed is skipped.
	 */
	void addBarcode(String number) {
		// Trimmed first, so " 123 " and "123" count as the same number; a blank entry is ignored.
		number = number.trim();
		if (number.isEmpty()) {
			return;
		}
		// Duplicates are matched without case, so "ab12" is skipped once "AB12" is listed,
		// whatever that entry's state.
		for (BarcodeListData data : barcodeList) {
			if (data.getBarcode().equalsIgnoreCase(number)) {
				return;
			}
		}
		// An empty state means in progress: it is neither SUCCESS nor FAIL, so passedBarcodes
		// leaves it out until its check answers.
		BarcodeListData data = new BarcodeListData(number, "");
		barcodeList.add(data);
		adapter.notifyDataSetChanged();
		// The check may answer later through a callback; until then the row shows as in progress.
		check(data);
	}

	private void check(final BarcodeListData data) {
		final String number = data.getBarcode();
		// Shared by both pickup checks: a null answer or a negative ResultCode marks FAIL, and
		// zero or above marks SUCCESS.
		OnPickupValidCheckListener pickupCheck = new OnPickupValidCheckListener() {
			@Override
			public void onPostCheckResult(StdResult result) {
				mark(data, result != null && result.getResultCode() >= 0);
			}
		};
		if (mType.equals(BarcodeScanner.TYPE_PICKUP_DONE)) {
			new ManualPickupValidCheckHelper.Builder(this, opID, officeCode, deviceID, number)
					.setOnPickupValidCheckListener(pickupCheck).build().excute();
		} else if (mType.equals(BarcodeScanner.TYPE_COLLECT_MULTIPLE_ORDERS)) {
			new ManualCollectMultipleOrdersPickupValidCheckV2Helper.Builder(this, opID, officeCode, deviceID, number)
					.setOnPickupValidCheckListener(pickupCheck).build().excute();
		} else if (mType.equals(BarcodeScanner.TYPE_DPC3_OUT_BY_STD_DRIVERS)) {
			new ManualDPC3OutBYSTDDriversHelper.Builder(this, opID, officeCode, deviceID, number)
					.setOnDPC3OutBYSTDDriversListener(new OnDPC3OutBYSTDDriversListener() {
						@Override
						public void onPostCheckResult(QuickDPC3OutResult result) {
							// The dialog opens only for a passed number, because mark returns the
							// check's answer.
							if (mark(data, result != null && result.getResultCode() >= 0)) {
								new SpinnerDialogActivity(CaptureActivity.this, result, opID).show();
							}
						}
					}).build().excute();
		} else if (mType.equals(BarcodeScanner.TYPE_CHANGE_DRIVER)) {
			new ManualChangeDriverInfoWithValidationDownloadHelper.Builder(this, opID, deviceID, number)
					.setOnManualChangeDriverInfoWithValidationDownloadEventListener(
							new ManualChangeDriverInfoWithValidationDownloadHelper.OnManualChangeDriverInfoWithValidationDownloadEventListener() {
								@Override
								public void onDownloadResult(DriverAssignResult result) {
									// Passes only with a non-negative code and at least one order;
									// the first order then fills the change-driver screen.
									if (mark(data, result != null && result.getResultCode() >= 0 && !result.getResultObject().isEmpty())) {
										DriverAssignResult.QSignDeliveryList order = result.getResultObject().get(0);
										Intent intent = new Intent(CaptureActivity.this, ChangeDriverActivity.class);
										intent.putExtra("contr_no", order.getContrNo());
										intent.putExtra("tracking_no", order.getInvoiceNo());
										intent.putExtra("requestor", order.getSenderName());
										intent.putExtra("route", order.getRoute());
										startActivityForResult(intent, REQUEST_NEXT_SCREEN);
									}
								}

								@Override
								public void onDownloadFailList(DriverAssignResult result) {
								}
							}).build().excute();
		} else if (mType.equals(BarcodeScanner.TYPE_PICKUP_SCAN_ALL)) {
			// The number is left in progress; scanAll's upload decides what happens next.
			scanAll(data);
		} else if (mType.equals(BarcodeScanner.TYPE_SCAN_CAPTURE)) {
			// Capture needs no server check: the number passes and the camera screen opens for it.
			mark(data, true);
			Intent intent = new Intent(this, CameraActivity.class);
			intent.putExtra("title", mTitle);
			intent.putExtra("type", mType);
			intent.putExtra("barcode", number);
			startActivityForResult(intent, REQUEST_NEXT_SCREEN);
		} else {
			// Every other type, including delivered and self collector, passes without a check.
			mark(data, true);
		}
	}

	/**
	 * Scan all: the scanned pickup's packing list is uploaded and, when the upload passes, the helper
	 * opens the scan-all signing screen; a refusal marks the number FAIL once its message is closed.
	 */
	private void scanAll(final BarcodeListData data) {
		// Looks up the applicant and quantity among this driver's own pickups, that is, rows of
		// type 'P' with this number and this opID.
		Cursor pickup = DatabaseHelper.getInstance(this).query("select req_nm, req_qty from INTEGRATION_LIST where type = 'P' and partner_ref_no = ? and reg_id = ?",
				new String[] { data.getBarcode(), opID });
		// A number with no matching row is still uploaded, with an empty applicant and quantity.
		boolean found = pickup.moveToFirst();
		String applicant = found ? pickup.getString(0) : "";
		String quantity = found ? pickup.getString(1) : "";
		pickup.close();
		new ManualPickupPackingListUploadHelper.Builder(this, opID, data.getBarcode(), data.getBarcode(), opID, applicant, quantity)
				.setOnPickupPackingListUploadEventListener(new OnPickupPackingListUploadEventListener() {
					@Override
					public void onPostResult(ArrayList<Integer> resultList) {
						// A passed upload is marked SUCCESS later, in onActivityResult, when the
						// signing screen returns.
						mark(data, false);
					}
				}).build().excute();
	}

	/**
	 * Opens the signing screen that the type leads to, for the numbers that passed their check.
	 */
	public void onConfirmButtonClick(View view) {
		ArrayList<BarcodeListData> passed = passedBarcodes();
		Intent intent;
		// Nothing has passed, so the screen stays open and no next screen starts.
		if (passed.isEmpty()) {
			Toast.makeText(this, "No number has passed its check.", Toast.LENGTH_SHORT).show();
			return;
		} else if (mType.equals(BarcodeScanner.TYPE_PICKUP_DONE)) {
			intent = new Intent(this, PickupSigningActivity.class).putExtra("type", mType);
		} else if (mType.equals(BarcodeScanner.TYPE_COLLECT_MULTIPLE_ORDERS)) {
			// The passed count is sent as the requested quantity; for example, three passed
			// numbers send "3".
			intent = new Intent(this, SigningMultipleOrderPickupDoneActivity.class).putExtra("type", mType)
					.putExtra("reqQty", String.valueOf(passed.size()));
		} else if (mType.equals(BarcodeScanner.TYPE_DELIVERED) || mType.equals(BarcodeScanner.TYPE_SELF_COLLECTOR)) {
			// The signing screen's own types: "D" delivered, "S" self collector.
			intent = new Intent(this, SigningActivity.class).putExtra("type", mType.equals(BarcodeScanner.TYPE_DELIVERED) ? "D" : "S")
					.putExtra("data", passed);
		} else {
			// Types without a signing screen here, such as change driver, capture and scan all, do
			// nothing on confirm.
			return;
		}
		intent.putExtra("title", mTitle);
		// The passed numbers joined by commas, for example "A1,B2".
		intent.putExtra("waybillNo", joinBarcodes(passed));
		startActivityForResult(intent, REQUEST_NEXT_SCREEN);
	}

	/**
	 * Marks a number by its check's answer.
	 *
	 * @return whether the check passed
	 */
	boolean mark(BarcodeListData data, boolean passed) {
		// Any state other than these two reads as in progress.
		data.setState(passed ? "SUCCESS" : "FAIL");
		adapter.notifyDataSetChanged();
		return passed;
	}

	/**
	 * The numbers that passed their check, in scan order.
	 */
	ArrayList<BarcodeListData> passedBarcodes() {
		ArrayList<BarcodeListData> passed = new ArrayList<BarcodeListData>();
		for (BarcodeListData data : barcodeList) {
			if (data.getState().equals("SUCCESS")) {
				passed.add(data);
			}
		}
		return passed;
	}

	private String joinBarcodes(ArrayList<BarcodeListData> list) {
		StringBuilder numbers = new StringBuilder();
		for (BarcodeListData data : list) {
			// A comma goes before every number but the first, so A1, B2 and C3 give "A1,B2,C3"; an
			// empty list gives "".
			numbers.append(numbers.length() == 0 ? "" : ",").append(data.getBarcode());
		}
		return numbers.toString();
	}

	/**
	 * The screen that a type leads to finished: its OK goes back to this screen's caller, with the
	 * type and the numbers.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Runs on any result, OK or not, so rows still in progress after scan all become SUCCESS
		// when the signing screen returns.
		if (mType.equals(BarcodeScanner.TYPE_PICKUP_SCAN_ALL)) {
			// The scan-all signing screen opens only for an uploaded packing list.
			for (BarcodeListData data : barcodeList) {
				// Only in-progress rows change; rows already marked FAIL keep their state.
				if (data.getState().isEmpty()) {
					mark(data, true);
				}
			}
		}
		// A cancel from the next screen leaves this screen open for more scans.
		if (resultCode == RESULT_OK) {
			Intent result = new Intent();
			if (intent != null && intent.getExtras() != null) {
				result.putExtras(intent.getExtras());
			}
			// The next screen's own result wins; "OK" is only the default.
			if (!result.hasExtra("result")) {
				result.putExtra("result", "OK");
			}
			// Type and numbers are put last, so they replace any extras of the same name copied
			// from the next screen.
			result.putExtra("type", mType);
			result.putExtra("waybillNo", joinBarcodes(passedBarcodes()));
			setResult(RESULT_OK, result);
			finish();
		}
	}

	public void onCloseButtonClick(View view) {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back and close both report a cancel with an empty intent, without the listed numbers.
		setResult(RESULT_CANCELED, new Intent());
		finish();
	}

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

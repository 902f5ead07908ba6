/*
 * Collects a pickup customer's signature and a collector's signature, plus a quantity, then saves
 * both signatures as PNG files and passes them to ManualPickupUploadHelper for upload. onCreate
 * reads sign-in values from SharedPreferencesHelper and pickup details from the launching intent,
 * and builds a pickup list with at most one entry. The radio group and onCheckedChanged keep
 * mBundleType, the quantity label and whether the quantity field can be edited in step with each
 * other. The OK button runs onSignSaveButtonClick, then confirmSigning, then saveServerUploadSign,
 * which checks the network, storage, quantity and both signatures before it writes images and
 * starts the upload. A successful upload returns RESULT_OK; cancelling asks for confirmation and
 * returns RESULT_CANCELED.
 */
package com.sytador.util.qdrive.signer;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.signer.helper.ManualPickupUploadHelper;
import com.sytador.util.qdrive.signer.helper.OnPickupUploadEventListener;
import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.LocationHelper;
import com.sytador.util.qdrive.util.MemoryStatus;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import gmkt.inc.android.common.ui.GMKT_TitleActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SigningPickupScanAllDoneActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {

	// ------------------------------------------------------------
	// +++++ 전송 Type
	// ------------------------------------------------------------
	private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3";

	// ------------------------------------------------------------
	// ++++++ 사인 Bundle TYPE ++++++
	// Scan All
	// Box
	// Pallet
	// ------------------------------------------------------------
	public static String BUNDEL_TYPE_SCAN_ALL = "SC";
	/**
	 * These codes are stored in mBundleType and sent with the upload; only BUNDEL_TYPE_VISIT_LOG
	 * selects a separate upload branch.
	 */
	public static String BUNDEL_TYPE_CARTOON_BOX = "BX";// Box
	public static String BUNDEL_TYPE_PALLET = "PL";
	public static String BUNDEL_TYPE_VISIT_LOG = "VL";

	private static final String TAG = SigningPickupScanAllDoneActivity.class.getSimpleName();

	/**
	 * Used only as a label whose text names the kind of quantity being entered.
	 */
	Button mQtyButton = null;

	Button mSaveButton;
	Toast toast;
	SigningView signingView;
	SigningView collectorSigningView;

	/**
	 * Filled in onCreate with one entry when a pickup_no extra is present; otherwise it stays
	 * empty and no signature image is written.
	 */
	ArrayList<PickupBarcodeData> PickupNoList;
	/**
	 * Maps each pickup barcode to "driverPath,collectorPath"; it is rebuilt on every save attempt.
	 */
	HashMap<String, String> imageHashMap;

	String strDuplAddr = "";// 중복주소
	String mStrWaybillNo = "";
	String mBundleType = "";
	String mType = "";

	String opID = "";
	String officeCode = "";
	String deviceID = "";
	/**
	 * Replaced in onCreate by the auth_1 value that getAuthYN returns.
	 */
	String authYN_1 = "Y";

	String pickup_no = "";

	TextView pickupNoTextview;
	TextView pickupParcelQtyTitleTextview;// Qty , Pallet
	TextView pickupParcelQtyTextview;// 실제 반품 count

	EditText realParcelQtyTextview;
	TextView senderTextview;
	TextView senderNoTitleTextview;
	TextView cnrPickupNoTitleTextview;
	EditText cnrBarcodeEditText;
	Button cnrBarcodeTextButton;

	/**
	 * When null at save time, the upload is sent with coordinates 0,0.
	 */
	public LocationHelper location;
	double location_getLat;
	double location_getLng;

	/**
	 * Stays empty in this class and is passed unchanged to the upload builder.
	 */
	String driverMemo = "";

	String realQty;

	RadioButton radioScanAll;
	RadioButton radioCartoonBox;
	RadioButton radioPallet;

	TextView infoTextView;

	String[] mWaybillList;

	TextView applicantTextview;

	// ------------------------------------------------------------
	// Progressbar Dialog
	// ------------------------------------------------------------
	private ProgressDialog progressDialog;

	// Activity
	// ------------------------------------------------------------
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.signing_scan_all_pickup);

		signingView = (SigningView) findViewById(R.id.signing_pickup_view);
		collectorSigningView = (SigningView) findViewById(R.id.signing_collector_view);

		mQtyButton = (Button) findViewById(R.id.real_parcel_txt_field);

		// ------------------------------------------------
		// Intent Data
		// ------------------------------------------------

		opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
		officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
		deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

		// This extra is read without a null check, and its value picks the label for the quantity
		// field.
		mBundleType = getIntent().getStringExtra("bundleType");
		if (mBundleType.equals(BUNDEL_TYPE_SCAN_ALL)) {
			mQtyButton.setText("Parcel Qty");
		}
		else if (mBundleType.equals(BUNDEL_TYPE_PALLET)) {
			mQtyButton.setText("Pallet Qty");
		}
		else if (mBundleType.equals(BUNDEL_TYPE_CARTOON_BOX)) {
			mQtyButton.setText("Cartoon Qty");
		}

		String strTitle = getIntent().getStringExtra("title");
		mType = getIntent().getStringExtra("type");
		pickup_no = getIntent().getStringExtra("pickup_no");

		PickupNoList = new ArrayList<PickupBarcodeData>();

		// No pickup number: nothing to add
		if (pickup_no == null || pickup_no.equals("")) {
			// 무시
		}
		else {
			PickupBarcodeData picupBacodeData = new PickupBarcodeData();
			// The barcode is trimmed, so surrounding spaces never reach the file name or the
			// upload.
			picupBacodeData.setBarcode(pickup_no.trim().toString());
			// The entry's state is the "type" extra, which is also passed to the upload separately
			// as mType.
			picupBacodeData.setState(mType);
			PickupNoList.add(picupBacodeData);

		}

		String applicant = getIntent().getStringExtra("applicant");
		mStrWaybillNo = getIntent().getStringExtra("waybillNo");
		String strReqQty = getIntent().getStringExtra("reqQty");
		
		setTitleText(strTitle, getResources().getColor(R.color.title_text), 18.0f);
		isRightLayoutShow();
		setTitleBackgroundImage(R.drawable.header);
		setRightRelativeLayout(R.layout.right_button);
		initViewsWithType(mType);

		Button closeButton = (Button) findViewById(R.id.close_button);

		authYN_1 = getAuthYN();

		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelButtonClick(v);
			}
		});

		pickupNoTextview = (TextView) findViewById(R.id.pickup_no_textview);
		applicantTextview = (TextView) findViewById(R.id.applicant_textview);
		RadioGroup bundleTypeRadioGroup = (RadioGroup)findViewById(R.id.bundle_type_radio_group) ;
		// The listener is registered before setBundleTypeRadioBtnGroup runs, so its setChecked
		// call also fires onCheckedChanged and resets mBundleType to match the checked radio.
		bundleTypeRadioGroup.setOnCheckedChangeListener(this);
		radioScanAll = (RadioButton)findViewById(R.id.radio_scan_all);
		radioCartoonBox = (RadioButton)findViewById(R.id.radio_cartoon_box);
		radioPallet = (RadioButton)findViewById(R.id.radio_pallet);
		realParcelQtyTextview = (EditText) findViewById(R.id.real_parcel_qty_text);

		pickupNoTextview.setText(pickup_no);
		applicantTextview.setText(applicant);
		// Only scan-all starts with the requested quantity filled in; box and pallet start with
		// the field empty.
		if (mBundleType.equals(BUNDEL_TYPE_SCAN_ALL)) {
			realParcelQtyTextview.setText(strReqQty);

		}
		// The field starts disabled; onCheckedChanged enables it only for box or pallet.
		realParcelQtyTextview.setEnabled(false);

		setBundleTypeRadioBtnGroup(mType);
		
		// Splits on commas, so "A1,B2" gives {"A1","B2"}.
		mWaybillList = mStrWaybillNo.split(",");

		// Progress
		progressDialog = getProgressDialog(getApplicationContext());
	}

	// Progressbar Dialog
	private ProgressDialog getProgressDialog(final Context inContext) {
		String inMessage = "Set Transfer...";
		ProgressDialog progressBarDialog = new ProgressDialog(inContext);

		progressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressBarDialog.setMessage(inMessage);
		progressBarDialog.setCancelable(false);

		return progressBarDialog;
	}
	
	/**
	 * "PSA" locks the screen to scan-all by disabling the other two radios. "PB" selects box and
	 * disables only scan-all, so pallet can still be chosen. Any other type leaves the group as
	 * the layout defines it.
	 */
	public void setBundleTypeRadioBtnGroup(String inBundleType) {
		 if (inBundleType.equals("PSA")) {
			 radioScanAll.setChecked(true);
			 radioCartoonBox.setEnabled(false);
			 radioPallet.setEnabled(false);
		 } else if(inBundleType.equals("PB")) {
			 radioCartoonBox.setChecked(true);
			 radioScanAll.setEnabled(false);
		 }
	}
	

	@Override
	public void onTitleLogoClick(View v) {
	}

	@Override
	public void onTitleRightButtonClick(View v) {
		onCancelButtonClick(v);
	}

	@Override
	public void onTitleCenterTextClick(View v) {
	}

	/**
	 * Scan-all disables the quantity field, so its value stays at whatever the intent filled in or
	 * was typed before; box and pallet let the driver enter a count.
	 */
	public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(checkedId == R.id.radio_scan_all) {
        	 mBundleType = SigningPickupScanAllDoneActivity.BUNDEL_TYPE_SCAN_ALL;
        	 mQtyButton.setText("Parcel Qty");
        	 realParcelQtyTextview.setEnabled(false);
        } else if(checkedId == R.id.radio_cartoon_box) {
        	 mBundleType = SigningPickupScanAllDoneActivity.BUNDEL_TYPE_CARTOON_BOX;
        	 mQtyButton.setText("Cartoon Qty");
        	 realParcelQtyTextview.setEnabled(true);
        } else if(checkedId == R.id.radio_pallet) {
        	 mBundleType = SigningPickupScanAllDoneActivity.BUNDEL_TYPE_PALLET;
        	 mQtyButton.setText("Pallet Qty");
        	 realParcelQtyTextview.setEnabled(true);
        }
		
	}

	public void onCancelButtonClick(View view) {
		cancelSigning();
	}

	/**
	 * OK writes saveSign=false onto the launching intent and returns it with RESULT_CANCELED;
	 * Cancel only closes the dialog and keeps the screen.
	 */
	public void cancelSigning() {

		new AlertDialog.Builder(SigningPickupScanAllDoneActivity.this).setMessage(R.string.delivered_sign_cancel)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Intent intent = getIntent();
						intent.putExtra("saveSign", false);
						setResult(RESULT_CANCELED, intent);

						finish();

					}
				}).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
					}
				}).show();

		return;
	}

	public void onClearButtonClick(View view) {
		signingView.clearText();
	}

	public void onCustommerClearButtonClick(View view) {
		collectorSigningView.clearText();
	}
	
	public void initViewsWithType(String signingType) {
	}
	
	/**
	 * Returns "Y" when no row matches or any exception is thrown, and otherwise returns auth_1
	 * from the first USER_INFO row for this operator, compared without case.
	 */
	public String getAuthYN() {

		String ret = "Y";

		try {
			DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());
			// Quotes in the op id are escaped to keep the query intact
			Cursor cursor = db.get("SELECT auth_1, auth_2, auth_3, auth_4 FROM USER_INFO where opId='"
					+ opID.replace("'", "''") + "' COLLATE NOCASE");
			if (cursor.moveToFirst()) {
				int columnIndex = cursor.getColumnIndexOrThrow("auth_1");
				ret = cursor.getString(columnIndex);
			}

			if (cursor != null) {
				cursor.close();
			}
		}
		catch (Exception ex) {
		}

		return ret;
	}

	// OK버튼
	public void onSignSaveButtonClick(View view) {
		confirmSigning(true);
	}

	public void confirmSigning(boolean saveSign) {
		saveServerUploadSign(saveSign);
	}

	public void saveServerUploadSign(boolean saveSign) {

		// -------------------------------------------------------
		// 인터넷 연결 상태 체크
		// -------------------------------------------------------
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		networkInfo.isAvailable();
		boolean isWifiConnect = networkInfo.isConnected();

		// A device without a mobile data radio has no mobile network info.
		networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// Either Wi-Fi or mobile data counts as connected.
		boolean isMobileConnect = networkInfo != null && networkInfo.isConnected();

		if (!isWifiConnect && !isMobileConnect) {
			// AlertShow finishes the activity when its close button is pressed, so any check that
			// ends here also closes the signing screen.
			AlertShow("Please check your network connection");
			return;
		}

		// ---------------------------------------------------
		// 메모리 가용 용량 체크 (10MB 이하면 작업 중지)
		// ---------------------------------------------------
		long availableInternalMemory = MemoryStatus.getAvailableInternalMemorySize();
		// -1 means the free size is unknown, and the check is then skipped. The limit is 10 * 1024
		// * 1024 = 10,485,760 bytes.
		if (availableInternalMemory != -1) {
			if (availableInternalMemory < 10 * 1024 * 1024) {
				AlertShow("Please check your disk memory size");
				return;
			}
		}

		// ------------------------------------------------------------
		// +++++ Intent 생성 및 데이터 체크 (서명 여부 포함)
		// ------------------------------------------------------------

		Intent intent;
		intent = getIntent();
		// The launching intent is marked saveSign=true before validation, so the flag stays set
		// even if a later check returns early.
		intent.putExtra("saveSign", true);

		EditText qtyEditText = (EditText) findViewById(R.id.real_parcel_qty_text);
		realQty = qtyEditText.getText().toString();
		
		String inValidationQtyMSG = "";

		// Builds the toast prefix; for example, pallet gives "Pallet Qty input is required."
		if (mBundleType.equals(BUNDEL_TYPE_SCAN_ALL)) {
			inValidationQtyMSG = "Real Parcels";			
		}
		else if (mBundleType.equals(BUNDEL_TYPE_PALLET)) {
			inValidationQtyMSG = "Pallet";
		}
		else if (mBundleType.equals(BUNDEL_TYPE_CARTOON_BOX)) {
			inValidationQtyMSG = "Cartoon Box";
		}

		//< CNR에서는 QTY 를 입력하지 않는다.
		if (!mType.equals("CNRP")) {

			if (realQty.isEmpty()) {
				Toast.makeText(getApplicationContext(), inValidationQtyMSG + " Qty input is required.", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			else if (Integer.parseInt(realQty) < 1) {
				Toast.makeText(getApplicationContext(), inValidationQtyMSG + " Qty input is required.", Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}

		// The customer signature is checked first, so when both pads are blank only its message is
		// shown.
		if (!signingView.getIsTouche()) {
			Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();

			return;
		}
		else if (!collectorSigningView.getIsTouche()) {
			Toast.makeText(getApplicationContext(), " Collector Signature input is required.", Toast.LENGTH_SHORT).show();
			return;
		}

		// ---------------------------------------------------
		// 사인별 이미지 파일 생성
		// ---------------------------------------------------
		availableInternalMemory = MemoryStatus.getAvailableInternalMemorySize();
		if (availableInternalMemory != -1) {
			if (availableInternalMemory < 10 * 1024 * 1024) {
				AlertShow("Please check your disk storage size");
				return;
			}
		}

		// Coordinates are reset on each attempt so that values from an earlier save are not
		// reused.
		location_getLat = 0;
		location_getLng = 0;

		if (location != null) {
			location_getLat = location.getLat();
			location_getLng = location.getLng();
		}

		// ------------------------------------------------------------
		// +++++ Background 업무 처리
		// ------------------------------------------------------------
		ArrayList<String> imageFilePathList = new ArrayList<String>();
		imageHashMap = new HashMap<String, String>();

		int size = PickupNoList.size();

		// Writes two PNGs per pickup, named after its barcode, one in each directory. The
		// signImgPath extra ends up holding the last pair written.
		if (saveSign) {
			for (int i = 0; i < size; i++) {
				String saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), signingView, "");
				String saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(),
						collectorSigningView, "collector");
				String saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;
				imageFilePathList.add(saveImgPath);

				imageHashMap.put(PickupNoList.get(i).getBarcode(), saveImgPath);
				intent.putExtra("signImgPath", saveImgPath);
			}
		}

		// VL : Visit log
		
		if (mBundleType == null) {
			mBundleType = "";			
		}

		// Both branches build the helper with the same arguments and the same listener; the free
		// memory size is read again for the upload.
		if(!mBundleType.equals("") && mBundleType.equals(BUNDEL_TYPE_VISIT_LOG)) {
			
			new ManualPickupUploadHelper.Builder(this, opID, officeCode, deviceID, PickupNoList, imageHashMap,
					signingView, collectorSigningView, driverMemo, mBundleType, mType,
					MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng, realQty,STAT_TYPE_FOR_PICKUP_SIGN, "","")
					.setOnPickupUploadEventListener(new OnPickupUploadEventListener() {

						@Override
						public void onPostResult(ArrayList<Integer> resultList) {
							// A successful upload returns RESULT_OK with go_action "home".
							// onPostFailList does nothing, so on failure the screen stays open.
							Intent intent = new Intent();
							intent.putExtra("Scan_id", "SigningActivity");
							intent.putExtra("go_action", "home");
							intent.putExtra("result", "OK");
							setResult(RESULT_OK, intent);
							finish();
						}

						@Override
						public void onPostFailList(ArrayList list) {
						}
					}).build().excute();
		}
		else {
			new ManualPickupUploadHelper.Builder(this, opID, officeCode, deviceID, PickupNoList, imageHashMap,
					signingView, collectorSigningView, driverMemo, mBundleType, mType,
					MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng, realQty,STAT_TYPE_FOR_PICKUP_SIGN, "","")
					.setOnPickupUploadEventListener(new OnPickupUploadEventListener() {

						@Override
						public void onPostResult(ArrayList<Integer> resultList) {
							Intent intent = new Intent();
							intent.putExtra("Scan_id", "SigningActivity");
							intent.putExtra("go_action", "home");
							intent.putExtra("result", "OK");
							setResult(RESULT_OK, intent);
							finish();
						}

						@Override
						public void onPostFailList(ArrayList list) {
						}
					}).build().excute();
		}
	}

	private String captureSign(String signName, View view, String type) {

		String signImagePath = "";
		view.buildDrawingCache();
		Bitmap tempBitmap;
		tempBitmap = view.getDrawingCache();

		String dir = "/QuickPickup";

		// Driver or Collector
		if (type.equals("collector")) {
			// Collector signatures go to their own directory, so driver and collector files with
			// the same barcode name never clash.
			dir = "/QuickCollector";
		}

		String path = Environment.getExternalStorageDirectory().toString() + dir;

		File dirfile = new File(path);
		if (!dirfile.exists()) {
			// mkdir creates only the last directory level, which sits directly under the external
			// storage root.
			dirfile.mkdir();
		}

		String filePath = path + "/" + signName + ".png";
		signImagePath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dir + "/"
				+ signName + ".png";

		try {
			FileOutputStream os = new FileOutputStream(filePath);

			tempBitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
			os.close();
		}
		catch (IOException e) {

			e.printStackTrace();
			return "";
		}

		return signImagePath;
	}

	/**
	 * Shows a warning whose close button both dismisses the dialog and finishes the activity
	 * without calling setResult, so the caller receives the default RESULT_CANCELED.
	 */
	private void AlertShow(String message) {
		AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(this);

		alert_internet_status.setTitle("Warning");
		alert_internet_status.setMessage(message);
		alert_internet_status.setPositiveButton("close", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
				SigningPickupScanAllDoneActivity.this.finish();

				return;
			}
		});
		alert_internet_status.show();
	}
}

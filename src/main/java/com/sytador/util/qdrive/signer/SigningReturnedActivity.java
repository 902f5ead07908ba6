/*
 * Shows a signature screen for returned, pickup and self-collector shipments and records the
 * signature locally or through a server helper. onCreate builds a barcode list from the intent,
 * fills the receiver and sender names from the local INTEGRATION_LIST table, and starts location
 * tracking. On save, confirmSigning picks a path from mType and the auth_1 flag read from
 * USER_INFO: a local database update with PNG capture, a self-collector helper, or a server upload
 * helper that carries coordinates. The GPS tracker is shared state: onResume rebuilds it, and
 * stopGPSManager, called on cancel, upload and destroy, releases and nulls it.
 */
package com.sytador.util.qdrive.signer;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.util.qdrive.barcodescanner.CaptureActivity;
import com.sytador.util.qdrive.barcodescanner.ManualSelfCollectorHelper;
import com.sytador.util.qdrive.barcodescanner.OnSelfCollectorEventListener;
import com.sytador.util.qdrive.gps.GPSTrackerManager;
import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.signer.helper.ManualServerUploadReturnedTypeHelper;
import com.sytador.util.qdrive.signer.helper.OnServerUploadEventListener;
import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.MemoryStatus;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import gmkt.inc.android.common.ui.GMKT_TitleActivity;
import gmkt.inc.android.common.util.GMKT_Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SigningReturnedActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {

	/*
	 * Signing UI
	 */

	private static String STAT_TYPE_FOR_SIGN = "RT";
	/**
	 * "P3" is written as stat into the PICKUP table by updateReceiverSign. STAT_TYPE_FOR_SIGN
	 * ("RT") goes to INTEGRATION_LIST and to the server upload helper.
	 */
	private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3";
	/**
	 * onCheckedChanged maps the three radio buttons onto these codes. Until a button is checked,
	 * mReceiveType stays at RECEIVE_TYPE_SELF.
	 */
	private static String RECEIVE_TYPE_SELF = "RC";
	private static String RECEIVE_TYPE_SUBSTITUTE = "AG";
	private static String RECEIVE_TYPE_OTHER = "ET";
	/**
	 * Raw list from the "data" intent extra. It is null when the caller sent only a single
	 * waybillNo.
	 */
	ArrayList<CaptureActivity.BarcodeListData> barcodeList;
	Context context;
	GPSTrackerManager gpsTrackerManager;
	/**
	 * Working list built once in onCreate and handed to every save path and helper. Its first
	 * entry supplies the names shown on screen.
	 */
	ArrayList<BarcodeData> songjanglist;
	String mStrWaybillNo = "";
	String mReceiveType = RECEIVE_TYPE_SELF;
	/**
	 * Chooses both the layout (initViewsWithType) and the save path (confirmSigning). The values
	 * checked are "D", "S" and "P".
	 */
	String mType = "";
	String opID = "";
	String officeCode = "";
	String deviceID = "";
	LinearLayout receiverCheckLayout;
	LinearLayout receiverLayout;
	public TextView receiverTextView;
	public TextView senderTextView;
	SigningView signingView;
	Button mSaveButton;
	TextView infoTextView;
	/**
	 * Holds auth_1 from USER_INFO. "N" selects the local saveSign path and any other value selects
	 * the server upload. It stays "Y" if the lookup fails.
	 */
	String authYN_1 ="Y";
	/**
	 * gpsEnable is true only while a tracker is running with location on. stopGPSManager resets
	 * it, after which uploads send 0.0 coordinates.
	 */
	boolean gpsEnable = false;
	double latitude = 0;
	double longitude = 0; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getApplicationContext();
		setContentView(R.layout.signing_returned);
		signingView = (SigningView) findViewById(R.id.signing_view);

		String strTitle = getIntent().getStringExtra("title");
		mStrWaybillNo = getIntent().getStringExtra("waybillNo");
		mType = getIntent().getStringExtra("type");
		opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
		officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
		deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());
		
		// The extra is cast straight to the list type, so the caller must put an ArrayList of
		// BarcodeListData under "data".
		barcodeList = (ArrayList<CaptureActivity.BarcodeListData>) getIntent().getSerializableExtra("data");
		songjanglist = new ArrayList<BarcodeData>();
		int i;
		BarcodeData songData;
		
		// Without a list extra, one entry is made from waybillNo and type. Otherwise each scanned
		// item copies its barcode and state, so 3 scanned barcodes give 3 entries.
		if(barcodeList == null) {
			songData = new BarcodeData();
			songData.setBarcode(mStrWaybillNo);
			songData.setState(mType);
			songjanglist.add(songData);
		}
		else {
			int size = barcodeList.size();
			for (i = 0; i < size; i++) {
				songData = new BarcodeData();
				songData.setBarcode(barcodeList.get(i).getBarcode());
				songData.setState(barcodeList.get(i).getState());
				songjanglist.add(songData);
			}	
		}
		
		//--------------------------------------------------
		// SongJang No List
		String strAll = "";
		// strAll joins the barcodes, each followed by a space. Two barcodes A1 and B2 give "A1 B2
		// ".
		int songJangListSize = songjanglist.size();
		for(i = 0; i < songJangListSize; i++)
			strAll += songjanglist.get(i).getBarcode() + " ";
		
		//------------------------------------------------------
		// Delivery Info
		ReturnedSignInfo info = getDeiveryInfo(songjanglist.get(0).getBarcode());
		
		TextView waybillNoTextView = (TextView) findViewById(R.id.waybill_no_textview);
		TextView songJangNoTextView = (TextView) findViewById(R.id.songjang_no_textview);
		receiverTextView = (TextView) findViewById(R.id.receiver_textview);
		senderTextView = (TextView) findViewById(R.id.sender_textview);
		receiverLayout = (LinearLayout) findViewById(R.id.receiver_layout);
		receiverCheckLayout = (LinearLayout) findViewById(R.id.receiver_check_layout);
		LinearLayout songJangLayout =  (LinearLayout) findViewById(R.id.songjang_no_layout);
		LinearLayout senderCheckLayout =  (LinearLayout) findViewById(R.id.sender_check_layout);

		// The sender check area is hidden whenever more than one barcode is being signed.
		if(songJangListSize > 1) {
			senderCheckLayout.setVisibility(View.GONE);;
		}
		mSaveButton = (Button) findViewById(R.id.sign_save_button);

		RadioGroup recvTypeRadioGroup = (RadioGroup) findViewById(R.id.receiver_check_radio_group);
		recvTypeRadioGroup.setOnCheckedChangeListener(this);

		// Several barcodes show a count in the waybill field, such as " Total 3 Qty", and list
		// every number in the songjang field. A single barcode shows its number directly.
		if(songJangListSize > 1) {
			waybillNoTextView.setText(" Total " + songJangListSize +" Qty");
			songJangLayout.setVisibility(View.VISIBLE);
			songJangNoTextView.setText(strAll);
		}
		else {
			songJangLayout.setVisibility(View.GONE);
			waybillNoTextView.setText(strAll);
		}
			// The names come from the first barcode's local row. Both stay null when
			// getDeiveryInfo finds no row.
			receiverTextView.setText(info.receiverName);
			senderTextView.setText(info.senderName);

		setTitleText(strTitle, getResources().getColor(R.color.title_text), 18);
		isRightLayoutShow();
		setTitleBackgroundImage(R.drawable.header);
		setRightRelativeLayout(R.layout.right_button);

		// Must run after receiverCheckLayout, receiverLayout and mSaveButton are looked up,
		// because the "P" branch changes all three.
		initViewsWithType(mType);
		Button closeButton = (Button) findViewById(R.id.close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCancelButtonClick(v);
			}
		});

		// auth_1 is read once here. confirmSigning uses this cached value for every later save.
		authYN_1 = getAuthYN();
		// For self-collector shipments, a shipping info helper fetches names, and its result
		// replaces the locally loaded ones. The text is set inside runOnUiThread.
		if(mType.equals("S")) {

			new ManualShippingInfoHelper.Builder(this, opID, officeCode, deviceID, songjanglist,
					signingView, "").setOnShippingInfoEventListener(new OnShippingInfoEventListener() {
				@Override
				public void onPostResult(final ArrayList<ShippingInfoResult> resultList) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								// The first result's object list is read as receiver at index 0
								// and sender at index 1. A missing element throws, is caught, and
								// leaves the local names in place.
								ShippingInfoResult list = resultList.get(0);
								List<String> alist = list.getResultObject();
								receiverTextView.setText(alist.get(0));
								senderTextView.setText(alist.get(1));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}

				@Override
				public void onPostFailList(final ArrayList<ShippingInfoResult> resultList) {

				}
			}).build().excute();
		}

		// --------------------------------------------------------------------
		// Ask the user to turn on location if it is off
		gpsTrackerManager = new GPSTrackerManager(context);
		// show() returns at once, so the re-check below runs before the user answers the dialog. A
		// change made on the settings screen is picked up when onResume rebuilds the tracker.
		gpsEnable = gpsTrackerManager.enableGPSSetting();

		if (!gpsEnable) {
			new AlertDialog.Builder(SigningReturnedActivity.this).setTitle("Location setting").setMessage("Location is off. \nYou should turn on Location.")
					.setPositiveButton("Okay", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							startActivity(intent);
						}
					}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		}

		gpsEnable = gpsTrackerManager.enableGPSSetting();

		// onResume runs right after onCreate. Because the tracker is non-null by then, onResume
		// stops this tracker and starts a fresh one.
		if (gpsEnable == true) {
			gpsTrackerManager.GPSTrackerStart();
			latitude = gpsTrackerManager.getLatitude();
			longitude = gpsTrackerManager.getLongitude();
			Log.e("GPSOnceListener", "★★★★★★★★★★ oncreate :: " +latitude);
			Log.e("GPSOnceListener", "★★★★★★★★★★oncreate :: " +longitude);
		}
	}

	/**
	 * Writes the signed state for one barcode into the local database and toasts the outcome. "D"
	 * updates INTEGRATION_LIST by invoice_no, "S" writes nothing, and any other type updates
	 * PICKUP by partner_ref_no. A row matches case-insensitively only when punchOut_stat is not
	 * 'S' and reg_id is the signed-in operator. Zero matched rows produce "Not Assigned - Failed".
	 */
	void updateReceiverSign(String invoiceNo, String driverMemo, String imgPath) {

		String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		// chg_dt is the device's local time in the yyyy-MM-dd HH:mm:ss pattern.
		String changeDataString = dateFormat.format(date);

		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		
		
		String message = "";
		

		if (mType.equals("D")) {
			ContentValues contentVal = new ContentValues();
			contentVal.put("stat", STAT_TYPE_FOR_SIGN);
			contentVal.put("stat", STAT_TYPE_FOR_SIGN);
			contentVal.put("rcv_type", mReceiveType);
			contentVal.put("driver_memo", driverMemo);
			contentVal.put("img_path", imgPath);
			contentVal.put("chg_id", opId);
			contentVal.put("chg_dt", changeDataString);
			
			int updateCount = dbHelper.update("INTEGRATION_LIST", contentVal,
										"invoice_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?", 
											new String[] { invoiceNo, opId });

			// A matched delivery yields " [ Delivered ]  Delivery Done - Success ", with two
			// spaces where the parts join.
			message = " [ Delivered ] ";
			if (updateCount < 1) {
				message += " Not Assigned - Failed ";
			} else {
				message += " Delivery Done - Success ";
			}
		} else if (mType.equals("S")) {
			
		} else {
			ContentValues contentVal = new ContentValues();
			contentVal.put("stat", STAT_TYPE_FOR_PICKUP_SIGN);
			contentVal.put("driver_memo", driverMemo);
			contentVal.put("img_path", imgPath);
			contentVal.put("chg_id", opId);
			contentVal.put("chg_dt", changeDataString);
			
			message = " [ Pickup ] ";
			if (dbHelper.update("PICKUP", contentVal, "partner_ref_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?",
					new String[] { invoiceNo, opId }) < 1) {
				message += " Not Assigned - Failed ";
			} else {
				message += " Pickup Done - Success ";
			}			
		}
		// This runs once per barcode, so saving three barcodes queues three toasts in turn.
		Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 10);
		toast.show();
	}

	/**
	 * Logs every INTEGRATION_LIST row through logCursorInfo. The finally block closes the cursor
	 * even after an SQLException.
	 */
	void dbTest() {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		Cursor c = null;
		
		String sql = "SELECT * FROM INTEGRATION_LIST";
		
		try {
			GMKT_Log.i("get - All");
			c = dbHelper.get(sql);
			dbHelper.logCursorInfo(c);
		} catch (SQLException e) {
			GMKT_Log.e(e, "getList");
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
		}
	}

	public void onCancelButtonClick(View sender) {
		cancelSigning();
	}

	@Override
	public void onBackPressed() {
		cancelSigning();
	}

	/**
	 * The close button, the title right button and the back key all lead here. Only the OK button
	 * stops GPS, returns RESULT_CANCELED with saveSign false, and finishes. Cancel just dismisses
	 * the dialog.
	 */
	public void cancelSigning() {
		new AlertDialog.Builder(this).setMessage(R.string.delivered_sign_cancel)
				.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						stopGPSManager("Delivery Close");

						Intent intent = getIntent();
						intent.putExtra("saveSign", false);
						SigningReturnedActivity.this.setResult(RESULT_CANCELED, intent);
						finish();
					}
				}).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}


	/**
	 * "S" goes to the self-collector helper. Any other type uses the local save when auth_1 is "N"
	 * and the server upload otherwise. For example, type "D" with auth_1 "Y" is uploaded.
	 */
	public void confirmSigning(boolean saveSign) {

		if(mType.equals("S")) {
			saveSelfCollectorSign(saveSign);
		}
		else {
			if(authYN_1.equals("N")) {
				saveSign(saveSign);
			}
			else {
				saveServerUploadSign(saveSign);
			}
		}

	}

	// Clear
	public void onClearButtonClick(View sender) {
		signingView.clearText();
	}


	public void onSignSaveButtonClick(View sender) {
		confirmSigning(true);
	}


	// Sign Data Capture
	private String captureSign(String signName, View targetView) {
		targetView.buildDrawingCache();
		Bitmap captureView = targetView.getDrawingCache();
		String signImageDirName = "/Quick";
		String path = Environment.getExternalStorageDirectory().toString() + signImageDirName;

		File file = new File(path);
		if (!file.exists()) {
			file.mkdir();
		}
		String strSignImagePath = path + "/" + signName + ".png";
		String saveImagePath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + signImageDirName + "/" + signName + ".png";
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(strSignImagePath);
			captureView.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}

		return saveImagePath;
	}

	@Override
	public void onTitleLogoClick(View view) {
	}

	@Override
	public void onTitleRightButtonClick(View view) {
		onCancelButtonClick(view);
	}

	@Override
	public void onTitleCenterTextClick(View view) {
	}

	/**
	 * An id that matches none of the three buttons leaves mReceiveType unchanged.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.receiver_check_self_radio) {
			mReceiveType = RECEIVE_TYPE_SELF;
		} else if (checkedId == R.id.receiver_check_substitute_radio) {
			mReceiveType = RECEIVE_TYPE_SUBSTITUTE;
		} else if (checkedId == R.id.receiver_check_other_radio) {
			mReceiveType = RECEIVE_TYPE_OTHER;
		}
	}

	/**
	 * Only "P" changes the layout. INVISIBLE hides the receiver views while keeping their space,
	 * and the save button gets the pickup label.
	 */
	public void initViewsWithType(String type) {
		if (type.equals("P")) {
			receiverCheckLayout.setVisibility(View.INVISIBLE);
			receiverLayout.setVisibility(View.INVISIBLE);
			mSaveButton.setText(R.string.save_sign_pickup_done);
		}
	}

	/**
	 * Returns a ReturnedSignInfo whose names stay null when the barcode has no row.
	 */
	public ReturnedSignInfo getDeiveryInfo(String barcodeNo) {
		// Matches invoice_no case-insensitively and reads only the first row. Any further matches
		// are ignored.
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

		// Single quotes are doubled so the value stays inside the SQL literal
		Cursor cursor = dbHelper.get("SELECT del_rcv_nm, req_nm FROM INTEGRATION_LIST WHERE invoice_no='" + String.valueOf(barcodeNo).replace("'", "''") +"' COLLATE NOCASE");
		
		ReturnedSignInfo info = new ReturnedSignInfo();
		if (cursor.moveToFirst()) {
			info.receiverName = cursor.getString(cursor.getColumnIndexOrThrow("del_rcv_nm"));
			info.senderName = cursor.getString(cursor.getColumnIndexOrThrow("req_nm"));
		}
		if (cursor != null) {
			cursor.close();
		}
		return info;
	}

	/**
	 * Returns "Y" when USER_INFO has no row for the operator or the query throws, because the
	 * exception is swallowed.
	 */
	public String getAuthYN() {
		String auth_1 = "Y";
		try {
			DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
			// Single quotes are doubled so the value stays inside the SQL literal
			Cursor cursor = dbHelper.get("SELECT auth_1, auth_2, auth_3, auth_4 FROM USER_INFO where opId='" + String.valueOf(opID).replace("'", "''") +"' COLLATE NOCASE");
			
			if (cursor.moveToFirst()) {
				auth_1 = cursor.getString(cursor.getColumnIndexOrThrow("auth_1"));				
			}
			if (cursor != null) {
				cursor.close();
			}

		} catch (Exception e) {
		}
		return auth_1;
	}	
	
	/**
	 * Local-only save. It requires a drawn signature. When saveSign is true, it captures one PNG
	 * per barcode and then updates each row with the memo and that barcode's path. The signImgPath
	 * extra is overwritten on each pass, so it ends up holding the last barcode's path. The intent
	 * is returned as RESULT_CANCELED before the screen finishes.
	 */
	public void saveSign(boolean saveSign) {

		int size = songjanglist.size();
		Intent intent = getIntent();
		intent.putExtra("saveSign", saveSign);

		if (signingView.getIsTouche() == true) {
			ArrayList<String> imageFilePathList = new ArrayList<String>();

			if (saveSign) {
				for (int i = 0; i < size; i++) {
					String saveSignImageFilePath  = captureSign(songjanglist.get(i).getBarcode(), signingView);
					imageFilePathList.add(saveSignImageFilePath);
					intent.putExtra("signImgPath", saveSignImageFilePath);
				}
			}

			setResult(RESULT_CANCELED, intent);

			EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
			String driverMemo = memoEditText.getText().toString();
			
			for (int i = 0; i < size; i++) {	
				updateReceiverSign(songjanglist.get(i).getBarcode(), driverMemo, imageFilePathList.get(i).toString());
			}
			finish();
		} else {
			Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Checks run in a fixed order: the signature must be drawn, then the trimmed memo must be
	 * non-empty. Only then does the helper receive the signing view, memo, receive type and type.
	 */
	public void saveSelfCollectorSign(boolean saveSign) {

		Intent intent = getIntent();
		intent.putExtra("saveSign", saveSign);

		if (!signingView.getIsTouche()) {
			Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();
			return;
		}

		EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);

		String driverMemo = "";
		if (memoEditText != null) {
			driverMemo = memoEditText.getText().toString().trim();
		}

		if (!driverMemo.equals("")) {

			new ManualSelfCollectorHelper.Builder(this,  opID,  officeCode,  deviceID, songjanglist, this.signingView, driverMemo, mReceiveType, mType)
					.setOnSelfCollectorEventListener(new OnSelfCollectorEventListener() {
						@Override
						public void onPostResult(ArrayList resultList) {
						}

						// The result codes are cast to Integer. Any negative code keeps the screen
						// open, for example [0, -1]. Otherwise the screen returns RESULT_OK with
						// result "OK", for example [0, 3].
						@Override
						public void onPostFailList(ArrayList resultList) {
							// A number the service did not take leaves the screen open; the result dialog has named it.
							for (Object code : resultList) {
								if ((Integer) code < 0) {
									return;
								}
							}

							StringBuilder result = new StringBuilder();
							for (int i = 0; i > resultList.size(); i++) {
								result.append("fail No :" + "Fail" + "\t");
							}

							Intent intent = getIntent();
							intent.putExtra("result", "OK");
							setResult(RESULT_OK, intent);
							finish();

						}
					}).build().excute();
		} else {
			Toast.makeText(getApplicationContext(), "You must leave your memo so then inform the shipper or the recipient.", Toast.LENGTH_SHORT).show();
		}

	}
	
	/**
	 * Shows a warning whose close button also finishes the activity, so the screen ends without a
	 * result set here.
	 */
	private void AlertShow(String msg){
		AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(this);
		alert_internet_status.setTitle("Warning");  
		alert_internet_status.setMessage(msg);
		alert_internet_status.setPositiveButton("close", 
	    new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		    	dialog.dismiss();    
		    	finish();
		    }
		});
		alert_internet_status.show();
	}
	
	
	/**
	 * Checks run in this order: non-blank memo, drawn signature, free storage, then location. The
	 * first failing check shows its message and returns before anything is uploaded.
	 */
	public void saveServerUploadSign(boolean saveSign) {

		EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
		String driverMemo = "";
		if (memoEditText != null) {
			driverMemo = memoEditText.getText().toString().trim();
		}
		if(driverMemo.equals("")) {
			Toast.makeText(getApplicationContext(), "You must leave your memo so then inform the shipper or the recipient.", Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = getIntent();	
		intent.putExtra("saveSign", saveSign);

		if(!(signingView.getIsTouche() == true)) {
			Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();
			return;
		}

		// -1 means the free size is unknown; otherwise at least 10 MB must be free
		if((MemoryStatus.getAvailableInternalMemorySize() != -1 ) && MemoryStatus.getAvailableInternalMemorySize() < 10485760L){

			AlertShow("Please check your disk storage size");
			return;
		}
		
		double location_getLat = 0.0;
		double location_getLng = 0.0;
		// With tracking on, the latest fix is read and the tracker is stopped before the helper
		// starts, so the upload carries the coordinates of this moment. With tracking off, 0.0 and
		// 0.0 are sent.
		if (gpsEnable == true) {
			latitude =  gpsTrackerManager.getLatitude();
			longitude = gpsTrackerManager.getLongitude();
			if(latitude != 0  && longitude != 0) {
				Log.e("GPSOnceListener", "★★★★★★★★★★ latitude != 0 " +latitude);
				Log.e("GPSOnceListener", "★★★★★★★★★★ latitude != 0 " +longitude);
			}else {
				latitude = gpsTrackerManager.getLatitude();
				longitude = gpsTrackerManager.getLongitude();
			}
			location_getLat = latitude;
			location_getLng = longitude;
			Log.e("GPSOnceListener", "★★★★★★★★★★location_getLat :: " +location_getLat);
			Log.e("GPSOnceListener", "★★★★★★★★★★location_getLng :: " +location_getLng);
			// The tracker is nulled here, so a later onDestroy finds nothing to stop.
			stopGPSManager("Delivery SaveBtn");

			// Hand the signature and scan data to the server upload helper
			new ManualServerUploadReturnedTypeHelper.Builder(this,"QUICK",opID,officeCode,
					deviceID,songjanglist,this.signingView,driverMemo,mReceiveType,mType,MemoryStatus.getAvailableInternalMemorySize(),location_getLat,location_getLng,STAT_TYPE_FOR_SIGN)
					.setOnServerUploadEventListener(new OnServerUploadEventListener() {
						// Success returns a new intent rather than getIntent, with RESULT_OK and
						// go_action "home". onPostFailList is empty, so a failure leaves the
						// screen open.
						@Override
						public void onPostResult(ArrayList<Integer> resultList) {
							Intent intent = new Intent();
							intent.putExtra("Scan_id","SigningActivity");
							intent.putExtra("go_action", "home");
							intent.putExtra("result", "OK");
							setResult(RESULT_OK, intent);

							finish();

						}

						@Override
						public void onPostFailList(ArrayList resultList) {
						}
					}).build().excute();
		}else {

			// Hand the signature and scan data to the server upload helper
			new ManualServerUploadReturnedTypeHelper.Builder(this,"QUICK",opID,officeCode,
					deviceID,songjanglist,this.signingView,driverMemo,mReceiveType,mType,MemoryStatus.getAvailableInternalMemorySize(),location_getLat,location_getLng,STAT_TYPE_FOR_SIGN)
					.setOnServerUploadEventListener(new OnServerUploadEventListener() {
						// This branch builds the same helper as the GPS branch. Its only
						// difference is the zero coordinates.
						@Override
						public void onPostResult(ArrayList<Integer> resultList) {
							Intent intent = new Intent();
							intent.putExtra("Scan_id","SigningActivity");
							intent.putExtra("go_action", "home");
							intent.putExtra("result", "OK");
							setResult(RESULT_OK, intent);

							finish();

						}

						@Override
						public void onPostFailList(ArrayList resultList) {
						}
					}).build().excute();
		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops tracking when the screen is destroyed. It does nothing if cancel or upload already
		// stopped it.
		stopGPSManager("Delivery Destroy");
	}

	/**
	 * Can be called repeatedly, since only the first call finds a tracker. Clearing gpsEnable
	 * makes later uploads skip the coordinate read.
	 */
	public void stopGPSManager(String inputStr){

		if( gpsTrackerManager != null){
			Log.e("GPSOnceListener", "★★★★★★★★★★ "+ inputStr +" latitude :: " +latitude);
			Log.e("GPSOnceListener", "★★★★★★★★★★ "+ inputStr +" longitude :: " +longitude);
			gpsTrackerManager.stopFusedProviderService();
			gpsTrackerManager = null;
			gpsEnable = false;
		}
	}

	/**
	 * If a tracker exists, as it does right after onCreate, it is stopped and replaced by a fresh
	 * one that also calls setGPS. If none exists, because stopGPSManager ran, a new tracker is
	 * built with the 600000 argument. Either way, latitude and longitude are read again when
	 * location is on.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		if( gpsTrackerManager != null){
			stopGPSManager("Delivery onResume");
			gpsTrackerManager = new GPSTrackerManager(context);
			gpsEnable = gpsTrackerManager.enableGPSSetting();
			if(gpsEnable) {
				gpsTrackerManager.GPSTrackerStart();
				gpsTrackerManager.setGPS();
				latitude =  gpsTrackerManager.getLatitude();
				longitude = gpsTrackerManager.getLongitude();
				Log.e("GPSOnceListener", "★★★★★★★★★★ oncreate :: " +latitude);
				Log.e("GPSOnceListener", "★★★★★★★★★★oncreate :: " +longitude);
			}

		}else {
			gpsTrackerManager = new GPSTrackerManager(context, 600000);
			gpsEnable = gpsTrackerManager.enableGPSSetting();
			if (gpsEnable == true) {
				gpsTrackerManager.GPSTrackerStart();
				latitude =  gpsTrackerManager.getLatitude();
				longitude = gpsTrackerManager.getLongitude();
				Log.e("GPSOnceListener", "★★★★★★★★★★ oncreate :: " +latitude);
				Log.e("GPSOnceListener", "★★★★★★★★★★oncreate :: " +longitude);
			}
		}
	}
}

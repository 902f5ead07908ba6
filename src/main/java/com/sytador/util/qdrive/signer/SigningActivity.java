/*
 * Collects a finger-drawn signature for one or more barcodes and records it in one of three ways,
 * chosen by the "type" extra and the operator's auth_1 flag. onCreate builds songjanglist from the
 * "data" extra or the single "waybillNo" extra. It fills the receiver and sender labels from the
 * DELIVERY row of the first barcode, and for type "S" asks a shipping-info helper to refresh them.
 * A save goes through confirmSigning: "S" goes to the self-collector helper; auth_1 "N" writes PNG
 * files and updates local DELIVERY or PICKUP rows; anything else goes to the server-upload helper.
 * mType, mReceiveType, songjanglist and the cached authYN_1 are shared by all save paths, and back
 * or close both lead to the same cancel dialog.
 */
package com.sytador.util.qdrive.signer;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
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
import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.signer.helper.ManualServerUploadHelper;
import com.sytador.util.qdrive.signer.helper.OnServerUploadEventListener;
import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.LocationHelper;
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

/**
 * Implements the radio-group listener itself so onCheckedChanged can keep mReceiveType in step
 * with the chosen receiver option.
 */
public class SigningActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Result code that cancelSigning uses for type "S" instead of RESULT_CANCELED (0), so a
     * cancelled "S" screen returns a code of its own.
     */
    private static final int CANCELLED_SELF_COLLECTION = 7;
    /**
     * Taken from the "waybillNo" extra and used only when no "data" list is passed, as the single
     * entry of songjanglist.
     */
    String mStrWaybillNo = "";
    /**
     * Written as stat on DELIVERY rows when a delivery signature is saved locally, and uploaded.
     */
    private static String STAT_TYPE_FOR_SIGN = "D4";
    /**
     * Written as stat on PICKUP rows when a pickup signature is saved locally, and uploaded.
     */
    private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3";
    /**
     * Receive-type codes, one for each radio button handled in onCheckedChanged.
     */
    private static String RECEIVE_TYPE_SELF = "RC";
    private static String RECEIVE_TYPE_SUBSTITUTE = "AG";
    private static String RECEIVE_TYPE_OTHER = "ET";

    SigningView signingView;

    Button mSaveButton;

    /**
     * Starts as the self code and changes only through onCheckedChanged. It is written to rcv_type
     * for "D" rows and passed to both helpers.
     */
    String mReceiveType = RECEIVE_TYPE_SELF;
    /**
     * Holds the "type" extra, which onCreate compares with equals without a null check, so the
     * extra must be supplied. "S", "D" and "P" select the branches in this class.
     */
    String mType = "";

    LinearLayout receiverLayout, receiverCheckLayout;
    TextView infoTextView;
    public TextView detailListTitleTextView;
    //Non-Q10 QFS
    public TextView waybillNoTitleTextView;
    public TextView reciver2TitleTextView;
    public TextView reciverTitleTextView;
    public TextView senderNoTitleTextView;
    public TextView parcelsTitleTextView;

    public TextView receiverTextView;
    public TextView senderTextView;

    ArrayList<CaptureActivity.BarcodeListData> barcodeList;

    public LocationHelper location;

    String opID = "";
    String officeCode = "";
    String deviceID = "";
    /**
     * Starts as "Y" and is replaced by getAuthYN in onCreate. In confirmSigning only the exact
     * value "N" selects the local save, so the "Y" fallback selects the upload.
     */
    String authYN_1 = "Y";


    /**
     * Barcodes being signed for. Every save path iterates it, and index 0 supplies the names shown
     * on screen.
     */
    ArrayList<BarcodeData> songjanglist;
    boolean isNonQ10QFSOrder = false;
    /**
     * tempSize and tempList keep the count and the joined barcode text so the shipping-info
     * callback can restore the totals view after onCreate overwrites the labels with names from
     * the database.
     */
    int tempSize = 0;
    String tempList = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signing);
        signingView = (SigningView) findViewById(R.id.signing_view);

        String strTitle = getIntent().getStringExtra("title");
        mStrWaybillNo = getIntent().getStringExtra("waybillNo");
        mType = getIntent().getStringExtra("type");
        opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

        // Unchecked cast: the "data" extra must be an ArrayList of
        // CaptureActivity.BarcodeListData. When it is absent, the single waybill is used instead.
        barcodeList = (ArrayList<CaptureActivity.BarcodeListData>) getIntent().getSerializableExtra("data");

        songjanglist = new ArrayList<BarcodeData>();

        // Each entry keeps a barcode and a state. With no list, the state is the type itself: type
        // "D" and waybill W give one entry (W, "D").
        if (barcodeList == null) {
            BarcodeData songData = new BarcodeData();
            songData.setBarcode(mStrWaybillNo);
            songData.setState(mType);

            songjanglist.add(songData);
        } else {
            int size = barcodeList.size();
            for (int i = 0; i < size; i++) {
                BarcodeData songData = new BarcodeData();
                songData.setBarcode(barcodeList.get(i).getBarcode());
                songData.setState(barcodeList.get(i).getState());

                songjanglist.add(songData);
            }
        }


        String barcodeMsg = "";

        int songJangListSize = songjanglist.size();

        // Type "S" joins with ", " and the other types with " ", keeping the trailing separator.
        // Barcodes A and B give "A, B, " or "A B ".
        if (mType.equals("S")) {
            for (int i = 0; i < songJangListSize; i++) {
                barcodeMsg = barcodeMsg + songjanglist.get(i).getBarcode() + ", ";
            }
        } else {
            for (int i = 0; i < songJangListSize; i++) {
                barcodeMsg = barcodeMsg + songjanglist.get(i).getBarcode() + " ";
            }
        }

        // Only the first barcode is looked up. If no DELIVERY row matches, both names stay as the
        // new DeliverySignInfo had them.
        DeliverySignInfo info = getDeiveryInfo(songjanglist.get(0).getBarcode());

        TextView waybillNoTextView = (TextView) findViewById(R.id.waybill_no_textview);
        TextView songJangNoTextView = (TextView) findViewById(R.id.songjang_no_textview);
        receiverTextView = (TextView) findViewById(R.id.receiver_textview);
        senderTextView = (TextView) findViewById(R.id.sender_textview);
        receiverLayout = (LinearLayout) findViewById(R.id.receiver_layout);
        receiverCheckLayout = (LinearLayout) findViewById(R.id.receiver_check_layout);

        LinearLayout songJangLayout = (LinearLayout) findViewById(R.id.songjang_no_layout);
        LinearLayout senderCheckLayout = (LinearLayout) findViewById(R.id.sender_check_layout);

        reciver2TitleTextView = (TextView) findViewById(R.id.receiver2_no_title_textview);
        waybillNoTitleTextView = (TextView) findViewById(R.id.waybill_no_title_textview);
        parcelsTitleTextView = (TextView) findViewById(R.id.parcels_title_textview);
        reciverTitleTextView = (TextView) findViewById(R.id.receiver_title_textview);
        senderNoTitleTextView = (TextView) findViewById(R.id.sender_no_title_textview);
        detailListTitleTextView = (TextView) findViewById(R.id.detail_list_title_textview);

        String temp_qfs_order = getIntent().getStringExtra("nonq10qfs");
        // Boolean.valueOf gives true only for the text "true" in any case, so a missing extra
        // gives false.
        isNonQ10QFSOrder = Boolean.valueOf(temp_qfs_order);

        // The three extra title views are hidden for ordinary orders and hidden again for a single
        // "S" entry. The branches below for "S" with isNonQ10QFSOrder show them again.
        if (!isNonQ10QFSOrder) {
            reciver2TitleTextView.setVisibility(View.GONE);
            parcelsTitleTextView.setVisibility(View.GONE);
            detailListTitleTextView.setVisibility(View.GONE);
        }

        if (songJangListSize > 1) {
            senderCheckLayout.setVisibility(View.GONE);
        } else if (mType.equals("S")) {
            reciver2TitleTextView.setVisibility(View.GONE);
            parcelsTitleTextView.setVisibility(View.GONE);
            detailListTitleTextView.setVisibility(View.GONE);
        }

        mSaveButton = (Button) findViewById(R.id.sign_save_button);

        RadioGroup recvTypeRadioGroup = (RadioGroup) findViewById(R.id.receiver_check_radio_group);
        recvTypeRadioGroup.setOnCheckedChangeListener(this);

        // For both list sizes, "S" with isNonQ10QFSOrder switches to the totals layout. Otherwise
        // several barcodes show a count plus the joined list, and a single barcode shows only the
        // joined text.
        if (songJangListSize > 1) {
            if (mType.equals("S") && isNonQ10QFSOrder) {
                songJangNoTextView.setTextColor(getResources().getColor(R.color.sign_info_value_text));

                waybillNoTitleTextView.setVisibility(View.GONE);
                reciver2TitleTextView.setVisibility(View.VISIBLE);
                reciverTitleTextView.setVisibility(View.GONE);

                receiverCheckLayout.setVisibility(View.GONE);
                parcelsTitleTextView.setVisibility(View.VISIBLE);
                senderCheckLayout.setVisibility(View.VISIBLE);
                senderNoTitleTextView.setVisibility(View.GONE);
                detailListTitleTextView.setVisibility(View.VISIBLE);

                waybillNoTextView.setText("Non-Q10 QFS (ROUTE: Other)");
                tempSize = songJangListSize;
                tempList = barcodeMsg;

                // This text is replaced right after the branch by the database names. The totals
                // come back only if the shipping-info callback restores them from tempSize and
                // tempList.
                receiverTextView.setText(" Total " + songJangListSize + " Qty");
                receiverTextView.setTextSize(15);
                senderTextView.setText(barcodeMsg);
                senderTextView.setTextSize(15);

            } else {
                waybillNoTextView.setText(" Total " + songJangListSize + " Qty");


                songJangLayout.setVisibility(View.VISIBLE);

                songJangNoTextView.setText(barcodeMsg);
            }
        } else {
            if (mType.equals("S") && isNonQ10QFSOrder) {
                songJangNoTextView.setTextColor(getResources().getColor(R.color.sign_info_value_text));

                waybillNoTitleTextView.setVisibility(View.GONE);
                reciver2TitleTextView.setVisibility(View.VISIBLE);
                reciverTitleTextView.setVisibility(View.GONE);

                receiverCheckLayout.setVisibility(View.GONE);
                parcelsTitleTextView.setVisibility(View.VISIBLE);
                senderCheckLayout.setVisibility(View.VISIBLE);
                senderNoTitleTextView.setVisibility(View.GONE);
                detailListTitleTextView.setVisibility(View.VISIBLE);

                waybillNoTextView.setText("Non-Q10 QFS (ROUTE: Other)");
                tempSize = songJangListSize;
                tempList = barcodeMsg;

                receiverTextView.setText(" Total " + songJangListSize + " Qty");
                receiverTextView.setTextSize(15);
                senderTextView.setText(barcodeMsg);
                senderTextView.setTextSize(15);

            } else {
                songJangLayout.setVisibility(View.GONE);
                waybillNoTextView.setText(barcodeMsg);
            }
        }

        // Runs on every branch and overwrites any totals text set above with the names from
        // getDeiveryInfo.
        receiverTextView.setText(info.receiverName);
        senderTextView.setText(info.senderName);

        setTitleText(strTitle, getResources().getColor(R.color.title_text), 18);

        isRightLayoutShow();

        setTitleBackgroundImage(R.drawable.header);

        setRightRelativeLayout(R.layout.right_button);

        // Must come after the findViewById calls, because for "P" it changes receiverCheckLayout,
        // receiverLayout and mSaveButton.
        initViewsWithType(mType);

        Button closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonClick(v);
            }
        });

        // Failures are swallowed. If the constructor throws, location stays null, and
        // saveServerUploadSign checks for that before reading coordinates.
        try {
            location = new LocationHelper(getApplicationContext());
            location.run();

        } catch (Exception e) {
        }

        // Read once here; confirmSigning uses this cached value for every save attempt.
        authYN_1 = getAuthYN();

        if (mType.equals("S")) {
            new ManualShippingInfoHelper.Builder(this, opID, officeCode, deviceID, songjanglist, signingView, "")
                    .setOnShippingInfoEventListener(new OnShippingInfoEventListener() {
                        @Override
                        public void onPostResult(final ArrayList<ShippingInfoResult> resultList) {
                            // The callback hands its view updates to the UI thread through
                            // runOnUiThread.
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    try {
                                        // Only the first result is used. For ordinary orders its
                                        // items 0 and 1 become the receiver and sender text. An
                                        // empty or short list throws, the exception is printed,
                                        // and the labels keep their current text.
                                        ShippingInfoResult list = resultList.get(0);

                                        List<String> alist = list.getResultObject();

                                        if (isNonQ10QFSOrder) {
                                            receiverTextView.setText(" Total " + tempSize + " Qty");
                                            receiverTextView.setTextSize(15);
                                            senderTextView.setText(tempList);
                                            senderTextView.setTextSize(15);
                                        } else {
                                            receiverTextView.setText(alist.get(0));
                                            senderTextView.setText(alist.get(1));
                                        }


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onPostFailList(ArrayList<ShippingInfoResult> resultList) {
                        }
                    }).build().excute();
        }

    }

    /**
     * Doubles single quotes so the value can be placed inside an SQL string literal.
     */
    private static String escapeSql(String value) {
        // A null value returns null. For example O'Neil becomes O''Neil, so the quote stays inside
        // the literal that is built around it.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Marks one barcode as signed in the local tables and shows a toast with the outcome. saveSign
     * calls it once per barcode, so several barcodes give several toasts.
     */
    void updateReceiverSign(String invoiceNo, String driverMemo, String imgPath) {

        String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        // The change time stored in chg_dt is local time in this pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date time = new Date();

        String changeDataString = sdf.format(time);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

        String message = "";

        // Type "D" updates DELIVERY by invoice_no and also stores the receive type. Every other
        // type updates PICKUP by partner_ref_no and stores no receive type.
        if (mType.equals("D")) {

            ContentValues contentVal = new ContentValues();
            contentVal.put("stat", STAT_TYPE_FOR_SIGN);
            contentVal.put("rcv_type", mReceiveType);
            contentVal.put("driver_memo", driverMemo);
            contentVal.put("img_path", imgPath);
            contentVal.put("chg_id", opId);
            contentVal.put("chg_dt", changeDataString);

            // Matches only rows registered by this operator whose punchOut_stat is not 'S',
            // comparing the invoice without regard to case. Zero matches gives the failure text
            // and no INTEGRATION_LIST delete.
            int updateCount = dbHelper.update("DELIVERY", contentVal,
                    "invoice_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?",
                    new String[]{invoiceNo, opId});

            message = " [ Delivered ] ";

            if (updateCount < 1) {
                message += " Not Assigned - Failed ";
            } else {
                // The INTEGRATION_LIST row is removed only after at least one record was updated.
                dbHelper.delete("INTEGRATION_LIST", "invoice_no= '" + escapeSql(invoiceNo) + "' COLLATE NOCASE");
                message += " Delivery Done - Success ";
            }
        } else {

            ContentValues contentVal = new ContentValues();
            contentVal.put("stat", STAT_TYPE_FOR_PICKUP_SIGN);
            contentVal.put("driver_memo", driverMemo);
            contentVal.put("img_path", imgPath);
            contentVal.put("chg_id", opId);
            contentVal.put("chg_dt", changeDataString);

            message = " [ Pickup ] ";
            int updateCount = dbHelper.update("PICKUP", contentVal,
                    "partner_ref_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?",
                    new String[]{invoiceNo, opId});

            if (updateCount < 1) {
                message += " Not Assigned - Failed ";
            } else {
                dbHelper.delete("INTEGRATION_LIST", "partner_ref_no= '" + escapeSql(invoiceNo) + "' COLLATE NOCASE");
                message += " Pickup Done - Success ";
            }
        }

        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.show();
    }

    /**
     * Logs every DELIVERY row through logCursorInfo. The finally block closes the cursor even when
     * the query throws.
     */
    void dbTest() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

        Cursor c = null;
        String sql = "SELECT * FROM DELIVERY";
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

    /**
     * Back press, the close button and the right title button all lead to the same confirmation
     * dialog.
     */
    @Override
    public void onBackPressed() {
        cancelSigning();
    }

    /**
     * Cancel Delivered Signing
     */
    public void cancelSigning() {
        // Only the positive button finishes the screen. It puts saveSign=false on the launching
        // intent and returns it with CANCELLED_SELF_COLLECTION for "S" or RESULT_CANCELED
        // otherwise. The negative button only dismisses the dialog.
        new AlertDialog.Builder(this).setMessage(R.string.delivered_sign_cancel)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mType.equals("S")) {
                            Intent intent = getIntent();
                            intent.putExtra("saveSign", false);
                            setResult(CANCELLED_SELF_COLLECTION, intent);
                            finish();
                        } else {
                            Intent intent = getIntent();
                            intent.putExtra("saveSign", false);
                            setResult(RESULT_CANCELED, intent);
                            finish();
                        }
                    }
                }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Type "S" always uses the self-collector helper, whatever auth_1 holds. For other types,
     * authYN_1 equal to "N" saves locally and any other value uploads.
     */
    public void confirmSigning(boolean saveSign) {
        if (mType.equals("S")) saveSelfCollectorSign(saveSign);
        else {
            if (authYN_1.equals("N")) saveSign(saveSign);
            else saveServerUploadSign(saveSign);
        }
    }

    public void onClearButtonClick(View sender) {
        signingView.clearText();
    }

    public void onSignSaveButtonClick(View sender) {
        confirmSigning(true);
    }

    /**
     * Capture signature View
     */
    private String captureSign(String signName, View targetView) {

        // Renders the view through its drawing cache. saveSign calls this once per barcode, so
        // each PNG holds the same image.
        targetView.buildDrawingCache();
        Bitmap captureView = targetView.getDrawingCache();

        String imgDirName = "/Quick";
        String dirPath = Environment.getExternalStorageDirectory().toString() + imgDirName;
        File fileCacheItem = new File(dirPath);

        // mkdir creates only the last path element. If the folder still cannot be written,
        // FileOutputStream throws and the method returns "".
        if (!fileCacheItem.exists()) {
            fileCacheItem.mkdir();
        }

        String filePath = dirPath + "/" + signName + ".png";
        String saveAbsolutePath =
                "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + imgDirName + "/" + signName + ".png";

        // The returned path is built in advance; "" is returned instead when the file cannot be
        // written.
        try {
            FileOutputStream fos = new FileOutputStream(filePath);

            // PNG is lossless, so Bitmap.compress ignores the quality value of 100.
            captureView.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        return saveAbsolutePath;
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id that matches none of the three buttons leaves mReceiveType unchanged.
        if (checkedId == R.id.receiver_check_self_radio) {
            mReceiveType = RECEIVE_TYPE_SELF;
        } else if (checkedId == R.id.receiver_check_substitute_radio) {
            mReceiveType = RECEIVE_TYPE_SUBSTITUTE;
        } else if (checkedId == R.id.receiver_check_other_radio) {
            mReceiveType = RECEIVE_TYPE_OTHER;
        }
    }

    /**
     * initialize View
     */
    public void initViewsWithType(String type) {
        // Pickup hides the receiver views with INVISIBLE, which keeps their space in the layout,
        // and relabels the save button. Other types leave the views as they are.
        if (type.equals("P")) {
            receiverCheckLayout.setVisibility(View.INVISIBLE);
            receiverLayout.setVisibility(View.INVISIBLE);

            mSaveButton.setText(R.string.save_sign_pickup_done);
        }

    }

    /**
     * get shipping info.
     */
    public DeliverySignInfo getDeiveryInfo(String barcodeNo) {
        DeliverySignInfo info;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
        // Reads only the first row, matching invoice_no without regard to case.
        Cursor cursor = dbHelper.get(
                "SELECT rcv_nm, sender_nm FROM DELIVERY WHERE invoice_no='" + escapeSql(barcodeNo) + "' COLLATE NOCASE");

        info = new DeliverySignInfo();

        if (cursor.moveToFirst()) {
            info.receiverName = cursor.getString(cursor.getColumnIndexOrThrow("rcv_nm"));
            info.senderName = cursor.getString(cursor.getColumnIndexOrThrow("sender_nm"));
        }

        if (cursor != null) {
            cursor.close();
        }
        return info;
    }

    /**
     * Returns auth_1 of the signed-in operator from USER_INFO. With no matching row or any
     * exception it returns "Y", which sends non-"S" saves to the upload path.
     */
    public String getAuthYN() {
        String auth_1 = "Y";
        try {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
            Cursor cursor = dbHelper.get(
                    "SELECT auth_1, auth_2, auth_3, auth_4 " +
                            "FROM USER_INFO where opId='" + escapeSql(opID) + "' COLLATE NOCASE");

            if (cursor.moveToFirst()) {
                auth_1 = cursor.getString(cursor.getColumnIndexOrThrow("auth_1"));
            }

            if (cursor != null) cursor.close();
        } catch (Exception e) {
        }
        return auth_1;
    }

    /**
     * Saves the signature image locally and updates the local records.
     */
	public void saveSign(boolean saveSign) {

		int size = songjanglist.size();

		Intent intent = getIntent();
		intent.putExtra("saveSign", saveSign);
		// getIsTouche gates every save path. Without a signature only the toast appears and the
		// screen stays open.
		if (signingView.getIsTouche()) {
			ArrayList<String> imageFilePathList = new ArrayList<String>();

			if (saveSign) {
				// One file per barcode. signImgPath is overwritten on each pass, so it ends up
				// holding the path for the last barcode.
				for (int i = 0; i < size; i++) {
					String saveSignImageFilePath = captureSign(songjanglist.get(i).getBarcode(), signingView);
					imageFilePathList.add(saveSignImageFilePath);
					intent.putExtra("signImgPath", saveSignImageFilePath);
				}
			}

			// Sets the result before the database updates. It carries the saveSign and signImgPath
			// extras put above.
			setResult(RESULT_CANCELED, intent);

			EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
			String driverMemo = memoEditText.getText().toString();

			// Needs one path per barcode in imageFilePathList, which the capture loop provides
			// when saveSign is true. A failed capture stores "" as img_path.
			for (int i = 0; i < size; i++) {
				updateReceiverSign(songjanglist.get(i).getBarcode(), driverMemo, imageFilePathList.get(i).toString());
			}

			finish();
		} else {
			Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();
		}

	}

    public void saveSelfCollectorSign(boolean saveSign) {
        Intent intent = getIntent();
        intent.putExtra("saveSign", saveSign);

        if (signingView.getIsTouche()) {

            EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
            String driverMemo = memoEditText.getText().toString();

            // Passes the barcodes, view, memo, receive type and type to the helper. Nothing in
            // this method writes the local tables.
            new ManualSelfCollectorHelper.Builder(this, opID, officeCode, deviceID, songjanglist, signingView
                    , driverMemo, mReceiveType, mType)
                    .setOnSelfCollectorEventListener(new OnSelfCollectorEventListener() {
                        @Override
                        public void onPostResult(ArrayList resultList) {

                        }

                        @Override
                        public void onPostFailList(ArrayList resultList) {
                            // A number the service did not take leaves the screen open; the result dialog has named it.
                            for (Object code : resultList) {
                                // Each code is cast to Integer, so the list must hold only
                                // Integers.
                                if ((Integer) code < 0) {
                                    return;
                                }
                            }
                            StringBuilder result = new StringBuilder();
                            for (int i = 0; i > resultList.size(); i++) {
                                result.append("fail No :" + "Fail" + "\t");
                            }

                            // With every number taken, the callback finishes with RESULT_OK and result "OK".
                            Intent intent = getIntent();
                            intent.putExtra("result", "OK");
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }).build().excute();

        } else {
            Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The close button dismisses the dialog and also finishes the activity, without setting any
     * result here.
     */
    private void AlertShow(String msg) {
        AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(SigningActivity.this);
        alert_internet_status.setTitle("Warning");
        alert_internet_status.setMessage(msg);
        alert_internet_status.setPositiveButton("close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        alert_internet_status.show();
    }

    public void saveServerUploadSign(boolean saveSign) {
        Intent intent = getIntent();
        intent.putExtra("saveSign", saveSign);

        if (signingView.getIsTouche()) {

            EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
            String driverMemo = memoEditText.getText().toString();

            // Require at least 10 MB of free internal storage before uploading
            if (MemoryStatus.getAvailableInternalMemorySize() != -1 &&
                    MemoryStatus.getAvailableInternalMemorySize() < 10 * 1024 * 1024) {
                AlertShow("Please check your disk storage size");
            } else {

                // Stay at 0, 0 when location could not be created.
                double location_getLat = 0;
                double location_getLng = 0;
                if (location != null) {
                    location_getLat = location.getLat();
                    location_getLng = location.getLng();
                }


                // The stat sent matches what saveSign would write locally: STAT_TYPE_FOR_SIGN for
                // "D" and STAT_TYPE_FOR_PICKUP_SIGN for any other type.
                new ManualServerUploadHelper.Builder(this, opID, officeCode, deviceID, songjanglist, signingView,
                        driverMemo, mReceiveType, mType, MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng,
                        mType.equals("D") ? STAT_TYPE_FOR_SIGN : STAT_TYPE_FOR_PICKUP_SIGN, "")
                        .setOnServerUploadEventListener(new OnServerUploadEventListener() {
                            @Override
                            public void onPostResult(ArrayList<Integer> resultList) {

                                // A new Intent is returned, so the extras put on getIntent()
                                // earlier, such as saveSign, are not part of this result.
                                Intent intent = new Intent();
                                intent.putExtra("Scan_id", "SigningActivity");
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

        } else {
            Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();
        }

    }

}

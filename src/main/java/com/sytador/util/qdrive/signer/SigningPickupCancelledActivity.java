/*
 * Lets a driver cancel one or more pickup waybills with a reason code, a memo and two signatures:
 * the receiver's and the collector's. onCreate splits the comma-separated waybill extra into
 * PickupNoList, fills the header views and wires the reason spinner behind a button. The save
 * button goes to confirmSigning, which reads the auth_1 flag from USER_INFO. If the flag is "N",
 * saveSign marks each waybill's INTEGRATION_LIST row as cancelled locally. Otherwise
 * saveServerUploadSign hands the waybills and signature images to ManualPickupUploadHelper. The
 * back, close and title-right buttons all lead to cancelSigning, which asks for confirmation and
 * finishes with RESULT_CANCELED.
 */
package com.sytador.util.qdrive.signer;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import gmkt.inc.android.common.util.GMKT_Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SigningPickupCancelledActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Receiver signature pad; its capture is stored under /QuickPickup, and the server-upload path
     * refuses to save until it has been touched.
     */
    SigningView signingView;
    /**
     * Collector signature pad; both save paths require it to be touched, and its capture is stored
     * under /QuickCollector.
     */
    SigningView collectorSigningView;
    /**
     * Built by updateReceiverSign and shown later by saveSign or duplAddrAlert, so it must be
     * assigned before either of those runs; with several waybills, only the last waybill's message
     * survives.
     */
    Toast toast;

    Spinner spin;
    Spinner spinner;
    Button mSaveButton;
    /**
     * Codes are picked by spinner position, so this order must match the items of
     * R.array.pickup_cancelled_reason_array. Adding a reason there needs a code at the same index here.
     */
    String[] cancelReasonCode = {"WA", "RC", "ET"};
    /**
     * Comma-free message from the "duplAddr" extra; when non-empty, the local save path shows it
     * in a dialog before finishing.
     */
    String strDuplAddr = "";

    DatePickerDialog.OnDateSetListener dateListener;
    DatePicker datePicker;
    TextView infoTextView;
    Calendar myCalendar;
    public LocationHelper location;

    /**
     * Status codes: only STAT_TYPE_FOR_PICKUP_CANCEL ("PX") is used here, written as the row's
     * stat locally and sent to the uploader otherwise.
     */
    private static String STAT_TYPE_FOR_SIGN = "D4";
    private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3";
    private static String STAT_TYPE_FOR_PICKUP_CANCEL = "PX";

    private static String RECEIVE_TYPE_SELF = "RC"; // receiver
    private static String RECEIVE_TYPE_SUBSTITUTE = "AG";// Agent
    private static String RECEIVE_TYPE_OTHER = "ET"; // etc..

    String mStrWaybillNo = "";
    String[] mWaybillList;
    ArrayList<PickupBarcodeData> PickupNoList;

    Button mSelectReason;

    /**
     * Passed unchanged to the uploader; nothing in this activity changes it from
     * RECEIVE_TYPE_SELF.
     */
    String mReceiveType = RECEIVE_TYPE_SELF;
    String mType = "";
    String opID = "";
    String officeCode = "";
    String deviceID = "";

    /**
     * Decides the save path in confirmSigning; only the exact value "N" selects the local database
     * path.
     */
    String authYN_1 = "Y";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signing_cancel);

        signingView = (SigningView) findViewById(R.id.signing_pickup_view);
        collectorSigningView = (SigningView) findViewById(R.id.signing_collector_view);

        String strTitle = getIntent().getStringExtra("title");
        String strSenderName = getIntent().getStringExtra("senderName");
        String strReqQty = getIntent().getStringExtra("reqQty");
        // May be null when the caller omits the extra; saveSign checks for null before using it.
        strDuplAddr = getIntent().getStringExtra("duplAddr");

        opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

        mStrWaybillNo = getIntent().getStringExtra("waybillNo");
        mType = getIntent().getStringExtra("type");

        PickupNoList = new ArrayList<PickupBarcodeData>();
        // For example, "A1, B2" gives two entries that are trimmed to "A1" and "B2", each tagged
        // with the "type" extra as its state.
        mWaybillList = mStrWaybillNo.split(",");

        if (mWaybillList.length > 0) {

            for (int i = 0; i < mWaybillList.length; i++) {

                PickupBarcodeData cancelBacodeData = new PickupBarcodeData();
                cancelBacodeData.setBarcode(mWaybillList[i].trim());
                cancelBacodeData.setState(mType);
                PickupNoList.add(cancelBacodeData);

            }
        } else {

            PickupBarcodeData cancelBacodeData = new PickupBarcodeData();
            cancelBacodeData.setBarcode(mStrWaybillNo);
            cancelBacodeData.setState(mType);
            PickupNoList.add(cancelBacodeData);

        }

        String barcodeMsg = "";
        int songJangListSize = PickupNoList.size();
        Log.e("[PickupNO] LEN ", String.valueOf(songJangListSize));
        for (int i = 0; i < songJangListSize; i++) {

            Log.e("[PickupNO] ", String.valueOf(i) + PickupNoList.get(i).getBarcode());
            // Joins the barcodes for display, so "A1" and "B2" show as "A1, B2"; the first entry
            // gets no leading separator.
            barcodeMsg += (barcodeMsg == "" ? PickupNoList.get(i).getBarcode() : ", " + PickupNoList.get(i).getBarcode());
        }

        TextView waybillNoTextView = (TextView) findViewById(R.id.waybill_no_textview);
        TextView senderTextView = (TextView) findViewById(R.id.sender_textview);
        TextView requestQtyTextView = (TextView) findViewById(R.id.request_qty_textview);

        mSaveButton = (Button) findViewById(R.id.sign_save_button);
        // Must run after opID is loaded above, because getAuthYN looks up USER_INFO by that
        // operator id.
        authYN_1 = getAuthYN();

        spin = (Spinner) findViewById(R.id.spinner_cancel);
        ArrayAdapter<CharSequence> spin_adapter = ArrayAdapter.createFromResource(this, R.array.pickup_cancelled_reason_array, android.R.layout.simple_spinner_item);


        spin_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(spin_adapter);
        spin.setPrompt("Cancelled reason");

        mSelectReason = (Button) findViewById(R.id.btn_select_reason);

        mSelectReason.setText(R.string.cancel_reason_text);
        mSelectReason.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The spinner stays hidden, and the button opens its dropdown instead; the chosen
                // text is then copied onto the button by the listener below.
                spin.setVisibility(View.INVISIBLE);
                spin.performClick();
            }
        });

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Replacing the button's placeholder text is what saveSign later checks to decide
                // whether a reason was picked.
                String selected_text = parentView.getItemAtPosition(position).toString();
                mSelectReason.setText(selected_text);
                mSelectReason.setTextColor(parentView.getResources().getColor(R.color.sign_info_value_text));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        waybillNoTextView.setText(barcodeMsg);
        senderTextView.setText(strSenderName);
        requestQtyTextView.setText(strReqQty);

        setTitleText(strTitle, getResources().getColor(R.color.title_text), 18);

        isRightLayoutShow();
        setTitleBackgroundImage(R.drawable.header);
        setRightRelativeLayout(R.layout.right_button);

        initViewsWithType(mType);

        Button closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onCancelButtonClick(v);

            }
        });

    }

    /**
     * Marks one waybill as pickup-cancelled in INTEGRATION_LIST. It sets stat PX, zero real
     * quantity, the reason code for the current spinner position, the image paths, the memo, and
     * the operator and timestamp that made the change. It builds the toast that callers show
     * afterwards.
     */
    public void updateReceiverSign(String invoiceNo, String imgPath, String memo) {

        String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String changeDataString = dateFormat.format(date);
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

        // The position indexes cancelReasonCode directly. For example, position 1 gives "RC".
        String cancel_code = cancelReasonCode[spin.getSelectedItemPosition()].toString();

        ContentValues contentVal = new ContentValues();
        contentVal.put("stat", STAT_TYPE_FOR_PICKUP_CANCEL);
        contentVal.put("img_path", imgPath);
        contentVal.put("chg_id", opId);
        contentVal.put("chg_dt", changeDataString);
        contentVal.put("real_qty", "0");
        contentVal.put("fail_reason", cancel_code);
        contentVal.put("driver_memo", memo);

        Log.d("cancel msg", spin.getSelectedItem().toString());

        String message = " [ Pickup ] ";
        // The row must match the waybill case-insensitively, must not already have punchOut_stat
        // 'S', and must be registered to the signed-in operator. If no row matches, the update
        // count is 0 and the failure message is used.
        if (dbHelper.update("INTEGRATION_LIST", contentVal,
                "partner_ref_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?", new String[]{invoiceNo, opId}) < 1) {

            message += " Not Assigned - Failed ";

        } else {

            message += " Pickup Cancel - Success ";
            // On success, every INTEGRATION_LIST row is logged through dbTest.
            dbTest();
        }

        // The toast is only created here; showing it is left to the caller so it appears just
        // before the activity finishes.
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);

    }

    /**
     * Delays finishing until the driver acknowledges the duplicate-address warning; the OK handler
     * then shows the pending toast and closes the activity.
     */
    public void duplAddrAlert(String msg) {

        AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
        alertDlg.setMessage("There is a not processed pick-up request to the same address.\n(" + msg + ")")
                .setPositiveButton(R.string.button_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                                toast.show();
                                finish();
                            }
                        }).show();
    }

    /**
     * Dumps the whole INTEGRATION_LIST table to the log. An SQLException is logged and swallowed,
     * and the cursor is closed in every case.
     */
    void dbTest() {

        Cursor c = null;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

        String sql = "SELECT * FROM INTEGRATION_LIST";

        try {
            GMKT_Log.i("get - All");
            c = dbHelper.get(sql);

            dbHelper.logCursorInfo(c);

        } catch (SQLException e) {
            GMKT_Log.e(e, "getList");

        } finally {
            if (c != null && c.isClosed() != true)
                c.close();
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
     * Asks before discarding the signatures. On OK, it returns the launching intent with
     * saveSign=false and RESULT_CANCELED; on Cancel, it just dismisses the dialog.
     */
    public void cancelSigning() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setMessage(R.string.delivered_sign_cancel)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = getIntent();
                        intent.putExtra("saveSign", false);

                        setResult(RESULT_CANCELED, intent);
                        SigningPickupCancelledActivity.this.finish();

                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Any auth_1 value other than "N", including the default "Y" that getAuthYN falls back to,
     * sends the signatures to the server-upload path.
     */
    public void confirmSigning(boolean saveSign) {
        // Server Upload or Local checking
        if (authYN_1.equals("N"))
            saveSign(saveSign);
        else
            saveServerUploadSign(saveSign);

    }

    /**
     * Local-only save path. It requires both a reason choice and a collector signature; a missing
     * one only shows a toast and leaves the screen open. It then writes each waybill's PNG pair,
     * updates each row through updateReceiverSign, and finishes, possibly after the
     * duplicate-address dialog.
     */
    public void saveSign(boolean saveSign) {

        int size = PickupNoList.size();

        Intent intent = getIntent();
        intent.putExtra("saveSign", saveSign);

        EditText memoEditText = (EditText) findViewById(R.id.cancel_memo_edit_text);
        String driverMemo = memoEditText.getText().toString();
        // The reason counts as unselected while the button still shows the placeholder set in
        // onCreate.
        if (mSelectReason.getText().equals(getString(R.string.cancel_reason_text))) {

            Toast.makeText(getApplicationContext(), "You must select the 'Pickup Cancelled Reason'.", Toast.LENGTH_SHORT).show();

        } else if (!collectorSigningView.getIsTouche()) {

            Toast.makeText(getApplicationContext(), " Collector Signature input is required.", Toast.LENGTH_SHORT).show();

        } else {

            ArrayList<String> imageFilePathList = new ArrayList<String>();
            if (saveSign) {

                for (int i = 0; i < size; i++) {

                    // The same two signature bitmaps are written once per waybill, named after
                    // that barcode. The result pairs them as "receiverPath,collectorPath".
                    String saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), signingView, "");
                    String saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView, "collector");
                    String saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;
                    imageFilePathList.add(saveImgPath);
                    // Each pass overwrites the extra, so the caller receives only the last
                    // waybill's image pair.
                    intent.putExtra("signImgPath", saveImgPath);

                }
            }

            // The caller gets RESULT_CANCELED even after a local save; the saveSign and
            // signImgPath extras carry the outcome.
            setResult(RESULT_CANCELED, intent);

            for (int i = 0; i < size; i++) {

                // imageFilePathList is filled in PickupNoList order, so index i pairs each waybill
                // with its own image paths.
                updateReceiverSign(PickupNoList.get(i).getBarcode(), imageFilePathList.get(i).toString(), driverMemo);
            }

            if (strDuplAddr != null && !strDuplAddr.isEmpty()) {
                duplAddrAlert(strDuplAddr);

            } else {

                toast.show();
                finish();
            }

        }

    }

    public void onClearButtonClick(View sender) {

        signingView.clearText();
    }

    public void onCustommerClearButtonClick(View sender) {

        collectorSigningView.clearText();
    }

    public void onSignSaveButtonClick(View sender) {

        confirmSigning(true);
    }

    private String captureSign(String signName, View targetView, String addDir) {

        targetView.buildDrawingCache();
        Bitmap captureView = targetView.getDrawingCache();

        String imgDirName = "/QuickPickup";

        if (addDir.equals("collector")) {
            imgDirName = "/QuickCollector";
        }

        String dirPath = Environment.getExternalStorageDirectory().toString() + imgDirName;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // mkdir creates only the last folder level, which is enough here because the parent is
            // the external storage root.
            dir.mkdir();
        }

        String filePath = dirPath + "/" + signName + ".png";
        String saveAbsolutePath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + imgDirName + "/" + signName + ".png";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            captureView.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            // The caller still joins this empty string into the "receiverPath,collectorPath" pair,
            // so a failed capture leaves one side blank.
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
    }

    public void initViewsWithType(String type) {

        if (!type.equals("P")) {
            return;
        }
    }

    /**
     * Reads the auth_1 flag of the signed-in operator from USER_INFO. It falls back to "Y" when no
     * row matches or any exception occurs, which keeps the server-upload path as the default.
     */
    public String getAuthYN() {

        String auth_1 = "Y";
        try {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
            // Quotes are doubled so the operator id stays a plain SQL literal
            String sql = "SELECT auth_1, auth_2, auth_3, auth_4 FROM USER_INFO where opId='" + String.valueOf(opID).replace("'", "''") + "' COLLATE NOCASE";
            Cursor cursor = dbHelper.get(sql);

            // Only the first matching row is read; if there are several rows, the rest are
            // ignored.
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
     * Shows a warning with a single "close" button that dismisses the dialog and finishes the
     * activity, so the driver is sent back without saving.
     */
    private void AlertShow(String msg) {

        AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(this);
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

    /**
     * Server-upload save path. It requires both signatures, then requires at least 10 MB (10 ×
     * 1024 × 1024 = 10,485,760 bytes) of free internal memory, or an unknown size reported as -1.
     * It captures the image pairs per waybill and starts ManualPickupUploadHelper. Finishing
     * happens only in the helper's result callback.
     */
    public void saveServerUploadSign(boolean saveSign) {

        Intent intent = getIntent();
        // This extra goes on the launching intent, but the success callback sets a fresh intent as
        // the result instead.
        intent.putExtra("saveSign", true);

        EditText memoEditText = null;
        EditText qtyEditText = null;
        String driverMemo = "";
        String realQty = "0";

        if (!signingView.getIsTouche()) {

            Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();

        } else if (!collectorSigningView.getIsTouche()) {

            Toast.makeText(getApplicationContext(), " Collector Signature input is required.", Toast.LENGTH_SHORT).show();

        } else {

            memoEditText = (EditText) findViewById(R.id.cancel_memo_edit_text);
            if (memoEditText != null)
                driverMemo = memoEditText.getText().toString();

            qtyEditText = (EditText) findViewById(R.id.real_parcel_qty_text);

            // Check free storage space
            if (MemoryStatus.getAvailableInternalMemorySize() == -1L || MemoryStatus.getAvailableInternalMemorySize() >= 1024 * 1024 * 10) { // 10MB

                // Coordinates stay 0 when no LocationHelper has been assigned to the public
                // location field.
                double location_getLat = 0;
                double location_getLng = 0;

                if (location != null) {

                    // Get Latitude and Longitude
                    location_getLat = location.getLat();
                    location_getLng = location.getLng();
                }

                ArrayList<String> imageFilePathList = new ArrayList<String>();
                // Keyed by barcode so the uploader can find each waybill's image pair; a repeated
                // barcode keeps only its last pair.
                HashMap<String, String> imageHashMap = new HashMap<String, String>();
                int size = PickupNoList.size();

                if (saveSign) {

                    for (int i = 0; i < size; i++) {
                        // Capture and save the sign images
                        String saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), signingView, "");
                        // With several waybills, the same signatures are saved once per barcode,
                        // as in saveSign.
                        String saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView, "collector");
                        String saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;
                        imageFilePathList.add(saveImgPath);
                        imageHashMap.put(PickupNoList.get(i).getBarcode(), saveImgPath);
                        intent.putExtra("signImgPath", saveImgPath);
                    }
                }

                // The reason code is taken from the spinner position here, with no placeholder
                // check like the one in saveSign.
                String cancel_code = cancelReasonCode[spin.getSelectedItemPosition()].toString();

                // Passes the operator identity, waybills, images, both signature views, memo,
                // receive type, free memory, coordinates, zero real quantity, the PX status and
                // the reason code. excute starts the upload, and results come back through the
                // listener.
                new ManualPickupUploadHelper.Builder(this, opID, officeCode, deviceID, PickupNoList
                        , imageHashMap, signingView, collectorSigningView, driverMemo, mReceiveType, mType
                        , MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng, realQty, STAT_TYPE_FOR_PICKUP_CANCEL
                        , cancel_code, "")
                        .setOnPickupUploadEventListener(new OnPickupUploadEventListener() {

                            @Override
                            public void onPostResult(ArrayList<Integer> resultList) {

                                // The upload's result list is not inspected here; any post result
                                // returns RESULT_OK with extras that send the caller to "home".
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


                        })
                        .build().excute();


            } else {

                // Reached when the free internal memory is known and below 10 MB; AlertShow
                // finishes the activity once this warning is closed.
                AlertShow("Please check your disk storage size");

            }
        }


    }


}

/*
 * Collects a handwritten signature for one or more waybills and records the delivery or pickup as
 * done. onCreate turns the intent extras into songjanglist, fills the receiver and sender names
 * from the local database (and, for type "S", from a shipping info request), reads the user's
 * auth_1 flag and starts a location tracker. The save button goes through confirmSigning: type "S"
 * goes to the self-collector helper; otherwise auth_1 "N" picks saveSign, which writes PNG files
 * and updates local tables, and any other value picks saveServerUploadSign, which hands the
 * entries and coordinates to an upload helper. The tracker is shared state: onResume rebuilds it,
 * and stopGPSManager tears it down on save, cancel and destroy.
 */
package com.sytador.util.qdrive.signer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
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
import com.sytador.util.qdrive.signer.helper.ManualServerUploadHelper;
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

/**
 * Implements RadioGroup.OnCheckedChangeListener so that picking a receiver radio button updates
 * mReceiveType before saving.
 */
public class SigningDeliveryDoneActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {

    Context context;

    SigningView signingView;
    Button mSaveButton;
    TextView infoTextView;
    ArrayList<CaptureActivity.BarcodeListData> barcodeList;
    /**
     * Holds one BarcodeData per waybill being signed. It is built once in onCreate and read by
     * every save path, and entry 0 also drives the header name lookup.
     */
    ArrayList<BarcodeData> songjanglist;

    LinearLayout receiverCheckLayout;
    LinearLayout receiverLayout;
    public TextView receiverTextView;
    public TextView senderTextView;

    /**
     * Only used to build the single entry when the intent has no "data" list.
     */
    String mStrWaybillNo = "";
    private static String STAT_TYPE_FOR_SIGN = "D4";
    private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3";

    private static String RECEIVE_TYPE_SELF = "RC";
    private static String RECEIVE_TYPE_SUBSTITUTE = "AG";
    private static String RECEIVE_TYPE_OTHER = "ET";
    /**
     * Starts as RECEIVE_TYPE_SELF until a radio button changes it. It is written to rcv_type for
     * type "D" local updates and is passed to both helpers.
     */
    String mReceiveType = RECEIVE_TYPE_SELF;
    /**
     * Comes from the "type" intent extra. It must be present, because onCreate and the save
     * methods call equals on it.
     */
    String mType = "";
    String opID = "";
    String officeCode = "";
    String deviceID = "";

    /**
     * Defaults to "Y" and is replaced in onCreate by getAuthYN. Only the exact value "N" selects
     * the local saveSign path.
     */
    String authYN_1 = "Y";

    GPSTrackerManager gpsTrackerManager;

    /**
     * gpsEnable mirrors the last enableGPSSetting result, and stopGPSManager resets it to false.
     * Coordinates stay 0 until a tracker read replaces them.
     */
    boolean gpsEnable = false;
    double latitude = 0, longitude = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();
        setContentView(R.layout.signing);

        signingView = (SigningView) findViewById(R.id.signing_view);

        String strTitle = getIntent().getStringExtra("title");
        String receiverName = getIntent().getStringExtra("receiverName");
        String senderName = getIntent().getStringExtra("senderName");
        mStrWaybillNo = getIntent().getStringExtra("waybillNo");
        mType = getIntent().getStringExtra("type");

        opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

        // Unchecked cast of the serialized list. It is null when the caller sent only a single
        // waybill number.
        barcodeList = (ArrayList<CaptureActivity.BarcodeListData>) getIntent().getSerializableExtra("data");
        songjanglist = new ArrayList<BarcodeData>();
        int size = 0;

        // With no list, one entry is made from the "waybillNo" and "type" extras, so size becomes
        // 1.
        if (barcodeList == null) {
            BarcodeData songData = new BarcodeData();
            songData.setBarcode(mStrWaybillNo);
            songData.setState(mType);
            songjanglist.add(songData);
            size = songjanglist.size();
        } else {
            size = barcodeList.size();
            for (int i = 0; i < size; i++) {
                BarcodeData songData = new BarcodeData();
                songData.setBarcode(barcodeList.get(i).getBarcode());
                songData.setState(barcodeList.get(i).getState());
                songjanglist.add(songData);
            }
            size = songjanglist.size();
        }

        // Joins all barcodes with a trailing space, for example "A1 B2 " for two entries.
        String sBarcode = "";
        for (int j = 0; j < size; j++) {
            sBarcode += songjanglist.get(j).getBarcode() + " ";
        }

        // The names shown come only from the INTEGRATION_LIST row of the first entry.
        SignInfo info = getDeiveryInfo(songjanglist.get(0).getBarcode());

        TextView waybillNoTextView = (TextView) findViewById(R.id.waybill_no_textview);
        TextView songJangNoTextView = (TextView) findViewById(R.id.songjang_no_textview);
        receiverTextView = (TextView) findViewById(R.id.receiver_textview);
        senderTextView = (TextView) findViewById(R.id.sender_textview);

        receiverLayout = (LinearLayout) findViewById(R.id.receiver_layout);
        receiverCheckLayout = (LinearLayout) findViewById(R.id.receiver_check_layout);

        LinearLayout songJangLayout = (LinearLayout) findViewById(R.id.songjang_no_layout);
        LinearLayout senderCheckLayout = (LinearLayout) findViewById(R.id.sender_check_layout);

        // With more than one waybill, the sender check section is hidden.
        if (size > 1) {
            senderCheckLayout.setVisibility(View.GONE);
        }

        mSaveButton = (Button) findViewById(R.id.sign_save_button);

        RadioGroup recvTypeRadioGroup = (RadioGroup) findViewById(R.id.receiver_check_radio_group);
        recvTypeRadioGroup.setOnCheckedChangeListener(this);

        // For example, 3 entries show " Total 3 Qty" in the waybill field, and the joined barcodes
        // go in the extra layout. A single entry shows its barcode directly.
        if (size > 1) {
            waybillNoTextView.setText(" Total " + size + " Qty");
            songJangLayout.setVisibility(View.VISIBLE);
            songJangNoTextView.setText(sBarcode);

        } else {
            songJangLayout.setVisibility(View.GONE);
            waybillNoTextView.setText(sBarcode);

        }

        receiverTextView.setText(info.receiverName);
        senderTextView.setText(info.senderName);

        setTitleText(strTitle, getResources().getColor(R.color.title_text), 18.0F);
        isRightLayoutShow();

        setTitleBackgroundImage(R.drawable.header);
        setRightRelativeLayout(R.layout.right_button);

        // Must run after receiverCheckLayout, receiverLayout and mSaveButton are assigned, because
        // it changes them.
        initViewsWithType(mType);

        Button closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonClick(v);
            }
        });
        // The query uses opID, so this call has to come after opID is read from shared
        // preferences.
        authYN_1 = getAuthYN();

        // For type "S", an asynchronous shipping info request replaces the names from the database
        // once it answers.
        if (mType.equals("S")) {
            new ManualShippingInfoHelper.Builder(SigningDeliveryDoneActivity.this, opID, officeCode, deviceID, songjanglist, signingView, "")
                    .setOnShippingInfoEventListener(new OnShippingInfoEventListener() {
                        @Override
                        public void onPostResult(final ArrayList<ShippingInfoResult> resultList) {
                            // The callback's views are updated through runOnUiThread so the text
                            // changes happen on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // Expects the receiver name at index 0 and the sender name at
                                    // index 1 of the first result. An empty or short list is
                                    // caught, and the database names stay on screen.
                                    try {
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
                        public void onPostFailList(ArrayList<ShippingInfoResult> resultList) {
                        }
                    })
                    .build().excute();
        }

        gpsTrackerManager = new GPSTrackerManager(context);
        gpsEnable = gpsTrackerManager.enableGPSSetting();

        if (!gpsEnable) {
            // show() does not block, so the recheck below still sees the setting as it was. A
            // change made in the settings screen is picked up by onResume when the user comes
            // back.
            new AlertDialog.Builder(SigningDeliveryDoneActivity.this)
                    .setTitle("Location setting")
                    .setMessage("Location is off. \nYou should turn on Location.")
                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int i) {
                        }
                    }).show();
        }

        gpsEnable = gpsTrackerManager.enableGPSSetting();

        if (gpsEnable) {
            gpsTrackerManager.GPSTrackerStart();

            // These are whatever the tracker holds right after it starts. saveServerUploadSign
            // reads them again at save time.
            latitude = gpsTrackerManager.getLatitude();
            longitude = gpsTrackerManager.getLongitude();
            Log.e("GPSOnceListener", "★★★★★★★★★★ oncreate :: " + latitude);
            Log.e("GPSOnceListener", "★★★★★★★★★★oncreate :: " + longitude);
        }
    }

    /**
     * Marks one waybill's local row as signed and shows a toast with the outcome. The caller loops
     * over every entry in songjanglist.
     */
    void updateReceiverSign(String invoiceNo, String driverMemo, String imgPath) {
        String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());

        // Change time in device local time, in the form yyyy-MM-dd HH:mm:ss.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String changeDataString = dateFormat.format(date);


        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

        ContentValues contentVal;
        int updateCount;

        String message = "";

        if (mType.equals("D")) {

            contentVal = new ContentValues();

            contentVal.put("stat", STAT_TYPE_FOR_SIGN);
            contentVal.put("rcv_type", mReceiveType);
            contentVal.put("driver_memo", driverMemo);
            contentVal.put("img_path", imgPath);
            contentVal.put("chg_id", opId);
            contentVal.put("chg_dt", changeDataString);

            // Matches the invoice number without regard to case. It only touches rows owned by the
            // signed-in op whose punchOut_stat is not 'S'. Zero matched rows produce the "Not
            // Assigned - Failed" message.
            updateCount = dbHelper.update("INTEGRATION_LIST", contentVal, "invoice_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?", new String[]{invoiceNo, opId});

            message = " [ Delivered ] ";
            if (updateCount < 1) {
                message += " Not Assigned - Failed ";
            } else {
                message += " Delivery Done - Success ";
            }

        } else if (!mType.equals("S")) {
            contentVal = new ContentValues();

            contentVal.put("stat", STAT_TYPE_FOR_PICKUP_SIGN);
            contentVal.put("driver_memo", driverMemo);
            contentVal.put("img_path", imgPath);
            contentVal.put("chg_id", opId);
            contentVal.put("chg_dt", changeDataString);

            message = " [ Pickup ] ";
            updateCount = dbHelper.update("PICKUP", contentVal, "partner_ref_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?", new String[]{invoiceNo, opId});

            if (updateCount < 1) {
                message += " Not Assigned - Failed ";
            } else {
                message += " Pickup Done - Success ";
            }
        }

        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.show();
    }

    /**
     * Logs every INTEGRATION_LIST row through logCursorInfo. The finally block closes the cursor
     * even when the query throws SQLException.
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
     * The close button, the back key and the title's right button all lead here. OK stops the
     * tracker and returns RESULT_CANCELED with saveSign false; Cancel just dismisses the dialog
     * and keeps the screen open.
     */
    public void cancelSigning() {

        new AlertDialog.Builder(this).setMessage(R.string.delivered_sign_cancel)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int whichButton) {

                        stopGPSManager("Delivery Close");

                        Intent intent = getIntent();
                        intent.putExtra("saveSign", false);
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, final int whichButton) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Worked cases: type "S" always goes to the self-collector save. Type "D" with auth_1 "N"
     * saves locally. Type "D" with "Y", any other value, or no USER_INFO row uploads through the
     * server helper.
     */
    public void confirmSigning(boolean saveSign) {

        if (mType.equals("S")) {
            saveSelfCollectorSign(saveSign);
        } else {

            if (authYN_1.equals("N")) {
                saveSign(saveSign);
            } else {
                saveServerUploadSign(saveSign);
            }
        }
    }

    public void onClearButtonClick(View sender) {
        signingView.clearText();
    }

    public void onSignSaveButtonClick(View sender) {
        confirmSigning(true);
    }

    /**
     * Renders the view's drawing cache to a PNG named after the barcode, in a folder on external
     * storage. The folder is created if it is missing; mkdir makes only that last level.
     */
    private String captureSign(String signName, View targetView) {
        targetView.buildDrawingCache();
        Bitmap captureView = targetView.getDrawingCache();

        String imgDirName = "/Quick";
        String dirPath = Environment.getExternalStorageDirectory().toString() + imgDirName;
        File saveDir = new File(dirPath);

        if (!saveDir.exists()) {
            saveDir.mkdir();
        }

        String filePath = dirPath + "/" + signName + ".png";

        String saveAbsolutePath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + imgDirName + "/" + signName + ".png";

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(filePath);
            // PNG is lossless, so the quality argument 100 does not change the output.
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

    /**
     * Ids not listed here leave the previous receive type unchanged.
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
     * Only type "P" changes the layout. INVISIBLE hides the receiver sections but keeps their
     * space, and the save button gets the pickup label.
     */
    public void initViewsWithType(String type) {
        if (type.equals("P")) {
            receiverCheckLayout.setVisibility(View.INVISIBLE);
            receiverLayout.setVisibility(View.INVISIBLE);
            mSaveButton.setText(R.string.save_sign_pickup_done);
        }
    }

    /**
     * sqlEscapeString quotes the value and doubles any single quote inside it. String.valueOf
     * turns a null barcode into the text "null". With no matching row, the SignInfo fields keep
     * their defaults.
     */
    public SignInfo getDeiveryInfo(String barcodeNo) {
        SignInfo info;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
        Cursor cursor = dbHelper.get("SELECT rcv_nm, sender_nm FROM INTEGRATION_LIST WHERE invoice_no=" + DatabaseUtils.sqlEscapeString(String.valueOf(barcodeNo)) + " COLLATE NOCASE");
        info = new SignInfo();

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
     * Only auth_1 is read. No matching row, or any exception, leaves the default "Y", which routes
     * saving to the server upload path.
     */
    public String getAuthYN() {
        String auth_1 = "Y";

        try {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
            Cursor cursor = dbHelper.get("SELECT auth_1, auth_2, auth_3, auth_4 FROM USER_INFO where opId=" + DatabaseUtils.sqlEscapeString(String.valueOf(opID)) + " COLLATE NOCASE");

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
     * Does nothing but show a toast until the signing view reports a touch.
     */
    public void saveSign(boolean saveSign) {
        int size = songjanglist.size();

        Intent intent = getIntent();
        intent.putExtra("saveSign", saveSign);

        if (signingView.getIsTouche()) {

            ArrayList<String> imageFilePathList = new ArrayList<String>();
            String saveSignImageFilePath;

            // Writes one PNG per entry. The "signImgPath" extra is overwritten each time, so it
            // ends up holding the last entry's path.
            if (saveSign) {
                for (int i = 0; i < size; i++) {
                    saveSignImageFilePath = captureSign(songjanglist.get(i).getBarcode(), signingView);
                    imageFilePathList.add(saveSignImageFilePath);
                    intent.putExtra("signImgPath", saveSignImageFilePath);
                }
            }

            // The result is set with RESULT_CANCELED, and the intent carries saveSign and the last
            // image path.
            setResult(Activity.RESULT_CANCELED, intent);

            EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
            String driverMemo = memoEditText.getText().toString();

            // Index j pairs each barcode with the path captured for it in the loop above, so both
            // lists are walked in the same order.
            for (int j = 0; j < size; j++) {
                updateReceiverSign(songjanglist.get(j).getBarcode(), driverMemo, imageFilePathList.get(j).toString());
            }

            finish();
        } else {
            Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Refuses to save without a drawn signature. It then passes the entries, memo, receive type
     * and type to ManualSelfCollectorHelper, whose onPostResult does nothing here.
     */
    public void saveSelfCollectorSign(boolean saveSign) {
        Intent intent = getIntent();
        intent.putExtra("saveSign", saveSign);

        if (!signingView.getIsTouche()) {
            Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();
            return;
        }

        EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
        String driverMemo = memoEditText.getText().toString();

        new ManualSelfCollectorHelper.Builder(SigningDeliveryDoneActivity.this, opID, officeCode, deviceID, songjanglist, signingView, driverMemo, mReceiveType, mType)
                .setOnSelfCollectorEventListener(new OnSelfCollectorEventListener() {
                    @Override
                    public void onPostResult(ArrayList resultList) {
                    }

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
                            result.append("fail No :Fail\t");
                        }

                        // When no code is negative, including an empty list, the screen closes
                        // with RESULT_OK and "result" set to "OK".
                        Intent intent = getIntent();
                        intent.putExtra("result", "OK");
                        setResult(Activity.RESULT_OK, intent);

                        finish();
                    }
                })
                .build().excute();
    }

    /**
     * Closing this warning also finishes the activity, so the signing screen ends after a storage
     * warning.
     */
    private void AlertShow(String msg) {
        final AlertDialog.Builder alert_internet_status;

        alert_internet_status = new AlertDialog.Builder(this);

        alert_internet_status.setTitle("Warning");

        alert_internet_status.setMessage(msg);

        alert_internet_status.setPositiveButton("close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();

                    }
                });

        alert_internet_status.show();
    }

    /**
     * Like the self-collector save, it needs a drawn signature first. It then sends the memo,
     * receive type, type, free storage, coordinates and a status code to ManualServerUploadHelper.
     */
    public void saveServerUploadSign(boolean saveSign) {
        Intent intent = getIntent();
        intent.putExtra("saveSign", saveSign);

        if (!signingView.getIsTouche()) {
            Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();
            return;
        }

        EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
        String driverMemo = memoEditText.getText().toString();

        // Require at least 10 MB of free internal storage
        if (MemoryStatus.getAvailableInternalMemorySize() != -1) {
            if (MemoryStatus.getAvailableInternalMemorySize() < 10485760L) {
                AlertShow("Please check your disk storage size");
                return;
            }
        }

        double location_getLat = 0, location_getLng = 0;

        if (gpsEnable) {
            // Reads the tracker's latest fix at save time, not the values read in onCreate or
            // onResume.
            latitude = gpsTrackerManager.getLatitude();
            longitude = gpsTrackerManager.getLongitude();

            if (latitude != 0 && longitude != 0) {
                Log.e("GPSOnceListener", "★★★★★★★★★★ latitude != 0 " + latitude + "");
                Log.e("GPSOnceListener", "★★★★★★★★★★ latitude != 0 " + longitude + "");

            } else {
                latitude = gpsTrackerManager.getLatitude();
                longitude = gpsTrackerManager.getLongitude();
            }

            location_getLat = latitude;
            location_getLng = longitude;

            Log.e("GPSOnceListener", "★★★★★★★★★★location_getLat :: " + location_getLat);
            Log.e("GPSOnceListener", "★★★★★★★★★★location_getLng :: " + location_getLng);

            // The tracker is stopped and nulled before the upload starts. From here on, the
            // coordinates come from the local copies above.
            stopGPSManager("Delivery SaveBtn");

            // Type "D" sends STAT_TYPE_FOR_SIGN; every other type sends STAT_TYPE_FOR_PICKUP_SIGN.
            new ManualServerUploadHelper.Builder(SigningDeliveryDoneActivity.this, opID, officeCode, deviceID, songjanglist, signingView, driverMemo, mReceiveType, mType, MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng, mType.equals("D") ? STAT_TYPE_FOR_SIGN : STAT_TYPE_FOR_PICKUP_SIGN, "")
                    .setOnServerUploadEventListener(new OnServerUploadEventListener() {
                        @Override
                        public void onPostResult(ArrayList<Integer> resultList) {

                            // On success, a new intent replaces the launch intent, asks the caller
                            // to go home and carries "result" "OK". An empty onPostFailList leaves
                            // the screen open.
                            Intent intent = new Intent();

                            intent.putExtra("Scan_id", "SigningActivity");
                            intent.putExtra("go_action", "home");

                            intent.putExtra("result", "OK");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onPostFailList(ArrayList resultList) {
                        }
                    })
                    .build().excute();
        } else {
            // With location off, the same upload is sent with both coordinates left at 0.
            new ManualServerUploadHelper.Builder(SigningDeliveryDoneActivity.this, opID, officeCode, deviceID, songjanglist, signingView, driverMemo, mReceiveType, mType, MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng, mType.equals("D") ? STAT_TYPE_FOR_SIGN : STAT_TYPE_FOR_PICKUP_SIGN, "")
                    .setOnServerUploadEventListener(new OnServerUploadEventListener() {
                        @Override
                        public void onPostResult(ArrayList<Integer> resultList) {

                            Intent intent = new Intent();

                            intent.putExtra("Scan_id", "SigningActivity");
                            intent.putExtra("go_action", "home");

                            intent.putExtra("result", "OK");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void onPostFailList(ArrayList resultList) {
                        }
                    })
                    .build().excute();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopGPSManager("Delivery Destroy");
    }

    /**
     * The null check lets this run more than once without error. After it runs, gpsEnable is false
     * and onResume will build a new tracker through the two-argument constructor.
     */
    public void stopGPSManager(String type) {
        if (gpsTrackerManager != null) {
            Log.e("GPSOnceListener", "★★★★★★★★★★ " + type + " latitude :: " + latitude);
            Log.e("GPSOnceListener", "★★★★★★★★★★ " + type + " longitude :: " + longitude);
            gpsTrackerManager.stopFusedProviderService();
            gpsTrackerManager = null;
            gpsEnable = false;
        }
    }

    /**
     * Android calls onResume right after onCreate. On first launch, the tracker made in onCreate
     * is therefore stopped and rebuilt at once, and setGPS is also called.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (gpsTrackerManager != null) {
            stopGPSManager("Delivery onResume");

            gpsTrackerManager = new GPSTrackerManager(context);
            gpsEnable = gpsTrackerManager.enableGPSSetting();

            if (gpsEnable) {
                gpsTrackerManager.GPSTrackerStart();
                gpsTrackerManager.setGPS();
                latitude = gpsTrackerManager.getLatitude();
                longitude = gpsTrackerManager.getLongitude();
                Log.e("GPSOnceListener", "★★★★★★★★★★ oncreate :: " + latitude);
                Log.e("GPSOnceListener", "★★★★★★★★★★oncreate :: " + longitude);
            }

        } else {
            // Reached after stopGPSManager has nulled the tracker, for example after a save or
            // destroy has started. It builds the tracker with 600000L as the second argument.
            gpsTrackerManager = new GPSTrackerManager(context, 600000L);
            gpsEnable = gpsTrackerManager.enableGPSSetting();

            if (gpsEnable) {
                gpsTrackerManager.GPSTrackerStart();
                latitude = gpsTrackerManager.getLatitude();
                longitude = gpsTrackerManager.getLongitude();
                Log.e("GPSOnceListener", "★★★★★★★★★★ oncreate :: " + latitude);
                Log.e("GPSOnceListener", "★★★★★★★★★★oncreate :: " + longitude);
            }
        }
    }
}

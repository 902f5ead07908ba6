/*
 * Records the cancellation of one or more pickup requests with a receiver signature, a collector
 * signature and a chosen cancel reason. onCreate splits the comma-separated waybill extra into
 * PickupNoList, shows the entries, and reads the operator's auth_1 flag from USER_INFO. Saving
 * goes through confirmSigning. When auth_1 is "N", saveSign writes PNG signatures for each
 * waybill, marks the local PICKUP rows as cancelled and deletes their INTEGRATION_LIST rows.
 * Otherwise saveServerUploadSign captures the same images and passes everything to
 * ManualPickupUploadHelper. The spinner position indexes cancelReasonCode directly, so the entries
 * of cancel_reason_array must line up with that array.
 */
package com.sytador.util.qdrive.signer;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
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

@SuppressWarnings("deprecation")
public class CancelSigningActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {

    private static String STAT_TYPE_FOR_SIGN = "D4";
    private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3";
    /**
     * Status code written to PICKUP.stat by the local path and passed to the upload helper by the
     * server path.
     */
    private static String STAT_TYPE_FOR_PICKUP_CANCEL = "PX";
    private static String RECEIVE_TYPE_SELF = "RC";
    private static String RECEIVE_TYPE_SUBSTITUTE = "AG";
    private static String RECEIVE_TYPE_OTHER = "ET";
    Spinner spin;
    /**
     * Indexed by spinner position in both save paths, so the five codes must stay in the same
     * order as the spinner's reason list.
     */
    String cancelReasonCode[] = new String[]{"NR", "LT", "WA", "RC", "ET"};
    /**
     * A non-empty value makes a local save show a same-address warning before finishing.
     */
    String strDuplAddr = "";
    /**
     * Holds one entry per waybill, built in onCreate; its order drives image capture, local
     * updates and the upload.
     */
    ArrayList<PickupBarcodeData> PickupNoList;
    String[] mWaybillList;
    SigningView signingView;
    SigningView collectorSigningView;
    /**
     * Built by updateReceiverSign but shown only later, by saveSign or duplAddrAlert, so an update
     * must run before either of them shows it.
     */
    Toast toast;
    DatePicker datePicker;
    TextView infoTextView;

    /**
     * Read only when non-null; otherwise the upload sends latitude and longitude of 0.
     */
    public LocationHelper location;

    Button mSelectReason;

    String mStrWaybillNo = "";
    /**
     * Stays RC in the code shown and is passed unchanged to the upload helper.
     */
    String mReceiveType = RECEIVE_TYPE_SELF;
    String mType = "";
    String opID = "";
    String officeCode = "";
    String deviceID = "";
    /**
     * Replaced in onCreate by getAuthYN; only "N" selects the local save path.
     */
    String authYN_1 = "Y";

    Calendar myCalendar;

    DatePickerDialog.OnDateSetListener dateListener;
    Button mSaveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signing_cancel);

        signingView = (SigningView) findViewById(R.id.signing_pickup_view);
        collectorSigningView = (SigningView) findViewById(R.id.signing_collector_view);

        String strTitle = getIntent().getStringExtra("title");

        String strSenderName = getIntent().getStringExtra("senderName");
        String strReqQty = getIntent().getStringExtra("reqQty");
        strDuplAddr = getIntent().getStringExtra("duplAddr");

        opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

        Log.d("strDuplAddr", String.valueOf(strDuplAddr));

        mStrWaybillNo = getIntent().getStringExtra("waybillNo");
        mType = getIntent().getStringExtra("type");

        PickupNoList = new ArrayList<>();
        // Example: "A1, B2" splits into "A1" and " B2", and the trim in the loop turns them into
        // barcodes A1 and B2.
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
            // The first barcode is added without a separator and each later one gets a ", "
            // prefix, so A1 and B2 display as "A1, B2".
            barcodeMsg += (barcodeMsg == "") ? (PickupNoList.get(i).getBarcode()) : ", " + PickupNoList.get(i).getBarcode();
        }

        TextView waybillNoTextView = (TextView) findViewById(R.id.waybill_no_textview);
        TextView senderTextView = (TextView) findViewById(R.id.sender_textview);
        TextView requestQtyTextView = (TextView) findViewById(R.id.request_qty_textview);
        mSaveButton = (Button) findViewById(R.id.sign_save_button);

        // Must run after opID is loaded above, because the USER_INFO query filters on it.
        authYN_1 = getAuthYN();
        spin = (Spinner) findViewById(R.id.spinner_cancel);
        ArrayAdapter<CharSequence> spin_adapter = ArrayAdapter.createFromResource(this, R.array.cancel_reason_array, android.R.layout.simple_spinner_item);
        spin_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(spin_adapter);

        spin.setPrompt("Cancelled reason");

        mSelectReason = (Button) findViewById(R.id.btn_select_reason);
        mSelectReason.setText(R.string.cancel_reason_text);
        mSelectReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner is hidden and opened programmatically, so the button works as the
                // visible reason picker.
                spin.setVisibility(View.INVISIBLE);
                spin.performClick();
            }
        });

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {      //스피너를 선택했을때
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String selected_text = parentView.getItemAtPosition(position).toString();
                // Replacing the button label is how saveSign detects a chosen reason: it refuses
                // to save while the label still equals cancel_reason_text.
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
            public void onClick(final View v) {
                onCancelButtonClick(v);
            }
        });
    }

    //Pickup
    public void updateReceiverSign(String invoiceNo, String imgPath) {
        // Marks a single waybill as cancelled in the local PICKUP table and prepares a result
        // toast without showing it.
        String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String changeDataString = dateFormat.format(date);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

        // Uses the current spinner position as the index, so a reason list longer than five
        // entries would go past the end of the array.
        String cancel_code = cancelReasonCode[spin.getSelectedItemPosition()].toString();

        ContentValues contentVal = new ContentValues();
        contentVal.put("stat", STAT_TYPE_FOR_PICKUP_CANCEL);
        contentVal.put("img_path", imgPath);
        contentVal.put("chg_id", opId);
        contentVal.put("chg_dt", changeDataString);
        // A cancelled pickup is stored with a real quantity of zero.
        contentVal.put("real_qty", "0");
        contentVal.put("fail_reason", cancel_code);

        Log.d("cancel msg",spin.getSelectedItem().toString());

        String message = " [ Pickup ] ";
        // Matches the reference case-insensitively, skips rows whose punchOut_stat is 'S', and
        // only touches rows registered by the current operator.
        int updateCount = dbHelper.update("PICKUP", contentVal, "partner_ref_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?", new String[]{invoiceNo, opId});

        if (updateCount < 1) {
            message += " Not Assigned - Failed ";
        } else {
            // The invoice number is escaped because this where clause is built by concatenation
            // rather than with bind arguments.
            dbHelper.delete("INTEGRATION_LIST", "invoice_no= " + DatabaseUtils.sqlEscapeString(invoiceNo) + " COLLATE NOCASE");
            message += " Pickup Cancel - Success ";
            dbTest();
        }

        // Each call replaces the field, so with several waybills only the last waybill's message
        // is shown.
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER | Gravity.CENTER_HORIZONTAL, 0, 10);

    }


    /**
     * Warns about another pending request at the same address; OK shows the pending result toast
     * and closes the screen.
     */
    public void duplAddrAlert(String msg) {
        new AlertDialog.Builder(this)
                .setMessage("There is a not processed pick-up request to the same address.\n(" + msg + ")")
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toast.show();
                        finish();
                    }
                }).show();
    }

    /**
     * Dumps the whole PICKUP table to the log through logCursorInfo; the finally block closes the
     * cursor even when the query throws.
     */
    void dbTest() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
        Cursor c = null;
        String sql = "SELECT * FROM PICKUP";
        try {
            GMKT_Log.i("get - All");
            c = dbHelper.get(sql);
            dbHelper.logCursorInfo(c);
        } catch (SQLException e) {
            GMKT_Log.e(e, "getList");
        } finally {
            if (c != null && !c.isClosed())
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
     * Asks for confirmation; OK returns RESULT_CANCELED with saveSign false on the launching
     * intent, and Cancel keeps the screen open.
     */
    public void cancelSigning() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.delivered_sign_cancel)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = getIntent();
                        intent.putExtra("saveSign", false);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Any auth_1 value other than "N", including the "Y" default that getAuthYN falls back to,
     * takes the server upload path.
     */
    public void confirmSigning(boolean saveSign) {
        if (authYN_1.equals("N")) {
            saveSign(saveSign);
        } else {
            saveServerUploadSign(saveSign);
        }
    }

    /**
     * Local path: it requires a chosen reason and a collector signature, but it does not check the
     * receiver signature.
     */
    public void saveSign(boolean saveSign) {
        int size = PickupNoList.size();
        Intent intent = getIntent();
        intent.putExtra("saveSign", saveSign);

        if (mSelectReason.getText().equals(getString(R.string.cancel_reason_text))) {
            Toast.makeText(getApplicationContext(), "You must select the 'Pickup Cancelled Reason'.", Toast.LENGTH_SHORT).show();

        } else {
            if (collectorSigningView.getIsTouche()) {
                ArrayList<String> imageFilePathList = new ArrayList<>();
                // The update loop below reads imageFilePathList by index, so it depends on this
                // branch adding one path per waybill; the only shown caller passes true.
                if (saveSign) {

                    String saveSignImageFilePath = "";
                    String saveCollectorSignImageFilePath = "";
                    String saveImgPath = "";

                    for (int i = 0; i < size; i++) {
                        saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), signingView, "");
                        saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView, "collector");
                        saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;

                        imageFilePathList.add(saveImgPath);

                        // Overwritten on each pass, so the result intent carries only the last
                        // waybill's image paths.
                        intent.putExtra("signImgPath", saveImgPath);

                    }
                }
                // The local path returns RESULT_CANCELED even after the rows have been updated.
                setResult(RESULT_CANCELED, intent);

                for (int i = 0; i < size; i++) {
                    updateReceiverSign(PickupNoList.get(i).getBarcode(), imageFilePathList.get(i).toString());
                }
                if (strDuplAddr != null && !strDuplAddr.isEmpty()) {
                    duplAddrAlert(strDuplAddr);
                } else {
                    // Shows the toast from the last updateReceiverSign call, then closes.
                    toast.show();
                    finish();
                }
            } else {
                Toast.makeText(getApplicationContext(), " Collector Signature input is required.", Toast.LENGTH_SHORT).show();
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

        String dirPath = Environment.getExternalStorageDirectory() + imgDirName;
        File saveDir = new File(dirPath);

        if (!saveDir.exists()) {
            // mkdir creates only the last directory level and its result is not checked; a failure
            // surfaces as the IOException below.
            saveDir.mkdir();
        }

        String filePath = dirPath + "/" + signName + ".png";
        String saveAbsolutePath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + imgDirName + "/" + signName + ".png";


        FileOutputStream fos;
        try {
            fos = new FileOutputStream(filePath);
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

    }

    public void initViewsWithType(String type) {
        boolean isPickupType = type.equals("P");
    }

    /**
     * Reads auth_1 for the signed-in operator, matched case-insensitively. A missing row or any
     * exception leaves "Y", which selects server upload.
     */
    public String getAuthYN() {
        String auth_1 = "Y";
        try {

            DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
            Cursor cursor = dbHelper.get("SELECT auth_1, auth_2, auth_3, auth_4 FROM USER_INFO where opId=" + DatabaseUtils.sqlEscapeString(opID) + " COLLATE NOCASE");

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
     * Shows a warning dialog whose close button also finishes the activity.
     */
    private void AlertShow(String msg) {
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
     * Server path: it requires both signatures and sends whatever cancel reason the spinner
     * currently holds.
     */
    public void saveServerUploadSign(boolean saveSign) {

        Intent intent = getIntent();
        // The extra is set to true whatever saveSign says.
        intent.putExtra("saveSign", true);

        if (!signingView.getIsTouche()) {    // check Sign image
            Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();
        } else if (!collectorSigningView.getIsTouche()) {
            Toast.makeText(getApplicationContext(), " Collector Signature input is required.", Toast.LENGTH_SHORT).show();
        } else {
            EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
            String driverMemo = "";
            if (memoEditText != null) {
                driverMemo = memoEditText.getText().toString();
            }

            EditText text = (EditText) findViewById(R.id.real_parcel_qty_text);
            // The quantity sent for a cancellation is always "0".
            String realQty = "0";

            // 10485760 is 10 × 1024 × 1024; a reading of -1 skips the check, and a smaller reading
            // stops the save and closes the screen through AlertShow.
            if ((MemoryStatus.getAvailableInternalMemorySize() != -1) && (MemoryStatus.getAvailableInternalMemorySize() < 10485760)) {
                AlertShow("Please check your disk storage size");
                return;
            } else {
                double location_getLat = 0;
                double location_getLng = 0;

                if (location != null) {
                    location_getLat = location.getLat();
                    location_getLng = location.getLng();
                }

                ArrayList<String> imageFilePathList = new ArrayList<>();
                HashMap<String, String> imageHashMap = new HashMap<>();

                int size = PickupNoList.size();
                if (saveSign) {

                    String saveSignImageFilePath = "";
                    String saveCollectorSignImageFilePath = "";
                    String saveImgPath = "";

                    for (int i = 0; i < size; i++) {
                        saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), signingView, "");
                        saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView, "collector");
                        saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;

                        imageFilePathList.add(saveImgPath);
                        // Keyed by barcode, so a repeated barcode keeps only the last path pair.
                        imageHashMap.put(PickupNoList.get(i).getBarcode(), saveImgPath);

                        intent.putExtra("signImgPath", saveImgPath);

                    }
                }


                String cancel_code = cancelReasonCode[spin.getSelectedItemPosition()].toString();

                // excute starts the upload; onPostResult returns RESULT_OK with a home action and
                // closes the screen without inspecting resultList.
                new ManualPickupUploadHelper.Builder(this, opID, officeCode, deviceID, PickupNoList, imageHashMap, signingView, collectorSigningView, driverMemo, mReceiveType, mType, MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng, realQty, STAT_TYPE_FOR_PICKUP_CANCEL, cancel_code,"").setOnPickupUploadEventListener(new OnPickupUploadEventListener() {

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
                    public void onPostFailList(ArrayList items) {
                    }

                }).build().excute();
            }
        }
    }


}

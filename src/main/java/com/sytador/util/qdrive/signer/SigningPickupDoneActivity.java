/*
 * Collects a customer signature and a collector signature for one or more pickup numbers, then
 * either records the pickup in the local database or hands it to an upload helper. onCreate reads
 * the pickup list and type from the launching intent, splits the comma-separated numbers into
 * PickupNoList, switches labels between the CNRP layout and the regular layout, and reads the
 * operator's auth_1 flag. The save button calls confirmSigning, which picks the local path
 * (saveSign) when auth_1 is "N" and the upload path (saveServerUploadSign) otherwise. Both paths
 * validate the quantity and both signatures, then write one pair of PNG files per pickup number
 * through captureSign.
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
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import gmkt.inc.android.common.util.GMKT_Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Screen that closes a pickup with signatures; PickupNoList, mType and authYN_1 are set once in
 * onCreate, and the save paths read them.
 */
public class SigningPickupDoneActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {

    SigningView signingView;
    SigningView collectorSigningView;

    TextView trackingNoTitleTextview;
    TextView cnrPickupNoTitleTextview;
    TextView senderNoTitleTextview;
    TextView pickupParcelQtyTitleTextview;

    TextView senderTextview;
    TextView pickupParcelQtyTextview;

    TextView requestQtyTitleTextview;
    TextView applicantTitleTextview;

    TextView requestQtyTextview;
    TextView applicantTextview;

    Toast toast;

    /**
     * Filled from the "duplAddr" extra; when non-empty, a successful local save shows a warning
     * dialog before closing.
     */
    String strDuplAddr = "";

    Button mSaveButton;
    Button cnrBarcodeTextButton;
    EditText cnrBarcodeEditText;

    /**
     * Status codes written to the database or passed to the upload helper; the pickup paths use
     * P3.
     */
    private static String STAT_TYPE_FOR_SIGN = "D4";
    private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3";

    private static String RECEIVE_TYPE_SELF = "RC";
    private static String RECEIVE_TYPE_SUBSTITUTE = "AG";
    private static String RECEIVE_TYPE_OTHER = "ET";

    public LocationHelper location;

    String mStrWaybillNo = "";
    /**
     * Passed to the upload helper as the receive type; it stays RC unless something else assigns
     * it.
     */
    String mReceiveType = RECEIVE_TYPE_SELF;
    String mType = "";
    String opID = "";
    String officeCode = "";
    String deviceID = "";

    /**
     * Raw result of splitting the "waybillNo" extra on commas; PickupNoList holds the trimmed form
     * that the rest of the screen uses.
     */
    String[] mWaybillList;
    ArrayList<PickupBarcodeData> PickupNoList;

    /**
     * Decides which save path confirmSigning takes; "N" means local only, any other value means
     * upload.
     */
    String authYN_1 = "Y";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signing_pickup);

        signingView = findViewById(R.id.signing_pickup_view);
        collectorSigningView = findViewById(R.id.signing_collector_view);

        String strTitle;
        String strSenderName;
        String strReqQty;
        strTitle = getIntent().getStringExtra("title");
        strSenderName = getIntent().getStringExtra("senderName");
        strReqQty = getIntent().getStringExtra("reqQty");
        strDuplAddr = getIntent().getStringExtra("duplAddr");
        mStrWaybillNo = getIntent().getStringExtra("waybillNo");
        mType = getIntent().getStringExtra("type");

        trackingNoTitleTextview = (TextView) findViewById(R.id.waybill_no_title_textview);
        cnrPickupNoTitleTextview = (TextView) findViewById(R.id.cnr_waybill_no_title_textview);
        senderNoTitleTextview = (TextView) findViewById(R.id.sender_no_title_textview);
        pickupParcelQtyTitleTextview = (TextView) findViewById(R.id.pickup_parcel_qty_title_textview);

        senderTextview = (TextView) findViewById(R.id.sender_textview);
        pickupParcelQtyTextview = (TextView) findViewById(R.id.pickup_parcel_qty_textview);

        requestQtyTitleTextview = (TextView) findViewById(R.id.request_qty_title_textview);
        applicantTitleTextview = (TextView) findViewById(R.id.applicant_title_textview);

        requestQtyTextview = (TextView) findViewById(R.id.request_qty_textview);
        applicantTextview = (TextView) findViewById(R.id.applicant_textview);

        // CNRP pickups hide the quantity entry and the sender and request-quantity rows, and show
        // the pickup-number, parcel-quantity and applicant rows; other types get the reverse set.
        if (mType.equals("CNRP")) {

            cnrBarcodeTextButton = (Button) findViewById(R.id.real_parcel_txt_field);
            cnrBarcodeEditText = (EditText) findViewById(R.id.real_parcel_qty_text);

            cnrBarcodeTextButton.setVisibility(View.GONE);
            cnrBarcodeEditText.setVisibility(View.GONE);

            trackingNoTitleTextview.setVisibility(View.GONE);
            cnrPickupNoTitleTextview.setVisibility(View.VISIBLE);
            senderNoTitleTextview.setVisibility(View.GONE);
            pickupParcelQtyTitleTextview.setVisibility(View.VISIBLE);

            senderTextview.setVisibility(View.GONE);
            pickupParcelQtyTextview.setVisibility(View.VISIBLE);

            applicantTitleTextview.setVisibility(View.VISIBLE);
            requestQtyTitleTextview.setVisibility(View.GONE);

            requestQtyTextview.setVisibility(View.GONE);
            applicantTextview.setVisibility(View.VISIBLE);

        } else {

            cnrPickupNoTitleTextview.setVisibility(View.GONE);
            trackingNoTitleTextview.setVisibility(View.VISIBLE);
            pickupParcelQtyTitleTextview.setVisibility(View.GONE);
            senderNoTitleTextview.setVisibility(View.VISIBLE);

            senderTextview.setVisibility(View.VISIBLE);
            pickupParcelQtyTextview.setVisibility(View.GONE);

            applicantTitleTextview.setVisibility(View.GONE);
            requestQtyTitleTextview.setVisibility(View.VISIBLE);

            requestQtyTextview.setVisibility(View.VISIBLE);
            applicantTextview.setVisibility(View.GONE);
        }

        // Operator, office and device ids from the sign-in preferences; getAuthYN further down
        // needs opID to be set first.
        opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

        PickupNoList = new ArrayList<PickupBarcodeData>();
        // For example, "A1, B2" splits into "A1" and " B2", and each piece is trimmed into its own
        // PickupBarcodeData tagged with mType. An empty string still yields one empty element, so
        // the else branch runs only when the string is nothing but commas.
        mWaybillList = mStrWaybillNo.split(",");

        if (mWaybillList.length > 0) {
            for (int i = 0; i < mWaybillList.length; i++) {
                PickupBarcodeData picupBacodeData = new PickupBarcodeData();
                picupBacodeData.setBarcode(mWaybillList[i].trim());
                picupBacodeData.setState(mType);

                PickupNoList.add(picupBacodeData);
            }
        } else {
            PickupBarcodeData picupBacodeData = new PickupBarcodeData();
            picupBacodeData.setBarcode(mStrWaybillNo);
            picupBacodeData.setState(mType);
            PickupNoList.add(picupBacodeData);
        }

        String barcodeMsg = "";

        int songJangListSize = PickupNoList.size();
        Log.e("[PickupNO] " + "LEN ", String.valueOf(songJangListSize));
        for (int i = 0; i < songJangListSize; i++) {
            Log.e("[PickupNO] ", String.valueOf(i) + PickupNoList.get(i).getBarcode());

            // Joins the numbers with ", " for display; the first number goes in without a
            // separator because barcodeMsg still holds the initial empty literal.
            barcodeMsg += (barcodeMsg == "" ? PickupNoList.get(i).getBarcode() : ", " + PickupNoList.get(i).getBarcode());
        }

        TextView waybillNoTextView = (TextView) findViewById(R.id.waybill_no_textview);
        TextView senderTextView = (TextView) findViewById(R.id.sender_textview);
        TextView requestQtyTextView = (TextView) findViewById(R.id.request_qty_textview);

        mSaveButton = (Button) findViewById(R.id.sign_save_button);

        waybillNoTextView.setText(barcodeMsg);
        senderTextView.setText(strSenderName);
        requestQtyTextView.setText(strReqQty);

        // In CNRP mode the request quantity and sender name go to the parcel-quantity and
        // applicant rows instead, because the regular rows are hidden.
        if (mType.equals("CNRP")) {
            pickupParcelQtyTextview.setText(strReqQty);
            applicantTextview.setText(strSenderName);
        }

        setTitleText(strTitle, getResources().getColor(R.color.title_text), 18.0F);

        isRightLayoutShow();
        setTitleBackgroundImage(R.drawable.header);
        setRightRelativeLayout(R.layout.right_button);
        initViewsWithType(mType);

        Button closeButton = (Button) findViewById(R.id.close_button);

        // Runs after opID is loaded, because the query filters USER_INFO by that id.
        authYN_1 = getAuthYN();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonClick(v);
            }
        });
    }

    /**
     * Marks one pickup as signed (P3) in INTEGRATION_LIST, storing the quantity, the image paths,
     * the changing operator and a timestamp. The driver_memo column gets the comma-joined pickup
     * list shown on screen, not the memo field. The toast is built here but only shown later by
     * saveSign or duplAddrAlert. Each call replaces it, so after a loop only the last pickup's
     * result is displayed.
     */
    public void updateReceiverSign(String invoiceNo, String realQty, String imgPath) {

        String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String changeDataString = dateFormat.format(date);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(this.getApplicationContext());
        TextView pickupNo_SET = (TextView) findViewById(R.id.waybill_no_textview);

        ContentValues contentVal = new ContentValues();
        contentVal.put("stat", STAT_TYPE_FOR_PICKUP_SIGN);
        contentVal.put("real_qty", realQty);
        contentVal.put("img_path", imgPath);
        contentVal.put("chg_id", opId);
        contentVal.put("chg_dt", changeDataString);
        contentVal.put("driver_memo", pickupNo_SET.getText().toString());

        String message = " [ Pickup ] ";

        // No row updated: the pickup is not assigned to this driver
        if (dbHelper.update("INTEGRATION_LIST", contentVal, "partner_ref_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?", new String[]{invoiceNo, opId}) < 1) {
            message += " Not Assigned - Failed ";
        } else {
            message += " Pickup Done - Success ";
        }

        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);
    }

    /**
     * Warns about another open pickup at the same address; pressing OK shows the toast prepared by
     * updateReceiverSign and closes the screen.
     */
    public void duplAddrAlert(String msg) {

        new AlertDialog.Builder(this)
                .setMessage("There is a not processed pick-up request to the same address.\n(" + msg + ")")
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        toast.show();

                        finish();
                    }
                }).show();
    }

    /**
     * Logs every INTEGRATION_LIST row through the helper and closes the cursor even when the query
     * throws.
     */
    void dbTest() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(this.getApplicationContext());

        Cursor c = null;
        String sql = "SELECT * FROM INTEGRATION_LIST";

        try {
            GMKT_Log.i("get - All");
            c = dbHelper.get(sql);
            dbHelper.logCursorInfo(c);
        } catch (SQLException e) {
            GMKT_Log.e(e, "getList");
        } finally {
            if (c != null && !c.isClosed()) c.close();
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
     * The close button, the title right button and the back key all lead here, so leaving always
     * needs a confirmation. Confirming returns RESULT_CANCELED with saveSign=false on the
     * launching intent; the negative button only dismisses the dialog.
     */
    public void cancelSigning() {

        new AlertDialog.Builder(this)
                .setMessage(R.string.delivered_sign_cancel)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = getIntent();
                        intent.putExtra("saveSign", false);
                        setResult(RESULT_CANCELED, intent);

                        finish();
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    public void confirmSigning(boolean saveSign) {

        if (authYN_1.equals("N"))
            saveSign(saveSign);
        else
            saveServerUploadSign(saveSign);
    }

    /**
     * Local-only save path. Checks are made in this order: quantity present, quantity at least 1,
     * customer signature, collector signature. The first failure shows a toast and nothing is
     * written.
     */
    public void saveSign(boolean saveSign) {
        final int size = PickupNoList.size();

        Intent intent = getIntent();
        intent.putExtra("saveSign", saveSign);

        EditText qtyEditText = (EditText) findViewById(R.id.real_parcel_qty_text);
        String realQty = qtyEditText.getText().toString();

        // CNRP hides the quantity field, so the quantity is fixed at "1" before the checks run.
        if (mType.equals("CNRP")) {
            realQty = "1";
        }

        if (realQty.isEmpty()) {
            Toast.makeText(getApplicationContext(), " Real Parcels Qty input is required.", Toast.LENGTH_SHORT).show();

        } else if (Integer.parseInt(realQty) < 1) {
            Toast.makeText(getApplicationContext(), " Real Parcels Qty input is required.", Toast.LENGTH_SHORT).show();

        } else if (!signingView.getIsTouche()) {

            Toast.makeText(getApplicationContext(), " Customer Signature input is required.", Toast.LENGTH_SHORT).show();

        } else if (!collectorSigningView.getIsTouche()) {

            Toast.makeText(getApplicationContext(), " Collector Signature input is required.", Toast.LENGTH_SHORT).show();

        } else {
            ArrayList<String> imageFilePathList = new ArrayList<String>();
            if (saveSign) {
                // Each pickup number gets its own customer and collector PNG, stored as
                // "customerPath,collectorPath". The signImgPath extra is overwritten on each pass,
                // so it keeps only the last pair.
                for (int i = 0; i < size; i++) {
                    String saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), signingView, "");
                    String saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView, "collector");
                    String saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;
                    imageFilePathList.add(saveImgPath);
                    intent.putExtra("signImgPath", saveImgPath);
                }
            }
            setResult(RESULT_CANCELED, intent);

            // Reads imageFilePathList by index, so it relies on the capture loop above having
            // added one entry per pickup number.
            for (int i = 0; i < size; i++) {

                updateReceiverSign(PickupNoList.get(i).getBarcode(), realQty, imageFilePathList.get(i).toString());
            }

            // The dialog's OK button shows the toast and finishes; without a duplicate address the
            // screen does both at once.
            if (strDuplAddr != null && !strDuplAddr.isEmpty())
                duplAddrAlert(strDuplAddr);
            else {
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
        final Bitmap captureView = targetView.getDrawingCache();

        String imgDirName = "/QuickPickup";
        if (addDir.equals("collector")) {
            imgDirName = "/QuickCollector";
        }

        String dirPath = Environment.getExternalStorageDirectory().toString() + imgDirName;
        File dir = new File(dirPath);

        if (!dir.exists()) {
            dir.mkdir();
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
        type.equals("P");
    }

    /**
     * Upload save path. Unlike saveSign, CNRP skips the quantity checks entirely, so realQty goes
     * to the helper exactly as typed, even if empty.
     */
    public void saveServerUploadSign(boolean saveSign) {
        Intent intent = getIntent();
        intent.putExtra("saveSign", true);

        EditText qtyEditText = (EditText) findViewById(R.id.real_parcel_qty_text);
        String realQty = qtyEditText.getText().toString();

        if (!mType.equals("CNRP")) {
            if (realQty.isEmpty()) {
                Toast.makeText(getApplicationContext(), " Real Parcels Qty input is required.", Toast.LENGTH_SHORT).show();
                return;

            } else if (Integer.parseInt(realQty) < 1) {
                Toast.makeText(getApplicationContext(), " Real Parcels Qty input is required.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        if (!signingView.getIsTouche()) {

            Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();

        } else if (!collectorSigningView.getIsTouche()) {

            Toast.makeText(getApplicationContext(), " Collector Signature input is required.", Toast.LENGTH_SHORT).show();

        } else {
            EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);

            String driverMemo = "";
            if (memoEditText != null) {
                driverMemo = memoEditText.getText().toString();
            }

            // Require at least 10 MB of free internal storage
            if (MemoryStatus.getAvailableInternalMemorySize() != -1L && MemoryStatus.getAvailableInternalMemorySize() < (1024 * 1024 * 10)) {
                AlertShow("Please check your disk storage size");
            } else {
                // Coordinates stay 0.0 when no location helper has been assigned.
                double location_getLat = 0.0;
                double location_getLng = 0.0;

                if (location != null) {
                    location_getLat = location.getLat();
                    location_getLng = location.getLng();
                }

                ArrayList<String> imageFilePathList = new ArrayList<String>();
                HashMap<String, String> imageHashMap = new HashMap<String, String>();
                int size = PickupNoList.size();

                // Image paths are keyed by pickup number for the helper, so duplicate numbers in
                // the list collapse to one map entry.
                if (saveSign) {

                    for (int i = 0; i < size; i++) {
                        String saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), signingView, "");
                        String saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView, "collector");
                        String saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;
                        imageFilePathList.add(saveImgPath);
                        imageHashMap.put(PickupNoList.get(i).getBarcode(), saveImgPath);
                        intent.putExtra("signImgPath", saveImgPath);
                    }
                }

                        // The helper gets the pickup list, the path map, both signature views, the
                        // memo and the location. When it reports results, the screen returns
                        // RESULT_OK with home-navigation extras to its caller and finishes.
                        new ManualPickupUploadHelper.Builder(this, opID, officeCode, deviceID, PickupNoList, imageHashMap
                                , signingView, collectorSigningView, driverMemo, mReceiveType, mType, MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng,
                                realQty, STAT_TYPE_FOR_PICKUP_SIGN, "", "")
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
                                    public void onPostFailList(ArrayList failList) {

                                    }
                                }).build().excute();
            }
        }
    }

    /**
     * Warning dialog whose close button also finishes the activity, so the signing work is
     * dropped.
     */
    private void AlertShow(String msg) {
        AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(this);

        alert_internet_status.setTitle("Warning");
        alert_internet_status.setMessage(msg);
        alert_internet_status.setPositiveButton("close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                finish();
            }
        });
        alert_internet_status.show();
    }

    /**
     * Reads auth_1 for the current operator from USER_INFO, matching opId case-insensitively. The
     * default "Y" is returned when no row matches or when any exception is thrown, which sends
     * saves down the upload path.
     */
    public String getAuthYN() {
        String auth_1 = "Y";
        DatabaseHelper dbHelper = null;
        Cursor cursor = null;

        try {
            dbHelper = DatabaseHelper.getInstance(getApplicationContext());

            // Escape single quotes so the operator id cannot break out of the literal
            String escapedOpID = opID == null ? null : opID.replace("'", "''");
            cursor = dbHelper.get("SELECT auth_1, auth_2, auth_3, auth_4 FROM USER_INFO where opId='" + escapedOpID + "' COLLATE NOCASE");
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
}

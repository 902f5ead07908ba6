/*
 * Collects a customer signature and a collector signature for one or more pickup numbers, then
 * records the pickup either in the local database or through an upload helper. onCreate splits the
 * comma-separated "waybillNo" extra into PickupNoList, switches the visible fields between "CNRP"
 * and other types, and reads the user's auth_1 flag. The save button goes through confirmSigning:
 * an auth_1 of "N" runs saveSign, which updates INTEGRATION_LIST rows locally, and any other value
 * runs saveServerUploadSign, which hands everything to
 * ManualCollectMultipleOrdersPickupUploadHelper. Both paths first write both signature pads to PNG
 * files, one pair per pickup number. Failed uploads are kept in p3FailedArrayList for the
 * fail-list button.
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.util.qdrive.barcodescanner.FailListActivity;
import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.signer.helper.ManualCollectMultipleOrdersPickupUploadHelper;
import com.sytador.util.qdrive.signer.helper.ResultObject;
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
 * Fields are shared between onCreate, the two save paths and the fail-list button, so onCreate
 * must finish filling PickupNoList, opID and authYN_1 before any save can run correctly.
 */
public class SigningMultipleOrderPickupDoneActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {

    private static String STAT_TYPE_FOR_SIGN = "D4";
    /**
     * Status written to local rows in updateReceiverSign and passed to the upload helper for a
     * completed pickup signature.
     */
    private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3";
    SigningView signingView;
    SigningView collectorSigningView;

    Button mSaveButton;

    private static String RECEIVE_TYPE_SELF = "RC";
    private static String RECEIVE_TYPE_SUBSTITUTE = "AG";
    private static String RECEIVE_TYPE_OTHER = "ET";

    /**
     * A non-empty value makes saveSign show duplAddrAlert instead of finishing at once.
     */
    String strDuplAddr = "";
    String mStrWaybillNo = "";

    /**
     * No shown code reassigns this, and onCheckedChanged is empty, so uploads always send
     * RECEIVE_TYPE_SELF.
     */
    String mReceiveType = RECEIVE_TYPE_SELF;
    String mType = "";

    String opID = "";
    String officeCode = "";
    String deviceID = "";
    /**
     * Stays "Y" until getAuthYN runs in onCreate; only "N" selects the local save path.
     */
    String authYN_1 = "Y";
    String strReqQty = "";

    TextView infoTextView;
    TextView requestQtyTextview;
    EditText cnrBarcodeEditText;
    Button cnrBarcodeTextButton;
    TextView senderTextview;

    /**
     * Holds one entry per comma-separated pickup number, in input order; the save paths rely on
     * the image path list having the same indices.
     */
    ArrayList<PickupBarcodeData> PickupNoList;
    String[] mWaybillList;
    TextView pickupParcelQtyTextview;
    TextView applicantTextview;

    TextView trackingNoTitleTextview;
    TextView cnrPickupNoTitleTextview;
    TextView senderNoTitleTextview;
    TextView pickupParcelQtyTitleTextview;
    TextView applicantTitleTextview;
    TextView requestQtyTitleTextview;
    TextView failListButtonTextview;

    Toast toast;
    /**
     * Starts at 0, so the first upload sees a very large elapsed time and is never treated as a
     * repeated tap.
     */
    long lastCallTime = 0;
    long elapsedTime = 0;

    /**
     * Refilled by the upload helper's fail callback and read by onP3FailListButtonClick.
     */
    final ArrayList<ResultObject> p3FailedArrayList = new ArrayList<>();

    /**
     * Coordinates are read only when this is non-null; otherwise the upload sends 0 and 0.
     */
    public LocationHelper location;

    /**
     * Reads the intent extras, sets up the views for the given type, and builds the pickup list.
     * Only the close button is wired here, so the other buttons rely on their layout click
     * handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signing_multiple_orders_pickup);

        signingView = (SigningView) findViewById(R.id.signing_pickup_view);
        collectorSigningView = (SigningView) findViewById(R.id.signing_collector_view);

        String strTitle = getIntent().getStringExtra("title");
        String strSenderName = getIntent().getStringExtra("senderName");
        strReqQty = getIntent().getStringExtra("reqQty");
        strDuplAddr = getIntent().getStringExtra("duplAddr");
        mStrWaybillNo = getIntent().getStringExtra("waybillNo");
        mType = getIntent().getStringExtra("type");

        trackingNoTitleTextview = findViewById(R.id.waybill_no_title_textview);
        cnrPickupNoTitleTextview = findViewById(R.id.cnr_waybill_no_title_textview);
        senderNoTitleTextview = findViewById(R.id.sender_no_title_textview);
        pickupParcelQtyTitleTextview = findViewById(R.id.pickup_parcel_qty_title_textview);

        senderTextview = findViewById(R.id.sender_textview);
        pickupParcelQtyTextview = findViewById(R.id.pickup_parcel_qty_textview);
        requestQtyTitleTextview = findViewById(R.id.request_qty_title_textview);
        applicantTitleTextview = findViewById(R.id.applicant_title_textview);
        requestQtyTextview = findViewById(R.id.request_qty_textview);
        applicantTextview = findViewById(R.id.applicant_textview);
        failListButtonTextview = findViewById(R.id.p3_fail_list_button);

        // CNRP hides the real-parcel quantity input, the sender and the requested quantity. It
        // shows the CNR pickup title, the parcel quantity and the applicant instead.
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

        // These sign-in values feed the upload helper. opID must be set before getAuthYN runs
        // below.
        opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

        PickupNoList = new ArrayList<>();

        // For example, "A1, B2" becomes "A1" and " B2", and each is trimmed below. A string made
        // only of commas, such as ",,", splits to an empty array, and the else branch then stores
        // the raw string as a single entry.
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

        Log.e("[PickupNO] LEN ", String.valueOf(songJangListSize));

        for (int i = 0; i < songJangListSize; i++) {
            Log.e("[PickupNO] ", String.valueOf(i) + PickupNoList.get(i).getBarcode());
            // Builds display text such as "A1, B2"; updateReceiverSign later saves this same text
            // as driver_memo.
            barcodeMsg += (barcodeMsg == "" ? PickupNoList.get(i).getBarcode() : ", " + PickupNoList.get(i).getBarcode());
        }

        TextView waybillNoTextView = (TextView) findViewById(R.id.waybill_no_textview);

        TextView senderTextView = (TextView) findViewById(R.id.sender_textview);
        TextView requestQtyTextView = (TextView) findViewById(R.id.request_qty_textview);
        mSaveButton = (Button) findViewById(R.id.sign_save_button);

        waybillNoTextView.setText(barcodeMsg);
        senderTextView.setText(strSenderName);

        requestQtyTextView.setText(strReqQty);

        // CNRP reuses the reqQty and senderName extras for the parcel quantity and applicant
        // fields.
        if (mType.equals("CNRP")) {
            pickupParcelQtyTextview.setText(strReqQty);
            applicantTextview.setText(strSenderName);
        }

        setTitleText(strTitle, getResources().getColor(R.color.title_text), 18);
        isRightLayoutShow();
        setTitleBackgroundImage(R.drawable.header);
        setRightRelativeLayout(R.layout.right_button);

        initViewsWithType(mType);

        Button closeButton = (Button) findViewById(R.id.close_button);

        // Must run after opID is loaded, because the lookup filters USER_INFO by it.
        authYN_1 = getAuthYN();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonClick(v);
            }
        });
    }


    /**
     * Marks matching INTEGRATION_LIST rows as pickup-signed: partner_ref_no must equal invoiceNo
     * without regard to case, punchOut_stat must not be 'S', and reg_id must be the signed-in op.
     * It builds the result toast but does not show it. Each call replaces toast, so only the last
     * pickup's message is ever shown by saveSign or duplAddrAlert.
     */
    public void updateReceiverSign(String invoiceNo, String realQty, String imgPath) {

        String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String changeDataString = dateFormat.format(date);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
        TextView pickupNo_SET = (TextView) findViewById(R.id.waybill_no_textview);
        ContentValues contentVal = new ContentValues();

        contentVal.put("stat", STAT_TYPE_FOR_PICKUP_SIGN);
        contentVal.put("real_qty", realQty);
        contentVal.put("img_path", imgPath);
        contentVal.put("chg_id", opId);
        contentVal.put("chg_dt", changeDataString);

        // The stored memo is the joined text of every pickup number shown on screen, not just
        // invoiceNo.
        contentVal.put("driver_memo", pickupNo_SET.getText().toString());

        long retValue = 0;

        String message = " [ Pickup ] ";
        retValue = dbHelper.update("INTEGRATION_LIST", contentVal, "partner_ref_no=? COLLATE NOCASE " + "and " + "punchOut_stat <> 'S'" + " and reg_id = ?", new String[]{invoiceNo, opId});

        // A result under 1 means no row matched the filter, for example a pickup not assigned to
        // this op or already punched out with 'S'.
        if (retValue < 1) {
            message += " Not Assigned - Failed ";
        } else {
            message += " Pickup Done - Success ";
        }

        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);
    }

    /**
     * Reached only from saveSign after the rows are updated. OK shows the pending result toast and
     * then closes the screen.
     */
    public void duplAddrAlert(String msg) {
        new AlertDialog.Builder(this).setMessage("There is a not processed pick-up request to the same address.\n(" + msg + ")").setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                toast.show();
                finish();
            }
        }).show();
    }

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
            if (c != null && c.isClosed() == false) {
                c.close();
            }
        }
    }


    /**
     * The close button, the title's right button and the back key all reach the same confirmation
     * through cancelSigning.
     */
    public void onCancelButtonClick(View sender) {
        cancelSigning();
    }


    @Override
    public void onBackPressed() {
        cancelSigning();
    }

    /**
     * Only the OK choice leaves the screen; it returns RESULT_CANCELED with saveSign set to false.
     * Cancel just dismisses the dialog.
     */
    public void cancelSigning() {
        new AlertDialog.Builder(this).setMessage(R.string.delivered_sign_cancel).setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Intent intent = getIntent();
                intent.putExtra("saveSign", false);
                setResult(RESULT_CANCELED, intent);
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
     * Only an exact "N" goes to the local save. "Y", any other value, or the "Y" fallback from a
     * failed lookup goes to the server upload.
     */
    public void confirmSigning(boolean saveSign) {

        if (authYN_1.equals("N")) {
            saveSign(saveSign);
        } else {
            saveServerUploadSign(saveSign);
        }

    }

    /**
     * Checks run in this order: quantity, customer signature, then collector signature, and the
     * first failure shows its own toast. After that it writes the images, sets the result, updates
     * one row per pickup, and finishes or shows the duplicate-address alert.
     */
    public void saveSign(boolean saveSign) {

        int size = PickupNoList.size();

        Intent intent = getIntent();
        intent.putExtra("saveSign", saveSign);

        EditText qtyEditText = (EditText) findViewById(R.id.real_parcel_qty_text);
        String realQty = qtyEditText.getText().toString();

        // The quantity input is hidden for CNRP, so the quantity is fixed at "1" and the empty and
        // less-than-one checks always pass.
        if (mType.equals("CNRP")) {
            realQty = "1";
        }

        if (realQty.isEmpty()) {
            Toast.makeText(getApplicationContext(), " Real Parcels Qty input is required.", Toast.LENGTH_SHORT).show();
        } else if (Integer.parseInt(realQty) < 1) {
            Toast.makeText(getApplicationContext(), " Real Parcels Qty input is required.", Toast.LENGTH_SHORT).show();
        } else if (!signingView.getIsTouche()) {
            Toast.makeText(getApplicationContext(), " Customer Signature input is required.", Toast.LENGTH_SHORT).show();
        } else if (collectorSigningView.getIsTouche()) {
            ArrayList<String> imageFilePathList = new ArrayList<>();
            int i = 0;

            if (saveSign) {

                for (i = 0; i < size; i++) {
                    String saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), signingView, "");
                    String saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView, "collector");

                    String saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;

                    imageFilePathList.add(saveImgPath);

                    intent.putExtra("signImgPath", saveImgPath);

                }
            }

            // The same RESULT_CANCELED is sent on cancel. The caller must read the saveSign extra
            // to tell a save from a cancel.
            setResult(RESULT_CANCELED, intent);

            // Paths come from imageFilePathList at the same index as the pickup they were captured
            // for.
            for (i = 0; i < size; i++) {
                updateReceiverSign(PickupNoList.get(i).getBarcode(), realQty, imageFilePathList.get(i).toString());
            }

            // The toast shown here is the one built by the last updateReceiverSign call.
            if (strDuplAddr == null || strDuplAddr.isEmpty()) {
                toast.show();
                finish();
            } else {
                duplAddrAlert(strDuplAddr);
            }

        } else {
            Toast.makeText(getApplicationContext(), " Collector Signature input is required.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears only signingView; collectorSigningView is cleared by onCustommerClearButtonClick.
     */
    public void onClearButtonClick(View sender) {
        signingView.clearText();
    }

    public void onCustommerClearButtonClick(View sender) {
        collectorSigningView.clearText();
    }


    /**
     * The save button always asks for signature images to be written.
     */
    public void onSignSaveButtonClick(View sender) {
        confirmSigning(true);
    }

    private String captureSign(String signName, View targetView, String addDir) {
        targetView.buildDrawingCache();
        Bitmap captureView = targetView.getDrawingCache();
        FileOutputStream fos = null;

        String imgDirName = "/QuickPickup";

        if (addDir.equals("collector")) {
            imgDirName = "/QuickCollector";
        }

        String dirPath = Environment.getExternalStorageDirectory().toString() + imgDirName;

        File saveDir = new File(dirPath);

        if (!saveDir.exists()) {
            saveDir.mkdir();
        }

        String filePath = dirPath + "/" + signName + ".png";
        String saveAbsolutePath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + imgDirName + "/" + signName + ".png";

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


    /**
     * The title's right button acts as cancel and asks for confirmation.
     */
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
     * Sets the saveSign extra to true no matter what the argument is. It checks both pads, reads
     * an optional memo, and checks free storage. It then captures the images and starts the upload
     * unless the tap comes too soon after the previous one. The images are written before that
     * timing check, so a rejected repeat tap still rewrites the files.
     */
    public void saveServerUploadSign(boolean saveSign) {

        Intent intent = getIntent();
        intent.putExtra("saveSign", true);

        if (!signingView.getIsTouche()) {
            Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();

        } else if (!collectorSigningView.getIsTouche()) {
            Toast.makeText(getApplicationContext(), " Collector Signature input is required.", Toast.LENGTH_SHORT).show();
        } else {

            String driverMemo = "";
            // The memo field may not exist in this layout; in that case the memo stays "".
            EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
            if (memoEditText != null) {
                driverMemo = memoEditText.getText().toString();
            }

            // The limit is 1024 × 1024 × 10 = 10,485,760 bytes. A size of -1 is not compared, so
            // the upload continues, while for example 5,000,000 bytes opens the warning, whose
            // close button finishes the screen.
            if (MemoryStatus.getAvailableInternalMemorySize() != -1 && MemoryStatus.getAvailableInternalMemorySize() < (1024 * 1024 * 10)) {
                AlertShow("Please check your disk storage size");
            } else {

                double location_getLat = 0;
                double location_getLng = 0;

                if (location != null) {
                    location_getLat = location.getLat();
                    location_getLng = location.getLng();
                }

                ArrayList<String> imageFilePathList = new ArrayList<>();
                // Keyed by barcode, so repeated pickup numbers end up as a single map entry
                // holding the last paths.
                HashMap<String, String> imageHashMap = new HashMap<>();

                int size = PickupNoList.size();
                int i = 0;

                if (saveSign) {

                    for (i = 0; i < size; i++) {
                        String saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), signingView, "");
                        String saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView, "collector");

                        String saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;

                        imageFilePathList.add(saveImgPath);
                        imageHashMap.put(PickupNoList.get(i).getBarcode(), saveImgPath);

                        intent.putExtra("signImgPath", saveImgPath);
                    }

                }

                // lastCallTime is updated only after an upload is dispatched, so the window is
                // measured from the last dispatch, not from the last tap.
                elapsedTime = System.currentTimeMillis() - lastCallTime;

                // ignore repeated taps within 200 ms of the previous upload
                if (elapsedTime < 200) {
                    Log.d("eylee", String.valueOf(elapsedTime));
                    Log.e("eylee", "elapsedTime ::  " + String.valueOf(elapsedTime) + "★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★★");

                } else {

                    // The helper receives the pickup list, the image map, both pads, the memo, the
                    // location and the P3 status. Its listener decides whether the screen closes
                    // with RESULT_OK or stays open with a fail list.
                    new ManualCollectMultipleOrdersPickupUploadHelper.Builder(this, opID, officeCode, deviceID, PickupNoList, imageHashMap, signingView, collectorSigningView, driverMemo, mReceiveType, mType, MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng, strReqQty, STAT_TYPE_FOR_PICKUP_SIGN, "", "").setOnPickupUploadEventListener(new ManualCollectMultipleOrdersPickupUploadHelper.OnCollectMultipleOrdersPickupUploadEventListener() {
                        @Override
                        public void onPostResult(ArrayList<ResultObject> resultList) {

                            // A new Intent is used here, so the signImgPath and saveSign extras
                            // set on getIntent() are not returned on success.
                            Intent intent = new Intent();
                            intent.putExtra("Scan_id", "SigningActivity");
                            intent.putExtra("go_action", "home");
                            intent.putExtra("result", "OK");
                            setResult(RESULT_OK, intent);

                            finish();
                        }

                        @Override
                        public void onPostFailList(ArrayList<ResultObject> resultList, boolean isNagativeButton) {

                            // The screen stays open after a failure. Each failure callback
                            // replaces the earlier failed list rather than adding to it.
                            failListButtonTextview.setVisibility(View.VISIBLE);

                            p3FailedArrayList.clear();

                            StringBuilder result = new StringBuilder();

                            for (ResultObject resultObject : resultList) {
                                p3FailedArrayList.add(resultObject);

                                String pickupNo = resultObject.getPickup_no();
                                String failMsg = resultObject.getResultMsg();

                                // Results with an empty pickup number are still kept in
                                // p3FailedArrayList but left out of the text, which looks like
                                // "P1:timeout,P2:error,".
                                if (!TextUtils.isEmpty(pickupNo)) {
                                    result.append(pickupNo + ":" + failMsg + ",");
                                }
                            }

                            // When the helper reports its negative button, the fail list opens
                            // right away; otherwise the user opens it with the fail-list button.
                            if (isNagativeButton) {
                                Intent failIntent = new Intent(SigningMultipleOrderPickupDoneActivity.this, FailListActivity.class);
                                failIntent.putExtra("failList", result.toString());
                                startActivity(failIntent);
                            }
                        }
                    }).build().excute();

                    lastCallTime = System.currentTimeMillis();
                }
            }
        }
    }

    /**
     * The close button also finishes the activity, so a storage warning ends the signing screen.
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
     * Returns auth_1 from the first USER_INFO row whose opId matches opID without regard to case.
     * If there is no row, or any exception occurs, it returns the default "Y", which leads
     * confirmSigning to the server upload.
     */
    public String getAuthYN() {

        String auth_1 = "Y";

        try {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
            // escape quotes so the op id cannot break out of the SQL literal
            String safeOpId = opID == null ? null : opID.replace("'", "''");
            Cursor cursor = dbHelper.get("SELECT auth_1, auth_2, auth_3, auth_4 FROM USER_INFO where opId='" + safeOpId + "' COLLATE NOCASE");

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
     * Rebuilds the text from the last failure callback, using " : " between the number and the
     * message, for example "P1 : timeout,". With an empty list it only shows a toast.
     */
    public void onP3FailListButtonClick(View view) {

        StringBuilder result = new StringBuilder();

        if (p3FailedArrayList.size() >= 1) {
            for (ResultObject resultObject : p3FailedArrayList) {
                String pickupNo = resultObject.getPickup_no();
                String failMsg = resultObject.getResultMsg();

                if (!TextUtils.isEmpty(pickupNo)) {
                    result.append(pickupNo + " : " + failMsg + ",");
                }
            }

            Intent failIntent = new Intent(this, FailListActivity.class);
            failIntent.putExtra("failList", result.toString());
            startActivity(failIntent);

        } else {
            Toast.makeText(getApplicationContext(), "No Failed Result.", Toast.LENGTH_SHORT).show();
        }
    }

}

/*
 * Shows a pickup signing screen for the pickup numbers in the launching intent and records a real
 * parcel count and two signatures, one from the customer and one from the collector. onCreate
 * splits the comma-separated numbers into PickupNoList. Both save paths read that list.
 * confirmSigning picks the path from the auth_1 flag read out of USER_INFO. With "N", saveSign
 * writes signature PNGs, updates each PICKUP row to P3 and removes its INTEGRATION_LIST entry.
 * Otherwise saveServerUploadSign writes the same PNGs and passes everything to
 * ManualPickupUploadHelper, finishing with RESULT_OK when it reports results. Cancel, back and the
 * title's right button all go through a confirmation dialog.
 */
package com.sytador.util.qdrive.signer;

import android.app.AlertDialog;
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
 * Pickup 서명 화면 Activity
 */
public class PickupSigningActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {
    private static String STAT_TYPE_FOR_SIGN = "D4"; // 최종 상태
    /**
     * Status written to PICKUP.stat by updateReceiverSign and passed to the upload helper.
     */
    private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3"; //pickup signature 최종 상태

    private static String RECEIVE_TYPE_SELF = "RC";
    private static String RECEIVE_TYPE_SUBSTITUTE = "AG";
    private static String RECEIVE_TYPE_OTHER = "ET";

    SigningView b2cSigningView;
    SigningView collectorSigningView;
    TextView infoTextView;

    Button mSaveButton;

    /**
     * Address text from the "duplAddr" extra; when non-empty, the local save path shows a warning
     * dialog before finishing.
     */
    String strDuplAddr = "";
    /**
     * Raw comma-separated pickup numbers from the "waybillNo" extra.
     */
    String mStrWaybillNo = "";//pickup_no
    /**
     * Starts as RECEIVE_TYPE_SELF and is passed unchanged to the upload helper.
     */
    String mReceiveType = RECEIVE_TYPE_SELF;
    String mType = "";

    String opID = "";
    String officeCode = "";
    String deviceID = "";
    /**
     * Replaced in onCreate by getAuthYN; confirmSigning saves locally only when it equals "N".
     */
    String authYN_1 = "Y";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.signing_pickup);

        b2cSigningView = (SigningView) findViewById(R.id.signing_pickup_view);
        collectorSigningView = (SigningView) findViewById(R.id.signing_collector_view);

        String strTitle = getIntent().getStringExtra("title");
        String strSenderName = getIntent().getStringExtra("senderName"); // customer name
        String strReqQty = getIntent().getStringExtra("reqQty");
        strDuplAddr = getIntent().getStringExtra("duplAddr");

        // The extra must be present, because the value is split right after with no null check.
        mStrWaybillNo = getIntent().getStringExtra("waybillNo");
        mType = getIntent().getStringExtra("type");

        opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());


        PickupNoList = new ArrayList<PickupBarcodeData>();


        // Example: "A1, B2" splits to "A1" and " B2", and each is trimmed before it is stored. The
        // else branch runs only when split yields no elements, for input made only of commas such
        // as ",". That raw string then becomes the single barcode.
        mWaybillList = mStrWaybillNo.split(",");

        if ( mWaybillList.length > 0 ){
            for( int k = 0 ; k < mWaybillList.length ; k++ ){
                PickupBarcodeData picupBacodeData = new PickupBarcodeData();

                picupBacodeData.setBarcode(mWaybillList[k].trim());
                picupBacodeData.setState(mType);

                PickupNoList.add(picupBacodeData);
            }
        } else{
            PickupBarcodeData picupBacodeData = new PickupBarcodeData();
            picupBacodeData.setBarcode(mStrWaybillNo);
            picupBacodeData.setState(mType);

            PickupNoList.add(picupBacodeData);
        }


        // Joins the trimmed barcodes for display with ", " between them, so "A1,B2" shows as "A1,
        // B2". The first element gets no separator.
        String barcodeMsg = "";
        int songJangListSize = PickupNoList.size();

        Log.e("[PickupNO] LEN ", String.valueOf(songJangListSize) );

        for(int i=0 ; i < songJangListSize; i++){
            Log.e("[PickupNO] ", String.valueOf(i) + PickupNoList.get(i).getBarcode() );
            barcodeMsg = barcodeMsg +  (barcodeMsg == "" ?   PickupNoList.get(i).getBarcode() : ", " +    PickupNoList.get(i).getBarcode() )  ;
        }

        TextView waybillNoTextView = (TextView) findViewById(R.id.waybill_no_textview);
        TextView senderTextView = (TextView) findViewById(R.id.sender_textview);
        TextView requestQtyTextView = (TextView) findViewById(R.id.request_qty_textview);


        mSaveButton = (Button) findViewById(R.id.sign_save_button);


        // updateReceiverSign later reads this text back and stores it in driver_memo.
        waybillNoTextView.setText(barcodeMsg);
        senderTextView.setText(strSenderName); // customer name
        requestQtyTextView.setText(strReqQty);

        setTitleText(strTitle, getResources().getColor(R.color.title_text), 18);
        isRightLayoutShow();
        setTitleBackgroundImage(R.drawable.header);
        setRightRelativeLayout(R.layout.right_button);

        initViewsWithType(mType);

        Button closeButton = (Button) findViewById(R.id.close_button);
        // Must run after opID is set at the top of onCreate, because the USER_INFO lookup filters
        // on it.
        authYN_1  = getAuthYN();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonClick(v);
            }
        });
    }

    /**
     * Built by updateReceiverSign and shown later by saveSign or duplAddrAlert. It carries the
     * message from the last pickup updated.
     */
    Toast toast;
    /**
     * Sets the PICKUP row for invoiceNo to P3 along with quantity, image paths and change info. On
     * success it deletes the matching INTEGRATION_LIST row and dumps PICKUP to the log. It only
     * builds the result toast and leaves showing it to the caller.
     */
    public void updateReceiverSign(String invoiceNo, String realQty, String imgPath) {

        String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());

        // Local time with seconds on a 24-hour clock, stored as chg_dt.
        SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String changeDataString = simpleFormat.format(date);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
        TextView pickupNo_SET = (TextView) findViewById(R.id.waybill_no_textview);

        ContentValues contentVal = new ContentValues();
        contentVal.put("stat", STAT_TYPE_FOR_PICKUP_SIGN);
        contentVal.put("real_qty", realQty);
        contentVal.put("img_path", imgPath);
        contentVal.put("chg_id", opId);
        contentVal.put("chg_dt", changeDataString);
        // driver_memo receives the whole displayed, comma-joined pickup number list.
        contentVal.put("driver_memo", pickupNo_SET.getText().toString());


        String msg = " [ Pickup ] ";

        // The row matches case-insensitively on partner_ref_no, must belong to the signed-in
        // operator and must not have punchOut_stat 'S'. Zero updated rows counts as failure, and
        // nothing is deleted.
        if (dbHelper.update("PICKUP", contentVal, "partner_ref_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?",
                new String[]{invoiceNo, opId}) < 1) {

            msg += " Not Assigned - Failed ";

        }else{
            // sqlEscapeString quotes invoiceNo because it is placed into the raw where clause.
            dbHelper.delete("INTEGRATION_LIST", "invoice_no= " + DatabaseUtils.sqlEscapeString(invoiceNo) + " COLLATE NOCASE");

            msg += " Pickup Done - Success ";

            dbTest();
        }

        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);



    }

    /**
     * The OK button shows the toast prepared by updateReceiverSign and finishes. No result is set
     * here, so the one saveSign already set stays.
     */
    public void duplAddrAlert(String msg) {
        new AlertDialog.Builder(this).setMessage("There is a not processed pick-up request to the same address.\n(" + msg + ")")
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                        toast.show();

                        finish();
                    }
                })
                .show();
    }

    /**
     * Logs every PICKUP row through logCursorInfo. The finally block closes the cursor even if the
     * query throws.
     */
    void dbTest() {
        Cursor c = null;
        String sql = "SELECT * FROM PICKUP";

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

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
     * 서명 취소
     */
    public void cancelSigning() {
        // OK returns RESULT_CANCELED with saveSign=false and closes the screen. Cancel only
        // dismisses the dialog, so signing can continue.
        new AlertDialog.Builder(this).setMessage(R.string.delivered_sign_cancel)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = getIntent();
                        intent.putExtra("saveSign", false);

                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                })
                .setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * auth 값이 "N"이면 로컬 저장, 아니면 서버 업로드
     */
    public void confirmSigning(boolean saveSign) {


        // The comparison is exact and case-sensitive, so any other value, including the default
        // "Y", goes to server upload.
        if (authYN_1.equals("N"))
            saveSign(saveSign);
        else
            saveServerUploadSign(saveSign);
    }

    /**
     * mWaybillList holds the untrimmed split result. PickupNoList holds the trimmed barcodes, each
     * with state mType, in the same order.
     */
    String[] mWaybillList;
    ArrayList<PickupBarcodeData> PickupNoList;

    /**
     * 서명 저장 및 상태 업데이트
     */
    public void saveSign(boolean saveSign) {
        // Checks run in order: quantity present, quantity at least 1, customer signature, then
        // collector signature. The first check that fails shows a toast and returns before
        // anything is written.
        int size = PickupNoList.size();

        Intent intent = getIntent();
        intent.putExtra("saveSign", saveSign);

        EditText qtyEditText = (EditText) findViewById(R.id.real_parcel_qty_text);
        String realQty = qtyEditText.getText().toString();

        if(realQty.isEmpty()){
            Toast.makeText(getApplicationContext() , " Real Parcels Qty input is required." , Toast.LENGTH_SHORT).show();
            return;
        }

        // Integer.parseInt throws NumberFormatException for text that is not a plain integer, such
        // as "1.5".
        if (Integer.parseInt(realQty ) < 1){
            Toast.makeText(getApplicationContext() , " Real Parcels Qty input is required." , Toast.LENGTH_SHORT).show();
            return;
        }

        if (!b2cSigningView.getIsTouche()) {
            Toast.makeText(getApplicationContext() , " Customer Signature input is required." , Toast.LENGTH_SHORT).show();
            return;
        }

        if (!collectorSigningView.getIsTouche()) {
            Toast.makeText(getApplicationContext() , " Collector Signature input is required." , Toast.LENGTH_SHORT).show();
            return;
        }

        ArrayList<String> imageFilePathList = new ArrayList<String>();


        // The same two drawings are saved once per barcode, under that barcode's name. Each entry
        // pairs the customer and collector paths with a comma. The signImgPath extra ends up
        // holding the last barcode's pair.
        if (saveSign) {
            for (int i = 0; i < size; i++) {
                String saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), b2cSigningView, "");
                String saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView,  "collector");

                String saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;

                imageFilePathList.add(saveImgPath);
                intent.putExtra("signImgPath", saveImgPath);

            }
        }

        // Signer.onActivityResult reports RESULT_CANCELED to JavaScript as canceled:true, whatever
        // extras the intent carries.
        setResult(RESULT_CANCELED, intent);



        // Index k of imageFilePathList lines up with PickupNoList because both were filled in the
        // same loop order.
        for( int k = 0 ; k < size ; k++ ){
            updateReceiverSign(PickupNoList.get(k).getBarcode(),  realQty,  imageFilePathList.get(k).toString());
        }


        // With a duplicate address, the dialog shows the toast and finishes. Otherwise that
        // happens right away.
        if (strDuplAddr != null && !strDuplAddr.isEmpty()) {
            duplAddrAlert(strDuplAddr);

        } else {
            toast.show();
            finish();
        }
    }




    /**
     * 서명 초기화
     */
    public void onClearButtonClick(View sender) {
        // Clears the customer view; onCustommerClearButtonClick below clears the collector view.
        b2cSigningView.clearText();
    }

    public void onCustommerClearButtonClick(View sender) {
        collectorSigningView.clearText();
    }

    /**
     * Always passes true, so both save paths capture the signature images.
     */
    public void onSignSaveButtonClick(View sender) {
        confirmSigning(true);
    }


    /**
     * 서명을 png파일로 저장
     *
     * @param invoiceNo - png파일명
     * @param view      - 서명이 된 View
     * @param addDir    - "collector"이면 /QuickCollector, 아니면 /QuickPickup 에 저장
     */
    private String captureSign(String invoiceNo, View view, String addDir) {

        // Builds the drawing cache first so getDrawingCache returns a bitmap of what is on screen.
        view.buildDrawingCache();
        Bitmap captureView = view.getDrawingCache();

        String strFileName = "/QuickPickup";

        if(addDir.equals("collector")){
            strFileName = "/QuickCollector";
        }

        String fileName = Environment.getExternalStorageDirectory().toString() + strFileName;

        File folder = new File(fileName);
        if (!folder.exists()) {
            // mkdir creates only the last directory level, directly under external storage.
            folder.mkdir();
        }

        fileName = fileName + "/" + invoiceNo + ".png";
        String saveAbsolutePath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +strFileName+ "/"+ invoiceNo + ".png";

        FileOutputStream fos;
        try {

            fos = new FileOutputStream(fileName);
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            captureView.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();


        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        // When the image could not be written, "" is returned instead of the path.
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
        if (type.equals("P")) { }
    }


    /**
     * When null, saveServerUploadSign sends 0 for both coordinates.
     */
    public LocationHelper location;



    /**
     * Runs the same quantity and signature checks as saveSign, then a free-space check. It puts
     * saveSign=true on the intent whatever the parameter is.
     */
    public void saveServerUploadSign(boolean saveSign) {


        Intent intent = getIntent();
        intent.putExtra("saveSign", true);

        EditText qtyEditText = (EditText) findViewById(R.id.real_parcel_qty_text);
        String realQty = qtyEditText.getText().toString();

        if(realQty.isEmpty() ){
            Toast.makeText(getApplicationContext() , " Real Parcels Qty input is required." , Toast.LENGTH_SHORT).show();
            return;
        }

        if ( (Integer.parseInt(realQty) < 1) ){
            Toast.makeText(getApplicationContext() , " Real Parcels Qty input is required." , Toast.LENGTH_SHORT).show();
            return;
        }

        if (!b2cSigningView.getIsTouche()) {
            Toast.makeText(getApplicationContext() , " Signature input is required." , Toast.LENGTH_SHORT).show();
            return;
        }

        if (!collectorSigningView.getIsTouche()) {
            Toast.makeText(getApplicationContext() , " Collector Signature input is required." , Toast.LENGTH_SHORT).show();
            return;
        }

        EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
        String driverMemo = "";
        // The memo is optional; if the layout has no such field, an empty string is sent.
        if(memoEditText!=null)
            driverMemo = memoEditText.getText().toString();

        long freesize = MemoryStatus.getAvailableInternalMemorySize();
        // 10*1024*1024 is 10,485,760 bytes. Below that the warning dialog closes the screen, and
        // -1 is let through.
        if(freesize!=-1 && freesize < 10*1024*1024 ){
            AlertShow("Please check your disk storage size");
            return;
        }

        double location_getLat = 0;
        double location_getLng = 0;

        if (location != null) {
            location_getLat = location.getLat();
            location_getLng = location.getLng();
        }

        ArrayList<String> imageFilePathList = new ArrayList<String>();
        // Maps each barcode to its "customer,collector" path pair. A repeated barcode keeps only
        // the last pair.
        HashMap<String, String> imageHashMap = new HashMap<String, String>();

        int size = PickupNoList.size();

        if (saveSign) {
            for(int i = 0; i < size; i ++){
                String saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), b2cSigningView, "");
                String saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView,  "collector");

                String saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;

                imageFilePathList.add(saveImgPath);
                imageHashMap.put(PickupNoList.get(i).getBarcode(), saveImgPath);
                intent.putExtra("signImgPath", saveImgPath);
            }
        }

        // The builder gets the full batch: operator identity, barcodes, image map, both signing
        // views, memo, receive type, quantity, coordinates and the P3 status. Free space is
        // queried again here.
        new ManualPickupUploadHelper.Builder(this, opID, officeCode, deviceID, PickupNoList, imageHashMap, b2cSigningView, collectorSigningView, driverMemo, mReceiveType, mType, MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng, realQty, STAT_TYPE_FOR_PICKUP_SIGN , "" , "").setOnPickupUploadEventListener(new OnPickupUploadEventListener() {
            @Override
            public void onPostResult(ArrayList<Integer> resultList) {

                // A fresh intent is returned, so the saveSign and signImgPath extras put on
                // getIntent() do not reach the caller.
                Intent intentResult = new Intent();

                intentResult.putExtra("Scan_id", "SigningActivity");
                intentResult.putExtra("go_action", "home");
                intentResult.putExtra("result", "OK");

                setResult(RESULT_OK, intentResult);
                finish();
            }

            @Override
            public void onPostFailList(ArrayList lstFail) {

            }
        }).build().excute();


    }

    /**
     * Closing the dialog also finishes the activity, without setting a result.
     */
    private void AlertShow(String strMsg){
        AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(this);
        alert_internet_status.setTitle("Warning");
        alert_internet_status.setMessage(strMsg);
        alert_internet_status.setPositiveButton("close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        alert_internet_status.show();
    }

    // USER_INFO 의 auth_1 값을 가져온다. 기본값 "Y"
    public String getAuthYN(){
        String auth_1 = "Y";

        try {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

            // The operator id is escaped with sqlEscapeString and matched case-insensitively. Only
            // auth_1 is read.
            Cursor cursor = dbHelper.get("SELECT auth_1, auth_2, auth_3, auth_4 FROM USER_INFO where opId="+ DatabaseUtils.sqlEscapeString(opID)+" COLLATE NOCASE");
            if (cursor.moveToFirst()) {
                auth_1 = cursor.getString(cursor.getColumnIndexOrThrow("auth_1"));
            }

            if(cursor != null)
                cursor.close();

        }catch(Exception e){}
        return auth_1;
    }
}

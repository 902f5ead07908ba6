/*
 * Records a failed pickup for one or more waybills. onCreate splits the comma-separated waybillNo
 * extra into PickupBarcodeData entries and lists them. It also wires a failure-reason spinner and
 * a retry-date picker limited to tomorrow through seven days ahead. Saving goes through
 * confirmSigning, which picks a path from the auth_1 value read from USER_INFO for the signed-in
 * operator: with "N" each waybill's local PICKUP row is marked PF with the reason code, memo and
 * retry date, and its INTEGRATION_LIST row is removed; otherwise ManualPickupUploadHelper uploads
 * the same data and the activity finishes with RESULT_OK. The close button, back and the title's
 * right button all lead to one confirmation dialog that finishes with RESULT_CANCELED.
 */
package com.sytador.util.qdrive.signer;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class FailSigningActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Status codes; STAT_TYPE_FOR_PICKUP_FAIL is the only one written here, both into the local
     * PICKUP row and into the upload.
     */
    private static String STAT_TYPE_FOR_SIGN = "D4";
    private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3";
    private static String STAT_TYPE_FOR_PICKUP_CANCEL = "PX";
    private static String STAT_TYPE_FOR_PICKUP_FAIL = "PF";

    /**
     * Receiver types; mReceiveType starts as RECEIVE_TYPE_SELF and is passed as it stands to the
     * upload helper.
     */
    private static String RECEIVE_TYPE_SELF = "RC";
    private static String RECEIVE_TYPE_SUBSTITUTE = "AG";
    private static String RECEIVE_TYPE_OTHER = "ET";

    SigningView signingView;
    SigningView collectorSigningView;
    Button mSaveButton;

    /**
     * One entry per waybill parsed from the waybillNo extra, each tagged with the type extra as
     * its state; both save paths walk this list.
     */
    ArrayList<PickupBarcodeData> PickupNoList;

    TextView infoTextView;

    /**
     * Set when the caller reports another unprocessed pickup at the same address; after a local
     * save a non-empty value makes duplAddrAlert run before finishing.
     */
    String strDuplAddr = "";

    /**
     * Built by updateReceiverSign and shown later by saveSign or duplAddrAlert, so it carries the
     * message for the last waybill updated.
     */
    Toast toast;
    DatePickerDialog.OnDateSetListener dateListener;
    DatePicker datePicker;
    /**
     * Holds the proposed retry date; starts at tomorrow and keeps each date the picker sets,
     * whether or not the listener accepts it.
     */
    Calendar myCalendar;
    Spinner spin;

    /**
     * Indexed by spinner position in updateReceiverSign and saveServerUploadSign. Keep it aligned
     * with R.array.fail_signing_reason_array.
     */
    String[] failReasonCode = {"NO", "WA"};

    public LocationHelper location;

    Button mSelectReason;
    Button mNextPickupDate;

    String[] mWaybillList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pickup_fail);

        String strTitle = getIntent().getStringExtra("title");
        String strSenderName = getIntent().getStringExtra("senderName");
        String strReqQty = getIntent().getStringExtra("reqQty");
        strDuplAddr = getIntent().getStringExtra("duplAddr");

        // These must be read before getAuthYN runs below, since it queries USER_INFO by opID.
        opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

        Log.d("strDuplAddr", String.valueOf(strDuplAddr));
        mStrWaybillNo = getIntent().getStringExtra("waybillNo");
        mType = getIntent().getStringExtra("type");

        PickupNoList = new ArrayList<PickupBarcodeData>();
        // Example: "A1, B2" splits into "A1" and " B2", which the loop stores trimmed as "A1" and
        // "B2".
        mWaybillList = mStrWaybillNo.split(",");
        int i;
        if (mWaybillList.length > 0) {
            PickupBarcodeData failBacodeData;

            for (i = 0; i < mWaybillList.length; i++) {
                failBacodeData = new PickupBarcodeData();
                failBacodeData.setBarcode(mWaybillList[i].trim());
                failBacodeData.setState(mType);
                PickupNoList.add(failBacodeData);
            }
        } else {
            PickupBarcodeData failBacodeData;

            failBacodeData = new PickupBarcodeData();
            failBacodeData.setBarcode(mStrWaybillNo);
            failBacodeData.setState(mType);
            PickupNoList.add(failBacodeData);
        }

        String barcodeMsg = "";
        int songJangListSize = PickupNoList.size();
        Log.e("[PickupNO] LEN ", String.valueOf(songJangListSize));

        // Joins the barcodes for display, prefixing all but the first with a comma and a space, so
        // the example above is shown as "A1, B2".
        for (i = 0; i < songJangListSize; i++) {
            Log.e("[PickupNO] ", String.valueOf(i) + PickupNoList.get(i).getBarcode());
            barcodeMsg += (barcodeMsg == "" ? PickupNoList.get(i).getBarcode() : ", " + PickupNoList.get(i).getBarcode());
        }

        TextView waybillNoTextView = (TextView) findViewById(R.id.waybill_no_textview);
        TextView senderTextView = (TextView) findViewById(R.id.sender_textview);
        TextView requestQtyTextView = (TextView) findViewById(R.id.request_qty_textview);
        mSaveButton = (Button) findViewById(R.id.sign_save_button);

        //next-pickup-date
        mNextPickupDate = (Button) findViewById(R.id.btn_next_pickup_date);
        // Read once here; confirmSigning chooses between the local and server save paths from this
        // cached value.
        authYN_1 = getAuthYN();

        datePicker = new DatePicker(this);
        myCalendar = Calendar.getInstance();
        // Starts the picker on tomorrow, the earliest date the listener accepts.
        myCalendar.add(Calendar.DAY_OF_MONTH, 1);
        dateListener = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth)
            {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The chosen date must lie within one week from today
                Calendar maxDay = Calendar.getInstance();
                maxDay.add(Calendar.DAY_OF_MONTH, 7);

                // Whole days from the chosen date up to a week from now, rounded down. myCalendar
                // keeps the time of day from screen creation, slightly earlier than maxDay, so
                // tomorrow gives 6, a week ahead gives 0, today gives 7 and eight days ahead gives -1.
                long diff = Math.floorDiv(maxDay.getTimeInMillis() - myCalendar.getTimeInMillis(), 24 * 60 * 60 * 1000);
                int date = (int) diff;

                Log.d("diff", Integer.toString(date));

                // Negative means more than seven days ahead, and above 6 means today or earlier.
                // Either way the toast explains the window and performClick reopens the picker,
                // now positioned on the rejected date because myCalendar already holds it. Only 0
                // to 6, tomorrow through seven days ahead, reaches updateLabel.
                if (date < 0) {
                    Toast calToast = Toast.makeText(FailSigningActivity.this, "Please choose the date from tomorrow within one week(7 days).", Toast.LENGTH_SHORT);
                    calToast.setGravity(Gravity.CENTER, 0, 10);
                    calToast.show();

                    mNextPickupDate.performClick();
                } else if (date > 6) {
                    Toast calToast = Toast.makeText(FailSigningActivity.this, "Please choose the date from tomorrow within one week(7 days).", Toast.LENGTH_SHORT);
                    calToast.setGravity(Gravity.CENTER, 0, 10);
                    calToast.show();

                    mNextPickupDate.performClick();

                } else {
                    updateLabel();
                }
            }
        };

        // Each click opens a fresh dialog seeded from myCalendar, so it opens on the last date
        // chosen.
        mNextPickupDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(FailSigningActivity.this, dateListener,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)
                ).show();
            }
        });

        // spinner
        spin = (Spinner) findViewById(R.id.spinner_fail);
        ArrayAdapter<CharSequence> spin_adapter = ArrayAdapter.createFromResource(this,
                R.array.fail_signing_reason_array, android.R.layout.simple_spinner_item);

        spin_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(spin_adapter);
        spin.setPrompt("Failed reason");

        mSelectReason = (Button) findViewById(R.id.btn_fail_reason);
        // The spinner is hidden and only its dropdown is used; this button opens it, and the
        // selection listener writes the chosen label back onto the button.
        mSelectReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin.setVisibility(Spinner.INVISIBLE);
                spin.performClick();
            }
        });

        spin.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(
                            AdapterView<?> parentView, View view, int position, long id) {
                        String selected_text = parentView.getItemAtPosition(position)
                                .toString();

                        //Spinner-color
                        mSelectReason.setTextColor(parentView.getResources().getColor(R.color.sign_info_value_text));
                        // The button text doubles as selection state: both save methods treat the
                        // fail_reason_text placeholder as no reason chosen.
                        mSelectReason.setText(selected_text);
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

    //next-pickup-date
    private void updateLabel() {
        // Writes myCalendar as yyyy-MM-dd onto the date button, with Locale.US fixing the digits.
        // That text is what both save paths send as the retry date. Once it no longer equals the
        // next_pickup_date placeholder, they treat a date as picked.
        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        mNextPickupDate.setTextColor(getResources().getColor(R.color.sign_info_value_text));
        mNextPickupDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Marks one waybill's local PICKUP row as failed and prepares the result toast without showing
     * it. The match ignores case on partner_ref_no, skips rows whose punchOut_stat is 'S' and
     * requires reg_id to be the signed-in operator.
     */
    public void updateReceiverSign(String invoiceNo, String memo) {
        String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());

        // The change time is stamped in the device's default time zone and locale as yyyy-MM-dd
        // HH:mm:ss.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String changeDataString = dateFormat.format(date);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

        // The spinner position indexes failReasonCode directly. fail_signing_reason_array must list its
        // entries in the same order and have no more entries than this array.
        String fail_code = failReasonCode[spin.getSelectedItemPosition()].toString();

        ContentValues contentVal = new ContentValues();
        contentVal.put("stat", STAT_TYPE_FOR_PICKUP_FAIL);
        contentVal.put("chg_id", opId);
        contentVal.put("chg_dt", changeDataString);
        // A failed pickup is stored with a collected quantity of zero.
        contentVal.put("real_qty", "0");
        contentVal.put("fail_reason", fail_code);
        contentVal.put("driver_memo", memo);
        // The retry date comes from the button label set by updateLabel.
        contentVal.put("retry_dt", mNextPickupDate.getText().toString());

        Log.d("cancel msg", spin.getSelectedItem().toString());

        int result = 0;

        String msg = " [ Pickup ] ";

        String sql = "partner_ref_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?";
        result = dbHelper.update("PICKUP", contentVal, sql, new String[]{invoiceNo, opId});
        // update returns the number of rows changed; zero means no matching row for this operator,
        // and then the INTEGRATION_LIST entry is left in place.
        if (result < 1) {
            msg = msg + " Not Assigned - Failed ";
        } else {
            // Single quotes are doubled so the invoice number can sit inside the SQL literal; for
            // example O'B becomes O''B.
            dbHelper.delete("INTEGRATION_LIST", "invoice_no= '" + invoiceNo.replace("'", "''") + "' COLLATE NOCASE");
            msg = msg + " Pickup Fail - Success ";
            // Dumps the whole PICKUP table to the log after each successful update.
            dbTest();
        }
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);

    }

    /**
     * Shown after a local save when strDuplAddr is set; the pending result toast and finish() wait
     * until OK is tapped.
     */
    public void duplAddrAlert(String msg) {
        new AlertDialog.Builder(FailSigningActivity.this).setMessage("There is a not processed pick-up request to the same address.\n(" + msg + ")").setPositiveButton(

                R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toast.show();
                        finish();
                    }
                }

        ).show();
    }

    /**
     * Reads every PICKUP row and passes the cursor to logCursorInfo. The cursor is closed in
     * finally even when the query throws SQLException, which is only logged.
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
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    public void onCancelButtonClick(View sender) {
        cancelSigning();
    }

    /**
     * Back does not leave directly; it goes through the same confirmation as the close button.
     */
    @Override
    public void onBackPressed() {
        cancelSigning();
    }

    /**
     * OK puts saveSign false on the launching intent, returns RESULT_CANCELED and finishes; Cancel
     * only dismisses the dialog and leaves the screen as it was.
     */
    public void cancelSigning() {
        new AlertDialog.Builder(FailSigningActivity.this).setMessage(R.string.delivered_sign_cancel).setPositiveButton(

                R.string.button_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = getIntent();
                        intent.putExtra("saveSign", false);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                }

        ).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                return;
            }
        }).show();
    }

    String mStrWaybillNo = "";
    String mReceiveType = RECEIVE_TYPE_SELF;
    String mType = "";
    String opID = "";
    String officeCode = "";
    String deviceID = "";

    /**
     * Starts as "Y", which selects the server upload path, and is replaced in onCreate by the
     * value from USER_INFO.
     */
    String authYN_1 = "Y";

    /**
     * Returns auth_1 for the current opID from USER_INFO, matching case-insensitively. When there
     * is no row, or any exception is thrown, the default "Y" is returned.
     */
    public String getAuthYN() {
        String auth_1 = "Y";
        try {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
            Cursor cursor = dbHelper.get("SELECT auth_1, auth_2, auth_3, auth_4 " + "FROM USER_INFO where opId='"
                    + opID.replace("'", "''") + "' COLLATE NOCASE");

            if (cursor.moveToFirst())
                auth_1 = cursor.getString(cursor.getColumnIndexOrThrow("auth_1"));

            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
        }
        return auth_1;
    }
    /**
     * Only an exact "N" chooses the local-database save; any other value, including the default,
     * uploads through ManualPickupUploadHelper.
     */
    public void confirmSigning(boolean saveSign) {
        if (authYN_1.equals("N")) {

            saveSign(saveSign);
        } else {

            saveServerUploadSign(saveSign);
        }
    }

    /**
     * Local save. It requires a reason and a retry date, each judged by whether its button still
     * shows placeholder text, then updates every waybill in PickupNoList.
     */
    public void saveSign(boolean saveSign){

        int size = PickupNoList.size();

        Intent intent = getIntent();

        if(mSelectReason.getText().equals(getString(R.string.fail_reason_text))){
            Toast.makeText(getApplicationContext(), "You must select the 'Pickup Failed Reason'.", Toast.LENGTH_SHORT).show();
        }else if(!mNextPickupDate.getText().equals(getString(R.string.next_pickup_date))){
            // This path reports RESULT_CANCELED to the caller, using the launching intent.
            setResult(RESULT_CANCELED, intent);
            EditText memoEditText = (EditText) findViewById(R.id.fail_memo_edit_text);
            String driverMemo = memoEditText.getText().toString();

            for (int i = 0; i < size; i++) {
                updateReceiverSign(PickupNoList.get(i).getBarcode()
                        , driverMemo);
            }
            // With a duplicate-address note, the alert shows the toast and finishes on OK;
            // otherwise both happen here. The toast holds the message for the last waybill in the
            // list.
            if (strDuplAddr != null && !strDuplAddr.isEmpty()) {
                duplAddrAlert(strDuplAddr);
            } else {
                toast.show();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), "You must select the 'Pickup Re-try Date'.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Server save. It runs the same two checks as saveSign, in the same order, then hands every
     * waybill to ManualPickupUploadHelper with status PF, the reason code and the retry date.
     */
    public void saveServerUploadSign(boolean saveSign){
        Intent intent = getIntent();
        intent.putExtra("saveSign", true);

        if(mSelectReason.getText().equals(getString(R.string.fail_reason_text))){
            Toast.makeText(getApplicationContext(), "You must select the 'Pickup Failed Reason'.", Toast.LENGTH_SHORT).show();
        }else if(mNextPickupDate.getText().equals(getString(R.string.next_pickup_date))){
            Toast.makeText(getApplicationContext(), "You must select the 'Pickup Re-try Date'.", Toast.LENGTH_SHORT).show();
        } else {

            //memo
            EditText memoEditText = (EditText) findViewById(R.id.fail_memo_edit_text);
            String driverMemo = "";

            // If the memo view is not found, the memo stays empty.
            if (memoEditText != null) {
                driverMemo = memoEditText.getText().toString();
            }

            String retry_day = mNextPickupDate.getText().toString();
            String realQty = "0";

            double location_getLat = 0.0;
            double location_getLng = 0.0;
            // Coordinates fall back to 0.0, 0.0 when no LocationHelper is set.
            if (location != null) {
                location_getLat = location.getLat();
                location_getLng = location.getLng();
            }

            // Passed as null, so this upload carries no image map.
            HashMap imageHashMap = null;
            String fail_code = failReasonCode[spin.getSelectedItemPosition()].toString();

            new ManualPickupUploadHelper.Builder(
                    this, opID, officeCode, deviceID, PickupNoList
                    , imageHashMap, signingView, collectorSigningView, driverMemo, mReceiveType, mType
                    , MemoryStatus.getAvailableInternalMemorySize()
                    , location_getLat, location_getLng, realQty, STAT_TYPE_FOR_PICKUP_FAIL, fail_code, retry_day)

                    .setOnPickupUploadEventListener(new OnPickupUploadEventListener() {
                        // Any result list ends the screen with RESULT_OK and a new intent telling
                        // the caller to go home; the list contents are not inspected.
                        @Override
                        public void onPostResult(ArrayList<Integer> result) {
                            Intent intent = new Intent();
                            intent.putExtra("Scan_id", "SigningActivity");
                            intent.putExtra("go_action", "home");
                            intent.putExtra("result", "OK");

                            setResult(RESULT_OK, intent);

                            finish();
                        }

                        @Override
                        public void onPostFailList(ArrayList result) {
                        }
                    })
                    .build()
                    .excute();
        }
    }

    /**
     * Clears the receiver signature view.
     */
    public void onClearButtonClick(View sender) {
        signingView.clearText();
    }

    /**
     * Clears the collector signature view.
     */
    public void onCustommerClearButtonClick(View sender) {
        collectorSigningView.clearText();
    }

    /**
     * Save always passes true; confirmSigning picks the local or server path from authYN_1.
     */
    public void onSignSaveButtonClick(View sender) {
        confirmSigning(true);
    }

    @Override
    public void onTitleLogoClick(View view) {
    }

    /**
     * The title's right button acts as cancel and leads to the same confirmation dialog.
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
        boolean isPickup = false;
        if (type.equals("P")) {
            isPickup = true;
        }
    }
}

/*
 * Records a failed pickup for one or more waybill numbers that arrive comma-separated in the
 * launching Intent. onCreate turns them into PickupBarcodeData entries and wires a retry-date
 * picker (tomorrow through seven days ahead, no Sundays, no dates found in REST_DAYS) and a reason
 * spinner whose positions index failReasonCode. Saving goes through confirmSigning. An auth_1
 * value of "N" updates INTEGRATION_LIST locally; any other value hands everything to
 * ManualPickupUploadHelper and finishes with RESULT_OK when it reports results. Close, back and
 * the title's right button all ask for confirmation before finishing with RESULT_CANCELED.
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

/**
 * The RadioGroup listener is declared, but its onCheckedChanged handler is empty, so checking a
 * radio button changes nothing here.
 */
public class SigningPickupFailedActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Status codes for INTEGRATION_LIST and the upload; both save paths write the PF value below.
     */
    private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3";
    private static String STAT_TYPE_FOR_PICKUP_CANCEL = "PX";
    private static String STAT_TYPE_FOR_PICKUP_FAIL = "PF";

    /**
     * Receive-type codes; mReceiveType starts at RC and nothing in this class changes it before it
     * is passed to the upload builder.
     */
    private static String RECEIVE_TYPE_SELF = "RC";
    private static String RECEIVE_TYPE_SUBSTITUTE = "AG";
    private static String RECEIVE_TYPE_OTHER = "ET";

    /**
     * Signature views handed to the upload builder and cleared by the two clear-button handlers.
     */
    SigningView signingView;
    SigningView collectorSigningView;
    TextView infoTextView;
    /**
     * Set by updateReceiverSign and shown only after the local save loop, so it carries the
     * message from the last waybill processed.
     */
    Toast toast;

    /**
     * Validates each picked retry date and writes it to the button label only when every check
     * passes.
     */
    DatePickerDialog.OnDateSetListener dateListener;
    DatePicker datePicker;

    /**
     * Holds both the dialog's starting date and the picked date; starts one day ahead at the
     * screen's creation time of day.
     */
    Calendar myCalendar;
    Button mNextPickupDate;
    Button mSaveButton;
    Button mSelectReason;

    Spinner spin;

    /**
     * Public and not assigned in this class; while it stays null the upload sends 0.0 for both
     * latitude and longitude.
     */
    public LocationHelper location;

    private static String STAT_TYPE_FOR_SIGN = "D4";

    ArrayList<PickupBarcodeData> PickupNoList;

    /**
     * Indexed by spinner position, so its order must match R.array.fail_reason_array; the last
     * entry (ET) is the reason that demands a memo.
     */
    String[] failReasonCode = {"WA", "WP", "NA", "NO", "NR", "NQ", "ET"};

    /**
     * Optional Intent extra; when non-empty, the local save path shows a duplicate-address alert
     * before finishing.
     */
    String strDuplAddr = "";
    String mStrWaybillNo = "";
    String mReceiveType = RECEIVE_TYPE_SELF;

    String mType = "";
    String opID = "";
    String officeCode = "";
    String deviceID = "";

    String[] mWaybillList;
    /**
     * Upload-authority flag; onCreate replaces this default with the USER_INFO value.
     */
    String authYN_1 = "Y";

    /**
     * Called when the activity is first created.
     */

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pickup_fail);

        String strTitle = getIntent().getStringExtra("title");
        String strSenderName = getIntent().getStringExtra("senderName");
        String strReqQty = getIntent().getStringExtra("reqQty");
        strDuplAddr = getIntent().getStringExtra("duplAddr");

        opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

        // waybillNo must be present, because split is called on it directly.
        mStrWaybillNo = getIntent().getStringExtra("waybillNo");
        mType = getIntent().getStringExtra("type");
        PickupNoList = new ArrayList<>();
        mWaybillList = mStrWaybillNo.split(",");

        // split drops trailing empty strings, so a value made only of commas gives an empty array
        // and the else branch keeps the raw string as a single entry; "A1, B2" gives the trimmed
        // barcodes A1 and B2.
        if (mWaybillList.length > 0) {
            for (int i = 0; i < mWaybillList.length; i++) {
                PickupBarcodeData failBacodeData = new PickupBarcodeData();
                failBacodeData.setBarcode(mWaybillList[i].trim());
                failBacodeData.setState(mType);
                PickupNoList.add(failBacodeData);
            }
        } else {
            PickupBarcodeData failBacodeData = new PickupBarcodeData();
            failBacodeData.setBarcode(mStrWaybillNo);
            failBacodeData.setState(mType);
            PickupNoList.add(failBacodeData);
        }

        String barcodeMsg = "";
        int songJangListSize = PickupNoList.size();
        Log.e("[PickupNO] LEN ", String.valueOf(songJangListSize));

        for (int i = 0; i < songJangListSize; i++) {
            Log.e("[PickupNO] ", String.valueOf(i) + PickupNoList.get(i).getBarcode());
            // Joins the barcodes for display with ", " between them, e.g. A1 and B2 become "A1,
            // B2".
            barcodeMsg += (barcodeMsg == "") ? (PickupNoList.get(i).getBarcode()) : (", " + PickupNoList.get(i).getBarcode());
        }

        TextView waybillNoTextView = (TextView) findViewById(R.id.waybill_no_textview);
        TextView senderTextView = (TextView) findViewById(R.id.sender_textview);
        TextView requestQtyTextView = (TextView) findViewById(R.id.request_qty_textview);

        mSaveButton = (Button) findViewById(R.id.sign_save_button);
        mNextPickupDate = (Button) findViewById(R.id.btn_next_pickup_date);

        // Read once here, so a change to auth_1 only takes effect the next time the screen is
        // created.
        authYN_1 = getAuthYN();


        datePicker = new DatePicker(this);
        myCalendar = Calendar.getInstance();

        // Keeping the current time of day matters: the floorDiv in the date listener depends on
        // this time being slightly earlier than maxDay's.
        myCalendar.add(Calendar.DAY_OF_MONTH, 1);

        dateListener =
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // The calendar is overwritten before validation, so a rejected date stays
                        // in myCalendar and the dialog reopens on it; only the label is reset.
                        myCalendar.set(Calendar.YEAR, year);
                        myCalendar.set(Calendar.MONTH, monthOfYear);
                        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // Built at callback time, so the seven-day window is measured from the
                        // moment the user confirms the dialog.
                        Calendar maxDay = Calendar.getInstance();
                        maxDay.add(Calendar.DATE, 7);

                        // Whole days from the chosen date to one week from now, rounded down.
                        // myCalendar keeps the time of day from screen creation, which is slightly
                        // earlier than maxDay. So tomorrow gives 6, seven days ahead gives 0,
                        // today gives 7 and eight days ahead gives -1. Only 0..6 pass, which means
                        // tomorrow through seven days ahead.
                        int diff = (int) Math.floorDiv(maxDay.getTimeInMillis() - myCalendar.getTimeInMillis(), 24 * 60 * 60 * 1000);

                        // DatePicker months are zero-based and getRestDay expects 1 to 12, hence
                        // the +1.
                        String restDay = getRestDay(year, monthOfYear + 1, dayOfMonth);

                        Log.d("diff", Integer.toString(diff));

                        // A negative diff means later than seven days ahead; diff above 6 means
                        // today or earlier. Either way the label goes back to the prompt text that
                        // the save checks look for.
                        if (diff < 0) {
                            Toast calToast = Toast.makeText(SigningPickupFailedActivity.this,
                                    "Please choose the date from tomorrow within one week(7 days).", Toast.LENGTH_SHORT);
                            calToast.setGravity(Gravity.CENTER, 0, 10);
                            calToast.show();
                            mNextPickupDate.setText(getString(R.string.next_pickup_date));
                            return;
                        } else if (diff > 6) {
                            Toast calToast = Toast.makeText(SigningPickupFailedActivity.this,
                                    "Please choose the date from tomorrow within one week(7 days).", Toast.LENGTH_SHORT);
                            calToast.setGravity(Gravity.CENTER, 0, 10);
                            calToast.show();
                            mNextPickupDate.setText(getString(R.string.next_pickup_date));
                            return;
                        } else {
                            // The weekday check only runs on dates that are already inside the
                            // allowed window.
                            if (myCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                                Toast calToast = Toast.makeText(SigningPickupFailedActivity.this,
                                        "The choosen date is on sunday! Please choose another date", Toast.LENGTH_SHORT);
                                calToast.setGravity(Gravity.CENTER, 0, 10);
                                calToast.show();
                                mNextPickupDate.setText(getString(R.string.next_pickup_date));
                                return;
                            } else {
                                // A non-empty result is the REST_DAYS title for that date, and it
                                // is shown to the user as the reason for rejecting it.
                                if (!restDay.isEmpty()) {
                                    Toast calToast = Toast.makeText(SigningPickupFailedActivity.this,
                                            restDay + " - Please choose another date ", Toast.LENGTH_SHORT);
                                    calToast.setGravity(Gravity.CENTER, 0, 10);
                                    calToast.show();
                                    mNextPickupDate.setText(getString(R.string.next_pickup_date));
                                    return;
                                } else {
                                    // This is the only branch that replaces the prompt with a real
                                    // date, which is what the save checks need.
                                    updateLabel();
                                }
                            }
                        }
                    }
                };

        mNextPickupDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog opens on myCalendar: tomorrow at first, afterwards the last picked
                // date, even one that was rejected.
                new DatePickerDialog(SigningPickupFailedActivity.this, dateListener,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        // Position in this adapter is later used as the index into failReasonCode, so the resource
        // array must not grow past that array.
        spin = (Spinner) findViewById(R.id.spinner_fail);
        ArrayAdapter<CharSequence> spin_adapter = ArrayAdapter.createFromResource(this, R.array.fail_reason_array, android.R.layout.simple_spinner_item);
        spin_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(spin_adapter);
        spin.setPrompt("Failed reason");

        mSelectReason = (Button) findViewById(R.id.btn_fail_reason);
        mSelectReason.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The spinner is hidden and only drives the dropdown; the visible button shows the
                // chosen reason.
                spin.setVisibility(View.INVISIBLE);
                spin.performClick();
            }
        });

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView,
                                       View selectedItemView, int position, long id) {
                // Copying the item text onto the button is what lets the save checks tell a chosen
                // reason apart from the prompt text.
                String selected_text = parentView.getItemAtPosition(position).toString();
                mSelectReason.setTextColor(parentView.getResources().getColor(R.color.sign_info_value_text));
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

        // Close goes through the same confirmation dialog as back.
        Button closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelButtonClick(v);
            }
        });
    }

    /**
     * Zero-pads month and day to match yyyy-MM-dd, e.g. month 3 and day 5 become "03" and "05",
     * then looks the date up in REST_DAYS. Returns the first matching title, or "" when there is
     * no row or no cursor.
     */
    private String getRestDay(int year, int month, int day) {
        String rtn = "";

        String s_year = Integer.toString(year);
        String s_month = Integer.toString(month);
        String s_day = Integer.toString(day);

        if (s_month.length() == 1) {
            s_month = "0" + s_month;
        }
        if (s_day.length() == 1) {
            s_day = "0" + s_day;
        }

        String rest_dt = s_year + "-" + s_month + "-" + s_day;
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
        Cursor cs = dbHelper.get("select title from REST_DAYS where rest_dt = '" + rest_dt + "'");
        if (cs != null && cs.moveToFirst()) {
            rtn = cs.getString(cs.getColumnIndex("title"));
        }
        if (cs != null) {
            cs.close();
        }

        return rtn;
    }

    /**
     * Uses the yyyy-MM-dd format with Locale.US digits; this exact text becomes retry_dt in both
     * save paths.
     */
    private void updateLabel() {
        String myFormat = "yyyy-MM-dd";

        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        mNextPickupDate.setTextColor(getResources().getColor(R.color.sign_info_value_text));
        mNextPickupDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Marks one waybill as a failed pickup in INTEGRATION_LIST, matching partner_ref_no without
     * regard to case, only for rows the current operator registered whose punchOut_stat is not S.
     * The reason code comes from the spinner position and retry_dt from the button label. It
     * prepares a toast with the outcome but does not show it.
     */
    public void updateReceiverSign(final String invoiceNo, final String memo) {

        String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());

        // Uses the device's default locale, unlike the retry date format.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String changeDataString = dateFormat.format(date);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

        String fail_code = failReasonCode[spin.getSelectedItemPosition()].toString();

        ContentValues contentVal = new ContentValues();
        contentVal.put("stat", STAT_TYPE_FOR_PICKUP_FAIL);
        contentVal.put("chg_id", opId);
        contentVal.put("chg_dt", changeDataString);
        contentVal.put("real_qty", "0");
        contentVal.put("fail_reason", fail_code);
        contentVal.put("driver_memo", memo);
        contentVal.put("retry_dt", mNextPickupDate.getText().toString());

        Log.d("cancel msg", spin.getSelectedItem().toString());

        String message = " [ Pickup ] ";

        // No updated row means the waybill was not found for this operator, or it was already
        // marked S.
        if (dbHelper.update("INTEGRATION_LIST", contentVal,
                "partner_ref_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?",
                new String[]{invoiceNo, opId}) < 1) {
            message += " Not Assigned - Failed ";
        } else {
            message += " Pickup Fail - Success ";
        }

        // Each call replaces the toast, so with several waybills only the last one's outcome is
        // ever shown.
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);
        return;
    }

    /**
     * Tells the driver that another unprocessed request exists at the same address; OK shows the
     * pending save toast and closes the screen.
     */
    public void duplAddrAlert(String msg) {

        new AlertDialog.Builder(this)
                .setMessage("There is a not processed pick-up request to the same address.\n(" + msg + ")")
                .setPositiveButton(R.string.button_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                toast.show();
                                finish();
                            }
                        }).show();
    }

    /**
     * Loads every INTEGRATION_LIST row only to log it, and closes the cursor in finally even when
     * the query throws.
     */
    void dbTest() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
        Cursor c = null;
        String sql = "";
        sql = "SELECT * FROM INTEGRATION_LIST";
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

    /**
     * Back is routed to the confirmation dialog rather than closing immediately.
     */
    public void onBackPressed() {
        cancelSigning();
        return;
    }

    /**
     * OK marks the launching Intent with saveSign=false and finishes with RESULT_CANCELED; Cancel
     * only dismisses the dialog and stays on the screen.
     */
    public void cancelSigning() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.delivered_sign_cancel)
                .setPositiveButton(R.string.button_ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = getIntent();
                                intent.putExtra("saveSign", false);
                                setResult(RESULT_CANCELED, intent);
                                finish();
                            }
                        })
                .setNegativeButton(R.string.button_cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {

                                dialog.dismiss();
                                return;
                            }
                        }).show();

    }


    /**
     * Returns auth_1 for the signed-in operator, or "Y" when there is no row or any exception
     * occurs (including a null cursor), so read failures lead to the upload path.
     */
    public String getAuthYN() {

        String auth_1 = "Y";

        try {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());

            Cursor cursor = dbHelper.get(
                    "SELECT auth_1, auth_2, auth_3, auth_4 FROM USER_INFO where opId='" + opID + "' COLLATE NOCASE");

            if (cursor.moveToFirst()) {
                auth_1 = cursor.getString(cursor.getColumnIndexOrThrow("auth_1"));
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (Exception _e) {
        }

        return auth_1;
    }


    // pickup Item Sign Accept Button Action
    public void confirmSigning(final boolean saveSign) {

        // Without upload authority the result is only stored locally
        if (authYN_1.equals("N"))
        {
            saveSign(saveSign);
        } else {
            // Every value other than exactly "N", including the "Y" fallback, uploads to the
            // server.
            saveServerUploadSign(saveSign);
        }

    }//confirmSigning


    /**
     * Local save path; it needs a chosen reason and a retry date, both detected by comparing
     * button text against the prompt strings.
     */
    public void saveSign(final boolean saveSign) {
        int size = PickupNoList.size();
        Intent intent = getIntent();

        if (mSelectReason.getText().equals(getString(R.string.fail_reason_text))) {
            Toast.makeText(getApplicationContext(), "You must select the 'Pickup Failed Reason'.", Toast.LENGTH_SHORT).show();
        } else if (mNextPickupDate.getText().equals(getString(R.string.next_pickup_date))) {
            Toast.makeText(getApplicationContext(), "You must select the 'Pickup Re-try Date'.", Toast.LENGTH_SHORT).show();
        } else {
            // RESULT_CANCELED is set before saving, so the caller receives a cancel result even
            // after a successful local update.
            setResult(RESULT_CANCELED, intent);

            EditText memoEditText = (EditText) findViewById(R.id.fail_memo_edit_text);
            String driverMemo = memoEditText.getText().toString();

            // The last spinner position (ET) requires a non-empty memo.
            if (spin.getSelectedItemPosition() == (failReasonCode.length - 1) && driverMemo.isEmpty()) {
                Toast.makeText(getApplicationContext(), "You must enter the memo", Toast.LENGTH_SHORT).show();
            } else {
                // Each waybill is updated on its own; a failure for one does not stop the others.
                for (int i = 0; i < size; i++) {
                    updateReceiverSign(PickupNoList.get(i).getBarcode(),
                            driverMemo);
                }

                // Without a duplicate-address note the screen closes right away; otherwise the
                // alert's OK button does the closing.
                if (strDuplAddr == null || strDuplAddr.isEmpty()) {
                    toast.show();
                    finish();
                } else {
                    duplAddrAlert(strDuplAddr);
                }
                return;
            }

        }//else
    }

    /**
     * Upload path with the same reason, date and memo checks as saveSign, plus a guard against a
     * missing memo field.
     */
    public void saveServerUploadSign(final boolean saveSign) {
        Intent intent = getIntent();
        intent.putExtra("saveSign", true);

        if (mSelectReason.getText().equals(getString(R.string.fail_reason_text))) {
            Toast.makeText(getApplicationContext(), "You must select the 'Pickup Failed Reason'.", Toast.LENGTH_SHORT).show();
        } else if (mNextPickupDate.getText().equals(getString(R.string.next_pickup_date))) {
            Toast.makeText(getApplicationContext(), "You must select the 'Pickup Re-try Date'.", Toast.LENGTH_SHORT).show();
        } else {

            EditText memoEditText = (EditText) findViewById(R.id.fail_memo_edit_text);
            String driverMemo = "";
            if (memoEditText != null) {
                driverMemo = memoEditText
                        .getText().toString();
            }

            if (spin.getSelectedItemPosition() == (failReasonCode.length - 1) && driverMemo.isEmpty()) {
                Toast.makeText(getApplicationContext(), "You must enter the memo", Toast.LENGTH_SHORT).show();
            } else {
                String retry_day = mNextPickupDate.getText().toString();
                // A failed pickup always reports quantity 0 and status PF; no images are sent.
                String realQty = "0";
                double location_getLat = 0.0;
                double location_getLng = 0.0;

                if (location != null) {
                    location_getLat = location.getLat();
                    location_getLng = location.getLng();
                }

                HashMap imageHashMap = null;
                String fail_code = failReasonCode[spin.getSelectedItemPosition()].toString();

                ManualPickupUploadHelper.Builder builder = new ManualPickupUploadHelper.Builder(SigningPickupFailedActivity.this, opID, officeCode, deviceID, PickupNoList,
                        imageHashMap, signingView, collectorSigningView, driverMemo, mReceiveType, mType, MemoryStatus.getAvailableInternalMemorySize(),
                        location_getLat, location_getLng, realQty, STAT_TYPE_FOR_PICKUP_FAIL, fail_code, retry_day);

                // Any result list closes the screen with RESULT_OK and home-navigation extras on a
                // new Intent, so the saveSign extra set above is not part of the result.
                builder.setOnPickupUploadEventListener(new OnPickupUploadEventListener() {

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
                    public void onPostFailList(ArrayList resultList) {

                    }
                });

                // Validation has passed at this point, and the upload is started only here.
                builder.build().excute();

            }//if

        }//else

    }//saveServerUploadSign


    public void onClearButtonClick(View sender) {
        signingView.clearText();
    }

    public void onCustommerClearButtonClick(View sender) {
        collectorSigningView.clearText();
    }

    /**
     * The save button is the only entry point to confirmSigning.
     */
    public void onSignSaveButtonClick(View sender) {
        confirmSigning(true);
    }

    @Override
    public void onTitleLogoClick(View view) {

    }

    /**
     * The title's right button behaves like the close button.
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

    public void initViewsWithType(final String type) {

        if (type.equals("P")) {

        } else {

        }


    }


}

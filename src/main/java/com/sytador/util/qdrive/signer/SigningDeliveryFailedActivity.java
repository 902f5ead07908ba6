/*
 * Records a failed delivery for one waybill. onCreate reads the waybill number, type and names
 * from the launching intent, shows them, and wires a button that opens a hidden spinner of failure
 * reasons. Pressing save goes through confirmSigning. Depending on the operator's auth_1 flag from
 * USER_INFO, it either writes the failure into the local INTEGRATION_LIST table or sends it
 * through ManualServerUploadHelper. Both paths map the spinner position to a code in
 * failReasonCode and refuse to save while the reason button still shows the placeholder text.
 * Back, close and the title's right button share one confirm-to-cancel dialog that returns
 * RESULT_CANCELED.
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
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.signer.helper.ManualServerUploadHelper;
import com.sytador.util.qdrive.signer.helper.OnServerUploadEventListener;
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
import java.util.Locale;

public class SigningDeliveryFailedActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Status written to the stat column and passed to the upload helper for every save from this
     * screen.
     */
    private static String STAT_TYPE_FOR_DELIVERY_FAIL = "DX"; //Status = Failed Delivery
    private static String RECEIVE_TYPE_SELF = "RC"; //Signature Type (RC=Recipient, AG = Proxy, ET = Etc)
    private static String RECEIVE_TYPE_SUBSTITUTE = "AG";
    private static String RECEIVE_TYPE_OTHER = "ET";

    /**
     * Indexed by the spinner's selected position, so delivery_fail_reason_array must list reasons
     * in this same order and hold no more than five entries; position 2, for example, yields "CR".
     */
    String[] failReasonCode = {"NH","IA","CR","MR","ET"};
    SigningView signingView;
    SigningView collectorSigningView;

    TextView infoTextView;
    /**
     * Only logged in onCreate, where it is still the empty string.
     */
    String strDuplAddr = "";
    Toast toast;

    Spinner spin;

    String mStrWaybillNo = "";
    /**
     * Never reassigned in this class, so every upload carries the recipient type RC.
     */
    String mReceiveType = RECEIVE_TYPE_SELF;

    String mType = "";
    String opID = "";
    String officeCode = "";
    String deviceID = "";

    /**
     * Holds exactly one entry, built in onCreate from the intent's waybillNo and type; the local
     * path loops over this list and the upload path sends it whole.
     */
    ArrayList<BarcodeData> songjanglist;
    ArrayList<PickupBarcodeData> PickupNoList;
    String[] mWaybillList;
    Button mSaveButton;
    Button mSelectReason;
    /**
     * Defaults to Y; only the value N routes saving to the local database instead of the server.
     */
    String authYN_1 = "Y";

    /**
     * Read only when non-null; otherwise the upload sends 0 for both latitude and longitude.
     */
    public LocationHelper location;

    Calendar myCalendar;
    DatePickerDialog.OnDateSetListener dateListener;
    Button mNextPickupDate;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delivery_failed);

        String strTitle = getIntent().getStringExtra("title");

        String strReceiverName = getIntent().getStringExtra("receiverName");
        String strSenderName = getIntent().getStringExtra("senderName");
        mStrWaybillNo = getIntent().getStringExtra("waybillNo");
        mType = getIntent().getStringExtra("type");
        opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());
        Log.d("strDuplAddr", strDuplAddr);

        // The screen handles a single waybill, so the list gets one BarcodeData whose state is the
        // intent's type.
        songjanglist = new ArrayList<BarcodeData>();

        BarcodeData songData = new BarcodeData();
        songData.setBarcode(mStrWaybillNo);
        songData.setState(mType);

        songjanglist.add(songData);

        TextView waybillNoTextView = (TextView) findViewById(R.id.txt_waybill_no);
        TextView receiverTextView = (TextView) findViewById(R.id.txt_receiver);
        TextView senderTextView = (TextView) findViewById(R.id.txt_sender);
        waybillNoTextView.setText(mStrWaybillNo);
        senderTextView.setText(strSenderName);
        receiverTextView.setText(strReceiverName);

        mSaveButton = (Button)findViewById(R.id.sign_save_button);
        // Runs after opID is loaded above, because the USER_INFO query filters on it; the flag is
        // read once, when the screen is created.
        authYN_1 = getAuthYN();



        spin = (Spinner)findViewById(R.id.spinner_fail);
        ArrayAdapter<CharSequence> spin_adapter = ArrayAdapter.createFromResource(this, R.array.delivery_fail_reason_array, android.R.layout.simple_spinner_item);

        spin_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(spin_adapter);
        spin.setPrompt("Failed reason");

        mSelectReason = (Button)findViewById(R.id.btn_fail_reason);
        // The button stands in for the spinner: the spinner is hidden and its dropdown opened
        // programmatically, and the chosen label is then shown on the button.
        mSelectReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spin.setVisibility(View.INVISIBLE);
                spin.performClick();

            }
        });

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override

            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
            {
                String selected_text = parentView.getItemAtPosition(position).toString();

                // Replacing the button text with the chosen label is what lets both save paths
                // tell that a reason was picked, since they compare this text with
                // fail_reason_text.
                mSelectReason.setTextColor(parentView.getResources().getColor(R.color.sign_info_value_text));
                mSelectReason.setText(selected_text);
            }

            @Override

            public void onNothingSelected(AdapterView<?> parent)
            {
            }

        });

        setTitleText(strTitle, getResources().getColor(R.color.title_text), 18.0f);
        isRightLayoutShow();
        setTitleBackgroundImage(R.drawable.header); // header image setup.
        setRightRelativeLayout(R.layout.right_button);
        initViewsWithType(mType);

        // Close reuses the same cancel confirmation as the back key.
        Button closeButton = (Button) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelButtonClick(v);
            }
        });
    }

    /**
     * Writes myCalendar's date onto the next-pickup button as four-digit year, two-digit month and
     * two-digit day joined by hyphens; Locale.US keeps the digits ASCII whatever the device
     * locale.
     */
    private void updateLabel() {

        String myFormat = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        mNextPickupDate.setTextColor(getResources().getColor(R.color.sign_info_value_text));
        mNextPickupDate.setText(sdf.format(myCalendar.getTime()));
    }

    /**
     * Marks the invoice as a failed delivery in the local database.
     *
     * @param invoiceNo
     * @param failedMemo
     */
    void updateReceiverSign(String invoiceNo, String failedMemo) {

        // Filters the update by the operator read from preferences, so only rows registered to
        // this operator can change.
        String opId = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String changeDataString = dateFormat.format(date); // current time;

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext()); //Create Helper
        //Parameter 셋팅

        String fail_code = failReasonCode[spin.getSelectedItemPosition()].toString();

        // Sets the status to DX together with the reason code, the memo, the changing operator and
        // a yyyy-MM-dd HH:mm:ss timestamp of now.
        ContentValues contentVal = new ContentValues();
        contentVal.put("stat", STAT_TYPE_FOR_DELIVERY_FAIL);
        contentVal.put("fail_reason", fail_code);
        contentVal.put("driver_memo", failedMemo);
        contentVal.put("chg_id", opId);
        contentVal.put("chg_dt", changeDataString);

        Log.d("cancel msg", spin.getSelectedItem().toString());
        String message = " [ Delivery ] ";
        // Matches the invoice case-insensitively and skips rows whose punchOut_stat is 'S'; zero
        // matched rows, such as an invoice not registered to this operator, produce the Not
        // Assigned message instead of success.
        int updateCount = dbHelper.update("INTEGRATION_LIST", contentVal,
                "invoice_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?", new String[]{
                        invoiceNo, opId});

        if (updateCount < 1)
            message += " Not Assigned - Failed ";
        else
            message += " Delivery Failed - Success ";
        // Kept in the field so duplAddrAlert can show the same toast again.
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);
        toast.show();
    }

    /**
     * Duplicate address pop-up
     */

    public void duplAddrAlert(String msg) {
        // The stored result toast is shown and the screen closed only after the user presses OK.
        new AlertDialog.Builder(this)
                .setMessage("There is a not processed pick-up request to the same address.\n(" + msg + ")")
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        toast.show();
                        finish();
                    }
                }).show();
    }

    /**
     * Logs every row of INTEGRATION_LIST through logCursorInfo; a SQLException is only logged, and
     * the cursor is closed in finally either way.
     */
    void dbTest() {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext()); //Create Helper
        Cursor c = null; // Cursor for select
        String sql = "SELECT * FROM INTEGRATION_LIST"; //query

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
     * OK returns the launching intent with saveSign set to false and RESULT_CANCELED; Cancel only
     * dismisses the dialog and leaves the screen as it was.
     */
    public void cancelSigning() {
        new AlertDialog.Builder(this).setMessage(R.string.delivered_sign_cancel)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = getIntent();
                        intent.putExtra("saveSign", false);
                        setResult(RESULT_CANCELED, intent);
                        finish();
                    }
                }).setNegativeButton(R.string.button_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Falls back to Y when no USER_INFO row matches or any exception occurs, which sends saving
     * down the server upload path.
     */
    public String getAuthYN()
    {
        String auth_1 = "Y";

        try
        {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());   //Create Helper
            // escape quotes so the operator id cannot alter the query
            String safeOpID = opID == null ? null : opID.replace("'", "''");
            Cursor cursor = dbHelper.get("SELECT auth_1, auth_2, auth_3, auth_4 FROM USER_INFO where opId='"+safeOpID+"' COLLATE NOCASE");


            // Only the first matching row is read; auth_2 to auth_4 are selected but not read
            // here.
            if (cursor.moveToFirst())
            {
                auth_1 = cursor.getString(cursor.getColumnIndexOrThrow("auth_1"));
            }

            if(cursor!=null)
                cursor.close();
        }

        catch(Exception ex) { }

        return auth_1;
    }

    /**
     * The branch depends only on authYN_1: N saves locally, any other value uploads; saveSign is
     * passed through unchanged.
     */
    public void confirmSigning(boolean saveSign) {
        if(authYN_1.equals("N")) {
            saveSign(saveSign);
        }
        else {
            saveServerUploadSign(saveSign);
        }
    }

    /**
     * Local path: with a reason chosen, updates each waybill in the list with the memo text and
     * closes; otherwise a toast asks for a reason and the screen stays open.
     */
    public void saveSign(boolean saveSign) {
        int size = songjanglist.size();
        Intent intent = getIntent();

        if(!mSelectReason.getText().equals(getString(R.string.fail_reason_text))) {
            setResult(RESULT_CANCELED, intent);

            EditText memoEditText = (EditText) findViewById(R.id.fail_memo_edit_text);
            String failedMemo = memoEditText.getText().toString();

            for (int i = 0; i < size; i++) {
                updateReceiverSign(songjanglist.get(i).getBarcode(), failedMemo);
            }
            finish();
        }
        else {
            Toast.makeText(getApplicationContext(), "You must select the 'Delivery Failed Reason'.", Toast.LENGTH_SHORT).show();
        }
    }

    public void saveServerUploadSign(boolean saveSign) {
        Intent intent = getIntent();
        intent.putExtra("saveSign", true);

        // Same placeholder check as saveSign, so no upload starts until a reason is picked.
        if(mSelectReason.getText().equals(getString(R.string.fail_reason_text))) {
            Toast.makeText(getApplicationContext(), "You must select the 'Delivery Failed Reason'.", Toast.LENGTH_SHORT).show();
        }

        else {
            EditText memoEditText = (EditText) findViewById(R.id.fail_memo_edit_text);
            String failedMemo = "";

            // A missing memo field leaves the memo as an empty string rather than failing.
            if (memoEditText != null)
                failedMemo = memoEditText.getText().toString();

            double lat = 0;
            double lng = 0;

            if (location != null) {
                lat = location.getLat();
                lng = location.getLng();
            }

            // Same index mapping as updateReceiverSign: the spinner position picks the code from
            // failReasonCode.
            String fail_code = failReasonCode[spin.getSelectedItemPosition()].toString();

            // Sends the single-entry waybill list with DX, the reason code, the memo, the
            // signature view, the available internal memory and the location; mType goes along as
            // the waybill type.
            new ManualServerUploadHelper.Builder(this, opID, officeCode, deviceID, songjanglist, signingView, failedMemo, mReceiveType, mType, MemoryStatus.getAvailableInternalMemorySize(), lat, lng, STAT_TYPE_FOR_DELIVERY_FAIL, fail_code)
                    .setOnServerUploadEventListener(new OnServerUploadEventListener() {
                        // On a result, returns a new intent marked OK with go_action home and
                        // closes the screen.
                        @Override
                        public void onPostResult(ArrayList<Integer> dlvList) {
                            Intent intent = new Intent();

                            intent.putExtra("Scan_id", "SigningActivity");
                            intent.putExtra("go_action", "home");
                            intent.putExtra("result", "OK");
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        // Nothing is done with failed uploads here, so the screen remains open.
                        @Override
                        public void onPostFailList(ArrayList postFailList) {
                        }
                    }).build().excute();
        }
    }

    public void onClearButtonClick(View sender) {
        signingView.clearText();
    }

    public void onCustommerClearButtonClick(View sender) {
        collectorSigningView.clearText();
    }


    /**
     * Entry point for the save button; confirmSigning chooses the local or server path.
     */
    public void onSignSaveButtonClick(View sender) {
        confirmSigning(false);
    }

    @Override
    public void onTitleLogoClick(View view) {
    }

    /**
     * The title's right button also acts as cancel and shows the same confirmation.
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
        boolean showPrinterButton = true;

        if (type.equals("P")) {
            showPrinterButton = false;
        }
    }
}

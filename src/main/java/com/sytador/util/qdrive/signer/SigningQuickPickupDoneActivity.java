/*
 * Screen for finishing one or more pickups by collecting a customer signature and a collector
 * signature, then recording the result locally or uploading it. onCreate reads the launch extras,
 * sets which views show based on the type (CNRP, QUICKP or any other value) and splits the
 * comma-separated pickup numbers into PickupNoList. It also starts a GPSTrackerManager. The save
 * button leads to confirmSigning. When getAuthYN returns "N", saveSign writes PNG signature files
 * and updates INTEGRATION_LIST rows. Otherwise saveServerUploadSign validates the inputs, captures
 * the images and passes everything, with coordinates, to ManualQuickPickupUploadHelper. The GPS
 * manager and the hourly expected-time slot list are rebuilt in onResume, and the manager is
 * stopped on cancel, on upload and in onDestroy.
 */
package com.sytador.util.qdrive.signer;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.util.qdrive.gps.GPSTrackerManager;
import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.signer.helper.ManualQuickPickupUploadHelper;
import com.sytador.util.qdrive.signer.helper.OnQuickPickupUploadEventListener;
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
import java.util.Iterator;

public class SigningQuickPickupDoneActivity extends GMKT_TitleActivity implements RadioGroup.OnCheckedChangeListener {

    Context context;

    SigningView signingView; // Customer SigningView
    SigningView collectorSigningView; // Collector SigningView
    /**
     * Holds the result message built by updateReceiverSign. It is shown later by saveSign or by
     * the duplicate-address dialog, so when several pickup numbers are updated only the last one's
     * message appears.
     */
    Toast toast;


    TextView trackingNoTitleTextview;
    TextView senderNoTitleTextview;
    TextView requestQtyTitleTextview;
    TextView senderTextview;
    TextView requestQtyTextview;
    TextView cnrPickupNoTitleTextview;
    TextView pickupParcelQtyTitleTextview;
    TextView pickupParcelQtyTextview;
    TextView applicantTitleTextview;
    TextView applicantTextview;
    TextView qSenderTextview;
    TextView qDriverTextview;

    EditText cnrBarcodeEditText;
    Button cnrBarcodeTextButton;
    /**
     * Comes from the duplAddr extra. When it is non-empty, a local save shows a same-address
     * notice before the screen closes.
     */
    String strDuplAddr = "";
    /**
     * Raw comma-separated pickup numbers from the waybillNo extra; onCreate splits them into
     * PickupNoList.
     */
    String mStrWaybillNo = "";
    /**
     * Passed to the upload helper as the receive type; this class never reassigns it from
     * RECEIVE_TYPE_SELF.
     */
    String mReceiveType = RECEIVE_TYPE_SELF;
    /**
     * Screen mode from the type extra: CNRP, QUICKP or anything else. It picks the layout branch
     * in onCreate and the checks applied on save.
     */
    String mType = "";

    /**
     * Operator, office and device identifiers are read from shared preferences in onCreate. opID
     * is also the key for the USER_INFO lookup in getAuthYN, which runs after these are loaded.
     */
    String opID = "";
    String officeCode = "";
    String deviceID = "";

    String authYN_1 = "Y";  // Y:Upload, N:Local Saved.

    Spinner spin;
    String[] expectedTimeArr = {"20", "40", "60", "90"};
    /**
     * Button shown in place of the hidden expected-time spinner. Its text becomes the chosen slot,
     * and saveServerUploadSign compares it with the fail_reason_text string to tell that nothing
     * was picked.
     */
    Button mSelectReason;
    ArrayAdapter<String> timsSlotAdapter = null;
    /**
     * timsSlotAdapter holds this same list instance. The list is cleared and refilled in place so
     * the spinner always shows the current slots.
     */
    ArrayList<String> timeArrayList = new ArrayList<>();

    Spinner package_type_spin;
    Button mSelectPackageType;


    /**
     * One entry per pickup number, each tagged with mType as its state. Both save paths loop over
     * it to capture images and then update or upload each pickup.
     */
    ArrayList<PickupBarcodeData> PickupNoList;
    String[] mWaybillList;
    Button mSaveButton;

    /**
     * Only true while a manager exists and it reported location as enabled. stopGPSManager resets
     * it to false, which sends the upload down the non-GPS branch.
     */
    boolean gpsEnable = false;
    GPSTrackerManager gpsTrackerManager;
    /**
     * Read as a coordinate source only when non-null, and only on the upload branch without GPS.
     * This class never assigns it.
     */
    public LocationHelper location;
    double latitude = 0.0;
    double longitude = 0.0;


    TextView infoTextView;

    /**
     * The qfs_yn extra. For QUICKP, "N" shows the package-type section and makes choosing a
     * package type mandatory on upload.
     */
    String qfs_yn = "";
    /**
     * Text of the selected expected-time slot, for example "14:00 ~ 15:00"; convertTimeSlotType
     * turns it into the value uploaded.
     */
    private String timeslot_type;

    /* package type */
    String[] packageTypeArr = {"P01", "P02", "P03"};



    /**
     * mType, waybillNo and, for QUICKP, qfs_yn are dereferenced directly, so the launching intent
     * must carry them. View setup happens before the preferences, pickup list and GPS are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getApplicationContext();

        setContentView(R.layout.signing_pickup);

        signingView = (SigningView) findViewById(R.id.signing_pickup_view);
        collectorSigningView = (SigningView) findViewById(R.id.signing_collector_view);



        String strTitle = getIntent().getStringExtra("title");
        String strSenderName = getIntent().getStringExtra("senderName");
        String strReqQty = getIntent().getStringExtra("reqQty");

        qfs_yn = getIntent().getStringExtra("qfs_yn");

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
        qSenderTextview = (TextView) findViewById(R.id.collector_sign_textview);
        qDriverTextview = (TextView) findViewById(R.id.customer_sign_textview);

        LinearLayout packageTypeLayout = (LinearLayout)findViewById(R.id.linear_package_type);



        // CNRP shows the pickup-number, parcel-quantity and applicant labels and hides the
        // quantity input. No save path asks the user for a quantity for this type.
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

        }
        else if(mType.equals("QUICKP")) {

            // QUICKP relabels the two signature areas and pre-fills the real-quantity field with
            // 1, so an untouched field passes the quantity check.
            qSenderTextview.setText("- Sender's signature");
            qDriverTextview.setText("- Driver's signature");
            cnrBarcodeEditText = (EditText) findViewById(R.id.real_parcel_qty_text);
            cnrBarcodeEditText.setText("1", TextView.BufferType.EDITABLE);

            if (qfs_yn.equals("N")) {
                packageTypeLayout.setVisibility(View.VISIBLE);
            } else {
                packageTypeLayout.setVisibility(View.GONE);
            }

            spin = (Spinner) findViewById(R.id.spinner_expected_time);

            // The slot list must be filled before the adapter is built and before the selected
            // item is read below. setTimeSlotAdapter always adds at least one slot, so the first
            // slot becomes the initial timeslot_type.
            setTimeSlotAdapter();
            timsSlotAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, timeArrayList);
            timsSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spin.setAdapter(timsSlotAdapter);
            spin.setPrompt("Time");
            timeslot_type = spin.getSelectedItem().toString();

            mSelectReason = (Button) findViewById(R.id.btn_expected_txt_field);
            mSelectReason.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The spinner is hidden and opened programmatically, so only the button is
                    // visible. Picking an item copies its text onto the button.
                    spin.setVisibility(View.INVISIBLE);
                    spin.performClick();
                }
            });

            spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    String selected_text = parentView.getItemAtPosition(position).toString();
                    mSelectReason.setTextColor(parentView.getResources().getColor(R.color.sign_info_value_text));
                    mSelectReason.setText(selected_text);
                    Log.e("TAG", "onItemClick: " + position);
                    // Keeps timeslot_type in step with the user's choice; this is the value
                    // saveServerUploadSign converts and uploads.
                    timeslot_type = spin.getSelectedItem().toString();
                    timsSlotAdapter.notifyDataSetChanged();

                }

                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            /* package type spinner */
            package_type_spin = (Spinner) findViewById(R.id.spinner_package_type);
            // Items come from the package_type_array resource, and their positions index
            // packageTypeArr on upload. The resource must therefore keep the P01, P02, P03 order
            // and have no more than three entries.
            ArrayAdapter<CharSequence> package_type_spin_adapter = ArrayAdapter.createFromResource(this, R.array.package_type_array, android.R.layout.simple_spinner_item);
            package_type_spin_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            package_type_spin.setAdapter(package_type_spin_adapter);
            package_type_spin.setPrompt("Package Type");
            mSelectPackageType = (Button) findViewById(R.id.btn_package_type);

            mSelectPackageType.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    package_type_spin.setVisibility(View.INVISIBLE);
                    package_type_spin.performClick();
                }

            });

            package_type_spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                    String selected_text = parentView.getItemAtPosition(position).toString();
                    mSelectPackageType.setTextColor(parentView.getResources().getColor(R.color.sign_info_value_text));
                    mSelectPackageType.setText(selected_text);

                }

                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });



        } else {

            // Any other type shows the tracking-number, sender and requested-quantity fields
            // instead of the CNRP ones.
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
		
		
		/* getSharedPrefernces */
        opID = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
        officeCode = SharedPreferencesHelper.getSigninOfficeCode(getApplicationContext());
        deviceID = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

        PickupBarcodeData picupBacodeData;
        PickupNoList = new ArrayList<PickupBarcodeData>();

        // split drops trailing empty strings. An empty value gives one empty entry, and only a
        // value made only of commas, such as ",", gives length 0 and falls to the else branch.
        mWaybillList = mStrWaybillNo.split(",");
        if (mWaybillList.length > 0) {
            for (int i = 0; i < mWaybillList.length; i++) {
                picupBacodeData = new PickupBarcodeData();
                picupBacodeData.setBarcode(mWaybillList[i].trim());
                picupBacodeData.setState(mType);
                PickupNoList.add(picupBacodeData);
            }

        } else {
            picupBacodeData = new PickupBarcodeData();
            picupBacodeData.setBarcode(mStrWaybillNo);
            picupBacodeData.setState(mType);
            PickupNoList.add(picupBacodeData);
        }

        String barcodeMsg = "";

        // Joins the barcodes with ", ", so A and B give "A, B". The == test is true only while
        // barcodeMsg is still the initial "" literal, which is how the first entry gets no
        // separator.
        int songJangListSize = PickupNoList.size();
        Log.e("[PickupNO] LEN ", String.valueOf(songJangListSize));
        for (int i = 0; i < songJangListSize; i++) {
            Log.e("[PickupNO] ", String.valueOf(i) + PickupNoList.get(i).getBarcode());
            barcodeMsg = barcodeMsg + (barcodeMsg == "" ? PickupNoList.get(i).getBarcode() : ", " + PickupNoList.get(i).getBarcode());
        }


        TextView waybillNoTextView = (TextView) findViewById(R.id.waybill_no_textview);
        TextView senderTextView = (TextView) findViewById(R.id.sender_textview);
        TextView requestQtyTextView = (TextView) findViewById(R.id.request_qty_textview);
        mSaveButton = (Button) findViewById(R.id.sign_save_button);

        waybillNoTextView.setText(barcodeMsg);
        senderTextView.setText(strSenderName);
        requestQtyTextView.setText(strReqQty);

        // For CNRP, the requested quantity and sender name go into the parcel-quantity and
        // applicant fields that this branch made visible.
        if (mType.equals("CNRP")) {
            pickupParcelQtyTextview.setText(strReqQty);
            applicantTextview.setText(strSenderName);
        }

        setTitleText(strTitle, getResources().getColor(R.color.title_text), 18f);
        isRightLayoutShow();
        setTitleBackgroundImage(R.drawable.header);
        setRightRelativeLayout(R.layout.right_button);

        initViewsWithType(mType);

        Button closeButton = (Button) findViewById(R.id.close_button);

        // Chooses the save path used by confirmSigning. It queries USER_INFO by opID, so it has to
        // run after opID is loaded above.
        authYN_1 = getAuthYN();

        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onCancelButtonClick(v);
            }
        });


        gpsTrackerManager = new GPSTrackerManager(context);
        // The dialog does not block, so the setting is checked again right after it is shown. A
        // user who turns location on in settings is picked up by onResume, which recreates the
        // manager.
        gpsEnable = gpsTrackerManager.enableGPSSetting();

        if (gpsEnable == false) {
            new AlertDialog.Builder(this)
                    .setTitle("Location setting")
                    .setMessage("Location is off. \nYou should  turn on Location.")
                    .setPositiveButton("Okay", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);

                            startActivity(intent);

                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).show();
        }

        gpsEnable = gpsTrackerManager.enableGPSSetting();
        if (gpsEnable) {
            gpsTrackerManager.GPSTrackerStart();
            latitude = gpsTrackerManager.getLatitude();
            longitude = gpsTrackerManager.getLongitude();

            Log.e("GPSOnceListener", "★★★★★★★★★★ oncreate :: " + latitude);
            Log.e("GPSOnceListener", "★★★★★★★★★★oncreate :: " + longitude);
        }


    }



    /**
     * Marks one pickup as signed in INTEGRATION_LIST. It sets status P3, the real quantity, the
     * image paths and the change operator and time, then prepares a toast that says whether any
     * row matched.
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
        // driver_memo is set to the joined pickup-number text shown on screen, not to a typed
        // memo.
        contentVal.put("driver_memo", pickupNo_SET.getText().toString());


        String message = " [ Pickup ] ";

        // Matches partner_ref_no case-insensitively and only for rows registered by this operator
        // whose punchOut_stat is not 'S'. An update count below 1 gives the failure message.
        if (dbHelper.update("INTEGRATION_LIST", contentVal,
                "partner_ref_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?", new String[]{invoiceNo, opId}) < 1) {
            message = message + " Not Assigned - Failed ";
        } else {
            message = message + " Pickup Done - Success ";
        }

        // The toast is only built here; the caller shows it after all pickups are updated.
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);

    }

    /**
     * Tells the driver about another pending pickup at the same address. Confirming shows the
     * pending result toast and closes the screen, so updateReceiverSign must have run first or
     * toast would still be unset.
     */
    public void duplAddrAlert(String msg) {

        new AlertDialog.Builder(this)
                .setMessage("There is a not processed pick-up request to the same address." + "\n(" + msg + ")")
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        toast.show();
                        finish();
                    }
                }).show();
    }


    /**
     * Dumps every INTEGRATION_LIST row through logCursorInfo. The finally block closes the cursor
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
            if (c != null && !c.isClosed()) c.close();
        }
    }


    public void onCancelButtonClick(View sender) {
        cancelSigning();
    }

    /**
     * Back navigation goes through the same confirmation dialog as the close and title-right
     * buttons.
     */
    @Override
    public void onBackPressed() {
        cancelSigning();
    }

    /**
     * Asks before leaving. Confirming stops GPS and finishes with RESULT_CANCELED and
     * saveSign=false; declining only dismisses the dialog.
     */
    public void cancelSigning() {

        new AlertDialog.Builder(this)
                .setMessage(R.string.delivered_sign_cancel)
                .setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        stopGPSManager("CloseBtn");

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
     * authYN_1 "N" records the pickup only in the local database. Any other value, including the
     * default "Y" from getAuthYN, goes through the server upload.
     */
    public void confirmSigning(boolean saveSign) {

        if (authYN_1.equals("N")) {
            saveSign(saveSign);
        } else {
            saveServerUploadSign(saveSign);
        }

    }


    /**
     * Local save path. The checks run in order: quantity, customer signature, collector signature.
     * Each failure shows a toast and nothing is written.
     */
    public void saveSign(boolean saveSign) {

        int size = PickupNoList.size();

        Intent intent = getIntent();
        intent.putExtra("saveSign", saveSign);

        EditText qtyEditText = (EditText) findViewById(R.id.real_parcel_qty_text);
        String realQty = qtyEditText.getText().toString();

        // CNRP has no quantity input, so the value is fixed at 1 to pass the checks below.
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

            ArrayList<String> imageFilePathList = new ArrayList<String>();


            // Each pickup number gets its own pair of PNG files named after it, joined as
            // "customerPath,collectorPath". signImgPath is overwritten on each pass, so the intent
            // ends up holding the last pair.
            if (saveSign) {
                for (int i = 0; i < size; i++) {
                    String saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), signingView, "");
                    String saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView, "collector");

                    String saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;

                    imageFilePathList.add(saveImgPath);

                    intent.putExtra("signImgPath", saveImgPath);

                }
            }


            // The result code here is RESULT_CANCELED; whether signatures were saved is carried
            // only in the saveSign and signImgPath extras.
            setResult(RESULT_CANCELED, intent);

            // imageFilePathList.get(i) lines up with PickupNoList.get(i) because both were filled
            // in the same loop order above.
            for (int i = 0; i < size; i++) {
                updateReceiverSign(PickupNoList.get(i).getBarcode(), realQty, imageFilePathList.get(i).toString());

            }

            // With a duplicate address pending, closing waits for the dialog. Otherwise the last
            // update's toast is shown and the screen closes at once.
            if (!(strDuplAddr == null || strDuplAddr.isEmpty())) {
                duplAddrAlert(strDuplAddr);
            } else {
                toast.show();
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), " Collector Signature input is required.", Toast.LENGTH_SHORT).show();

        }

    }

    public void onClearButtonClick(View sender) {
        signingView.clearText();
    }

    /**
     * Clears the collector signature pad, which is bound to collectorSigningView.
     */
    public void onCustommerClearButtonClick(View sender) {
        collectorSigningView.clearText();
    }


    /**
     * Save button handler. It always passes true, so both save paths capture the signature images.
     */
    public void onSignSaveButtonClick(View sender) {
        confirmSigning(true);
    }


    private String captureSign(String signName, View targetView, String addDir) {
        targetView.buildDrawingCache();
        Bitmap captureView = targetView.getDrawingCache();

        String imgDirName = "/QuickPickup";

        // Collector signatures go into a separate directory, so they don't overwrite the customer
        // file with the same barcode name.
        if(addDir.equals("collector")) {
            imgDirName = "/QuickCollector";
        }

        String dirPath = Environment.getExternalStorageDirectory().toString() + imgDirName;
        File saveDir = new File(dirPath);

        // mkdir creates only the last directory level. If that fails, opening the stream below
        // throws an IOException and the method returns "".
        if (!saveDir.exists()) {
            saveDir.mkdir();
        }

        String filePath = dirPath + "/" + signName + ".png";
        String saveAbsolutePath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + imgDirName + "/" + signName + ".png";

        FileOutputStream fos;

        try {
            fos = new FileOutputStream(filePath);
            // The quality argument has no effect for PNG, which is lossless.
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
     * The title's right button goes through the same cancel confirmation as the close button.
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

    /**
     * P3 is the status written to INTEGRATION_LIST.stat on a local save and passed to the upload
     * helper.
     */
    private static String STAT_TYPE_FOR_SIGN = "D4";
    private static String STAT_TYPE_FOR_PICKUP_SIGN = "P3";

    private static String RECEIVE_TYPE_SELF = "RC";
    private static String RECEIVE_TYPE_SUBSTITUTE = "AG";
    private static String RECEIVE_TYPE_OTHER = "ET";


    public void initViewsWithType(String type) {

        if (type.equals("P")) {
        } else {
        }
    }


    /**
     * Server path. The checks run in order: quantity (except CNRP), package type, expected time,
     * customer signature, collector signature, free storage. The first failure stops the save with
     * a toast or dialog.
     */
    public void saveServerUploadSign(boolean saveSign) {

        Intent intent = getIntent();
        // saveSign is always stored as true here, whatever the parameter says.
        intent.putExtra("saveSign", true);

        EditText qtyEditText = (EditText) findViewById(R.id.real_parcel_qty_text);
        String realQty = qtyEditText.getText().toString();

        String package_type = "";
        // For types other than CNRP, an empty quantity or a value below 1 stops the save.
        if (!mType.equals("CNRP")) {

            if (realQty.isEmpty()) {

                Toast.makeText(getApplicationContext(), " Real Parcels Qty input is required.", Toast.LENGTH_SHORT).show();
                return;
            }

            if (Integer.parseInt(realQty) < 1) {
                Toast.makeText(getApplicationContext(), " Real Parcels Qty input is required.", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Package type is required only for QUICKP with qfs_yn "N", the case where onCreate shows
        // that section. The spinner position maps to P01, P02 or P03.
        if (mType.equals("QUICKP") && qfs_yn.equals("N")) {
            if (mSelectPackageType.getText().equals(getString(R.string.fail_reason_text))) {
                Toast.makeText(getApplicationContext(), "You must select the 'Package Type'.", Toast.LENGTH_SHORT).show();
                return;
            }

            package_type = packageTypeArr[package_type_spin.getSelectedItemPosition()].toString();
        }


        // mSelectReason and timeslot_type are used only for QUICKP, the only type that sets them
        // up in onCreate.
        if (mType.equals("QUICKP") && (mSelectReason.getText().equals(getString(R.string.fail_reason_text)))) {
            Toast.makeText(getApplicationContext(), "You must select the 'Expected Delivery Time'.", Toast.LENGTH_SHORT).show();

        } else {
            String expectedTime = mType.equals("QUICKP") ? convertTimeSlotType(timeslot_type) : "";

            if (!signingView.getIsTouche()) {
                Toast.makeText(getApplicationContext(), " Signature input is required.", Toast.LENGTH_SHORT).show();
            } else if (!collectorSigningView.getIsTouche()) {
                Toast.makeText(getApplicationContext(), " Collector Signature input is required.", Toast.LENGTH_SHORT).show();
            } else {
                // If the memo view is missing, driverMemo stays empty instead of failing.
                EditText memoEditText = (EditText) findViewById(R.id.driver_memo_edit_text);
                String driverMemo = "";
                if (memoEditText != null) {
                    driverMemo = memoEditText.getText().toString();
                }

                // Require at least 10 MB of free internal storage
                if (!(MemoryStatus.getAvailableInternalMemorySize() == -1L)
                        && MemoryStatus.getAvailableInternalMemorySize() < 10485760L) {

                    // A size of -1 counts as unknown and lets the save go on. Below the limit, the
                    // warning dialog closes the screen without saving.
                    AlertShow("Please check your disk storage size");
                } else {
                    // Coordinates default to 0,0 and take the LocationHelper values when one is
                    // attached; the GPS branch replaces them.
                    double location_getLat = 0;
                    double location_getLng = 0;

                    if (location != null) {
                        location_getLat = location.getLat();
                        location_getLng = location.getLng();
                    }

                    ArrayList<String> imageFilePathList = new ArrayList<String>();
                    HashMap<String, String> imageHashMap = new HashMap<String, String>();
                    int size = PickupNoList.size();
                    String pickupNoStrList = "";

                    // Images are keyed by barcode in imageHashMap, which is what the upload helper
                    // receives; when saveSign is false the map stays empty.
                    if (saveSign) {
                        for (int i = 0; i < size; i++) {
                            pickupNoStrList = pickupNoStrList + PickupNoList.get(i).getBarcode() + ",";

                            String saveSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), signingView, "");
                            String saveCollectorSignImageFilePath = captureSign(PickupNoList.get(i).getBarcode(), collectorSigningView, "collector");

                            String saveImgPath = saveSignImageFilePath + "," + saveCollectorSignImageFilePath;

                            imageFilePathList.add(saveImgPath);
                            imageHashMap.put(PickupNoList.get(i).getBarcode(), saveImgPath);
                            intent.putExtra("signImgPath", saveImgPath);

                        }
                    }


                    // With GPS running, the latest tracker reading is used instead of the values
                    // captured in onCreate or onResume.
                    if (gpsEnable) {

                        latitude = gpsTrackerManager.getLatitude();
                        longitude = gpsTrackerManager.getLongitude();

                        // If either coordinate is zero, the manager is read once more, and that
                        // second reading is sent even if it is still zero.
                        if (latitude != 0 && longitude != 0) {
                            Log.e("GPSOnceListener", "★★★★★★★★★★ latitude != 0 " + latitude);
                            Log.e("GPSOnceListener", "★★★★★★★★★★ latitude != 0 " + longitude);
                        } else {
                            latitude = gpsTrackerManager.getLatitude();
                            longitude = gpsTrackerManager.getLongitude();
                        }

                        location_getLat = latitude;
                        location_getLng = longitude;

                        Log.e("GPSOnceListener", "★★★★★★★★★★location_getLat :: " + location_getLat);
                        Log.e("GPSOnceListener", "★★★★★★★★★★location_getLng :: " + location_getLng);

                        // GPS is stopped before the upload starts, so the later stopGPSManager
                        // call from onDestroy finds no manager and does nothing.
                        stopGPSManager("SaveBtn");

                        // Every pickup is uploaded in one helper run with the operator data,
                        // signature views, image map, quantity, status P3, expected time and
                        // package type.
                        new ManualQuickPickupUploadHelper.Builder(SigningQuickPickupDoneActivity.this, opID, officeCode, deviceID,
                                PickupNoList, imageHashMap, signingView, collectorSigningView, driverMemo, mReceiveType,
                                mType, MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng,
                                realQty, STAT_TYPE_FOR_PICKUP_SIGN, "", "", expectedTime, package_type)
                                .setOnQuickPickupUploadEventListener(new OnQuickPickupUploadEventListener() {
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
                                })
                                .build().excute();
                    } else {
                        // Same upload without GPS, using the LocationHelper values or 0,0.
                        new ManualQuickPickupUploadHelper.Builder(SigningQuickPickupDoneActivity.this, opID, officeCode, deviceID,
                                PickupNoList, imageHashMap, signingView, collectorSigningView, driverMemo, mReceiveType,
                                mType, MemoryStatus.getAvailableInternalMemorySize(), location_getLat, location_getLng,
                                realQty, STAT_TYPE_FOR_PICKUP_SIGN, "", "", expectedTime, package_type)
                                .setOnQuickPickupUploadEventListener(new OnQuickPickupUploadEventListener() {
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
                                })
                                .build().excute();

                    }


                }


            }
        }

    }


    /**
     * Warning dialog whose only button also finishes the activity, so a blocked save leaves the
     * screen instead of letting the user retry.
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
                return;
            }
        });
        alert_internet_status.show();
    }

    /**
     * Reads auth_1 for opID from USER_INFO, matching the id case-insensitively. No row, or any
     * exception, keeps the default "Y", which sends saving to the server upload.
     */
    public String getAuthYN() {

        String auth_1 = "Y";

        try {
            DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
            // Escape single quotes so the operator id cannot alter the query
            String safeOpID = opID == null ? null : opID.replace("'", "''");
            Cursor cursor = dbHelper.get("SELECT auth_1, auth_2, auth_3, auth_4 FROM USER_INFO where opId='" + safeOpID + "' COLLATE NOCASE");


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

    @Override
    protected void onDestroy() {
        // Stops location updates if a cancel or upload has not already stopped them.
        super.onDestroy();
        stopGPSManager("OnDestory");
    }

    /**
     * After the first call the manager is null, so later calls do nothing; type is used only in
     * the log lines.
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
     * Runs after onCreate, so on first display it finds the manager created there, stops it and
     * starts a fresh one with setGPS. The two-argument constructor is used only after an earlier
     * stop cleared the manager.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if (gpsTrackerManager != null) {

            stopGPSManager("Pickup onResume");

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

        // The slot list is rebuilt from the current hour, so slots that passed while the screen
        // was paused are dropped. For types other than QUICKP, timsSlotAdapter is null and only
        // the list changes.
        if (timeArrayList != null) {
            removeTimeArrayList();
        }
        setTimeSlotAdapter();
        if (timsSlotAdapter != null) {
            timsSlotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fills timeArrayList with consecutive one-hour slots starting at the current hour, up to
     * seven of them, with none ending after 24:00.
     */
    private void setTimeSlotAdapter() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date today = new Date();
        // Characters 11 to 13 of the formatted time are the two-digit 24-hour field, so parseInt
        // gets 0 to 23.
        String slotStartTime = sdf.format(today).substring(11, 13);

        int firstSlotStartInt = Integer.parseInt(slotStartTime);
        int secondSlotStartInt = firstSlotStartInt + 1;
        int thirdSlotStartInt = secondSlotStartInt + 1;
        int fourthSlotStartInt = thirdSlotStartInt + 1;
        int fifthSlotStartInt = fourthSlotStartInt + 1;
        int sixthSlotStartInt = fifthSlotStartInt + 1;
        int seventhSlotStartInt = sixthSlotStartInt + 1;
        int eightthSlotStartInt = seventhSlotStartInt + 1;

        int timeslotCount;

        // Counts the slots that fit before an end hour of 24. Hour 17 or earlier gives 7, hour 18
        // gives 6, hour 22 gives 2 ("22:00 ~ 23:00", "23:00 ~ 24:00") and hour 23 gives 1.
        if (thirdSlotStartInt > 24) {
            timeslotCount = 1;
        } else if (fourthSlotStartInt > 24) {
            timeslotCount = 2;
        } else if (fifthSlotStartInt > 24) {
            timeslotCount = 3;
        } else if (sixthSlotStartInt > 24) {
            timeslotCount = 4;
        } else if (seventhSlotStartInt > 24) {
            timeslotCount = 5;
        } else if (eightthSlotStartInt > 24) {
            timeslotCount = 6;
        } else {
            timeslotCount = 7;
        }

        String firstSlotStartStr = String.valueOf(firstSlotStartInt);
        String secondSlotStartStr = String.valueOf(secondSlotStartInt);
        String thirdSlotStartStr = String.valueOf(thirdSlotStartInt);
        String fourthSlotStartStr = String.valueOf(fourthSlotStartInt);
        String fifthSlotStartStr = String.valueOf(fifthSlotStartInt);
        String sixthSlotStartStr = String.valueOf(sixthSlotStartInt);
        String seventhSlotStartStr = String.valueOf(seventhSlotStartInt);
        String eightthSlotStartStr = String.valueOf(eightthSlotStartInt);

        // Single-digit hours get a leading zero, so 9 becomes "09". Every slot text then has the
        // fixed layout whose character positions convertTimeSlotType relies on.
        if (firstSlotStartStr.length() == 1) {
            firstSlotStartStr = "0" + firstSlotStartStr;
        }
        if (secondSlotStartStr.length() == 1) {
            secondSlotStartStr = "0" + secondSlotStartStr;
        }
        if (thirdSlotStartStr.length() == 1) {
            thirdSlotStartStr = "0" + thirdSlotStartStr;
        }
        if (fourthSlotStartStr.length() == 1) {
            fourthSlotStartStr = "0" + fourthSlotStartStr;
        }
        if (fifthSlotStartStr.length() == 1) {
            fifthSlotStartStr = "0" + fifthSlotStartStr;
        }
        if (sixthSlotStartStr.length() == 1) {
            sixthSlotStartStr = "0" + sixthSlotStartStr;
        }
        if (seventhSlotStartStr.length() == 1) {
            seventhSlotStartStr = "0" + seventhSlotStartStr;
        }
        if (eightthSlotStartStr.length() == 1) {
            eightthSlotStartStr = "0" + eightthSlotStartStr;
        }

        String firstTimeSlot = firstSlotStartStr + ":00" + " ~ " + secondSlotStartStr + ":00";
        String secondTimeSlot = secondSlotStartStr + ":00" + " ~ " + thirdSlotStartStr + ":00";
        String thirdTimeSlot = thirdSlotStartStr + ":00" + " ~ " + fourthSlotStartStr + ":00";
        String fourthTimeSlot = fourthSlotStartStr + ":00" + " ~ " + fifthSlotStartStr + ":00";
        String fifthTimeSlot = fifthSlotStartStr + ":00" + " ~ " + sixthSlotStartStr + ":00";
        String sixthTimeSlot = sixthSlotStartStr + ":00" + " ~ " + seventhSlotStartStr + ":00";
        String seventhTimeSlot = seventhSlotStartStr + ":00" + " ~ " + eightthSlotStartStr + ":00";

        // The list is cleared in place rather than replaced, because timsSlotAdapter holds this
        // same list object.
        removeTimeArrayList();

        if (timeslotCount == 7) {
            timeArrayList.add(0, firstTimeSlot);
            timeArrayList.add(1, secondTimeSlot);
            timeArrayList.add(2, thirdTimeSlot);
            timeArrayList.add(3, fourthTimeSlot);
            timeArrayList.add(4, fifthTimeSlot);
            timeArrayList.add(5, sixthTimeSlot);
            timeArrayList.add(6, seventhTimeSlot);

        } else if (timeslotCount == 6) {
            timeArrayList.add(0, firstTimeSlot);
            timeArrayList.add(1, secondTimeSlot);
            timeArrayList.add(2, thirdTimeSlot);
            timeArrayList.add(3, fourthTimeSlot);
            timeArrayList.add(4, fifthTimeSlot);
            timeArrayList.add(5, sixthTimeSlot);

        } else if (timeslotCount == 5) {
            timeArrayList.add(0, firstTimeSlot);
            timeArrayList.add(1, secondTimeSlot);
            timeArrayList.add(2, thirdTimeSlot);
            timeArrayList.add(3, fourthTimeSlot);
            timeArrayList.add(4, fifthTimeSlot);

        } else if (timeslotCount == 4) {
            timeArrayList.add(0, firstTimeSlot);
            timeArrayList.add(1, secondTimeSlot);
            timeArrayList.add(2, thirdTimeSlot);
            timeArrayList.add(3, fourthTimeSlot);

        } else if (timeslotCount == 3) {
            timeArrayList.add(0, firstTimeSlot);
            timeArrayList.add(1, secondTimeSlot);
            timeArrayList.add(2, thirdTimeSlot);
        } else if (timeslotCount == 2) {
            timeArrayList.add(0, firstTimeSlot);
            timeArrayList.add(1, secondTimeSlot);
        } else {
            timeArrayList.add(0, firstTimeSlot);
        }

    }

    /**
     * Empties timeArrayList through its iterator while keeping the same list object, so an adapter
     * already built on it stays attached.
     */
    public void removeTimeArrayList() {
        Log.d("tester", "timeArrayList size before :: " + String.valueOf(timeArrayList.size()));
        Iterator<String> iter = timeArrayList.iterator();
        while (iter.hasNext()) {
            iter.next();
            iter.remove();
        }

        Log.d("tester", "timeArrayList size after :: " + String.valueOf(timeArrayList.size()));
    }

    /**
     * Takes the start hour from characters 0 to 2 and the end hour from characters 8 to 10 of
     * "HH:00 ~ HH:00". "14:00 ~ 15:00" gives "1415". "09:00 ~ 10:00" gives "0910", which parseInt
     * turns into "910".
     */
    public String convertTimeSlotType(String timeslot_type) {
        String timeOne = timeslot_type.substring(0, 2);
        String timeTwo = timeslot_type.substring(8, 10);
        String time = timeOne + timeTwo;

        int timeSlotInt = Integer.parseInt(time);

        return String.valueOf(timeSlotInt);
    }

}

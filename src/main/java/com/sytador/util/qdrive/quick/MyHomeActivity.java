/*
 * onCreate wires the buttons and registers a network receiver, which onDestroy unregisters. Each
 * onResume refreshes the name, the office and three counts, each taken with
 * IntegrationListFragment.count and a page's CONDITION, then asks the server for push notices. The
 * scan buttons open CaptureActivity with a title and a BarcodeScanner type. The download, zipcode
 * and mode buttons start helpers whose answers arrive later. The push check and the mode change
 * share the showPushAnswer listener.
 */
package com.sytador.util.qdrive.quick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.util.qdrive.barcodescanner.BarcodeScanner;
import com.sytador.util.qdrive.barcodescanner.CaptureActivity;
import com.sytador.util.qdrive.util.BackgroundSyncServerDownloadHelper;
import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;
import com.sytador.util.qdrive.util.ShowWiFiMonitor;
import com.sytador.util.qdrive.util.ZipcodeLocationGetHelper;

import java.util.ArrayList;

/**
 * Home tab: the signed-in driver's name and office, and the numbers of orders on the device in
 * progress, upload failed and upload done.
 */
public class MyHomeActivity extends Activity {

    /** ShowWiFiMonitor's codes in order: the Wi-Fi states 0 to 4, then the network states 5 to 10. */
    static final String[] NETWORK_STATES = { "Wi-Fi disabled", "Wi-Fi disabling", "Wi-Fi enabled", "Wi-Fi enabling", "Wi-Fi unknown",
            "Network connected", "Network connecting", "Network disconnected", "Network disconnecting", "Network suspended", "Network unknown" };

    /**
     * Registered in onCreate and unregistered in onDestroy; the pair must stay balanced, because
     * unregisterReceiver throws for a receiver that is not registered.
     */
    private ShowWiFiMonitor wifiMonitor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        // The page of scan types.
        findViewById(R.id.home_scan_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyHomeActivity.this, ScanActivity.class));
            }
        });
        setDownloadButtons();
        registerWiFiMonitor();

        findViewById(R.id.btn_mode_chg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoginMode();
            }
        });

        // Each call binds one button to one scan type; the shared helper keeps the intent extras
        // the same for all three.
        scanButton(R.id.home_quick_collect_multiple_order_btn, "Collect Multiple Orders", BarcodeScanner.TYPE_COLLECT_MULTIPLE_ORDERS);
        scanButton(R.id.home_dpc3_out_by_std_drivers_btn, "DPC3 Out by Std Drivers", BarcodeScanner.TYPE_DPC3_OUT_BY_STD_DRIVERS);
        scanButton(R.id.home_quick_btn, "Change Driver", BarcodeScanner.TYPE_CHANGE_DRIVER);
    }

    /**
     * The button opens the scanning screen for the scan type.
     */
    private void scanButton(int buttonId, final String title, final String type) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyHomeActivity.this, CaptureActivity.class);
                // The title and the type travel as the extras "title" and "type".
                intent.putExtra("title", title);
                intent.putExtra("type", type);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(wifiMonitor);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // This runs on every return to the screen, so the counts follow rows that changed while
        // another screen was open.
        super.onResume();

        ((TextView) findViewById(R.id.txt_name)).setText(driverName(this));
        ((TextView) findViewById(R.id.txt_office)).setText(SharedPreferencesHelper.getSigninOfficeCode(this));

        ((TextView) findViewById(R.id.txt_inprogress_count)).setText(String.valueOf(IntegrationListFragment.count(this, PageInProgressActivity.CONDITION)));
        ((TextView) findViewById(R.id.txt_failed_count)).setText(String.valueOf(IntegrationListFragment.count(this, PageNotUploadActivity.CONDITION)));
        ((TextView) findViewById(R.id.txt_uploaded_count)).setText(String.valueOf(IntegrationListFragment.count(this, PageUploadDoneActivity.CONDITION)));

        // This is a server request on every resume, not only the first.
        checkPushNotice();
    }

    /**
     * The signed-in driver's name from USER_INFO, or the op id when there is no row.
     */
    static String driverName(Context context) {
        String opID = SharedPreferencesHelper.getSigninOpID(context);
        Cursor c = DatabaseHelper.getInstance(context).query("select op_nm from USER_INFO where opId = ?", new String[] { opID });
        // Falls back to the op id, e.g. when opId "D01" has no USER_INFO row, the screen shows
        // "D01".
        String name = c.moveToFirst() ? c.getString(0) : opID;
        c.close();
        return name;
    }

    /**
     * btn_download compares the orders left on the device with the server's; btn_zipcode_search
     * looks up the server's orders in the zipcode range.
     */
    private void setDownloadButtons() {
        findViewById(R.id.btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The op id and the device id are read from preferences at click time, so a later
                // sign-in is picked up.
                new BackgroundSyncServerDownloadHelper.Builder(MyHomeActivity.this, SharedPreferencesHelper.getSigninOpID(MyHomeActivity.this),
                        SharedPreferencesHelper.getSigninDeviceID(MyHomeActivity.this)).build().excute();
            }
        });
        findViewById(R.id.btn_zipcode_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both zipcode fields are passed as typed text; nothing checks them here.
                new ZipcodeLocationGetHelper.Builder(MyHomeActivity.this, ((EditText) findViewById(R.id.zipcodeFrom)).getText().toString(),
                        ((EditText) findViewById(R.id.zipcodeTo)).getText().toString()).build().excute();
            }
        });
    }

    /**
     * Shows each network state that ShowWiFiMonitor reports.
     */
    private void registerWiFiMonitor() {
        wifiMonitor = new ShowWiFiMonitor(this);
        wifiMonitor.setOnChangeNetworkStatusListener(new ShowWiFiMonitor.OnChangeNetworkStatusListener() {
            @Override
            public void OnChanged(int status) {
                ((TextView) findViewById(R.id.txt_network_state)).setText(NETWORK_STATES[status]);
            }
        });
        // The receiver hears connectivity changes, Wi-Fi signal-strength changes and network state
        // changes.
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiMonitor, filter);
    }

    /**
     * Asks the server for the pushed quick pickup orders the driver has not confirmed yet.
     */
    private void checkPushNotice() {
        new QuickPushNoticeDownloadHelper.Builder(this, SharedPreferencesHelper.getSigninOpID(this), SharedPreferencesHelper.getSigninDeviceID(this))
                .setOnQuickPushNoticeDownloadEventListener(showPushAnswer).build().excute();
    }

    /**
     * Switches the stored login mode between "Y" and "N" on the server.
     */
    private void changeLoginMode() {
        // Any stored value other than "Y", including none at all, requests "Y"; a stored "Y"
        // requests "N".
        String loginMode = "Y".equals(SharedPreferencesHelper.getPopupActivityReturnValue(this, "signin_loginMode")) ? "N" : "Y";
        // The mode change reports through showPushAnswer, so its server message appears the same
        // way as a push notice's.
        new QuickSetModeChange.Builder(this, SharedPreferencesHelper.getSigninOpID(this), SharedPreferencesHelper.getSigninDeviceID(this), loginMode)
                .setOnQuickPushNoticeDownloadEventListener(showPushAnswer).build().excute();
    }

    /**
     * Shows the server's message, when it has one.
     */
    private final OnQuickPushNoticeDownloadEventListener showPushAnswer = new OnQuickPushNoticeDownloadEventListener() {
        @Override
        public void onPostResult(ArrayList<String> arr) {
            // Element 1 holds the message; an empty or null message shows nothing, and the fail
            // callback below ignores its answer.
            if (!TextUtils.isEmpty(arr.get(1))) {
                Toast.makeText(MyHomeActivity.this, arr.get(1), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPostFailList(ArrayList<String> arr) {
        }
    };
}

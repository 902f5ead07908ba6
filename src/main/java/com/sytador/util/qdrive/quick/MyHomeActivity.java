package com.sytador.util.qdrive.quick;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import java.util.ArrayList;

/**
 * Home tab: the signed-in driver's name and office, and the numbers of orders on the device in
 * progress, upload failed and upload done.
 */
public class MyHomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);

        findViewById(R.id.btn_mode_chg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoginMode();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        String opID = SharedPreferencesHelper.getSigninOpID(this);
        Cursor c = DatabaseHelper.getInstance(this).query("select op_nm from USER_INFO where opId = ?", new String[] { opID });
        ((TextView) findViewById(R.id.txt_name)).setText(c.moveToFirst() ? c.getString(0) : opID);
        c.close();
        ((TextView) findViewById(R.id.txt_office)).setText(SharedPreferencesHelper.getSigninOfficeCode(this));

        ((TextView) findViewById(R.id.txt_inprogress_count)).setText(String.valueOf(IntegrationListFragment.count(this, PageInProgressActivity.CONDITION)));
        ((TextView) findViewById(R.id.txt_failed_count)).setText(String.valueOf(IntegrationListFragment.count(this, PageNotUploadActivity.CONDITION)));
        ((TextView) findViewById(R.id.txt_uploaded_count)).setText(String.valueOf(IntegrationListFragment.count(this, PageUploadDoneActivity.CONDITION)));

        checkPushNotice();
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
        String loginMode = "Y".equals(SharedPreferencesHelper.getPopupActivityReturnValue(this, "signin_loginMode")) ? "N" : "Y";
        new QuickSetModeChange.Builder(this, SharedPreferencesHelper.getSigninOpID(this), SharedPreferencesHelper.getSigninDeviceID(this), loginMode)
                .setOnQuickPushNoticeDownloadEventListener(showPushAnswer).build().excute();
    }

    /**
     * Shows the server's message, when it has one.
     */
    private final OnQuickPushNoticeDownloadEventListener showPushAnswer = new OnQuickPushNoticeDownloadEventListener() {
        @Override
        public void onPostResult(ArrayList<String> arr) {
            if (!TextUtils.isEmpty(arr.get(1))) {
                Toast.makeText(MyHomeActivity.this, arr.get(1), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onPostFailList(ArrayList<String> arr) {
        }
    };
}

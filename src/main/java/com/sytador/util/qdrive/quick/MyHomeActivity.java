package com.sytador.util.qdrive.quick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

/**
 * Home tab: the signed-in driver's name and office, and the numbers of orders on the device in
 * progress, upload failed and upload done.
 */
public class MyHomeActivity extends Activity {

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
    }
}

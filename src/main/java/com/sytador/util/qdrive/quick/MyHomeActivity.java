package com.sytador.util.qdrive.quick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytador.util.qdrive.barcodescanner.BarcodeScanner;
import com.sytador.util.qdrive.barcodescanner.CaptureActivity;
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
                intent.putExtra("title", title);
                intent.putExtra("type", type);
                startActivity(intent);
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

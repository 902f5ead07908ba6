/*
 * A list tab of rows saved on the device but not uploaded, built on the shared list base like the
 * other tabs. Each child's Upload button calls upload, which builds a one-item barcode list from
 * the row and picks the helper by type and stat. The fragment itself is the upload listener, and a
 * success refreshes the list while it is attached.
 */
package com.sytador.util.qdrive.quick;

import android.app.Activity;
import android.content.ContentValues;
import android.view.View;

import com.sytador.util.qdrive.signer.BarcodeData;
import com.sytador.util.qdrive.signer.PickupBarcodeData;
import com.sytador.util.qdrive.signer.helper.ManualPickupUploadHelper;
import com.sytador.util.qdrive.signer.helper.ManualServerUploadHelper;
import com.sytador.util.qdrive.signer.helper.ManualServerUploadReturnedTypeHelper;
import com.sytador.util.qdrive.signer.helper.OnPickupUploadEventListener;
import com.sytador.util.qdrive.signer.helper.OnServerUploadEventListener;
import com.sytador.util.qdrive.util.MemoryStatus;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import java.util.ArrayList;

/**
 * List tab, Upload Failed: orders handled and saved on the device but not uploaded. An order's
 * Upload button sends it again through the upload helper of its kind.
 */
public class PageNotUploadActivity extends IntegrationListFragment implements OnServerUploadEventListener, OnPickupUploadEventListener {

    /** Saved (changed) on the device, not uploaded. */
    static final String CONDITION = "punchOut_stat <> 'S' and chg_dt is not null";

    OnFailedCountListener mCountCallback;

    public interface OnFailedCountListener {
        void onFailedCountRefresh(int count);
    }

    public PageNotUploadActivity() {
        super(CONDITION, R.layout.activity_item_not_upload, R.layout.activity_child_item_not_upload);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnFailedCountListener, or this cast throws when the
        // fragment attaches.
        mCountCallback = (OnFailedCountListener) activity;
    }

    @Override
    void onCount(int count) {
        mCountCallback.onFailedCountRefresh(count);
    }

    @Override
    void onBindChild(View child, final ContentValues row) {
        // The click listener keeps the row bound here, so each button uploads its own order.
        child.findViewById(R.id.btn_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload(row);
            }
        });
    }

    /**
     * Sends the saved row as its signing screen's upload would: its stat, reason, memo and the
     * signatures saved on the device.
     */
    void upload(ContentValues row) {
        Activity activity = getActivity();
        String opID = SharedPreferencesHelper.getSigninOpID(activity);
        String officeCode = SharedPreferencesHelper.getSigninOfficeCode(activity);
        String deviceID = SharedPreferencesHelper.getSigninDeviceID(activity);
        String stat = row.getAsString("stat");
        String memo = row.getAsString("driver_memo");
        long diskSize = MemoryStatus.getAvailableInternalMemorySize();

        // Type "D" goes through a delivery helper; any other type is sent as a pickup.
        if ("D".equals(row.getAsString("type"))) {
            ArrayList<BarcodeData> barcodes = new ArrayList<BarcodeData>();
            // The helpers take a list, but it holds just this row's invoice number, with state
            // "D".
            barcodes.add(new BarcodeData());
            barcodes.get(0).setBarcode(row.getAsString("invoice_no"));
            barcodes.get(0).setState("D");
            // Returned deliveries ("RT") use the returned-type helper, which is not given
            // fail_reason; every other stat is given it.
            if ("RT".equals(stat)) {
                // Passes no image map and zero latitude and longitude, and reports back to this
                // fragment.
                new ManualServerUploadReturnedTypeHelper.Builder(activity, "QUICK", opID, officeCode, deviceID, barcodes, null, memo,
                        row.getAsString("rcv_type"), "D", diskSize, 0, 0, stat).setOnServerUploadEventListener(this).build().excute();
            } else {
                new ManualServerUploadHelper.Builder(activity, opID, officeCode, deviceID, barcodes, null, memo, row.getAsString("rcv_type"),
                        "D", diskSize, 0, 0, stat, row.getAsString("fail_reason")).setOnServerUploadEventListener(this).build().excute();
            }
        } else {
            ArrayList<PickupBarcodeData> barcodes = new ArrayList<PickupBarcodeData>();
            barcodes.add(new PickupBarcodeData());
            // Pickups are keyed by partner_ref_no rather than invoice_no.
            barcodes.get(0).setBarcode(row.getAsString("partner_ref_no"));
            barcodes.get(0).setState("P");
            // Passes the row's real quantity, stat, fail reason and retry date; the three image
            // and pad arguments are null.
            new ManualPickupUploadHelper.Builder(activity, opID, officeCode, deviceID, barcodes, null, null, null, memo,
                    row.getAsString("rcv_type"), "P", diskSize, 0, 0, row.getAsString("real_qty"), stat, row.getAsString("fail_reason"),
                    row.getAsString("retry_dt")).setOnPickupUploadEventListener(this).build().excute();
        }
    }

    @Override
    public void onPostResult(ArrayList<Integer> resultList) {
        // Refreshes only while attached, since the upload can finish after the fragment has left
        // its activity.
        if (isAdded()) {
            refresh();
        }
    }

    @Override
    public void onPostFailList(ArrayList<Integer> resultList) {
    }
}

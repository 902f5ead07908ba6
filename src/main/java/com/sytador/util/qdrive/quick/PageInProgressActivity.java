/*
 * A list tab of the orders that match CONDITION, built on the shared list base, which gets its row
 * filter and layouts from the constructor and calls back into onBindChild and onCount. onAttach
 * keeps the host activity as the count listener. onActivityCreated wires the Download button and
 * delivery detail clicks, and downloads on first creation. Each child's buttons share one listener
 * that passes the view id to onAction, which opens a signing screen or starts an upload helper. A
 * finished download refreshes the list only while the fragment is still attached.
 */
package com.sytador.util.qdrive.quick;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.sytador.util.qdrive.signer.SigningDeliveryDoneActivity;
import com.sytador.util.qdrive.signer.SigningDeliveryFailedActivity;
import com.sytador.util.qdrive.signer.SigningPickupCancelledActivity;
import com.sytador.util.qdrive.signer.SigningPickupDoneActivity;
import com.sytador.util.qdrive.signer.SigningPickupFailedActivity;
import com.sytador.util.qdrive.signer.SigningQuickPickupDoneActivity;
import com.sytador.util.qdrive.signer.SigningReturnedActivity;
import com.sytador.util.qdrive.signer.helper.ManualPickupPackingListUploadHelper;
import com.sytador.util.qdrive.util.BackgroundSyncServerDownloadHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * List tab, In Progress: the orders downloaded to the device and not yet handled. It downloads the
 * driver's deliveries and pickups when it opens and on its Download button. An order's buttons open
 * its signing screens; a delivery's details open ListDetailActivity.
 */
public class PageInProgressActivity extends IntegrationListFragment {

    /** Downloaded, neither saved nor uploaded. */
    static final String CONDITION = "punchOut_stat = 'N' and chg_dt is null";

    /**
     * Set in onAttach and used by onCount; it is null until the fragment is attached.
     */
    OnCountListener mCountCallback;

    public interface OnCountListener {
        void onCountRefresh(int count);
    }

    public interface OnListTitleCountLister {
        void onListCountRefresh(int count);
    }

    public PageInProgressActivity() {
        // Passes this tab's row filter and its group and child layouts to the shared list base.
        super(CONDITION, R.layout.activity_item, R.layout.activity_child_item);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnCountListener, or this cast throws ClassCastException
        // when the fragment is attached.
        mCountCallback = (OnCountListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Button btnListRefresh = (Button) getView().findViewById(R.id.btn_list_refresh);
        btnListRefresh.setVisibility(View.VISIBLE);
        btnListRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                download();
            }
        });

        // Downloads only on first creation; after a recreation, such as a rotation, the saved
        // state is non-null and the Download button must be used instead.
        if (savedInstanceState == null) {
            download();
        }

        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Cursor row = adapter.getChild(groupPosition, childPosition);
                // Only delivery rows open the detail screen; returning false leaves a pickup's
                // click unhandled, so the list does its default handling.
                if (!"D".equals(row.getString(row.getColumnIndex("type")))) {
                    return false;
                }
                // The detail screen gets the delivery's invoice_no under the tracking_no key.
                startActivity(new Intent(getActivity(), ListDetailActivity.class)
                        .putExtra("tracking_no", row.getString(row.getColumnIndex("invoice_no"))));
                return true;
            }
        });
    }

    /**
     * A delivery's child shows its signing buttons; a pickup's its own. A quick pickup (a pushed
     * order, whose push_driver_confirm_yn is set) that the driver has not confirmed yet ('N') also
     * shows the expected-time buttons.
     */
    @Override
    void onBindChild(View child, final ContentValues row) {
        boolean delivery = "D".equals(row.getAsString("type"));
        // Delivery and pickup button rows are exclusive: type "D" shows only the delivery row, and
        // any other type shows only the pickup row.
        child.findViewById(R.id.line_delivery_btn).setVisibility(delivery ? View.VISIBLE : View.GONE);
        child.findViewById(R.id.line_Pickup_btn).setVisibility(delivery ? View.GONE : View.VISIBLE);
        // Shown only when push_driver_confirm_yn is exactly "N"; an ordinary order (null) or a
        // confirmed quick pickup (any other value) hides the expected-time buttons.
        child.findViewById(R.id.line_Pickup_upgrade_btn).setVisibility("N".equals(row.getAsString("push_driver_confirm_yn")) ? View.VISIBLE : View.GONE);

        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction(v.getId(), row);
            }
        };
        // Every id in ACTIONS must exist in the child layout, because its listener is set with no
        // null check; onAction then tells the buttons apart by id.
        for (int id : ACTIONS) {
            child.findViewById(id).setOnClickListener(onClick);
        }
    }

    /**
     * A new child button needs its id added here and a matching branch in onAction.
     */
    private static final int[] ACTIONS = { R.id.btn_delivered, R.id.btn_failed, R.id.btn_returned, R.id.btn_pickup_done,
            R.id.btn_pickup_cancelled, R.id.btn_pickup_failed, R.id.btn_scan_all, R.id.btn_pickup_driver_confirm_0,
            R.id.btn_pickup_driver_confirm_30, R.id.btn_pickup_driver_confirm_60 };

    void onAction(int id, ContentValues row) {
        // The pickup number is the row's partner_ref_no; only the scan-all and expected-time
        // branches use it.
        String pickupNo = row.getAsString("partner_ref_no");
        String opID = SharedPreferencesHelper.getSigninOpID(getActivity());
        if (id == R.id.btn_delivered) {
            sign(SigningDeliveryDoneActivity.class, "Receiver's Signature", "D", row);
        } else if (id == R.id.btn_failed) {
            sign(SigningDeliveryFailedActivity.class, "Delivery Failed", "D", row);
        } else if (id == R.id.btn_returned) {
            sign(SigningReturnedActivity.class, "Returned", "D", row);
        } else if (id == R.id.btn_pickup_done && row.getAsString("push_driver_confirm_yn") != null) {
            // A quick pickup: the driver gives the expected time; the package type too, as no
            // fulfilment (QFS) order carries its own.
            startActivity(signing(SigningQuickPickupDoneActivity.class, "Pickup Done", "QUICKP", row).putExtra("qfs_yn", "N"));
        } else if (id == R.id.btn_pickup_done) {
            // An ordinary pickup, where push_driver_confirm_yn is null. The quick-pickup test
            // above must stay first, or quick pickups would land here.
            sign(SigningPickupDoneActivity.class, "Pickup Done", "P", row);
        } else if (id == R.id.btn_pickup_cancelled) {
            sign(SigningPickupCancelledActivity.class, "Pickup Cancelled", "P", row);
        } else if (id == R.id.btn_pickup_failed) {
            sign(SigningPickupFailedActivity.class, "Pickup Failed", "P", row);
        } else if (id == R.id.btn_scan_all) {
            new ManualPickupPackingListUploadHelper.Builder(getActivity(), opID, pickupNo, row.getAsString("invoice_no"), MyHomeActivity.driverName(getActivity()),
                    row.getAsString("req_nm"), row.getAsString("req_qty")).build().excute();
        } else {
            // Reached by the three expected-time buttons: confirm_0 gives 0, confirm_30 gives 30,
            // and any other id gives 60.
            int minutes = id == R.id.btn_pickup_driver_confirm_0 ? 0 : id == R.id.btn_pickup_driver_confirm_30 ? 30 : 60;
            Calendar riderTime = Calendar.getInstance();
            // Adds the minutes to the current time, rolling over hours and days: at 23:50 with 30
            // minutes, the time sent is "00:20".
            riderTime.add(Calendar.MINUTE, minutes);
            // Sends the pickup number, the "QN" type, the minutes as text and the expected time
            // formatted as HH:mm with English digits.
            new QuickPickupOrderDriverConfirmWithExpectedTimeUploadHelper.Builder(getActivity(), pickupNo, opID,
                    SharedPreferencesHelper.getSigninDeviceID(getActivity()), "QN", String.valueOf(minutes),
                    new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(riderTime.getTime())).build().excute();
        }
    }

    private void sign(Class<?> screen, String title, String type, ContentValues row) {
        startActivity(signing(screen, title, type, row));
    }

    /**
     * The signing screen for the order, with the extras the screens read.
     */
    private Intent signing(Class<?> screen, String title, String type, ContentValues row) {
        // Any type other than "D", including "QUICKP", takes the pickup columns: req_nm for the
        // sender and partner_ref_no for the waybill. A delivery uses sender_nm and invoice_no.
        boolean delivery = "D".equals(type);
        return new Intent(getActivity(), screen)
                .putExtra("title", title)
                .putExtra("receiverName", row.getAsString("rcv_nm"))
                .putExtra("senderName", row.getAsString(delivery ? "sender_nm" : "req_nm"))
                .putExtra("waybillNo", row.getAsString(delivery ? "invoice_no" : "partner_ref_no"))
                .putExtra("type", type)
                .putExtra("reqQty", row.getAsString("req_qty"))
                .putExtra("duplAddr", "");
    }

    @Override
    void onCount(int count) {
        // Forwards the base list's row count to the host activity.
        mCountCallback.onCountRefresh(count);
    }

    void download() {
        // Downloads the signed-in driver's orders, saves them to the device and reports back
        // through the listener below.
        new BackgroundSyncServerDownloadHelper.Builder(getActivity(), SharedPreferencesHelper.getSigninOpID(getActivity()),
                SharedPreferencesHelper.getSigninDeviceID(getActivity()))
                .setOnBackgroundSyncServerDownloadEventListener(new BackgroundSyncServerDownloadHelper.OnBackgroundSyncServerDownloadEventListener() {
                    @Override
                    public void onDownloadResult(ArrayList<Integer> result) {
                        // The result can arrive after the fragment is detached, when getActivity()
                        // would be null; isAdded() skips the refresh then.
                        if (isAdded()) {
                            refresh();
                        }
                    }

                    @Override
                    public void onDownloadFailList(ArrayList<Integer> result) {
                        // Same guard as above: the toast needs an attached activity.
                        if (isAdded()) {
                            Toast.makeText(getActivity(), "[Download] Failed", Toast.LENGTH_SHORT).show();
                        }
                    }
                }).build().excuteSaveToDevice();
    }
}

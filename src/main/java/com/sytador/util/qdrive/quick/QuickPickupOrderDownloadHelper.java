package com.sytador.util.qdrive.quick;

import android.content.ContentValues;
import android.content.Context;

import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.barcodescanner.QuickAssignResult;
import com.sytador.util.qdrive.util.BackgroundSyncServerDownloadHelper;

import gmkt.inc.android.common.GMKT_SyncHttpTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.core.Persister;

/**
 * Downloads the quick pickup order that a QN push names (its partner ref no) from the QSign web service
 * into INTEGRATION_LIST, as a pickup row of the driver. excute() runs on the calling thread, the push
 * service's worker thread, and shows no dialog. Instances come only from Builder.
 */
public class QuickPickupOrderDownloadHelper extends ManualHelper {

    private final Context context;
    private final String quick_pickup_no;
    private final String opID;
    private final String deviceID;
    private final OnQuickPickupOrderDownloadEventListener eventListener;

    private QuickPickupOrderDownloadHelper(Builder builder) {
        this.context = builder.context;
        this.quick_pickup_no = builder.quick_pickup_no;
        this.opID = builder.opID;
        this.deviceID = builder.deviceID;
        this.eventListener = builder.eventListener;
    }

    public static class Builder {
        private final Context context;
        private final String quick_pickup_no;
        private final String opID;
        private final String deviceID;
        private OnQuickPickupOrderDownloadEventListener eventListener;

        public Builder(Context context, String quick_pickup_no, String opID, String deviceID) {
            this.context = context;
            this.quick_pickup_no = quick_pickup_no;
            this.opID = opID;
            this.deviceID = deviceID;
        }

        public QuickPickupOrderDownloadHelper build() {
            return new QuickPickupOrderDownloadHelper(this);
        }

        public Builder setOnQuickPickupOrderDownloadEventListener(OnQuickPickupOrderDownloadEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }
    }

    /**
     * The listener gets [rows added] after a download, or [result code] when the order could not be had
     * (-999 when the answer could not be read).
     */
    public QuickPickupOrderDownloadHelper excute() {
        ArrayList<Integer> resultList = new ArrayList<Integer>();
        QuickAssignResult result = requestQuickPickupOrder();
        if (result == null || result.getResultCode() != 0) {
            resultList.add(result == null ? -999 : result.getResultCode());
            if (eventListener != null) {
                eventListener.onPostFailList(resultList);
            }
            return this;
        }

        int added = 0;
        for (QuickAssignResult.QuickPickupList pickup : result.getResultObject()) {
            ContentValues row = BackgroundSyncServerDownloadHelper.toDeviceRow(pickup);
            // A quick pickup, waiting for the driver's confirmation of the expected time.
            row.put("push_driver_confirm_yn", "N");
            added += BackgroundSyncServerDownloadHelper.saveToDevice(context, opID, row);
        }
        resultList.add(added);
        if (eventListener != null) {
            eventListener.onPostResult(resultList);
        }
        return this;
    }

    private QuickAssignResult requestQuickPickupOrder() {
        HashMap<String, String> hmActionParam = new HashMap<String, String>();
        hmActionParam.put("opId", opID);
        hmActionParam.put("device_id", deviceID);
        hmActionParam.put("quick_pickup_no", quick_pickup_no);

        String resultString = new GMKT_SyncHttpTask("QSign").requestServerDataReturnString(SERVER_URL, "getQuickPickupOrderInfo", hmActionParam).getResultString();
        try {
            return new Persister().read(QuickAssignResult.class, resultString);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

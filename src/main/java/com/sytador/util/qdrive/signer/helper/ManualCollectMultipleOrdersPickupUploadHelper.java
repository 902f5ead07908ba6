/*
 * Reuses the pickup upload helper's flow and changes only the service method, the result dialog
 * and the listener. The base class collects per-order results in results, then calls showResult
 * and onResult. When all orders succeed, the base dialog is shown. When any fail, a two-button
 * dialog passes the failed results to the listener, with a flag telling which button was pressed.
 */
package com.sytador.util.qdrive.signer.helper;

import android.content.Context;
import android.content.DialogInterface;

import com.sytador.util.qdrive.signer.PickupBarcodeData;
import com.sytador.util.qdrive.signer.SigningView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uploads the pickups of several orders collected together (SetCollectMultipleOrdersPickupUploadData)
 * as ManualPickupUploadHelper does. Its listener gets each order's result; when some failed, the
 * result dialog's "Fail List" button asks the screen to show them.
 */
public class ManualCollectMultipleOrdersPickupUploadHelper extends ManualPickupUploadHelper {

    public interface OnCollectMultipleOrdersPickupUploadEventListener {
        void onPostResult(ArrayList<ResultObject> resultList);

        void onPostFailList(ArrayList<ResultObject> resultList, boolean isNagativeButton);
    }

    /**
     * Taken from the Builder's collectListener. It can be null, and each call below checks for
     * that.
     */
    private final OnCollectMultipleOrdersPickupUploadEventListener eventListener;

    private ManualCollectMultipleOrdersPickupUploadHelper(Builder data) {
        super(data);
        eventListener = data.collectListener;
    }

    @Override
    protected String method() {
        // The base upload uses this as its service method name instead of its own.
        return "SetCollectMultipleOrdersPickupUploadData";
    }

    @Override
    protected void showResult() {
        final ArrayList<ResultObject> failed = new ArrayList<ResultObject>();
        for (ResultObject result : results) {
            // A negative ResultCode counts as a failure; zero and positive codes count as success.
            if (result.getResultCode() < 0) {
                failed.add(result);
            }
        }
        if (failed.isEmpty()) {
            // With no failures, the base class shows its own result dialog.
            super.showResult();
            return;
        }
        // Both buttons share this listener. OK passes false, and Fail List (BUTTON_NEGATIVE)
        // passes true, so the screen knows whether to show the failed orders.
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (eventListener != null) {
                    eventListener.onPostFailList(failed, which == DialogInterface.BUTTON_NEGATIVE);
                }
            }
        };
        resultDialog().setPositiveButton("OK", onClick).setNegativeButton("Fail List", onClick).show();
    }

    @Override
    protected void onResult() {
        // Gets every order's result, both successes and failures.
        if (eventListener != null) {
            eventListener.onPostResult(results);
        }
    }

    public static class Builder extends ManualPickupUploadHelper.Builder {
        private OnCollectMultipleOrdersPickupUploadEventListener collectListener;

        public Builder(Context context, String opID, String officeCode, String deviceID, ArrayList<PickupBarcodeData> barcodes,
                       HashMap<String, String> imageHashMap, SigningView signingView, SigningView collectorSigningView,
                       String driverMemo, String receiveType, String type, long diskSize, double lat, double lng,
                       String realQty, String stat, String cancelCode, String retryDay) {
            super(context, opID, officeCode, deviceID, barcodes, imageHashMap, signingView, collectorSigningView, driverMemo, receiveType,
                    type, diskSize, lat, lng, realQty, stat, cancelCode, retryDay);
        }

        /**
         * Overloads the base setter by taking the collect listener type. Calling the base setter
         * with an OnPickupUploadEventListener does not set collectListener.
         */
        public Builder setOnPickupUploadEventListener(OnCollectMultipleOrdersPickupUploadEventListener eventListener) {
            collectListener = eventListener;
            return this;
        }

        @Override
        public ManualCollectMultipleOrdersPickupUploadHelper build() {
            // Returns this subclass, so a chain ending in build() gives the multiple-orders
            // helper.
            return new ManualCollectMultipleOrdersPickupUploadHelper(this);
        }
    }
}

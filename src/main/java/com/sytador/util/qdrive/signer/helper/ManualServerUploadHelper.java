/*
 * Uploads each scanned delivery number to SetDeliveryUploadData through the loop of
 * SignUploadHelper. For every number, upload records the stat, receive type, memo and failure
 * reason on the device row found by invoice_no. It then sends the shared request fields with one
 * signature image and the failure reason. A Builder gathers the inputs and an optional listener;
 * after build, the caller starts the upload with excute. The listener gets the per-number result
 * codes once the result dialog's OK is pressed.
 */
package com.sytador.util.qdrive.signer.helper;

import android.content.ContentValues;
import android.content.Context;

import com.sytador.util.qdrive.signer.BarcodeData;
import com.sytador.util.qdrive.signer.SigningView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Uploads deliveries: for each number its stat (D4 delivered, DX failed with the reason), receive
 * type, memo, signature and position (SetDeliveryUploadData). The device rows are matched by
 * invoice_no.
 */
public class ManualServerUploadHelper extends SignUploadHelper {

    /**
     * Private, so the returned-type subclass keeps its own copy of the channel instead of reading
     * it from here.
     */
    private final Builder data;

    protected ManualServerUploadHelper(Builder data) {
        super(data.context, data.opID, data.officeCode, data.deviceID, data.barcodes);
        this.data = data;
    }

    /**
     * Overridden by the returned-type subclass; send passes the name to post, which appends it to
     * SERVICE_URL.
     */
    protected String method() {
        return "SetDeliveryUploadData";
    }

    @Override
    protected ResultObject upload(String number) throws JSONException {
        // These values reach the device row before the network check in send, so a failed upload
        // still leaves them stored.
        ContentValues local = changed();
        local.put("stat", data.stat);
        local.put("rcv_type", data.receiveType);
        local.put("driver_memo", data.driverMemo);
        local.put("fail_reason", data.failReason);

        // request is overridable, so the channel subclass adds its field here without changing
        // upload.
        JSONObject request = request(number, data.receiveType, data.stat, data.driverMemo, data.diskSize, data.lat, data.lng);
        // Only one signature is sent, at index 0; with no pad, the first path in the row's
        // img_path is used, and "" is sent when there is none.
        request.put("fileData", image(data.signingView, "invoice_no", number, 0));
        request.put("fail_reason", data.failReason);
        return send(method(), "invoice_no", number, local, request);
    }

    @Override
    protected void onResult() {
        if (data.eventListener != null) {
            data.eventListener.onPostResult(resultCodes());
        }
    }

    public static class Builder {
        final Context context;
        final String opID, officeCode, deviceID;
        final ArrayList<BarcodeData> barcodes;
        final SigningView signingView;
        final String driverMemo, receiveType, stat, failReason;
        final long diskSize;
        final double lat, lng;
        /**
         * Optional and set after construction; it is the only non-final field.
         */
        OnServerUploadEventListener eventListener;

        /**
         * The type is the signing screen's; the stat and failure reason are the ones uploaded.
         */
        public Builder(Context context, String opID, String officeCode, String deviceID, ArrayList<BarcodeData> barcodes,
                       SigningView signingView, String driverMemo, String receiveType, String type, long diskSize, double lat, double lng,
                       String stat, String failReason) {
            this.context = context;
            this.opID = opID;
            this.officeCode = officeCode;
            this.deviceID = deviceID;
            this.barcodes = barcodes;
            this.signingView = signingView;
            this.driverMemo = driverMemo;
            this.receiveType = receiveType;
            this.diskSize = diskSize;
            this.lat = lat;
            this.lng = lng;
            this.stat = stat;
            this.failReason = failReason;
        }

        public Builder setOnServerUploadEventListener(OnServerUploadEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        /**
         * Nothing is sent until excute is called on the result.
         */
        public ManualServerUploadHelper build() {
            return new ManualServerUploadHelper(this);
        }
    }
}

package com.sytador.util.qdrive.signer.helper;

import android.content.ContentValues;
import android.content.Context;

import com.sytador.util.qdrive.signer.BarcodeData;
import com.sytador.util.qdrive.signer.SigningView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads deliveries: for each number its stat (D4 delivered, DX failed with the reason), receive
 * type, memo, signature and position (SetDeliveryUploadData). The device rows are matched by
 * invoice_no.
 */
public class ManualServerUploadHelper extends SignUploadHelper {

    private final ArrayList<BarcodeData> barcodes;
    private final SigningView signingView;
    private final String driverMemo, receiveType, stat, failReason;
    private final long diskSize;
    private final double lat, lng;
    /** The channel of the upload, or null for one without. */
    private final String channel;
    private final OnServerUploadEventListener eventListener;

    ManualServerUploadHelper(Context context, String channel, String opID, String officeCode, String deviceID, ArrayList<BarcodeData> barcodes,
                             SigningView signingView, String driverMemo, String receiveType, long diskSize, double lat, double lng,
                             String stat, String failReason, OnServerUploadEventListener eventListener) {
        super(context, opID, officeCode, deviceID);
        this.channel = channel;
        this.barcodes = barcodes;
        this.signingView = signingView;
        this.driverMemo = driverMemo;
        this.receiveType = receiveType;
        this.diskSize = diskSize;
        this.lat = lat;
        this.lng = lng;
        this.stat = stat;
        this.failReason = failReason;
        this.eventListener = eventListener;
    }

    public ManualServerUploadHelper excute() {
        start();
        return this;
    }

    @Override
    protected List<String> numbers() {
        List<String> numbers = new ArrayList<String>();
        for (BarcodeData barcode : barcodes) {
            numbers.add(barcode.getBarcode());
        }
        return numbers;
    }

    @Override
    protected ResultObject upload(String number) throws JSONException {
        ContentValues local = changed();
        local.put("stat", stat);
        local.put("rcv_type", receiveType);
        local.put("driver_memo", driverMemo);
        local.put("fail_reason", failReason);

        JSONObject request = request(number, receiveType, stat, driverMemo, diskSize, lat, lng);
        request.put("fileData", image(signingView, "invoice_no", number, 0));
        request.put("fail_reason", failReason);
        if (channel == null) {
            return send("SetDeliveryUploadData", "invoice_no", number, local, request);
        }
        request.put("channel", channel);
        return send("SetDeliveryUploadDataWithChannel", "invoice_no", number, local, request);
    }

    @Override
    protected void onResult() {
        if (eventListener != null) {
            eventListener.onPostResult(resultCodes());
        }
    }

    public static class Builder {
        private final Context context;
        private final String opID, officeCode, deviceID;
        private final ArrayList<BarcodeData> barcodes;
        private final SigningView signingView;
        private final String driverMemo, receiveType, stat, failReason;
        private final long diskSize;
        private final double lat, lng;
        private OnServerUploadEventListener eventListener;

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

        public ManualServerUploadHelper build() {
            return new ManualServerUploadHelper(context, null, opID, officeCode, deviceID, barcodes, signingView, driverMemo, receiveType,
                    diskSize, lat, lng, stat, failReason, eventListener);
        }
    }
}

package com.sytador.util.qdrive.barcodescanner;

import android.content.ContentValues;
import android.content.Context;

import com.sytador.util.qdrive.signer.BarcodeData;
import com.sytador.util.qdrive.signer.SigningView;
import com.sytador.util.qdrive.signer.helper.ResultObject;
import com.sytador.util.qdrive.signer.helper.SignUploadHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the signature of a self-collection (the customer collects the parcels): each number is
 * delivered (D4) with the receive type, memo and signature (SetSelfCollectorUploadData). The
 * signing screens close on the listener's onPostFailList, which gets the results when the result
 * dialog is closed.
 */
public class ManualSelfCollectorHelper extends SignUploadHelper {

    private final Builder data;

    private ManualSelfCollectorHelper(Builder data) {
        super(data.context, data.opID, data.officeCode, data.deviceID);
        this.data = data;
    }

    public ManualSelfCollectorHelper excute() {
        start();
        return this;
    }

    @Override
    protected List<String> numbers() {
        List<String> numbers = new ArrayList<String>();
        for (BarcodeData barcode : data.barcodes) {
            numbers.add(barcode.getBarcode());
        }
        return numbers;
    }

    @Override
    protected ResultObject upload(String number) throws JSONException {
        ContentValues local = changed();
        local.put("stat", "D4");
        local.put("rcv_type", data.receiveType);
        local.put("driver_memo", data.driverMemo);

        JSONObject request = request(number, data.receiveType, "D4", data.driverMemo, 0, 0, 0);
        request.put("fileData", image(data.signingView, "invoice_no", number, 0));
        return send("SetSelfCollectorUploadData", "invoice_no", number, local, request);
    }

    @Override
    protected void onResult() {
        if (data.eventListener != null) {
            data.eventListener.onPostFailList(resultCodes());
        }
    }

    public static class Builder {
        private final Context context;
        private final String opID, officeCode, deviceID;
        private final ArrayList<BarcodeData> barcodes;
        private final SigningView signingView;
        private final String driverMemo, receiveType;
        private OnSelfCollectorEventListener eventListener;

        public Builder(Context context, String opID, String officeCode, String deviceID, ArrayList<BarcodeData> barcodes,
                       SigningView signingView, String driverMemo, String receiveType, String type) {
            this.context = context;
            this.opID = opID;
            this.officeCode = officeCode;
            this.deviceID = deviceID;
            this.barcodes = barcodes;
            this.signingView = signingView;
            this.driverMemo = driverMemo;
            this.receiveType = receiveType;
        }

        public Builder setOnSelfCollectorEventListener(OnSelfCollectorEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public ManualSelfCollectorHelper build() {
            return new ManualSelfCollectorHelper(this);
        }
    }
}

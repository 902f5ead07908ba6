package com.sytador.util.qdrive.barcodescanner;

import android.content.Context;

import com.sytador.util.qdrive.signer.BarcodeData;
import com.sytador.util.qdrive.signer.SigningView;
import com.sytador.util.qdrive.signer.helper.ManualServerUploadHelper;

import java.util.ArrayList;

/**
 * Uploads the signature of a self-collection (the customer collects the parcels): each number is
 * delivered (D4) with the receive type, memo and signature (SetSelfCollectorUploadData). The
 * listener's onPostFailList gets the results when the result dialog is closed; the signing screens
 * close on it once every number is taken.
 */
public class ManualSelfCollectorHelper extends ManualServerUploadHelper {

    private final OnSelfCollectorEventListener eventListener;

    private ManualSelfCollectorHelper(Builder data) {
        super(data);
        eventListener = data.selfCollectorListener;
    }

    @Override
    protected String method() {
        return "SetSelfCollectorUploadData";
    }

    @Override
    protected void onResult() {
        if (eventListener != null) {
            eventListener.onPostFailList(resultCodes());
        }
    }

    public static class Builder extends ManualServerUploadHelper.Builder {
        private OnSelfCollectorEventListener selfCollectorListener;

        public Builder(Context context, String opID, String officeCode, String deviceID, ArrayList<BarcodeData> barcodes,
                       SigningView signingView, String driverMemo, String receiveType, String type) {
            super(context, opID, officeCode, deviceID, barcodes, signingView, driverMemo, receiveType, type, 0, 0, 0, "D4", "");
        }

        public Builder setOnSelfCollectorEventListener(OnSelfCollectorEventListener eventListener) {
            selfCollectorListener = eventListener;
            return this;
        }

        @Override
        public ManualSelfCollectorHelper build() {
            return new ManualSelfCollectorHelper(this);
        }
    }
}

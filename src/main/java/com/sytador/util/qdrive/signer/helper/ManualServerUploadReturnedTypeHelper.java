package com.sytador.util.qdrive.signer.helper;

import android.content.Context;

import com.sytador.util.qdrive.signer.BarcodeData;
import com.sytador.util.qdrive.signer.SigningView;

import java.util.ArrayList;

/**
 * Uploads returned deliveries through the given channel (SetDeliveryUploadDataWithChannel), as
 * ManualServerUploadHelper does, with the stat given (RT) and no failure reason.
 */
public class ManualServerUploadReturnedTypeHelper extends ManualServerUploadHelper {

    private ManualServerUploadReturnedTypeHelper(Builder b) {
        super(b.context, b.channel, b.opID, b.officeCode, b.deviceID, b.barcodes, b.signingView, b.driverMemo, b.receiveType,
                b.diskSize, b.lat, b.lng, b.stat, "", b.eventListener);
    }

    public static class Builder {
        private final Context context;
        private final String channel, opID, officeCode, deviceID;
        private final ArrayList<BarcodeData> barcodes;
        private final SigningView signingView;
        private final String driverMemo, receiveType, stat;
        private final long diskSize;
        private final double lat, lng;
        private OnServerUploadEventListener eventListener;

        public Builder(Context context, String channel, String opID, String officeCode, String deviceID, ArrayList<BarcodeData> barcodes,
                       SigningView signingView, String driverMemo, String receiveType, String type, long diskSize, double lat, double lng,
                       String stat) {
            this.context = context;
            this.channel = channel;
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
        }

        public Builder setOnServerUploadEventListener(OnServerUploadEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public ManualServerUploadReturnedTypeHelper build() {
            return new ManualServerUploadReturnedTypeHelper(this);
        }
    }
}

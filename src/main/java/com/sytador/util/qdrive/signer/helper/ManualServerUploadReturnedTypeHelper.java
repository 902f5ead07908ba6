/*
 * Sends returned deliveries to SetDeliveryUploadDataWithChannel by reusing the delivery upload of
 * ManualServerUploadHelper. The subclass changes only the method name and adds a "channel" field
 * to the shared request. Its Builder fixes the failure reason to "", so both the row and the
 * request carry an empty reason.
 */
package com.sytador.util.qdrive.signer.helper;

import android.content.Context;

import com.sytador.util.qdrive.signer.BarcodeData;
import com.sytador.util.qdrive.signer.SigningView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Uploads returned deliveries through the given channel (SetDeliveryUploadDataWithChannel), as
 * ManualServerUploadHelper does, with the stat given (RT) and no failure reason.
 */
public class ManualServerUploadReturnedTypeHelper extends ManualServerUploadHelper {

    /**
     * Copied from the Builder at construction, since the superclass keeps its Builder private.
     */
    private final String channel;

    private ManualServerUploadReturnedTypeHelper(Builder data) {
        super(data);
        channel = data.channel;
    }

    @Override
    protected String method() {
        return "SetDeliveryUploadDataWithChannel";
    }

    @Override
    protected JSONObject request(String number, String receiveType, String stat, String driverMemo, long diskSize, double lat, double lon)
            throws JSONException {
        // The channel is added to the base fields; upload then adds the signature and the empty
        // failure reason.
        return super.request(number, receiveType, stat, driverMemo, diskSize, lat, lon).put("channel", channel);
    }

    public static class Builder extends ManualServerUploadHelper.Builder {
        private final String channel;

        public Builder(Context context, String channel, String opID, String officeCode, String deviceID, ArrayList<BarcodeData> barcodes,
                       SigningView signingView, String driverMemo, String receiveType, String type, long diskSize, double lat, double lng,
                       String stat) {
            super(context, opID, officeCode, deviceID, barcodes, signingView, driverMemo, receiveType, type, diskSize, lat, lng, stat, "");
            this.channel = channel;
        }

        /**
         * Overridden so that build returns this subclass, whose method and request overrides then
         * apply.
         */
        @Override
        public ManualServerUploadReturnedTypeHelper build() {
            return new ManualServerUploadReturnedTypeHelper(this);
        }
    }
}

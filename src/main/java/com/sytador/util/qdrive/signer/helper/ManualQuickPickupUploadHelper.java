/*
 * Uploads quick pickups by reusing the pickup flow of ManualPickupUploadHelper, changing only the
 * service method name and adding two request fields. The override of request puts expected_time
 * and package_type on top of the shared fields before upload appends the pickup-specific ones. The
 * Builder carries both values alongside the pickup inputs.
 */
package com.sytador.util.qdrive.signer.helper;

import android.content.Context;

import com.sytador.util.qdrive.signer.PickupBarcodeData;
import com.sytador.util.qdrive.signer.SigningView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uploads quick pickups (SetQuickPickupUploadData) as ManualPickupUploadHelper does, with the
 * expected time (e.g. "910" for 09:00 ~ 10:00) and the package type (P01 to P03, or "").
 */
public class ManualQuickPickupUploadHelper extends ManualPickupUploadHelper {

    /**
     * Private, so instances come only from Builder.build, which guarantees that data is this
     * subclass's Builder.
     */
    private ManualQuickPickupUploadHelper(Builder data) {
        super(data);
    }

    @Override
    protected String method() {
        return "SetQuickPickupUploadData";
    }

    @Override
    protected JSONObject request(String number, String receiveType, String stat, String driverMemo, long diskSize, double lat, double lon)
            throws JSONException {
        // The cast holds because the only constructor takes this Builder.
        Builder quick = (Builder) data;
        return super.request(number, receiveType, stat, driverMemo, diskSize, lat, lon)
                .put("expected_time", quick.expectedTime).put("package_type", quick.packageType);
    }

    public static class Builder extends ManualPickupUploadHelper.Builder {
        private final String expectedTime, packageType;

        public Builder(Context context, String opID, String officeCode, String deviceID, ArrayList<PickupBarcodeData> barcodes,
                       HashMap<String, String> imageHashMap, SigningView signingView, SigningView collectorSigningView,
                       String driverMemo, String receiveType, String type, long diskSize, double lat, double lng,
                       String realQty, String stat, String cancelCode, String retryDay, String expectedTime, String packageType) {
            super(context, opID, officeCode, deviceID, barcodes, imageHashMap, signingView, collectorSigningView, driverMemo, receiveType,
                    type, diskSize, lat, lng, realQty, stat, cancelCode, retryDay);
            this.expectedTime = expectedTime;
            this.packageType = packageType;
        }

        /**
         * The quick listener extends the pickup listener, so it is stored in the same field, and
         * onResult reports to it unchanged.
         */
        public Builder setOnQuickPickupUploadEventListener(OnQuickPickupUploadEventListener eventListener) {
            setOnPickupUploadEventListener(eventListener);
            return this;
        }

        /**
         * Overridden so that build yields the quick helper, whose method and request overrides
         * then apply.
         */
        @Override
        public ManualQuickPickupUploadHelper build() {
            return new ManualQuickPickupUploadHelper(this);
        }
    }
}

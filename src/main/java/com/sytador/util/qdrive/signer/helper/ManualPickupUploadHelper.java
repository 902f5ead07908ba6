/*
 * Sends each scanned pickup number to the SetPickupUploadData method through the upload loop of
 * SignUploadHelper. For every number, upload first collects the device-row changes (stat,
 * quantity, image path, reason, memo, retry date), then builds the JSON request from the shared
 * fields plus quantity, reason, retry day and two signature images. The caller fills a Builder,
 * may set a listener, calls build and then excute on the helper. After the result dialog's OK is
 * pressed, onResult passes one result code per number to the listener.
 */
package com.sytador.util.qdrive.signer.helper;

import android.content.ContentValues;
import android.content.Context;

import com.sytador.util.qdrive.signer.PickupBarcodeData;
import com.sytador.util.qdrive.signer.SigningView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uploads pickups, as ManualPickupPackingUploadHelper does without the packing list: for each number
 * its stat (P3 done, PX cancelled, PF failed), quantity, reason, retry date, the customer's and the
 * collector's signatures and the position (SetPickupUploadData). The device rows are matched by
 * partner_ref_no, as the pickup screens match them.
 */
public class ManualPickupUploadHelper extends SignUploadHelper {

    /**
     * Protected so that ManualQuickPickupUploadHelper can cast it back to its own Builder and read
     * the extra fields.
     */
    protected final Builder data;

    /**
     * The barcode list handed to the superclass is the one the upload loop walks, with one upload
     * call per entry.
     */
    protected ManualPickupUploadHelper(Builder data) {
        super(data.context, data.opID, data.officeCode, data.deviceID, data.barcodes);
        this.data = data;
    }

    /**
     * Appended to SERVICE_URL by post; the quick-pickup subclass overrides it while upload stays
     * shared.
     */
    protected String method() {
        return "SetPickupUploadData";
    }

    /**
     * Both the device row and the request carry the same quantity, which is "1" for type "CNRP"
     * whatever realQty holds; type must be non-null, since equals is called on it.
     */
    @Override
    protected ResultObject upload(String number) throws JSONException {
        // CNRP screens take no quantity: one parcel.
        String realQty = data.type.equals("CNRP") ? "1" : data.realQty;
        // Starts from chg_id and chg_dt; send writes these values to the matching row before any
        // network check, so they stay on the device when the upload fails.
        ContentValues local = changed();
        local.put("stat", data.stat);
        local.put("real_qty", realQty);
        // img_path is written only when the map has an entry for this number, so a null map or a
        // missing key leaves the row's stored path as it was.
        if (data.imageHashMap != null && data.imageHashMap.get(number) != null) {
            local.put("img_path", data.imageHashMap.get(number));
        }
        local.put("fail_reason", data.cancelCode);
        local.put("driver_memo", data.driverMemo);
        local.put("retry_dt", data.retryDay);

        // Built through the overridable request, so the quick subclass's extra fields are already
        // present when the pickup fields below are added.
        JSONObject request = request(number, data.receiveType, data.stat, data.driverMemo, data.diskSize, data.lat, data.lng);
        request.put("real_qty", realQty);
        request.put("fail_reason", data.cancelCode);
        request.put("retry_day", data.retryDay);
        // Index 0 is the customer's image and index 1 the collector's; with a null pad, image
        // falls back to that position in the row's comma-separated img_path, and "" is sent when
        // neither exists.
        request.put("fileData", image(data.signingView, "partner_ref_no", number, 0));
        request.put("fileData2", image(data.collectorSigningView, "partner_ref_no", number, 1));
        // Rows are matched by partner_ref_no and the driver's reg_id.
        return send(method(), "partner_ref_no", number, local, request);
    }

    @Override
    protected void onResult() {
        // Without a listener, the results are only shown in the dialog.
        if (data.eventListener != null) {
            data.eventListener.onPostResult(resultCodes());
        }
    }

    public static class Builder {
        final Context context;
        final String opID, officeCode, deviceID;
        final ArrayList<PickupBarcodeData> barcodes;
        final HashMap<String, String> imageHashMap;
        final SigningView signingView, collectorSigningView;
        final String driverMemo, receiveType, type;
        final long diskSize;
        final double lat, lng;
        final String realQty, stat, cancelCode, retryDay;
        OnPickupUploadEventListener eventListener;

        /**
         * imageHashMap gives each number's saved "customer,collector" PNG paths; without pads (PF)
         * it and the pads are null.
         */
        public Builder(Context context, String opID, String officeCode, String deviceID, ArrayList<PickupBarcodeData> barcodes,
                       HashMap<String, String> imageHashMap, SigningView signingView, SigningView collectorSigningView,
                       String driverMemo, String receiveType, String type, long diskSize, double lat, double lng,
                       String realQty, String stat, String cancelCode, String retryDay) {
            this.context = context;
            this.opID = opID;
            this.officeCode = officeCode;
            this.deviceID = deviceID;
            this.barcodes = barcodes;
            this.imageHashMap = imageHashMap;
            this.signingView = signingView;
            this.collectorSigningView = collectorSigningView;
            this.driverMemo = driverMemo;
            this.receiveType = receiveType;
            this.type = type;
            this.diskSize = diskSize;
            this.lat = lat;
            this.lng = lng;
            this.realQty = realQty;
            this.stat = stat;
            this.cancelCode = cancelCode;
            this.retryDay = retryDay;
        }

        public Builder setOnPickupUploadEventListener(OnPickupUploadEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        /**
         * Only constructs the helper; nothing is uploaded until excute is called on it.
         */
        public ManualPickupUploadHelper build() {
            return new ManualPickupUploadHelper(this);
        }
    }
}

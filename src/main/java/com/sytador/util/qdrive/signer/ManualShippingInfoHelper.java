/*
 * Looks up each parcel's names on a background task. Each parcel number is posted to
 * GetShippingInfo in turn, and each answer's name array is collected into a ShippingInfoResult.
 * The outcome is reported once to the listener on the UI thread. The Builder holds all settings,
 * and the helper reads them through data.
 */
package com.sytador.util.qdrive.signer;

import android.content.Context;
import android.os.AsyncTask;

import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.signer.helper.SignUploadHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Looks up the receiver's and the sender's names of each parcel (GetShippingInfo). The listener
 * gets the names of all, or onPostFailList with those found when one lookup fails.
 */
public class ManualShippingInfoHelper extends ManualHelper {

    /**
     * The Builder is kept as the helper's settings, so changing it after build() changes a later
     * excute().
     */
    private final Builder data;

    private ManualShippingInfoHelper(Builder data) {
        this.data = data;
    }

    public ManualShippingInfoHelper excute() {
        // doInBackground runs the requests off the UI thread; onPostExecute then calls the
        // listener on the UI thread.
        new AsyncTask<Void, Void, Boolean>() {
            // Filled by the background step and read by onPostExecute; the results stay in barcode
            // order.
            final ArrayList<ShippingInfoResult> results = new ArrayList<ShippingInfoResult>();

            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Sends one request per barcode, one after another; an empty barcode list
                    // sends nothing and reports success with no results.
                    for (BarcodeData barcode : data.barcodes) {
                        JSONObject request = new JSONObject().put("opId", data.opID).put("officeCd", data.officeCode)
                                .put("device_id", data.deviceID).put("no_songjang", barcode.getBarcode());
                        JSONObject answer = SignUploadHelper.post("GetShippingInfo", request);
                        // Stops at the first missing answer or nonzero ResultCode. With three
                        // barcodes and a failure on the second, onPostFailList gets one result.
                        if (answer == null || answer.getInt("ResultCode") != 0) {
                            return false;
                        }
                        JSONArray names = answer.getJSONArray("ResultObject");
                        ArrayList<String> list = new ArrayList<String>();
                        for (int i = 0; i < names.length(); i++) {
                            // Keeps the names in the answer's order; the class documentation gives
                            // it as receiver, then sender.
                            list.add(names.getString(i));
                        }
                        results.add(new ShippingInfoResult(list));
                    }
                    return true;
                } catch (Exception e) {
                    // Any exception, such as a missing JSON key or a request error, counts as a
                    // failed lookup.
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean found) {
                if (data.eventListener == null) {
                    return;
                }
                if (found) {
                    data.eventListener.onPostResult(results);
                } else {
                    data.eventListener.onPostFailList(results);
                }
            }
        }.execute();
        // Returns at once; the listener is called only after all lookups finish or one fails.
        return this;
    }

    public static class Builder {
        private final String opID, officeCode, deviceID;
        private final ArrayList<BarcodeData> barcodes;
        private OnShippingInfoEventListener eventListener;

        public Builder(Context context, String opID, String officeCode, String deviceID, ArrayList<BarcodeData> barcodes,
                       SigningView signingView, String networkType) {
            this.opID = opID;
            this.officeCode = officeCode;
            this.deviceID = deviceID;
            this.barcodes = barcodes;
        }

        public Builder setOnShippingInfoEventListener(OnShippingInfoEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public ManualShippingInfoHelper build() {
            return new ManualShippingInfoHelper(this);
        }
    }
}

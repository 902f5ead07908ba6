/*
 * Builder collects the ids, coordinates, reference, provider and an optional listener, and build
 * hands that Builder to the helper, which reads its fields only when excute starts an UploadTask.
 * The task turns the fields into string parameters, makes the synchronous HTTP call and parses the
 * XML answer off the UI thread. onPostExecute then runs on the UI thread and picks the callback.
 * Each excute call starts a new task with the same values.
 */
package com.sytador.util.qdrive.gps;

import android.content.Context;
import android.os.AsyncTask;

import com.sytador.util.qdrive.barcodescanner.ManualHelper;

import gmkt.inc.android.common.GMKT_SyncHttpTask;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * Uploads one position of the driver (SetDriverLocation) on a background task. The listener gets
 * [result code]: through onPostResult when the server stored it (0), else through onPostFailList
 * (-999 when no answer could be read). Instances are created through Builder.
 */
public class FusedProviderListenerUploadHelper extends ManualHelper {

    /**
     * Shared by every UploadTask started from this helper; the fields are final, so each upload
     * sends the same position.
     */
    private final Builder builder;

    private FusedProviderListenerUploadHelper(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Context context;
        private final String opID;
        private final String deviceID;
        private final double latitude;
        private final double longitude;
        private final double accuracy;
        private final String reference;
        private final String provider;
        /**
         * Optional: when it is left null, the result code is computed but dropped in
         * onPostExecute.
         */
        private OnFusedProviderListenerUploadEventListener eventListener;

        public Builder(Context context, String opID, String deviceID, double latitude, double longitude, double accuracy, String reference, String provider) {
            this.context = context;
            this.opID = opID;
            this.deviceID = deviceID;
            this.latitude = latitude;
            this.longitude = longitude;
            this.accuracy = accuracy;
            this.reference = reference;
            this.provider = provider;
        }

        public Builder setOnFusedProviderListenerUploadEventListener(OnFusedProviderListenerUploadEventListener listener) {
            this.eventListener = listener;
            return this;
        }

        public FusedProviderListenerUploadHelper build() {
            return new FusedProviderListenerUploadHelper(this);
        }
    }

    /**
     * The server's answer to the upload.
     */
    @Root(name = "UploadResult", strict = false)
    static class UploadResult {
        /**
         * strict=false ignores other elements in the answer, and required=false lets ResultCode be
         * absent; the field then keeps -999, the same code used when parsing fails.
         */
        @Element(name = "ResultCode", required = false)
        int resultCode = -999;
    }

    /**
     * Returns this so it can end a Builder chain; the upload itself finishes later on the
     * background thread.
     */
    public FusedProviderListenerUploadHelper excute() {
        new UploadTask().execute();
        return this;
    }

    class UploadTask extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... params) {
            HashMap<String, String> hmActionParam = new HashMap<String, String>();
            hmActionParam.put("opId", builder.opID);
            hmActionParam.put("device_id", builder.deviceID);
            // String.valueOf sends the doubles in Java's own form, e.g. 37.5 becomes "37.5" and
            // 127.0 becomes "127.0".
            hmActionParam.put("lat", String.valueOf(builder.latitude));
            hmActionParam.put("lon", String.valueOf(builder.longitude));
            hmActionParam.put("accuracy", String.valueOf(builder.accuracy));
            hmActionParam.put("reference", builder.reference);
            hmActionParam.put("provider", builder.provider);

            String resultString = new GMKT_SyncHttpTask("QSign").requestServerDataReturnString(SERVER_URL, "SetDriverLocation", hmActionParam).getResultString();
            try {
                // Any parse failure, such as an empty or non-XML answer, throws here and is turned
                // into -999 below.
                return new Persister().read(UploadResult.class, resultString).resultCode;
            } catch (Exception e) {
                return -999;
            }
        }

        @Override
        protected void onPostExecute(Integer resultCode) {
            if (builder.eventListener == null) {
                return;
            }
            // The code is wrapped in a one-element list; for example 0 reaches onPostResult as
            // [0], and -999 reaches onPostFailList as [-999].
            ArrayList<Integer> result = new ArrayList<Integer>();
            result.add(resultCode);
            if (resultCode == 0) {
                builder.eventListener.onPostResult(result);
            } else {
                builder.eventListener.onPostFailList(result);
            }
        }
    }
}

/*
 * Downloads the delivery and pickup orders for a zipcode range and reports how many arrived. A
 * Builder collects the context, the two zipcode bounds and an optional listener. build() creates
 * the progress and result dialogs up front, and excute() starts DownloadTask. The task shows the
 * progress dialog and fetches both lists one after the other through getServerData on its
 * background thread. It counts each item as one progress step, then dismisses the progress and
 * shows either a no-data or a success dialog; OK on either dialog calls the listener's
 * onDownloadResult with 0.
 */
package com.sytador.util.qdrive.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sytador.util.qdrive.barcodescanner.ManualHelper;

import gmkt.inc.android.common.GMKT_SyncHttpTask;
import gmkt.inc.android.common.network.http.GMKT_HTTPResponseMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.core.Persister;

public class ZipcodeLocationGetHelper extends ManualHelper {
    private final ProgressDialog progressDialog;
    private final AlertDialog allSuccessDialog;
    private final AlertDialog resultDialog;

    private final Context context;
    private final String zipcodeFrom;
    private final String zipcodeTo;
    private final String networkType;
    private final OnServerDownloadEventListener eventListener;

    ArrayList<Integer> ResultList;

    /**
     * Copies the builder's values, then builds all three dialogs once; the task and the show
     * methods reuse these instances, so the context given to the Builder must be one that can host
     * dialogs.
     */
    private ZipcodeLocationGetHelper(Builder builder) {
        this.context = builder.context;
        this.zipcodeFrom = builder.zipcodeFrom;
        this.zipcodeTo = builder.zipcodeTo;
        this.networkType = builder.networkType;
        this.eventListener = builder.eventListener;

        progressDialog = getProgressDialog(context);
        allSuccessDialog = getAllSuccessAlertDialog(context);
        resultDialog = getResultAlertDialog(context);
    }

    private ProgressDialog getProgressDialog(Context context) {
        String progressTitle = "Downloading...";

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(progressTitle);
        // Not cancelable, so the user cannot close it while the download runs; only onPostExecute
        // dismisses it.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    /**
     * Differs from the result dialog only in its title; both OK handlers report the same code 0 to
     * the listener.
     */
    private AlertDialog getAllSuccessAlertDialog(Context context) {
        String dialogTitle = "[Download] ";
        return new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setCancelable(true)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The listener is optional in the Builder, so a null listener just
                                // skips the callback.
                                if(eventListener != null){
                                    eventListener.onDownloadResult(0);
                                }
                            }
                        }).create();
    }

    private AlertDialog getResultAlertDialog(Context context) {
        String dialogTitle = "[Download] Result";

        return new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setCancelable(true)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                if(eventListener != null){
                                    eventListener.onDownloadResult(0);
                                }
                            }
                        }).create();
    }

    /**
     * The message is set just before showing because the dialog is created without one and is
     * reused.
     */
    private void showAllSuccessDialog(String message) {
        allSuccessDialog.setMessage(message);
        allSuccessDialog.show();
    }

    private void showResultDialog(String message) {
        resultDialog.setMessage(message);
        resultDialog.show();
    }

    /**
     * Maps the active connection to the label sent as the network_type parameter: Wi-Fi gives
     * "WiFi", WiMAX gives "4G", mobile defers to getMobileTypeName, and no active network or any
     * other type gives an empty string.
     */
    private String getNetworkType(Context context) {
        String networkType = "";

        ConnectivityManager conectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conectivityManager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            switch (activeNetwork.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    networkType = "WiFi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    networkType = getMobileTypeName(activeNetwork);
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    networkType = "4G";
                    break;
                default:
                    networkType = "";
                    break;
            }
        }

        return networkType;
    }

    /**
     * Only the subtype name "LTE" is passed through; any other non-empty subtype, such as HSPA, is
     * reported as "3G", and a null or empty subtype gives an empty string.
     */
    private String getMobileTypeName(NetworkInfo networkInfo) {
        String mobileTypeName = "";

        if (networkInfo != null) {
            String subtypeName = networkInfo.getSubtypeName();
            if (!TextUtils.isEmpty(subtypeName)) {
                if (subtypeName.equals("LTE")) {
                    mobileTypeName = subtypeName;
                } else {
                    mobileTypeName = "3G";
                }
            }
        }

        return mobileTypeName;
    }

    /**
     * Synchronous request for the server's orders in the zipcode range. Returns null when the
     * response cannot be parsed into the result class.
     */
    private <T> T getServerData(Class<T> resultClass, String methodName) {
        // The zipcode bounds and the current network label are the only parameters sent; the
        // network label is read fresh on every call.
        HashMap<String, String> hmActionParam = new HashMap<String, String>();
        hmActionParam.put("zipcodeFrom", zipcodeFrom);
        hmActionParam.put("zipcodeTo", zipcodeTo);
        hmActionParam.put("network_type", getNetworkType(context));

        // Blocks until the server answers, so it has to run off the main thread, as doInBackground
        // does; each call also resets the shared user agent to QSign.
        GMKT_HTTPResponseMessage response = new GMKT_SyncHttpTask("QSign").requestServerDataReturnString(SERVER_URL, methodName, hmActionParam);
        try {
            // If the request failed, response is null and the dereference throws inside this try,
            // so a failed request also returns null instead of throwing.
            return new Persister().read(resultClass, response.getResultString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The constructor takes the required context and both zipcode bounds; the network type and
     * listener are optional setters that return the builder for chaining.
     */
    public static class Builder {
        private final Context context;
        private final String zipcodeFrom;
        private final String zipcodeTo;
        private String networkType;
        private OnServerDownloadEventListener eventListener;

        public Builder(Context context, String zipcodeFrom, String zipcodeTo) {
            this.context = context;
            this.zipcodeFrom = zipcodeFrom;
            this.zipcodeTo = zipcodeTo;
        }

        public Builder networkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * Same mapping as the outer getNetworkType: WiFi, LTE or 3G, 4G for WiMAX, and an empty
         * string otherwise.
         */
        private String getNetworkType(Context context) {
            String networkType = "";

            ConnectivityManager conectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                switch (activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        networkType = "WiFi";
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        networkType = getMobileTypeName(activeNetwork);
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        networkType = "4G";
                        break;
                    default:
                        networkType = "";
                        break;
                }
            }

            return networkType;
        }

        private String getMobileTypeName(NetworkInfo networkInfo) {
            String mobileTypeName = "";

            if (networkInfo != null) {
                String subtypeName = networkInfo.getSubtypeName();
                if (!TextUtils.isEmpty(subtypeName)) {
                    if (subtypeName.equals("LTE")) {
                        mobileTypeName = subtypeName;
                    } else {
                        mobileTypeName = "3G";
                    }
                }
            }

            return mobileTypeName;
        }

        public ZipcodeLocationGetHelper build() {
            return new ZipcodeLocationGetHelper(this);
        }

        public Builder setOnServerDownloadEventListener(OnServerDownloadEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }
    }

    /**
     * Returns this so it can be chained after build(); AsyncTask.execute must be called on the
     * main thread, and since a task instance runs only once, each call creates a new DownloadTask.
     */
    public ZipcodeLocationGetHelper excute(){
        new DownloadTask().execute();
        return this;
    }

    class DownloadTask extends AsyncTask<Void, Integer, Long> {
        /**
         * Running total of published steps, updated only in onProgressUpdate on the main thread.
         */
        int progress = 0;

        @Override
        protected void onPreExecute() {
            if (progressDialog != null)
                progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(Void... params) {
            long maxValue = 0;
            long successResult = 0;

            com.sytador.util.qdrive.barcodescanner.DriverAssignResult DeliveryServerList = getServerData(com.sytador.util.qdrive.barcodescanner.DriverAssignResult.class, "GetDeliveryListByZipcode");
            com.sytador.util.qdrive.barcodescanner.PickupAssignResult PickupServerList = getServerData(com.sytador.util.qdrive.barcodescanner.PickupAssignResult.class, "GetPickupListByZipcode");

            // A list that failed to load or parse counts nothing toward the total.
            if (DeliveryServerList != null) {
                maxValue = maxValue + DeliveryServerList.getResultObject().size();
            }

            if (PickupServerList != null) {
                maxValue = maxValue + PickupServerList.getResultObject().size();

            }

            // Sizes the bar to the combined item count; for example 3 deliveries and 2 pickups
            // give a max of 5, and the five publishProgress(1) calls move it from 0 to 5.
            progressDialog.setMax((int) maxValue);

            // An empty total, including both requests returning null, ends here with 0 so
            // onPostExecute shows the no-data message.
            if (maxValue < 1)
                return maxValue;

            // Each item counts as one success, so the returned count equals maxValue when both
            // lists loaded.
            for (com.sytador.util.qdrive.barcodescanner.DriverAssignResult.QSignDeliveryList curItem : DeliveryServerList.getResultObject()) {
                successResult++;
                publishProgress(1);
            }

            for (com.sytador.util.qdrive.barcodescanner.PickupAssignResult.QSignPickupList curItem : PickupServerList.getResultObject()) {
                successResult++;
                publishProgress(1);
            }

            return successResult;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Adds each published increment to the total, because setProgress expects an absolute
            // position rather than a step.
            progress += values[0];
            progressDialog.setProgress(progress);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Long result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // 0 selects the no-data message; any positive count, for example 5, shows "Success -
            // Count 5".
            if (result < 1) {
                showResultDialog("There is no data to download");
            } else {
            	showAllSuccessDialog("Success - Count " + result);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * onDownloadResult receives 0 from the OK button of either dialog; nothing in this class calls
     * onDownloadFailList.
     */
    public interface OnServerDownloadEventListener{
        public void onDownloadResult(Integer resultCode);

        public void onDownloadFailList(Integer failList);
    }
}

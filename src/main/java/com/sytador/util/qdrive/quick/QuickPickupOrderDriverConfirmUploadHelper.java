/*
 * Sends a driver's confirmation of a quick pickup to the QSign web service and reports the outcome
 * in a dialog. A Builder collects the context, pickup number, operator and device IDs and action
 * key, and works out a network-type label. build() creates the helper, whose constructor prepares
 * the dialogs once. excute() starts a ServerUploadTask. Its doInBackground makes one request and
 * puts the result code in a list. Its onPostExecute, on the main thread, stores that list in
 * ResultList, counts successes and failures and shows one dialog, and tapping OK hands ResultList
 * to the listener if one is set.
 */
package com.sytador.util.qdrive.quick;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sytador.util.qdrive.barcodescanner.ManualHelper;

import gmkt.inc.android.common.GMKT_SyncHttpTask;
import gmkt.inc.android.common.network.http.GMKT_HTTPResponseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;

import org.simpleframework.xml.core.Persister;

/**
 * Holds the request inputs copied from the Builder. Of its fields, only ResultList is written
 * after construction in this code: onPostExecute fills it and the OK buttons read it.
 */
public  class QuickPickupOrderDriverConfirmUploadHelper extends ManualHelper {

    private final Context context;
    private final OnQuickPickupOrderDownloadEventListener eventListener;

    private final String networkType;
    private final String quick_pickup_no;

    private final AlertDialog allSuccessDialog, resultDialog;
    private final ProgressDialog progressDialog;
    private final String opID;
    private final String deviceID;
    Toast toast;
    private final String action_key;
    /**
     * Stays null until the task finishes. onPostExecute assigns it before it shows any dialog, so
     * an OK tap always passes the finished list.
     */
    ArrayList<Integer> ResultList;




    /**
     * Only Builder.build() calls this. The dialogs are built here once from the builder's context
     * and then reused, so running excute() again on the same helper shows the same dialog objects
     * with a new message.
     */
    private QuickPickupOrderDriverConfirmUploadHelper(Builder builder) {
        this.context = builder.context;
        this.quick_pickup_no = builder.quick_pickup_no;
        this.opID = builder.opID;
        this.deviceID = builder.deviceID;
        this.networkType = builder.networkType;


        this.eventListener = builder.eventListener;
        this.resultDialog = getResultAlertDialog(context);

        this.progressDialog = getProgressDialog(context);
        this.allSuccessDialog = getAllSuccessAlertDialog(context);
        this.action_key = builder.action_key;
    }

    /**
     * Builds a horizontal-bar progress dialog that the user cannot cancel with back or an outside
     * tap.
     */
    private ProgressDialog getProgressDialog(Context context) {
        String progressTitle = "Set Transfer...";
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(progressTitle);
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    /**
     * Used when every code in the list is zero or more. OK dismisses it and passes ResultList to
     * the listener. Because the dialog is cancelable and only the positive button has a handler,
     * closing it any other way never notifies the listener.
     */
    private AlertDialog getAllSuccessAlertDialog(Context context) {
        String dialogTitle = "[Upload] Result";
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) dialog.dismiss();
                        if (eventListener != null) {

                            eventListener.onPostResult(ResultList);
                        }
                    }
                }).create();
        return dialog;
    }

    /**
     * Behaves like the all-success dialog. It carries the no-connection message or the mixed
     * success/failure summary.
     */
    private AlertDialog getResultAlertDialog(Context context) {
        String dialogTitle = "[Upload] Result";
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) dialog.dismiss();
                        if (eventListener != null) {
                            eventListener.onPostResult(ResultList);
                        }
                    }
                }).create();

        return dialog;
    }

    /**
     * Swaps in the message and shows the prebuilt dialog. Only onPostExecute calls it, so it runs
     * on the main thread as dialog display requires.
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
     * Builds a new Warning dialog on every call. Its close button only dismisses it and never
     * reaches the listener.
     */
    private void AlertShow(String msg)
    {
        AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(context);
        alert_internet_status.setTitle("Warning");
        alert_internet_status.setMessage(msg);
        alert_internet_status.setPositiveButton("close",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alert_internet_status.show();

    }


    /**
     * Each call creates and starts a new ServerUploadTask and returns this for chaining. The call
     * must come from the main thread, as AsyncTask.execute requires, and the outcome arrives later
     * through the dialogs, not the return value.
     */
    public QuickPickupOrderDriverConfirmUploadHelper excute() {

        ServerUploadTask serverUploadTask = new ServerUploadTask();
        serverUploadTask.execute();
        return this;
    }

    /**
     * Required values come in through the constructor. The listener and a network-type override
     * are optional chainable setters applied before build().
     */
    public static class Builder {
        private final Context context;
        private final String quick_pickup_no;
        private final String opID;
        private final String deviceID;
        private String networkType;

        private OnQuickPickupOrderDownloadEventListener eventListener;
        private final String action_key;


        public Builder(Context context,  String quick_pickup_no, String opID, String deviceID, String action_key) {
            this.context = context;
            this.quick_pickup_no = quick_pickup_no;
            this.opID = opID;
            this.deviceID = deviceID;
            // Computed here so a label exists even if networkType() is never called. A later
            // networkType() call replaces it.
            this.networkType = getNetworkType(context);
            this.action_key = action_key;
        }

        public Builder networkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * Maps the active connection to a label: WiFi gives "WiFi", WiMAX gives "4G" and mobile
         * defers to getMobileTypeName. Any other type, or no active network, gives an empty
         * string.
         */
        private String getNetworkType(Context context) {
            String networkType = "";
            ConnectivityManager conectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = conectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                switch (activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        networkType = getMobileTypeName(activeNetwork);
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        networkType = "WiFi";
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        networkType = "4G";
                        break;
                    default:
                        networkType = "";
                }
            }
            return networkType;

        }

        /**
         * Returns "LTE" only for an exact, case-sensitive "LTE" subtype, and "" for a null or
         * empty subtype. Anything else is "3G", so a subtype of "HSPA" yields "3G" and so does
         * "lte".
         */
        private String getMobileTypeName(NetworkInfo networkInfo) {
            String mobileTypeName = "";
            if (networkInfo != null) {
                String subtypeName = networkInfo.getSubtypeName();
                if (TextUtils.isEmpty(subtypeName)) {
                    mobileTypeName = "";
                } else {
                    if (subtypeName.equals("LTE")) {
                        mobileTypeName = subtypeName;
                    } else {
                        mobileTypeName = "3G";
                    }
                }
            } else {
                return "";
            }
            return mobileTypeName;
        }

        public QuickPickupOrderDriverConfirmUploadHelper build() {

            return new QuickPickupOrderDriverConfirmUploadHelper(this);
        }

        public Builder setOnQuickPickupOrderDownloadEventListener(OnQuickPickupOrderDownloadEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }
    }

    /**
     * Runs the request on a background thread and reports the outcome on the main thread. The
     * Integer progress type is declared, but this class never calls publishProgress.
     */
    class ServerUploadTask extends AsyncTask<Void, Integer, ArrayList<Integer>> {
        int progress = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Integer> doInBackground(Void... params) {
            int PrevResult = 0;
            ArrayList<Integer> resultList = new ArrayList<Integer>();




            // If the request throws (no answer, or one that does not parse), the exception is
            // printed and -16 (no connection) is added in place of the answer's code.
            try {
                PrevResult = requestUpdateGCMSendLog();
                resultList.add(PrevResult);
            } catch (Exception e) {
                e.printStackTrace();
                resultList.add(-16);
            }

            // The list always holds exactly one entry, either the service's code or -16.
            return resultList;
        }



        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(ArrayList<Integer>  resultList) {
            // result keeps the last value read. The OK buttons hand the list to the listener.
            ResultList = resultList;
            int succeed = 0;
            int failed = 0;
            // -999 survives only if the list is empty. Then both counts stay 0, neither of the
            // first two branches matches, and the summary shows 0 and 0.
            int result = -999;
            String fail_reason="";
            try {
                for (int i=0 ; i<resultList.size();i++){
                    result = resultList.get(i);
                    if (result < 0)
                        failed++;
                    else
                        succeed++;

                }
                // With the one-entry list, a code of 0 or 2 gives succeed=1, failed=0 and "Upload
                // Success : 1". A code of -16 gives the network message. Any other negative, say
                // -3, gives "Upload Success:0", "Upload Failed:1" and an empty reason.
                String total;
                // 00 is an octal literal equal to 0.
                if (succeed > 0 && failed == 00) {
                    total = String.format("Upload Success : %d", succeed);
                    showAllSuccessDialog(total);
                } else if (result == -16) {
                    //No connection.
                    showResultDialog("Please check your network connection. Saved at local device");
                } else {
                    total = String.format("Upload Success:%d\nUpload Failed:%d\nFail Reason:%s\n", succeed, failed, fail_reason);
                    showResultDialog(total);
                }
        }catch (Exception e){

            }
            super.onPostExecute(resultList);
        }


        /**
         * Posts opId, device_id, action_key, action_value (the pickup number) and type
         * "driver_confirm" to updateGCMSendLogStatus. The map keys are the parameter names the
         * service reads, so their spelling must not change. Returns the answer's ResultCode; an
         * exception from the request or its parse propagates to the catch in doInBackground.
         */
        private int requestUpdateGCMSendLog() throws Exception {

            String pickup_no = quick_pickup_no;

            Hashtable result = new Hashtable();
            GMKT_SyncHttpTask syncHttpTask = new GMKT_SyncHttpTask("QSign");


             HashMap<String, String> hmActionParam = new HashMap<String, String>();
            hmActionParam.put("opId", opID);
            hmActionParam.put("device_id", deviceID);

            hmActionParam.put("action_key",action_key);
            hmActionParam.put("action_value",pickup_no);
            hmActionParam.put("type","driver_confirm");

            String methodName = "updateGCMSendLogStatus";

            String transURI = null;

            transURI = "https://service.example/GMKT.INC.GLPS.Service.WebService/swe_QSignService.asmx";

            Persister persister= new Persister();
            // The call returns only once the service has answered or the request has failed, and
            // this background thread waits until then.
            GMKT_HTTPResponseMessage responseMessage = syncHttpTask.requestServerDataReturnString(transURI,methodName,hmActionParam);
            String result_msg =  responseMessage.getResultString();
            // Simple XML's Persister reads the reply text as XML into QuickPushConfirmResult. Its
            // ResultCode becomes the single list entry.
            return persister.read(QuickPushConfirmResult.class, result_msg).getResultCode();

        }



    }

}

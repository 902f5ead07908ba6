/*
 * Asks the QSign web service on a background thread about changing the driver for a pickup number,
 * and passes the parsed DriverAssignResult to a listener. A Builder collects the context, operator
 * id, device id and pickup number, and works out a network type label from the active connection.
 * build() creates the helper, which prepares its dialogs at construction. excute() starts a
 * ServerUploadTask, whose doInBackground calls getChangeDriver to post pickup_no and opId and turn
 * an unreadable reply into a failure result. onPostExecute then reports on the main thread through
 * onDownloadResult.
 */
package com.sytador.util.qdrive.barcodescanner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import gmkt.inc.android.common.GMKT_SyncHttpTask;
import gmkt.inc.android.common.network.http.GMKT_HTTPResponseMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ManualChangeDriverInfoWithValidationDownloadHelper extends ManualHelper{
    private final String pickup_no;
    private final String opID;
    private final String deviceID;

    private final ProgressDialog progressDialog;
    private final AlertDialog allSuccessDialog;
    private final AlertDialog resultDialog;

    ArrayList<Integer> ResultList;
    Toast toast;
    private final Context context;
    private final OnManualChangeDriverInfoWithValidationDownloadEventListener eventListener;
    private final String networkType;

    /**
     * Reached only through Builder.build(). It copies the builder's values and creates all three
     * dialogs up front, so each show method only swaps the message.
     */
    private ManualChangeDriverInfoWithValidationDownloadHelper(Builder builder)
    {
        context = builder.context;
        pickup_no = builder.pickup_no;
        opID = builder.opID;
        deviceID = builder.deviceID;
        networkType = builder.networkType;
        eventListener = builder.eventListener;
        resultDialog = getResultAlertDialog(context);
        progressDialog = getProgressDialog(context);
        allSuccessDialog = getAllSuccessAlertDialog(context);
    }

    /**
     * Back press cannot close this dialog, so whoever shows it must also dismiss it.
     */
    private ProgressDialog getProgressDialog(Context context)
    {
        String progressTitle = "Set Transfer...";
        ProgressDialog progressDialog = new ProgressDialog(context);

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(progressTitle);
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    /**
     * Both result dialogs share the same title and close when OK is pressed.
     */
    private AlertDialog getAllSuccessAlertDialog(Context context)
    {
        String dialogTitle = "[Upload] Result";
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(dialogTitle).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (dialog != null)
                    dialog.dismiss();
            }
        }).create();

        return dialog;
    }

    private AlertDialog getResultAlertDialog(Context context)
    {
        String dialogTitle = "[Upload] Result";
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(dialogTitle).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (dialog != null)
                    dialog.dismiss();
            }
        }).create();

        return dialog;
    }

    /**
     * Reuses the one prebuilt dialog, so calling again while it is shown just replaces the
     * message.
     */
    private void showAllSuccessDialog(String message)
    {
        allSuccessDialog.setMessage(message);
        allSuccessDialog.show();
    }

    private void showResultDialog(String message)
    {
        resultDialog.setMessage(message);
        resultDialog.show();
    }

    /**
     * Unlike the result dialogs, a fresh warning dialog is built on every call.
     */
    private void AlertShow(String msg)
    {
        AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(context);
        alert_internet_status.setTitle("Warning");
        alert_internet_status.setMessage(msg);
        alert_internet_status.setPositiveButton("close", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        alert_internet_status.show();
    }

    /**
     * Every call starts a new task. Returning this lets the call chain after build().
     */
    public ManualChangeDriverInfoWithValidationDownloadHelper excute()
    {
        ServerUploadTask serverUploadTask = new ServerUploadTask();
        serverUploadTask.execute();

        return this;
    }

    class ServerUploadTask extends AsyncTask<Void, Integer, ArrayList<Integer>>{
        int progress = 0;
        /**
         * Stays -999 if an exception stops doInBackground before a result is read. In that case
         * result is also null, and onPostExecute treats the code as negative.
         */
        int resultCode = -999;
        String resultMsg = "";
        DriverAssignResult result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<Integer> doInBackground(Void... params) {
            // Holds the single result code on success and is empty when an exception was caught.
            ArrayList<Integer> resultList = new ArrayList<Integer>();

            try{
                result = getChangeDriver();

                resultMsg = result.getResultMsg();
                resultCode = result.getResultCode();

                resultList.add(resultCode);
            }catch(Exception e){
                e.printStackTrace();
            }

            return resultList;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(ArrayList<Integer> resultList){
            try{
                // Both branches pass result to onDownloadResult. A negative code, including -999,
                // means failure, and the listener then receives null whenever no result object was
                // obtained.
                if(resultCode<0){
                    ArrayList<String> eventList = new ArrayList<String>();
                    eventList.add(Integer.toString(resultCode));
                    eventList.add(resultMsg);
                    if (eventListener != null)
                        eventListener.onDownloadResult(result);
                }else{
                    if (eventListener != null)
                        eventListener.onDownloadResult(result);
                }
            }catch(Exception e){}

            super.onPostExecute(resultList);
        }

        public void goToMain(){
        }

        /**
         * Performs a synchronous HTTP call, so it must run off the main thread, as it does from
         * doInBackground.
         */
        private DriverAssignResult getChangeDriver(){
            String methodName = "GetCheckChangeDriver";
            GMKT_SyncHttpTask httpTask = new GMKT_SyncHttpTask("QSign");
            HashMap<String, String> hmActionParam = new HashMap<String, String>();
            hmActionParam.put("pickup_no", pickup_no);
            hmActionParam.put("opId", opID);

            GMKT_HTTPResponseMessage response = httpTask.requestServerDataReturnString("http://qsign.example/WebService/SignService.asmx", methodName, hmActionParam);

            String resultString = response.getResultString();
            // The Simple XML Persister maps the reply onto DriverAssignResult, and any exception
            // while parsing falls into the catch.
            Serializer serializer = new Persister();
            DriverAssignResult resultObj;
            try {
                resultObj = serializer.read(DriverAssignResult.class, resultString);
            }catch (Exception e) {
                // Build a failure result carrying the pickup number
                resultObj = new DriverAssignResult();
                // The fallback has the same shape as a server reply: code -1, message "FAIL" and
                // one list entry naming pickup_no with the reason. Listeners can therefore display
                // it like any other failed assignment.
                resultObj.setResultCode(-1);
                resultObj.setResultMsg("FAIL");
                DriverAssignResult.QSignDeliveryList failedDelivery = new DriverAssignResult.QSignDeliveryList();
                failedDelivery.setPartnerRefNoFailAssign(pickup_no);
                failedDelivery.setReasonFailAssign("Http Request Error.");
                ArrayList<DriverAssignResult.QSignDeliveryList> resultList = new ArrayList<DriverAssignResult.QSignDeliveryList>();
                resultList.add(failedDelivery);
                resultObj.setResultObject(resultList);
            }

            return resultObj;
        }
    }

    /**
     * Required values come through the constructor, and the optional network type and listener
     * through chained setters.
     */
    public static class Builder
    {
        private final Context context;
        private final String opID;
        private final String deviceID;
        private final String pickup_no;
        private String networkType;
        private OnManualChangeDriverInfoWithValidationDownloadEventListener eventListener;

        public Builder(Context context, String opID, String deviceID, String pickup_no)
        {
            this.context = context;
            this.pickup_no = pickup_no;
            this.opID = opID;
            this.deviceID = deviceID;
            // This default comes from the connection active at construction time, and
            // networkType() can replace it.
            this.networkType = getNetworkType(context);
        }

        public Builder networkType(String networkType)
        {
            this.networkType = networkType;
            return this;
        }

        /**
         * Mobile is labelled by its subtype, Wi-Fi as "WiFi" and WiMAX as "4G". Any other type, or
         * no active connection, gives "".
         */
        private String getNetworkType(Context context)
        {
            String networkType = "";

            ConnectivityManager conectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conectivityManager.getActiveNetworkInfo();

            if (activeNetwork != null)
            {
                switch (activeNetwork.getType())
                {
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

        private String getMobileTypeName(NetworkInfo networkInfo)
        {
            String mobileTypeName = "";

            if (networkInfo != null)
            {
                String subtypeName = networkInfo.getSubtypeName();

                if (!TextUtils.isEmpty(subtypeName))
                {
                    // For example, subtype "LTE" gives "LTE", "HSPA" gives "3G" and an empty
                    // subtype gives "".
                    if (subtypeName.equals("LTE") == true)
                        mobileTypeName = subtypeName;
                    else
                        mobileTypeName = "3G";
                }
            }

            return mobileTypeName;
        }

        public ManualChangeDriverInfoWithValidationDownloadHelper build()
        {
            return new ManualChangeDriverInfoWithValidationDownloadHelper(this);
        }

        public Builder setOnManualChangeDriverInfoWithValidationDownloadEventListener(OnManualChangeDriverInfoWithValidationDownloadEventListener eventListener)
        {
            this.eventListener = eventListener;
            return this;
        }
    }

    /**
     * This helper calls only onDownloadResult.
     */
    public interface OnManualChangeDriverInfoWithValidationDownloadEventListener
    {
        void onDownloadResult(DriverAssignResult downloadResultList);
        void onDownloadFailList(DriverAssignResult downloadResultList);
    }
}

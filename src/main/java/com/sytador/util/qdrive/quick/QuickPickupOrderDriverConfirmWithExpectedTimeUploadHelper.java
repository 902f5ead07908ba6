/*
 * Sends a driver's confirmation of a quick pickup, with an expected time, to the QSign web
 * service. When the service answers 0, it marks the matching local pickup row as confirmed and
 * opens the main screen. A Builder collects the context, IDs, action key, expected time and rider
 * time, and derives a network label. build() makes the helper and its dialogs, and excute() starts
 * a ServerUploadTask. The task's background step posts the request, updates SQLite only on code 0,
 * starts MainActivity only if that update returns a positive count, and returns the code in a
 * one-entry list. Its onPostExecute stores the list in ResultList and shows a dialog whose OK
 * button hands the list to the listener, if one is set.
 */
package com.sytador.util.qdrive.quick;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.util.DatabaseHelper;

import gmkt.inc.android.common.GMKT_SyncHttpTask;
import gmkt.inc.android.common.network.http.GMKT_HTTPResponseMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.TimeZone;

import org.simpleframework.xml.core.Persister;

/**
 * Holds inputs copied from the Builder. ResultList is the only field written after construction in
 * this code: onPostExecute fills it and the OK handlers read it.
 */
public  class QuickPickupOrderDriverConfirmWithExpectedTimeUploadHelper extends ManualHelper {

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
     * Sent to the service under the key expected_time.
     */
    private final String expectedTime;
    /**
     * Written to the local col1 column when the pickup row is marked confirmed. It is not part of
     * the service request.
     */
    private final String riderTime;
    /**
     * Stays null until the task finishes. onPostExecute assigns it before showing a dialog, so an
     * OK tap always passes the finished list.
     */
    ArrayList<Integer> ResultList;




    /**
     * Only Builder.build() calls this. The dialogs are created once here from the builder's
     * context and reused by every excute() on this helper.
     */
    private QuickPickupOrderDriverConfirmWithExpectedTimeUploadHelper(Builder builder) {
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

        this.expectedTime = builder.expectedTime;
        this.riderTime = builder.riderTime;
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
     * Shown when every code in the list is zero or more. OK dismisses it and passes ResultList to
     * the listener. Because the dialog is cancelable and only the positive button has a handler,
     * closing it any other way skips the listener.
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
     * Behaves like the all-success dialog. It carries the no-connection message or the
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
     * Swaps in the message and shows the prebuilt dialog. It is called only from onPostExecute, on
     * the main thread.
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
     * Builds a new Warning dialog on each call. Its close button only dismisses it and never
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
     * Each call creates and starts a new ServerUploadTask and returns this for chaining. It must
     * be called on the main thread, as AsyncTask.execute requires, and the result comes later
     * through the dialogs.
     */
    public QuickPickupOrderDriverConfirmWithExpectedTimeUploadHelper excute() {

        ServerUploadTask serverUploadTask = new ServerUploadTask();
        serverUploadTask.execute();
        return this;
    }

    /**
     * The constructor takes every required value. The listener and a network-type override are
     * optional chainable setters applied before build().
     */
    public static class Builder {
        private final Context context;
        private final String quick_pickup_no;
        private final String opID;
        private final String deviceID;
        private String networkType;

        private OnQuickPickupOrderDownloadEventListener eventListener;
        private final String action_key;
        private final String expectedTime;
        private final String riderTime;



        /**
         * expectedTime and riderTime are stored exactly as given, with no format check. They must
         * already be in the form the service and the col1 column expect.
         */
        public Builder(Context context,  String quick_pickup_no, String opID, String deviceID, String action_key, String expectedTime , String riderTime) {
            this.context = context;
            this.quick_pickup_no = quick_pickup_no;
            this.opID = opID;
            this.deviceID = deviceID;
            // Computed now so a label exists even when networkType() is never called. A later
            // networkType() call overwrites it.
            this.networkType = getNetworkType(context);
            this.action_key = action_key;
            this.expectedTime = expectedTime;
            this.riderTime = riderTime;

        }

        public Builder networkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * WiFi maps to "WiFi", WiMAX to "4G", and mobile to the result of getMobileTypeName. Any
         * other type, or no active network, gives "".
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
         * Only an exact, case-sensitive "LTE" subtype returns "LTE", and a null or empty subtype
         * returns "". Anything else becomes "3G", so "HSPA" and "lte" both give "3G".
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

        public QuickPickupOrderDriverConfirmWithExpectedTimeUploadHelper build() {

            return new QuickPickupOrderDriverConfirmWithExpectedTimeUploadHelper(this);
        }

        public Builder setOnQuickPickupOrderDownloadEventListener(OnQuickPickupOrderDownloadEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }
    }

    /**
     * Runs the request and the local update off the main thread, then reports on the main thread.
     * This class never calls publishProgress.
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

             // Stays 0 unless the local update runs, so a non-zero server code never leads to
             // goToMain.
             long pushDriverConfirmYatSQLite = 0;
            ArrayList<Integer> resultList = new ArrayList<Integer>();




            // The order matters. The local row is updated only after the request returns 0, and
            // MainActivity opens only if at least one row changed. An exception at any step (no
            // answer, or one that does not parse) is printed and adds -16 (no connection).
            try {
                PrevResult = requestUpdateGCMSendLog();
                 // A positive code such as 1 skips the local update yet still counts as success in
                 // onPostExecute.
                 if(PrevResult==0)
                 pushDriverConfirmYatSQLite = updatePushDriverConfirmYAtSQLite();
                if(pushDriverConfirmYatSQLite>0){
                    goToMain();
                }

                // The server code is what gets reported, not the local update count. So a code of
                // 0 shows success even when no local row matched.
                resultList.add(PrevResult);
            } catch (Exception e) {
                e.printStackTrace();
                resultList.add(-16);
            }

            // Holds exactly one entry, either the server code or -16.
            return resultList;
        }



        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        /**
         * Shows the result, and keeps the list that the OK buttons hand to the listener.
         */
        @Override
        protected void onPostExecute(ArrayList<Integer>  resultList) {
            ResultList = resultList;
            int succeed = 0;
            int failed = 0;
            // -999 is left only for an empty list. Both counts then stay 0 and the summary branch
            // shows 0 and 0.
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
                // For the single entry, 0 gives "Upload Success : 1" and -16 gives the network
                // message. Another negative, say -3, gives "Upload Success:0", "Upload Failed:1"
                // and an empty reason.
                String total;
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
         * Returns contr_no from pickup-type rows whose partner_ref_no equals the trimmed,
         * upper-cased number, or "" if none match. If several rows match, the loop leaves the last
         * one's value. A null quick_no throws at trim().
         */
        public String selectDeviceQucikPickupNo(String quick_no) {
            DatabaseHelper instance = DatabaseHelper.getInstance(context);
            String contr_no = "";
            String quick_partner_ref_no = quick_no.trim().toUpperCase();


            String selectQuery = " select  *   from INTEGRATION_LIST";
            // Single quotes are doubled to keep the literal intact, so " ab'1 " becomes 'AB''1' in
            // the query. The match is case-sensitive here, unlike the COLLATE NOCASE match in the
            // update below.
            selectQuery += " where partner_ref_no= '" + quick_partner_ref_no.replace("'", "''") + "' and type='P'";


            Cursor cs = instance.get(selectQuery);

            if (cs.getCount() > 0) {
                if (cs.moveToFirst()) {
                    do {

                        contr_no = cs.getString(cs.getColumnIndex("contr_no"));



                    } while (cs.moveToNext());

                }
            }
            return contr_no;
        }


        /**
         * Sets push_driver_confirm_yn to "Y" and col1 to riderTime on rows matching the pickup
         * number. Any exception makes it return 0, which the caller treats as no update, so
         * goToMain is skipped.
         */
        private long updatePushDriverConfirmYAtSQLite() {
            String pickup_no = quick_pickup_no;
            long result = 0;



            SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            TimeZone tz = TimeZone.getTimeZone("GMT");
            dt.setTimeZone(tz);

            String currentDateandTime = dt.format(new Date());


            DatabaseHelper instance = DatabaseHelper.getInstance(context);
            try {

                ContentValues values = new ContentValues();
                values.put("push_driver_confirm_yn", "Y");
                values.put("col1", riderTime);


                StringBuffer where_statement = new StringBuffer();
                // COLLATE NOCASE makes "ab1" match a stored "AB1". Rows with punchOut_stat 'S', or
                // with a type other than 'P', are left untouched.
                where_statement.append("partner_ref_no=? COLLATE NOCASE ");
                where_statement.append(" and punchOut_stat <> 'S' ");
                where_statement.append(" and type = 'P' ");
                // The pickup number is bound to the single ? placeholder instead of being joined
                // into the SQL text.
                String[] replace_data = {pickup_no};

                // doInBackground tests this returned value for > 0 before it opens the main
                // screen.
                result = instance.update("INTEGRATION_LIST", values, where_statement.toString(), replace_data);

            } catch (Exception e) {
                result = 0;
            }

            return result;
        }

        /**
         * Called from doInBackground, so the activity start is requested before onPostExecute
         * shows the dialog. FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
         * Activity. The callstack extra is set for MainActivity to read.
         */
        public void goToMain () {

            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("callstack", "from_gcm_push");
            context.startActivity( intent );

        }

        /**
         * Posts opId, device_id, action_key, action_value (the pickup number), type
         * "driver_confirm" and expected_time to updateGCMSendLogStatusWithType. The keys are the
         * service's parameter names and must keep their spelling. Returns the answer's ResultCode;
         * an exception from the request or its parse propagates to the catch in doInBackground,
         * which skips the local update.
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
            // A null expectedTime is placed in the map as is.
            hmActionParam.put("expected_time",expectedTime);

            String methodName = "updateGCMSendLogStatusWithType";

            String transURI = null;

            transURI = "https://service.example/GMKT.INC.GLPS.Service.WebService/swe_QSignService.asmx";

            Persister persister= new Persister();
            // The call returns only once the service has answered or the request has failed, and
            // it blocks this background thread until then.
            GMKT_HTTPResponseMessage responseMessage = syncHttpTask.requestServerDataReturnString(transURI,methodName,hmActionParam);
            String result_msg =  responseMessage.getResultString();
            // Simple XML's Persister parses the reply text into QuickPushConfirmResult. Its
            // ResultCode decides whether the local update runs.
            return persister.read(QuickPushConfirmResult.class, result_msg).getResultCode();

        }



    }

}

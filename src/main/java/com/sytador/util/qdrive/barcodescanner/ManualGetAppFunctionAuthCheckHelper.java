/*
 * Asks a remote service whether a driver may use a given app function and hands the parsed reply
 * to a listener. A caller fills a Builder with the context, driver ID, function name and three
 * option strings, may override the detected network type and set a listener, then calls excute().
 * That starts a ValidCheckTask, whose background step sends the parameters to the
 * GetAppFunctionAuthCheck method and reads the XML reply into a StdResult. Back on the UI thread,
 * the task dismisses the progress dialog and passes the result, which may be null, to the
 * listener. The dialogs are made once in the constructor and the task reaches them through the
 * outer instance's fields.
 */
package com.sytador.util.qdrive.barcodescanner;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import gmkt.inc.android.common.GMKT_SyncHttpTask;
import gmkt.inc.android.common.network.http.GMKT_HTTPResponseMessage;

import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Extends ManualHelper to inherit QUICK_SERVER_URL, the endpoint this check is sent to.
 */
public class ManualGetAppFunctionAuthCheckHelper extends ManualHelper {
    private static final String TAG = ManualGetAppFunctionAuthCheckHelper.class.getSimpleName();

    private final Context context;
    private final String opID;
    private final String func_name;
    private final String option1;
    private final String option2;
    private final String option3;
    /**
     * Either detected from the active connection when the Builder was made or set through
     * Builder.networkType().
     */
    private final String networkType;

    private final OnGetAppFunctionAuthCheckListener eventListener;

    private final ProgressDialog progressDialog;
    private final AlertDialog allSuccessDialog;
    private final AlertDialog resultDialog;

    /**
     * Only Builder.build() calls this, so all settings come from a Builder. All three dialogs are
     * built here from the same context, before any task runs.
     */
    private ManualGetAppFunctionAuthCheckHelper(Builder builder) {

        context = builder.context;
        opID = builder.opID;
        func_name = builder.func_name;
        option1 = builder.option1;
        option2 = builder.option2;
        option3 = builder.option3;
        networkType = builder.networkType;

        eventListener = builder.eventListener;

        progressDialog = getProgressDialog(context);
        allSuccessDialog = getAllSuccessAlertDialog(context);
        resultDialog = getResultAlertDialog(context);
    }

    /**
     * Not cancelable, so the back key cannot close it; onPostExecute dismisses it when the request
     * ends.
     */
    private ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Driver Assign...");
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    /**
     * Cancelable, so it can close by the back key, by OK or by the timed dismissal in
     * showAllSuccessDialog.
     */
    private AlertDialog getAllSuccessAlertDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("[Driver Assign] Result")
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).create();

        return dialog;
    }

    /**
     * Not cancelable: the user can close it only with OK.
     */
    private AlertDialog getResultAlertDialog(Context context) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle("[Validation Failed]")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).create();
        return dialog;
    }

    /**
     * Shows the message, then schedules a dismissal 2500 ms later on a Handler bound to the
     * calling thread's Looper. Dismissing a dialog the user has already closed does nothing.
     */
    private void showAllSuccessDialog(String message) {
        allSuccessDialog.setMessage(message);
        allSuccessDialog.show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                if (allSuccessDialog != null) {
                    allSuccessDialog.dismiss();
                }
            }
        }, 2500);
    }

    private void showResultDialog(String message) {
        resultDialog.setMessage(message);
        resultDialog.show();
    }

    /**
     * Each call makes a new task, because an AsyncTask instance can run only once. Call it on the
     * UI thread, where AsyncTask delivers onPostExecute. Returns this so it can follow build() in
     * one chain.
     */
    public ManualGetAppFunctionAuthCheckHelper excute() {
        ValidCheckTask validCheckTask = new ValidCheckTask();
        validCheckTask.execute();

        return this;
    }

    /*----------------------------------------------------------------------------------------------
                        Builder
    ---------------------------------------------------------------------------------------------*/
    public static class Builder {

        private final Context context;
        private final String opID;
        private final String func_name;
        private final String option1;
        private final String option2;
        private final String option3;
        private String networkType;

        private OnGetAppFunctionAuthCheckListener eventListener;

        /**
         * Looks up the network type right away, so context must be non-null and able to give the
         * connectivity service.
         */
        public Builder(Context context, String opID, String func_name, String option1, String option2, String option3) {

            this.context = context;
            this.opID = opID;
            this.func_name = func_name;
            this.option1 = option1;
            this.option2 = option2;
            this.option3 = option3;

            this.networkType = getNetworkType(context);
        }

        /**
         * Replaces the detected value, for example when the caller already knows the connection
         * type.
         */
        public Builder networkType(String networkType) {
            this.networkType = networkType;

            return this;
        }

        /**
         * With no active network it returns "". Wi-Fi gives "WiFi", WiMAX gives "4G", mobile
         * defers to getMobileTypeName, and any other type gives "".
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
                        break;
                }
            }

            return networkType;
        }

        /**
         * A mobile subtype "LTE" is kept as it is, and any other non-empty subtype, such as
         * "HSPA", becomes "3G". A null or empty subtype gives "".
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

        public ManualGetAppFunctionAuthCheckHelper build() {

            return new ManualGetAppFunctionAuthCheckHelper(this);
        }

        /**
         * Optional: without a listener the result is only used to tally counts and is not passed
         * on.
         */
        public Builder setOnGetAppFunctionAuthCheckListener(OnGetAppFunctionAuthCheckListener listener) {
            this.eventListener = listener;

            return this;
        }
    }

    /**
     * Runs requestAuthCheck on a worker thread and handles the outcome on the UI thread. It takes
     * no input and reports no progress values.
     */
    class ValidCheckTask extends AsyncTask<Void, Integer, StdResult> {

        int progress = 0;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected StdResult doInBackground(Void... params) {

            // The HTTP call below blocks, which is why it runs here and not on the UI thread.
            return requestAuthCheck();
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(StdResult result) {

            // Dismissed before the listener runs, so the listener sees no progress dialog left
            // open.
            if (progressDialog != null) progressDialog.dismiss();

            int successCount = 0;
            int failCount = 0;

            // A negative result code, or no readable answer (null), counts as a failure. Unlike the
            // pickup check, no dialog is shown here, and the listener decides what to do.
            if (result == null || result.getResultCode() < 0) {
                failCount++;
            } else {
                successCount++;
            }

            // The listener must cope with null, which reaches it whenever the reply could not be
            // parsed.
            if (eventListener != null) {
                eventListener.onAuthCheckResult(result);
            }

            super.onPostExecute(result);
        }

        /**
         * 앱 기능 사용 권한 확인
         */
        private StdResult requestAuthCheck() {
            // A synchronous client: requestServerDataReturnString returns only once the server
            // answers or the call fails.
            GMKT_SyncHttpTask httpTask = new GMKT_SyncHttpTask("QSign");
            HashMap<String, String> hmActionParam;

            String baseUrl = QUICK_SERVER_URL;
            String methodName = "GetAppFunctionAuthCheck";

            // Keys are the parameter names of the remote method. app_cd is fixed, and the
            // remaining values come unchanged from the Builder.
            hmActionParam = new HashMap();
            hmActionParam.put("app_cd", "02");
            hmActionParam.put("func_name", func_name);
            hmActionParam.put("driver_id", opID);
            hmActionParam.put("option1", option1);
            hmActionParam.put("option2", option2);
            hmActionParam.put("option3", option3);


            GMKT_HTTPResponseMessage response = httpTask.requestServerDataReturnString(baseUrl, methodName, hmActionParam);
            String resultString = response.getResultString();

            Serializer serializer = new Persister();
            StdResult resultObj = null;

            // Simple XML maps the reply onto StdResult. Any read error is printed and leaves
            // resultObj null, which onPostExecute counts as a failure.
            try {
                resultObj = serializer.read(StdResult.class, resultString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultObj;
        }
    }
}

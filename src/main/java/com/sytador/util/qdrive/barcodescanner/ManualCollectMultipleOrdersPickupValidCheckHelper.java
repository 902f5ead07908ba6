/*
 * Checks a scanned pickup number against the QSign service in the background, hands the parsed
 * StdResult to a listener, and shows a blocking dialog when the check fails. A Builder gathers the
 * context, operator, office, device and scan number, plus a network type label and listener.
 * build() creates the helper with its dialogs, and excute() runs ValidCheckTask. doInBackground
 * skips the request for a null or empty scan number, and requestVaildCheck posts pickup_no and
 * parses the reply. onPostExecute dismisses the progress dialog, shows the failure message when
 * needed, then calls onPostCheckResult.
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

public class ManualCollectMultipleOrdersPickupValidCheckHelper extends ManualHelper
{
    private static final String TAG = ManualCollectMultipleOrdersPickupValidCheckHelper.class.getSimpleName();

    private final String opID;
    private final String officeCode;
    private final String deviceID;
    private final String scanNo;
    private final ProgressDialog progressDialog;
    private final AlertDialog allSuccessDialog;
    private final AlertDialog resultDialog;
    private final Context context;
    private final OnPickupValidCheckListener eventListener;
    private final String networkType;

    /**
     * Reached only through Builder.build(). The dialogs are created once here and reused.
     */
    private ManualCollectMultipleOrdersPickupValidCheckHelper(Builder builder)
    {
        context = builder.context;
        opID = builder.opID;
        officeCode = builder.officeCode;
        deviceID = builder.deviceID;
        scanNo = builder.scanNo;
        networkType = builder.networkType;
        eventListener = builder.eventListener;
        progressDialog = getProgressDialog(context);
        allSuccessDialog = getAllSuccessAlertDialog(context);
        resultDialog = getResultAlertDialog(context);
    }

    private ProgressDialog getProgressDialog(Context context)
    {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Driver Assign...");
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    private AlertDialog getAllSuccessAlertDialog(Context context)
    {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("[Driver Assign] Result").setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
     * Back press cannot close it, so the user must press OK. The success dialog instead closes by
     * itself.
     */
    private AlertDialog getResultAlertDialog(Context context)
    {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle("[Validation Failed]").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener()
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
     * The Handler binds to the calling thread's looper, so this must be called from a thread that
     * has one, such as the main thread.
     */
    private void showAllSuccessDialog(String message)
    {
        allSuccessDialog.setMessage(message);
        allSuccessDialog.show();

        // Close the success dialog automatically after a short delay
        final Handler handler = new Handler();
        // Dismisses 2500 ms after showing. If OK was already pressed, this extra dismiss has no
        // effect.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (allSuccessDialog != null)
                    allSuccessDialog.dismiss();
            }
        }, 2500);
    }

    private void showResultDialog(String message)
    {
        resultDialog.setMessage(message);
        resultDialog.show();
    }

    /**
     * Every call starts a new task and returns this for chaining.
     */
    public ManualCollectMultipleOrdersPickupValidCheckHelper excute()
    {
        ValidCheckTask validCheckTask = new ValidCheckTask();
        validCheckTask.execute();

        return this;
    }

    class ValidCheckTask extends AsyncTask<Void, Integer, StdResult>
    {
        int progress = 0;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected StdResult doInBackground(Void... params)
        {
            // A null or empty scanNo returns a fresh StdResult without any request, so its outcome
            // depends on StdResult's default code.
            StdResult result = new StdResult();
            if (scanNo != null && !scanNo.equals(""))
            {
                result = requestVaildCheck(scanNo);
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(StdResult result)
        {
            // Dismissed whether or not it was shown.
            if(progressDialog != null){
                progressDialog.dismiss();
            }

            int successCount = 0;
            int failCount = 0;

            // A null result means the reply could not be parsed and produces the network message.
            // A negative code shows the server's own message instead, for example code -1 with
            // message "Invalid" shows "Invalid".
            if (result == null || result.getResultCode() < 0)
            {
                ++failCount;
                showResultDialog(result == null ? "Please check your network." : result.getResultMsg());
            }
            else
            {
                ++successCount;
            }

            // The listener is called in every case, including a null result, after any failure
            // dialog is shown.
            if (eventListener != null)
                eventListener.onPostCheckResult(result);

            super.onPostExecute(result);
        }

        /**
         * Performs a blocking HTTP call, so it must run off the main thread.
         */
        private StdResult requestVaildCheck(String scan_no)
        {
            GMKT_SyncHttpTask httpTask = new GMKT_SyncHttpTask("QSign");
            HashMap<String, String> hmActionParam = new HashMap<String, String>();
            hmActionParam.put("pickup_no", scan_no);

            String methodName = "GetScanValidationCheck_Quick";
            GMKT_HTTPResponseMessage response = httpTask.requestServerDataReturnString("http://qsign.example/WebService/SignService.asmx", methodName, hmActionParam);
            String resultString = response.getResultString();

            Serializer serializer = new Persister();
            StdResult resultObj = null;
            try
            {
                // Any parse exception leaves resultObj null, which onPostExecute reports as a
                // network problem.
                resultObj = serializer.read(StdResult.class, resultString);

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return resultObj;
        }
    }

    public static class Builder
    {
        private final Context context;
        private final String opID;
        private final String deviceID;
        private final String scanNo;
        private final String officeCode;
        private String networkType;
        private OnPickupValidCheckListener eventListener;

        public Builder(Context context, String opID, String officeCode, String deviceID, String scanNo)
        {
            this.context = context;
            this.opID = opID;
            this.officeCode = officeCode;
            this.deviceID = deviceID;
            this.scanNo = scanNo;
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
         * Uses the same mapping as the change-driver helper: mobile by subtype, Wi-Fi as "WiFi",
         * WiMAX as "4G", and anything else or no connection as "".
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

        public ManualCollectMultipleOrdersPickupValidCheckHelper build()
        {
            return new ManualCollectMultipleOrdersPickupValidCheckHelper(this);
        }

        /**
         * Optional. Without a listener the check still runs and shows its dialogs, but no caller
         * receives the result.
         */
        public Builder setOnPickupValidCheckListener(OnPickupValidCheckListener eventListener)
        {
            this.eventListener = eventListener;
            return this;
        }
    }
}

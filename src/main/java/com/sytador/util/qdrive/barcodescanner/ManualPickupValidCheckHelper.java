/*
 * Checks a scanned barcode number with a remote service and reports the parsed verdict to a
 * listener. A caller fills a Builder with the context, operator ID, office code, device ID and
 * scan number, may override the network type and set a listener, then calls excute(). A
 * ValidCheckTask sends the scan number and operator ID to GetPickupValidCheck on a worker thread
 * and reads the XML reply into a StdResult. On the UI thread, a failed or unreadable result opens
 * the non-cancelable failure dialog, and the listener is always called afterwards. The dialogs are
 * made once in the constructor and used by the task through the outer fields.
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
 * Extends ManualHelper for SERVER_URL, the endpoint this check is sent to.
 */
public class ManualPickupValidCheckHelper extends ManualHelper {
    private static final String TAG = ManualPickupValidCheckHelper.class.getSimpleName();

    private final Context context;
    private final String opID;
    private final String officeCode;
    private final String deviceID;
    private final String scanNo;
    /**
     * Detected when the Builder is made unless Builder.networkType() replaced it.
     */
    private final String networkType;
    private final OnPickupValidCheckListener eventListener;
    private final ProgressDialog progressDialog;
    private final AlertDialog allSuccessDialog;
    private final AlertDialog resultDialog;

    /**
     * Only Builder.build() calls this. The dialogs are built here from the Builder's context,
     * before any task exists.
     */
    private ManualPickupValidCheckHelper(Builder builder) {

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

    /**
     * Not cancelable, so only onPostExecute's dismiss closes it.
     */
    private ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Driver Assign...");
        progressDialog.setCancelable(false);

        return progressDialog;
    }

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
     * Shown by onPostExecute for failures. It is not cancelable, so the operator must press OK and
     * cannot overlook the message.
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
     * The dialog closes 2500 ms after showing, through a Handler on the calling thread's Looper,
     * unless OK or the back key closed it first.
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

    /**
     * Reuses the single dialog, so a second failure replaces the message of the first.
     */
    private void showResultDialog(String message) {
        resultDialog.setMessage(message);
        resultDialog.show();
    }

    /**
     * Makes a new task on every call, since one AsyncTask instance cannot run twice. Call it on
     * the UI thread and chain it after build().
     */
    public ManualPickupValidCheckHelper excute() {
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
        private final String officeCode;
        private final String deviceID;
        private final String scanNo;
        private String networkType;
        private OnPickupValidCheckListener eventListener;

        /**
         * Detects the network type immediately, which needs a non-null context.
         */
        public Builder(Context context, String opID, String officeCode, String deviceID, String scanNo) {

            this.context = context;
            this.opID = opID;
            this.officeCode = officeCode;
            this.deviceID = deviceID;
            this.scanNo = scanNo;
            this.networkType = getNetworkType(context);
        }

        public Builder networkType(String networkType) {
            this.networkType = networkType;

            return this;
        }

        /**
         * No active network gives "". Wi-Fi gives "WiFi", WiMAX gives "4G", mobile goes to
         * getMobileTypeName, and other types give "".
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
         * Example: subtype "LTE" gives "LTE", "UMTS" gives "3G", and a null or empty subtype gives
         * "".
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

        public ManualPickupValidCheckHelper build() {

            return new ManualPickupValidCheckHelper(this);
        }

        /**
         * Optional: when it is null, a failure still shows the dialog but nobody is notified.
         */
        public Builder setOnPickupValidCheckListener(OnPickupValidCheckListener eventListener) {
            this.eventListener = eventListener;

            return this;
        }
    }

    /**
     * Validates the scan number off the UI thread and shows the outcome on it. It takes no
     * parameters and publishes no progress.
     */
    class ValidCheckTask extends AsyncTask<Void, Integer, StdResult> {

        int progress = 0;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected StdResult doInBackground(Void... params) {

            // A null or empty scan number skips the server call and returns this fresh StdResult.
            // Whether that counts as a failure depends on StdResult's default result code.
            StdResult result = new StdResult();

            if (scanNo != null && !scanNo.isEmpty()) {
                result = requestVaildCheck(scanNo);
            }

            return result;
        }

        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(StdResult result) {

            // The progress dialog closes before any failure dialog appears, so the two never
            // stack.
            if (progressDialog != null) progressDialog.dismiss();

            int successCount = 0;
            int failCount = 0;

            // On a negative result code the server's message is shown in the non-cancelable dialog
            // before the listener is notified; an answer that could not be read (null) fails too.
            if (result == null || result.getResultCode() < 0) {
                failCount++;

                // A null result cannot carry a server message, so a fixed network hint is shown in
                // its place.
                showResultDialog(result == null ? "Please check your network." : result.getResultMsg());
            } else {
                successCount++;
            }

            // Called after the failure dialog has opened, and also receives null results.
            if (eventListener != null) {
                eventListener.onPostCheckResult(result);
            }

            super.onPostExecute(result);
        }

        /**
         * 바코드 성공적으로 읽었을 때 유효성 검사 통과 여부
         */
        private StdResult requestVaildCheck(String scan_no) {
            // Blocks until the server answers, which is why it runs only inside doInBackground.
            GMKT_SyncHttpTask httpTask = new GMKT_SyncHttpTask("QSign");
            HashMap<String, String> hmActionParam;

            String baseUrl = SERVER_URL;
            String methodName = "GetPickupValidCheck";

            // The keys are the remote method's parameter names. The operator ID travels as reg_id.
            hmActionParam = new HashMap();
            hmActionParam.put("scan_no", scan_no);
            hmActionParam.put("reg_id", opID);

            GMKT_HTTPResponseMessage response = httpTask.requestServerDataReturnString(baseUrl, methodName, hmActionParam);
            String resultString = response.getResultString();

            Serializer serializer = new Persister();
            StdResult resultObj = null;

            // Simple XML binds the reply to StdResult. A read error is printed and leaves null,
            // which onPostExecute reports as a network problem.
            try {
                resultObj = serializer.read(StdResult.class, resultString);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultObj;
        }
    }
}

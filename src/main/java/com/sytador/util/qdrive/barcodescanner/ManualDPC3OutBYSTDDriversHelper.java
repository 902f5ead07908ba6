/*
 * Validates one scanned number with the web service on a background thread and reports the parsed
 * QuickDPC3OutResult on the UI thread. The Builder takes the context, operator ID, office code,
 * device ID and scan number and detects a network label. build() creates the progress, success and
 * failure dialogs for that context. excute() starts a new ValidCheckTask, whose doInBackground
 * sends the scan number. Its onPostExecute closes the progress dialog, opens the failure dialog
 * for a missing or negative-coded result, and then hands the result to the listener.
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

public class ManualDPC3OutBYSTDDriversHelper extends ManualHelper {
    private static final String TAG = ManualDPC3OutBYSTDDriversHelper.class.getSimpleName();

    /**
     * Every dialog is built on this context, so it needs to be one that can show windows, such as
     * an Activity.
     */
    private final Context context;
    private final String opID;
    private final String officeCode;
    private final String networkType;
    /**
     * May be null, in which case only the failure dialog reports anything.
     */
    private final OnDPC3OutBYSTDDriversListener eventListener;

    /**
     * Created once in the constructor and shared by all task runs; each show call overwrites the
     * message.
     */
    private final ProgressDialog progressDialog;
    private final AlertDialog allSuccessDialog;
    private final AlertDialog resultDialog;

    private final String deviceID;
    /**
     * Sent to the service as scan_no; if null or empty the request is skipped and the result stays
     * null.
     */
    private final String scanNo;

    private ManualDPC3OutBYSTDDriversHelper(Builder builder) {
        context = builder.context;
        opID = builder.opID;
        officeCode = builder.officeCode;

        deviceID = builder.deviceID;
        scanNo = builder.scanNo;

        networkType = builder.networkType;

        eventListener = builder.eventListener;

        // Dialog construction happens on the calling thread, so build() should be called from the
        // UI thread.
        progressDialog = getProgressDialog(context);
        allSuccessDialog = getAllSuccessAlertDialog(context);
        resultDialog = getResultAlertDialog(context);
    }


    /**
     * Not cancelable, so it stays until onPostExecute dismisses it.
     */
    private ProgressDialog getProgressDialog(Context context) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Driver Assign...");
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    /**
     * Notify success. AlertDialog
     */
    private AlertDialog getAllSuccessAlertDialog(Context context) {
        // Cancelable by the user, and showAllSuccessDialog also closes it itself after 2500 ms.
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
                })
                .create();

        return dialog;
    }

    /**
     * Dialog for a failed validation result.
     */
    private AlertDialog getResultAlertDialog(Context context) {
        // Cannot be cancelled by the back key or an outside touch; OK is the way out.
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
                })
                .create();

        return dialog;
    }

    /**
     * Posts the dismissal on a Handler bound to the calling thread's Looper, so this must run on a
     * thread that has one, such as the UI thread. A dismiss after the user has already closed it
     * has no effect.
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
     * Reuses one dialog; a second call while it is open just replaces the text.
     */
    private void showResultDialog(String message) {
        resultDialog.setMessage(message);
        resultDialog.show();
    }


    /**
     * Makes a new task per call because an AsyncTask cannot be executed twice. Must be called on
     * the UI thread; tasks queue on AsyncTask's default serial executor.
     */
    public ManualDPC3OutBYSTDDriversHelper excute() {
        ValidCheckTask validCheckTask = new ValidCheckTask();
        validCheckTask.execute();

        return ManualDPC3OutBYSTDDriversHelper.this;
    }

    /**
     * Inner class with access to the helper's fields; it holds the helper, and so the context,
     * until it completes.
     */
    class ValidCheckTask extends AsyncTask<Void, Integer, QuickDPC3OutResult> {
        int progress = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected QuickDPC3OutResult doInBackground(Void... params) {
            // Stays null when there is no scan number, which onPostExecute then treats as a
            // failure and reports with the network message.
            QuickDPC3OutResult result = null;

            if (scanNo != null && !scanNo.isEmpty()) {
                // Runs the blocking request on the worker thread; null when the response cannot be
                // parsed.
                result = requestVaildCheck(scanNo);
            }

            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(QuickDPC3OutResult result) {
            // Closing a dialog that is not showing does nothing, so this works even if the
            // progress dialog was never opened.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            int success_count = 0;
            int fail_count = 0;
            // No readable answer (null) or a negative result code shows a message in the failure
            // dialog, which cannot be cancelled and must be closed with OK.
            if (result == null || result.getResultCode() < 0) {
                fail_count += 1;
                showResultDialog(result == null ? "Please check your network." : result.getResultMsg());
            } else {
                success_count += 1;
            }

            // The listener gets every result, failed or not (null when the answer could not be read),
            // after any failure dialog has been shown.
            if (eventListener != null) {
                eventListener.onPostCheckResult(result);
            }

            super.onPostExecute(result);
        }

        /**
         * Validation Check ID.
         */
        private QuickDPC3OutResult requestVaildCheck(String scan_no) {
            // Blocking HTTP request, kept off the UI thread by being called only from
            // doInBackground.
            GMKT_SyncHttpTask httpTask = new GMKT_SyncHttpTask("QSign");

            // The key scan_no must match the service method's parameter name.
            HashMap<String, String> hmActionParam = new HashMap<String, String>();
            hmActionParam.put("scan_no", scan_no);

            String baseUrl = "http://ws.courier.example/Service.WebService/QuickService.asmx";//StdDPC3OutScanValidCheck
            String methodName = "StdDPC3OutScanValidCheck";
            // Posts to the named method of the service and returns the response body as text.
            GMKT_HTTPResponseMessage responseMessage = httpTask.requestServerDataReturnString(baseUrl, methodName, hmActionParam);

            String response = responseMessage.getResultString();
            // Persister fills a QuickDPC3OutResult from the XML using that class's annotations.
            Serializer serializer = new Persister();
            QuickDPC3OutResult NewResult = null;

            // Parse failures, including an empty or malformed body, are caught and logged, and
            // null is returned; the caller shows that as a network problem.
            try {
                NewResult = serializer.read(QuickDPC3OutResult.class, response);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return NewResult;
        }
    }


    /**
     * Constructor arguments are required and fixed. The network label and listener can be set
     * afterwards, but only values set before build() reach the helper.
     */
    public static class Builder {
        private final Context context;
        private final String opID;
        private final String officeCode;

        private final String deviceID;
        private final String scanNo;

        private String networkType;

        private OnDPC3OutBYSTDDriversListener eventListener;

        /**
         * This method is constructor.
         *
         * <ul>
         * <li>context, opID, officeCode, deviceID, scanNo</li>
         * </ul>
         */
        public Builder(Context context, String opID, String officeCode,
                       String deviceID, String scanNo) {
            this.context = context;
            this.opID = opID;

            this.officeCode = officeCode;
            this.deviceID = deviceID;
            this.scanNo = scanNo;

            // Detected once at construction; reading the active network requires the
            // ACCESS_NETWORK_STATE permission.
            networkType = getNetworkType(context);
        }

        /**
         * Overrides the label detected in the constructor.
         */
        public Builder networkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * Turns the active connection into a label. Example: a Wi-Fi connection gives "WiFi",
         * WiMAX gives "4G", and mobile defers to getMobileTypeName. No connection, or any other
         * type, gives an empty string.
         */
        private String getNetworkType(Context context) {
            String strNetworkType = "";

            ConnectivityManager conectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = conectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                int networkType = networkInfo.getType();

                switch (networkType) {
                    case ConnectivityManager.TYPE_WIFI:
                        strNetworkType = "WiFi";
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        strNetworkType = getMobileTypeName(networkInfo);
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        strNetworkType = "4G";
                        break;
                    default:
                        strNetworkType = "";
                        break;
                }
            }

            return strNetworkType;
        }

        /**
         * Only an "LTE" subtype is kept by name. Any other non-empty subtype, such as "UMTS", is
         * reported as "3G", and an empty one as an empty string.
         */
        private String getMobileTypeName(NetworkInfo networkInfo) {
            String strResult = "";
            if (networkInfo != null) {
                String subType = networkInfo.getSubtypeName();
                if (!TextUtils.isEmpty(subType)) {
                    if (subType.equals("LTE")) {
                        strResult = subType;
                    } else {
                        strResult = "3G";
                    }
                }
            }
            return strResult;
        }

        /**
         * Builds the helper with its dialogs; excute() on it starts the request.
         */
        public ManualDPC3OutBYSTDDriversHelper build() {
            return new ManualDPC3OutBYSTDDriversHelper(this);
        }

        /**
         * The listener gets the parsed result, or null, in onPostExecute.
         */
        public Builder setOnDPC3OutBYSTDDriversListener(OnDPC3OutBYSTDDriversListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

    }
}

/*
 * Uploads one pickup's packing list to a remote service and then either opens the
 * pickup-completion signing screen or shows a result dialog. Callers configure it through Builder,
 * call build(), then excute(), which starts an AsyncTask. Its background step posts the pickup
 * number, packing string and operator id as JSON and records the single result code in ResultList.
 * Its UI step maps that code to a message. ResultList is written by the background step and read
 * when the result dialog's OK button hands it to the optional listener.
 */
package com.sytador.util.qdrive.signer.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.signer.SigningPickupScanAllDoneActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Every instance carries one fixed request; running it again with excute() reuses the same fields
 * and dialogs.
 */
public class ManualPickupPackingListUploadHelper extends ManualHelper {
    private final Context context;
    /**
     * pickup_no, packing_no_str and opID go into the request body; opName, pickupApplicantName,
     * realAmount and pickup_no also fill the extras of the completion screen's Intent.
     */
    private final String opID, pickup_no, packing_no_str, opName, pickupApplicantName, realAmount;
    private final String networkType;
    private final ProgressDialog progressDialog;
    private final AlertDialog allSuccessDialog;
    private final AlertDialog resultDialog;
    /**
     * Null until a task's background step finishes; each run replaces it with a new list holding
     * exactly one result code.
     */
    ArrayList<Integer> ResultList;

    /**
     * Optional; when null, pressing OK only dismisses the dialog.
     */
    private final OnPickupPackingListUploadEventListener eventListener;

    /**
     * The dialogs are built once here from the caller's context and reused, so the context must be
     * able to host dialogs for the helper's whole life.
     */
    private ManualPickupPackingListUploadHelper(Builder builder) {
        context = builder.context;
        opID = builder.opID;
        pickup_no = builder.pickup_no;
        packing_no_str = builder.packing_no_str;
        opName = builder.opName;
        pickupApplicantName = builder.pickupApplicantName;
        realAmount = builder.realAmount;
        networkType = builder.networkType;
        eventListener = builder.eventListener;

        // assign shared objects
        progressDialog = getProgressDialog(context);
        allSuccessDialog = getAllSuccessAlertDialog(context);
        resultDialog = getResultAlertDialog(context);
    }

    /**
     * A horizontal, non-cancelable progress dialog with a fixed message.
     */
    private ProgressDialog getProgressDialog(Context context) {
        String progressTitle = "Set Transfer...";

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(progressTitle);
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    private AlertDialog getAllSuccessAlertDialog(Context context) {

        String dialogTitle = "[Upload] Result";

        // OK dismisses the dialog and passes the current ResultList to the listener, so the caller
        // receives the code only after the user acknowledges it.
        return new AlertDialog.Builder(context).setTitle(dialogTitle).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (eventListener != null) {
                    eventListener.onPostResult(ResultList);
                }
            }
        }).create();
    }

    private AlertDialog getResultAlertDialog(Context context) {
        String dialogTitle = "[Upload] Result";

        // Same behavior as the all-success dialog: OK dismisses, then forwards ResultList to the
        // listener if one is set.
        return new AlertDialog.Builder(context).setTitle(dialogTitle).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                if (eventListener != null) {
                    eventListener.onPostResult(ResultList);
                }
            }
        }).create();
    }

    private void showAllSuccessDialog(String message) {
        allSuccessDialog.setMessage(message);
        allSuccessDialog.show();
    }

    /**
     * Replaces the message of the shared dialog on every call, so a later run overwrites an
     * earlier run's text.
     */
    private void showResultDialog(String message) {
        resultDialog.setMessage(message);
        resultDialog.show();
    }

    private void AlertShow(String msg) {
        AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(context);

        alert_internet_status.setTitle("Warning");
        alert_internet_status.setMessage(msg);

        alert_internet_status.setPositiveButton("close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss(); // 닫기
            }
        });
        alert_internet_status.show();
    }

    /**
     * Runs on the background thread and returns a result whatever happens. Code 0 carries the
     * service's own message, -120 means the service answered with a nonzero code, -15 means any
     * exception was thrown, and -999 with an empty message remains when the HTTP status is not
     * 200.
     */
    private PickupPackingResult requestSetPickupPackingList() {
        PickupPackingResult resultObj = new PickupPackingResult();
        resultObj.setResultCode(-999);
        resultObj.setResultMsg("");

        String methodName = "SetPickupPackingList";

        try {
            String ReqURL = "http://service.example/GMKT.INC.GLPS.Service.WebService/swe_QSignService.asmx/" + methodName;
            URL url = new URL(ReqURL);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            // Connect and read each wait up to 20000 ms; exceeding either throws and lands in the
            // catch as -15.
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setAllowUserInteraction(false);

            // On a fresh object, accumulate behaves like put, giving a body such as
            // {"pickup_no":"…","packing_no_str":"…","opId":"…"}.
            JSONObject job = new JSONObject();
            job.accumulate("pickup_no", pickup_no);
            job.accumulate("packing_no_str", packing_no_str);
            job.accumulate("opId", opID);

            OutputStream os = conn.getOutputStream();
            // The body is encoded with the platform default charset, and the response below is
            // decoded the same way.
            os.write(job.toString().getBytes());
            os.flush();

            int nRet;

            nRet = conn.getResponseCode();
            if (nRet == HttpURLConnection.HTTP_OK) {// 서버와 접속이 성공적일 경우
                InputStream is = conn.getInputStream();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] byteBuffer = new byte[1024];
                byte[] byteData = null;
                int nLength = 0;
                while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                    baos.write(byteBuffer, 0, nLength);
                }
                byteData = baos.toByteArray();

                String response = new String(byteData);
                // Removes every square bracket so that an answer wrapped in an array parses as one
                // object; any bracket inside the message text is dropped as well.
                response = response.replace("[", "");
                response = response.replace("]", "");

                JSONObject jobj = new JSONObject(response);
                // The expected shape is {"d":{"ResultCode":n,"ResultMsg":"…"}}. A missing key
                // throws and turns the result into -15.
                JSONObject answer = jobj.getJSONObject("d");

                int ResultCode = answer.getInt("ResultCode");
                String ResultMsg = answer.getString("ResultMsg");

                resultObj = new PickupPackingResult();
                // Only 0 counts as success; for example, a service code of 3 becomes -120 with a
                // fixed message, and the service's own text is discarded.
                if (ResultCode == 0) {
                    resultObj.setResultCode(ResultCode);
                    resultObj.setResultMsg(ResultMsg);
                } else {
                    resultObj.setResultCode(-120);
                    resultObj.setResultMsg("Faild Service Error");
                }
            }
        } catch (Exception e) {
            // Only the code is changed here, so the message stays as it was. For a failure before
            // any answer it is empty, and the UI step then shows just the timeout text.
            resultObj.setResultCode(-15);
        }

        return resultObj;
    }

    public static class Builder {
        private final Context context;
        private final String opID, pickup_no, packing_no_str, opName, pickupApplicantName, realAmount;
        private String networkType;
        private OnPickupPackingListUploadEventListener eventListener;

        /**
         * The seven values are required; networkType and the listener are optional and may be left
         * unset.
         */
        public Builder(Context context, String opID, String pickup_no, String packing_no_str, String opName, String pickupApplicantName, String realAmount) {
            this.context = context;
            this.opID = opID;
            this.pickup_no = pickup_no;
            this.packing_no_str = packing_no_str;
            this.opName = opName;
            this.pickupApplicantName = pickupApplicantName;
            this.realAmount = realAmount;
        }

        public Builder networkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        public ManualPickupPackingListUploadHelper build() {
            return new ManualPickupPackingListUploadHelper(this);
        }

        public Builder setOnPickupPackingListUploadEventListener(OnPickupPackingListUploadEventListener onPickupPackingListUploadEventListener) {
            this.eventListener = onPickupPackingListUploadEventListener;
            return this;
        }
    }

    /**
     * Each call starts a new task and returns this for chaining; the caller must be on the UI
     * thread because AsyncTask requires it.
     */
    public ManualPickupPackingListUploadHelper excute() {
        new PickupPackingListUploadTask().execute();

        return this;
    }

    /**
     * Handles a single request per run, so the success and fail counters below are always 0 or 1.
     */
    class PickupPackingListUploadTask extends AsyncTask<Void, Integer, PickupPackingResult> {
        int progress = 0;

        @Override
        protected PickupPackingResult doInBackground(Void... params) {
            ArrayList<Integer> resultList = new ArrayList<Integer>();

            PickupPackingResult result = requestSetPickupPackingList();
            resultList.add(result.getResultCode());
            // Assigned before doInBackground returns, so ResultList is already set when
            // onPostExecute can show a dialog.
            ResultList = resultList;

            return result;
        }

        @Override
        protected void onPostExecute(PickupPackingResult result) {
            int successCount = 0;
            int failCount = 0;
            try {
                int resultCode = result.getResultCode();
                String fail_reason = result.getResultMsg();

                // A negative code adds a fixed English reason to the message. For example, -15
                // with an empty message gives " Request TimeOut. Saved at device". Codes not
                // listed, such as -120 or -999, get " Etc Fail. Saved at device".
                if (resultCode < 0) {
                    if (resultCode == -11) {
                        fail_reason += " Invalid Shipping No";
                    } else if (resultCode == -12) {
                        fail_reason += " You should have asked helpdesk. ";
                    } else if (resultCode == -13) {
                        fail_reason += " Already Pickup Done";
                    } else if (resultCode == -14) {
                        fail_reason += " Already Pickup Cancel";
                    } else if (resultCode == -15) {
                        fail_reason += " Request TimeOut. Saved at device";
                    } else if (resultCode == -16) {
                        fail_reason += " Network not connected. Saved at device";
                    } else {
                        fail_reason += " Etc Fail. Saved at device";
                    }
                    failCount++;
                } else {
                    successCount++;
                }

                // With one request, this branch is reached exactly when the code was 0 or
                // positive.
                if (successCount > 0 && failCount == 0) {
                    String msg = String.format("Upload Success : %d", successCount);

                    String tempType = "PSA";
                    String nextTitle = "Scan All Pickup Done";

                    // Opens the completion screen with request code 9, so the hosting Activity
                    // receives the outcome in onActivityResult. The cast needs the context to be
                    // an Activity; otherwise the surrounding catch ends the method and nothing is
                    // shown. The listener is not called on this path.
                    Intent intent = new Intent(context, SigningPickupScanAllDoneActivity.class);
                    intent.putExtra("title", nextTitle);
                    intent.putExtra("receiverName", opName);
                    intent.putExtra("pickup_no", pickup_no);
                    intent.putExtra("applicant", pickupApplicantName);
                    intent.putExtra("waybillNo", packing_no_str);
                    intent.putExtra("reqQty", realAmount);
                    intent.putExtra("type", tempType);
                    intent.putExtra("bundleType", SigningPickupScanAllDoneActivity.BUNDEL_TYPE_SCAN_ALL);

                    ((Activity) context).startActivityForResult(intent, 9);
                } else if (resultCode == -16) {
                    // For -16 the fixed network text replaces the detailed counts message.
                    showResultDialog("Please check your network connection. Saved at local device");
                } else {
                    // For a -120 result this reads "Upload Success:0", "Upload Failed:1", then the
                    // service-error message followed by " Etc Fail. Saved at device".
                    String msg = String.format("Upload Success:%d\nUpload Failed:%d\nFail Reason:%s\n", successCount, failCount, fail_reason);

                    showResultDialog(msg); //onPostResultListener 까지.
                }
            } catch (Exception e) {
            }

            super.onPostExecute(result);
        }
    }
}

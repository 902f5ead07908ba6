/*
 * Uploads a pickup-packing result for each barcode in a list. For every barcode it first writes
 * the new status into the local INTEGRATION_LIST table. If Wi-Fi or mobile data is connected, it
 * then posts a JSON body with signature images to a web service and, when the reply carries
 * ResultCode 0, marks the row as punched out. The Builder gathers every input and detects the
 * network type, build() creates the helper with its dialogs, and excute() starts an AsyncTask that
 * uploads in sequence and ends in a summary dialog whose OK button hands the per-barcode codes to
 * the listener.
 */
package com.sytador.util.qdrive.signer.helper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.gc.android.market.api.Base64;
import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.signer.PickupBarcodeData;
import com.sytador.util.qdrive.signer.SigningView;
import com.sytador.util.qdrive.util.DatabaseHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * All inputs are final and copied from the Builder; only serverUploadTask and ResultList change
 * after construction.
 */
public class ManualPickupPackingUploadHelper extends ManualHelper {

    private final Context context;
    /**
     * Stays null until excute() runs, so getStatus() needs excute() to have been called first.
     */
    PickupPackingUploadTask serverUploadTask;
    /**
     * Holds one result code per barcode, in list order; onPostExecute assigns it before showing
     * any dialog, so both OK handlers see the finished list.
     */
    ArrayList<Integer> ResultList;

    //  Views
    private final SigningView signingView;
    private final SigningView collectorSigningView;
    private final String pickup_no;
    private final String packing_no_str;
    private final String driverMemo;
    private final String realQty;
    private final double lat;
    private final double lon;
    /**
     * The value "PF" skips both the stored image path and the signature capture, so empty strings
     * are saved and sent instead.
     */
    private final String pickupStat;
    private final String cancelCode;
    private final String retryDay;
    private final String networkType;
    private final ProgressDialog progressDialog;

    //  Dialog
    private final AlertDialog allSuccessDialog;
    private final AlertDialog resultDialog;

    /**
     * Sets the upload order and the progress bar maximum; each entry yields exactly one result
     * code.
     */
    private final ArrayList<PickupBarcodeData> assignBarcodeList;
    /**
     * Looked up with each barcode as the key to find that barcode's saved image path.
     */
    private final HashMap<String, String> imageHashMap;
    private final long disk_size;


    private final String receiveType;
    /**
     * The value "CNRP" forces real_qty to "1" both locally and in the request, and adds a second
     * local update that ignores the row's owner.
     */
    private final String mType;
    private final String opID;
    private final String officeCode;
    private final String deviceID;
    private final OnPickupPackingUploadEventListener eventListener;


    /**
     * The three dialogs are created once here and reused, so the Context passed to the Builder
     * must be able to show dialogs.
     */
    private ManualPickupPackingUploadHelper(Builder builder) {
        context = builder.context;
        opID = builder.opID;
        pickup_no = builder.pickup_no;
        packing_no_str = builder.packing_no_str;

        officeCode = builder.officeCode;
        deviceID = builder.deviceID;
        assignBarcodeList = builder.assignBarcodeList;

        imageHashMap = builder.imageHashMap;
        signingView = builder.signingView;
        collectorSigningView = builder.collectorSigningView;

        driverMemo = builder.driverMemo;
        receiveType = builder.receiveType;
        mType = builder.mType;
        realQty = builder.realQty;
        disk_size = builder.disk_size;
        lat = builder.lat;
        lon = builder.lon;
        pickupStat = builder.pickupStat;
        cancelCode = builder.cancelCode;
        retryDay = builder.retryDay;

        this.networkType = builder.networkType;
        eventListener = builder.eventListener;

        progressDialog = getProgressDialog(context);
        allSuccessDialog = getAllSuccessAlertDialog(context);
        resultDialog = getResultAlertDialog(context);
    }

    /**
     * Horizontal style shows a count against a maximum; onPreExecute sets the maximum to the
     * barcode count. Making it non-cancelable keeps it up until onPostExecute dismisses it.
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
     * Shown only when every code is a success; OK dismisses it and passes ResultList to the
     * listener, if one was set.
     */
    private AlertDialog getAllSuccessAlertDialog(Context context) {
        String dialogTitle = "[Upload] Result";

        return new AlertDialog
                .Builder(context)
                .setTitle(dialogTitle)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

    /**
     * Used for partial failure, total failure and the network-error case; OK behaves the same as
     * in the all-success dialog.
     */
    private AlertDialog getResultAlertDialog(Context context) {
        String dialogTitle = "[Upload] Result";

        return new AlertDialog
                .Builder(context)
                .setTitle(dialogTitle)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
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

    /**
     * The message is replaced on each call, so a reused dialog never shows an earlier text.
     */
    private void showAllSuccessDialog(final String message) {
        allSuccessDialog.setMessage(message);
        allSuccessDialog.show();
    }

    private void showResultDialog(final String message) {
        resultDialog.setMessage(message);
        resultDialog.show();
    }

    /**
     * Builds a new warning dialog on every call; its close button only dismisses it and does not
     * notify the listener.
     */
    private void AlertShow(String msg) {
        AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(context);
        alert_internet_status.setTitle("Warning");
        alert_internet_status.setMessage(msg);

        alert_internet_status.setPositiveButton(
                "close",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        alert_internet_status.show();
    }

    /**
     * Creates a new task on each call, because an AsyncTask instance can be executed only once;
     * returning this allows chaining after build().
     */
    public ManualPickupPackingUploadHelper excute() {
        serverUploadTask = new PickupPackingUploadTask();
        serverUploadTask.execute();

        return this;
    }

    /**
     * Reports the status of the task most recently started by excute().
     */
    public AsyncTask.Status getStatus() {
        return serverUploadTask.getStatus();
    }


    /**
     * Takes no input, publishes Integer step counts, and returns the list of per-barcode result
     * codes.
     */
    class PickupPackingUploadTask extends AsyncTask<Void, Integer, ArrayList<Integer>> {

        /**
         * Running total of steps, updated only in onProgressUpdate on the UI thread.
         */
        int progress = 0;

        @Override
        protected void onPreExecute() {

            if (progressDialog != null) {
                int maxCount = assignBarcodeList.size();
                progressDialog.setMax(maxCount);
                progressDialog.show();
            }

            super.onPreExecute();
        }

        @Override
        protected ArrayList<Integer> doInBackground(Void... params) {
            ArrayList<Integer> resultList = new ArrayList<>();

            // A null or empty list returns an empty result. onPostExecute then finds 0 successes
            // and 0 failures, and since the last code stays -999, it shows "Upload Success:0
            // Upload Failed:0" in the result dialog.
            if (assignBarcodeList == null || assignBarcodeList.size() <= 0) {
                return resultList;
            }

            for (PickupBarcodeData assignData : assignBarcodeList) {
                // An empty barcode keeps -999 and is later reported as "Etc Fail".
                int resultCode = -999;
                if (!TextUtils.isEmpty(assignData.getBarcode())) {
                    resultCode = requestPickupUpload(assignData.getBarcode());
                }

                resultList.add(resultCode);
                // Published even for skipped barcodes, so the bar always reaches its maximum.
                publishProgress(1);
            }

            return resultList;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            // Each call adds 1; with 3 barcodes the bar reads 1, 2 and 3 of a maximum of 3.
            progress += values[0];
            progressDialog.setProgress(progress);

            super.onProgressUpdate(values);
        }


        @Override
        protected void onPostExecute(ArrayList<Integer> resultList) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            ResultList = resultList;

            int successCount = 0;
            int failCount = 0;
            // Left holding the last code in the list once the loop ends, and the -16 branch below
            // tests that value.
            int resultCode = -999;
            String fail_reason = "";

            try {
                for (int i = 0; i < resultList.size(); i++) {
                    resultCode = resultList.get(i);

                    // Any negative code is a failure; zero or any positive code counts as a
                    // success.
                    if (resultCode < 0) {
                        if (resultCode == -11) {
                            fail_reason = fail_reason + " Invalid Shipping No";
                        } else if (resultCode == -12) {
                            fail_reason = fail_reason + " You should have asked helpdesk. ";
                        } else if (resultCode == -13) {
                            fail_reason = fail_reason + " Already Pickup Done";
                        } else if (resultCode == -14) {
                            fail_reason = fail_reason + " Already Pickup Cancel";
                        } else if (resultCode == -15) {
                            fail_reason = fail_reason + " Request TimeOut. Saved at device";
                        } else if (resultCode == -16) {
                            fail_reason = fail_reason + " Network not connected. Saved at device";
                        } else {
                            fail_reason = fail_reason + " Etc Fail. Saved at device";
                        }

                        failCount++;
                    } else {
                        successCount++;
                    }
                }

                // Example: codes [0, 0] give 2 successes and 0 failures, which shows "Upload
                // Success : 2".
                if (successCount > 0 && failCount == 0) {
                    String msg = String.format("Upload Success : %d", successCount);
                    showAllSuccessDialog(msg);

                } else if (resultCode == -16) {
                    showResultDialog("Please check your network connection. Saved at local device");

                } else {
                    // fail_reason concatenates one phrase per failure, so [-11, -13] give "
                    // Invalid Shipping No Already Pickup Done".
                    String msg = String.format("Upload Success:%d\nUpload Failed:%d\nFail Reason:%s\n", successCount, failCount, fail_reason);
                    showResultDialog(msg);
                }

            } catch (Exception e) {
            }

            // Any exception thrown while building the message is swallowed, and this call still
            // runs afterwards.
            super.onPostExecute(resultList);
        }

        // Pickup Upload - SetPickupPackingListNUpload
        private int requestPickupUpload(String assignNo) {

            // Uses the device's default time zone and locale for the chg_dt value stored locally.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            String changeDataString = dateFormat.format(date);

            //  Camera
            String saveImgPath = "";
            if (!pickupStat.equals("PF")) {
                saveImgPath = imageHashMap.get(assignNo);
            }

            // These values are saved before any network check, so the status stays on the device
            // even when the upload fails, which matches the "Saved at device" messages.
            ContentValues contentVal = new ContentValues();
            contentVal.put("stat", pickupStat);
            if (mType.equals("CNRP")) {
                contentVal.put("real_qty", "1");
            } else {
                contentVal.put("real_qty", realQty);
            }
            contentVal.put("img_path", saveImgPath);
            contentVal.put("chg_id", opID);
            contentVal.put("chg_dt", changeDataString);
            contentVal.put("fail_reason", cancelCode);
            contentVal.put("driver_memo", driverMemo);
            contentVal.put("retry_dt", retryDay);

            DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
            // Matches the invoice number case-insensitively and only in rows registered to this
            // operator.
            dbHelper.update("INTEGRATION_LIST", contentVal, "invoice_no=? COLLATE NOCASE and reg_id = ?", new String[]{assignNo, opID});

            // For "CNRP" the same values plus reg_id = opID are written to every row with this
            // invoice number, whatever its current reg_id, which assigns those rows to this
            // operator.
            if (mType.equals("CNRP")) {
                contentVal.put("reg_id", opID);
                dbHelper.update("INTEGRATION_LIST", contentVal, "invoice_no=? COLLATE NOCASE ", new String[]{assignNo});
            }

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            //  Wi-Fi
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Only Wi-Fi and mobile are checked; any other connected transport still leads to code
            // -16.
            boolean isWifiConn = ni != null && ni.isConnected();

            //  Mobile
            ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isMobileConn = ni != null && ni.isConnected();

            int ResultCode = -999;

            if (isWifiConn == false && isMobileConn == false) {
                // No upload is tried; the local update above has already been applied.
                ResultCode = -16;           //  Network Error
            } else {
                String methodName = "SetPickupPackingListNUpload";

                try {
                    // The method name is appended to the service path to form the endpoint.
                    URL conURL = new URL("https://service.qsign.example/GMKT.INC.GLPS.Service.WebService/swe_QSignService.asmx/" + methodName);
                    HttpURLConnection conn = (HttpURLConnection) conURL.openConnection();

                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);

                    // Connect and read timeouts of 20 seconds each; exceeding either throws and is
                    // mapped to -15 below.
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);

                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setAllowUserInteraction(false);

                    //   Camera
                    String bitmapString = "";
                    String bitmapString2 = "";
                    // For "PF" both image fields stay empty strings.
                    if (pickupStat.equals("PF")) {

                    } else {
                        // change bitmap
                        signingView.buildDrawingCache();
                        Bitmap captureView = signingView.getDrawingCache();

                        Bitmap captureView2 = collectorSigningView.getDrawingCache();

                        bitmapString = bitmapToString(captureView);
                        bitmapString2 = bitmapToString(captureView2);
                    }

                    JSONObject job = new JSONObject();

                    // Each key is added only once, so accumulate acts like put here.
                    job.accumulate("rcv_type", receiveType);
                    job.accumulate("stat", pickupStat);
                    job.accumulate("chg_id", opID);
                    job.accumulate("deliv_msg", "(by QX Quick RealTime-Upload)");
                    job.accumulate("opId", opID);
                    job.accumulate("officeCd", officeCode);
                    job.accumulate("device_id", deviceID);
                    job.accumulate("network_type", networkType);
                    job.accumulate("no_songjang", assignNo);//invoiceNo

                    job.accumulate("fileData", bitmapString);
                    job.accumulate("fileData2", bitmapString2);
                    job.accumulate("remark", driverMemo);
                    // Sent as a JSON number, like lat and lon.
                    job.accumulate("disk_size", disk_size);

                    job.accumulate("lat", lat);
                    job.accumulate("lon", lon);

                    if (mType.equals("CNRP")) {
                        job.accumulate("real_qty", "1");
                    } else {
                        job.accumulate("real_qty", realQty);
                    }
                    job.accumulate("fail_reason", cancelCode);
                    job.accumulate("retry_day", retryDay);

                    job.accumulate("pickup_no", pickup_no);
                    job.accumulate("packing_no_str", packing_no_str);

                    OutputStream os = conn.getOutputStream();
                    // Encodes the JSON with the platform default charset.
                    os.write(job.toString().getBytes());
                    os.flush();

                    // Any status other than 200 leaves ResultCode at -999, which is reported as
                    // "Etc Fail" with no local success update.
                    int responseCode = conn.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream is = conn.getInputStream();

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        byte[] byteBuffer = new byte[1024];
                        byte[] byteData = null;
                        int nLength = 0;

                        // Reads the whole body in 1024-byte chunks until the stream ends.
                        while ((nLength = is.read(byteBuffer, 0, byteBuffer.length)) != -1) {
                            baos.write(byteBuffer, 0, nLength);
                        }
                        byteData = baos.toByteArray();

                        //    byteData -> String
                        String response = new String(byteData);
                        // Removes every square bracket in the body, so an array wrapper
                        // disappears. For example, {"d":[{"ResultCode":0}]} becomes
                        // {"d":{"ResultCode":0}}, which the next lines can read. Brackets inside
                        // string values are removed as well.
                        response = response.replace("[", "");
                        response = response.replace("]", "");

                        JSONObject jobj = new JSONObject(response);
                        JSONObject answer = jobj.getJSONObject("d");

                        // The server's own code is returned, so positive values count as successes
                        // in onPostExecute.
                        ResultCode = answer.getInt("ResultCode");

                        // Only code 0 marks the local row as uploaded by setting punchOut_stat to
                        // "S"; other server codes leave the earlier local update in place.
                        if (ResultCode == 0) {
                            //    On success
                            ContentValues contentVal2 = new ContentValues();
                            contentVal2.put("stat", pickupStat);
                            contentVal2.put("driver_memo", driverMemo);
                            contentVal2.put("punchOut_stat", "S");
                            dbHelper.update("INTEGRATION_LIST", contentVal2, "invoice_no=? COLLATE NOCASE and reg_id = ?", new String[]{assignNo, opID});
                        }
                    }
                } catch (Exception e) {
                    // Every exception becomes -15, including malformed URLs, JSON parsing errors
                    // and a null bitmap, not only timeouts.
                    ResultCode = -15;           //  Request Timeout Error
                }
            }

            return ResultCode;

        }
    }


    /**
     * PNG compression is lossless, so the quality value 100 has no effect. The result is
     * "data:image/png;base64," followed by the Base64 of the bytes. If any step throws, it prints
     * the stack trace and returns an empty string.
     */
    public String bitmapToString(Bitmap bitmap) {
        String rs = "";
        try {
            ByteArrayOutputStream oss = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, oss);
            byte[] byteArray = oss.toByteArray();
            String imgToString = Base64.encodeBytes(byteArray);
            rs = "data:image/png;base64," + imgToString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rs;
    }


    /**
     * All required values come through the constructor; the network type and the listener can be
     * set afterwards through chained setters before build().
     */
    public static class Builder {
        private final Context context;

        //  Views
        private final SigningView signingView;
        private final SigningView collectorSigningView;
        private final String pickup_no;
        private final String packing_no_str;
        private final String driverMemo;
        private final String realQty;
        private final double lat;
        private final double lon;
        private final String pickupStat;
        private final String cancelCode;
        private final String retryDay;

        private final ArrayList<PickupBarcodeData> assignBarcodeList;
        private final HashMap<String, String> imageHashMap;

        //  Etc
        private final String receiveType;
        private final String mType;
        private final String opID;
        private final String officeCode;
        private final String deviceID;
        private final long disk_size;

        private String networkType;
        private OnPickupPackingUploadEventListener eventListener;

        public Builder(Context context, String opID, String officeCode, String deviceID,
                       ArrayList<PickupBarcodeData> assignBarcodeList,
                       HashMap<String, String> imageHashMap,
                       SigningView signingView, SigningView collectorSigningView,

                       String driverMemo, String receiveType, String mType
                , long disk_size, double lat, double lon, String realQty, String pickupStat, String cancelCode, String retryDay, String pickup_no,
                       String packing_no_str) {

            this.pickup_no = pickup_no;
            this.packing_no_str = packing_no_str;
            this.context = context;
            this.opID = opID;
            this.officeCode = officeCode;
            this.deviceID = deviceID;
            this.assignBarcodeList = assignBarcodeList;
            this.imageHashMap = imageHashMap;
            this.signingView = signingView;
            this.collectorSigningView = collectorSigningView;

            // Detected once, from the network that is active when the Builder is constructed;
            // networkType(String) can replace it before build().
            this.networkType = getNetworkType(context);

            this.driverMemo = driverMemo;
            this.receiveType = receiveType;
            this.mType = mType;
            this.realQty = realQty;
            this.disk_size = disk_size;
            this.lat = lat;
            this.lon = lon;
            this.pickupStat = pickupStat;
            this.cancelCode = cancelCode;
            this.retryDay = retryDay;
        }

        public Builder networkType(String networkType) {
            this.networkType = networkType;
            return this;
        }

        /**
         * Maps the active network to a label: Wi-Fi gives "WiFi", mobile gives its subtype label,
         * WiMAX gives "4G", and any other type or no active network gives an empty string.
         */
        private String getNetworkType(Context context) {
            String networkType = "";

            // Network type and state
            ConnectivityManager conectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = conectivityManager.getActiveNetworkInfo();
            if (activeNetwork != null) {
                switch (activeNetwork.getType()) {
                    case ConnectivityManager.TYPE_WIFI: {
                        networkType = "WiFi";
                        break;
                    }
                    case ConnectivityManager.TYPE_MOBILE: {
                        networkType = getMobileTypeName(activeNetwork);

                        break;
                    }
                    case ConnectivityManager.TYPE_WIMAX: {
                        networkType = "4G";
                        break;
                    }
                    default: {
                        networkType = "";
                        break;
                    }
                }
            }

            return networkType;
        }

        /**
         * A subtype of exactly "LTE" is kept as is, any other non-empty subtype becomes "3G", and
         * an empty or null subtype gives an empty string.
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
         * Building creates the dialogs but starts no upload; call excute() on the result to begin.
         */
        public ManualPickupPackingUploadHelper build() {
            return new ManualPickupPackingUploadHelper(this);
        }

        /**
         * Optional; without a listener the OK buttons only dismiss the dialog.
         */
        public Builder setOnPickupPackingUploadEventListener(OnPickupPackingUploadEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }
    }
}

/*
 * Records and uploads a manual pickup for each barcode in a list. The Builder gathers every
 * parameter and detects the current network type, and excute starts an AsyncTask that handles the
 * barcodes one at a time on a worker thread. For each barcode it first writes the change into the
 * local INTEGRATION_LIST table. If Wi‑Fi or mobile data is connected, it then posts a JSON payload
 * with a PNG of the shown image to the sign web service, and marks the row as sent when the server
 * answers ResultCode 0. On the UI thread the codes are tallied into a result dialog whose OK
 * button passes ResultList to the listener, while updateReceiverSign separately marks rows found
 * by partner_ref_no.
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
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.Toast;

import com.gc.android.market.api.Base64;
import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.signer.PickupBarcodeData;
import com.sytador.util.qdrive.signer.SigningView;
import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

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

public class ManualPickupUploadImageWithChannelHelper extends ManualHelper {

    /**
     * Owns the three dialogs created in the constructor and is also used for system services and
     * the database.
     */
    private final Context context;

    private final String channel;
    private final String receiveType;
    private final String opID;
    private final String officeCode;
    private final String deviceID;
    private final ArrayList<PickupBarcodeData> assignBarcodeList;
    /**
     * Maps a barcode to the image path stored as img_path. It is not consulted when pickupStat is
     * "PF".
     */
    private final HashMap<String, String> imageHashMap;

    private final SigningView collectorSigningView;
    private final String driverMemo;
    private final String mType;
    private final String realQty;
    /**
     * disk_size, lat and lon are only sent in the JSON payload and never stored locally.
     */
    private final long disk_size;
    private final double lat;
    private final double lon;

    /**
     * Final status, written locally only after the server returns ResultCode 0. The value "PF"
     * also suppresses both the image path and the uploaded bitmap.
     */
    private final String pickupStat;
    private final String cancelCode;
    private final String retryDay;

    private final OnPickupUploadEventListener eventListener;

    /**
     * All three dialogs are built once per helper and reused, with only their messages replaced.
     */
    private final ProgressDialog progressDialog;
    private final AlertDialog allSuccessDialog;
    private final AlertDialog resultDialog;
    private final ImageView imageView;
    /**
     * Holds the value detected when the Builder was created, unless networkType(String) overrode
     * it.
     */
    private final String networkType;
    Toast toast;

    /**
     * Per-barcode result codes in assignBarcodeList order. It stays null until onPostExecute runs,
     * and both OK handlers read it.
     */
    ArrayList<Integer> ResultList;

    /**
     * Copies the builder's values and prebuilds the dialogs, so a context able to show dialogs
     * must be available at build time.
     */
    private ManualPickupUploadImageWithChannelHelper(Builder builder) {

        context = builder.context;

        channel = builder.channel;

        opID = builder.opID;
        officeCode = builder.officeCode;
        deviceID = builder.deviceID;
        assignBarcodeList = builder.assignBarcodeList;
        imageHashMap = builder.imageHashMap;

        imageView = builder.imageView;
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

        networkType = builder.networkType;

        eventListener = builder.eventListener;

        progressDialog = getProgressDialog(context);
        allSuccessDialog = getAllSuccessAlertDialog(context);
        resultDialog = getResultAlertDialog(context);
    }

    /**
     * Every value except networkType and the listener is fixed by the constructor. The two setters
     * return the builder so calls can be chained before build().
     */
    public static class Builder {

        private final Context context;

        private final String channel;
        private final String opID;
        private final String officeCode;
        private final String deviceID;
        private final ArrayList<PickupBarcodeData> assignBarcodeList;
        private final HashMap<String, String> imageHashMap;

        private final ImageView imageView;
        private final SigningView collectorSigningView;
        private final String driverMemo;
        private final String mType;
        private final String receiveType;
        private final String realQty;
        private final long disk_size;
        private final double lat;
        private final double lon;

        private final String pickupStat;
        private final String cancelCode;
        private final String retryDay;

        private String networkType;

        private OnPickupUploadEventListener eventListener;

        public Builder(
                Context context,
                String channel,
                String opID, String officeCode, String deviceID,
                ArrayList<PickupBarcodeData> assignBarcodeList, HashMap<String, String> imageHashMap,
                ImageView imageView,
                SigningView collectorSigningView,
                String driverMemo,
                String receiveType,
                String mType,
                long disk_size,
                double lat,
                double lon,
                String realQty,

                String pickupStat,
                String cancelCode,
                String retryDay) {

            this.context = context;

            this.channel = channel;

            this.opID = opID;
            this.officeCode = officeCode;
            this.deviceID = deviceID;
            this.assignBarcodeList = assignBarcodeList;
            this.imageHashMap = imageHashMap;
            this.imageView = imageView;
            this.collectorSigningView = collectorSigningView;

            // The network is detected when the Builder is constructed, not when the upload runs,
            // so a later change of network is not reflected in the payload.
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
         * Reads the active network: mobile maps through getMobileTypeName, Wi‑Fi gives "WiFi" and
         * WiMAX gives "4G". Any other type, or no active network, gives "".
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
         * For example, subtype "LTE" gives "LTE", "HSPA" gives "3G", and a null or empty subtype
         * gives "".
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

        public ManualPickupUploadImageWithChannelHelper build() {
            return new ManualPickupUploadImageWithChannelHelper(this);
        }

        /**
         * Optional. Without a listener, pressing OK only dismisses the dialog.
         */
        public Builder setOnPickupUploadEventListener(OnPickupUploadEventListener eventListener) {
            this.eventListener = eventListener;

            return this;
        }
    }

    /**
     * Uploads barcodes sequentially, reporting one progress step per barcode and returning one
     * code per barcode.
     */
    class PickupUploadTask extends AsyncTask<Void, Integer, ArrayList<Integer>> {

        /**
         * Running total of the published increments. Each barcode adds 1, so it equals the number
         * of barcodes processed so far.
         */
        int progress = 0;

        @Override
        protected void onPreExecute() {

            if (progressDialog != null) {
                // One progress step per barcode, so the bar is full once every entry has been
                // handled.
                int maxCount = assignBarcodeList.size();

                progressDialog.setMax(maxCount);
                progressDialog.show();
            }

            super.onPreExecute();
        }

        @Override
        protected ArrayList<Integer> doInBackground(Void... params) {

            ArrayList<Integer> resultList = new ArrayList<>();

            // An empty list yields no codes. onPostExecute then has zero successes and a last code
            // of -999, so it shows "Upload Success:0 Upload Failed:0".
            if (assignBarcodeList == null || assignBarcodeList.size() <= 0) {
                return resultList;
            }

            for (PickupBarcodeData assignData : assignBarcodeList) {

                // A barcode that is empty keeps -999 without touching the database or the network,
                // and is counted as a failure under the "Etc Fail" message.
                int resultCode = -999;
                if (!TextUtils.isEmpty(assignData.getBarcode())) {
                    resultCode = requestPickupUpload(assignData.getBarcode());
                }

                resultList.add(resultCode);

                // Published whatever the outcome, so failures also advance the bar.
                publishProgress(1);

            }

            return resultList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            progress = progress + values[0];

            progressDialog.setProgress(progress);

            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(ArrayList<Integer> resultList) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Stored before any dialog is shown, so the OK handlers can hand it to the listener.
            ResultList = resultList;

            int successCount = 0;
            int failCount = 0;
            int resultCode = -999;
            String failMessage = "";

            try {
                for (int i = 0; i < resultList.size(); i++) {

                    resultCode = resultList.get(i);

                    // Any code of zero or more counts as a success. Only negative codes count as
                    // failures.
                    if (resultCode < 0) {

                        // Appends one reason per failed barcode, each with a leading space. For
                        // example, codes [0, -13, -15] give success 1, fail 2 and the reasons "
                        // Already Pickup Done Request TimeOut. Saved at device".
                        if (resultCode == -11) {
                            failMessage += " Invalid Shipping No";
                        } else if (resultCode == -12) {
                            failMessage += " You should have asked helpdesk. ";
                        } else if (resultCode == -13) {
                            failMessage += " Already Pickup Done";
                        } else if (resultCode == -14) {
                            failMessage += " Already Pickup Cancel";
                        } else if (resultCode == -15) {
                            failMessage += " Request TimeOut. Saved at device";
                        } else if (resultCode == -16) {
                            failMessage += " Network not connected. Saved at device";
                        } else {
                            failMessage += " Etc Fail. Saved at device";
                        }

                        failCount++;
                    } else {
                        successCount++;
                    }
                }

                // The plain success dialog needs at least one success and no failure.
                if (successCount > 0 && failCount == 0) {

                    String msg = String.format("Upload Success : %d", successCount);

                    showAllSuccessDialog(msg);

                } else if (resultCode == -16) {
                    showResultDialog("Please check your network connection. Saved at local device");
                } else {

                    String msg = String.format("Upload Success:%d\nUpload Failed:%d\nFail Reason:%s\n", successCount, failCount, failMessage);

                    showResultDialog(msg);

                }
            } catch (Exception e) {
                // ignored
            }

            // Any exception thrown while tallying the codes or showing a dialog is swallowed by
            // the catch above, and in that case the listener is never called.
            super.onPostExecute(resultList);
        }

        /**
         * Returns the server's ResultCode after an HTTP 200 response, -15 if any exception occurs
         * during the request or parsing, -16 when neither Wi‑Fi nor mobile is connected, and -999
         * for any other HTTP status. The local update always runs before the network check, so the
         * change stays on the device even when offline.
         */
        private int requestPickupUpload(String assignNo) {

            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date date = new Date();
            String changeDataString = dateFormat.format(date);

            String saveImgPath = "";

            // When pickupStat is not "PF", a barcode missing from the map yields null for
            // img_path.
            if (!pickupStat.equals("PF")) {
                saveImgPath = imageHashMap.get(assignNo);
            }

            ContentValues contentVal = new ContentValues();

            // The intermediate status is "PF" only for receive type "VL" and "" otherwise. It is
            // used both locally and in the payload, and the final pickupStat replaces it only
            // after the server succeeds.
            String re_pickupStat = "";
            if (receiveType.equals("VL")) {
                re_pickupStat = "PF";
            }

            contentVal.put("stat", re_pickupStat);
            // Quantity is forced to "1" for CNRP. The JSON payload below follows the same rule.
            if (mType.equals("CNRP")) {
                contentVal.put("real_qty", "1");
            } else {
                contentVal.put("real_qty", realQty);
            }

            if (mType.equals("PVL")) {
                contentVal.put("rcv_type", "VL");
            }

            contentVal.put("img_path", saveImgPath);
            contentVal.put("chg_id", opID);
            contentVal.put("chg_dt", changeDataString);
            contentVal.put("fail_reason", cancelCode);
            contentVal.put("driver_memo", driverMemo);

            contentVal.put("retry_dt", retryDay);

            DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
            // Matches the invoice number case-insensitively and only among rows registered to this
            // operator.
            dbHelper.update("INTEGRATION_LIST", contentVal, "invoice_no=? COLLATE NOCASE and reg_id = ?", new String[]{assignNo, opID});

            // For CNRP, a second update matches the invoice in any operator's rows and sets reg_id
            // to opID, applying every value gathered above.
            if (mType.equals("CNRP")) {
                contentVal.put("reg_id", opID);
                dbHelper.update("INTEGRATION_LIST", contentVal, "invoice_no=? COLLATE NOCASE ", new String[]{assignNo});
            }

            if (mType.equals("PB") || mType.equals("PSA") || mType.equals("PVL")) {
                contentVal.put("rcv_type", receiveType);
            }

            // Only Wi‑Fi and mobile connections count. Any other connection type leads to -16.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            boolean isWifiConn = ni != null && ni.isConnected();
            ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            boolean isMobileConn = ni != null && ni.isConnected();

            if (isWifiConn || isMobileConn) {

                try {

                    String methodName = "SetPickupUploadDataWithChannel";

                    // Writing to the output stream below makes this a POST that carries the JSON
                    // body.
                    URL url = new URL("https://sign-service.example/Service.WebService/SignService.asmx/" + methodName);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);
                    // A connect or read timeout after 20 seconds throws, which the catch turns
                    // into -15.
                    conn.setConnectTimeout(20000);
                    conn.setReadTimeout(20000);

                    conn.setRequestProperty("Accept", "*/*");
                    conn.setRequestProperty("Content-Type", "application/json");
                    conn.setAllowUserInteraction(false);

                    String bitmapString = "";
                    String bitmapString2 = "";

                    // The image is captured from imageView rather than from the stored path, so
                    // every barcode in the list is sent the same picture.
                    if (!pickupStat.equals("PF")) {
                        imageView.buildDrawingCache();
                        Bitmap bitmap = imageView.getDrawingCache();
                        bitmapString = bitmapToString(bitmap);
                    }

                    // Each key is new to this object, so accumulate acts as a plain put. opID is
                    // sent as both chg_id and opId, and fileData2 is always empty.
                    JSONObject job = new JSONObject();
                    job.accumulate("channel", channel);
                    job.accumulate("rcv_type", receiveType);
                    job.accumulate("stat", re_pickupStat);
                    job.accumulate("chg_id", opID);
                    job.accumulate("deliv_msg", "(by Courier Quick RealTime-Upload)");
                    job.accumulate("opId", opID);
                    job.accumulate("officeCd", officeCode);
                    job.accumulate("device_id", deviceID);
                    job.accumulate("network_type", networkType);
                    job.accumulate("no_songjang", assignNo);
                    job.accumulate("fileData", bitmapString);
                    job.accumulate("fileData2", bitmapString2);
                    job.accumulate("remark", driverMemo);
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

                    OutputStream os = conn.getOutputStream();
                    os.write(job.toString().getBytes());
                    os.flush();
                    int responseCode = conn.getResponseCode();

                    if (responseCode == HttpURLConnection.HTTP_OK) {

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

                        // Stripping the brackets turns a body wrapped in a JSON array into one
                        // object, but it also strips any bracket inside string values. The parser
                        // then expects a shape such as {"d":{"ResultObject":{"ResultCode":0}}}.
                        response = response.replace("[", "");
                        response = response.replace("]", "");

                        JSONObject jobj = new JSONObject(response);
                        JSONObject answer = jobj.getJSONObject("d");

                        JSONObject resultObject = answer.getJSONObject("ResultObject");

                        int ResultCode = resultObject.getInt("ResultCode");

                        // Only code 0 writes the final status and punchOut_stat "S". Rows marked
                        // "S" are skipped by updateReceiverSign.
                        if (ResultCode == 0) {

                            ContentValues contentVal2 = new ContentValues();

                            contentVal2.put("stat", pickupStat);
                            contentVal2.put("driver_memo", driverMemo);
                            contentVal2.put("punchOut_stat", "S");

                            dbHelper.update("INTEGRATION_LIST", contentVal2, "invoice_no=? COLLATE NOCASE and reg_id = ?", new String[]{assignNo, opID});
                        }

                        // The server code is returned unchanged. Values -11 to -14 map to specific
                        // reasons in onPostExecute.
                        return ResultCode;

                    }

                } catch (Exception e) {

                    // Every exception lands here, including a malformed response or missing keys,
                    // and is reported with the timeout message.
                    return -15;

                }

            } else {

                return -16;

            }

            // Reached only when the HTTP status is not 200.
            return -999;
        }
    }

    /**
     * Horizontal style, so it can show a count. It is not cancelable, so the user cannot dismiss
     * it while the task runs.
     */
    private ProgressDialog getProgressDialog(final Context context) {

        String progressTitle = "Set Transfer...";

        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(progressTitle);
        progressDialog.setCancelable(false);

        return progressDialog;
    }

    /**
     * Cancelable, so dismissing it with Back skips the OK handler and the listener is not called.
     */
    private AlertDialog getAllSuccessAlertDialog(final Context context) {

        String dialogTitle = "[Upload] Result";
        return new AlertDialog.Builder(context).setTitle(dialogTitle).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {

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
     * Configured like the success dialog and with the same handler. Only the message passed to
     * showResultDialog differs.
     */
    private AlertDialog getResultAlertDialog(final Context context) {

        String dialogTitle = "[Upload] Result";
        return new AlertDialog.Builder(context).setTitle(dialogTitle).setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener() {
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
     * Replaces the message on the shared dialog and shows it again.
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
     * Builds a fresh warning dialog on each call, whose close button only dismisses it.
     */
    private void AlertShow(String msg) {
        AlertDialog.Builder alert_internet_status = new AlertDialog.Builder(context);
        alert_internet_status.setTitle("Warning");
        alert_internet_status.setMessage(msg);
        alert_internet_status.setPositiveButton("close", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });
        alert_internet_status.show();
    }

    /**
     * Each call starts a new task over the same list and dialogs. It returns this so the call can
     * follow build().
     */
    public ManualPickupUploadImageWithChannelHelper excute() {

        new PickupUploadTask().execute();

        return this;
    }

    /**
     * Compresses to PNG, where the quality argument has no effect, then Base64-encodes the bytes
     * behind a data URI prefix. Any exception, such as a null bitmap, results in an empty string.
     */
    public String bitmapToString(Bitmap bitmap) {
        String pngImage = "";
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            byte[] byteFormat = stream.toByteArray();
            // Get the Base64 string
            String imgToString = Base64.encodeBytes(byteFormat);
            pngImage = "data:image/png;base64," + imgToString;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pngImage;
    }

    /**
     * Takes the operator from the signed-in preferences rather than from opID. It sets status P3,
     * quantity "0", no retry date and receive type "VL".
     */
    public void updateReceiverSign(String invoiceNo) {
        String opId = SharedPreferencesHelper.getSigninOpID(context);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date();
        String changeDataString = dateFormat.format(date);

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        ContentValues contentVal = new ContentValues();
        contentVal.put("stat", "P3");
        contentVal.put("chg_id", opId);
        contentVal.put("chg_dt", changeDataString);
        contentVal.put("real_qty", "0");
        contentVal.put("fail_reason", cancelCode);
        contentVal.put("driver_memo", driverMemo);
        contentVal.put("retry_dt", "");
        contentVal.put("rcv_type", "VL");
        String message = " [ Pickup ] ";

        // Matches by partner_ref_no rather than invoice_no, and skips rows already marked sent
        // with "S". The return value is the number of rows changed.
        long id = dbHelper.update("INTEGRATION_LIST", contentVal, "partner_ref_no=? COLLATE NOCASE and punchOut_stat <> 'S' and reg_id = ?", new String[]{invoiceNo, opId});

        // No matching row, for example one already sent or one belonging to another operator,
        // gives the "Not Assigned" text.
        if (id < 1) {
            message += " Not Assigned - Failed ";
        } else {
            message += " Pickup Fail - Success ";
        }
        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 10);
    }

}

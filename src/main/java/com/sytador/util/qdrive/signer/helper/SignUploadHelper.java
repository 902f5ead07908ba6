/*
 * Runs the upload loop shared by the signing-screen helpers. excute starts a background task that
 * calls the subclass's upload for each barcode in order, adds one ResultObject per barcode to
 * results and advances a horizontal progress dialog. Subclasses build their device-row values with
 * changed and their JSON with request and image, then call send. send updates INTEGRATION_LIST,
 * posts to the service and marks the row when the answer is zero. When the loop ends, the progress
 * dialog closes, the result dialog summarises successes and failures, and its OK calls the
 * subclass's onResult, which in each helper here hands resultCodes to a listener.
 */
package com.sytador.util.qdrive.signer.helper;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.gc.android.market.api.Base64;
import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.signer.BarcodeData;
import com.sytador.util.qdrive.signer.SigningView;
import com.sytador.util.qdrive.util.DatabaseHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * What the signing screens' upload helpers share, after ManualPickupPackingUploadHelper: for each
 * number, its row is written on the device, then sent as JSON to the service and marked uploaded
 * (punchOut_stat 'S') when the service answers 0. A progress dialog runs meanwhile; the result
 * dialog follows, and its OK hands the results to the helper's listener.
 */
public abstract class SignUploadHelper extends ManualHelper {

    /**
     * post appends the method name, e.g. SERVICE_URL + "SetPickupUploadData".
     */
    public static final String SERVICE_URL = "https://service.qsign.example/GMKT.INC.GLPS.Service.WebService/swe_QSignService.asmx/";

    protected final Context context;
    protected final String opID;
    protected final String officeCode;
    protected final String deviceID;
    /**
     * Filled on the background thread with one entry per barcode in list order; the dialog and
     * resultCodes read it only after the task ends.
     */
    protected final ArrayList<ResultObject> results = new ArrayList<ResultObject>();
    private final List<? extends BarcodeData> barcodes;
    /**
     * Read once when the helper is built, so every request in a run reports the same network type.
     */
    private final String networkType;
    /**
     * setMax and show happen in onPreExecute, setProgress in onProgressUpdate and dismiss in
     * onPostExecute, all of which AsyncTask runs on the UI thread.
     */
    private final ProgressDialog progressDialog;

    protected SignUploadHelper(Context context, String opID, String officeCode, String deviceID, List<? extends BarcodeData> barcodes) {
        this.context = context;
        this.barcodes = barcodes;
        this.opID = opID;
        this.officeCode = officeCode;
        this.deviceID = deviceID;
        networkType = networkType(context);

        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("Set Transfer...");
        // Not cancelable, so the user cannot dismiss it while numbers are still uploading.
        progressDialog.setCancelable(false);
    }

    /**
     * Writes the number's row on the device and uploads it.
     */
    protected abstract ResultObject upload(String number) throws JSONException;

    /**
     * Hands the results to the listener, once the result dialog is closed.
     */
    protected abstract void onResult();

    /**
     * Returns at once while the uploads run on AsyncTask's background thread; AsyncTask expects
     * execute to be called from the UI thread.
     */
    public SignUploadHelper excute() {
        new UploadTask().execute();
        return this;
    }

    /**
     * An inner class, so it uses the outer helper's barcodes, results and dialogs directly.
     */
    class UploadTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            // Progress counts results, so the bar reaches its maximum after the last barcode.
            progressDialog.setMax(barcodes.size());
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Numbers upload one after another, so a slow request delays the rest; each request is
            // bounded by post's timeouts.
            for (BarcodeData barcode : barcodes) {
                String number = barcode.getBarcode();
                try {
                    results.add(upload(number));
                } catch (JSONException e) {
                    results.add(new ResultObject(number, -999, "Etc Fail. Saved at device"));
                }
                publishProgress(results.size());
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progressDialog.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(Void nothing) {
            progressDialog.dismiss();
            // The result dialog appears only after the progress dialog is gone.
            showResult();
        }
    }

    /**
     * The result dialog: the count of uploads, or the failures with their reasons.
     */
    protected void showResult() {
        resultDialog().setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // onResult runs from this button, and the dialog cannot be cancelled any other
                // way.
                onResult();
            }
        }).show();
    }

    protected AlertDialog.Builder resultDialog() {
        // Any negative code counts as a failure and adds its message to failReason, preceded by a
        // space; zero and positive codes count as successes.
        int successCount = 0;
        String failReason = "";
        for (ResultObject result : results) {
            if (result.getResultCode() < 0) {
                failReason += " " + result.getResultMsg();
            } else {
                successCount++;
            }
        }
        int failCount = results.size() - successCount;
        String message;
        if (failCount == 0) {
            message = String.format("Upload Success : %d", successCount);
        } else if (results.get(results.size() - 1).getResultCode() == -16) {
            message = "Please check your network connection. Saved at local device";
        } else {
            // E.g. codes [0, -15, 0] give success 2, failed 1 and the reason " Request TimeOut.
            // Saved at device".
            message = String.format("Upload Success:%d\nUpload Failed:%d\nFail Reason:%s\n", successCount, failCount, failReason);
        }
        return new AlertDialog.Builder(context).setTitle("[Upload] Result").setMessage(message).setCancelable(false);
    }

    /**
     * Codes come in barcode order, one per entry of results.
     */
    protected ArrayList<Integer> resultCodes() {
        ArrayList<Integer> codes = new ArrayList<Integer>();
        for (ResultObject result : results) {
            codes.add(result.getResultCode());
        }
        return codes;
    }

    /**
     * The request's fields that every signing upload sends.
     */
    protected JSONObject request(String number, String receiveType, String stat, String driverMemo, long diskSize, double lat, double lon)
            throws JSONException {
        JSONObject request = new JSONObject();
        request.put("rcv_type", receiveType);
        request.put("stat", stat);
        request.put("chg_id", opID);
        // chg_id and opId both carry opID; no_songjang carries the number and remark carries the
        // memo.
        request.put("deliv_msg", "(by QX Quick RealTime-Upload)");
        request.put("opId", opID);
        request.put("officeCd", officeCode);
        request.put("device_id", deviceID);
        request.put("network_type", networkType);
        request.put("no_songjang", number);
        request.put("remark", driverMemo);
        request.put("disk_size", diskSize);
        request.put("lat", lat);
        request.put("lon", lon);
        return request;
    }

    /**
     * The change's driver and time, as the screens write them.
     */
    protected ContentValues changed() {
        ContentValues values = new ContentValues();
        values.put("chg_id", opID);
        // Local time at the moment the values are built, in yyyy-MM-dd HH:mm:ss form.
        values.put("chg_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return values;
    }

    /**
     * Writes the values on the driver's row of the number (its keyColumn), then sends the request;
     * when the service answers 0 the row gets the stat and memo and is marked uploaded.
     */
    protected ResultObject send(String method, String keyColumn, String number, ContentValues local, JSONObject request) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        // COLLATE NOCASE lets the number match regardless of letter case; reg_id limits the update
        // to the signed-in driver's rows.
        String where = keyColumn + "=? COLLATE NOCASE and reg_id = ?";
        String[] args = new String[]{number, opID};
        // Written before any network step, so an offline or failed upload leaves the change
        // stored.
        dbHelper.update("INTEGRATION_LIST", local, where, args);

        // -16 is the code that resultDialog turns into the network message when it comes last.
        if (!connected(context)) {
            return new ResultObject(number, -16, "Network not connected. Saved at device");
        }
        try {
            JSONObject answer = post(method, request);
            // post returns null for a non-200 answer.
            if (answer == null) {
                return new ResultObject(number, -999, "Etc Fail. Saved at device");
            }
            // A missing ResultCode throws JSONException, which the catch below turns into -15; a
            // missing message becomes "".
            ResultObject result = new ResultObject(number, answer.getInt("ResultCode"), answer.optString("ResultMsg"));
            if (result.getResultCode() == 0) {
                ContentValues uploaded = new ContentValues();
                uploaded.put("stat", local.getAsString("stat"));
                uploaded.put("driver_memo", local.getAsString("driver_memo"));
                // Copies stat and driver_memo from the first update and sets punchOut_stat to "S"
                // only after a zero answer.
                uploaded.put("punchOut_stat", "S");
                dbHelper.update("INTEGRATION_LIST", uploaded, where, args);
            }
            return result;
        } catch (Exception e) {
            return new ResultObject(number, -15, "Request TimeOut. Saved at device");
        }
    }

    /**
     * Posts the request as JSON to the service's method; its answer's "d", or null when the service
     * does not answer 200.
     */
    public static JSONObject post(String method, JSONObject request) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(SERVICE_URL + method).openConnection();
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        // Connect and read each get 20 seconds.
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        conn.setRequestProperty("Content-Type", "application/json");

        OutputStream os = conn.getOutputStream();
        os.write(request.toString().getBytes(StandardCharsets.UTF_8));
        os.flush();
        // A non-200 answer returns null before any body is read; send maps that to -999.
        if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
            return null;
        }
        InputStream is = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) != -1) {
            body.write(buffer, 0, length);
        }
        // The body is decoded as UTF-8 and the answer is taken from its "d" object; a missing "d"
        // throws JSONException.
        return new JSONObject(body.toString("UTF-8")).getJSONObject("d");
    }

    /**
     * The signature as a PNG data URI: drawn on the pad, or else the index-th of the PNG files the
     * number's row names in img_path ("customer,collector" on pickups); "" when there is neither.
     */
    protected String image(SigningView pad, String keyColumn, String number, int index) {
        Bitmap bitmap = null;
        if (pad != null) {
            // A pad, when given, is used even if a stored file exists.
            pad.buildDrawingCache();
            bitmap = pad.getDrawingCache();
        } else {
            Cursor c = DatabaseHelper.getInstance(context).query("select img_path from INTEGRATION_LIST where " + keyColumn
                    + "=? COLLATE NOCASE and reg_id = ?", new String[]{number, opID});
            // A missing row or a null img_path gives no paths, so the result is "".
            String[] paths = c.moveToFirst() && c.getString(0) != null ? c.getString(0).split(",") : new String[0];
            c.close();
            // E.g. img_path "a.png" with index 1 gives one path, so there is no bitmap and "" is
            // returned.
            if (index < paths.length) {
                bitmap = BitmapFactory.decodeFile(paths[index].replace("file://", ""));
            }
        }
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return "data:image/png;base64," + Base64.encodeBytes(png.toByteArray());
    }

    static boolean connected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Only a connected Wi-Fi or mobile network counts; any other network type reports not
        // connected.
        return (wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected());
    }

    /**
     * "WiFi", "LTE", "3G" or "4G" (WiMAX) for the active network, "" without one.
     */
    static String networkType(Context context) {
        NetworkInfo active = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (active == null) {
            return "";
        }
        switch (active.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "WiFi";
            case ConnectivityManager.TYPE_MOBILE:
                String subtype = active.getSubtypeName();
                // A subtype of "LTE" is returned as is; any other non-empty subtype, e.g. "HSPA",
                // reports "3G".
                return subtype == null || subtype.isEmpty() ? "" : subtype.equals("LTE") ? subtype : "3G";
            case ConnectivityManager.TYPE_WIMAX:
                return "4G";
            default:
                return "";
        }
    }
}

/*
 * Downloads the pickup list for one operator and office from a web service on a background thread
 * and hands the parsed result to a listener. A caller fills a Builder with the required ids and
 * sort and time-slot options, may set a listener or network type, calls build, then calls excute.
 * DownloadTask runs getPickupServerData off the UI thread, where the request parameters are sent
 * and the XML reply is bound with Simple XML into a QuickAssignResult. onPostExecute then passes
 * the result code, the pickup count and the parsed object to the listener on the main thread. The
 * progress and alert dialogs are created at build time.
 */
package com.sytador.util.qdrive.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sytador.util.qdrive.barcodescanner.DriverAssignResult;
import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.barcodescanner.QuickAssignResult;

import gmkt.inc.android.common.GMKT_SyncHttpTask;
import gmkt.inc.android.common.network.http.GMKT_HTTPResponseMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

@SuppressWarnings("unused")
public class QuickTakeServerDownloadHelper extends ManualHelper {
    private final Context context;
    private final String opID;
    private final String officeCode;
    private final String deviceID;
    private final String orderby_type;
    private final String timeslot_type;
    private final ProgressDialog progressDialog;
    private final AlertDialog allSuccessDialog;
    private final AlertDialog resultDialog;
    /**
     * The Builder always sets this to null.
     */
    private DriverAssignResult serverData;
    /**
     * Copied from the Builder, but the request detects the network type afresh instead of reading
     * this field.
     */
    private final String networkType;
    private OnQuickTakeServerDownloadEventListener eventListener;
    ArrayList<Integer> ResultList;


    /**
     * Copies every Builder value, including the listener, so later changes to the Builder do not
     * reach an already built helper.
     */
    private QuickTakeServerDownloadHelper(Builder builder) {
        this.context = builder.context;
        this.opID = builder.opID;
        this.officeCode = builder.officeCode;
        this.deviceID = builder.deviceID;
        this.orderby_type = builder.orderby_type;
        this.timeslot_type = builder.timeslot_type;
        this.serverData = builder.serverData;


        this.networkType = builder.networkType;
        this.eventListener = builder.eventListener;
        this.progressDialog = getProgressDialog(context);
        this.allSuccessDialog = getAllSuccessAlertDialog(context);
        this.resultDialog = getResultAlertDialog(context);
    }

    // Background Thread Execute method.
    private QuickAssignResult getPickupServerData() {
        GMKT_SyncHttpTask httpTask = new GMKT_SyncHttpTask("QSign");

        // 프로세스별 파라미터값들을 hashmap 으로 지정.
        HashMap<String, String> hmActionParam = new HashMap<>();
        hmActionParam.put("opId", opID);
        hmActionParam.put("officeCd", officeCode);
        // Both lists are always sent empty by this request.
        hmActionParam.put("exceptList", "");
        hmActionParam.put("assignList", "");
        hmActionParam.put("device_id", deviceID);
        // Detected when the request is made, so a value given through Builder.networkType is not
        // what the server receives.
        hmActionParam.put("network_type", getNetworkType(context));
        hmActionParam.put("orderby_type", orderby_type);
        hmActionParam.put("timeslot_type", timeslot_type);

        // 전송대상 서버 기본 url 과 서비스의 메소드명 지정.
        String requestURL = "https://service.example/GMKT.INC.GLPS.Service.WebService/swe_QSignService.asmx";
        String methodName = "getQuickTakePickupListWithConditionV2";

        Serializer serializer = new Persister();
        // Stays null when parsing throws; DownloadTask reads null as "no data" and keeps its -999
        // result code.
        QuickAssignResult resultObj = null;

        // 서버전송후 결과를 받음.
        GMKT_HTTPResponseMessage httpResponseMessage = httpTask.requestServerDataReturnString(
                requestURL,
                methodName,
                hmActionParam);

        // 결과문자열 string 변수로 받음.
        String resultString = httpResponseMessage.getResultString();

        try {
            // 결과 문자열을 Simple XML 읽기로 넘겨 QuickAssignResult형으로 바인딩.

            resultObj = serializer.read(QuickAssignResult.class, resultString);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultObj;
    }

    // 진행상태바 객체를 생성.
    private ProgressDialog getProgressDialog(Context context) {
        String progressTitle = "Downloading...";
        ProgressDialog progressDialog = new ProgressDialog(context);
        // 수치를 나타내는 스타일로 진행상태바 객체 설정.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage(progressTitle);
        // 넘어가지 않도록 설정.
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    // 전송결과 종료 Alert 객체를 생성.
    private AlertDialog getAllSuccessAlertDialog(Context context) {
        String dialogTitle = "[Download] ";

        // Both alert dialogs can be closed with back or with OK, which only dismisses them.
        return new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                })
                .create();
    }

    // 전송결과 종료 Alert 객체를 생성.
    private AlertDialog getResultAlertDialog(Context context) {
        String dialogTitle = "[Download] Result";

        return new AlertDialog.Builder(context)
                .setTitle(dialogTitle)
                .setCancelable(true)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                })
                .create();
    }

    private void showAllSuccessDialog(String msg) {
        allSuccessDialog.setMessage(msg);
        allSuccessDialog.show();
    }

    private void showResultDialog(String msg) {
        resultDialog.setMessage(msg);
        resultDialog.show();
    }

    /**
     * Maps the active connection to "WiFi", "4G" for WiMAX, or a mobile name. No active network,
     * or any other type such as Ethernet, gives "".
     */
    private String getNetworkType(Context context) {
        String networkType = "";
        ConnectivityManager conectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            switch (networkInfo.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    networkType = "WiFi";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    networkType = getMobileTypeName(networkInfo);
                    break;
                case ConnectivityManager.TYPE_WIMAX:
                    networkType = "4G";
                    break;
            }
        }

        return networkType;
    }

    /**
     * Subtype "LTE" stays "LTE", any other non-empty subtype such as "HSPA" becomes "3G", and an
     * empty or null subtype gives "".
     */
    private String getMobileTypeName(NetworkInfo networkInfo) {
        String networkType = "";

        if (networkInfo != null) {
            String typeName = networkInfo.getSubtypeName();
            if (!TextUtils.isEmpty(typeName)) {
                if (typeName.equals("LTE")) {
                    networkType = typeName;
                } else {
                    networkType = "3G";
                }
            }
        }

        return networkType;
    }

    /**
     * Starts a fresh DownloadTask on each call and returns at once; the result arrives later
     * through the listener. AsyncTask.execute has to be called from the main thread.
     */
    public QuickTakeServerDownloadHelper excute() {
        new DownloadTask().execute();

        return this;
    }

    /**
     * The fields are written in doInBackground and read in onPostExecute; AsyncTask orders these
     * callbacks so the UI thread sees the background writes.
     */
    class DownloadTask extends AsyncTask<Void, Integer, Long> {
        int resultCode;
        int pickupSize;
        QuickAssignResult pickupAssignResult;

        DownloadTask() {
            // -999 remains the code passed on whenever no result object was parsed.
            resultCode = -999;
            pickupSize = 0;
            pickupAssignResult = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Long doInBackground(Void... voids) {
            long total = 0;
            long resultCount = 0;

            QuickAssignResult PickupServerList = getPickupServerData();
            pickupAssignResult = PickupServerList;
            if (PickupServerList != null) {
                // Assumes a parsed result always carries a non-null list; its size is the pickup
                // count reported to the listener.
                pickupSize = pickupAssignResult.getResultObject().size();
                resultCode = pickupAssignResult.getResultCode();
            }

            if (PickupServerList != null) {
                total = total + PickupServerList.getResultObject().size();
            }

            if (PickupServerList != null) {
                // Publishes one progress step per pickup, so five pickups give five updates of 1.
                for (QuickAssignResult.QuickPickupList pickup : PickupServerList.getResultObject()) {
                    // Publish Progress.
                    publishProgress(1);
                }
            }

            // Result return
            return resultCount;
        }

        // Main UI Thread.
        @Override
        protected void onProgressUpdate(Integer... values) {
            // Only defers to super, so published steps do not move any dialog here.
            super.onProgressUpdate(values);
        }

        // Main UI Thread.
        @Override
        protected void onPostExecute(Long result) {
            try {
                // Index 0 is the result code and index 1 the pickup count, both as strings; index
                // 2 is the parsed object or null. A failed download gives ["-999", "0", null].
                // Exceptions thrown by the listener are swallowed.
                ArrayList<Object> resultList = new ArrayList<>();
                resultList.add(Integer.toString(resultCode));
                resultList.add(Integer.toString(pickupSize));
                resultList.add(pickupAssignResult);


                if (eventListener != null) {
                    eventListener.onTakeDownloadResult(resultList);
                }

            } catch (Exception e) {
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Collects the required request values in its constructor; the listener and network type are
     * optional and can be set before build.
     */
    public static class Builder {
        // Server Connection Info.
        private final Context context;
        private final String opID;
        private final String officeCode;
        private final String deviceID;
        private final String orderby_type;
        private final String timeslot_type;
        private final DriverAssignResult serverData;
        private String networkType;
        private OnQuickTakeServerDownloadEventListener eventListener;

        // 생성자메소드에서 필수적인 파라미터값들을 지정.
        public Builder(Context context, String opID, String officeCode, String deviceID, String orderby_type, String timeslot_type) {
            this.context = context;
            this.opID = opID;
            this.officeCode = officeCode;
            this.deviceID = deviceID;
            this.orderby_type = orderby_type;
            this.timeslot_type = timeslot_type;
            this.serverData = null;
            // The network type is detected when the Builder is created, and networkType(...) can
            // replace it afterwards.
            this.networkType = getNetworkType(context);
        }

        public Builder networkType(String value) {
            this.networkType = value;
            return this;
        }

        /**
         * Repeats the outer class's mapping because Builder is a static nested class and cannot
         * call the outer instance method.
         */
        private String getNetworkType(Context context) {
            String networkType = "";
            ConnectivityManager conectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = conectivityManager.getActiveNetworkInfo();
            if (networkInfo != null) {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        networkType = "WiFi";
                        break;
                    case ConnectivityManager.TYPE_MOBILE:
                        networkType = getMobileTypeName(networkInfo);
                        break;
                    case ConnectivityManager.TYPE_WIMAX:
                        networkType = "4G";
                        break;
                }
            }

            return networkType;
        }

        private String getMobileTypeName(NetworkInfo networkInfo) {
            String networkType = "";

            if (networkInfo != null) {
                String typeName = networkInfo.getSubtypeName();
                if (!TextUtils.isEmpty(typeName)) {
                    if (typeName.equals("LTE")) {
                        networkType = typeName;
                    } else {
                        networkType = "3G";
                    }
                }
            }

            return networkType;
        }

        // 전송에 필요한 객체 같은 것을 최종적으로 생성하여 반환.
        public QuickTakeServerDownloadHelper build() {
            // The helper copies the listener at this point, so
            // setOnQuickTakeServerDownloadEventListener must be called before build.
            return new QuickTakeServerDownloadHelper(this);
        }

        public Builder setOnQuickTakeServerDownloadEventListener(OnQuickTakeServerDownloadEventListener listener) {
            this.eventListener = listener;
            return this;
        }
    }

    /**
     * onTakeDownloadResult receives the three-element list built in onPostExecute.
     */
    public interface OnQuickTakeServerDownloadEventListener {
        void onTakeDownloadResult(ArrayList<Object> list);

        void onTakeDownloadFailList(ArrayList<Object> list);
    }
}

/*
 * Handles push messages from Google Cloud Messaging. On each message it raises a badge count kept
 * in the application object and posts a status-bar notification. It then runs side effects chosen
 * by the message's action_key: signing out, deleting matching rows from INTEGRATION_LIST, or
 * starting a pickup-order download. Finally it vibrates, and for every key except LO it opens a
 * popup activity. On registration it reads the signed-in op_id and device_id from shared
 * preferences and posts them with the new key to a server from a background task. The opID field
 * is shared between the two LO checks in onMessage, so the first check must run before the second.
 */
package com.sytador.util.qdrive.quick;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;
import com.google.android.gcm.GCMBaseIntentService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.cordova.LOG;

/**
 * GCM 메세지 서비스 클래스
 * 푸시 메세지가 도착했을 때 이곳으로 넘어온다.
 */
public class GCMIntentService extends GCMBaseIntentService implements getMessage {

    /**
     * The only sender id handed back by getSenderIds, so registration requests messages from this
     * one sender.
     */
    static String sender_id = "YOUR_GCM_SENDER_ID";
    static String re_message = null;


    /**
     * Holds the full response body of the last registration POST, each line ending in a newline;
     * it is left unchanged when the request throws.
     */
    String myResult;
    DatabaseHelper dbHelper;
    /**
     * Keeps the task that onRegistered starts, as returned by execute.
     */
    AsyncTask<?, ?, ?> regIDInsertTask;
    /**
     * Filled from preferences in onMessage for LO and QN messages; the second LO check reads the
     * value stored by the first.
     */
    String opID = "";
    String deviceID = "";

    /**
     * Wraps the single sender_id in a one-element array.
     */
    @Override
    protected String[] getSenderIds(Context context) {
        String[] ids = { sender_id  };

        return ids;
    }

    /**
     * Broadcasts BADGE_COUNT_UPDATE with this package and its launcher activity so that a launcher
     * listening for that action can draw the count. Nothing is sent when no launcher activity of
     * this package is found.
     */
    public static void setBadge(Context context, int count) {
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }

        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClassName);
        context.sendBroadcast(intent);
    }

    /**
     * Queries every activity answering MAIN plus LAUNCHER and returns the class of the first one
     * whose package equals this app's, compared case-insensitively. Returns null when none
     * matches.
     */
    public static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resolveInfos) {
            String pkgName = resolveInfo.activityInfo.applicationInfo.packageName;
            if (pkgName.equalsIgnoreCase(context.getPackageName())) {
                String className = resolveInfo.activityInfo.name;
                return className;
            }
        }
        return null;
    }

    /**
     * Picks the screen the notification opens. If the foreground class name does not contain
     * quick.LoginActivity, the target is MainActivity when signed in and LoginActivity otherwise;
     * while the login screen is on top, the target is LoginActivity.
     */
    private static void generateNotification(Context context, String topClassname, String title, String message,String action_key, String action_value, String action_value2) {
        int icon = R.drawable.icon;
        long when = System.currentTimeMillis();
        Intent notificationIntent;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification(icon, message, when);

        if ( topClassname.indexOf("quick.LoginActivity") < 0 ) {
            boolean login_yn = SharedPreferencesHelper.getSigninState(context);
            if (login_yn)
                notificationIntent = new Intent(context, MainActivity.class);
            else
                notificationIntent = new Intent(context, LoginActivity.class);
        } else {
            LOG.d("eylee", "hello1");
            notificationIntent = new Intent(context, LoginActivity.class);
        }

        // CLEAR_TOP together with SINGLE_TOP brings back an instance of the target already on the
        // stack instead of stacking a second copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);


        // nextInt(100) gives 0..99, so idNum falls in 1..100 and serves as both request code and
        // notification id. Two messages that draw the same number replace one another's
        // notification, and FLAG_UPDATE_CURRENT rewrites the shared PendingIntent.
        Random objGenerator_num = new Random(); // 난수 생성
        int idNum = objGenerator_num.nextInt(100) + 1;

        PendingIntent intent = PendingIntent.getActivity(context, idNum, notificationIntent,  PendingIntent.FLAG_UPDATE_CURRENT);



        // The notification is posted only on API 11 and above; auto-cancel removes it once tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setAutoCancel(true)
                    .setContentIntent(intent);

            notificationManager.notify(idNum, mBuilder.build());
        }


    }

  @Override
  protected void onError(Context context, String errorId) {
  }

  /**
   * action_key must be present, because equals is called on it throughout; title, and action_value
   * for LO, must be non-null for the same reason.
   */
  @Override
  protected void onMessage(Context context, Intent intent) {
      String message = intent.getStringExtra("message");
      String title = intent.getStringExtra("title");
      String action_key = intent.getStringExtra("action_key");
      String action_value = intent.getStringExtra("action_value");
      String action_value2 = intent.getStringExtra("action_value2");

      // Top 클래스 알아내기!
      ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
      // getRunningTasks(1) yields the topmost task, and its top activity's class decides the
      // notification target.
      ComponentName topActivity = activityManager.getRunningTasks(1).get(0).topActivity;
      String topPackageName = topActivity.getPackageName();
      String topClassname = topActivity.getClassName();

      // Badge Number
      MyApplication myApp = (MyApplication)getApplicationContext();
      // The count lives in the application object, so it grows across messages; for example, a
      // stored 2 becomes 3 and 3 is broadcast.
      int badgeCnt = myApp.getBadgeCnt() + 1;
      myApp.setBadgeCnt(badgeCnt);
      setBadge(context, badgeCnt);

      LOG.d("GCM-top", topClassname);
      // This runs before generateNotification so that a matching LO message has already cleared
      // the sign-in state; the notification then opens LoginActivity instead of MainActivity.
      if ( action_key.equals("LO") ) {
          opID = SharedPreferencesHelper.getSigninOpID(this);
          if ( action_value.equals(opID) )
              SharedPreferencesHelper.setSigninState(this, false);
      }
      // topClassname is passed again in the action_value2 slot.
      generateNotification(context, topClassname, title, message, action_key, action_value, topClassname);

      // Local 에서의 DB 처리
      if ( action_key.equals("PX") ) {
          try {
              dbHelper = DatabaseHelper.getInstance(context);
              dbHelper.delete("INTEGRATION_LIST", "invoice_no='" + String.valueOf(action_value).replace("'", "''") + "' COLLATE NOCASE");
          } catch (Exception e) {
          }
      }

      // This runs after the notification is built, so the default title reaches only the popup
      // bundle.
      if ( action_key.equals("QN") ) {
          if ( title.equals("") ) {
              title = "New Delivery order";
          }
      }

      if ( action_key.equals("QX") ) {
          try {
              dbHelper = DatabaseHelper.getInstance(context);
              dbHelper.delete("INTEGRATION_LIST", "partner_ref_no='" + String.valueOf(action_value).replace("'", "''") + "' COLLATE NOCASE");
          } catch (Exception e) {
          }
      }

      if ( action_key.equals("CDX") ) {
          try {
              dbHelper = DatabaseHelper.getInstance(context);
              dbHelper.delete("INTEGRATION_LIST", "invoice_no='" + String.valueOf(action_value).replace("'", "''") + "' COLLATE NOCASE");
          } catch (Exception e) {
          }
      }

      if ( action_key.equals("QPX") ) {
          try {
              dbHelper = DatabaseHelper.getInstance(context);
              dbHelper.delete("INTEGRATION_LIST", "partner_ref_no='" + String.valueOf(action_value).replace("'", "''") + "' COLLATE NOCASE");
          } catch (Exception e) {
          }
      }

      // Vibrates for 1000 ms on every message.
      Vibrator tVibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);		// 진동  약 1초간
      long[] pattern= {100, 100, 300};
      tVibrator.vibrate(1000);

      // For LO, the process ends when action_value matches the signed-in opID; otherwise nothing
      // more happens for LO.
      if ( action_key.equals("LO") ) {
          try {
              if ( action_value != null && !action_value.equals("") && action_value.equals(opID) ) {
                  System.exit(0);
              }
          }catch (Exception e) {
          }
      } else {

          // Carries the title (the QN default included), message, key and value to
          // AlertDialogActivity.
          Bundle bun = new Bundle();
          bun.putString("notiTitle", title);
          bun.putString("notiMessage", message);
          bun.putString("action_key", action_key);
          bun.putString("action_value", action_value);

              Intent popupIntent = new Intent(getApplicationContext(), AlertDialogActivity.class);
              popupIntent.putExtras(bun);
              // send() launches the popup at once from the service; if it is cancelled, only a log
              // line results.
              PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, popupIntent, PendingIntent.FLAG_ONE_SHOT);
              try{
                  pendingIntent.send();
              }catch(PendingIntent.CanceledException ce){
                  Log.e("getmessage", "getmessage:" + message);
              }

              // QN also downloads the pickup order named by action_value, using the stored opID
              // and deviceID.
              if ( action_key.equals("QN") ) {
                  opID = SharedPreferencesHelper.getSigninOpID(this);
                  deviceID = SharedPreferencesHelper.getSigninDeviceID(this);
                  Log.e("getmessage", "QN:" + message);
                  getQuickPickupOrderData(action_value, opID, deviceID);
              }
      }

  }

  /**
   * Reads op_id and device_id at registration time, so the server links the key to whoever is
   * signed in then; an empty key is not sent.
   */
  @Override
  protected void onRegistered(Context context, String reg_id) {
      Log.e("키를 등록합니다.(GCM INTENTSERVICE)", reg_id);
      Log.e("키를 등록합니다.(GCM INTENTSERVICE)", reg_id);

      // 로그인된 op_id, device_id 와 함께 등록 키를 server 로 전송
      String op_id = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
      String device_id = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());;

      if (!reg_id.equals("")) {
          regIDInsertTask = new regIDInsertTask().execute(reg_id, op_id, device_id);
      }

  }

  @Override
  protected void onUnregistered(Context context, String unregisteredId) {
      Log.e("키를 제거합니다.(GCM INTENTSERVICE)", "제거되었습니다.");
  }

    /**
     * Builds a download helper for the pickup number and credentials, gives it a listener whose
     * callbacks do nothing, and starts it. It always returns 0, so the caller learns nothing of
     * the outcome.
     */
    public int getQuickPickupOrderData  ( String quick_pickup_no, String opID, String deviceID ) {
        QuickPickupOrderDownloadHelper.Builder orderBuilder = new QuickPickupOrderDownloadHelper.Builder(this, quick_pickup_no, opID, deviceID);
        orderBuilder.setOnQuickPickupOrderDownloadEventListener(new OnQuickPickupOrderDownloadEventListener() {
            @Override
            public void onPostResult(ArrayList<Integer> resultList) {
            }

            @Override
            public void onPostFailList(ArrayList<Integer> resultList) {
            }
        });

        QuickPickupOrderDownloadHelper orderHelper = orderBuilder.build();
        orderHelper.excute();

        return 0;
    }

    /**
     * GCM 등록 키를 server 에 등록한다.
     */
    public void HttpPostData(String user_key, String op_id, String device_id) {
        // Posts a form-encoded body of user_key, op_id, a fixed app_cd of 02 and device_id, each
        // value UTF-8 URL-encoded; String.valueOf turns a null value into the text null. It blocks
        // on network I/O and is called from regIDInsertTask's background thread.
        HttpURLConnection http = null;
        try{
            URL url = new URL("https://service.example/swe_QSignService.asmx/SetGCMUserKeyRegister");
            http = (HttpURLConnection)url.openConnection();
            http.setDefaultUseCaches(false);
            http.setDoInput(true);
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            StringBuffer buffer = new StringBuffer() ;
            buffer.append("user_key").append("=").append(URLEncoder.encode(String.valueOf(user_key), "UTF-8")).append("&");
            buffer.append("op_id").append("=").append(URLEncoder.encode(String.valueOf(op_id), "UTF-8")).append("&");
            buffer.append("app_cd").append("=").append("02").append("&");
            buffer.append("device_id").append("=").append(URLEncoder.encode(String.valueOf(device_id), "UTF-8"));
            OutputStreamWriter outStream = new OutputStreamWriter(http.getOutputStream(), "UTF-8");
            PrintWriter writer = new PrintWriter(outStream);
            writer.write(buffer.toString());
            writer.flush();
            writer.close();
            InputStreamReader inputReader = new InputStreamReader(http.getInputStream(), "UTF-8");
            BufferedReader reader = new BufferedReader(inputReader) ;
            StringBuilder builder = new StringBuilder();
            String str;
            while ((str = reader.readLine()) != null) {
                builder.append(str + "\n");
            }
            reader.close();
            myResult = builder.toString();

        } catch(MalformedURLException e) {

        } catch(IOException e) {
        } finally {
            // URL and I/O errors are swallowed above; this disconnect runs in every case.
            if (http != null) {
                http.disconnect();
            }
        }

    }

    /**
     * Runs HttpPostData off the main thread; execute must receive reg_id, op_id and device_id in
     * that order, since doInBackground indexes them 0 to 2.
     */
    private class regIDInsertTask extends AsyncTask< String, Void, Void> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            HttpPostData(params[0], params[1], params[2]);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

        }
    }
}

/*
 * onCreate starts a version check, then either leaves at once for MainActivity or shows the form.
 * A click runs LoginTask, which posts the op id, the password and the device's ANDROID_ID to
 * GetQuickDriverLogin and parses the XML into LoginResult off the UI thread. On the UI thread it
 * then shows a dialog, or saves the session and leaves.
 */
package com.sytador.util.qdrive.quick;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.thread.VersionCheckThread;
import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import gmkt.inc.android.common.GMKT_SyncHttpTask;
import gmkt.inc.android.common.ui.GMKT_NoTitleActivity;

import java.util.HashMap;
import java.util.Map;

import org.simpleframework.xml.core.Persister;

/**
 * Sign-in: the server checks the operator id and password; the app then stores the driver's op id,
 * office code, device id and signed-in state, keeps the driver's function flags in USER_INFO and opens
 * MainActivity. A driver already signed in goes straight to MainActivity.
 */
public class LoginActivity extends GMKT_NoTitleActivity implements View.OnClickListener {

    EditText editOpId;
    EditText editPassword;

    /**
     * Tells the driver of the newer version that VersionCheckThread found on the market.
     */
    private final Handler versionHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is read as a Map whose "version" and "deviceVersion" values fill the toast;
            // using the application context lets the toast show even after this activity has
            // finished.
            Map<?, ?> versions = (Map<?, ?>) msg.obj;
            Toast.makeText(getApplicationContext(), "A new version (" + versions.get("version") + ") is available. This phone has "
                    + versions.get("deviceVersion") + ".", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check starts before the signed-in test, so it runs on both paths.
        new VersionCheckThread(versionHandler, this).start();

        // On this path setContentView is skipped, so editOpId and editPassword stay null and
        // onClick is never wired.
        if (SharedPreferencesHelper.getSigninState(this)) {
            goToMain();
            return;
        }

        setContentView(R.layout.login);
        editOpId = (EditText) findViewById(R.id.edit_login_op_id);
        editPassword = (EditText) findViewById(R.id.edit_login_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the op id is trimmed; the password is sent exactly as typed, spaces included.
        String opId = editOpId.getText().toString().trim();
        String password = editPassword.getText().toString();

        // The test runs after trimming, so an op id of only spaces counts as empty.
        if (opId.equals("") || password.equals("")) {
            Toast.makeText(this, "Please enter your Operator ID and Password.", Toast.LENGTH_SHORT).show();
            return;
        }

        new LoginTask().execute(opId, password);
    }

    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the sign-in screen from the back stack, so Back from MainActivity does
        // not return here.
        finish();
    }

    /**
     * Params: op id, password. Gives the parsed answer, or null when there was none.
     */
    private class LoginTask extends AsyncTask<String, Void, LoginResult> {

        /**
         * Both are set in doInBackground and read in onPostExecute; AsyncTask makes the background
         * writes visible on the UI thread.
         */
        String opId;
        String deviceId;

        @Override
        protected LoginResult doInBackground(String... params) {
            opId = params[0];
            deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

            HashMap<String, String> hmActionParam = new HashMap<String, String>();
            hmActionParam.put("opId", opId);
            hmActionParam.put("password", params[1]);
            hmActionParam.put("device_id", deviceId);
            hmActionParam.put("app_cd", "02");

            String resultString = new GMKT_SyncHttpTask("QSign")
                    .requestServerDataReturnString(ManualHelper.SERVER_URL, "GetQuickDriverLogin", hmActionParam)
                    .getResultString();
            // Persister throws on an empty or malformed answer; null then stands for no usable
            // answer.
            try {
                return new Persister().read(LoginResult.class, resultString);
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(LoginResult result) {
            // There are three outcomes: no answer gives the network message; a nonzero code or a
            // missing ResultObject gives the server's own message; anything else signs in.
            if (result == null) {
                showMessage("Sign-in failed. Please check your network.");
            } else if (result.getResultCode() != 0 || result.getResultObject() == null) {
                showMessage(result.getResultMsg());
            } else {
                LoginResult.DriverInfo driver = result.getResultObject();

                SharedPreferencesHelper.setSigninOpID(LoginActivity.this, opId);
                SharedPreferencesHelper.setSigninOfficeCode(LoginActivity.this, driver.getOfficeCd());
                SharedPreferencesHelper.setSigninDeviceID(LoginActivity.this, deviceId == null ? "" : deviceId);
                // The signed-in flag is set after the other values, and it makes the next onCreate
                // skip the form.
                SharedPreferencesHelper.setSigninState(LoginActivity.this, true);

                ContentValues userInfo = new ContentValues();
                userInfo.put("opId", opId);
                userInfo.put("op_nm", driver.getOpNm());
                userInfo.put("office_cd", driver.getOfficeCd());
                userInfo.put("auth_1", driver.getAuth1());
                userInfo.put("auth_2", driver.getAuth2());
                userInfo.put("auth_3", driver.getAuth3());
                userInfo.put("auth_4", driver.getAuth4());
                // This USER_INFO row is where MyHomeActivity.driverName reads op_nm by opId.
                DatabaseHelper.getInstance(LoginActivity.this).replace(DatabaseHelper.DB_TABLE_USER_INFO, userInfo);

                goToMain();
            }
        }

        private void showMessage(String message) {
            new AlertDialog.Builder(LoginActivity.this)
                    .setTitle("[Sign in]")
                    .setMessage(message)
                    .setPositiveButton("OK", null)
                    .show();
        }
    }
}

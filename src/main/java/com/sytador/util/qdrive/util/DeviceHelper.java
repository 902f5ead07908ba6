/*
 * Exposes three actions to a Cordova web app: placing a phone call, opening a prefilled SMS
 * screen, and reporting the PNG file names found in three folders under external storage. execute
 * stores the caller's callback in a shared field, dispatches on the action name and then answers
 * with NO_RESULT. The helper methods report errors, or in sendLog's case the result, through that
 * stored callback. The static Changebyte reads one file from the same "/Quick" folder and returns
 * its bytes as a string.
 */
package com.sytador.util.qdrive.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceHelper extends CordovaPlugin {
    /**
     * Set on every execute call and read by the helpers, so a helper must run inside the execute
     * call that stored it or it reports to the wrong caller.
     */
    private CallbackContext context;

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        Log.d("DeviceHelper Plugin", "DeviceHelper called with options : " + data);
        context = callbackContext;
        // Action names must match exactly, including case. Each known action runs its helper
        // first, so anything the helper sends (an ERROR, or sendLog's OK) goes out before the
        // NO_RESULT below.
        if (action.equals("call")) {
            call(data);
            PluginResult nonResult = new PluginResult(PluginResult.Status.NO_RESULT);
            callbackContext.sendPluginResult(nonResult);
        } else if (action.equals("sendSMS")) {
            sendSMS(data);
            PluginResult nonResult = new PluginResult(PluginResult.Status.NO_RESULT);
            callbackContext.sendPluginResult(nonResult);
        } else if (action.equals("sendLog")) {
            sendLog(data);
            PluginResult nonResult = new PluginResult(PluginResult.Status.NO_RESULT);
            callbackContext.sendPluginResult(nonResult);
        } else {
            // Unknown actions are reported through INVALID_ACTION rather than by returning false.
            PluginResult invalidAction = new PluginResult(PluginResult.Status.INVALID_ACTION);
            callbackContext.sendPluginResult(invalidAction);
        }
        // Returns true for every action, including unknown ones.
        return true;
    }

    public void call(JSONArray data) {
        try {
            // Expects the first array element to be an object with a "phoneNumber" key; a missing
            // element or key throws JSONException, which becomes an ERROR result.
            JSONObject obj = data.getJSONObject(0);
            String phoneNumber = obj.getString("phoneNumber");

            // The number is appended to "tel:" as given, and ACTION_CALL places the call directly
            // instead of opening the dialer, which needs the CALL_PHONE permission.
            Uri callUri = Uri.parse("tel:" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_CALL, callUri);
            this.cordova.getActivity().startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("DeviceHelper Plugin", "DeviceHelper Call called with exception : " + e.toString());
            PluginResult error = new PluginResult(PluginResult.Status.ERROR);
            context.sendPluginResult(error);
        }
    }

    public void sendSMS(JSONArray data) {
        try {
            JSONObject obj = data.getJSONObject(0);
            String phoneNumber = obj.getString("phoneNumber");
            String smsBody = obj.getString("smsBody");

            // A view intent with the mms-sms type and the "address" and "sms_body" extras only
            // opens a messaging screen with the fields filled in. The message is sent by the user,
            // not by this code.
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
            intent.putExtra("address", phoneNumber);
            intent.putExtra("sms_body", smsBody);
            intent.setType("vnd.android-dir/mms-sms");
            this.cordova.getActivity().startActivity(intent);

        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("DeviceHelper Plugin", "DeviceHelper Call called with exception : " + e.toString());
            PluginResult error = new PluginResult(PluginResult.Status.ERROR);
            context.sendPluginResult(error);
        }
    }

    public void sendLog(JSONArray data) {
        String imgDirName = "/Quick";
        String sellerDirName = "/QuickCollector";
        String driverDirName = "/QuickPickup";
        // All three folders sit under the external storage root. File.list returns null when a
        // folder is missing or unreadable, and the null checks further down turn that into "No
        // Data".
        String dirPath = Environment.getExternalStorageDirectory().toString();
        File f = new File(dirPath + imgDirName);
        String[] files = f.list(new FilenameFilter() {
            boolean bOK;

            public boolean accept(File dir, String name) {
                bOK = false;
                // The match ignores case, so "a.PNG" is accepted as well as "a.png".
                if (name.toLowerCase().endsWith(".png"))
                    bOK = true;
                return bOK;
            }
        });

        File sellerFile = new File(dirPath + sellerDirName);
        String[] SellerList = sellerFile.list(new FilenameFilter() {
            boolean bOK;

            public boolean accept(File dir, String name) {
                bOK = false;
                if (name.toLowerCase().endsWith(".png"))
                    bOK = true;
                return bOK;
            }
        });

        File driFile = new File(dirPath + driverDirName);
        String[] DriverList = driFile.list(new FilenameFilter() {
            boolean bOK;

            public boolean accept(File dir, String name) {
                bOK = false;
                if (name.toLowerCase().endsWith(".png"))
                    bOK = true;
                return bOK;
            }
        });

        // "No Data" is kept for a folder that gave null or an empty list.
        String shipping_no = "No Data";
        String seller = "No Data";
        String driver = "No Data";
        if (files != null && files.length > 0) {
            shipping_no = files[0];
            for (int i = 1; i < files.length; i++)
                shipping_no = shipping_no + "," + files[i];
        }
        if (SellerList != null && SellerList.length > 0) {
            seller = SellerList[0];
            for (int i = 1; i < SellerList.length; i++)
                seller = seller + "," + SellerList[i];
        }
        if (DriverList != null && DriverList.length > 0) {
            driver = DriverList[0];
            for (int i = 1; i < DriverList.length; i++)
                driver = driver + "," + DriverList[i];
        }

        // Only the lowercase ".png" is stripped, wherever it occurs. For example, files "A.png"
        // and "B.PNG" give "A,B.PNG".
        shipping_no = shipping_no.replace(".png", "");
        seller = seller.replace(".png", "");
        driver = driver.replace(".png", "");

        // The three lists are joined with "pick::". For example, "A,Bpick::No Datapick::C" means
        // no PNGs were found in the seller folder.
        PluginResult success = new PluginResult(PluginResult.Status.OK, shipping_no + "pick::" + seller + "pick::" + driver);
        context.sendPluginResult(success);
    }

    /**
     * Reads the named file from the "/Quick" folder into a buffer sized by available() and decodes
     * it with the platform default charset. On any IOException, such as a missing file, it returns
     * an empty string.
     */
    public static String Changebyte(String img) {
        String str = "";
        String imgDirName = "/Quick";
        String dirPath = Environment.getExternalStorageDirectory().toString();
        dirPath = dirPath + imgDirName;

        try {
            FileInputStream fis = new FileInputStream(dirPath + "/" + img);
            byte[] data = new byte[fis.available()];
            // An empty file gives an empty buffer, which read fills with 0 bytes, never -1.
            while (fis.read(data) > 0) {
            }
            fis.close();
            str = new String(data);

        } catch (IOException e) {
        }

        return str;
    }
}

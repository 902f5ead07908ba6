/*
 * A Cordova plugin that shows a native alert with one button for the web page. execute() handles
 * only the alert action: it starts the dialog, then at once sends OK with the callback kept open,
 * so the page's success fires before the user presses the button. Other actions return true with
 * no result.
 */
package com.sytador.util.qdrive.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmWindow extends CordovaPlugin {
    
    private CallbackContext context;
    private Thread alertThread;
    
    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        
        context = callbackContext;
        
        Log.d("ConfirmWindow Plugin","ConfirmWindow called with options : " + data);
        
        if (action.equals("alert")) {
            
            alert(data);
            
            // Create return result
            PluginResult pluginresult = new PluginResult(PluginResult.Status.OK);
            // Keep the callback valid for later use
            pluginresult.setKeepCallback(true); 
            context.sendPluginResult(pluginresult);
        }
        
        return true;
        
    }
    
    public void alert(JSONArray data) {
        try {
            
            // The arguments must be an array whose first item is an object with buttonTitle and
            // alertMessage; a missing key throws JSONException and the page gets ERROR.
            JSONObject jObj = data.getJSONObject(0);
            final String buttonTitle = jObj.getString("buttonTitle");
            final String alertMessage = jObj.getString("alertMessage");
            
            // The helper thread only posts to the UI thread, where the dialog is built and shown;
            // the field keeps only the thread of the latest call.
            alertThread = new Thread(new Runnable() {
                public void run() {
                    cordova.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder alert  = new AlertDialog.Builder(cordova.getActivity());
                            
                            alert.setPositiveButton(buttonTitle, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The button only dismisses the dialog; the page got its
                                    // success when the alert was shown.
                                    dialog.dismiss();
                                }
                            });
                            
                            alert.setMessage(alertMessage);
                            alert.show();
                        }
                    });
                }
            });
            alertThread.start();
            
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("ConfirmWindow Plugin","ConfirmWindow Call called with exception : " + e.toString());
            context.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
        }
    }
}

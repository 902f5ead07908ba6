/*
 * A Cordova plugin that reads and writes entries of one private preference file for the web page.
 * execute() keeps the callback, runs get or set, which send OK or ERROR through it, and then also
 * sends NO_RESULT.
 */
package com.sytador.util.qdrive.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class AppPreferences extends CordovaPlugin {

    private CallbackContext context;
    public String callback;

    @Override
    public boolean execute(String action, JSONArray data, CallbackContext callbackContext) throws JSONException {
        
        context = callbackContext;
        
        if (action.equals("get")) {
            get(data);
        } else if (action.equals("set")){
            set(data);
        }
        
        // Sent for every action, unknown ones included, after any result get or set already sent.
        PluginResult pluginresult = new PluginResult(PluginResult.Status.NO_RESULT);
        context.sendPluginResult(pluginresult);
        
        return true;
    }
    
    public void get(JSONArray data) {
        
        SharedPreferences pref = cordova.getActivity().getSharedPreferences("net.sytador.util.quick_preferences", Context.MODE_PRIVATE);
        try {
        	String key = data.getString(0);
        	// Only existing keys are read; the value is sent as text, so a stored boolean arrives
        	// as true or false.
        	if (pref.contains(key) == true) {
        		Map<String, ?> prefs = pref.getAll();
        		
        		Object object = prefs.get(key);
        		
         		context.sendPluginResult(new PluginResult(PluginResult.Status.OK, object.toString()));
        	} else
        		context.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
		} catch (JSONException e) {
        	context.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
    }
    
    public void set(JSONArray data) {
        
        SharedPreferences pref = cordova.getActivity().getSharedPreferences("net.sytador.util.quick_preferences", Context.MODE_PRIVATE);
        try {
        	String key = data.getString(0);
        	String value = data.getString(1);
        	// Only keys that already exist are changed; a new key gets ERROR and is not created.
        	if (pref.contains(key) == true) {
        		SharedPreferences.Editor editor = pref.edit();
        		
        		// True or false in any letter case is stored as a boolean, so TRUE becomes boolean
        		// true and a key that held a string changes type; other text is stored as a
        		// string.
        		if ("true".equals(value.toLowerCase()) || "false".equals(value.toLowerCase())) {
        			editor.putBoolean(key,Boolean.parseBoolean(value));
        		} else {
        			editor.putString(key,value);
        		}
        		
         		// The OK result carries commit()'s boolean, which is false when the write to disk
         		// failed.
         		context.sendPluginResult(new PluginResult(PluginResult.Status.OK, editor.commit()));
        	} else
        		context.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
		} catch (JSONException e) {
        	context.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
		}
    }
    
}

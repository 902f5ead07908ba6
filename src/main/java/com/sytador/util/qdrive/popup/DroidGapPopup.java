/*
 * Cordova plugin that lets page script open a web-view popup and get a result back from it. The
 * "popup" action starts DroidGapActivity with the given URL. Inside the popup,
 * "closeWithReturnInfo" writes a return code and a result into shared preferences and finishes the
 * popup. When the opener resumes, onResume reads those stored values, blanks them and, if a return
 * code was stored, answers the callback that execute kept open.
 */
package com.sytador.util.qdrive.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DroidGapPopup extends CordovaPlugin 
{
	/**
	 * Callback from the most recent execute call, which setActivityResult answers later; each new
	 * execute call replaces it, so the popup result goes to the latest one.
	 */
	private CallbackContext context;
	public static final int REQUEST_CODE = 201265919;
	
    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException 
    {
        Log.d("DroidGapPopup Plugin", "DroidGapPopup called with options : " + args);
        this.context = callbackContext;
        
        if (action.equals("popup")) 
        {
          popup(args);  
        }        
        else if(action.equals("closeWithReturnInfo"))
        {
        	closeWithReturnInfo(args);
        }
        else 
        {
        	context.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
        	return true;
        }
   
        // For both known actions the callback is left open with NO_RESULT and keep-callback set,
        // so the stored popup result can still be delivered through it later.
        PluginResult noResult = new PluginResult(PluginResult.Status.NO_RESULT);
        noResult.setKeepCallback(true);
        context.sendPluginResult(noResult);
        
        return true;
    }
    
    @Override
	public void onResume(boolean multitasking) 
	{  
		// Passes an OK result on every resume; setActivityResult then sends something only if
		// closeWithReturnInfo stored a return code.
		setActivityResult(REQUEST_CODE, Activity.RESULT_OK, null);		
		super.onResume(multitasking);
	}
    
    public void popup(JSONArray data)
    {    	
    	String urlForWebUI = "";
    	
    	try 
    	{	    	    
	    	JSONObject jObj = data.getJSONObject(0);
	    	urlForWebUI = jObj.getString("urlForWebUI");
	    			    			    		
    	} catch (JSONException e)
    	{
    		e.printStackTrace();
    		
    		Log.e("Popup Plugin", "Popup called with exception : " + e.toString());
    	}
    	    	
        // A JSON error leaves the URL empty, but the popup is still started.
        Intent intent = new Intent(cordova.getActivity(), DroidGapActivity.class);
        
        intent.putExtra("urlForWebUI", urlForWebUI);
        
        cordova.getActivity().startActivity(intent);

    }
    
    public void closeWithReturnInfo(JSONArray data)
    {
    	String returnCode = "";
    	String result = "";
    	
    	Context ctx = cordova.getActivity();
    	
    	try 
    	{
	    	JSONObject jObj = data.getJSONObject(0);
	    	
	    	returnCode = jObj.getString("returnCode");	    			    			    		    	
	    	result = jObj.getString("result");
	    	
    	}catch(JSONException e)
    	{
    		e.printStackTrace();
    		
    		Log.e("Popup Plugin", "Popup Close called with exception : " + e.toString());
    	}
    	
    	// 리턴값 SharedPreferences에 저장
    	SharedPreferencesHelper.setPopupActivityReturnValue(ctx, "popup_return_code", returnCode);
    	SharedPreferencesHelper.setPopupActivityReturnValue(ctx, "popup_result_code", result);
    	
    	
    	// Finishing the popup returns to the activity that opened it, and that activity's resume
    	// delivers the stored values.
    	cordova.getActivity().finish();
    }
    
    public void setActivityResult(final int requestCode, final int resultCode, final Intent data) 
	{	    
	    if (requestCode == REQUEST_CODE)
	    {	    	
	    	if (resultCode == Activity.RESULT_OK) 
	    	{
		    	
	    		JSONObject obj = new JSONObject();

	    		String returnCode = "";
		    	String result = "";
	    		
	    		Context ctx = cordova.getActivity();	    	
	    	
	    		returnCode = SharedPreferencesHelper.getPopupActivityReturnValue(ctx, "popup_return_code");
	    		result = SharedPreferencesHelper.getPopupActivityReturnValue(ctx, "popup_result_code");
	    		
	    		///////// 리턴값 SharedPreferences에서 삭제
	    		SharedPreferencesHelper.setPopupActivityReturnValue(ctx, "popup_return_code", "");
	    		SharedPreferencesHelper.setPopupActivityReturnValue(ctx, "popup_result_code", "");
	    		
	    		// The values are blanked before this check, so each stored result is delivered at
	    		// most once; when nothing is stored, the callback stays open.
	    		if(returnCode == null || returnCode.equals(""))		
	    			return;
	    		
	    		try
	    		{
	    			obj.put("returnCode", returnCode);
	    			obj.put("result", result);
	    		}catch(JSONException e)
	    		{	    			
	    			
	    		}
	    		
	    		this.context.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
	    		
	    		
	    	} 
	    	else 
	    	{
	    		this.context.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
	    	}
	    	
	    }
	}
}

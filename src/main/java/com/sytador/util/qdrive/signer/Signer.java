/*
 * Cordova plugin that handles the "sign" action by opening a signing activity and returning its
 * result to JavaScript. execute saves the callback in a field and calls sign. sign reads the first
 * JSON object in the arguments, chooses an activity from its "type" field, copies the fields into
 * extras and starts it for a result. Right away execute sends NO_RESULT with keepCallback. This
 * keeps the callback open for onActivityResult to answer later. Each call overwrites the saved
 * callback, so the latest caller receives the result.
 */
package com.sytador.util.qdrive.signer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 서명 화면을 띄우는 Cordova Plugin
 */
public class Signer extends CordovaPlugin {
	
	/**
	 * Tags the launch so onActivityResult can ignore results for other requests.
	 */
	public static final int REQUEST_CODE = 201266162;

	public static final String TYPE_DELIVERY = "D";
	/**
	 * Only "P" is compared through these constants. "D", "S" and unknown types fall through to
	 * SigningActivity.
	 */
	public static final String TYPE_PICKUP = "P";
	public static final String TYPE_SELF_COLLECTOR = "S";

	/**
	 * Set on every execute call and used later by onActivityResult.
	 */
	private CallbackContext context;

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext)
			throws JSONException {

		Log.d("Signer Plugin", "Signer called with options : " + args);

		context = callbackContext;

		if (action.equals("sign")) {
			sign(args);

			PluginResult r = new PluginResult(PluginResult.Status.NO_RESULT);
			// Keeping the callback lets the same context receive the result once the activity
			// returns.
			r.setKeepCallback(true);
			context.sendPluginResult(r);
		} else {
			// Unknown actions get INVALID_ACTION, but execute still returns true.
			PluginResult r = new PluginResult(PluginResult.Status.INVALID_ACTION);
			context.sendPluginResult(r);
		}

		return true;
	}

	public void sign(JSONArray data) {
		
		String strTitle = "";
		String strReceiverName = "";
		String strSenderName = "";
		String strWaybillNo = "";
		String strType = "";
		String strQty = "";
		String strDuplAddr = "";

		// Message to be send to plugin
		// {"title":"", "receiverName":"", "senderName":"", "waybillNo":"", "type":"", "reqQty":"", "duplAddr":""}

		try {
			// Keys are read in order and getString throws on a missing key, so that key and all
			// later ones stay "". Example: without "type", type, reqQty and duplAddr stay empty
			// and SigningActivity is opened.
			JSONObject jObj = data.getJSONObject(0);

			strTitle = jObj.getString("title");
			strReceiverName = jObj.getString("receiverName");
			strSenderName = jObj.getString("senderName");
			strWaybillNo = jObj.getString("waybillNo");
			strType = jObj.getString("type");
			strQty = jObj.getString("reqQty");
			strDuplAddr = jObj.getString("duplAddr");
		}catch(JSONException e){
			
			e.printStackTrace();
			Log.e("Signer Plugin", "Signer called with exception : " + e.toString());
		}
		
		Log.e("reqQty Signer", strQty);
		
		Intent intentSign = new Intent(cordova.getActivity(), SigningActivity.class);
		
		// "P" opens PickupSigningActivity, "C" CancelSigningActivity and "F" FailSigningActivity.
		// Any other value keeps SigningActivity.
		if ( strType.equals(Signer.TYPE_PICKUP) ){
			intentSign = new Intent(cordova.getActivity(), PickupSigningActivity.class);
		}else if( strType.equals("C")){
			intentSign = new Intent(cordova.getActivity(), CancelSigningActivity.class);			
		}else if( strType.equals("F")){
			intentSign = new Intent(cordova.getActivity(), FailSigningActivity.class);			
		}
		
		
		intentSign.putExtra("title", strTitle);
		intentSign.putExtra("receiverName", strReceiverName);
		intentSign.putExtra("senderName", strSenderName);
		intentSign.putExtra("waybillNo", strWaybillNo);
		intentSign.putExtra("type", strType);
		intentSign.putExtra("reqQty", strQty); 
		intentSign.putExtra("duplAddr", strDuplAddr);
		
		cordova.startActivityForResult(this, intentSign, REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// A result with a null data intent sends nothing, and the kept callback stays pending.
		if (intent != null && requestCode == REQUEST_CODE) {
		
			if (resultCode == Activity.RESULT_OK) {				
				JSONObject obj = new JSONObject();
				
				try {
					obj.put("canceled", false);
					// A missing extra reads as false. For example, PickupSigningActivity's upload
					// path returns an intent without it.
					obj.put("saveSign", intent.getBooleanExtra("saveSign", false));
					obj.put("signImgPath", intent.getStringExtra("signImgPath"));
					obj.put("go_action", intent.getStringExtra("go_action"));
					
				} catch (JSONException e) {
				}
				
				context.sendPluginResult(new PluginResult(
						PluginResult.Status.OK, obj));

			} else if (resultCode == Activity.RESULT_CANCELED) {
				
				JSONObject obj = new JSONObject();
				try {
					// Cancellation is reported as an OK status with canceled:true, not as an
					// error.
					obj.put("canceled", true);
				} catch (JSONException e) {
				}
				context.sendPluginResult(new PluginResult(
						PluginResult.Status.OK, obj));
			} else {
				// Any other result code, such as a custom one, is reported as ERROR with no
				// payload.
				context.sendPluginResult(new PluginResult(
						PluginResult.Status.ERROR));
			}
		}
	}
}

/*
 * Bridges a Cordova "scan" call to a native scanner screen and sends its outcome back to
 * JavaScript. execute stores the callback, starts CaptureActivity with the caller's title and type
 * through scan, and answers at once with a kept NO_RESULT placeholder. When that activity returns
 * with REQUEST_CODE, onActivityResult sends the final answer through the stored callback: the scan
 * fields with canceled false, just canceled true, or a bare ERROR. Each execute replaces the
 * stored callback, so the answer always goes to the most recent caller.
 */
package com.sytador.util.qdrive.barcodescanner;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeScanner extends CordovaPlugin {
	
	/**
	 * Callback of the latest execute call; onActivityResult answers through it, so it must be set
	 * before the scanner activity returns.
	 */
	private CallbackContext context;	
	
	/**
	 * onActivityResult ignores any result whose request code differs from this one.
	 */
	public static final int REQUEST_CODE = 201265919; //고유하고 마이너스 값이아닌 유니크한 값이면 어떤값이든 가능 
	
	/**
	 * Type codes a caller may pass as "type"; scan forwards whatever string it receives without
	 * checking it against these.
	 */
	public static final String TYPE_CHANGE_DRIVER = "CD";
	public static final String TYPE_PICKUP_DONE = "P3";
	public static final String TYPE_UNSUCCESSFUL_PICKUP = "PF";
	public static final String TYPE_UNSUCCESSFUL_DELIVERY = "DX";
	public static final String TYPE_DELIVERED = "D4";
	public static final String TYPE_PICKUP_BULK ="PB" ;
	public static final String TYPE_PICKUP_SCAN_ALL = "PSA";
	public static final String TYPE_MANUAL_DRIVER_ASSIGN = "MDA" ;
	public static final String TYPE_BUNDLE_PACK_MANAGE ="BPM" ;
	public static final String TYPE_PICKUP_CNR = "CNR";
	public static final String TYPE_OUT_FOR_DELIVERY = "D3";
	public static final String TYPE_OUT_FOR_PICKUP = "P2" ;
	public static final String TYPE_COLLECT_MULTIPLE_ORDERS ="CMO" ;
	public static final String TYPE_SELF_COLLECTOR = "SEC";
	public static final String TYPE_MANUAL_STATE_UPDATE = "MSU";
	public static final String TYPE_DPC3_OUT_BY_STD_DRIVERS = "DOSD";
	public static final String TYPE_PICKUP_VISIT_LOG = "PVL";
	public static final String TYPE_SCAN_CAPTURE = "SC";
	
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {		
		context = callbackContext;
		// Any other action gets INVALID_ACTION, but execute returns true either way, so Cordova
		// treats every action as handled.
		if (action.equals("scan")) {
			scan(args);
			// Only a placeholder, kept open; the real answer is sent from onActivityResult once the
			// scanner closes.
			PluginResult pending = new PluginResult(PluginResult.Status.NO_RESULT);
			pending.setKeepCallback(true);
			context.sendPluginResult(pending);
		} else {
			context.sendPluginResult(new PluginResult(PluginResult.Status.INVALID_ACTION));
		}
		return true;
	}

	/**
	 * Expects args[0] to be an object with "title" and "type"; if args is empty or a key is
	 * missing, the JSONException is logged, whatever was not read stays "", and the scanner still
	 * opens.
	 */
	public void scan(JSONArray data) {
		String strTitle = ""; 
		String strType = "";
		try {
			JSONObject jObj = data.getJSONObject(0);
			strTitle = jObj.getString("title");
			strType = jObj.getString("type");
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("Scaner Plugin", "Scaner called with exception : " + e.toString());
		}
		Intent intentScan = new Intent(cordova.getActivity(), CaptureActivity.class);
		intentScan.putExtra("title", strTitle);
		intentScan.putExtra("type",strType);
		// Passing this plugin as the receiver routes the activity's result back to
		// onActivityResult below.
		cordova.startActivityForResult(this, intentScan, REQUEST_CODE);
	}
 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A null intent or another request code sends nothing, so the kept callback stays
		// unanswered in those cases.
		if (intent != null && requestCode == REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				
				JSONObject obj = new JSONObject();
				try {
					obj.put("canceled", false);
					// Extras that are absent come back null, and putting null into a JSONObject
					// leaves that key out of the reply.
					obj.put("result", intent.getStringExtra("result"));
					obj.put("type",intent.getStringExtra("type"));
					obj.put("Scan_id",intent.getStringExtra("Scan_id"));
					obj.put("waybillNo",intent.getStringExtra("waybillNo"));
					obj.put("go_action",intent.getStringExtra("go_action"));

				} catch (JSONException e) {
				}				
				context.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
				
			} else if (resultCode == Activity.RESULT_CANCELED) {
				
				JSONObject obj = new JSONObject();
				try {
					obj.put("canceled", true);
				} catch (JSONException e) {
				}				
				context.sendPluginResult(new PluginResult(PluginResult.Status.OK, obj));
				
			} else {
				
				// Any result code other than OK or CANCELED reports ERROR with no payload.
				context.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
			}
		}
	}
}

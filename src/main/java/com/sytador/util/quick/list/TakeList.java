/*
 * Cordova plugin that opens the native TakeListActivity from JavaScript. The "take" action reads
 * title and type from the first argument object, starts the activity for a result, and replies
 * NO_RESULT with the callback kept open so a later result can still be sent; any other action gets
 * INVALID_ACTION.
 */
package com.sytador.util.quick.list;

import android.content.Intent;
import android.util.Log;

import com.sytador.util.qdrive.quick.TakeListActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TakeList extends CordovaPlugin {
	private CallbackContext context;

	public static final int REQUEST_CODE = 201265919;
	public static final String TYPE_TAKE_QUICK_LIST = "TI";

	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		this.context = callbackContext;

		if (action.equals("take")) {
			goToTakeQuickOrderList(args);
			PluginResult noResult = new PluginResult(PluginResult.Status.NO_RESULT);
			noResult.setKeepCallback(true);
			context.sendPluginResult(noResult);
		} else {
			context.sendPluginResult(new PluginResult(
					PluginResult.Status.INVALID_ACTION));
		}
		// Returns true even for unknown actions because the error has already been sent through
		// the callback.
		return true;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

	}

	public void goToTakeQuickOrderList(JSONArray data) {
		String strTitle = "";
		String strType = "";

		// If the first element or either key is missing, the exception is logged and the empty
		// defaults are passed on, so the screen still opens.
		try {
			JSONObject jObj = data.getJSONObject(0);
			strTitle = jObj.getString("title");
			strType = jObj.getString("type");

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("goToTakeQuickOrderList Plugin",
					"goToTakeQuickOrderList called with exception : "
							+ e.toString());
		}

		Intent intent = new Intent(cordova.getActivity(),
				TakeListActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("type", strType);
		cordova.startActivityForResult(this, intent, TakeList.REQUEST_CODE);
	}
}

/*
 * Asks the server to switch an operator's login mode and, when the server reports success, saves
 * the new mode locally before notifying a listener. The Builder takes the context, operator ID,
 * device ID and target login mode; it also detects the network type, which can be overridden, and
 * accepts an optional listener. excute() starts ServerUploadTask. In the background, the task
 * posts opId, device_id and login_mode to setQuickLoginModeChange and parses the XML reply into
 * QuickPushConfirmResult. On the UI thread, it writes the preference on code 0 and then sends the
 * code and message to the listener.
 */
package com.sytador.util.qdrive.quick;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import gmkt.inc.android.common.GMKT_SyncHttpTask;
import gmkt.inc.android.common.network.http.GMKT_HTTPResponseMessage;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.cordova.LOG;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class QuickSetModeChange extends ManualHelper {

	private final Context context;

	private final String opID;
	private final String deviceID;
	private final String networkType;
	/**
	 * The mode sent to the server, and also the value stored locally after a successful change.
	 */
	private final String login_mode;

	private final ProgressDialog progressDialog;

	private final AlertDialog resultDialog;

	private final AlertDialog allSuccessDialog;

	private final OnQuickPushNoticeDownloadEventListener eventListener;

	/**
	 * List that the OK button of either result dialog hands to the listener.
	 */
	ArrayList<String> ResultList;

	Toast toast;

	/**
	 * Copies the builder's values and creates the reusable dialogs from the same context.
	 */
	private QuickSetModeChange(Builder builer) {

		context = builer.context;
		opID = builer.opID;
		deviceID = builer.deviceID;
		login_mode = builer.login_mode;
		networkType = builer.networkType;
		eventListener = builer.eventListener;


		resultDialog = getResultAlertDialog(context);// [Upload] Result
		progressDialog = getProgressDialog(context);
		allSuccessDialog = getAllSuccessAlertDialog(context);

	}

	/**
	 * Horizontal style and non-cancelable, so the back key cannot close it.
	 */
	private ProgressDialog getProgressDialog(Context context) {

		String progressTitle = "Set Transfer...";

		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(progressTitle);
		progressDialog.setCancelable(false);
		return progressDialog;

	}


	/**
	 * Back-key cancel closes this without a callback; OK dismisses it and then notifies the
	 * listener if present.
	 */
	private AlertDialog getAllSuccessAlertDialog(Context context) {

		String dialogTitle = "[Upload] Result";

		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(dialogTitle).setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
						if (eventListener != null) {
							eventListener.onPostResult(ResultList);
						}
					}
				}).create();

		return dialog;
	}

	/**
	 * Same behaviour as the all-success dialog: dismiss on OK, then call onPostResult when a
	 * listener exists.
	 */
	private AlertDialog getResultAlertDialog(Context context) {

		String dialogTitle = "[Upload] Result";

		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(dialogTitle).setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
						if (eventListener != null) {
							eventListener.onPostResult(ResultList);
						}

					}
				}).create();
		return dialog;
	}

	/**
	 * Context, operator ID, device ID and login mode are fixed in the constructor; the network
	 * type and listener are chainable optional setters.
	 */
	public static class Builder {

		private final Context context;

		private final String opID;
		private final String deviceID;
		private final String login_mode;

		private String networkType;

		private OnQuickPushNoticeDownloadEventListener eventListener;

		public Builder(Context context, String opID, String deviceID, String login_mode) {

			this.context = context;

			this.opID = opID;
			this.deviceID = deviceID;
			this.login_mode = login_mode;
			// The detected value can be replaced later through networkType(...).
			this.networkType = getNetworkType(context);
		}

		public Builder networkType(String networkType) {
			this.networkType = networkType;
			return this;
		}

		/**
		 * Wi-Fi maps to "WiFi", mobile to a subtype name, WiMAX to "4G"; any other type, or no
		 * active network, maps to "".
		 */
		private String getNetworkType(Context context) {
			String type = "";
			ConnectivityManager conectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = conectivityManager.getActiveNetworkInfo();
			if (activeNetwork != null) {

				switch (activeNetwork.getType()) {
					case ConnectivityManager.TYPE_WIFI:
						type = "WiFi";
						break;
					case ConnectivityManager.TYPE_MOBILE:
						type = getMobileTypeName(activeNetwork);
						break;
					case ConnectivityManager.TYPE_WIMAX:
						type = "4G";
						break;
					default:
						type = "";
						break;
				}
			}
			return type;
		}

		private String getMobileTypeName(NetworkInfo info) {
			String mobileType = "";
			if (info != null) {
				String subType = info.getSubtypeName();
				// A null or empty subtype keeps the result as "".
				if (TextUtils.isEmpty(subType)) {

				} else {
					// Only the exact string "LTE" is kept; every other non-empty subtype becomes
					// "3G".
					if (subType.equals("LTE")) mobileType =  subType;
					else mobileType = "3G";
				}
			}
			return mobileType;
		}

		public QuickSetModeChange build() {
			return new QuickSetModeChange(this);
		}

		public Builder setOnQuickPushNoticeDownloadEventListener( OnQuickPushNoticeDownloadEventListener listener ) {
			this.eventListener = listener;

			return this;
		}


	}


	/**
	 * resultCode and message are filled in doInBackground and read on the UI thread in
	 * onPostExecute.
	 */
	class ServerUploadTask extends AsyncTask<Void, Integer, ArrayList<Integer>> {

		int progress = 0;
		/**
		 * Remains -999 with an empty message when the reply could not be parsed, so the listener
		 * sees ["-999", ""] and no preference is written.
		 */
		int resultCode = -999;
		String message = "";


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}



		@Override
		protected ArrayList<Integer> doInBackground(Void... params) {

			ArrayList<Integer> resultList = new ArrayList<Integer>();
			QuickPushConfirmResult quickPushConfirmResult = setQuickSetModeChange();

			if ( quickPushConfirmResult != null ) {
				resultList.add(quickPushConfirmResult.getResultCode());
				resultCode = quickPushConfirmResult.getResultCode();
				message = quickPushConfirmResult.getResultMsg();
			}


			return resultList;
		}


		@Override
		protected void onPostExecute(final ArrayList<Integer> resultList) {

			try {

				// The mode is persisted only on code 0, so the local setting changes only when the
				// server accepted it. It is written before the listener runs, so the listener
				// already sees the new mode.
				if ( resultCode == 0 ) {
					SharedPreferencesHelper.setTargetInvoiceNo(context, "signin_loginMode", login_mode);

					LOG.d("qdrive_dev","set change mode :: " + Integer.toString(resultCode));
				}

				// The listener always gets a two-element list of the decimal code and the message,
				// whether the change succeeded or not.
				ArrayList<String> list = new ArrayList<String>();
				list.add(Integer.toString(resultCode));
				list.add(message);

				if( eventListener != null ) {
					eventListener.onPostResult( list );
				}

			} catch (Exception e) {
			}

			super.onPostExecute(resultList);
		}

		/**
		 * Blocking request, so it runs only from doInBackground. It sends the three parameters to
		 * the mode-change method and parses the reply as XML.
		 */
		private QuickPushConfirmResult setQuickSetModeChange() {
			GMKT_SyncHttpTask httpTask = new GMKT_SyncHttpTask("QSign");

			HashMap<String, String> hmActionParam = new HashMap<String, String>();
			QuickPushConfirmResult resultObj = null;

			hmActionParam.put("opId", opID);
			hmActionParam.put("device_id", deviceID);
			hmActionParam.put("login_mode", login_mode);

			String methodName = "setQuickLoginModeChange";

			Serializer serializer = new Persister();
			GMKT_HTTPResponseMessage response = httpTask.requestServerDataReturnString(
					"https://service.qsign.example/GMKT.INC.GLPS.Service.WebService/swe_QSignService.asmx", methodName, hmActionParam);

			String resultString = response.getResultString();

			try {
				// A parse failure is printed and null is returned, which leaves the sentinel code
				// in the task.
				resultObj = serializer.read(QuickPushConfirmResult.class, resultString);
			} catch ( Exception e ) {
				e.printStackTrace();
			}

			return resultObj;

		}

	}


	/**
	 * A new AsyncTask is created per call because each instance can execute only once; call this
	 * from the UI thread.
	 */
	public QuickSetModeChange excute() {
		ServerUploadTask serverUploadTask = new ServerUploadTask();
		serverUploadTask.execute();

		return this;
	}

}

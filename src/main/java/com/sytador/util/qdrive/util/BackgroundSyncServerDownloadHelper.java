/*
 * Reads the driver's delivery and pickup orders from a web service and either counts them against
 * the device's pending INTEGRATION_LIST rows or copies new ones into that table. Builder captures
 * the context, operator and device ids and an optional listener; the constructor adds the
 * signed-in office code and builds both dialogs. excute() and excuteSaveToDevice() each start a
 * fresh AsyncTask whose doInBackground makes the two blocking server requests, and the integer
 * lists it returns reach the listener on the UI thread. Database work goes through the shared
 * DatabaseHelper instance.
 */
package com.sytador.util.qdrive.util;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.sytador.util.qdrive.barcodescanner.DriverAssignResult;
import com.sytador.util.qdrive.barcodescanner.ManualHelper;
import com.sytador.util.qdrive.barcodescanner.QuickAssignResult;

import gmkt.inc.android.common.GMKT_SyncHttpTask;
import gmkt.inc.android.common.network.http.GMKT_HTTPResponseMessage;
import gmkt.inc.android.common.util.GMKT_Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Counts pending local orders and server orders on a background task, passes both to the
 * listener and shows them in the result dialog. Instances are created through Builder.
 */
public class BackgroundSyncServerDownloadHelper extends ManualHelper {
	private final Context context;
	private final String opID;
	private final String officeCode;
	private final String deviceID;
	private DriverAssignResult serverData;
	private final String networkType;

	private final OnBackgroundSyncServerDownloadEventListener eventListener;

	private final AlertDialog allSuccessDialog;
	private final AlertDialog resultDialog;

	ArrayList<Integer> ResultList;

	private BackgroundSyncServerDownloadHelper (Builder builder) {
		this.context = builder.context;
		this.opID = builder.opID;
		// The office code comes from the signed-in preferences at construction, not from the
		// Builder, and is sent with each server request.
		this.officeCode = SharedPreferencesHelper.getSigninOfficeCode(context);
		this.deviceID = builder.deviceID;
		this.serverData = builder.serverData;
		this.networkType = builder.networkType;
		this.eventListener = builder.eventListener;

		// Both dialogs are built once here and reused; each show only replaces the message.
		allSuccessDialog = getAllSuccessAlertDialog(context);
		resultDialog = getResultAlertDialog(context);
	}

	/**
	 * Delete all rows of INTEGRATION_LIST from the device DB.
	 *
	 * @return number of deleted rows
	 */
	private int deleteAllFromDevice() {

		// An empty where clause adds no WHERE, so every row of the table matches.
		int deleteCnt = DatabaseHelper.getInstance(context).delete(DatabaseHelper.DB_TABLE_INTEGRATION_LIST, "");

		return deleteCnt;
	}

	/**
	 * Only context, opID and deviceID are required; the network type defaults to the one detected
	 * at construction, and the listener may stay null, which both tasks check before calling it.
	 */
	public static class Builder {
		private final Context context;
		private final String opID ;
		private final String deviceID;
		private final DriverAssignResult serverData;
		private String networkType;

		private OnBackgroundSyncServerDownloadEventListener eventListener;

		/**
		 * BackgroundSyncServerDownloadHelper Builder.
		 *
		 * @param context  context like MainActivity.
		 * @param opID     Operator(opId) id.
		 * @param deviceID device id.
		 */
		public Builder(Context context, String opID, String deviceID) {
			this.context = context;
			this.opID = opID;
			this.deviceID = deviceID;
			this.serverData = null;

			networkType = getNetworkType(context);
		}

		/**
		 * Sets op device network type like WIFI, 3G, LTE.
		 *
		 * @param networkType op device network type like WIFI, 3G, LTE.
		 * @return this Builder
		 */
		public Builder networkType(String networkType) {
			this.networkType = networkType;
			return this;
		}

		/**
		 * Get network(WIFI or mobile) type.
		 *
		 * @param context like MainActivity
		 * @return "WiFi", "LTE", "3G", "4G" or empty
		 */
		private String getNetworkType(Context context) {
			// Maps the active network: Wi-Fi to WiFi, WiMAX to 4G, mobile through
			// getMobileTypeName, and no active network or any other type to an empty string.
			String networkType = "";
			ConnectivityManager conectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobile = conectivityManager.getActiveNetworkInfo();
			if (mobile != null) {
				switch (mobile.getType()) {
					case ConnectivityManager.TYPE_WIFI:
						networkType = "WiFi";
						break;
					case ConnectivityManager.TYPE_MOBILE:
						networkType = getMobileTypeName(mobile);

						break;
					case ConnectivityManager.TYPE_WIMAX:
						networkType = "4G";

						break;

					default:
						networkType = "";
						break;
				}
			}

			return networkType;
		}

		/**
		 * Only a subtype name equal to LTE, case-sensitive, is kept; any other non-empty name such
		 * as HSPA becomes 3G, and an empty or null name gives an empty string.
		 */
		private String getMobileTypeName(NetworkInfo mobile) {

			String mobileTypeName = "";
			if (mobile != null) {
				String subTypeName = mobile.getSubtypeName();
				if (!TextUtils.isEmpty(subTypeName)) {
					if (subTypeName.equals("LTE")) {
						mobileTypeName = subTypeName;
					} else {
						mobileTypeName = "3G";
					}
				}
			}

			return mobileTypeName;
		}

		/**
		 * Builds configured {@link BackgroundSyncServerDownloadHelper} object.
		 *
		 * @return {@link BackgroundSyncServerDownloadHelper}
		 */
		public BackgroundSyncServerDownloadHelper build() {
			return new BackgroundSyncServerDownloadHelper(this);
		}

		/**
		 * Sets event listener for server download.
		 *
		 * @param listener event listener for server download.
		 * @return this Builder
		 */
		public Builder setOnBackgroundSyncServerDownloadEventListener(OnBackgroundSyncServerDownloadEventListener listener) {
			this.eventListener = listener;

			return this;
		}
	} // end Builder

	/**
	 * Cancelable, so the back key closes it as well as the OK button.
	 */
	private AlertDialog getAllSuccessAlertDialog(Context context) {
		String dialogTitle = "[Download] ";

		return new AlertDialog.Builder(context)
				.setTitle(dialogTitle)
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(dialog != null) {
							dialog.dismiss();
						}
					}
				})
				.create();
	}

	private AlertDialog getResultAlertDialog(Context context) {
		String dialogTitle = "[Download] Result";

		return new AlertDialog.Builder(context)
				.setTitle(dialogTitle)
				.setCancelable(true)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(dialog != null) {
							dialog.dismiss();
						}
					}
				})
				.create();
	}

	private void showAllSuccessDialog(String message) {
		allSuccessDialog.setMessage(message);
		allSuccessDialog.show();
	}

	/**
	 * Must run on the UI thread, as it does from DownloadTask's onPostExecute; the dialog built in
	 * the constructor is shown again with the new message.
	 */
	private void showResultDialog(String message) {
		resultDialog.setMessage(message);
		resultDialog.show();
	}

	/**
	 * Get network(WIFI or mobile) type.
	 *
	 * @param context like MainActivity
	 * @return "WiFi", "LTE", "3G", "4G" or empty
	 */
	private String getNetworkType(Context context) {
		String networkType = "";
		ConnectivityManager conectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = conectivityManager.getActiveNetworkInfo();
		if (mobile != null) {
			switch (mobile.getType()) {
				case ConnectivityManager.TYPE_WIFI:
					networkType = "WiFi";
					break;
				case ConnectivityManager.TYPE_MOBILE:
					networkType = getMobileTypeName(mobile);
					break;
				case ConnectivityManager.TYPE_WIMAX:
					networkType = "4G";
					break;
				default:
					networkType = "";
					break;
			}
		}

		return networkType;
	}

	private String getMobileTypeName(NetworkInfo mobile) {

		String mobileTypeName = "";
		if (mobile != null) {
			String subTypeName = mobile.getSubtypeName();
			if (!TextUtils.isEmpty(subTypeName)) {
				if (subTypeName.equals("LTE")) {
					mobileTypeName = subTypeName;
				} else {
					mobileTypeName = "3G";
				}
			}
		}

		return mobileTypeName;
	}

	/**
	 * Blocking HTTP call, so it must run off the UI thread, as doInBackground does. It sends the
	 * QUICK type with empty except and assign lists and parses the XML reply with Simple; a reply
	 * that does not parse is logged and gives null.
	 */
	private QuickAssignResult getPickupServerData() {
		GMKT_SyncHttpTask httpTask = new GMKT_SyncHttpTask("QSign");

		HashMap<String, String> hmActionParam = new HashMap<String, String>();

		hmActionParam.put("type", "QUICK");
		hmActionParam.put("opId", opID);
		hmActionParam.put("officeCd", officeCode);
		hmActionParam.put("exceptList", "");
		hmActionParam.put("assignList", "");
		hmActionParam.put("device_id", deviceID);
		hmActionParam.put("network_type", getNetworkType(context));

		String methodName = "GetPickupList_Quick";
		Serializer serializer = new Persister();
		QuickAssignResult resultObj = null;

		GMKT_HTTPResponseMessage response = httpTask.requestServerDataReturnString("https://service.api.example/GMKT.INC.GLPS.Service.WebService/swe_QSignService.asmx", methodName, hmActionParam);
		String resultString = response.getResultString();

		try {
			resultObj = serializer.read(QuickAssignResult.class, resultString);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultObj;
	}

	/**
	 * Same request as the pickup one but without the type parameter and calling
	 * GetDeliveryList_Quick; a reply that does not parse gives null.
	 */
	private DriverAssignResult getDeliveryServerData() {
		GMKT_SyncHttpTask httpTask = new GMKT_SyncHttpTask("QSign");

		HashMap<String, String> hmActionParam = new HashMap<String, String>();

		hmActionParam.put("opId", opID);
		hmActionParam.put("officeCd", officeCode);
		hmActionParam.put("exceptList", "");
		hmActionParam.put("assignList", "");
		hmActionParam.put("device_id", deviceID);
		hmActionParam.put("network_type", getNetworkType(context));

		String methodName = "GetDeliveryList_Quick";
		Serializer serializer = new Persister();
		DriverAssignResult resultObj = null;

		GMKT_HTTPResponseMessage response = httpTask.requestServerDataReturnString("https://service.api.example/GMKT.INC.GLPS.Service.WebService/swe_QSignService.asmx", methodName, hmActionParam);
		String resultString = response.getResultString();

		try {
			resultObj = serializer.read(DriverAssignResult.class, resultString);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return resultObj;
	}

	/**
	 * Result list: index 0 is the operator's pending device row count, index 1 the number of
	 * server orders from both lists; when a step throws, -33 is appended after whatever was
	 * already added.
	 */
	class DownloadTask extends AsyncTask<Void, Integer, ArrayList<Integer>> {

		@Override
		protected ArrayList<Integer> doInBackground(Void... params) {
			int server_order_cnt = 0;

			ArrayList<Integer> arrayList = new ArrayList<Integer>();

			try {
				// 0 get local device DB data count
				arrayList.add(Integer.valueOf(selectIntegrationList()));

				// 1 get server data
				DriverAssignResult DeliveryServerList = getDeliveryServerData();
				QuickAssignResult PickupServerList = getPickupServerData();

				// A list that could not be read adds nothing, and the pickup list also adds
				// nothing when its result object is null. For example, 5 deliveries and 2 pickups
				// give a server count of 7.
				if (DeliveryServerList != null) {
					server_order_cnt += DeliveryServerList.getResultObject().size();
				}
				if (PickupServerList != null && PickupServerList.getResultObject() != null) {
					server_order_cnt += PickupServerList.getResultObject().size();
				}

				arrayList.add(server_order_cnt);
			} catch (Exception e) {
				e.printStackTrace();

				arrayList.add(Integer.valueOf(-33));
			}

			return arrayList;
		}

		@Override
		protected void onPostExecute(ArrayList<Integer> result) {
			super.onPostExecute(result);

			if (eventListener != null) {
				eventListener.onDownloadResult(result);
			}
			showResultDialog("Device : " + result.get(0) + "\nServer : " + result.get(1));
		}

	}

	/**
	 * Downloads the driver's deliveries and pickups into INTEGRATION_LIST as type 'D' and 'P' rows,
	 * keeping the orders it already holds, on a background task.
	 */
	class SaveTask extends AsyncTask<Void, Integer, ArrayList<Integer>> {

		@Override
		protected ArrayList<Integer> doInBackground(Void... params) {
			// Both requests are made before anything is saved; when only one reply parses, its
			// orders are still written.
			DriverAssignResult deliveryServerList = getDeliveryServerData();
			QuickAssignResult pickupServerList = getPickupServerData();

			// Neither list could be read.
			if (deliveryServerList == null && pickupServerList == null) {
				return null;
			}

			// added counts rows actually inserted and total counts every order seen, so 4
			// deliveries with 1 already stored plus 2 new pickups give [5, 6].
			int added = 0;
			int total = 0;
			if (deliveryServerList != null) {
				for (DriverAssignResult.QSignDeliveryList delivery : deliveryServerList.getResultObject()) {
					ContentValues row = new ContentValues();
					row.put("type", "D");
					row.put("contr_no", delivery.getContrNo());
					row.put("invoice_no", delivery.getInvoiceNo());
					row.put("partner_ref_no", delivery.getPartnerRefNo());
					row.put("stat", delivery.getStat());
					// A delivery fills both receiver name columns from its receiver name and both
					// requester name columns from its sender name.
					row.put("rcv_nm", delivery.getRcvName());
					row.put("sender_nm", delivery.getSenderName());
					row.put("del_rcv_nm", delivery.getRcvName());
					row.put("req_nm", delivery.getSenderName());
					row.put("tel_no", delivery.getTelNo());
					row.put("hp_no", delivery.getHpNo());
					row.put("zip_code", delivery.getZipCode());
					row.put("address", delivery.getAddress());
					row.put("route", delivery.getRoute());
					row.put("req_qty", delivery.getQty());
					added += saveToDevice(context, opID, row);
					total++;
				}
			}
			if (pickupServerList != null) {
				for (QuickAssignResult.QuickPickupList pickup : pickupServerList.getResultObject()) {
					added += saveToDevice(context, opID, toDeviceRow(pickup));
					total++;
				}
			}

			ArrayList<Integer> result = new ArrayList<Integer>();
			result.add(added);
			result.add(total);
			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<Integer> result) {
			super.onPostExecute(result);

			if (eventListener != null) {
				if (result == null) {
					ArrayList<Integer> fail = new ArrayList<Integer>();
					fail.add(Integer.valueOf(-33));
					eventListener.onDownloadFailList(fail);
				} else {
					eventListener.onDownloadResult(result);
				}
			}
		}
	}

	/**
	 * The INTEGRATION_LIST row (type 'P') of a pickup order.
	 */
	public static ContentValues toDeviceRow(QuickAssignResult.QuickPickupList pickup) {
		ContentValues row = new ContentValues();
		row.put("type", "P");
		row.put("contr_no", pickup.getContrNo());
		row.put("invoice_no", pickup.getInvoiceNo());
		row.put("partner_ref_no", pickup.getPartnerRefNo());
		row.put("stat", pickup.getStat());
		// Requester and receiver name columns both take the requester name; del_rcv_nm takes the
		// delivery receiver name.
		row.put("req_nm", pickup.getReqName());
		row.put("rcv_nm", pickup.getReqName());
		row.put("del_rcv_nm", pickup.getDelRecvNm());
		row.put("tel_no", pickup.getTelNo());
		row.put("hp_no", pickup.getHpNo());
		row.put("zip_code", pickup.getZipCode());
		row.put("address", pickup.getAddress());
		row.put("route", pickup.getRoute());
		row.put("req_qty", pickup.getQty());
		return row;
	}

	/**
	 * Adds the row for this operator unless an order of the same type and number is already there.
	 *
	 * @return 1 when the row was added, else 0
	 */
	public static int saveToDevice(Context context, String opID, ContentValues row) {
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		// The check covers only this operator's rows of the same type, so a D and a P row may
		// share an invoice number. String.valueOf turns a null invoice number or operator id into
		// the text null, since rawQuery rejects null bind arguments.
		Cursor c = dbHelper.query("select count(*) from " + DatabaseHelper.DB_TABLE_INTEGRATION_LIST + " where type = ? and invoice_no = ? and reg_id = ?",
				new String[] { row.getAsString("type"), String.valueOf(row.getAsString("invoice_no")), String.valueOf(opID) });
		boolean exists = c.moveToFirst() && c.getInt(0) > 0;
		c.close();
		if (exists) {
			return 0;
		}

		// These columns are added to the caller's ContentValues only for new rows; reg_dt is local
		// time as year-month-day hours:minutes:seconds, and punchOut_stat N with no chg_dt value
		// is the filter selectIntegrationList counts on.
		row.put("reg_id", opID);
		row.put("reg_dt", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		row.put("punchOut_stat", "N");
		dbHelper.insert(DatabaseHelper.DB_TABLE_INTEGRATION_LIST, row);
		return 1;
	}

	public int selectIntegrationList() {

		DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
		Cursor c = null;
		// sqlEscapeString quotes the operator id, so an id ab becomes reg_id='ab' and a quote
		// inside it is doubled.
		String sql = "select count(*) as order_cnt from " + DatabaseHelper.DB_TABLE_INTEGRATION_LIST + " where punchOut_stat = 'N' and chg_dt is null and reg_id=" + DatabaseUtils.sqlEscapeString(String.valueOf(opID));

		int count = 0;

		try {

			GMKT_Log.i("get - " + "All");

			c = dbHelper.get(sql);
			// logCursorInfo walks the cursor to its end, so moveToFirst below is what puts it back
			// on the count row.
			dbHelper.logCursorInfo(c);

			if (c.moveToFirst()) {
				count = c.getInt(c.getColumnIndexOrThrow("order_cnt"));
			}

		} catch (SQLException e) {
			// An SQL error is logged and the count stays 0; the cursor is closed in either case.
			GMKT_Log.e(e, "getList");
		} finally {
			if (c != null && c.isClosed() == false) {
				c.close();
			}

		}
		return count;
	}

	/**
	 * onDownloadResult gets two-item lists from both tasks; onDownloadFailList is called only by
	 * SaveTask, with [-33].
	 */
	public interface OnBackgroundSyncServerDownloadEventListener {
		void onDownloadResult(ArrayList<Integer> result);
		void onDownloadFailList(ArrayList<Integer> result);
	}

	/**
	 * Starts a new DownloadTask on each call and returns this for chaining; AsyncTask.execute must
	 * be called on the UI thread.
	 */
	public BackgroundSyncServerDownloadHelper excute() {

		new DownloadTask().execute();

		return this;
	}

	/**
	 * Downloads the server's orders into the device. The listener gets [rows added, server order
	 * total], or [-33] through onDownloadFailList when neither list could be read.
	 */
	public BackgroundSyncServerDownloadHelper excuteSaveToDevice() {

		new SaveTask().execute();

		return this;
	}

}

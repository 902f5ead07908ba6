/*
 * Looks up the version name the market lists for one fixed package and compares it with the
 * installed version name, on a background thread. The constructor reads the installed version
 * once; run() logs into a market session with stored credentials, sends one apps query, and
 * messages the handler only when the market version parses to a larger number. The version field
 * is shared between run() and the query callback, which writes into it.
 */
package com.sytador.util.qdrive.thread;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.gc.android.market.api.MarketSession;
import com.gc.android.market.api.model.Market;

import java.util.HashMap;
import java.util.Map;

public class VersionCheckThread extends Thread {

	Handler handler;
	String version = "";
	private static final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
	private static final String ID_KEY = "android_id";

	Activity mainActivity;
	String deviceVersion;

	/**
	 * Instantiates a new version check thread.
	 *
	 * @param mHandler handler notified when a newer market version exists
	 */
	public VersionCheckThread(Handler mHandler, Activity activity) {
		handler = mHandler;
		this.mainActivity = activity;
		// Read once here, so mainActivity must be set before this call.
		deviceVersion = getDeviceVersion();
		Log.e("DEVICE VERSION :: ", deviceVersion);
	}

	public void run() {

		try {
			// what is 0 and obj carries both version names under the keys version and
			// deviceVersion.
			Message msg = new Message();
			msg.what = 0;
			Log.d("version :: ", "START");

			version = getCheckMarketVersion(mainActivity);

			Map<String, String> returnStringMap = new HashMap<String, String>();

			returnStringMap.put("version", version);
			returnStringMap.put("deviceVersion", deviceVersion);

			msg.obj = returnStringMap;

			// Versions are compared as decimal numbers, not part by part: market 1.10 against
			// device 1.9 gives 1.1 < 1.9, so no message is sent. Names that do not parse throw,
			// and the empty catch drops them with no message.
			if (Double.parseDouble(version) > Double.parseDouble(deviceVersion)) {

				handler.sendMessage(msg);

			}
		}catch(Exception e) {
		}

	}

	/**
	 * Asks the content provider at URI for the android_id entry and returns the long in the row's
	 * second column as lowercase hex, or null when there is no row, fewer than two columns, or a
	 * value that is not a number.
	 */
	static String getAndroidId(Context context) {
		String id = null;
		String[] params = { ID_KEY };
		Cursor c = context.getContentResolver().query(URI, null, null, params,
				null);
		if (!c.moveToFirst() || c.getColumnCount() < 2) {
		} else {
			try {
				id = Long.toHexString(Long.parseLong(c.getString(1)));
			} catch (Exception e) {
			}
		}
		c.close();

		return id;
	}

	public String getCheckMarketVersion(Context context){

		try {
			// The market account is a setting of the phone, kept apart from the preferences the web
			// pages read, and is not built into the app.
			SharedPreferences account = context.getSharedPreferences("market_account", Context.MODE_PRIVATE);
			String email = account.getString("email", ""), password = account.getString("password", "");

			// login into the market api
			final MarketSession session = new MarketSession();
			System.out.println("Login...");
			session.login(email, password);
			System.out.println("Login done");
			// The device id is set on the session context after login and before any request is
			// appended.
			session.getContext().setAndroidId(getAndroidId(context));


			// building and sending request for this application
			String query = "com.sytador.util.qdrive.quick";
			// Searches by package name for the first ten entries with extended info; the callback
			// reads only the first app.
			Market.AppsRequest appsRequest = Market.AppsRequest.newBuilder().setQuery(query).setStartIndex(0).setEntriesCount(10).setOrderType(Market.AppsRequest.OrderType.NONE).setWithExtendedInfo(true).build();

			MarketSession.Callback<Market.AppsResponse> callback = new MarketSession.Callback<Market.AppsResponse>() {
				@Override
				public void onResult(Market.ResponseContext context, Market.AppsResponse response) {
					version = response.getApp(0).getVersion().toString();
					Log.d("version LOG : 앱갯수 ", String.valueOf(response.getAppCount()));
					Log.d("version LOG : 앱이름 ", response.getApp(0).getTitle().toString());
					Log.d("version LOG : 제작사 ", response.getApp(0).getCreator().toString());
					Log.d("version LOG : 패기지명 ", response.getApp(0).getPackageName());
					Log.d("version LOG : 버젼 ", response.getApp(0).getVersion());
					Log.d("version LOG : 버젼코드 ", String.valueOf(response.getApp(0).getVersionCode()));
				}
			};
			session.append(appsRequest, callback);
			session.flush();

			// Returns the field as it stands after flush(); the callback above writes the market
			// version into it.
			return version;

		} catch (Exception e) {

			// On any failure the installed version is returned, so run() compares equal numbers
			// and sends nothing.
			return deviceVersion ;
		}
	}

	/**
	 * Get app version getter
	 *
	 * @return device's version name
	 */
	public String getDeviceVersion() {
		PackageInfo packageInfo = null;
		String versionName = "";
		try {
			packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
		} catch (Exception e) {
			// A failed lookup returns an empty name, which makes run()'s number parse throw.
			return versionName;
		}
		versionName = packageInfo.versionName;
		return versionName;
	}

}

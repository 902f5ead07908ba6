/*
 * Sends one web service call as a URL-encoded form POST to the service URL joined to the method
 * name, and returns the whole response body as a UTF-8 string inside a GMKT_HTTPResponseMessage.
 * The static user agent is shared by every caller and is sent with each call. Any exception along
 * the way is logged, and the call returns an empty result instead of throwing.
 */
package gmkt.inc.android.common.network;

import gmkt.inc.android.common.network.http.GMKT_HTTPResponseMessage;
import gmkt.inc.android.common.util.GMKT_Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the ASMX web services: a form POST to "<service URL>/<method>", answered with XML.
 */
public class GMKT_MobileAPIService {

	/**
	 * Sent as the User-Agent header of every call. It is static, so setting it once affects all
	 * later calls from any caller.
	 */
	public static String sUserAgentForAPI = "";

	/**
	 * Used for both the connect and the read timeout, in milliseconds, so each phase may take up
	 * to 20 seconds.
	 */
	private static final int TIMEOUT = 20000;

	/**
	 * Never throws: a failed call gives a message with an empty string, which the callers' parsers
	 * reject.
	 */
	public static GMKT_HTTPResponseMessage requestReturnStringXML(String strURL, String strMethodName, HashMap<String, String> hmActionParam) {
		try {
			StringBuilder body = new StringBuilder();
			// A null map sends an empty body. For example, {a=1, b="x y"} becomes "a=1&b=x+y".
			// HashMap iteration gives no fixed parameter order.
			if (hmActionParam != null) {
				for (Map.Entry<String, String> param : hmActionParam.entrySet()) {
					if (body.length() > 0)
						body.append("&");
					body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue(), "UTF-8"));
				}
			}

			// The method name is appended after a single "/" with no trimming, so a strURL that
			// already ends in "/" produces a double slash.
			HttpURLConnection http = (HttpURLConnection) new URL(strURL + "/" + strMethodName).openConnection();
			http.setConnectTimeout(TIMEOUT);
			http.setReadTimeout(TIMEOUT);
			http.setUseCaches(false);
			http.setDoOutput(true);
			http.setRequestMethod("POST");
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			http.setRequestProperty("User-Agent", sUserAgentForAPI);

			OutputStream out = http.getOutputStream();
			out.write(body.toString().getBytes("UTF-8"));
			out.close();

			// HttpURLConnection throws here for HTTP error statuses, so a 4xx or 5xx answer ends
			// in the catch block.
			InputStream in = http.getInputStream();
			// The chunks are collected as bytes and decoded once at the end, so a multi-byte UTF-8
			// character split across two 4096-byte reads is still decoded correctly.
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				result.write(buffer, 0, read);
			}
			in.close();
			http.disconnect();

			return new GMKT_HTTPResponseMessage(result.toString("UTF-8"));
		} catch (Exception e) {
			// Every failure ends here: a bad URL, a timeout, an error status or a read error.
			GMKT_Log.exceptionStackTrace(e);
			return new GMKT_HTTPResponseMessage("");
		}
	}
}

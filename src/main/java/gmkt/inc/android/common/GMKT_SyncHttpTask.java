/*
 * Performs a blocking HTTP request through GMKT_MobileAPIService and returns the response message
 * holding the raw string. requestServerDataReturnString packs URL, method name and parameters into
 * a request object tagged with the raw-string parser type, and doSyncRequest dispatches on that
 * tag. Any exception is logged and the caller receives null.
 */
package gmkt.inc.android.common;

import gmkt.inc.android.common.network.GMKT_MobileAPIService;
import gmkt.inc.android.common.network.GMKT_MobileAPIServiceRequestData;
import gmkt.inc.android.common.network.http.GMKT_HTTPResponseMessage;
import gmkt.inc.android.common.util.GMKT_Log;

import java.util.HashMap;

public class GMKT_SyncHttpTask {
	
	private static int XML_PARSER_TYPE_RAW_STRING = 0x07;
	
	/**
	 * Writes the user agent into a static field of GMKT_MobileAPIService, so it applies to later
	 * requests from every instance until another constructor call replaces it.
	 */
	public GMKT_SyncHttpTask(String userAgent) {
		GMKT_MobileAPIService.sUserAgentForAPI = userAgent;
	}
	
	public GMKT_HTTPResponseMessage requestServerDataReturnString(String strUrlAddress, String strMethodName, HashMap<String, String> hmActionParam){
		
		GMKT_MobileAPIServiceRequestData requestData = new GMKT_MobileAPIServiceRequestData();
		requestData.setTargetURL(strUrlAddress);
		requestData.setMethodName(strMethodName);
		requestData.setParams(hmActionParam);
		requestData.setXmlParserType(XML_PARSER_TYPE_RAW_STRING);
		
		return doSyncRequest(requestData);
	}
	
	
	
	
	private GMKT_HTTPResponseMessage doSyncRequest(GMKT_MobileAPIServiceRequestData requestData){
		
		String strURL = requestData.getTargetURL();
		String strMethodName = requestData.getMethodName();
		HashMap<String, String> hmActionParam = requestData.getParams();
		GMKT_HTTPResponseMessage responseMessage = null ;
		
		try {
			// Only the raw-string type is handled; any other type leaves responseMessage null.
			if (requestData.getXmlParserType() == XML_PARSER_TYPE_RAW_STRING) {
				responseMessage = requestWithStringXML(strURL, strMethodName, hmActionParam);
			}
		} catch (Exception e) {
			GMKT_Log.exceptionStackTrace(e);
		}
		
		return responseMessage;
	}
	
	private GMKT_HTTPResponseMessage requestWithStringXML(String strURL, String strMethodName, HashMap<String, String> hmActionParam) throws Exception{
		return GMKT_MobileAPIService.requestReturnStringXML(strURL, strMethodName, hmActionParam);
	}
	
}

/*
 * Bundles the inputs of one web service call: the service URL, the method name and the parameter
 * map that GMKT_MobileAPIService.requestReturnStringXML takes, plus an integer parser type that
 * this class only stores. It has plain setters and getters with no checks.
 */
package gmkt.inc.android.common.network;

import java.util.HashMap;

/**
 * One web service request: the service URL, its method and the method's parameters.
 */
public class GMKT_MobileAPIServiceRequestData {

	private String targetURL;
	private String methodName;
	/**
	 * The same map object is stored and returned; it is not copied, so later changes to the
	 * caller's map show here.
	 */
	private HashMap<String, String> params;
	private int xmlParserType;

	public String getTargetURL() {
		return targetURL;
	}

	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public void setParams(HashMap<String, String> params) {
		this.params = params;
	}

	public int getXmlParserType() {
		return xmlParserType;
	}

	public void setXmlParserType(int xmlParserType) {
		this.xmlParserType = xmlParserType;
	}
}

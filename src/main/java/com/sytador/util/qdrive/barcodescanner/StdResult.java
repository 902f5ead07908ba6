package com.sytador.util.qdrive.barcodescanner;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the scan checks: a negative ResultCode is a failure, ResultMsg says why.
 */
@Root(name = "StdResult", strict = false)
public class StdResult {

	@Element(name = "ResultCode", required = false)
	private int resultCode;

	@Element(name = "ResultMsg", required = false)
	private String resultMsg;

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}
}

package com.sytador.util.qdrive.quick;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the quick service's updates (SetQxQuickDriverAssignByStdDriver): a negative ResultCode
 * is a failure, ResultMsg says why.
 */
@Root(name = "QuickStdResult", strict = false)
public class QuickStdResult {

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

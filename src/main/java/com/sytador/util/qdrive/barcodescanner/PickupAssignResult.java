package com.sytador.util.qdrive.barcodescanner;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a pickup list call, one QSignPickupList per pickup.
 */
@Root(name = "PickupAssignResult", strict = false)
public class PickupAssignResult {

	@Element(name = "ResultCode", required = false)
	private int resultCode;

	@ElementList(name = "ResultObject", required = false)
	private List<QSignPickupList> resultObject = new ArrayList<QSignPickupList>();

	public int getResultCode() {
		return resultCode;
	}

	public List<QSignPickupList> getResultObject() {
		return resultObject;
	}

	@Root(name = "QSignPickupList", strict = false)
	public static class QSignPickupList {
	}
}

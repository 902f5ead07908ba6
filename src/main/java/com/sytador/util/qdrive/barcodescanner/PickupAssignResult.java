package com.sytador.util.qdrive.barcodescanner;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the pickup list call by zipcode range (GetPickupListByZipcode).
 */
@Root(name = "PickupAssignResult", strict = false)
public class PickupAssignResult {

	@ElementList(name = "ResultObject", required = false)
	private List<QSignPickupList> resultObject = new ArrayList<QSignPickupList>();

	public List<QSignPickupList> getResultObject() {
		return resultObject;
	}

	/**
	 * One pickup order of the list; the app only counts them.
	 */
	@Root(name = "QSignPickupList", strict = false)
	public static class QSignPickupList {
	}
}

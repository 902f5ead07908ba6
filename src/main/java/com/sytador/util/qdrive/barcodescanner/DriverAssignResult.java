/*
 * Maps the delivery list XML answer, using the Simple XML framework, into a result code, a message
 * and a list of delivery orders. The roots are non-strict and the elements optional, so unknown or
 * absent elements parse without error: ints are left at 0 and strings at null. The change-driver
 * check in CaptureActivity reads the code and the first order's contract, invoice, sender and
 * route.
 */
package com.sytador.util.qdrive.barcodescanner;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the delivery list calls (GetDeliveryList_Quick) and of the change-driver check.
 */
@Root(name = "DriverAssignResult", strict = false)
public class DriverAssignResult {

	/**
	 * An absent ResultCode stays 0, which the shown callers, testing for >= 0, treat as success.
	 */
	@Element(name = "ResultCode", required = false)
	private int resultCode;

	@Element(name = "ResultMsg", required = false)
	private String resultMsg;

	@ElementList(name = "ResultObject", required = false)
	private List<QSignDeliveryList> resultObject = new ArrayList<QSignDeliveryList>();

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public List<QSignDeliveryList> getResultObject() {
		return resultObject;
	}

	public void setResultObject(ArrayList<QSignDeliveryList> resultObject) {
		this.resultObject = resultObject;
	}

	@Root(name = "QSignDeliveryList", strict = false)
	@Default(required = false)
	public static class QSignDeliveryList {
		private String contrNo;
		private String invoiceNo;
		private String partnerRefNo;
		private String rcvName;
		private String senderName;
		private String telNo;
		private String hpNo;
		private String zipCode;
		private String address;
		private String route;
		private String stat;
		private String qty;
		private String partnerRefNoFailAssign;
		private String reasonFailAssign;

		public String getContrNo() { return contrNo; }
		public String getInvoiceNo() { return invoiceNo; }
		public String getPartnerRefNo() { return partnerRefNo; }
		public String getRcvName() { return rcvName; }
		public String getSenderName() { return senderName; }
		public String getTelNo() { return telNo; }
		public String getHpNo() { return hpNo; }
		public String getZipCode() { return zipCode; }
		public String getAddress() { return address; }
		public String getRoute() { return route; }
		public String getStat() { return stat; }
		public String getQty() { return qty; }
		public String getPartnerRefNoFailAssign() { return partnerRefNoFailAssign; }
		/**
		 * The two FailAssign fields also have setters, so they can be filled in after parsing.
		 */
		public void setPartnerRefNoFailAssign(String value) { partnerRefNoFailAssign = value; }
		public String getReasonFailAssign() { return reasonFailAssign; }
		public void setReasonFailAssign(String value) { reasonFailAssign = value; }
	}
}

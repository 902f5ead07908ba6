/*
 * Maps the pickup list XML answer, using the Simple XML framework, into a result code, a message
 * and a list of pickup orders. The roots are non-strict, so elements that the classes lack are
 * skipped. Every element is optional, so absent ones leave ints at 0 and strings at null. Every
 * order field is kept as text, including quantities, dates and distances, so callers parse them as
 * they need.
 */
package com.sytador.util.qdrive.barcodescanner;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the pickup list calls (GetPickupList_Quick, getQuickTakePickupListWithConditionV2).
 */
@Root(name = "QuickAssignResult", strict = false)
public class QuickAssignResult {

	/**
	 * An absent ResultCode reads as 0, not as a failure code.
	 */
	@Element(name = "ResultCode", required = false)
	private int resultCode;

	@Element(name = "ResultMsg", required = false)
	private String resultMsg;

	/**
	 * Initialised empty, so an absent list element gives an empty list rather than null.
	 */
	@ElementList(name = "ResultObject", required = false)
	private List<QuickPickupList> resultObject = new ArrayList<QuickPickupList>();

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public List<QuickPickupList> getResultObject() {
		return resultObject;
	}

	@Root(name = "QuickPickupList", strict = false)
	@Default(required = false)
	public static class QuickPickupList {
		private String contrNo;
		private String invoiceNo;
		private String partnerRefNo;
		private String partnerID;
		private String custNo;
		private String reqName;
		private String telNo;
		private String hpNo;
		private String zipCode;
		private String address;
		private String delMemo;
		private String driverMemo;
		private String failReason;
		private String route;
		private String stat;
		private String pickupHopeDay;
		/**
		 * The quantity comes as text; a caller that needs a count must parse it and handle null or
		 * non-numeric values.
		 */
		private String qty;
		private String secretNoType;
		private String secretNo;
		private String delRecvNm;
		private String delAddress;
		private String delFrontAddress;
		private String delBackAddress;
		private String delZipcode;
		private String delHpNo;
		private String delTelNo;
		/**
		 * Date and time arrive as separate strings, in whatever format the server sends, and are
		 * not parsed here.
		 */
		private String desiredShippingDt;
		private String desiredShippingTime;
		private String delRecvMemo;
		private String delExpectedDt;
		/**
		 * Both distances are strings as well; null or empty values need handling before any
		 * numeric comparison.
		 */
		private String delDistance;
		private String pickupDistance;

		public String getContrNo() { return contrNo; }
		public String getInvoiceNo() { return invoiceNo; }
		public String getPartnerRefNo() { return partnerRefNo; }
		public String getPartnerID() { return partnerID; }
		public String getCustNo() { return custNo; }
		public String getReqName() { return reqName; }
		public String getTelNo() { return telNo; }
		public String getHpNo() { return hpNo; }
		public String getZipCode() { return zipCode; }
		public String getAddress() { return address; }
		public String getDelMemo() { return delMemo; }
		public String getDriverMemo() { return driverMemo; }
		public String getFailReason() { return failReason; }
		public String getRoute() { return route; }
		public String getStat() { return stat; }
		public String getPickupHopeDay() { return pickupHopeDay; }
		public String getQty() { return qty; }
		public String getSecretNoType() { return secretNoType; }
		public String getSecretNo() { return secretNo; }
		public String getDelRecvNm() { return delRecvNm; }
		public String getDelAddress() { return delAddress; }
		public String getDelFrontAddress() { return delFrontAddress; }
		public String getDelBackAddress() { return delBackAddress; }
		public String getDelZipcode() { return delZipcode; }
		public String getDelHpNo() { return delHpNo; }
		public String getDelTelNo() { return delTelNo; }
		public String getDesiredShippingDt() { return desiredShippingDt; }
		public String getDesiredShippingTime() { return desiredShippingTime; }
		public String getDelRecvMemo() { return delRecvMemo; }
		public String getDelExpectedDt() { return delExpectedDt; }
		public String getDelDistance() { return delDistance; }
		public String getPickupDistance() { return pickupDistance; }
	}
}

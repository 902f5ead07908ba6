/*
 * Maps the DPC3 out check's XML answer into a result code, a message and one order object.
 * CaptureActivity marks the scanned number by the code and hands the whole answer to the spinner
 * dialog.
 */
package com.sytador.util.qdrive.barcodescanner;

import org.simpleframework.xml.Default;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the DPC3 out check (StdDPC3OutScanValidCheck): the scanned order and its desired slot.
 */
@Root(name = "QuickDPC3OutResult", strict = false)
public class QuickDPC3OutResult {

	@Element(name = "ResultCode", required = false)
	private int resultCode;

	@Element(name = "ResultMsg", required = false)
	private String resultMsg;

	/**
	 * A single element, not a list: when absent it stays null, so readers must check it before
	 * reading its fields.
	 */
	@Element(name = "ResultObject", required = false)
	private ResultObject resultObject;

	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public ResultObject getResultObject() {
		return resultObject;
	}

	@Default(required = false)
	public static class ResultObject {
		private String partnerRefNo;
		private String delRecvNm;
		/**
		 * The only field with a default, so an absent amount reads as "" rather than null.
		 */
		private String parcelAmount = "";
		private String delZipcode;
		private String delBackAddress;
		private String delFrontAddress;
		private String desiredShippingDt;
		private String desiredShippingTime;

		public String getPartnerRefNo() { return partnerRefNo; }
		public String getDelRecvNm() { return delRecvNm; }
		public String getParcelAmount() { return parcelAmount; }
		public String getDelZipcode() { return delZipcode; }
		public String getDelBackAddress() { return delBackAddress; }
		public String getDelFrontAddress() { return delFrontAddress; }
		public String getDesiredShippingDt() { return desiredShippingDt; }
		public String getDesiredShippingTime() { return desiredShippingTime; }
	}
}

/*
 * Holds a sender and a receiver name in static, process-wide fields.
 */
package com.sytador.util.qdrive.barcodescanner;

public class DeliveryInfo {
	public static  String senderName;
	public static  String receiverName;	
}

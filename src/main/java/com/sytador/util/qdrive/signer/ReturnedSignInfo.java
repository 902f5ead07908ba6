/*
 * Holds a sender name and a receiver name as package-private fields.
 */
package com.sytador.util.qdrive.signer;

class ReturnedSignInfo {
	String senderName;
	String receiverName;
}

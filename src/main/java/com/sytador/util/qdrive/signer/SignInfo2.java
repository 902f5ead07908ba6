package com.sytador.util.qdrive.signer;

/**
 * Holds a sender name and a receiver name, with no behaviour of its own.
 */
class SignInfo2 {
	String senderName;
	String receiverName;
}

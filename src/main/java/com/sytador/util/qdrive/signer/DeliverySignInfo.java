/*
 * Carries receiver and sender names for a delivery signature.
 */
package com.sytador.util.qdrive.signer;

@SuppressWarnings("FieldCanBeLocal")
class DeliverySignInfo {
    String receiverName;
    String senderName;
}

/*
 * Carries receiver and sender names for a failed-delivery signature.
 */
package com.sytador.util.qdrive.signer;

@SuppressWarnings("FieldCanBeLocal")
class FailSignInfo {
    String receiverName;
    String senderName;
}

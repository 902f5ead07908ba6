/*
 * Quick-pickup listener that adds no methods, so it reacts exactly as a pickup listener does.
 */
package com.sytador.util.qdrive.signer.helper;

public interface OnQuickPickupUploadEventListener extends OnPickupUploadEventListener {
}

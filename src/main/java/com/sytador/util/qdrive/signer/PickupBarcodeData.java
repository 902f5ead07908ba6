package com.sytador.util.qdrive.signer;

/**
 * A pickup number and its state (the signing type) on a pickup screen.
 */
public class PickupBarcodeData extends BarcodeData {
}

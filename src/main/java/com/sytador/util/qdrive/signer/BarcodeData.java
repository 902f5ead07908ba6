package com.sytador.util.qdrive.signer;

/**
 * A delivery number and its state (the signing type, or the scan result) on a delivery screen.
 */
public class BarcodeData {

    private String barcode;
    private String state;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}

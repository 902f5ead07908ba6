/*
 * Immutable record of one number's upload result. send or the upload loop creates it, and the
 * result dialog and resultCodes read it.
 */
package com.sytador.util.qdrive.signer.helper;

/**
 * One number's upload result: the service's code (0 done, negative failed) and message.
 */
public class ResultObject {

    /**
     * Holds the uploaded number whatever its kind, including delivery invoice numbers.
     */
    private final String pickup_no;
    private final int ResultCode;
    private final String ResultMsg;

    public ResultObject(String pickup_no, int resultCode, String resultMsg) {
        this.pickup_no = pickup_no;
        ResultCode = resultCode;
        ResultMsg = resultMsg;
    }

    public String getPickup_no() {
        return pickup_no;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public String getResultMsg() {
        return ResultMsg;
    }
}

/*
 * Plain holder of a result code and message, with a getter and setter for each. The field names
 * match the ResultCode and ResultMsg keys that send reads from the service's answers.
 */
package com.sytador.util.qdrive.signer.helper;

/**
 * The service's answer to SetPickupPackingList.
 */
public class PickupPackingResult {

    private int ResultCode;
    private String ResultMsg;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int resultCode) {
        ResultCode = resultCode;
    }

    public String getResultMsg() {
        return ResultMsg;
    }

    public void setResultMsg(String resultMsg) {
        ResultMsg = resultMsg;
    }
}

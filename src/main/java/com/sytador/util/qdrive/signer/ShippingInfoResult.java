package com.sytador.util.qdrive.signer;

import java.util.List;

/**
 * The service's names of a parcel: the receiver's, then the sender's.
 */
public class ShippingInfoResult {

    private final List<String> ResultObject;

    public ShippingInfoResult(List<String> resultObject) {
        ResultObject = resultObject;
    }

    public List<String> getResultObject() {
        return ResultObject;
    }
}

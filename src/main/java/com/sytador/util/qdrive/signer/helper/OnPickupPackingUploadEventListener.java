/*
 * Callback with a single method that receives a list of integer result codes.
 */
package com.sytador.util.qdrive.signer.helper;

import java.util.ArrayList;

public interface OnPickupPackingUploadEventListener {
    void onPostResult(ArrayList<Integer> resultList);
}

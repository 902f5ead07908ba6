/*
 * Delivery upload callback; ManualServerUploadHelper calls onPostResult with one code per number.
 */
package com.sytador.util.qdrive.signer.helper;

import java.util.ArrayList;

public interface OnServerUploadEventListener {
    void onPostResult(ArrayList<Integer> resultList);

    void onPostFailList(ArrayList<Integer> resultList);
}

/*
 * Receives the results of ManualShippingInfoHelper on the UI thread: all names, or those found
 * before a failure.
 */
package com.sytador.util.qdrive.signer;

import java.util.ArrayList;

public interface OnShippingInfoEventListener {
    void onPostResult(ArrayList<ShippingInfoResult> resultList);

    void onPostFailList(ArrayList<ShippingInfoResult> resultList);
}

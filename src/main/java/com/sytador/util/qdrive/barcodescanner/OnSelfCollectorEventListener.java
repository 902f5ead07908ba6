/*
 * Receives lists of integer result codes from the self-collection upload.
 */
package com.sytador.util.qdrive.barcodescanner;

import java.util.ArrayList;

public interface OnSelfCollectorEventListener {
    void onPostResult(ArrayList<Integer> resultList);

    void onPostFailList(ArrayList<Integer> resultList);
}

/*
 * Callback contract for an upload's outcome: a result list and an error-code list.
 */
package com.sytador.util.qdrive.gps;

import java.util.ArrayList;

public interface OnLocationManagerListenerUploadEventListener {

    void onPostResult(ArrayList<Integer> result);
    void onPostFailList(ArrayList<Integer> errorCode);
}

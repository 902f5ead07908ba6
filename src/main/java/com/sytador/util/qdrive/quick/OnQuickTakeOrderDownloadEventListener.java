/*
 * Declares two callbacks that each receive a list of strings, one for results and one for
 * failures.
 */
package com.sytador.util.qdrive.quick;

import java.util.ArrayList;

public interface OnQuickTakeOrderDownloadEventListener {

    void onPostResult(ArrayList<String> arr);

    void onPostFailList(ArrayList<String> arr);

}

/*
 * Declares two callbacks that each receive a list of integers, one for results and one for
 * failures.
 */
package com.sytador.util.qdrive.quick;

import java.util.ArrayList;

public interface OnQuickPickupOrderDownloadEventListener {

    void onPostResult(ArrayList<Integer> arr);

    void onPostFailList(ArrayList<Integer> arr);

}

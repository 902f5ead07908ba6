/*
 * Callback contract for an upload's outcome: a result list and an error-code list.
 */
package com.sytador.util.qdrive.gps;

import java.util.ArrayList;

public interface OnQuickAppUserInfoUploadEventListener {
	public void onPostResult(ArrayList<Integer> result);
	public void onPostFailList(ArrayList<Integer> errorCode);
}

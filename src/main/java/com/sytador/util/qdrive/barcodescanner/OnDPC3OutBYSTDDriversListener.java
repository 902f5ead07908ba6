package com.sytador.util.qdrive.barcodescanner;

/**
 * Receives the result of the DPC3 out check of a scanned number.
 */
public interface OnDPC3OutBYSTDDriversListener {
	void onPostCheckResult(QuickDPC3OutResult result);
}

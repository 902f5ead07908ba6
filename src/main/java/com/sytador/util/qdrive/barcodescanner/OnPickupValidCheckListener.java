package com.sytador.util.qdrive.barcodescanner;

/**
 * Receives the result of a pickup number check.
 */
public interface OnPickupValidCheckListener {
	void onPostCheckResult(StdResult result);
}

package com.sytador.util.qdrive.barcodescanner;

import com.sytador.util.qdrive.quick.QuickStdResult;

/**
 * Receives the answer to the expected time sent for a DPC3 out order.
 */
public interface OnDoneDPC3OutBYSTDDriversListener {
	void onPostCheckResult(QuickStdResult result);
}

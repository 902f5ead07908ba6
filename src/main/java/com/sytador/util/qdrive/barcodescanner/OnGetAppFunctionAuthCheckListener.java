package com.sytador.util.qdrive.barcodescanner;

/**
 * Receives whether the driver may use an app function.
 */
public interface OnGetAppFunctionAuthCheckListener {
	void onAuthCheckResult(StdResult result);
}

/*
 * Lets a dialog close its screen: a button press and a cancel, such as back, both finish the
 * activity passed in.
 */
package com.sytador.util.qdrive.barcodescanner;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Closes the screen when its dialog is answered or cancelled.
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	private final Activity activityToFinish;

	public FinishListener(Activity activityToFinish) {
		this.activityToFinish = activityToFinish;
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		activityToFinish.finish();
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		activityToFinish.finish();
	}
}

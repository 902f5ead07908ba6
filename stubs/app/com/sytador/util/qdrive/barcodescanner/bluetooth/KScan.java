package com.sytador.util.qdrive.barcodescanner.bluetooth;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the KDC bluetooth barcode and card scanner (a device, not here). It takes setting
 * commands while awake, between WakeupCommand and FinishCommand, and keeps each command's last value as
 * the device's settings.
 */
public class KScan {

	/** The device's settings: each command received while awake, with its last value. */
	public final Map<String, String> settings = new LinkedHashMap<String, String>();

	private boolean awake;

	public void WakeupCommand() {
		awake = true;
	}

	public void SendCommandWithValue(String command, int value) {
		SendCommandFixData(command, String.valueOf(value));
	}

	public void SendCommandFixData(String command, String data) {
		if (awake) {
			settings.put(command, data);
		}
	}

	public void FinishCommand() {
		awake = false;
	}
}

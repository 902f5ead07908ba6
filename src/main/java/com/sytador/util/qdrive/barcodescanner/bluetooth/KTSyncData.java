package com.sytador.util.qdrive.barcodescanner.bluetooth;

/**
 * The KDC bluetooth scanner's settings, as its settings screens show and change them, and the scanner
 * they are sent to. List settings are indexes into their screen's entry arrays.
 */
public final class KTSyncData {

	public static KScan mKScan = new KScan();

	public static boolean bIsKDC300;

	// DataProcess
	public static int WedgeStore, BarcodeFormat, Terminator, AIM_ID, StartPosition, NoOfChars, Action;
	public static String Prefix = "", Suffix = "";

	// MSRSetting
	public static int MSRFormat, TrackTerminator;

	// ScanOption
	public static int Timeout, Security, Minlength = 2, RereadDelay, Options, OptionsBackup;

	/** Bits: 2 duplicate check, 0x10/0x20/0x40 tracks 1 to 3, 0x80 encryption, 0x100 beep on error, 0x1000 trigger. */
	public static int KDCSettings, KDCSettingsBackup;

	private KTSyncData() {
	}
}

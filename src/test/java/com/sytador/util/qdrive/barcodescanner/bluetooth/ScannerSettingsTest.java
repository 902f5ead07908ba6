/*
 * Each test seeds the static KTSyncData fields its screen starts from, builds the screen, changes
 * some preferences, closes it, and compares KTSyncData.mKScan.settings (a map from command name to
 * value) with exactly the commands expected. KTSyncData is static and shared by every test, so
 * setUp empties the map first.
 */
package com.sytador.util.qdrive.barcodescanner.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/**
 * Each KDC settings screen, opened by intent, sends the scanner the commands for what was changed when
 * it closes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerSettingsTest {

    @Before
    public void setUp() {
        // Without this, a command recorded by an earlier test would stay in the static map and
        // break the exact-map comparisons.
        KTSyncData.mKScan.settings.clear();
    }

    private static void close(ActivityController<? extends Activity> screen) {
        // Runs anything posted to the main looper before the screen goes through pause, stop and
        // destroy.
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop().destroy();
    }

    @Test
    public void dataProcessSendsTheChangedTerminatorAndPrefix() {
        KTSyncData.Terminator = 0;
        KTSyncData.Prefix = "";
        ActivityController<DataProcess> controller = Robolectric.buildActivity(DataProcess.class).setup();
        DataProcess screen = controller.get();
        screen.terminatorPref.setValue("3");
        screen.prefixPref.setText("AB");
        close(controller);

        assertEquals(Map.of("GTS", "3", "GESP", "AB"), KTSyncData.mKScan.settings);
    }

    @Test
    public void msrSettingSendsTheFormatEncryptionAndTrackMask() {
        KTSyncData.KDCSettings = 0;
        KTSyncData.MSRFormat = 0;
        ActivityController<MSRSetting> controller = Robolectric.buildActivity(MSRSetting.class).setup();
        MSRSetting screen = controller.get();
        screen.msrformatPref.setValue("1");
        screen.encryptPref.setChecked(true);
        screen.track1Pref.setChecked(true);
        screen.track3Pref.setChecked(true);
        close(controller);

        // With tracks 1 and 3 checked and KDCSettings starting at zero, the expected track mask is
        // 5.
        assertEquals(Map.of("GnMDS", "1", "GnMES", "1", "GnMTS", "5"), KTSyncData.mKScan.settings);
    }

    @Test
    public void scanOptionSendsTheChangesAndRefusesAMinimumLengthOutOfRange() {
        KTSyncData.Options = 0;
        KTSyncData.Timeout = 0;
        KTSyncData.Minlength = 4;
        ActivityController<ScanOption> controller = Robolectric.buildActivity(ScanOption.class).setup();
        ScanOption screen = controller.get();
        screen.anglePref.setChecked(true);
        screen.readingtimeoutPref.setValue("5");
        // 40 is refused: Minlength keeps its 4 and no command for it appears in the map, while the
        // timeout value 5 goes out as 5000.
        screen.minlenPref.setText("40");
        close(controller);

        assertEquals(4, KTSyncData.Minlength);
        assertEquals(Map.of("O", String.valueOf(0x4000), "T", "5000"), KTSyncData.mKScan.settings);
    }
}

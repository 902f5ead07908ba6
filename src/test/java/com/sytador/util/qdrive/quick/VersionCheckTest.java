/*
 * Checks the update notice that sign-in gives when the market lists a version different from the
 * installed 1.0. setUp empties the device and registers a Google services row for the phone's
 * android id. The helper publishes a version, opens LoginActivity, joins its VersionCheckThread,
 * runs the main looper and returns the latest toast. A newer numeric version gives a toast; the
 * same version or one that isn't a plain number gives none.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.gc.android.market.api.MarketSession;
import com.sytador.util.qdrive.thread.VersionCheckThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        // The phone's Google services hold its android id.
        RoboCursor gservices = new RoboCursor();
        gservices.setColumnNames(Arrays.asList("key", "value"));
        gservices.setResults(new Object[][] { { "android_id", "255" } });
        shadowOf(TestSupport.context().getContentResolver()).setCursor(Uri.parse("content://com.google.android.gsf.gservices"), gservices);
    }

    /**
     * Sign-in starts with the market offering this version; gives what the driver is told, or null.
     */
    private static String signInScreenWithMarketAt(String version) throws Exception {
        // Clearing toasts first makes null mean this sign-in showed nothing, even when one test
        // calls the helper twice.
        ShadowToast.reset();
        MarketSession.publish("com.sytador.util.qdrive.quick", "QX Quick", "Sytador", version, 2);
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The check runs on its own thread; each thread of that class is joined for up to 60 s.
        // Only then is the main looper idled, so the toast it posted is shown.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof VersionCheckThread) {
                thread.join(60000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aNewerVersionOnTheMarketIsShown() throws Exception {
        assertEquals("A new version (1.1) is available. This phone has 1.0.", signInScreenWithMarketAt("1.1"));
    }

    @Test
    public void theSameVersionOrOneThatIsNoNumberIsNotShown() throws Exception {
        assertNull(signInScreenWithMarketAt("1.0"));
        assertNull(signInScreenWithMarketAt("1.0.1"));
    }
}

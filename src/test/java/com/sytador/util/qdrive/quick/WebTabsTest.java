package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    private static void assertLoadsItsPage(Class<? extends Activity> screen, String page) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();

        assertEquals("file:///android_asset/www/" + page,
                shadowOf(MainActivityTest.findWebView(activity.getWindow().getDecorView())).getLastLoadedUrl());
        try (InputStream in = activity.getAssets().open("www/" + page)) {
            assertTrue(in.read() > 0);
        }
    }

    @Test
    public void theStatisticTabLoadsItsPage() throws Exception {
        assertLoadsItsPage(StatisticActivity.class, "Statistic/statistic.html");
    }

    @Test
    public void theSettingsTabLoadsItsPage() throws Exception {
        assertLoadsItsPage(SettingActivity.class, "Settings/settings.html");
    }
}

/*
 * Checks the screens that host web pages. Each activity is built, a PageBridge reports which asset
 * URL it loaded, and the asset is opened to prove it ships with the app. The change-driver
 * screen's intent extras are then read back through the page's AppPreferences plugin calls. The
 * home scan button is checked to start the scan screen.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.apache.cordova.CordovaActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.List;

/**
 * The screens that show web pages: each loads its page from the app's assets, and the pages reach
 * what the native side stored.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
    }

    private static void assertLoads(Class<? extends CordovaActivity> screen, String page) throws Exception {
        CordovaActivity activity = Robolectric.buildActivity(screen).setup().get();
        // The loaded URL must point into www under the app's assets, not at a remote page.
        assertEquals("file:///android_asset/www/" + page, new PageBridge(activity).loadedUrl());
        try (InputStream in = activity.getAssets().open("www/" + page)) {
            // open throws if the asset is missing, and a first byte of '<' shows the file starts
            // like markup.
            assertEquals('<', in.read());
        }
    }

    @Test
    public void eachScreenLoadsItsPageFromTheAssets() throws Exception {
        assertLoads(SettingActivity.class, "Settings/settings.html");
        assertLoads(StatisticActivity.class, "Statistic/statistic.html");
        assertLoads(ScanActivity.class, "Scan/scanTypes.html");
        // Opening and closing is enough to prove the bridge script ships with the assets.
        TestSupport.context().getAssets().open("www/cordova.js").close();
    }

    @Test
    public void changeDriverStoresTheOrderForItsPage() throws Exception {
        Intent order = new Intent(TestSupport.context(), ChangeDriverActivity.class)
                .putExtra("contr_no", "C100").putExtra("tracking_no", "T200")
                .putExtra("requestor", "Kim").putExtra("route", "R7");
        ChangeDriverActivity activity = Robolectric.buildActivity(ChangeDriverActivity.class, order).setup().get();
        PageBridge page = new PageBridge(activity);
        assertEquals("file:///android_asset/www/List/ChangePickupDriver.html", page.loadedUrl());
        activity.getAssets().open("www/List/ChangePickupDriver.html").close();

        for (String key : new String[] { "contr_no", "tracking_no", "requestor", "route" }) {
            // Each exec asks the plugin for one stored key, as the page itself would.
            page.exec("AppPreferences", "get", "[\"" + key + "\"]");
        }
        // Replies come back in call order with callback numbers 1 to 4, each ending in the value
        // of the matching intent extra, so the screen stored all four for its page.
        assertEquals(List.of("S01 AppPreferences1 sC100", "S01 AppPreferences2 sT200", "S01 AppPreferences3 sKim",
                "S01 AppPreferences4 sR7"), page.messages());
    }

    @Test
    public void homeScanButtonOpensTheScanTypes() {
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();

        home.findViewById(R.id.home_scan_btn).performClick();

        // The button starts ScanActivity directly, checked through the next started intent.
        assertEquals(ScanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Robolectric tests of MainActivity's tab screen for a signed-in driver. The start helper builds
 * the activity from an intent whose optional callstack extra picks the first tab. Other tests read
 * each tab's spec intent and drive the keyboard-layout listener through layout passes. The last
 * test rebuilds parts of the platform's tab handling that Robolectric leaves out: it places the
 * indicators in the tab bar and invokes the private setTabButtonClickEvent by reflection. It then
 * checks that touching the already selected Settings tab reloads that tab's page.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        TestSupport.signIn("D001", "OF01", "Y");
    }

    private static MainActivity start(String callstack) {
        Intent intent = new Intent(TestSupport.context(), MainActivity.class);
        // Without a callstack the extra is left off entirely, and the Home tab at index 0 is
        // selected.
        if (callstack != null) {
            intent.putExtra("callstack", callstack);
        }
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void fiveTabsInOrderEachOpeningItsScreen() {
        TabHost tabHost = start(null).getTabHost();

        String[] titles = { "Home", "Take", "List", "Statistic", "Settings" };
        Class<?>[] screens = { MyHomeActivity.class, TakeListActivity.class, ListActivity2.class, StatisticActivity.class, SettingActivity.class };
        for (int i = 0; i < titles.length; i++) {
            tabHost.setCurrentTab(i);
            assertEquals(titles[i], tabHost.getCurrentTabTag());
            // Each tab's content is an intent naming the screen's activity; the TabSpec shadow
            // exposes that intent.
            assertEquals(screens[i].getName(), shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent().getComponent().getClassName());
        }
    }

    @Test
    public void theCallstackExtraPicksTheTakeOrTheListTab() {
        // from_main_take selects Take at index 1; from_gcm_push selects List at index 2.
        assertEquals(1, start("from_main_take").getTabHost().getCurrentTab());
        assertEquals(2, start("from_gcm_push").getTabHost().getCurrentTab());
        assertEquals(0, start(null).getTabHost().getCurrentTab());
    }

    @Test
    public void theTabBarHidesWhileTheSoftKeyboardShows() {
        MainActivity main = start(null);
        View frame = main.findViewById(R.id.keybord_event_layout);

        // The first layout at full height sets the reference height. The second, 300 pixels
        // shorter, is taken as the soft keyboard showing.
        frame.layout(0, 0, 480, 800);
        frame.layout(0, 0, 480, 500);
        assertEquals(View.GONE, main.getTabWidget().getVisibility());

        frame.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, main.getTabWidget().getVisibility());
    }

    @Test
    public void touchingTheSelectedSettingsTabReloadsItsPage() throws Exception {
        MainActivity main = start(null);
        TabHost tabHost = main.getTabHost();
        tabHost.setCurrentTab(4);
        // The platform's part: the tab's activity runs as the group's current activity.
        Intent content = shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getContentAsIntent();
        // Builds the tab's activity by hand from that intent, since Robolectric's TabHost does not
        // start it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, content).setup().get();
        PageBridge.finishLoading(settings);
        shadowOf(main).setCurrentActivity(settings);
        WebView page = findWebView(settings.getWindow().getDecorView());
        // Loading about:blank first means the asserted URL can only come from a fresh reload.
        page.loadUrl("about:blank");

        // The platform's part that Robolectric's TabHost skips: the tab bar holds the indicators, and
        // the screen's tab buttons get their touch handler.
        for (String title : new String[] { "Home", "Take", "List", "Statistic", "Settings" }) {
            View indicator = shadowOf(shadowOf(tabHost).getSpecByTag(title)).getIndicatorAsView();
            tabHost.removeView(indicator);
            // Once the indicators are in the TabWidget, getChildTabViewAt(4) returns the Settings
            // indicator.
            tabHost.getTabWidget().addView(indicator);
        }
        Method setTabButtonClickEvent = MainActivity.class.getDeclaredMethod("setTabButtonClickEvent", TabHost.class);
        setTabButtonClickEvent.setAccessible(true);
        setTabButtonClickEvent.invoke(main, tabHost);
        View tab = tabHost.getTabWidget().getChildTabViewAt(4);
        // A down then an up touch on the tab that is already current.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0));
        tab.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));

        assertEquals("file:///android_asset/www/Settings/settings.html", shadowOf(page).getLastLoadedUrl());
        // The reload leaves the selection on Settings.
        assertEquals(4, tabHost.getCurrentTab());
        // Finishes the reload too, so its load timeout cannot fire in a later test.
        PageBridge.finishLoading(settings);
    }

    /**
     * Depth-first search of the view tree; returns the first WebView met, or null when the tree
     * holds none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}

/*
 * Robolectric tests of the popup activities that are launched by intent. DroidGapMainActivity
 * passes its urlForWebUI extra on to a DroidGapActivity started for a result. DroidGapTestActivity
 * waits one second on the main looper, then opens LoginActivity or MainActivity depending on the
 * stored sign-in state.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sytador.util.qdrive.popup.DroidGapActivity;
import com.sytador.util.qdrive.popup.DroidGapMainActivity;
import com.sytador.util.qdrive.popup.DroidGapTestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The popup activities that are started by intent.
 */
@RunWith(RobolectricTestRunner.class)
public class PopupActivitiesTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
    }

    @Test
    public void droidGapMainOpensThePopupOnItsUrl() {
        Intent start = new Intent(TestSupport.context(), DroidGapMainActivity.class)
                .putExtra("urlForWebUI", "file:///android_asset/www/Statistic/statistic.html");
        DroidGapMainActivity main = Robolectric.buildActivity(DroidGapMainActivity.class, start).setup().get();

        // The popup must come from a start for result, so the for-result list is read.
        Intent popup = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(DroidGapActivity.class.getName(), popup.getComponent().getClassName());
        assertEquals("file:///android_asset/www/Statistic/statistic.html", popup.getStringExtra("urlForWebUI"));
        // Started in a new task, the popup's result would come back cancelled at once.
        assertEquals(0, popup.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void droidGapTestOpensSignInOrTheMainScreenAfterOneSecond() {
        DroidGapTestActivity signedOut = Robolectric.buildActivity(DroidGapTestActivity.class).setup().get();
        // Advances the main looper's clock by 1000 ms so the delayed start runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(LoginActivity.class.getName(), shadowOf(signedOut).getNextStartedActivity().getComponent().getClassName());
        assertTrue(signedOut.isFinishing());

        // With a signed-in state stored, a second instance goes to MainActivity instead.
        TestSupport.signIn("D0001", "OF1", "Y");
        DroidGapTestActivity signedIn = Robolectric.buildActivity(DroidGapTestActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(MainActivity.class.getName(), shadowOf(signedIn).getNextStartedActivity().getComponent().getClassName());
    }
}

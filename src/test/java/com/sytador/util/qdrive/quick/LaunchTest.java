/*
 * Checks IntroActivity's two ways forward, which depend on whether the messenger package
 * net.sytador.qpost is installed and launchable. With the package present, the splash opens
 * LoginActivity after about a second and finishes. Without it, a dialog explains the need, and its
 * positive button opens that package's store page and finishes.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
    }

    @Test
    public void withQTalkTheSplashOpensSignInAfterOneSecond() {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.setPackage("net.sytador.qpost");
        PackageInfo qtalk = new PackageInfo();
        qtalk.packageName = "net.sytador.qpost";
        // Besides installing the package, a launcher activity is registered for it, so a launcher
        // intent limited to the package resolves.
        shadowOf(TestSupport.context().getPackageManager()).installPackage(qtalk);
        shadowOf(TestSupport.context().getPackageManager()).addResolveInfoForIntent(launcher, new android.content.pm.ResolveInfo() {{
            activityInfo = new android.content.pm.ActivityInfo();
            activityInfo.packageName = "net.sytador.qpost";
            activityInfo.name = "net.sytador.qpost.Main";
        }});

        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // The two checks pin the delay: nothing has started after 900 ms, and LoginActivity has
        // started by 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(intro).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(LoginActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void withoutQTalkTheDialogSendsTheUserToTheStore() {
        // No package is installed here, so the dialog is already showing once setup returns.
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("To use QX Quick, QTalk messenger app should be installed on your phone.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the click's work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent market = shadowOf(intro).getNextStartedActivity();
        // The store page is addressed by the same package id.
        assertEquals("market://details?id=net.sytador.qpost", market.getDataString());
        assertTrue(intro.isFinishing());
    }
}

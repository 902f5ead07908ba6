/*
 * Robolectric tests of the push path. A GCM receive broadcast is sent to the application, and its
 * receiver starts GCMIntentService. The push helper then runs that service until it stops itself
 * and returns the activity the push opened. Tests check INTEGRATION_LIST rows, the notification,
 * badge and vibration, the alert activity's buttons, and the confirmations recorded by StubServer.
 * The top of the task list is faked through topActivity, since a notification's target depends on
 * that and on the sign-in state. setUp puts MainActivity on top.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.sytador.util.qdrive.signer.SignTestSupport;
import com.sytador.util.qdrive.util.DatabaseHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The Robolectric application, used as context and for its shadow's lists of started
     * activities, services and broadcasts.
     */
    private final Application app = (Application) TestSupport.context();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        topActivity(MainActivity.class);
    }

    /** The phone's task list, with this activity on top. */
    private void topActivity(Class<?> activity) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        // The shadowed ActivityManager reports this single task as the running one.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
    }

    /**
     * The push service's broadcast, as the platform sends it; the platform then runs the service the
     * receiver started. Returns the activity the push opened, if any.
     */
    private Intent push(String actionKey, String actionValue, String title) throws Exception {
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE");
        gcm.addCategory(app.getPackageName());
        gcm.putExtra("message", "message of " + actionKey);
        gcm.putExtra("title", title);
        gcm.putExtra("action_key", actionKey);
        gcm.putExtra("action_value", actionValue);
        // Both lists are cleared so the reads below see only what this push started.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(gcm);
        // Delivers the broadcast to the receiver, which starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        runService(shadowOf(app).getNextStartedService());
        return shadowOf(app).getNextStartedActivity();
    }

    private void runService(Intent started) throws Exception {
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1. The service finishes its work
        // asynchronously, so the test waits until it calls stopSelf.
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class, started).create().startCommand(0, 1).get();
        TestSupport.waitFor(() -> shadowOf(service).isStoppedBySelf());
    }

    private List<String> invoices(String where) {
        List<String> invoices = new ArrayList<>();
        // The where text is pasted into the SQL as given; a where of "1" selects every row.
        Cursor c = DatabaseHelper.getInstance(app).get("select invoice_no from INTEGRATION_LIST where " + where + " order by invoice_no");
        while (c.moveToNext()) {
            invoices.add(c.getString(0));
        }
        c.close();
        return invoices;
    }

    @Test
    public void mainActivityAndThePushServicePostTheRegistrationId() throws Exception {
        TestSupport.signIn("D001", "OF01", "Y");
        // Building MainActivity registers with GCM and posts the registration id for D001.
        Robolectric.buildActivity(MainActivity.class).setup();
        String regId = GCMRegistrar.getRegistrationId(app);
        Map<String, String> driver = StubServer.find("drivers", "opId", "D001");
        // The stub server's driver row is polled as a map until the posted userKey appears in it.
        TestSupport.waitFor(() -> regId.equals(driver.get("userKey")));
        assertEquals("device-1", driver.get("deviceId"));

        // the registration broadcast started the push service, whose onRegistered posts the id too
        driver.remove("userKey");
        // Since userKey was removed just before, the second wait proves the service posts the id
        // again.
        runService(shadowOf(app).getNextStartedService());
        TestSupport.waitFor(() -> regId.equals(driver.get("userKey")));
    }

    @Test
    public void aQuickOrderPushDownloadsTheOrderAndItsTimeButtonConfirmsIt() throws Exception {
        TestSupport.signIn("D001", "OF01", "Y");
        Intent alertIntent = push("QN", "QR2001", "");

        // The QN push for QR2001 downloads D001's pickup QP2001 with that partner ref, in state N.
        assertEquals(List.of("QP2001"), invoices("type = 'P' and partner_ref_no = 'QR2001' and reg_id = 'D001' and punchOut_stat = 'N'"));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        // The badge broadcast carries the number of waiting orders, 1 here.
        Intent badge = shadowOf(app).getBroadcastIntents().stream().filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).findFirst().get();
        assertEquals(1, badge.getIntExtra("badge_count", 0));
        assertEquals(1000, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        assertEquals(AlertDialogActivity.class.getName(), alertIntent.getComponent().getClassName());
        AlertDialogActivity alert = Robolectric.buildActivity(AlertDialogActivity.class, alertIntent).setup().get();
        assertEquals("New Delivery order", ((TextView) alert.findViewById(R.id.alert_qsign)).getText().toString());
        // This alert offers the expected-time buttons in place of OK.
        assertEquals(View.GONE, alert.findViewById(R.id.alert_ok).getVisibility());

        // The second time button confirms with expected time 30 and marks push_driver_confirm_yn
        // as Y.
        alert.findViewById(R.id.expected_time_2).performClick();
        TestSupport.waitFor(() -> invoices("partner_ref_no = 'QR2001' and push_driver_confirm_yn = 'Y'").size() == 1);
        Map<String, String> log = StubServer.find("gcm_send_log", "action_value", "QR2001");
        assertEquals("driver_confirm", log.get("status"));
        assertEquals("30", log.get("expected_time"));

        Intent main = shadowOf(alert).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(alert.isFinishing());
        // The MainActivity intent from the alert opens on the List tab, index 2.
        assertEquals(2, Robolectric.buildActivity(MainActivity.class, main).setup().get().getTabHost().getCurrentTab());
    }

    @Test
    public void aCancelledOrderAlertConfirmsOnOkAndOpensTheMainScreen() throws Exception {
        TestSupport.signIn("D001", "OF01", "Y");
        // The alert activity is built from the intent that the QX push started.
        AlertDialogActivity alert = Robolectric.buildActivity(AlertDialogActivity.class, push("QX", "QR2002", "Order cancelled")).setup().get();

        alert.findViewById(R.id.alert_ok).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
        assertTrue(alert.isFinishing());
        // The confirmation reaches the server asynchronously after the OK click.
        TestSupport.waitFor(() -> "driver_confirm".equals(StubServer.find("gcm_send_log", "action_value", "QR2002").get("status")));
    }

    @Test
    public void theConfirmsShowTheServersAnswerAndHandItToTheListener() throws Exception {
        // Each onPostResult list is recorded in call order for the final comparison.
        List<List<Integer>> results = new ArrayList<>();
        OnQuickPickupOrderDownloadEventListener listener = new OnQuickPickupOrderDownloadEventListener() {
            @Override
            public void onPostResult(ArrayList<Integer> resultList) {
                results.add(resultList);
            }

            @Override
            public void onPostFailList(ArrayList<Integer> resultList) {
            }
        };
        new QuickPickupOrderDriverConfirmUploadHelper.Builder(app, "QR2002", "D001", "device-1", "QX")
                .setOnQuickPickupOrderDownloadEventListener(listener).build().excute();
        // The result dialog is answered with its positive button; its message is read next.
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Upload Success : 1", SignTestSupport.dialogMessage());
        new QuickPickupOrderDriverConfirmWithExpectedTimeUploadHelper.Builder(app, "QR2001", "D001", "device-1", "QN", "30", "10:30")
                .setOnQuickPickupOrderDownloadEventListener(listener).build().excute();
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Upload Success : 1", SignTestSupport.dialogMessage());
        // the server sent no such push
        new QuickPickupOrderDriverConfirmWithExpectedTimeUploadHelper.Builder(app, "QR2003", "D001", "device-1", "QN", "30", "10:30")
                .setOnQuickPickupOrderDownloadEventListener(listener).build().excute();
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);
        // No push was sent for QR2003, so the server refuses: zero successes, one failure, empty
        // reason.
        assertEquals("Upload Success:0\nUpload Failed:1\nFail Reason:\n", SignTestSupport.dialogMessage());
        // an answer that does not parse counts as no connection
        StubServer.addMethod("updateGCMSendLogStatus", p -> "");
        StubServer.addMethod("updateGCMSendLogStatusWithType", p -> "");
        new QuickPickupOrderDriverConfirmUploadHelper.Builder(app, "QR2002", "D001", "device-1", "QX")
                .setOnQuickPickupOrderDownloadEventListener(listener).build().excute();
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please check your network connection. Saved at local device", SignTestSupport.dialogMessage());
        new QuickPickupOrderDriverConfirmWithExpectedTimeUploadHelper.Builder(app, "QR2001", "D001", "device-1", "QN", "30", "10:30")
                .setOnQuickPickupOrderDownloadEventListener(listener).build().excute();
        SignTestSupport.answerResult(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Please check your network connection. Saved at local device", SignTestSupport.dialogMessage());

        // In call order: two successes give 0, the refusal gives -1, and each unparsable answer
        // gives -16.
        assertEquals(List.of(List.of(0), List.of(0), List.of(-1), List.of(-16), List.of(-16)), results);
    }

    @Test
    public void cancelPushesDeleteTheirOrderByInvoiceOrPartnerRefNo() throws Exception {
        TestSupport.signIn("D001", "OF01", "Y");
        for (String invoice : new String[] { "INV1", "INV2", "INV3", "INV4", "INV5" }) {
            // Five pickup orders for D001, each named by one of the pushes below.
            TestSupport.addOrder("D001", "P", invoice, "N", null);
        }

        // inv1 in lower case still removes INV1.
        push("PX", "inv1", "");
        push("CDX", "INV2", "");
        // RINV3 and rinv4 are not invoice numbers, so these pushes find their orders by
        // partner_ref_no, again regardless of case.
        push("QX", "RINV3", "");
        push("QPX", "rinv4", "");
        push("QX", "INV5", "");
        push("DX", "INV5", "");
        // Neither the QX nor the DX push naming INV5 removes that pickup order, so it alone
        // remains.
        assertEquals(List.of("INV5"), invoices("1"));
    }

    @Test
    public void theStatusAlertOkMovesTheMainScreenToTheListTab() throws Exception {
        TestSupport.signIn("D001", "OF01", "Y");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity exists before the SO alert opens, so the alert's OK can switch that
        // screen's tab.
        AlertDialogActivity alert = Robolectric.buildActivity(AlertDialogActivity.class, push("SO", "", "QSign SG")).setup().get();

        alert.findViewById(R.id.alert_ok).performClick();
        // OK moves the existing MainActivity to the List tab, index 2.
        assertEquals(2, main.getTabHost().getCurrentTab());
    }

    @Test
    public void aSignOutPushSignsOutAndEndsTheAppOnlyForTheSignedInDriver() throws Exception {
        TestSupport.signIn("D001", "OF01", "Y");
        // Exit statuses the app asked for, in order.
        List<Integer> exits = new ArrayList<>();
        // the push ends the app's process: here the exit is noted and refused, as the test JVM must go on
        System.setSecurityManager(new SecurityManager() {
            // All other permissions are allowed, so only exits are intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits.add(status);
                // Throwing makes System.exit end in an exception, so the JVM keeps running.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // A sign-out for another driver leaves D001 signed in and asks for no exit.
            push("LO", "D002", "");
            assertTrue(SharedPreferencesHelper.getSigninState(app));
            assertEquals(List.of(), exits);
            // The push naming D001 signs out and asks for exit status 0.
            push("LO", "D001", "");
        } finally {
            // Removed even when an assertion fails, so later tests in this JVM run without it.
            System.setSecurityManager(null);
        }
        assertFalse(SharedPreferencesHelper.getSigninState(app));
        assertEquals(List.of(0), exits);
    }

    @Test
    public void aNotificationOpensTheMainScreenOnlyWhenSignedInAndNotOnSignIn() throws Exception {
        List<String> targets = new ArrayList<>();
        TestSupport.signIn("D001", "OF01", "Y");
        push("DX", "X1", "");
        // Signed in with MainActivity on top, the notification opens MainActivity.
        targets.add(notifiedTarget());
        topActivity(LoginActivity.class);
        push("DX", "X2", "");
        // With LoginActivity on top it opens LoginActivity, although still signed in.
        targets.add(notifiedTarget());
        SharedPreferencesHelper.setSigninState(app, false);
        topActivity(MainActivity.class);
        push("DX", "X3", "");
        // Signed out, it opens LoginActivity.
        targets.add(notifiedTarget());

        assertEquals(List.of(".MainActivity", ".LoginActivity", ".LoginActivity"), targets);
    }

    /** The screen the one notification opens; it is then cleared, as its random id may repeat. */
    private String notifiedTarget() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // Each push here is expected to post exactly one notification.
        assertEquals(1, notifications.size());
        manager.cancelAll();
        // Reads the target from the PendingIntent's saved intent, as a short class name relative
        // to the package.
        return shadowOf(notifications.get(0).contentIntent).getSavedIntent().getComponent().getShortClassName();
    }

    @Test
    public void homeShowsTheOrdersWaitingForConfirmation() throws Exception {
        TestSupport.signIn("D001", "OF01", "Y");
        Robolectric.buildActivity(MyHomeActivity.class).setup();
        // Home shows the orders waiting for confirmation in a toast; QR2001 is the one waiting at
        // the server.
        TestSupport.waitFor(() -> "Quick pickup orders waiting for your confirmation: QR2001".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void homeModeButtonChangesTheLoginMode() throws Exception {
        TestSupport.signIn("D001", "OF01", "Y");
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();

        // The mode button asks the server to change D001's login mode and reports the answer in a
        // toast.
        home.findViewById(R.id.btn_mode_chg).performClick();
        TestSupport.waitFor(() -> "Login mode changed to Y.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Y", StubServer.find("drivers", "opId", "D001").get("loginMode"));
        // The new mode is also stored locally under signin_loginMode.
        assertEquals("Y", SharedPreferencesHelper.getPopupActivityReturnValue(app, "signin_loginMode"));
    }

    @Test
    public void aRefusedModeChangeKeepsTheStoredMode() throws Exception {
        // D999 is a driver the server does not know.
        TestSupport.signIn("D999", "OF01", "Y");
        MyHomeActivity home = Robolectric.buildActivity(MyHomeActivity.class).setup().get();
        // Home raises one toast at start, so counting toasts tells the button's toast apart from
        // it.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 1);

        home.findViewById(R.id.btn_mode_chg).performClick();
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Unknown driver.", ShadowToast.getTextOfLatestToast());
        // A refused change stores no mode, so signin_loginMode stays empty.
        assertEquals("", SharedPreferencesHelper.getPopupActivityReturnValue(app, "signin_loginMode"));
    }
}

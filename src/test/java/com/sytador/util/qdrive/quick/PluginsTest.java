/*
 * Robolectric tests that run each plug-in action of the Settings page through PageBridge, the way
 * the page's script would, and then compare the messages the page receives. A message reads as
 * status letter, keep flag, Cordova status number, callback id and payload. The callback id is the
 * service name plus the call count, so two calls in one test become AppPreferences1 and
 * AppPreferences2. Effects outside the bridge are checked too: started activities, dialogs, stored
 * preferences and files on external storage.
 */
package com.sytador.util.qdrive.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import com.sytador.util.qdrive.popup.DroidGapActivity;
import com.sytador.util.qdrive.popup.DroidGapPopup;
import com.sytador.util.qdrive.util.DeviceHelper;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;
import com.sytador.util.quick.list.TakeList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Each plug-in action run as the Settings page's bridge runs it, and seen as the page gets it.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginsTest {

    /**
     * Kept so a test can pause and resume the Settings activity around a popup.
     */
    private ActivityController<SettingActivity> controller;
    private SettingActivity activity;
    private PageBridge page;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        TestSupport.signIn("D0001", "OF1", "Y");
        // setup() takes the activity through create, start and resume before the bridge is
        // attached.
        controller = Robolectric.buildActivity(SettingActivity.class).setup();
        activity = controller.get();
        page = new PageBridge(activity);
    }

    private SharedPreferences preferences() {
        return TestSupport.context().getSharedPreferences(SharedPreferencesHelper.PREFERENCES_NAME, 0);
    }

    @Test
    public void appPreferencesGetAnswersAStoredKeyAndRefusesAnUnknownOne() throws Exception {
        page.exec("AppPreferences", "get", "[\"signin_opID\"]");
        page.exec("AppPreferences", "get", "[\"no_such_key\"]");

        // S01 means success, keep flag 0 and status 1 (OK); the payload is the string marker s
        // followed by D0001. The unknown key gets F09: failure with status 9 (ERROR) and the
        // string Error.
        assertEquals(List.of("S01 AppPreferences1 sD0001", "F09 AppPreferences2 sError"), page.messages());
    }

    @Test
    public void appPreferencesSetStoresAStoredKeyAndRefusesAnUnknownOne() throws Exception {
        page.exec("AppPreferences", "set", "[\"signin_state\", \"FALSE\"]");
        page.exec("AppPreferences", "set", "[\"no_such_key\", \"x\"]");

        // The successful set answers with payload t, the encoding of boolean true.
        assertEquals(List.of("S01 AppPreferences1 t", "F09 AppPreferences2 sError"), page.messages());
        // The default of true makes this read prove that false was stored.
        assertFalse(preferences().getBoolean("signin_state", true));
        // A refused key writes nothing to the preferences.
        assertFalse(preferences().contains("no_such_key"));
    }

    @Test
    public void confirmWindowAlertShowsTheMessageAndAnswersThePage() throws Exception {
        page.exec("ConfirmWindow", "alert", "[{\"buttonTitle\": \"Close\", \"alertMessage\": \"Log sent\"}]");

        // The dialog is shown asynchronously, so the test waits for it before reading it.
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Log sent", shadowOf(dialog).getMessage().toString());
        assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // S11 has keep flag 1, so the page keeps this callback; the status is 1 and the payload is
        // OK.
        assertEquals(List.of("S11 ConfirmWindow1 sOK"), page.messages());
    }

    @Test
    public void deviceHelperCallDialsTheNumber() throws Exception {
        page.exec("DeviceHelper", "call", "[{\"phoneNumber\": \"0212345678\"}]");

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The number is passed as a tel: URI with ACTION_CALL.
        assertEquals("tel:0212345678", dial.getDataString());
        // S00 carries status 0, Cordova's NO_RESULT, with the text No result.
        assertEquals(List.of("S00 DeviceHelper1 sNo result"), page.messages());
    }

    @Test
    public void deviceHelperSendSmsOpensTheMessageWithNumberAndText() throws Exception {
        page.exec("DeviceHelper", "sendSMS", "[{\"phoneNumber\": \"0212345678\", \"smsBody\": \"On my way\"}]");

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("vnd.android-dir/mms-sms", sms.getType());
        assertEquals("0212345678", sms.getStringExtra("address"));
        assertEquals("On my way", sms.getStringExtra("sms_body"));
    }

    @Test
    public void deviceHelperSendLogAnswersTheSignatureFilesPerFolder() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "Quick").mkdirs();
        new File(storage, "QuickPickup").mkdirs();
        new File(storage, "Quick/SC_1001.png").createNewFile();
        // The non-png file is absent from the answer below.
        new File(storage, "Quick/notes.txt").createNewFile();
        new File(storage, "QuickPickup/P2002.png").createNewFile();

        page.exec("DeviceHelper", "sendLog", "[]");

        // The png names appear without their extension, separated by pick::, with a No Data entry
        // between them.
        assertEquals(List.of("S01 DeviceHelper1 sSC_1001pick::No Datapick::P2002"), page.messages());
    }

    @Test
    public void deviceHelperChangebyteReadsAnEmptyFileAsEmpty() throws Exception {
        new File(Environment.getExternalStorageDirectory(), "Quick").mkdirs();
        new File(Environment.getExternalStorageDirectory(), "Quick/SC_1002.png").createNewFile();

        // Changebyte runs on its own thread, so a hang fails the test after 60 seconds instead of
        // blocking it.
        FutureTask<String> read = new FutureTask<>(() -> DeviceHelper.Changebyte("SC_1002.png"));
        new Thread(read).start();
        assertEquals("", read.get(60, TimeUnit.SECONDS));
    }

    @Test
    public void droidGapPopupOpensThePopupOnTheGivenPage() throws Exception {
        page.exec("DroidGapPopup", "popup", "[{\"urlForWebUI\": \"file:///android_asset/www/Statistic/statistic.html\"}]");

        Intent popup = shadowOf(activity).getNextStartedActivity();
        assertEquals(DroidGapActivity.class.getName(), popup.getComponent().getClassName());
        DroidGapActivity popupActivity = Robolectric.buildActivity(DroidGapActivity.class, popup).setup().get();
        assertEquals("file:///android_asset/www/Statistic/statistic.html", new PageBridge(popupActivity).loadedUrl());
        // Opening the popup sends nothing to the opener's page.
        assertEquals(List.of(), page.messages());
    }

    @Test
    public void droidGapPopupCloseWithReturnInfoReachesTheOpenersPageOnResume() throws Exception {
        page.exec("DroidGapPopup", "popup", "[{\"urlForWebUI\": \"file:///android_asset/www/Statistic/statistic.html\"}]");
        DroidGapActivity popupActivity = Robolectric.buildActivity(DroidGapActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The opener is paused as it would be behind the popup; resuming it is what delivers the
        // return.
        controller.pause();

        new PageBridge(popupActivity).exec("DroidGapPopup", "closeWithReturnInfo", "[{\"returnCode\": \"1\", \"result\": \"assigned\"}]");
        assertTrue(popupActivity.isFinishing());
        // Resuming hands the popup's return info to the opener's waiting callback.
        controller.resume();

        assertEquals(List.of("S01 DroidGapPopup1 {\"returnCode\":\"1\",\"result\":\"assigned\"}"), page.messages());
        // After delivery the stored popup_return_code reads as empty.
        assertEquals("", SharedPreferencesHelper.getPopupActivityReturnValue(activity, "popup_return_code"));
    }

    @Test
    public void takeListTakeOpensTheTakeListAndItsResultReachesThePlugin() throws Exception {
        page.exec("TakeList", "take", "[{\"title\": \"Take\", \"type\": \"TI\"}]");

        ShadowActivity.IntentForResult take = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TakeListActivity.class.getName(), take.intent.getComponent().getClassName());
        assertEquals(TakeList.REQUEST_CODE, take.requestCode);
        assertEquals("TI", take.intent.getStringExtra("type"));
        // The take action answers nothing until the started activity returns.
        assertEquals(List.of(), page.messages());
        // true shows that the plug-in was still waiting for this request code.
        assertTrue(page.activityResult(take.requestCode, Activity.RESULT_OK));
    }
}

package com.sytador.util.qdrive.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.quick.ScanActivity;
import com.sytador.util.qdrive.quick.TestSupport;
import com.sytador.util.qdrive.signer.SigningActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The scan-types page's BarcodeScanner plug-in: scan opens the scanning screen, whose outcome reaches
 * the page's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {

    ScanActivity page;
    final List<PluginResult> answers = new ArrayList<PluginResult>();

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        TestSupport.signIn("D001", "OF01", "Y");
        page = Robolectric.buildActivity(ScanActivity.class).setup().get();
    }

    /**
     * The page calls scan; the scanning screen it opens is started as the platform would.
     */
    ShadowActivity.IntentForResult scan(String title, String type) throws Exception {
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        CordovaWebView webView = (CordovaWebView) appView.get(page);
        webView.getPluginManager().getPlugin("BarcodeScanner").execute("scan",
                new JSONArray().put(new JSONObject().put("title", title).put("type", type)),
                new CallbackContext("BarcodeScanner1", webView) {
                    @Override
                    public void sendPluginResult(PluginResult pluginResult) {
                        answers.add(pluginResult);
                    }
                });
        assertEquals(PluginResult.Status.NO_RESULT.ordinal(), answers.get(0).getStatus());
        assertTrue(answers.get(0).getKeepCallback());
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void aDeliveredScanAnswersWithTheSignedDelivery() throws Exception {
        ShadowActivity.IntentForResult started = scan("Delivered", BarcodeScanner.TYPE_DELIVERED);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        CaptureActivityTest.type(capture, "QX1001");
        assertEquals("SUCCESS", CaptureActivityTest.state(capture, 0));
        capture.findViewById(R.id.barcode_confirm_button).performClick();

        ShadowActivity.IntentForResult signed = shadowOf(capture).getNextStartedActivityForResult();
        SigningActivity signing = Robolectric.buildActivity(SigningActivity.class, signed.intent).setup().get();
        CaptureActivityTest.draw(signing.findViewById(R.id.signing_view));
        signing.findViewById(R.id.sign_save_button).performClick();
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "[Upload] Result".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(signing::isFinishing);
        shadowOf(capture).receiveResult(signed.intent, shadowOf(signing).getResultCode(), shadowOf(signing).getResultIntent());
        shadowOf(page).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        JSONObject answer = new JSONObject(answers.get(1).getMessage());
        assertEquals(false, answer.getBoolean("canceled"));
        assertEquals("OK", answer.getString("result"));
        assertEquals("D4", answer.getString("type"));
        assertEquals("SigningActivity", answer.getString("Scan_id"));
        assertEquals("QX1001", answer.getString("waybillNo"));
        assertEquals("home", answer.getString("go_action"));
        assertEquals("D4", StubServer.find("deliveries", "invoiceNo", "QX1001").get("stat"));
    }

    @Test
    public void aClosedScanAnswersCanceled() throws Exception {
        ShadowActivity.IntentForResult started = scan("Change Driver", BarcodeScanner.TYPE_CHANGE_DRIVER);
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(BarcodeScanner.TYPE_CHANGE_DRIVER, started.intent.getStringExtra("type"));

        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
        assertEquals("Change Driver", ((android.widget.TextView) capture.findViewById(R.id.header_title)).getText().toString());
        capture.findViewById(R.id.close_button).performClick();
        shadowOf(page).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());

        assertEquals(PluginResult.Status.OK.ordinal(), answers.get(1).getStatus());
        assertEquals("{\"canceled\":true}", answers.get(1).getMessage());
    }
}

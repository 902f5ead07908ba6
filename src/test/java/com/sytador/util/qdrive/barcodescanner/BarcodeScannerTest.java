package com.sytador.util.qdrive.barcodescanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.quick.ScanActivity;
import com.sytador.util.qdrive.quick.TestSupport;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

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

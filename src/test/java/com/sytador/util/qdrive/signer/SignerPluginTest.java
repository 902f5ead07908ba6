/*
 * Checks the Cordova plugin registered as "Signer" on the StatisticActivity page. A sign call
 * starts the signing screen its type selects and first answers NO_RESULT. When that screen
 * returns, the plugin sends OK with a JSON message built from the returned extras. setUp builds
 * the page, reaches its web view through CordovaActivity's appView field and wraps a
 * CallbackContext. The wrapper records each PluginResult in sent before passing it on, so tests
 * read the answers in order.
 */
package com.sytador.util.qdrive.signer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sytador.util.qdrive.quick.PageBridge;
import com.sytador.util.qdrive.quick.StatisticActivity;
import com.sytador.util.qdrive.quick.TestSupport;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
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

@RunWith(RobolectricTestRunner.class)
public class SignerPluginTest {

    private StatisticActivity page;
    private CordovaPlugin signer;
    private final List<PluginResult> sent = new ArrayList<PluginResult>();
    private CallbackContext callback;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStart();
        page = Robolectric.buildActivity(StatisticActivity.class).setup().get();
        PageBridge.finishLoading(page);
        // appView is read by reflection because the test does not subclass CordovaActivity; the
        // web view's plugin manager is what holds Signer.
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        CordovaWebView webView = (CordovaWebView) appView.get(page);
        signer = webView.getPluginManager().getPlugin("Signer");
        callback = new CallbackContext("Signer1", webView) {
            @Override
            public void sendPluginResult(PluginResult result) {
                sent.add(result);
                super.sendPluginResult(result);
            }
        };
    }

    private ShadowActivity.IntentForResult sign(String type) throws Exception {
        signer.execute("sign", new JSONArray().put(new JSONObject().put("title", "Sign").put("receiverName", "Tan Wei")
                .put("senderName", "Shop One").put("waybillNo", "QX1001").put("type", type).put("reqQty", "1").put("duplAddr", "")), callback);
        // The plugin starts its screen for a result from the page, so this is that screen's
        // intent. Each call takes the next one off the queue, which lets one test call sign
        // several times.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void theSigningResultReachesThePage() throws Exception {
        ShadowActivity.IntentForResult started = sign("D");
        assertEquals(SigningActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("QX1001", started.intent.getStringExtra("waybillNo"));
        // The first answer, sent while the signing screen is still open, is NO_RESULT.
        assertEquals(PluginResult.Status.NO_RESULT.ordinal(), sent.get(0).getStatus());

        Intent signed = new Intent().putExtra("saveSign", true).putExtra("signImgPath", "file:///Quick/QX1001.png").putExtra("go_action", "home");
        // Delivers RESULT_OK through the page's activity-result path, where the plugin picks it
        // up.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, signed);

        // The second recorded answer is the one built from the returned extras.
        PluginResult result = sent.get(1);
        assertEquals(PluginResult.Status.OK.ordinal(), result.getStatus());
        JSONObject answer = new JSONObject(result.getMessage());
        assertFalse(answer.getBoolean("canceled"));
        assertTrue(answer.getBoolean("saveSign"));
        assertEquals("file:///Quick/QX1001.png", answer.getString("signImgPath"));
    }

    @Test
    public void theTypeChoosesTheScreen() throws Exception {
        // P opens the pickup screen, C the cancel screen and F the fail screen; S, like D above,
        // opens SigningActivity.
        assertEquals(PickupSigningActivity.class.getName(), sign("P").intent.getComponent().getClassName());
        assertEquals(CancelSigningActivity.class.getName(), sign("C").intent.getComponent().getClassName());
        assertEquals(FailSigningActivity.class.getName(), sign("F").intent.getComponent().getClassName());
        assertEquals(SigningActivity.class.getName(), sign("S").intent.getComponent().getClassName());
    }
}

package com.sytador.util.qdrive.quick;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.engine.SystemWebViewEngine;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The page's side of a started CordovaActivity's bridge, as cordova.js uses it: the bridge opened in
 * its polling mode, plug-in actions run through the activity's plug-in manager, and the messages the
 * page receives polled from the bridge, each as "S|F, keep 0|1, status, callback id, payload".
 */
public final class PageBridge {

    private final CordovaActivity activity;
    private final CordovaWebView appView;
    private final CordovaBridge bridge;
    private final int secret;
    private int calls;

    public PageBridge(CordovaActivity activity) throws Exception {
        this.activity = activity;
        appView = (CordovaWebView) field(CordovaActivity.class, "appView", activity);
        bridge = (CordovaBridge) field(SystemWebViewEngine.class, "bridge", appView.getEngine());
        finishLoading(activity);
        secret = Integer.parseInt(bridge.promptOnJsPrompt(loadedUrl(), "", "gap_init:0"));
    }

    /**
     * The platform's part that Robolectric's WebView skips: the page starts and finishes loading, which
     * also stops Cordova's load timeout (else its error dialog turns up in a later test).
     */
    public static void finishLoading(CordovaActivity activity) throws Exception {
        WebView webView = (WebView) ((CordovaWebView) field(CordovaActivity.class, "appView", activity)).getView();
        String url = shadowOf(webView).getLastLoadedUrl();
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
    }

    private static Object field(Class<?> type, String name, Object owner) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Runs the action as the page's cordova.exec does, with callback id service + call number.
     */
    public void exec(String service, String action, String jsonArgs) {
        appView.getPluginManager().exec(service, action, service + (++calls), jsonArgs);
    }

    /**
     * The messages that reached the page since the last poll.
     */
    public List<String> messages() throws Exception {
        List<String> out = new ArrayList<>();
        String packed;
        while ((packed = bridge.jsRetrieveJsMessages(secret, false)) != null) {
            int i = 0;
            while (i < packed.length() && packed.charAt(i) != '*') {
                int space = packed.indexOf(' ', i);
                int end = space + 1 + Integer.parseInt(packed.substring(i, space));
                out.add(packed.substring(space + 1, end));
                i = end;
            }
        }
        return out;
    }

    public String loadedUrl() {
        return shadowOf((WebView) appView.getView()).getLastLoadedUrl();
    }

    /**
     * Hands an activity result to the plug-in waiting for it, as CordovaActivity.onActivityResult
     * does; false when no plug-in was waiting.
     */
    public boolean activityResult(int requestCode, int resultCode) throws Exception {
        return ((CordovaInterfaceImpl) field(CordovaActivity.class, "cordovaInterface", activity)).onActivityResult(requestCode, resultCode, null);
    }
}

/*
 * Hosts a Cordova web view: excuteJS runs a script by loading it as a javascript: URL, and refresh
 * reloads rootURL, which starts out empty.
 */
package com.sytador.util.qdrive.quick;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class QSignActivity extends CordovaActivity {
	
	protected String rootURL = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    public void excuteJS(String jsScript) {
        super.loadUrl("javascript:" + jsScript);
    }

    public void refresh(){
        super.loadUrl(rootURL);
    }
}

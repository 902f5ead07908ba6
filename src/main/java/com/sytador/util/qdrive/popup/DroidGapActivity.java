/*
 * Cordova screen that loads whatever URL arrives in the launching intent's "urlForWebUI" extra
 * once the base setup has run.
 */
package com.sytador.util.qdrive.popup;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

public class DroidGapActivity extends CordovaActivity 
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        String urlForWebUI = getIntent().getStringExtra("urlForWebUI");

        super.loadUrl(urlForWebUI);
    }
}

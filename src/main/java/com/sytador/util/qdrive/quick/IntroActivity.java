/*
 * Serves as a splash screen that first checks whether a companion app package is installed. If it
 * is missing, a dialog that cannot be cancelled opens that package's store page from its OK button
 * and closes this screen. If it is installed, a Handler waits one second and then moves on to
 * LoginActivity. Back presses are ignored, so neither path can be cut short.
 */
package com.sytador.util.qdrive.quick;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import gmkt.inc.android.common.ui.GMKT_NoTitleActivity;

public class IntroActivity extends GMKT_NoTitleActivity{
     
    String mCurrentLang = "";
     
    @Override
    public void onCreate(Bundle savedInstanceState) {
          
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        
        // Quick QPost install 되어있는 지 확인처리
        Intent qtalkLink = getPackageManager().getLaunchIntentForPackage("net.sytador.qpost");

        // getLaunchIntentForPackage returns null when the package is absent or has no launcher
        // entry.
        if (qtalkLink == null) {
                AlertDialog.Builder vBuilder = new AlertDialog.Builder(IntroActivity.this);

                vBuilder.setMessage("To use QX Quick, QTalk messenger app should be installed on your phone.")
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent qtalkintent = new Intent(Intent.ACTION_VIEW);
                                qtalkintent.setData(Uri.parse("market://details?id=net.sytador.qpost"));
                                IntroActivity.this.startActivity(qtalkintent);

                                IntroActivity.this.finish();
                            }
                        })
                        .show();
        }else{

            // handleMessage runs once the delayed message arrives; finishing afterwards keeps Back
            // from returning to the splash.
            Handler handler = new Handler() {
                public void handleMessage(Message msg)
                {
                    Intent intent = new Intent();
                    intent.setClass(getApplicationContext(), LoginActivity.class);
                    // NO_ANIMATION suppresses the default transition so the fade set next is the
                    // one shown.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    IntroActivity.this.startActivity(intent);
                    IntroActivity.this.overridePendingTransition(android.R.anim.fade_in , android.R.anim.fade_out);
                    IntroActivity.this.finish();
                }
            };
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }
        

   
    
    /**
     * Left empty so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
        
    }
      
}

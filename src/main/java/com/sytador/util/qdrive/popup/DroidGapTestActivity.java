/*
 * Splash screen that shows the intro layout and closes itself after a one-second delayed message.
 * It then opens MainActivity if the saved sign-in state is true, or LoginActivity otherwise.
 */
package com.sytador.util.qdrive.popup;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sytador.util.qdrive.quick.LoginActivity;
import com.sytador.util.qdrive.quick.MainActivity;
import com.sytador.util.qdrive.quick.R;
import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import org.apache.cordova.CordovaActivity;

public class DroidGapTestActivity extends CordovaActivity 
{
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
                
        setContentView(R.layout.intro);
        
        Handler mHandler = new Handler() 
        {	    
			@Override
	        public void handleMessage(Message msg) 
	        {
				Intent intent=new Intent();
				
				boolean isLogin = SharedPreferencesHelper.getSigninState(getApplicationContext());
	
				if(isLogin)
					intent.setClass(getApplicationContext(), MainActivity.class);
				else
					intent.setClass(getApplicationContext(), LoginActivity.class);	
				
	        	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
	        	startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);		
	        	// Finishing removes the splash from the back stack, so Back does not return to it.
	        	finish();
	        	
	        }
	    };
	    
	    // The message content is ignored; only the 1000 ms delay matters.
	    mHandler.sendEmptyMessageDelayed(0, 1000);
                
        
    }
}

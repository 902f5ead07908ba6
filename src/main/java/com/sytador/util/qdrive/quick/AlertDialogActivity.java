/*
 * Dialog-style screen that shows a push notification passed in the intent extras and lets the
 * driver respond. The "action_key" extra picks the layout. For "QN" the OK button is hidden and
 * expected-time buttons are offered; each one uploads the quick pickup number from "action_value"
 * with a delay in minutes and a rider clock time, shows a toast and opens MainActivity. The OK
 * button's listener sends a plain confirmation for the "QN", "QX" or "QPX" keys, or switches tab
 * for "SO", and then closes the dialog.
 */
package com.sytador.util.qdrive.quick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.util.qdrive.util.SharedPreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlertDialogActivity extends Activity 
{
	Button btnOkay;
	Button btnExpectedTime1;
	Button btnExpectedTime2;
	Button btnExpectedTime3;
	Button btnExpectedTime4;
	private TextView titleTextView;
	
	private String notiMessage;
	private String notiTitle;
	private String actionKey = "";
	private String actionValue = "";
	private String channel = "";
	/**
	 * Toast text prefix, set only for "QN", the one key for which the expected-time buttons are
	 * shown.
	 */
	private String toastMsgPrefix = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// getExtras is used without a check: this screen expects to be started with the
		// notification extras.
		Bundle bun = getIntent().getExtras();
		notiMessage = bun.getString("notiMessage");
		notiTitle = bun.getString("notiTitle");
		actionKey = bun.getString("action_key");
		actionValue = bun.getString("action_value");
		
		setContentView(R.layout.alertdialog);
		
		TextView adTitle = (TextView) findViewById(R.id.alert_title);
		TextView adMessage = (TextView) findViewById(R.id.alert_message);
		titleTextView = (TextView) findViewById(R.id.alert_qsign);
		
		adMessage.setText(notiMessage);
		
		btnOkay = (Button) findViewById(R.id.alert_ok);
		btnExpectedTime1 = (Button) findViewById(R.id.expected_time_1);
		btnExpectedTime2 = (Button) findViewById(R.id.expected_time_2);
		btnExpectedTime3 = (Button) findViewById(R.id.expected_time_3);
		
		// Only one response path is visible: the three expected-time buttons for "QN", or the
		// single OK button for every other key.
		if (actionKey.equals("QN")) {
			toastMsgPrefix = "Expected pickup done time is ";
			btnOkay.setVisibility(View.GONE);
			btnExpectedTime1.setVisibility(View.VISIBLE);
			btnExpectedTime2.setVisibility(View.VISIBLE);
			btnExpectedTime3.setVisibility(View.VISIBLE);
		}
		else{
			btnOkay.setVisibility(View.VISIBLE);
			btnExpectedTime1.setVisibility(View.GONE);
			btnExpectedTime2.setVisibility(View.GONE);
			btnExpectedTime3.setVisibility(View.GONE);
		}
		
		// With a key, "QN", "QPX", "QX" and "DX" put the title in the header view and hide the
		// body title. Other keys show the body title only when it is non-empty and not "QSign SG".
		// Without a key, the header reads "New Message" and the body title is shown.
		if(actionKey.equals("")==false)
			{
			if (actionKey.equals("QN"))
				{
				titleTextView.setText(notiTitle);
				adTitle.setVisibility(View.GONE);
				}
			else if(actionKey.equals("QPX"))
			{
				titleTextView.setText(notiTitle);
				adTitle.setVisibility(View.GONE);
			}
			else if(actionKey.equals("QX"))
			{
				titleTextView.setText(notiTitle);
				adTitle.setVisibility(View.GONE);
			}
			else if (actionKey.equals("DX"))
				{				
				titleTextView.setText(notiTitle);
				adTitle.setVisibility(View.GONE);
				}
			else if(!notiTitle.equals("")&&!notiTitle.equals("QSign SG"))
				{
				adTitle.setText(notiTitle);
				adTitle.setVisibility(View.VISIBLE);
				}
			else{
				adTitle.setVisibility(View.GONE);
				}
		}
		
		else
		{
			titleTextView.setText("New Message");
			adTitle.setText(notiTitle);
			adTitle.setVisibility(View.VISIBLE);
		}
		
		Button adButton = (Button)findViewById(R.id.alert_ok);
		adButton.setOnClickListener(new SubmitOnClickListener());		
		
	}
	public void onExpectedTime1Click(View v) {
		String expected_time;
		expected_time = "0";
		// With zero minutes the rider time is the current clock time, and the toast says "Until
		// the Start Time" instead of a formatted time.
		int intExpectedtime = Integer.parseInt(expected_time);
		String rider_time = getRiderTime(intExpectedtime);
		getQuickPickupOrderDataNew(actionValue,"QN", expected_time, rider_time);
		Toast.makeText(getApplicationContext(), toastMsgPrefix+
				"Until the Start Time"+".",
				Toast.LENGTH_LONG).show();
		goToMain();
	}
	public void onExpectedTime2Click(View v) {
		String expected_time;
		expected_time = "30";
		int intExpectedtime = Integer.parseInt(expected_time);
		// At 14:50, adding 30 minutes gives the rider time "15:20"; the toast shows the same
		// moment with the day and short month name in front.
		String timeStamp = getTime(intExpectedtime);
		String rider_time = getRiderTime(intExpectedtime);
		getQuickPickupOrderDataNew(actionValue,"QN", expected_time, rider_time);
		Toast.makeText(getApplicationContext(), toastMsgPrefix+
		timeStamp+".",
		Toast.LENGTH_LONG).show();
		goToMain();
	}
	public void onExpectedTime3Click(View v) {
		String expected_time;
		expected_time = "60";
		// For 60 minutes, Calendar.add rolls over the hour and the day, so at 23:30 the rider time
		// is "00:30".
		int intExpectedtime = Integer.parseInt(expected_time);
		String timeStamp = getTime(intExpectedtime);
		String rider_time = getRiderTime(intExpectedtime);
		getQuickPickupOrderDataNew(actionValue,"QN", expected_time, rider_time);
		Toast.makeText(getApplicationContext(), toastMsgPrefix+
				timeStamp+".",
				Toast.LENGTH_LONG).show();
		goToMain();
	}
	/**
	 * Sends the same 60-minute delay and the same upload as onExpectedTime3Click.
	 */
	public void onExpectedTime4Click(View v) {
		String expected_time;
		expected_time = "60";
		int intExpectedtime = Integer.parseInt(expected_time);
		String timeStamp = getTime(intExpectedtime);
		String rider_time = getRiderTime(intExpectedtime);
		getQuickPickupOrderDataNew(actionValue,"QN", expected_time, rider_time);
		Toast.makeText(getApplicationContext(), toastMsgPrefix+
				timeStamp+".",
				Toast.LENGTH_LONG).show();
		goToMain();
	}
	/**
	 * Formats now plus addTime minutes as the day, the English short month name and 24-hour time,
	 * for the toast.
	 */
	public String getTime(int addTime) {    
	    Date date = new Date();
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.add(Calendar.MINUTE, addTime);
	    SimpleDateFormat sdformat = new SimpleDateFormat("d MMM HH:mm", Locale.ENGLISH);
	    
	    return sdformat.format(cal.getTime());
	}
	/**
	 * Applies the same shift as getTime but keeps only hours and minutes, the form sent to the
	 * upload helper as the rider time.
	 */
	public String getRiderTime(int addTime) {    
	    Date date = new Date();
	    Calendar cal = Calendar.getInstance();
	    cal.setTime(date);
	    cal.add(Calendar.MINUTE, addTime);
	    SimpleDateFormat sdformat = new SimpleDateFormat("HH:mm", Locale.ENGLISH); 
	    return sdformat.format(cal.getTime());
	}
	/**
	 * Opens MainActivity with the "callstack" extra set to "from_gcm_push", then closes this
	 * dialog so it is not left on the back stack.
	 */
	public void goToMain(){
		Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                                                                    
		mainIntent.putExtra("callstack", "from_gcm_push");
		startActivity(mainIntent);
		finish();
	}
	private class SubmitOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v) 
		{			
			// An empty key, or one not listed below, only closes the dialog.
			if(actionKey.equals("")==false && actionKey != null)
			{
				if (actionKey.equals("QN"))
					{
					// Only the "QN" branch adds the "callstack" extra to MainActivity; "QX" and
					// "QPX" open it without that extra.
					getQuickPickupOrderData(actionValue, "QN");
					
					Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                                                                    
					mainIntent.putExtra("callstack", "from_gcm_push");
					startActivity(mainIntent);
					}
				else if (actionKey.equals("QX")) 
					{
					getQuickPickupOrderData(actionValue, "QX");
					
					Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                                                                    
			        startActivity(mainIntent);
					} 
				else if (actionKey.equals("QPX")) 
				{
					getQuickPickupOrderData(actionValue, "QPX");
				
					Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);                                                                    
			        startActivity(mainIntent);
				}
				else if (actionKey.equals("SO")) 
				{
					// For "SO" no activity is started; the shared MainModel instance gets
					// changeCurrentTab(2, 0) and the dialog then closes.
					MainModel.getInstance().changeCurrentTab(2, 0);
				}
			}
			
			finish();	
				
		}
		
		/**
		 * Starts the upload and returns 0 at once; the listener ignores both the success and
		 * failure lists, so the outcome never reaches the driver.
		 */
		public int getQuickPickupOrderData(String quick_pickup_no, String action_key)
		{
			String op_id = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
	    	String device_id = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

	    	new QuickPickupOrderDriverConfirmUploadHelper.Builder(getApplicationContext(), quick_pickup_no, op_id, device_id, action_key).setOnQuickPickupOrderDownloadEventListener(new OnQuickPickupOrderDownloadEventListener()
	        {		            
				 @Override
				 public void onPostResult(ArrayList<Integer> resultList) 
				 {
							
				 }
				
				 @Override
				 public void onPostFailList(ArrayList<Integer> resultList) {
				 }
			}).build().excute();
			
			return 0;
		}
	}
	/**
	 * Works like getQuickPickupOrderData but also sends the delay in minutes and the rider clock
	 * time; it returns 0 without waiting and ignores the result lists.
	 */
	public int getQuickPickupOrderDataNew(String quick_pickup_no, String action_key,String expected_time,String rider_time)
	{
		String op_id = SharedPreferencesHelper.getSigninOpID(getApplicationContext());
    	String device_id = SharedPreferencesHelper.getSigninDeviceID(getApplicationContext());

    	new QuickPickupOrderDriverConfirmWithExpectedTimeUploadHelper.Builder(getApplicationContext(), quick_pickup_no, op_id, device_id, action_key,expected_time, rider_time).setOnQuickPickupOrderDownloadEventListener(new OnQuickPickupOrderDownloadEventListener()
        {		            
			 @Override
			 public void onPostResult(ArrayList<Integer> resultList) 
			 {
						
			 }
			
			 @Override
			 public void onPostFailList(ArrayList<Integer> resultList) {
			 }
		}).build().excute();
		
		return 0;
	}
}

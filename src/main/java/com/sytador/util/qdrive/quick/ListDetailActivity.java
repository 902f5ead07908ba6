/*
 * Shows one delivery from INTEGRATION_LIST, found by matching the tracking_no extra against
 * invoice_no, and lets the driver start signature capture. The delivered button passes receiver,
 * sender, waybill, quantity and address to SigningDeliveryDoneActivity under request code
 * DELIVERY_DONE. onActivityResult then hands OK or CANCELED back to this screen's caller and
 * finishes. The memo field's key listener trims its text once it reaches three lines.
 */
package com.sytador.util.qdrive.quick;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytador.util.qdrive.signer.SigningDeliveryDoneActivity;
import com.sytador.util.qdrive.util.DatabaseHelper;

public class ListDetailActivity extends QSignActivity {

	/**
	 * Request code that onActivityResult checks to recognise the signature screen's result.
	 */
	public static final int DELIVERY_DONE = 1;
	public static final int DELIVERY_FAILED = 2;
	EditText driver_memo;
	TextView txt_tracking_no;
	TextView txt_receiver;
	TextView txt_address;
	TextView txt_phone_no;
	TextView txt_mobile_no;
	TextView txt_driver_memo;
	TextView txt_delivery_request;
	Button btn_delivered;
	/**
	 * Set in onCreate and read later by the delivered button's click handler.
	 */
	String tracking_no;
	String sender_name;
	String req_qty;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.list_detail); 
				
		driver_memo = (EditText)findViewById(R.id.edit_driver_memo);
		txt_tracking_no = (TextView)findViewById(R.id.txt_tracking_no);
		txt_receiver = (TextView)findViewById(R.id.txt_receiver);
		txt_address = (TextView)findViewById(R.id.txt_address);
		txt_phone_no = (TextView)findViewById(R.id.txt_phone_no);
		txt_mobile_no = (TextView)findViewById(R.id.txt_mobile_no);
		btn_delivered = (Button)findViewById(R.id.btn_delivery_done);
			  
		// Without extras, tracking_no stays null, and String.valueOf then makes the query look for
		// the text null.
		Bundle extras = getIntent().getExtras();
        if ( extras != null ) {

            tracking_no = extras.getString("tracking_no");
            txt_tracking_no.setText(tracking_no);
	    }
		
		// view detail data configuration
		DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
		// Single quotes are doubled so the tracking number stays inside one SQL literal.
		Cursor cs = dbHelper.get("select * from INTEGRATION_LIST where invoice_no = '" + String.valueOf(tracking_no).replace("'", "''") + "'");
		
		// Only the first matching row is used; when none matches, the views keep their layout text
		// and sender_name and req_qty stay null.
		if (cs.moveToFirst())
		{
			txt_receiver.setText(cs.getString(cs.getColumnIndex("rcv_nm")));
			txt_address.setText("(" + cs.getString(cs.getColumnIndex("zip_code")) + ") " + cs.getString(cs.getColumnIndex("address")));
			txt_phone_no.setText(cs.getString(cs.getColumnIndex("tel_no")));
			txt_mobile_no.setText(cs.getString(cs.getColumnIndex("hp_no")));
			sender_name = cs.getString(cs.getColumnIndex("sender_nm"));
			req_qty = cs.getString(cs.getColumnIndex("req_qty"));
		}
		// The cursor and the helper are closed right after reading, before any click can happen.
		cs.close();
		dbHelper.close();
		  
		btn_delivered.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
		        	Intent intentSign = new Intent(getApplicationContext(), SigningDeliveryDoneActivity.class);
		            intentSign.putExtra("title", "Receiver's Signature");
		            intentSign.putExtra("receiverName", txt_receiver.getText());
		            intentSign.putExtra("senderName", sender_name);
		            intentSign.putExtra("waybillNo", tracking_no);
		            intentSign.putExtra("type", "D");
		            intentSign.putExtra("reqQty", req_qty);
		            intentSign.putExtra("duplAddr", txt_address.getText());
		            
					startActivityForResult(intentSign, DELIVERY_DONE);
			}
		});
		
		
		// On key release, a memo of three or more displayed lines loses its last character. For
		// example, "a\nb\n" has 3 lines and becomes "a\nb". Clearing and then appending leaves the
		// cursor at the end, and returning false lets the key event carry on.
		driver_memo.setOnKeyListener(new View.OnKeyListener()
			{
				public boolean onKey(View v, int keyCode, KeyEvent event)
		      	{
			        if (event.getAction() == KeyEvent.ACTION_UP) 
			        {
			            String text = driver_memo.getText().toString();
			            int text_len = driver_memo.length();
			            Log.i("txt",String.valueOf(driver_memo.getLineCount()));
			            if ( driver_memo.getLineCount() >= 3)
			            {
			                int index = text.lastIndexOf("\n");			                
			                String newText = text.substring(0, text_len-1);
			                driver_memo.setText("");
			                driver_memo.append(newText);
			                Log.i("txt",newText);
			                
			            }    
			        }
			        return false;
			    }
			});
	}
	
	/**
	 * Returns the intent that started this screen as result data. OK from DELIVERY_DONE passes OK
	 * back and CANCELED from any request passes CANCELED back, each then finishing. An OK for
	 * another request code leaves the screen open.
	 */
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);
        
        Intent detailIntent = getIntent();
        if (resultCode == Activity.RESULT_OK)
        {
        	 if (requestCode == DELIVERY_DONE)
             {
        		 setResult(Activity.RESULT_OK, detailIntent);
        		 finish();
             }
        }
        else if (resultCode == Activity.RESULT_CANCELED)
        {
        	setResult(Activity.RESULT_CANCELED, detailIntent);

            finish();
        }
    }
}

/*
 * Displays failed shipments that arrive as one string in the "failList" intent extra. onCreate
 * splits that string into FailData pairs of shipping number and reason. FailedAdapter then fills
 * one fail_list_row per pair with the two values.
 */
package com.sytador.util.qdrive.barcodescanner;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sytador.util.qdrive.quick.R;

import java.util.ArrayList;

public class FailListActivity extends ListActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fail_list);
		
		// "shippingNo:reason" entries separated by commas
		String failString = getIntent().getStringExtra("failList");
		ArrayList<FailData> faildDataList = new ArrayList<FailData>();
		
		// An empty extra skips parsing and shows an empty list.
		if(failString.length() > 0)
		{
			String[] failList = failString.split(",");
			for(int i = 0 ; i<failList.length ;i++)
			{
				// Only the first two fields of each entry are kept, and an entry with no colon is
				// dropped. For "100:Lost,200,300:Late:X" the rows are (100, Lost) and (300, Late).
				String[] faildata = failList[i].split(":");
				if(faildata.length>1)
				{
					FailData data = new FailData(faildata[0], faildata[1]);
					faildDataList.add(data);
				}
			}
		}
		
		FailedAdapter adapter = new FailedAdapter(this, R.layout.fail_list_row, faildDataList); 
		setListAdapter(adapter);
	}
	
	private class FailedAdapter extends ArrayAdapter<FailData>
	{

		/**
		 * This is the same list handed to ArrayAdapter, so indexing it by position matches the
		 * adapter's rows.
		 */
		private ArrayList<FailData> items;

		public FailedAdapter(Context context, int textViewResourceId, ArrayList<FailData> items)
		{
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{

			View v = convertView;
			// A recycled row from the ListView is reused, and only a missing one is inflated.
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.fail_list_row, null);

			}

			FailData p = items.get(position);
			if (p != null)
			{
				TextView shippingNoText = (TextView) v.findViewById(R.id.txt_fail_shipping);
				TextView reasonText = (TextView) v.findViewById(R.id.txt_fail_reason);
				
				// The null checks let the row layout omit either text view without failing.
				if (shippingNoText != null)
				{
					shippingNoText.setText(p.getShippingNo());
				}
				if(reasonText != null)
				{
					reasonText.setText(p.getReason());
				}
			}

			return v;
		}
	}
	
	/**
	 * Holds one parsed entry, whose values are set only in the constructor.
	 */
	class FailData{
		private String ShippingNo;
		private String Reason;
		public FailData(String _ShippingNo, String _Reason){
			ShippingNo = _ShippingNo;
			Reason = _Reason;
		}
		public String getShippingNo()
		{
			return ShippingNo;
		}
		public String getReason()
		{
			return Reason;
		}
	}
	
}

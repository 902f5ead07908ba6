/*
 * Adapter for the barcodes entered into CaptureActivity, with each row showing a barcode and its
 * processing state. getView inflates or reuses a row and caches its child views in a ViewWrapper
 * stored as the row's tag. It chooses the view ids and the success icon by whether mScanType is
 * "SEC". Each state button carries its row position as a tag, so the shared onClick can find the
 * item and, for a failed one, show a toast that names mScanTitle.
 */
package com.sytador.util.qdrive.barcodescanner;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.util.qdrive.barcodescanner.history.HistoryManager;
import com.sytador.util.qdrive.quick.R;

import java.util.ArrayList;

/**
 * @brief Input box에 입력된것을 처리한 결과 보여주는 ListView adapter.
 */
public class InputBarcodeNoListAdapter extends ArrayAdapter<CaptureActivity.BarcodeListData> implements View.OnClickListener
{
	int rowResourceId = 0;
	Context mContext;
	CaptureActivity mCaptureActivity;
	String mScanTitle;
    String mScanType;

	/**
	 *
	 * @param resourceId
	 *            입력되어 처리된 결과 레이아웃 리소스
	 * @param textViewResourceId
	 *            처리 항목을 담을 TextView 리소스
	 * @param objects
	 *            배열로 담긴 처리항목
	 */
	public InputBarcodeNoListAdapter(CaptureActivity captureActivity, int resourceId, int textViewResourceId,
			ArrayList<CaptureActivity.BarcodeListData> objects, HistoryManager historyManager, String scanTitle, String scanType) {
		// The text view id fills both id slots of ArrayAdapter. Because getView is overridden and
		// inflates rowResourceId itself, the base class is relied on here for getItem and
		// getContext.
		super(captureActivity.getApplicationContext(), textViewResourceId, textViewResourceId, objects);

		this.rowResourceId = resourceId;
		// The application context serves both for inflation, through getContext, and for the
		// failure toast.
		this.mContext = captureActivity.getApplicationContext();
		this.mScanTitle = scanTitle;
        this.mScanType = scanType;
		this.mCaptureActivity = captureActivity;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewWrapper wrapper = null;

		// On a row's first use it is inflated with the parent for layout params but not attached,
		// then tagged with a new wrapper. Later calls reuse that tag, so each row view looks up
		// its children only once.
		if (row == null) {

			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(rowResourceId, parent, false);
			wrapper = new ViewWrapper(row);
			row.setTag(wrapper);

		} else {
			wrapper = (ViewWrapper) row.getTag();
		}

		String barcode = getItem(position).getBarcode();
		String state = getItem(position).getState();

		if (barcode != null)
		{
			wrapper.getInputBarcodeNoTextView().setText(barcode);

			wrapper.getStateButton().setOnClickListener(this);
			// The position stored on the button lets the single shared onClick find its item.
			// Rebinding a recycled row overwrites the old position.
			wrapper.getStateButton().setTag(new Integer(position));

			// "SUCCESS" and "FAIL" show the button with an icon, and any other state shows the
			// progress bar instead. Success hides the bar as INVISIBLE, which keeps its space,
			// while failure uses GONE.
			if(state.equals("SUCCESS")) {
				wrapper.getProgressBar().setVisibility(View.INVISIBLE);
				wrapper.getStateButton().setVisibility(View.VISIBLE);
                if(mScanType.equals("SEC")){
                    wrapper.getStateButton().setBackgroundResource(R.drawable.ok_icn_2);
                }else{
                    wrapper.getStateButton().setBackgroundResource(R.drawable.ok_icn);
                }
			}else if(state.equals("FAIL")) {
				wrapper.getProgressBar().setVisibility(View.GONE);
				wrapper.getStateButton().setVisibility(View.VISIBLE);
				wrapper.getStateButton().setBackgroundResource(R.drawable.error_icon);
			}else{
				wrapper.getStateButton().setVisibility(View.INVISIBLE);
				wrapper.getProgressBar().setVisibility(View.VISIBLE);
			}
		}

		return row;
	}

	@Override
	public void onClick(View v)
	{
		// Relies on the Integer tag set in getView.
		int position = (Integer) v.getTag();
		String state = getItem(position).getState();
		//fail message

		if(state != null) {
			// Only failed items react to a tap; the others do nothing.
			if(state.equals("FAIL")){

				String message = String.format(" [ %s ] - %s ", mScanTitle, "Not Assigned");
				Toast toast = Toast.makeText(mContext, message, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 10);
				toast.show();
			}
		}
	}

	/**
	 * 처리항목 정보
	 *
	 */
	class ViewWrapper
	{

		/** Base view */
		View base;

		/** 처리한 항목(물품번호) 정보 */
		TextView inputBarcodeNoTextView;

		/** 항목 처리상태 버튼(로딩중, Fail, Success) */
		Button stateButton;

		ProgressBar progressBar;

		/**
		 * Each getter finds its view on first call and caches it. The id it looks for depends on
		 * mScanType, so the row layout must contain the ids that match the adapter's scan type.
		 */
		ViewWrapper(View base) {
			this.base = base;
		}

		public TextView getInputBarcodeNoTextView() {
			if (inputBarcodeNoTextView == null) {
			    if (mScanType.equals("SEC")) {
                    //Self Collection
                    inputBarcodeNoTextView = (TextView) base.findViewById(R.id.input_self_col_barcode_no_textview);
                }else {
                    inputBarcodeNoTextView = (TextView) base.findViewById(R.id.input_barcode_no_textview);
                }
			}
			return inputBarcodeNoTextView;
		}

		public Button getStateButton() {
			if (stateButton == null) {
                if (mScanType.equals("SEC")) {
                    //Self Collection
                    stateButton = (Button) base.findViewById(R.id.self_col_state_button);
                } else {
                    stateButton = (Button) base.findViewById(R.id.state_button);
                }
            }
            return stateButton;
		}

		/**
		 * Replaces the cached button, so later getStateButton calls return this one instead of
		 * looking it up.
		 */
		public void setStateButton(Button stateButton) {
			this.stateButton = stateButton;
		}


        public ProgressBar getProgressBar() {
            if (progressBar == null) {
                if (mScanType.equals("SEC")) {
                    //Self Collection
                    progressBar = (ProgressBar) base.findViewById(R.id.self_col_state_progress_bar);
                } else {
                    progressBar = (ProgressBar) base.findViewById(R.id.state_progress_bar);
                }
            }
            return progressBar;
        }
	}

}

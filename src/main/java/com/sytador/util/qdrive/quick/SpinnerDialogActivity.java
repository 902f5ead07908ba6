/*
 * A dialog that shows one delivery's reference, recipient, parcel amount, address and desired date
 * and slot, and lets the driver pick an expected delivery slot from a spinner. onCreate reads the
 * result object given to the constructor, builds an HTML-coloured summary, and fills the spinner
 * with a placeholder plus three slots derived from the desired slot. The spinner listener stores
 * the chosen text in timeslot_type. OK turns that text into a four-digit start/end code and sends
 * it with opId and the pickup number through the helper, whose callback shows the returned message
 * and dismisses the dialog.
 */
package com.sytador.util.qdrive.quick;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.sytador.util.qdrive.barcodescanner.ManualDoneDPC3OutBYSTDDriversHelper;
import com.sytador.util.qdrive.barcodescanner.OnDoneDPC3OutBYSTDDriversListener;
import com.sytador.util.qdrive.barcodescanner.QuickDPC3OutResult;

import java.util.ArrayList;
import java.util.Iterator;

public class SpinnerDialogActivity extends Dialog implements View.OnClickListener {

	/**
	 * Cast from the constructor's Context and used as the owner of the toast, the alert dialogs,
	 * the adapter and the helper call.
	 */
	public Activity activity;
	TextView message;
	Button btnExpectedTime1, btnExpectedTime2, btnExpectedTime3, btnExpectedTime4, btnOkay;
	/**
	 * Sent to the helper together with the pickup number and slot code when OK is pressed.
	 */
	public String opId = "";
	Button okButton;
	Spinner spin;

	/**
	 * Desired slot text from the result; onCreate passes it to setTimeSlotAdapter, which reads the
	 * hours from character positions 0–1 and 6–7.
	 */
	String del_timeslot = "";

	ArrayAdapter<String> timsSlotAdapter = null;
	ArrayList<String> timeArrayList = new ArrayList<>();

	/**
	 * Chosen slot text such as "09:00 ~ 11:00"; empty means no slot has been picked yet, which OK
	 * reports with a toast.
	 */
	private String timeslot_type = "";

	/**
	 * Partner reference number from the result, sent to the helper as the pickup number.
	 */
	private String pickup_no = "";

	private String actionKey = "";

	private String actionValue = "";

	private String ToastMsg1 = "";

	QuickDPC3OutResult quickDPC3OutResult;

	/**
	 * The cast requires an Activity context; any other Context throws ClassCastException.
	 */
	public SpinnerDialogActivity(Context context) {
		super(context);

		activity = (Activity) context;
	}

	/**
	 * Supplies the result object that onCreate reads for the message and slots, and the opId sent
	 * on OK.
	 */
	public SpinnerDialogActivity(Context context, QuickDPC3OutResult quickDPC3OutResult, String opId) {
		super(context);
		activity = (Activity) context;
		this.quickDPC3OutResult = quickDPC3OutResult;
		this.opId = opId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.spinner_dialog);

		message = (TextView) findViewById(R.id.message);

		QuickDPC3OutResult.ResultObject quickObject = quickDPC3OutResult.getResultObject();

		del_timeslot = quickObject.getDesiredShippingTime();

		pickup_no = quickObject.getPartnerRefNo();

		String alert_message = "";
		// Each piece is wrapped in a font tag by getColoredSpanned, and the whole string goes
		// through Html.fromHtml, so "<br/>" gives line breaks.
		alert_message = alert_message + getColoredSpanned("[" + quickObject.getPartnerRefNo() + "]", "#688699",
				false);
		alert_message = alert_message + getColoredSpanned(", ", "#000000", false);
		alert_message = alert_message + getColoredSpanned("[" + quickObject.getDelRecvNm() + "]", "#688699",
				false);

		// An empty parcel amount is shown as "[0]".
		if (!quickObject.getParcelAmount().equals("")) {
			alert_message = alert_message + getColoredSpanned(", [" + quickObject.getParcelAmount() + "]", "#000000",
					false);
		} else {
			alert_message = alert_message + getColoredSpanned(", [0]", "#000000",
					false);
		}
		alert_message = alert_message + "<br/>";

		alert_message = alert_message + getColoredSpanned("Delivery To: ", "#000000",
				false);
		alert_message = alert_message + getColoredSpanned(
				quickObject.getDelZipcode() + ", " + quickObject.getDelBackAddress() + " "
						+ quickObject.getDelFrontAddress(),
				"#666666", false);

		alert_message = alert_message + "<br/>";

		alert_message = alert_message + getColoredSpanned("Desired Date & Time Slot: ", "#000000",
				false);

		alert_message = alert_message + getColoredSpanned(
				quickObject.getDesiredShippingDt() + " & " + quickObject.getDesiredShippingTime(), "#666666", false);

		message.setText(Html.fromHtml(alert_message));

		okButton = (Button) findViewById(R.id.alert_ok);
		okButton.setOnClickListener(this);
		spin = (Spinner) findViewById(R.id.simpleSpinner);

		setTimeSlotAdapter(del_timeslot);

		// The adapter shows timeArrayList by reference, and setTimeSlotAdapter has already filled
		// it with four entries.
		timsSlotAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, timeArrayList);

		timsSlotAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin.setAdapter(timsSlotAdapter);
		spin.setPrompt("Time");

		spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the "Select" placeholder, so picking it leaves timeslot_type at
				// its last real value, or empty if none was chosen.
				if (position > 0) {
					timeslot_type = spin.getSelectedItem().toString();

					String selected_text = parent.getItemAtPosition(position).toString();

					Log.e("eylee", "onItemClick: " + position);

					timeslot_type = spin.getSelectedItem().toString();

					// The final value is the item text at the selected position; the earlier
					// spinner reads give the same text.
					timeslot_type = selected_text;
					timsSlotAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Builds an HTML font tag, and isStrong also wraps the text in strong; every caller here
	 * passes false.
	 */
	private String getColoredSpanned(String text, String color, boolean isStrong) {
		String input;
		if (isStrong) {
			input = "<font color=" + color + "><strong>" + text + "</strong></font>";
		} else {
			input = "<font color=" + color + ">" + text + "</font>";
		}
		return input;
	}

	public void goToMain() {

		Intent mainIntent = new Intent(activity.getApplicationContext(), MainActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		mainIntent.putExtra("callstack", "from_gcm_push");

		activity.startActivity(mainIntent);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.alert_ok:

			if (spin.getSelectedItem() != null) {

				if (spin.getSelectedItem().toString().equals("")) {
					timeslot_type = spin.getSelectedItem().toString();
				}
			}

			// Empty means no real slot was picked, so nothing is sent and the dialog stays open.
			if (timeslot_type.equals("")) {
				Toast.makeText(activity, "You Should select your Expected Delivered Time.", Toast.LENGTH_LONG).show();
			} else {
				// For example "10:00 ~ 12:00" becomes "1012".
				String tempTimeSlot = convertTimeSlotType(timeslot_type);

				// The outcome arrives in onPostCheckResult, and the dialog stays open until the
				// user taps OK on the alert shown there.
				new ManualDoneDPC3OutBYSTDDriversHelper.Builder(activity,
						opId,
						pickup_no,
						tempTimeSlot)
						.setOnDoneDPC3OutBYSTDDriversListener(new OnDoneDPC3OutBYSTDDriversListener() {
							@Override
							public void onPostCheckResult(QuickStdResult result) {
								// A negative code (or null, no readable answer) marks failure, but both
								// branches show a message and close this dialog on OK.
								if (result == null || result.getResultCode() < 0) {

									String alert_message = "";
									alert_message = result == null ? "Please check your network." : result.getResultMsg();

									new AlertDialog.Builder(activity).setMessage(alert_message).setTitle("[Alert]")
											.setCancelable(false).setPositiveButton("OK",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															dismiss();
														}
													})
											.show();

								} else {
									String alert_message = "";
									alert_message = result.getResultMsg();
									new AlertDialog.Builder(activity).setMessage(alert_message).setTitle("[Alert]")
											.setCancelable(false).setPositiveButton("OK",
													new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog, int which) {
															dismiss();
														}
													})
											.show();
								}

								Log.d("eylee", "timeslot_type :: " + timeslot_type);
							}
						}).build().excute();
			}
			break;
		}
	}

	// Offers the desired slot plus the same slot shifted one hour earlier and one hour later
	private void setTimeSlotAdapter(String del_timeslot) {

		// Needs at least eight characters, with the start hour in positions 0–1 and the end hour
		// in 6–7. For example "10:00~12:00" gives 10 and 12, so the list becomes "10:00 ~ 12:00",
		// "09:00 ~ 11:00" and "11:00 ~ 13:00". Non-digit hours make parseInt throw.
		String slotStartTime = del_timeslot.substring(0, 2);

		String slotEndTime = del_timeslot.substring(6, 8);

		int firstSlotStartInt = Integer.parseInt(slotStartTime);
		int secondSlotStartInt = firstSlotStartInt - 1;
		int thirdSlotStartInt = firstSlotStartInt + 1;

		int firstSlotEndInt = Integer.parseInt(slotEndTime);
		int secondSlotEndInt = firstSlotEndInt - 1;
		int thirdSlotSEndInt = firstSlotEndInt + 1;

		String firstSlotStartStr = String.valueOf(firstSlotStartInt);
		String secondSlotStartStr = String.valueOf(secondSlotStartInt);
		String thirdSlotStartStr = String.valueOf(thirdSlotStartInt);

		String firstSlotEndStr = String.valueOf(firstSlotEndInt);
		String secondSlotEndStr = String.valueOf(secondSlotEndInt);
		String thirdSlotSEndStr = String.valueOf(thirdSlotSEndInt);

		// Single-digit hours get a leading zero, so 9 becomes "09" and each slot keeps the fixed
		// layout that convertTimeSlotType reads.
		if (firstSlotStartStr.length() == 1) {
			firstSlotStartStr = "0" + firstSlotStartStr;
		}

		if (secondSlotStartStr.length() == 1) {
			secondSlotStartStr = "0" + secondSlotStartStr;
		}

		if (thirdSlotStartStr.length() == 1) {
			thirdSlotStartStr = "0" + thirdSlotStartStr;
		}

		if (firstSlotEndStr.length() == 1) {
			firstSlotEndStr = "0" + firstSlotEndStr;
		}

		if (secondSlotEndStr.length() == 1) {
			secondSlotEndStr = "0" + secondSlotEndStr;
		}

		if (thirdSlotSEndStr.length() == 1) {
			thirdSlotSEndStr = "0" + thirdSlotSEndStr;
		}

		String firstTimeSlot = firstSlotStartStr + ":00" + " ~ " + firstSlotEndStr + ":00";
		String secondTimeSlot = secondSlotStartStr + ":00" + " ~ " + secondSlotEndStr + ":00";
		String thirdTimeSlot = thirdSlotStartStr + ":00" + " ~ " + thirdSlotSEndStr + ":00";

		// Clearing first means a repeated call replaces the entries instead of appending to them.
		removeTimeArrayList();

		// The selection listener skips index 0, so this entry is never stored as a slot.
		timeArrayList.add(0, "Select");

		timeArrayList.add(1, firstTimeSlot);
		timeArrayList.add(2, secondTimeSlot);
		timeArrayList.add(3, thirdTimeSlot);

	}

	public void removeTimeArrayList() {
		Log.d("eylee", "timeArrayList size before :: " + String.valueOf(timeArrayList.size()));

		// Elements are removed one at a time through the iterator, so the same list object, which
		// the adapter holds, is kept.
		for (Iterator<String> iter = timeArrayList.iterator(); iter.hasNext();) {
			iter.next();

			iter.remove();
		}
		Log.d("eylee", "timeArrayList size after :: " + String.valueOf(timeArrayList.size()));
	}

	/**
	 * Takes characters 0–1 and 8–9 of a slot string built by setTimeSlotAdapter, so "09:00 ~
	 * 11:00" gives "0911". Input in any other layout yields other characters or throws.
	 */
	public String convertTimeSlotType(String timeslot_type) {
		String timeOne = timeslot_type.substring(0, 2);
		String timeTwo = timeslot_type.substring(8, 10);
		return timeOne + timeTwo;
	}

}

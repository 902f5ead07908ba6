/*
 * Presents an editable settings screen for how scanned barcode data is processed, keeps the static
 * fields of KTSyncData in step with each edit, and pushes only the edited values to the scanner
 * when the screen is destroyed. onCreate first copies the current KTSyncData values into backup
 * fields, then builds the preference tree seeded from those same fields, then registers a listener
 * that maps each preference key back onto its KTSyncData field. onPause and onResume detach and
 * reattach that listener. onDestroy compares every field against its backup and sends a command
 * through KTSyncData.mKScan for each one that differs, between a wakeup call and a finish call.
 */
package com.sytador.util.qdrive.barcodescanner.bluetooth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

import com.sytador.util.qdrive.quick.R;

/**
 * Configuration for data processing.
 */
public class DataProcess extends PreferenceActivity
{
	private static final String TAG = "DataProcess";
	
	// Option List
	ListPreference buttonPref, formatPref, terminatorPref;
	/**
	 * The duplicate checkbox is not handled by the change listener; its state is read only in
	 * onDestroy.
	 */
	CheckBoxPreference duplicatePref;
	EditTextPreference prefixPref, suffixPref;
	EditTextPreference startPref, noofcharPref;
	ListPreference actionPref, aimPref;
	
	// Previous value
	int WedgeStoreBackup, BarcodeFormatBackup, TerminatorBackup, AimIDBackup;
	/**
	 * Snapshots taken in onCreate; onDestroy compares KTSyncData against them so unchanged options
	 * are not re-sent.
	 */
	int StartPositionBackup, NoOfCharsBackup, ActionBackup;
	String PrefixBackup, SuffixBackup;
	
	/**
	 * Held in a field because SharedPreferences keeps its listeners only weakly, so an anonymous
	 * listener with no other reference could be garbage collected and stop firing.
	 */
	SharedPreferences.OnSharedPreferenceChangeListener prefListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "DataProcess setting create");
		
		// Previous value
		WedgeStoreBackup = KTSyncData.WedgeStore;
		BarcodeFormatBackup = KTSyncData.BarcodeFormat;
		TerminatorBackup = KTSyncData.Terminator;
		AimIDBackup = KTSyncData.AIM_ID;
		StartPositionBackup = KTSyncData.StartPosition;
		NoOfCharsBackup = KTSyncData.NoOfChars;
		ActionBackup = KTSyncData.Action;
		PrefixBackup = KTSyncData.Prefix;
		SuffixBackup = KTSyncData.Suffix;
		
		// The settings word is backed up on KTSyncData itself rather than in this activity, and
		// onDestroy compares its mask 2 against this copy.
		KTSyncData.KDCSettingsBackup = KTSyncData.KDCSettings;
		
		// Widgets are seeded here before the listener exists, so the setValueIndex and setText
		// calls made while building do not run the listener.
		setPreferenceScreen(createPreferenceHierarchy());
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
	    // Each branch reads the new value back from the widget rather than from sharedPreferences,
	    // and rewrites the summary so the screen shows the accepted value.
	    prefListener = new SharedPreferences.OnSharedPreferenceChangeListener()
	    {
	        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	        {
	        	Log.w(TAG, "Pref key: " + key);
	        	
	        	// Wedge Store Option
	        	if(key.equals("button_preference") == true)
	        	{
	        		String newvalue = buttonPref.getValue();
	        		// The field stores the position of the chosen value in the entry-value array,
	        		// not the value string, e.g. picking the third entry stores 2;
	        		// createPreferenceHierarchy restores it with setValueIndex using the same
	        		// index.
	        		KTSyncData.WedgeStore = buttonPref.findIndexOfValue(newvalue);
	        		buttonPref.setSummary(buttonPref.getEntry().toString());
	        	}
	        	// Data Format Option
	        	else if(key.equals("format_preference") == true)
	        	{
	        		String newvalue = formatPref.getValue();
	        		KTSyncData.BarcodeFormat = formatPref.findIndexOfValue(newvalue);
	        		formatPref.setSummary(formatPref.getEntry().toString());
	        	}
	        	// Terminator Option
	        	else if(key.equals("terminator_preference") == true)
	        	{
	        		String newvalue = terminatorPref.getValue();
	        		KTSyncData.Terminator = terminatorPref.findIndexOfValue(newvalue);
	        		terminatorPref.setSummary(terminatorPref.getEntry().toString());
	        	}
	        	// AIM ID(Code Type)
	        	else if(key.equals("aim_preference") == true)
	        	{
	        		String newvalue = aimPref.getValue();
	        		KTSyncData.AIM_ID = aimPref.findIndexOfValue(newvalue);
	        		aimPref.setSummary(aimPref.getEntry().toString());
	        	}
	        	// Action
	        	else if(key.equals("action_preference") == true)
	        	{
	        		String newvalue = actionPref.getValue();
	        		KTSyncData.Action = actionPref.findIndexOfValue(newvalue);
	        		actionPref.setSummary(actionPref.getEntry().toString());
	        	}
	        	// Prefix
	        	else if(key.equals("prefix_preference") == true)
	        	{
	        		// Accepts at most 11 characters, matching the LengthFilter(11) put on the edit
	        		// box, e.g. an 11-character prefix is stored and a 12-character one is
	        		// rejected.
	        		if(prefixPref.getText().toString().length() < 12)
	        		{
	        			KTSyncData.Prefix = prefixPref.getText().toString();
	        			prefixPref.setSummary(KTSyncData.Prefix);
	        		}
	        		else
	        		{
	        			// On rejection the widget text is put back to the last accepted prefix, so
	        			// the stored preference and KTSyncData.Prefix agree again.
	        			prefixPref.setText(KTSyncData.Prefix);
	        		}
	        	}
	        	// Suffix
	        	else if(key.equals("suffix_preference") == true)
	        	{
	        		if(suffixPref.getText().toString().length() < 12)
	        		{
	        			KTSyncData.Suffix = suffixPref.getText().toString();
	        			suffixPref.setSummary(KTSyncData.Suffix);
	        		}
	        		else
	        		{
	        			suffixPref.setText(KTSyncData.Suffix);
	        		}
	        	}
	        	// Start Position
	        	else if(key.equals("start_preference") == true)
	        	{
	        		int newStart;
	        		try
	        		{
	        			// Integer.parseInt also throws for text too large for an int, such as
	        			// "99999999999", so that input falls into the catch and is rejected too.
	        			newStart = Integer.parseInt(startPref.getText().toString());
	        		}
	        		catch(NumberFormatException e)
	        		{
	        			// Not a number (e.g. empty): treat as out of range
	        			newStart = Integer.MAX_VALUE;
	        		}
	        		// Values below 1000 are taken, e.g. "999" becomes 999 and "1000" is refused; a
	        		// refused entry restores the previous StartPosition text in the widget.
	        		if(newStart < 1000)
	        		{
	        			KTSyncData.StartPosition = newStart;
	        			startPref.setSummary(Integer.toString(KTSyncData.StartPosition));
	        		}
	        		else
	        		{
	        			startPref.setText(Integer.toString(KTSyncData.StartPosition));
	        		}
	        	}
	        	// No. of Chars
	        	else if(key.equals("noofchar_preference") == true)
	        	{
	        		int newNoOfChars;
	        		try
	        		{
	        			newNoOfChars = Integer.parseInt(noofcharPref.getText().toString());
	        		}
	        		catch(NumberFormatException e)
	        		{
	        			// Not a number (e.g. empty): treat as out of range
	        			newNoOfChars = Integer.MAX_VALUE;
	        		}
	        		// Same rule as the start position: below 1000 is stored and shown, anything
	        		// else, including empty or non-numeric text, reverts the widget to the current
	        		// NoOfChars.
	        		if(newNoOfChars < 1000)
	        		{
	        			KTSyncData.NoOfChars = newNoOfChars;
	        			noofcharPref.setSummary(Integer.toString(KTSyncData.NoOfChars));
	        		}
	        		else
	        		{
	        			noofcharPref.setText(Integer.toString(KTSyncData.NoOfChars));
	        		}
	        	}
	        }
	    };
	    
		// onResume registers the same listener again right after this, and registering an already
		// registered listener does not add a second copy.
		sharedPrefs.registerOnSharedPreferenceChangeListener(prefListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(prefListener);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		
		// While the activity is paused, preference changes are not copied into KTSyncData.
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(prefListener);
	}
	
	@Override
	public void onDestroy()
	{
		Log.d(TAG, "DataProcess setting onDestry");
		// WakeupCommand comes before every send below and FinishCommand after them all, so any new
		// send belongs between the two.
		KTSyncData.mKScan.WakeupCommand();
		
		// Bit 2 of the settings is the duplicate option
		KTSyncData.KDCSettings &= ~2;
		// The bit is cleared and then set from the checkbox, so the result follows the checkbox
		// whatever the bit held before.
		if(duplicatePref.isChecked() == true) KTSyncData.KDCSettings |= 2;
		
		// Send only the options that changed
		if((KTSyncData.KDCSettings & 2) != (KTSyncData.KDCSettingsBackup & 2))
		{
			// The command carries 1 when the bit is now set and 0 when it is clear.
			KTSyncData.mKScan.SendCommandWithValue("GnDS", ((KTSyncData.KDCSettings & 2) != 0) ? 1 : 0);
		}
		
		if(KTSyncData.WedgeStore != WedgeStoreBackup)
		{
			KTSyncData.mKScan.SendCommandWithValue("U", KTSyncData.WedgeStore);
		}
		
		if(KTSyncData.BarcodeFormat != BarcodeFormatBackup)
		{
			KTSyncData.mKScan.SendCommandWithValue("w", KTSyncData.BarcodeFormat);
		}
		
		if(KTSyncData.Terminator != TerminatorBackup)
		{
			KTSyncData.mKScan.SendCommandWithValue("GTS", KTSyncData.Terminator);
		}
		
		if(KTSyncData.AIM_ID != AimIDBackup)
		{
			KTSyncData.mKScan.SendCommandWithValue("GESA", KTSyncData.AIM_ID);
		}
		
		if(KTSyncData.Action != ActionBackup)
		{
			KTSyncData.mKScan.SendCommandWithValue("GEST", KTSyncData.Action);
		}
		
		// Strings are compared by content, so editing a prefix and then restoring the same text
		// sends nothing.
		if(KTSyncData.Prefix.equals(PrefixBackup) == false)
		{
			KTSyncData.mKScan.SendCommandFixData("GESP", KTSyncData.Prefix);
		}
		
		if(KTSyncData.Suffix.equals(SuffixBackup) == false)
		{
			KTSyncData.mKScan.SendCommandFixData("GESS", KTSyncData.Suffix);
		}
		
		if(KTSyncData.StartPosition != StartPositionBackup)
		{
			KTSyncData.mKScan.SendCommandWithValue("GESO", KTSyncData.StartPosition);
		}
		
		if(KTSyncData.NoOfChars != NoOfCharsBackup)
		{
			KTSyncData.mKScan.SendCommandWithValue("GESL", KTSyncData.NoOfChars);
		}
		
		// Runs whether or not any command was sent above.
		KTSyncData.mKScan.FinishCommand();
		
		super.onDestroy();
	}
	
	/**
	 * Builds three categories, data, edit and partial, each holding its options in the order they
	 * appear on screen. Each option is looked up by key; when none is found, one is created with
	 * its entries, key and title and added to its category. Afterwards every option, found or new,
	 * gets its value and summary from KTSyncData.
	 */
	private PreferenceScreen createPreferenceHierarchy()
	{
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
        
        // Data Preferences
        PreferenceCategory dataPrefCat = new PreferenceCategory(this);
        dataPrefCat.setTitle(R.string.data_preferences);
        root.addPreference(dataPrefCat);
        
        // Button(Wedge Store)
        buttonPref = (ListPreference) findPreference("button_preference");
        // The key set here must match the string tested in the change listener, or edits to this
        // option will not reach KTSyncData.
        if(buttonPref == null)
        {
        	buttonPref = new ListPreference(this);
        	buttonPref.setEntries(R.array.entries_wedge_store_preference);
        	buttonPref.setEntryValues(R.array.entryvalues_five_preference);
        	buttonPref.setDialogTitle(R.string.dialog_title_preference);
        	buttonPref.setKey("button_preference");
        	buttonPref.setTitle(R.string.title_wedge_store_preference);
            dataPrefCat.addPreference(buttonPref);
        }
        // The stored index must be inside the entry array, since getEntry on the next line is only
        // non-null for a valid selection.
        buttonPref.setValueIndex(KTSyncData.WedgeStore);
        buttonPref.setSummary(buttonPref.getEntry().toString());
        
        // Data Format
        formatPref = (ListPreference) findPreference("format_preference");
        if(formatPref == null)
        {
        	formatPref = new ListPreference(this);
        	formatPref.setEntries(R.array.entries_data_format_preference);
        	formatPref.setEntryValues(R.array.entryvalues_two_preference);
        	formatPref.setDialogTitle(R.string.dialog_title_preference);
        	formatPref.setKey("format_preference");
        	formatPref.setTitle(R.string.title_data_format_preference);
            dataPrefCat.addPreference(formatPref);
        }
        formatPref.setValueIndex(KTSyncData.BarcodeFormat);
        formatPref.setSummary(formatPref.getEntry().toString());
        
        // Terminator
        terminatorPref = (ListPreference) findPreference("terminator_preference");
        if(terminatorPref == null)
        {
        	terminatorPref = new ListPreference(this);
        	terminatorPref.setEntries(R.array.entries_terminator_preference);
        	terminatorPref.setEntryValues(R.array.entryvalues_nine_preference);
        	terminatorPref.setDialogTitle(R.string.dialog_title_preference);
        	terminatorPref.setKey("terminator_preference");
        	terminatorPref.setTitle(R.string.title_terminator_preference);
            dataPrefCat.addPreference(terminatorPref);
        }
        terminatorPref.setValueIndex(KTSyncData.Terminator);
        terminatorPref.setSummary(terminatorPref.getEntry().toString());
        
        // Duplicate Prevention
        duplicatePref = (CheckBoxPreference) findPreference("duplicate_preference");
        if(duplicatePref == null)
        {
        	duplicatePref = new CheckBoxPreference(this);
        	duplicatePref.setKey("duplicate_preference");
        	duplicatePref.setTitle(R.string.title_duplicate_preference);
            dataPrefCat.addPreference(duplicatePref);
        }
        // Tests mask 2 of the settings word, the same mask that onDestroy clears, sets and
        // compares.
        duplicatePref.setChecked((KTSyncData.KDCSettings & 2) != 0);
        
        // Edit Preferences
        PreferenceCategory editPrefCat = new PreferenceCategory(this);
        editPrefCat.setTitle(R.string.edit_preferences);
        root.addPreference(editPrefCat);
        
        // Prefix
        prefixPref = (EditTextPreference) findPreference("prefix_preference");
        if(prefixPref == null)
        {
        	prefixPref = new EditTextPreference(this);
        	prefixPref.setDialogTitle(R.string.dialog_title_prefix_preference);
        	prefixPref.setKey("prefix_preference");
        	prefixPref.setTitle(R.string.title_prefix_preference);
            editPrefCat.addPreference(prefixPref);
            
            // The length filter is added only when the widget is created here; the listener check
            // of fewer than 12 characters still enforces the limit for text that arrives without
            // the filter.
            EditText prefixEditText = prefixPref.getEditText();
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(11);
			prefixEditText.setFilters(FilterArray);
        }
        prefixPref.setSummary(KTSyncData.Prefix);
        prefixPref.setText(KTSyncData.Prefix);
        
        // Suffix
        suffixPref = (EditTextPreference) findPreference("suffix_preference");
        if(suffixPref == null)
        {
        	suffixPref = new EditTextPreference(this);
        	suffixPref.setDialogTitle(R.string.dialog_title_suffix_preference);
        	suffixPref.setKey("suffix_preference");
        	suffixPref.setTitle(R.string.title_suffix_preference);
            editPrefCat.addPreference(suffixPref);
            
            EditText suffixEditText = suffixPref.getEditText();
			InputFilter[] FilterArray = new InputFilter[1];
			FilterArray[0] = new InputFilter.LengthFilter(11);
			suffixEditText.setFilters(FilterArray);
        }
        suffixPref.setSummary(KTSyncData.Suffix);
        suffixPref.setText(KTSyncData.Suffix);
        
        // AIM ID(Code Type)
        aimPref = (ListPreference) findPreference("aim_preference");
        if(aimPref == null)
        {
        	aimPref = new ListPreference(this);
        	aimPref.setEntries(R.array.entries_aim_preference);
        	aimPref.setEntryValues(R.array.entryvalues_three_preference);
        	aimPref.setDialogTitle(R.string.dialog_title_preference);
        	aimPref.setKey("aim_preference");
        	aimPref.setTitle(R.string.title_aim_preference);
            editPrefCat.addPreference(aimPref);
        }
        aimPref.setValueIndex(KTSyncData.AIM_ID);
        aimPref.setSummary(aimPref.getEntry().toString());
        
        // Partial Preferences
        PreferenceCategory partialPrefCat = new PreferenceCategory(this);
        partialPrefCat.setTitle(R.string.partial_preferences);
        root.addPreference(partialPrefCat);
        
        // Start Position
        startPref = (EditTextPreference) findPreference("start_preference");
        if(startPref == null)
        {
        	startPref = new EditTextPreference(this);
        	startPref.setDialogTitle(R.string.dialog_title_number_preference);
        	startPref.setKey("start_preference");
        	startPref.setTitle(R.string.title_start_preference);
            partialPrefCat.addPreference(startPref);
            
            // Restricts the keyboard to digits; the listener still parses the text and catches bad
            // input.
            startPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        startPref.setSummary(Integer.toString(KTSyncData.StartPosition));
        startPref.setText(Integer.toString(KTSyncData.StartPosition));
        
        // No. of Chars
        noofcharPref = (EditTextPreference) findPreference("noofchar_preference");
        if(noofcharPref == null)
        {
        	noofcharPref = new EditTextPreference(this);
        	noofcharPref.setDialogTitle(R.string.dialog_title_noofchar_preference);
        	noofcharPref.setKey("noofchar_preference");
        	noofcharPref.setTitle(R.string.title_noofchar_preference);
            partialPrefCat.addPreference(noofcharPref);
            
            noofcharPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        noofcharPref.setSummary(Integer.toString(KTSyncData.NoOfChars));
        noofcharPref.setText(Integer.toString(KTSyncData.NoOfChars));
        
        // Action
        actionPref = (ListPreference) findPreference("action_preference");
        if(actionPref == null)
        {
        	actionPref = new ListPreference(this);
        	actionPref.setEntries(R.array.entries_action_preference);
        	actionPref.setEntryValues(R.array.entryvalues_two_preference);
        	actionPref.setDialogTitle(R.string.dialog_title_preference);
        	actionPref.setKey("action_preference");
        	actionPref.setTitle(R.string.title_action_preference);
            partialPrefCat.addPreference(actionPref);
        }
        // Action shares the two-entry value array with the data format option, so its stored index
        // can only be 0 or 1.
        actionPref.setValueIndex(KTSyncData.Action);
        actionPref.setSummary(actionPref.getEntry().toString());
		
		return root;
	}
}

/*
 * Builds a preference screen for scan options (timeout, minimum length, trigger, reread delay and,
 * when KTSyncData.bIsKDC300 is false, angle, filter and security), seeded from KTSyncData.
 * onCreate records backups of every value it may change, then builds the controls. While the
 * screen is open, a listener writes list indexes and a range-checked minimum length back into
 * KTSyncData. onDestroy folds the checkbox states into the Options and KDCSettings bit words. It
 * then sends KTSyncData.mKScan one command per changed value, between WakeupCommand and
 * FinishCommand.
 */
package com.sytador.util.qdrive.barcodescanner.bluetooth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.util.Log;

import com.sytador.util.qdrive.quick.R;

public class ScanOption extends PreferenceActivity 
{
	private static final String TAG = "ScanOption";
	/**
	 * Snapshots taken in onCreate; onDestroy sends a setting only when its KTSyncData value no
	 * longer matches.
	 */
	int ScanTimeoutBackup;
	int SecurityLevelBackup;
	int MinLengthBackup;
	int RereadDelayBackup;
	

	CheckBoxPreference anglePref;
	CheckBoxPreference filterPref;
	ListPreference securityPref;
	ListPreference readingtimeoutPref;
	ListPreference rereadPref;
	EditTextPreference	minlenPref;
	CheckBoxPreference triggerPref;

	SharedPreferences.OnSharedPreferenceChangeListener prefListener;  
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"ScanOption setting create " + KTSyncData.Minlength + " " + MinLengthBackup);
		ScanTimeoutBackup = KTSyncData.Timeout;
		SecurityLevelBackup = KTSyncData.Security;
		MinLengthBackup = KTSyncData .Minlength;
		RereadDelayBackup = KTSyncData .RereadDelay;
		// OptionsBackup and KDCSettingsBackup are static fields shared with MSRSetting,
		// overwritten each time either screen opens.
		KTSyncData.OptionsBackup = KTSyncData.Options;
		KTSyncData.KDCSettingsBackup = KTSyncData.KDCSettings; 

		setPreferenceScreen(createPreferenceHierarchy());

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
			{
				String newvalue;
			
				Log.w(TAG, "Pref key: " + key);
				
				// Each list stores its position in the entries array rather than the entry value,
				// matching the index later passed to setValueIndex.
				if(key.equals("readingtimeout_preference"))
				{
					newvalue = readingtimeoutPref.getValue();
					KTSyncData.Timeout = readingtimeoutPref.findIndexOfValue(newvalue);
					readingtimeoutPref.setSummary(readingtimeoutPref.getEntry().toString());		
				}
				else if (key.equals("security_preference"))
				{
					newvalue = securityPref.getValue();
					KTSyncData.Security = securityPref.findIndexOfValue(newvalue);
					securityPref.setSummary(securityPref.getEntry().toString());			
				}
				else if(key.equals("reread_preference"))
				{
					newvalue = rereadPref.getValue();
					KTSyncData.RereadDelay = rereadPref.findIndexOfValue(newvalue);
					rereadPref.setSummary(rereadPref.getEntry().toString());		
				}
				
				// The key is compared against distinct strings, so at most one branch acts per
				// change.
				if(key.equals("minlen_preference"))
				{
					int minlen;
					try
					{
						// A non-numeric or empty entry throws NumberFormatException and is caught
						// below.
						minlen = Integer.parseInt(minlenPref.getText().toString());
					}
					catch (NumberFormatException e)
					{
						// Empty or non-numeric input is treated as out of range
						minlen = 0;
					}
					// Only 2 through 36 are accepted. Input of 1, 37 or unparsable text (read as
					// 0) resets the field to the last accepted Minlength, leaving KTSyncData
					// unchanged.
					if( (minlen >= 37)||(minlen <= 1) ) 
					{
						minlenPref.setText(Integer.toString( KTSyncData.Minlength));
					}
					else
					{
						KTSyncData.Minlength=minlen;
						minlenPref.setSummary(Integer.toString(KTSyncData.Minlength));
					}
				}				
			}
		};
		sharedPrefs.registerOnSharedPreferenceChangeListener(prefListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		getPreferenceScreen().getSharedPreferences()
			.registerOnSharedPreferenceChangeListener(prefListener);
	}	
		
	@Override
	protected void onPause()
	{
		super.onPause();
		getPreferenceScreen().getSharedPreferences()
			.unregisterOnSharedPreferenceChangeListener(prefListener);		
	}
	   	
	@Override
	public void onDestroy() 
	{
		Log.d(TAG,"ScanOption setting onDestry" + " " + KTSyncData.Minlength + " " + MinLengthBackup);		
		KTSyncData.mKScan.WakeupCommand();
		
		// This flag guards the same controls that createPreferenceHierarchy builds. When it is
		// true, anglePref, filterPref and securityPref are never assigned, so it must not change
		// while the screen exists.
		if(KTSyncData.bIsKDC300 == false)
		{
			// ~0xC000 clears bits 0x4000 (angle) and 0x8000 (filter) before they are rebuilt from
			// the checkboxes. The whole Options word is sent if it differs from OptionsBackup in
			// any bit.
			KTSyncData.Options &= ~0xC000;    
			if (anglePref.isChecked())
			{
				KTSyncData.Options |= 0x4000; 
			}
			if (filterPref.isChecked())
			{
				KTSyncData.Options |= 0x8000; 
			}

			if (KTSyncData.Options != KTSyncData.OptionsBackup)			
				KTSyncData.mKScan.SendCommandWithValue("O", KTSyncData.Options);	
 
			if (KTSyncData.Security != SecurityLevelBackup)
			{	
				// The list index is sent one higher, for example index 0 is sent as 1.
				KTSyncData.mKScan.SendCommandWithValue("Z", KTSyncData.Security + 1);
			}
		}	

		if (KTSyncData.Timeout != ScanTimeoutBackup)
		{
			// The index is converted as (index + 1) * 1000, for example index 2 is sent as 3000.
			KTSyncData.mKScan.SendCommandWithValue("T", (KTSyncData.Timeout + 1)*1000);
		}
		
		if (KTSyncData.Minlength != MinLengthBackup)
		{
			Log.d(TAG,"ScanOption:MinLength " + KTSyncData.Minlength + " "
					+ MinLengthBackup);	
			// Minlength already holds the entered number, not a list index, so it is sent
			// unchanged.
			KTSyncData.mKScan.SendCommandWithValue("L", KTSyncData.Minlength);
		}

		if (KTSyncData.RereadDelay != RereadDelayBackup)
		{
			// RereadDelay is sent as the raw list index, with no offset.
			KTSyncData.mKScan.SendCommandWithValue("GtSD", KTSyncData.RereadDelay);
		}
		
		// Bit 0x1000 mirrors the trigger checkbox and is compared with its backup, then sent as 1
		// or 0.
		KTSyncData.KDCSettings &= ~0x1000;
		if (triggerPref.isChecked())
		{
			KTSyncData.KDCSettings |= 0x1000;
		}

		if((KTSyncData.KDCSettings & 0x1000) !=(KTSyncData.KDCSettingsBackup & 0x1000) )
		{
		    KTSyncData.mKScan.SendCommandWithValue("GtSM", ((KTSyncData.KDCSettings & 0x1000)!=0)?1:0);
		}
		KTSyncData.mKScan.FinishCommand();
		
		super.onDestroy();		
	}

	/**
	 * Controls are looked up by key and created only if absent, then seeded from KTSyncData.
	 * Timeout, Security and RereadDelay must be valid positions in their entry-value arrays for
	 * setValueIndex.
	 */
	private PreferenceScreen createPreferenceHierarchy() {
		// Root
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		if(KTSyncData.bIsKDC300 == false)
		{
			// Angle
			anglePref = (CheckBoxPreference)findPreference("angle_preference");
			if (anglePref == null)
			{
				anglePref = new CheckBoxPreference(this);
				anglePref.setKey("angle_preference");
				anglePref.setTitle(R.string.title_angle_preference);
				root.addPreference(anglePref);
			}
			anglePref.setChecked((KTSyncData.Options & 0x4000) != 0);

			filterPref = (CheckBoxPreference)findPreference("filter_preference");
			if (filterPref == null)
			{
				filterPref = new CheckBoxPreference(this);
				filterPref.setKey("filter_preference");
				filterPref.setTitle(R.string.title_filter_preference);
				root.addPreference(filterPref);
			}
			filterPref.setChecked((KTSyncData.Options & 0x8000) != 0);

			securityPref = (ListPreference)findPreference("security_preference");
			if (securityPref == null)
			{
				securityPref = new ListPreference(this);
				securityPref.setEntries(R.array.entries_security_preference);
				securityPref.setEntryValues(R.array.entryvalues_security_preference);
				securityPref.setDialogTitle(R.string.dialog_title_preference);
				securityPref.setKey("security_preference");
				securityPref.setTitle(R.string.title_security_preference);	
				root.addPreference(securityPref);
			}
			securityPref.setValueIndex(KTSyncData.Security);
			securityPref.setSummary(securityPref.getEntry().toString());
		}

		readingtimeoutPref = (ListPreference)findPreference("readingtimeout_preference");
		if (readingtimeoutPref == null)
		{
			readingtimeoutPref = new ListPreference(this);
			readingtimeoutPref.setEntries(R.array.entries_readingtimeout_preference);
			readingtimeoutPref.setEntryValues(R.array.entryvalues_readingtimeout_preference);
			readingtimeoutPref.setDialogTitle(R.string.dialog_title_preference);
			readingtimeoutPref.setKey("readingtimeout_preference");
			readingtimeoutPref.setTitle(R.string.title_readingtimeout_preference);
			root.addPreference(readingtimeoutPref);
		}
		readingtimeoutPref.setValueIndex(KTSyncData.Timeout);
		readingtimeoutPref.setSummary(readingtimeoutPref.getEntry().toString());

		// Minimum Length
		minlenPref = (EditTextPreference)findPreference("minlen_preference");
		if (minlenPref == null)
		{
			minlenPref = new EditTextPreference(this);
			minlenPref.setDialogTitle(R.string.dialog_title_number_preference);
			minlenPref.setKey("minlen_preference");
			minlenPref.setTitle(R.string.title_minlen_preference);
			minlenPref.setSummary(R.string.summary_minlen_preference);
			root.addPreference(minlenPref);
			// The numeric keyboard is set only on a freshly created preference.
			minlenPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		// The current length replaces the resource summary set above, and the same text seeds the
		// edit field.
		minlenPref.setSummary(Integer.toString(KTSyncData.Minlength));
		minlenPref.setText(Integer.toString(KTSyncData.Minlength));

		
		//Trigger
		triggerPref = (CheckBoxPreference)findPreference("trigger_preference");
		if (triggerPref == null)
		{
			triggerPref = new CheckBoxPreference(this);
			triggerPref.setKey("trigger_preference");
			triggerPref.setTitle(R.string.title_trigger_preference);
			root.addPreference(triggerPref);
		}
		triggerPref.setChecked((KTSyncData.KDCSettings & 0x1000) != 0);
		
		rereadPref = (ListPreference)findPreference("reread_preference");
		if (rereadPref == null)
		{
			// Inline preferences
			rereadPref = new ListPreference(this);
			rereadPref.setEntries(R.array.entries_reread_preference);
			rereadPref.setEntryValues(R.array.entryvalues_five_preference);
			rereadPref.setDialogTitle(R.string.dialog_title_preference);
			rereadPref.setKey("reread_preference");
			rereadPref.setTitle(R.string.title_reread_preference);
			rereadPref.setSummary(R.string.summary_reread_preference);
			root.addPreference(rereadPref);
		}	
		rereadPref.setValueIndex(KTSyncData.RereadDelay);
		// As with minlenPref, the selected entry replaces the resource summary set when the
		// control was created.
		rereadPref.setSummary(rereadPref.getEntry().toString());
		return root;
	}	

}

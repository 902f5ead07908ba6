/*
 * Builds a preference screen for MSR reading options from the shared KTSyncData fields, and sends
 * the scanner only the settings that changed once the screen is destroyed. onCreate first copies
 * the current format, terminator and KDCSettings word into backups, then builds the controls.
 * While the screen is open, a shared-preference listener copies each list selection back into
 * KTSyncData as an index. Checkbox states are read only in onDestroy, where they are folded into
 * KDCSettings bits and compared with the backups. Every resulting command goes to
 * KTSyncData.mKScan between WakeupCommand and FinishCommand.
 */
package com.sytador.util.qdrive.barcodescanner.bluetooth;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

import com.sytador.util.qdrive.quick.R;

public class MSRSetting  extends PreferenceActivity 
{
	private static final String TAG = "MSR";

	/**
	 * Values of KTSyncData.MSRFormat and TrackTerminator as they stood when the screen opened;
	 * onDestroy sends a command only when the live value differs from these.
	 */
	int MSRFormatBackup;
	int TrackTerminatorBackup;
	ListPreference msrformatPref;
	ListPreference tracktermPref;
	
	CheckBoxPreference encryptPref;
	CheckBoxPreference beeponerrorPref;
	CheckBoxPreference track1Pref;
	CheckBoxPreference track2Pref;
	CheckBoxPreference track3Pref;

	SharedPreferences.OnSharedPreferenceChangeListener prefListener; 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG,"MSR setting create");

		// Backups are taken before the listener exists, so later edits cannot leak into them and
		// onDestroy compares against the values in force at open time.
		MSRFormatBackup = KTSyncData.MSRFormat;
		TrackTerminatorBackup = KTSyncData.TrackTerminator;
		// KDCSettingsBackup is a static shared with ScanOption, which overwrites it in its own
		// onCreate.
		KTSyncData.KDCSettingsBackup = KTSyncData.KDCSettings; 
		setPreferenceScreen(createPreferenceHierarchy());
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		prefListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
			
			public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
			{
				String newvalue;
			
				Log.w(TAG, "Pref key: " + key);
				
				// Both lists keep their entry value in preferences, but KTSyncData holds the
				// position in the entries array. For example, choosing the second entry stores 1,
				// the same index that createPreferenceHierarchy later passes to setValueIndex.
				if (key.equals("msrformat_preference"))
				{
					newvalue = msrformatPref.getValue();
					KTSyncData.MSRFormat = msrformatPref.findIndexOfValue(newvalue);
					msrformatPref.setSummary(msrformatPref.getEntry().toString());		
				}
				else if(key.equals("trackterm_preference"))
				{
					newvalue = tracktermPref.getValue();
					KTSyncData.TrackTerminator = tracktermPref.findIndexOfValue(newvalue);
					tracktermPref.setSummary(tracktermPref.getEntry().toString());		
				}			
			}
		};
		
		sharedPrefs.registerOnSharedPreferenceChangeListener(prefListener);

	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Listening is switched on while the activity is resumed and off again in onPause, so
		// changes are only mirrored into KTSyncData while the screen is in front.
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
		Log.d(TAG,"MSR setting onDestry");		
		// The wakeup call comes before any SendCommandWithValue, and FinishCommand closes the
		// batch at the end.
		KTSyncData.mKScan.WakeupCommand();
		
		// ~0x1F0 clears bits 0x10 through 0x100: the three track bits, 0x80 for encryption and
		// 0x100 for beep on error. Each bit is then rebuilt from its checkbox alone, so an
		// unchecked box leaves it at zero.
		KTSyncData.KDCSettings &= ~0x1F0;
		if (encryptPref.isChecked())
		{
			KTSyncData.KDCSettings |= 0x80;
		}
		if (beeponerrorPref.isChecked())
		{
			KTSyncData.KDCSettings |= 0x100;		
		}

		if (KTSyncData.MSRFormat != MSRFormatBackup)
		{				
			KTSyncData.mKScan.SendCommandWithValue("GnMDS", KTSyncData.MSRFormat);
		}
		if (KTSyncData.TrackTerminator != TrackTerminatorBackup)
		{
			KTSyncData.mKScan.SendCommandWithValue("GnMSS", KTSyncData.TrackTerminator);
		}
		// Only the encryption bit is compared, and it is sent as 1 or 0.
		if((KTSyncData.KDCSettings & 0x80) != (KTSyncData.KDCSettingsBackup & 0x80))
		{
		    KTSyncData.mKScan.SendCommandWithValue("GnMES", ((KTSyncData.KDCSettings & 0x80)!=0)?1:0);
		}
		if((KTSyncData.KDCSettings & 0x100) !=(KTSyncData.KDCSettingsBackup & 0x100) )
		{
		    KTSyncData.mKScan.SendCommandWithValue("GnMBS", ((KTSyncData.KDCSettings & 0x100)==0)?0:1);
		}

		// Track bits were cleared above and are restored only here, after the encryption and beep
		// commands, so they reflect only the three checkboxes.
		if (track1Pref.isChecked())
		{
			KTSyncData.KDCSettings |= 0x10;
		}
		if (track2Pref.isChecked() )
		{
			KTSyncData.KDCSettings |= 0x20;
		}
		if (track3Pref.isChecked() )
		{		
			KTSyncData.KDCSettings |= 0x40;
		}
		
		// Shifting the three track bits down gives a 0–7 mask sent as one value. For example,
		// tracks 1 and 3 checked give 0x50 >> 4 = 5.
		int tracks = (KTSyncData.KDCSettings & 0x70) >> 4;
		int tracksbackup = (KTSyncData.KDCSettingsBackup & 0x70) >> 4;
		if(tracks != tracksbackup)		
		{
			KTSyncData.mKScan.SendCommandWithValue("GnMTS", tracks );
		}
		KTSyncData.mKScan.FinishCommand();
		
		super.onDestroy();
	}
	
	/**
	 * Each control is looked up by key and built and added to root only if absent, then seeded
	 * from KTSyncData. setValueIndex needs MSRFormat and TrackTerminator to be valid positions in
	 * their entry-value arrays.
	 */
	private PreferenceScreen createPreferenceHierarchy() {
		// Root
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);

		msrformatPref = (ListPreference)findPreference("msrformat_preference");
		if (msrformatPref == null)
		{
			// Inline preferences
			msrformatPref = new ListPreference(this);
			msrformatPref.setEntries(R.array.entries_msr_format_preference);
			msrformatPref.setEntryValues(R.array.entryvalues_two_preference);
			msrformatPref.setDialogTitle(R.string.dialog_title_preference);
			msrformatPref.setKey("msrformat_preference");
			msrformatPref.setTitle(R.string.title_msr_format_preference);
			root.addPreference(msrformatPref);
		}		
		msrformatPref.setValueIndex(KTSyncData.MSRFormat);
		msrformatPref.setSummary(msrformatPref.getEntry().toString());
		
		// Track Termination
		tracktermPref = (ListPreference)findPreference("trackerm_preference");
		if (tracktermPref == null)
		{
			// Inline preferences
			tracktermPref = new ListPreference(this);
			tracktermPref.setEntries(R.array.entries_trackterm_preference);
			tracktermPref.setEntryValues(R.array.entryvalues_eight_preference);
			tracktermPref.setDialogTitle(R.string.dialog_title_preference);
			tracktermPref.setKey("trackterm_preference");
			tracktermPref.setTitle(R.string.title_trackterm_preference);
			root.addPreference(tracktermPref);
		}		
		tracktermPref.setValueIndex(KTSyncData.TrackTerminator);
		tracktermPref.setSummary(tracktermPref.getEntry().toString());

		//Encryption
		encryptPref = (CheckBoxPreference)findPreference("encrypt_preference");
		if (encryptPref == null)
		{
			encryptPref = new CheckBoxPreference(this);
			encryptPref.setKey("encrypt_preference");
			encryptPref.setTitle(R.string.title_encrypt_preference);
			root.addPreference(encryptPref);
		}
		// Checkbox states mirror KDCSettings bits 0x80 and 0x100 here and in the track checks
		// below, and they are read back into the same bits in onDestroy.
		encryptPref.setChecked((KTSyncData.KDCSettings & 0x80) != 0);
		
		//Beep on Error
		beeponerrorPref = (CheckBoxPreference)findPreference("beeponerror_preference");
		if (beeponerrorPref == null)
		{
			beeponerrorPref = new CheckBoxPreference(this);
			beeponerrorPref.setKey("beeponerror_preference");
			beeponerrorPref.setTitle(R.string.title_beeponerror_preference);
			root.addPreference(beeponerrorPref);
		}	
		beeponerrorPref.setChecked((KTSyncData.KDCSettings & 0x100) != 0);
		
		// Lower Category
		PreferenceCategory trackPrefCat = new PreferenceCategory(this);
		trackPrefCat.setTitle(R.string.track_preferences);
		root.addPreference(trackPrefCat);

		//Track 1
		track1Pref = (CheckBoxPreference)findPreference("track1_preference");
		if (track1Pref == null)
		{
			track1Pref = new CheckBoxPreference(this);
			track1Pref.setKey("track1_preference");
			track1Pref.setTitle(R.string.title_track1_preference);
			trackPrefCat.addPreference(track1Pref);
		}	
		track1Pref.setChecked((KTSyncData.KDCSettings & 0x10) != 0);
		
		//Track 2
		track2Pref = (CheckBoxPreference)findPreference("track2_preference");
		if (track2Pref == null)
		{
			track2Pref = new CheckBoxPreference(this);
			track2Pref.setKey("track2_preference");
			track2Pref.setTitle(R.string.title_track2_preference);
			trackPrefCat.addPreference(track2Pref);
		}	
		track2Pref.setChecked((KTSyncData.KDCSettings & 0x20) != 0);
		
		//Track 3
		track3Pref = (CheckBoxPreference)findPreference("track3_preference");
		if (track3Pref == null)
		{
			track3Pref = new CheckBoxPreference(this);
			track3Pref.setKey("track3_preference");
			track3Pref.setTitle(R.string.title_track3_preference);
			trackPrefCat.addPreference(track3Pref);
		}	
		track3Pref.setChecked((KTSyncData.KDCSettings & 0x40) != 0);
		
		return root;
	}					

}

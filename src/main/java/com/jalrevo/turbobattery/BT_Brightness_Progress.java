/*
 * Lets the user pick a brightness percentage with a seek bar running from 0 to 255 and hands the
 * result back to the caller. onCreate restores a starting percent and shows it. If the static
 * DeviceSettings.brightnessStored is set, it uses the "brightness" int saved on a previous back
 * press; otherwise it uses a StateFlags object stored as JSON under "adMode_data". It converts
 * that percent to a bar position. Each drag end clamps the position to at least 10, recomputes the
 * percent and sets it as the activity result. onBackPressed saves the percent and sets
 * brightnessStored so later openings read the saved int.
 */
package com.jalrevo.turbobattery;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.forest.superbattery.R;
import com.google.gson.Gson;
import com.jalrevo.turbobattery.util.DeviceSettings;
import com.jalrevo.turbobattery.util.StateFlags;

public class BT_Brightness_Progress  extends Activity {
	
	private SeekBar brightnessSeekBar;
	private TextView brightnessText;
	private Intent intent;
	private float brightnessValue;
	/**
	 * progress is the raw bar position, defaulting to 63 when nothing is restored. percent is the
	 * value on the 0 to 100 scale that is saved and returned.
	 */
	private int progress=63,percent;
	private StateFlags brightnessData;
	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;
	private String savedJson;
	/**
	 * Shown as 25 % when no JSON is stored.
	 */
	private int displayPercent = 25;
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		DeviceSettings.brightnessStored=true;
		  // Stored after super.onBackPressed(). The value is the last percent computed by a
		  // listener, or the starting one if the bar was never touched.
		  prefsEditor.putInt( "brightness", percent);
		  prefsEditor.commit();
	}
	@Override
	protected void onCreate ( Bundle savedInstanceState )
	{
		super.onCreate ( savedInstanceState );
		setContentView ( R.layout.btry_brightness_progress );
		intent = getIntent();
		brightnessSeekBar = (SeekBar) findViewById(R.id.brighnesscontroll);
		brightnessText = (TextView) findViewById ( R.id.txtbrighnesscontroll );
		 brightnessText.setText(displayPercent + " %");
		  prefs = PreferenceManager.getDefaultSharedPreferences(BT_Brightness_Progress.this);
		  prefsEditor = prefs.edit();
			savedJson = prefs.getString("adMode_data", "");
			Gson gson = new Gson();
			// An empty or missing JSON string skips both branches, leaving the label at 25 % and
			// the bar at 63.
			if (!savedJson.equalsIgnoreCase("")) {
				brightnessData = gson.fromJson(savedJson, StateFlags.class);
				if (DeviceSettings.brightnessStored)
				{
					displayPercent = prefs.getInt( "brightness", 0);
					  brightnessText.setText(displayPercent + " %");
				  // Percent to position uses integer math: 40 % gives 40*255/100 = 102.
				  progress=(displayPercent)*255/100;
				 
				}else
				{
					displayPercent = brightnessData.getBrightnessLevel();
					  brightnessText.setText(displayPercent + " %");
				  progress=(displayPercent)*255/100;
				  
				}
			}
			
			brightnessSeekBar.setProgress(progress);
			percent = displayPercent;
		    
			 
       brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int newProgress, boolean fromUser) {
				
				progress = newProgress;
				int shownProgress = newProgress;
				if (shownProgress <= 10) {//we are doing this to stop brightness to go to 0
	            	shownProgress = 10;
	            }
				
				// Affects the label only. A raw position of 5 shows as 10*100/255 = 3 %, while
				// progress keeps 5 until the drag ends.
				percent = (shownProgress * 100) / 255; 
				brightnessText.setText(percent+" %");
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
				// Refreshes the label from the current position when a drag begins.
				percent = (progress * 100) / 255; 
				brightnessText.setText(percent+" %");
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
	            if (progress <= 10) {//we are doing this to stop brightness to go to 0
	            	progress = 10;
	            	seekBar.setProgress(progress);
	            }
			
				// Only written to the log.
				brightnessValue=progress/100f;
				Log.e("brighnessvalue", brightnessValue+"");
				// Example: position 128 gives 12800/255 = 50 %.
				percent = (progress * 100) / 255; 
				brightnessText.setText(percent+" %");
				// The percent is carried back in the flags field of the intent that started this
				// activity, which is then returned as the result.
				intent.setFlags(percent);
				setResult(RESULT_OK, intent);
			}   
       		});
       		
	}

}

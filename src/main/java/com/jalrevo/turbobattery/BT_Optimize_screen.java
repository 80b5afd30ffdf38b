/*
 * Runs a timed battery "optimize" screen that scans running non-system apps, offers toggles for
 * Wi-Fi, Bluetooth, brightness, screen timeout and sound, and can kill the listed apps. onCreate
 * wires the views and then starts three timed jobs: a thread that fills the progress bar, a thread
 * that reveals the setting rows at step 60, and a one-shot timer task that builds runningApps on
 * the main thread. The shared handler and runOnUiThread move every view update onto the main
 * thread. The action button's current text decides whether a click finishes the screen or starts
 * killBackgroundApps, which then switches the text to Finish.
 */
package com.jalrevo.turbobattery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageStats;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.forest.superbattery.R;
import com.google.android.gms.a.i;
import com.millennialmedia.b;
import com.millennialmedia.d;
import com.jalrevo.turbobattery.util.DeviceSettings;
import com.jalrevo.turbobattery.util.ItemAdapter;
import com.jalrevo.turbobattery.util.AppEntry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class BT_Optimize_screen extends Activity
{
	private ProgressBar progressBar;
	/**
	 * Raised by one every 45 ms by the progress thread until it passes 100.
	 */
	private int progressValue = 0;
	/**
	 * Raised by ten per loop pass in the staging thread. The value it has reached decides which UI
	 * step, if any, that pass posts.
	 */
	private int optimizeStep = 0;
	/**
	 * Filled only on the main thread by the package-size callbacks and shown in gridView.
	 * killBackgroundApps reads its size for the result message and then swaps it for an empty
	 * list.
	 */
	private ArrayList<AppEntry> runningApps = new ArrayList<AppEntry>();
	private ActivityManager activityManager;
	private GridView gridView;
	private ItemAdapter processAdapter;
	private FrameLayout fillFrame;
	/**
	 * Taken from the fill frame's layout params in onCreate. showBatteryLevel scales this height
	 * by the charge fraction.
	 */
	private int fillHeight;
	private int fillWidth;
	private ImageView fillImage;
	/**
	 * Created in onCreate on the main thread, so every Runnable posted to it runs there.
	 */
	private Handler handler;
	private TimerTask timerTask;
	private Timer timer;
	private Animation fadeAnimation;
	private Button wifiButton;
	private Button bluetoothButton;
	private Button actionButton;
	private LinearLayout wifiLayout;
	private LinearLayout timeoutLayout;
	private LinearLayout bluetoothLayout;
	private LinearLayout brightnessLayout;
	private LinearLayout soundLayout;
	private TextView recommendationsText;
	private ImageButton timeoutButton;
	private ImageButton soundButton;
	private WifiManager wifiManager;
	private BluetoothAdapter bluetoothAdapter;
	private ImageButton brightnessButton;
	private WindowManager.LayoutParams windowParams;
	private Window window;
	/**
	 * Index from 0 to 4 into the brightness dialog's five choices, derived from the 0–255 system
	 * brightness.
	 */
	private int brightnessLevel = 0;
	/**
	 * Briefly holds the raw SCREEN_OFF_TIMEOUT in milliseconds, then is overwritten with the
	 * matching dialog index.
	 */
	private int timeoutLevel = 0;
	/**
	 * Raw system brightness from 0 to 255. It falls back to 25 when the setting can't be read.
	 */
	private int screenBrightness = 25;
	private TextView consumptionText;
	private TextView batteryText;
	/**
	 * Holds a ringer mode on smaller screens and the music stream volume on large screens, so its
	 * meaning depends on deviceSizeFlag.
	 */
	private int soundMode = 0;
	private AudioManager audioManager;
	private long appSize = 0;
	private long cacheSize = 0;
	private SharedPreferences defaultPrefs;
	private SharedPreferences.Editor prefsEditor;
	/**
	 * Screen-size value read from default preferences and compared with
	 * Configuration.SCREENLAYOUT_SIZE_LARGE. When it is absent it defaults to 0, which selects the
	 * ringer-mode path.
	 */
	private int deviceSizeFlag;
	
	/**
	 * Private "data" preferences. In this file only key "1" is read, and it controls whether the
	 * ad row shows.
	 */
	SharedPreferences dataPrefs;
	
	/**
	 * Log entries from the ad callbacks appear under MainActivity's simple name, not this class's.
	 */
	private static final String logTag = MainActivity.class.getSimpleName();
	
	/** This is the Ad placeholder **/
	private b adBanner;

	/**
	 * Draws the gradient battery fill and the percent label. The bitmap height is fillHeight
	 * scaled by level/scale and then stretched by a density-specific factor.
	 */
	private void showBatteryLevel(int batteryLevel, int batteryScale)
	{
		Log.e("optimize level",batteryLevel+"");
		Log.e("optimize scale2",batteryScale+"");
		Log.e("paramsheightvaleu",fillHeight+"");
		
		// Integer math, so for example fillHeight 200, level 50 and scale 100 give 200*50/100 =
		// 100 pixels before the density adjustment.
		int batLevel = (fillHeight*batteryLevel)/batteryScale;
		
		Log.e("batlevel", batLevel+"");
		
		int percent;
		
		float dpiWidth = getBaseContext().getResources().getDisplayMetrics().xdpi;
		float density = getBaseContext().getResources().getDisplayMetrics().density;
		Log.e("dp",density+"");
		Log.e("dpi", dpiWidth+"");
		final float scale = getBaseContext().getResources().getDisplayMetrics().density;
		Log.e("scale", scale+"");
		int nosePositionPixels = (int) (10 * scale + 0.5f);
		Log.e("nosePositionPixels", nosePositionPixels+"");
		Bitmap btmap;
		
		// Exact density matches pick the bitmap size. With batLevel 100, density 1.0 gives
		// 160x190, density 1.5 gives 160x135, density 3.0 gives 450x190, and any other density
		// gives 160x100.
		if(density==1.0f)
			btmap = Bitmap.createBitmap(160, (int) (batLevel*1.90), Bitmap.Config.ARGB_8888);
			
		else if(density==1.5f)
			btmap = Bitmap.createBitmap(160, (int) (batLevel*1.35), Bitmap.Config.ARGB_8888);
		else if(density==3.0f)
			btmap = Bitmap.createBitmap(450, (int) (batLevel*1.90), Bitmap.Config.ARGB_8888);
			
		else
			btmap = Bitmap.createBitmap(160, batLevel, Bitmap.Config.ARGB_8888);
		
		btmap.eraseColor(getResources().getColor(R.color.optimize_second_color));//Change the color to whatever you like here.
		
		
		Canvas cas = new Canvas(btmap);
		 
		cas.drawColor(getResources().getColor(R.color.optimize_second_color));
		// The gradient runs from y 0 to 500 and the rectangle covers 500x500. It therefore paints
		// over the whole bitmap at every size chosen above, and CLAMP keeps the end color past y
		// 500.
		LinearGradient gradient = new LinearGradient(0, 0, 0, 500, getResources().getColor(R.color.optimize_first_color), getResources().getColor(R.color.optimize_second_color), TileMode.CLAMP);//Change gradient colors here.
		Paint p = new Paint();
		p.setStyle(Style.FILL);
		p.setShader(gradient);
		cas.drawRect(0, 0, 500, 500, p);
		
		if(btmap!=null)
		{
			fillImage.setImageBitmap(btmap);
		}
		// Guards the percentage division. Level 50 on scale 100 shows "50%", and a zero level
		// leaves the label unchanged.
		if(batteryLevel!=0 && batteryScale!=0)
		{
			percent = batteryLevel*100/batteryScale;
			batteryText.setText(percent+"%");
		}
	}
	
	/**
	 * A package counts as a system app when its ApplicationInfo carries the FLAG_SYSTEM bit.
	 */
	private boolean isSystemApp(PackageInfo pInfo) {
        return ((pInfo.applicationInfo.flags &   android.content.pm.ApplicationInfo.FLAG_SYSTEM) != 0);
	}
	
	/**
	 * Runs on the main thread after the optimize click. It first asks the package manager to free
	 * cache storage, then kills every running non-system package except this app's own process,
	 * and finally resets the grid and switches the button to Finish.
	 */
	private void killBackgroundApps()
	{
		
		PackageManager mPackageManager = getPackageManager();
		 
		// Ask the package manager to trim caches through its hidden freeStorage method
		Method[] methods = mPackageManager.getClass().getDeclaredMethods();
		// Scans the package manager's declared methods by name, because freeStorage isn't part of
		// the public API. The scan stops after the first method with that name.
		for (Method m : methods) 
		{
		   Log.e("methods",m.getName());
		   if (m.getName().equals("freeStorage")) 
		   {
		      try 
		      {
			      // Long.MAX_VALUE asks for as much space as possible. Any reflection or
			      // permission failure is swallowed, so the kill pass below still runs.
			      m.invoke(mPackageManager, Long.MAX_VALUE, null);
		      } catch (Exception ex) 
		      {
		      }
		      break;
		   }
		}
		
		List<RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();
		
		Log.e("procInfo.size()",procInfo.size()+"");
		
		for(int i=0; i < procInfo.size(); i++)
		{
			RunningAppProcessInfo processInfo = procInfo.get(i);
			String processName = processInfo.processName;
			// A process name such as "pkg:remote" becomes the package "pkg". Several processes
			// from one package lead to repeated kill calls for that package.
			String pkgName = processInfo.processName.split(":")[0];
			Log.e("packageName",""+pkgName);
			
			// The match is on the full process name, so only the process named exactly
			// "com.forest.superbattery" is spared.
			if(!processName.equals("com.forest.superbattery"))
			{
				
				PackageInfo pkg_InfoData;
				try 
				{
					pkg_InfoData = mPackageManager.getPackageInfo(pkgName, 0);
					boolean isSystem = isSystemApp(pkg_InfoData);
					Log.e("pkg_info",""+isSystem);
					// When the package can't be found, the catch only prints the trace and
					// execution falls through to the kill calls.
					if(isSystem)
						continue;
				}catch (NameNotFoundException e1) 
				{
					e1.printStackTrace();
				}
				
				activityManager.killBackgroundProcesses(pkgName);
				activityManager.restartPackage(pkgName);
			}
		}
		
		// The count is taken before the list is replaced, so the message reports how many apps the
		// scan had listed.
		consumptionText.setText(runningApps.size()+" "+getString(R.string.power_and_memory_killed));
		runningApps = new ArrayList<AppEntry>();
		processAdapter = new ItemAdapter(BT_Optimize_screen.this, R.layout.row_grid, runningApps,false);
		gridView.setAdapter(processAdapter);
		// With the text set to Finish, the next click on actionButton closes the screen.
		actionButton.setText(getString(R.string.Finish));
	}
	
	/**
	 * Shows the Bluetooth row and sets the toggle image from the adapter state. The click handler
	 * fetches the default adapter again, so a device without Bluetooth only gets a toast.
	 */
	private void setupBluetooth()
	{
		bluetoothLayout.setVisibility(View.VISIBLE);
		bluetoothLayout.setAnimation(fadeAnimation);
	
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if(bluetoothAdapter!=null)
		{
			// STATE_TURNING_ON shows the off image. STATE_TURNING_OFF matches no branch, so the
			// button keeps its layout background.
			if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) 
			{
				bluetoothButton.setBackgroundResource(R.drawable.toggle_on);
			}
			else if(bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
			{
				bluetoothButton.setBackgroundResource(R.drawable.toggle_of);
			}
			else if(bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON)
			{
				bluetoothButton.setBackgroundResource(R.drawable.toggle_of);
				
			}
		}
		bluetoothButton.setOnClickListener(new OnClickListener(){

			public void onClick(View v) 
			{
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	  			
	           	if (bluetoothAdapter == null) 
	           	{
	               	Toast.makeText(BT_Optimize_screen.this, getResources().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT).show();
	   	        } 
	           	else
	           	{
	           		// ON calls disable, while OFF and TURNING_ON call enable. TURNING_OFF does
	           		// nothing. The image changes right away and does not wait for the adapter to
	           		// finish switching.
	           		if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) 
					{
					bluetoothAdapter.disable();

						bluetoothButton.setBackgroundResource(R.drawable.toggle_of);
					}
	           		else if(bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF)
					{
	           			bluetoothAdapter.enable();
		           		bluetoothButton.setBackgroundResource(R.drawable.toggle_on);
					}
	           		else if(bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON)
					{
	           			bluetoothAdapter.enable();
		           		bluetoothButton.setBackgroundResource(R.drawable.toggle_on);
					}
	           		
	            }
	     		
		    }
												
		});		
	}
	
	/**
	 * Shows the brightness row and maps the current system brightness (0–255) to one of five icons
	 * and dialog indexes. A click reads the setting again and opens showBrightnessDialog.
	 */
	private void setupBrightness() 
	{
		
		brightnessLayout.setVisibility(View.VISIBLE);
		brightnessLayout.setAnimation(fadeAnimation);
		
		window = getWindow();
		windowParams = window.getAttributes();

		try {
			// A failed read leaves screenBrightness at 25 and shows a toast, which maps to the
			// lowest level.
			screenBrightness = android.provider.Settings.System.getInt(
			getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS);
			
			Log.e("curBrightnessValue",""+screenBrightness);
			
			} catch (SettingNotFoundException e) {
				e.printStackTrace();
				Log.e("SettingNotFoundException",""+e.toString());
				screenBrightness = 25;
				Toast.makeText(BT_Optimize_screen.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
	            }
		
		// The bucket edges are 25, 63, 127, 191 and 255, so 100 gives level 2 and the third icon.
		// A value of 0 sets the lowest icon but leaves brightnessLevel as it was.
		if(screenBrightness==0)
		{
			brightnessButton.setBackgroundResource(R.drawable.brightness_1_36);
		}
		else if (screenBrightness <= 25)
		{
			brightnessLevel = 0;
			brightnessButton.setBackgroundResource(R.drawable.brightness_1_36);

		}
		else if (screenBrightness <= 63) 
		{
			brightnessLevel = 1;
			brightnessButton.setBackgroundResource(R.drawable.brightness_2_36);
		}
		else if (screenBrightness <= 127) 
		{
			brightnessLevel = 2;
			brightnessButton.setBackgroundResource(R.drawable.brightness_3_36);
		}
		else if (screenBrightness <= 191) 
		{
			brightnessLevel = 3;
			brightnessButton.setBackgroundResource(R.drawable.brightness_4_36);
		}
		else if(screenBrightness <= 255)
		{
			brightnessLevel = 4;
			brightnessButton.setBackgroundResource(R.drawable.brightness_5_36);
		}
		
		brightnessButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The setting is read again on each click because the brightness may have changed
				// since the row was set up.
				window = getWindow();
				windowParams = window.getAttributes();
				
				try {
					screenBrightness = android.provider.Settings.System.getInt(
					getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS);
					
					Log.e("curBrightnessValue",""+screenBrightness);
					
					} catch (SettingNotFoundException e) {
						e.printStackTrace();
						Log.e("SettingNotFoundException",""+e.toString());
						screenBrightness = 25;
						Toast.makeText(BT_Optimize_screen.this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
			            }
				if(screenBrightness!=0)
				{
				if (screenBrightness <= 25)
					brightnessLevel = 0;
				
				else if (screenBrightness <= 63) 
					brightnessLevel = 1;
				
				else if (screenBrightness <= 127) 
					brightnessLevel = 2;
				
				else if (screenBrightness <= 191) 
					brightnessLevel = 3;
				
				else if(screenBrightness <= 255)
					brightnessLevel = 4;
				}
				// brightnessLevel becomes the preselected item in the dialog.
				showBrightnessDialog(brightnessLevel);
			}
		});
	}
	
	/**
	 * Shows the timeout row. The current SCREEN_OFF_TIMEOUT in milliseconds is converted to a
	 * dialog index, and the click handler repeats that mapping before opening showTimeoutDialog.
	 */
	private void setupScreenTimeout() 
	{
		timeoutLayout.setVisibility(View.VISIBLE);
		timeoutLayout.setAnimation(fadeAnimation);
		
		// A missing setting reads as 0 here, so it lands in the final else branch and gets index
		// 0.
		timeoutLevel = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
		Log.e("setTimeout",""+timeoutLevel);
		if (timeoutLevel == 15000) 
		{
			timeoutLevel = 0;
			timeoutButton.setBackgroundResource(R.drawable.timeout_15s);
		}
		else if (timeoutLevel == 30000) 
		{
			timeoutLevel = 1;
			timeoutButton.setBackgroundResource(R.drawable.timeout_30s_36);
		}
		else if (timeoutLevel == 60000) 
		{
			timeoutLevel = 2;
			timeoutButton.setBackgroundResource(R.drawable.timeout_1m_36);
		}
		else if (timeoutLevel == 120000) 
		{
			timeoutLevel = 3;
			timeoutButton.setBackgroundResource(R.drawable.timeout_2m_36);
		}
		else if (timeoutLevel == 600000) 
		{
			timeoutLevel = 4;
			timeoutButton.setBackgroundResource(R.drawable.timeout_10m_36);
		}
		else if(timeoutLevel == 1800000)
		{
			timeoutLevel = 5;
			timeoutButton.setBackgroundResource(R.drawable.timeout_30s_36);
		}
		else
		{
			// Any timeout that isn't one of the listed exact millisecond values is treated as
			// index 0 (15 s). For example, 45000 ms maps here.
			timeoutLevel = 0;
			timeoutButton.setBackgroundResource(R.drawable.timeout_15s36);
		}
		
		timeoutButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// Read again on click so the preselected choice reflects the current system value.
				timeoutLevel = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 0);
				Log.e("setTimeout",""+timeoutLevel);

				if (timeoutLevel == 15000) 
				{
					timeoutLevel = 0;
				}
				else if (timeoutLevel == 30000) 
				{
					timeoutLevel = 1;
				}
				else if (timeoutLevel == 60000) 
				{
					timeoutLevel = 2;
				}
				else if (timeoutLevel == 120000) 
				{
					timeoutLevel = 3;
				}
				else if (timeoutLevel == 600000) 
				{
					timeoutLevel = 4;
				}
				else if(timeoutLevel == 1800000)
				{
					timeoutLevel = 5;
				}
				else
				{
					timeoutLevel = 0;
				}
				showTimeoutDialog(timeoutLevel);
			}
		});
	}
	
	/**
	 * Shows the sound row. On large screens it works with the music volume, which a click cycles 0
	 * → 2 → 4 → 7 → 0. Otherwise it works with the ringer mode, which cycles normal → silent →
	 * vibrate → normal.
	 */
	private void setupSoundMode()
	{
		soundLayout.setVisibility(View.VISIBLE);
		soundLayout.setAnimation(fadeAnimation);
		
		soundMode = audioManager.getRingerMode();
		Log.e("sound_mode",""+soundMode);
		Log.e("stream_volume",""+audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		Log.e("stream_notify_volume",""+audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
		// The image thresholds are ≤0 off, ≤2 low, below 7 medium and 7 or more full. For example,
		// a volume of 5 shows the medium image.
		if(deviceSizeFlag>=Configuration.SCREENLAYOUT_SIZE_LARGE)
		{
			soundMode = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if(soundMode<=0)
			{
				soundButton.setBackgroundResource(R.drawable.sound_off);
			}
			else if(soundMode<=2)
			{
				soundButton.setBackgroundResource(R.drawable.sound_1_32);
			}
			else if(soundMode<=4 || soundMode<7)
			{
				soundButton.setBackgroundResource(R.drawable.sound_2_32);
			}
			else if(soundMode>=7)
			{
				soundButton.setBackgroundResource(R.drawable.sound_3_32);
			}
				
			
		}
		else
		{
			// The ringer mode is read again here because the line above the large-screen check is
			// replaced on both paths.
			soundMode = audioManager.getRingerMode();
			if (soundMode == AudioManager.RINGER_MODE_SILENT) 
			{
				soundButton.setBackgroundResource(R.drawable.sound_off);
			}
			else if(soundMode == AudioManager.RINGER_MODE_VIBRATE)
			{
				soundButton.setBackgroundResource(R.drawable.sound_vibrate_hover);
			}
			else if(soundMode == AudioManager.RINGER_MODE_NORMAL)
			{
				soundButton.setBackgroundResource(R.drawable.sound_3_32);
			}
		}

		soundButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v) 
			{
				// The branch is decided per click, so it matches the branch setupSoundMode used to
				// choose the initial image.
				if(deviceSizeFlag>=Configuration.SCREENLAYOUT_SIZE_LARGE)
				{
					soundMode = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					Log.e("sound_mode",""+soundMode);
					// The notification stream is set to the same value as music. For example, a
					// volume of 3 falls in the last branch and both streams become 7.
					if (soundMode >= 7) 
					{
						soundButton.setBackgroundResource(R.drawable.silent_32);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
						audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
						
					} 
					else if(soundMode <= 0) 
					{
						soundButton.setBackgroundResource(R.drawable.sound_1_32);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
						audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 2, 0);
					} 
					else if(soundMode <= 2) 
					{
						soundButton.setBackgroundResource(R.drawable.sound_2_32);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
						audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 4, 0);
					} 
					else if(soundMode <= 4 || soundMode < 7)
					{
						soundButton.setBackgroundResource(R.drawable.sound_3_32);
						audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 7,0);
						audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 7,0);
					}
				}
				else
				{
					soundMode = audioManager.getRingerMode();
					if (soundMode == AudioManager.RINGER_MODE_NORMAL) 
					{
						soundButton.setBackgroundResource(R.drawable.silent_32);
						audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						
						// Each ringer change is also stored under "sound_mode" in the default
						// preferences and committed synchronously.
						prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
						prefsEditor.commit();
						
					} 
					else if(soundMode == AudioManager.RINGER_MODE_SILENT) 
					{
						soundButton.setBackgroundResource(R.drawable.vibrate_32);
						
						prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
						prefsEditor.commit();
						
						audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
						
					} 
					else if(soundMode == AudioManager.RINGER_MODE_VIBRATE)
					{
						soundButton.setBackgroundResource(R.drawable.sound_3_32);
						
						prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
						prefsEditor.commit();
						
						audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
					}
				}
			}
		});
	}
	
	/**
	 * Dialogs are built on the parent activity when this screen is embedded in one, and on this
	 * activity otherwise.
	 */
	private Context getDialogContext() 
	{
		Context context;
		if (getParent() != null) 
			context = getParent();
		else
			context = BT_Optimize_screen.this;
		return context;
	}
	
	/**
	 * Sets the Wi-Fi toggle image from the current state and shows the row. Each click flips the
	 * state and updates the image without waiting for the radio to change.
	 */
	public void setupWifi() 
	{
		if (wifiManager.isWifiEnabled()) 
		{
			wifiButton.setBackgroundResource(R.drawable.toggle_on);
		} 
		else 
		{
			wifiButton.setBackgroundResource(R.drawable.toggle_of);
		}

		wifiLayout.setVisibility(View.VISIBLE);
		wifiLayout.setAnimation(fadeAnimation);
		
		wifiButton.setOnClickListener(new OnClickListener() 
		{
			public void onClick(View v)
			{
				if (wifiManager.isWifiEnabled()) 
				{
					wifiManager.setWifiEnabled(false);
					wifiButton.setBackgroundResource(R.drawable.toggle_of);
				} 
				else 
				{
					wifiManager.setWifiEnabled(true);
					wifiButton.setBackgroundResource(R.drawable.toggle_on);
				}
			}
		});
	}
	
	/**
	 * Offers five brightness choices with current preselected. The chosen fraction is applied to
	 * this window at once and also written to the system brightness.
	 */
	protected void showBrightnessDialog(final int current) 
	{
		try 
		{
			final CharSequence[] items = 
				{getString(R.string.per_10), getString(R.string.per_25), getString(R.string.per_50),
					getString(R.string.per_75), getString(R.string.per_100)};

			final AlertDialog.Builder builder = new AlertDialog.Builder(getDialogContext());
			builder.setIcon(R.drawable.icon);
			builder.setTitle(getString(R.string.Screen_Brightness));
			builder.setSingleChoiceItems(items, current,new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int item) 
				{
					float brightness = 0.1f;
					dialog.dismiss();
					
					brightnessLevel = brightnessLevel + 1;
					Log.e("brighnessvalue",""+brightnessLevel);
					// Items 0 to 4 map to 0.1, 0.25, 0.5, 0.75 and 1.0.
					if (item == 0)
					{	
						brightnessButton.setBackgroundResource(R.drawable.brightness_1_36);
						windowParams.screenBrightness = 0.1f;
						brightness = 0.1f;
					} 
					else if (item == 1) 
					{
						windowParams.screenBrightness = 0.25f;
						brightnessButton.setBackgroundResource(R.drawable.brightness_2_36);
						brightness = 0.25f;
						
					}
					else if (item == 2)
					{
						windowParams.screenBrightness = 0.5f;

						brightnessButton.setBackgroundResource(R.drawable.brightness_3_36);
						brightness = 0.5f;
					}
					else if (item == 3) 
					{
						windowParams.screenBrightness = 0.75f;

						brightnessButton.setBackgroundResource(R.drawable.brightness_4_36);
						brightness = 0.75f;
					}
					else if (item == 4) 
					{
						brightnessLevel = 0;
						windowParams.screenBrightness = 1.0f;

						brightnessButton.setBackgroundResource(R.drawable.brightness_5_36);
						brightness = 1.0f;
					}
					Log.e("brightness",""+brightness);

					// Setting the window attributes changes this screen's brightness right away,
					// whatever happens with the system setting below.
					window.setAttributes(windowParams);

					// 0.1, 0.25, 0.5, 0.75 and 1.0 give 25, 63, 127, 191 and 255. These equal the
					// bucket edges in setupBrightness, so a written value reads back as the same
					// level.
					int SysBackLightValue = (int) (brightness * 255);
					Log.e("SysBackLightValue",""+SysBackLightValue);

					Settings.System.putInt(getContentResolver(),Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		} 
		catch (Exception error) 
		{
			Log.e("Error playing file:- ", error.toString() + "");
		}
	}
	
	/**
	 * Offers five timeouts with current preselected and writes the chosen value to
	 * SCREEN_OFF_TIMEOUT.
	 */
	protected void showTimeoutDialog(final int current) 
	{
		try 
		{
			final CharSequence[] items = {getString(R.string.seconds_15), getString(R.string.seconds_30),
											getString(R.string.minute_1), getString(R.string.minutes_2), getString(R.string.minutes_10)};

			final AlertDialog.Builder builder = new AlertDialog.Builder(
					getDialogContext());
			builder.setIcon(R.drawable.ic_launcher);
			builder.setTitle(getString(R.string.Screen_Time_out));
			builder.setSingleChoiceItems(items, current,new DialogInterface.OnClickListener() 
			{
			private int timeoutValue;

			public void onClick(DialogInterface dialog, int item) 
				{
					dialog.dismiss();
					// Items 0 to 4 map to 15000, 30000, 60000, 120000 and 600000 ms, which match
					// the values setupScreenTimeout recognizes.
					if (item == 0) 
					{
						timeoutValue = 15000;
						timeoutButton.setBackgroundResource(R.drawable.timeout_15s36);
					} 
					else if (item == 1) 
					{
						timeoutValue = 30000;
						timeoutButton.setBackgroundResource(R.drawable.timeout_30s_36);
					}
					else if (item == 2) 
					{
						timeoutValue = 60000;
						timeoutButton.setBackgroundResource(R.drawable.timeout_1m_36);
					}
					else if (item == 3) 
					{
						timeoutValue = 120000;
						timeoutButton.setBackgroundResource(R.drawable.timeout_2m_36);
					}
					else if (item == 4) 
					{
						timeoutValue = 600000;
						timeoutButton.setBackgroundResource(R.drawable.timeout_10m_36);
					}
					// A refused write is ignored silently, but the button image has already
					// changed.
					try 
					{
						Settings.System.putInt(BT_Optimize_screen.this.getContentResolver(),Settings.System.SCREEN_OFF_TIMEOUT, timeoutValue);
					} 
					catch (Exception error) 
					{
					}
				}
			});

			AlertDialog alert = builder.create();
			alert.show();
		} 
		catch (Exception error) 
		{
			Log.e("Error playing file:- ", error.toString() + "");
		}
	}

	/**
	 * Inflates the layout, sets up the ad and settings icon, and binds views and system services.
	 * It then starts the progress thread, the staging thread and the scan timer, and installs the
	 * action button's text-driven handler.
	 */
	@Override
	@SuppressLint("WifiManagerLeak")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.bt_optimize);
		dataPrefs = getSharedPreferences("data", Context.MODE_PRIVATE);
		
		 LinearLayout ll_ad = (LinearLayout)findViewById(R.id.linz);
		 // Only the exact string "enable" shows the ad row. A missing key, "disable" or any other
		 // value hides it.
		 if(dataPrefs.getString("1", "disable").equals("disable")) {
			 ll_ad.setVisibility(View.GONE);
	 		}else
	 		if(dataPrefs.getString("1", "disable").equals("enable")) {
	 			 ll_ad.setVisibility(View.VISIBLE);
	 		}else {
	 		 ll_ad.setVisibility(View.GONE); 
	 		}
		// The editor is created once here and later reused by the sound click handler.
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = defaultPrefs.edit();
		
		/** Initialize the ad SDK **/
		com.millennialmedia.f.a(this);

		View adContainer = findViewById(R.id.ad_container);

		try 
		{
			adBanner = b.a("YOUR_PLACEMENT_ID", (ViewGroup) adContainer);
			/** Follow the Banner's lifecycle **/
			adBanner.a(new b.f() 
			{
				@Override
				public void a(b arg0) 
				{
					Log.i(logTag, "Inline Ad loaded.");
				}

				@Override
				public void a(b arg0, int arg1, int arg2) 
				{
					Log.i(logTag, "Inline Ad starting resize.");
				}

				@Override
				public void a(b arg0, int arg1, int arg2, boolean arg3) 
				{
					Log.i(logTag, "Inline Ad resized.");
				}

				@Override
				public void a(b arg0, b.e arg1) 
				{
					Log.i(logTag, "Req Failed " +  arg1.toString());
				}

				@Override
				public void b(b arg0) 
				{
					Log.i(logTag, "Inline Ad clicked.");
				}

				@Override
				public void c(b arg0) 
				{
					Log.i(logTag, "Inline Ad expanded.");
				}

				@Override
				public void d(b arg0) 
				{
					Log.i(logTag, "Inline Ad collapsed.");
				}

				@Override
				public void e(b arg0) 
				{
					Log.i(logTag, "Inline Ad left application.");
				}  
			});
		} 
		catch (d e) 
		{
			Log.e(logTag, "Error creating inline ad", e);
		}
		/**
		 * Only request an ad when the inline ad was created.
		 * */
		if (adBanner !=null) 
		{
			b.d metadata = new b.d().a(b.a_2.c);
			
			adBanner.a(metadata);
		}
		
		ImageView settingsIcon = (ImageView)findViewById(R.id.imgsettingicon);
		TextView txtinfoname = (TextView) findViewById(R.id.txtinfoname);
		txtinfoname.setText(getString(R.string.optimize));
		settingsIcon.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
			{
				finish();
			}
		});
		
		// Must be read before the staging thread reaches step 60, because setupSoundMode branches
		// on it.
		deviceSizeFlag = defaultPrefs.getInt("devicesize_flag",0);
		
		// The handler is created here on the main thread, before the timer that posts to it is
		// scheduled.
		handler= new Handler();
		fadeAnimation = AnimationUtils.loadAnimation(BT_Optimize_screen.this,R.anim.fade_out);
		wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		progressBar = (ProgressBar) findViewById(R.id.pb_optimize);
		actionButton = (Button)findViewById(R.id.btncancel);
		recommendationsText = (TextView)findViewById(R.id.txtSaver_Recommendations);
		consumptionText = (TextView)findViewById(R.id.txtpower_consumption);
		batteryText = (TextView) findViewById(R.id.txtbattery_text);
		
		wifiLayout = (LinearLayout)findViewById(R.id.llwifi_data);
		bluetoothLayout = (LinearLayout)findViewById(R.id.llbluetooth_data);
		brightnessLayout = (LinearLayout)findViewById(R.id.llscreen_brightness);
		timeoutLayout = (LinearLayout)findViewById(R.id.llscreen_timeout);
		soundLayout = (LinearLayout)findViewById(R.id.llsilent_mode);
		
		wifiButton = (Button)findViewById(R.id.btnwifidata);
		bluetoothButton = (Button)findViewById(R.id.btnbluetoothdata);
		brightnessButton = (ImageButton)findViewById(R.id.imgbtnscreen_brightness);
		timeoutButton = (ImageButton)findViewById(R.id.imgbtnscreen_timeout);
		soundButton = (ImageButton)findViewById(R.id.imgbtnsilent_mode);
		
		
		progressBar.setProgress(0);//initialize progress 0
		
		progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar2));
		
		fillImage = (ImageView) findViewById(R.id.imgfill);
		fillFrame = (FrameLayout) findViewById(R.id.llfillrect);
		
		// The fill frame's declared layout height becomes the full-charge height used by
		// showBatteryLevel.
		ViewGroup.LayoutParams lParams = fillFrame.getLayoutParams();
		
		fillHeight = lParams.height;
		fillWidth = lParams.width;
		
		// The fill is drawn only when both the level and the scale are nonzero, so the division in
		// showBatteryLevel can't hit zero.
		if(DeviceSettings.batteryInfo.getScale()!=0 && DeviceSettings.batteryInfo.getLevel()!=0)
		{
			showBatteryLevel(DeviceSettings.batteryInfo.getLevel(), DeviceSettings.batteryInfo.getScale());
		}
		
		gridView = (GridView)findViewById(R.id.gridView1);
		
		// Fills the progress bar over about 100 × 45 ms = 4.5 s. progressValue ends at 101, and
		// the inner check keeps the bar from being set above 100.
		new Thread(new Runnable() {
			public void run() {

				while (progressValue <= 100)
				{
					progressValue = progressValue + 1;
					try {
						Thread.sleep(45);//delay
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (progressValue <= 100)
					{
						progressBar.setProgress(progressValue);
					}
				}

			}
		}).start();
		
		// Steps optimizeStep by ten. At 60 it posts the setup of all five setting rows, and from
		// 100 on it sets the action button text. The loop passes at 100 and again at 110, so that
		// final update is posted twice.
		new Thread(new Runnable() {
			public void run() {

				while (optimizeStep <= 100)
				{
					optimizeStep = optimizeStep +10;
					// The pause is 350 ms once timer has been assigned and 1500 ms otherwise. With
					// 350 ms steps, the rows appear after about 2.1 s.
					if(timer!=null)
					try {
						Thread.sleep(350);//delay
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					else
					try {
						Thread.sleep(1500);//delay
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// If the scan found apps, the button offers optimizing. Otherwise it shows
					// Finish.
					if (optimizeStep >= 100)
					{
						BT_Optimize_screen.this.runOnUiThread(new Runnable()
						{

							public void run()
							{
								if(runningApps.size()>0)
								{
									actionButton.setText(getString(R.string.optimize_now));
								}
								else
								{
									actionButton.setText(getString(R.string.Finish));
								}
							}
						});
					}
					
					else if(optimizeStep >= 80){
						BT_Optimize_screen.this.runOnUiThread(new Runnable()
						{

							public void run()
							{
							}
						});
					}
					else if(optimizeStep == 60){
							// This is the only pass that reaches the setup calls, because the
							// value must be exactly 60. The setup calls touch views, so they run
							// through runOnUiThread.
							BT_Optimize_screen.this.runOnUiThread(new Runnable() 
							{

							public void run() 
							{
								setupWifi();
								
								setupBluetooth();							

								setupBrightness();
								
								setupScreenTimeout();
								
								setupSoundMode();
							}});
					
					}
					else if(optimizeStep >= 40)
					{
						BT_Optimize_screen.this.runOnUiThread(new Runnable()
						{

							public void run()
							{
							}
						});
					}
					else if(optimizeStep >= 20)
					{
						BT_Optimize_screen.this.runOnUiThread(new Runnable()
						{

							public void run()
							{
							}
								
						});
					}
				}

			}
		}).start();
		
		// Runs the app scan once. On its first run it cancels the timer, and the real work is
		// posted to the main thread through handler.
		timerTask = new TimerTask() 
		{
			@Override
			public void run() 
			{
				// The timer is scheduled with a 100 ms period, so cancelling it here stops any
				// further runs and the scan happens once.
				if(timer!=null)
				    timer.cancel();
				
			    // Everything below runs on the main thread, so runningApps and the views are only
			    // changed there.
			    handler.post(new Runnable() 
			    {
				    public void run() 
				    {
				    	PackageManager packageManager = getPackageManager();
						 
						// Ask the package manager to trim caches through its hidden freeStorage method
						Method[] methods = packageManager.getClass().getDeclaredMethods();
						for (Method m : methods) 
						{
						   Log.e("methods",m.getName());
						   if (m.getName().equals("freeStorage")) 
						   {
						      try 
						      {
							      m.invoke(packageManager, Long.MAX_VALUE, null);
						      } catch (Exception ex) 
						      {
						      }
						      break;
						   }
						}
						
						// The running processes are read after the freeStorage attempt, in the
						// same way as killBackgroundApps.
						List<RunningAppProcessInfo> procInfo = activityManager.getRunningAppProcesses();
						
						Log.e("procInfo.size()",procInfo.size()+"");
						
						final Semaphore sem = new Semaphore(1, true);
						
						// Rebuilds the grid from runningApps and shows the count, or hides the
						// grid and count text when the list is empty. It is posted after every
						// process and after every size answer, so the view follows the list as
						// entries arrive.
						final Runnable showApps = new Runnable() { public void run() {
						int memeoryCount = runningApps.size();
						if(memeoryCount>0)
						{
							gridView.setVisibility(View.VISIBLE);
							consumptionText.setVisibility(View.VISIBLE);
							consumptionText.setText(memeoryCount+" "+getString(R.string.power_and_memory));
							processAdapter = new ItemAdapter(BT_Optimize_screen.this, R.layout.row_grid, runningApps,false);
							gridView.setAdapter(processAdapter);
						}
						else
						{
							gridView.setVisibility(View.GONE);
							consumptionText.setVisibility(View.GONE);
						}
						}};
						
						// Records each package once, so a package with several processes is
						// measured only once.
						List<String> scannedPackages = new ArrayList<String>();
						
						for(int i=0; i < procInfo.size(); i++)
						{
							RunningAppProcessInfo processInfo = procInfo.get(i);
							String processName = processInfo.processName;
							String pkgName = processInfo.processName.split(":")[0];
							Log.e("packageName",""+pkgName);
							
							// Skips this app's own process and any package already seen.
							if(!processName.equals("com.forest.superbattery") && !scannedPackages.contains(pkgName))
							{
								scannedPackages.add(pkgName);
								
								PackageInfo pkg_InfoData;
								try {
									pkg_InfoData = packageManager.getPackageInfo(pkgName, 0);
									boolean isSystem = isSystemApp(pkg_InfoData);
									Log.e("pkg_info",""+isSystem);
									// Only non-system packages are measured. System packages and
									// unknown names never reach the grid.
									if(!isSystem)
									{
												try{
													// getPackageSizeInfo is looked up by reflection with
													// an IPackageStatsObserver parameter. If the lookup
													// or call fails, the catch resets appSize and the
													// package is left out of the list.
													Method getPackageSizeInfo = packageManager.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
									                
													getPackageSizeInfo.invoke(packageManager, pkgName, new IPackageStatsObserver.Stub()
													{
														@Override
										                public void onGetStatsCompleted(final PackageStats stats, boolean succeed)
										                {
										                    // answers come on binder threads: each keeps its own size and hands it to the main thread
										                    long appSize=stats.codeSize;
										                    appSize+=stats.cacheSize;
										                    Log.e("cacheSize",""+cacheSize);
										                    sem.release();
										                    Log.e("codeSize",""+appSize);
										                    appSize+=stats.dataSize;
										                    Log.e("dataSize",""+stats.dataSize);
										                    final long size=appSize;
										                    handler.post(new Runnable() { public void run() {
										                    // An app is listed only when its code, cache and
										                    // data sizes add up to more than zero. A failed icon
										                    // lookup also leaves it out.
										                    if(size>0)
										                    {
										                    	try 
										                    	{
										                    		Drawable icon = packageManager.getApplicationIcon(pkgName);
										                    		runningApps.add(new AppEntry(icon,processName));
										                    	} catch (Exception e) 
										                    	{
										                    	}
										                    }
										                    }});
										                    // Posted after the add runnable on the same handler,
										                    // so the grid refresh sees the new entry.
										                    handler.post(showApps);
										                }
										            });
											        
											    }catch(Exception e){Log.e("codeSize",""+e.toString());appSize=0;sem.release();}
												
											
									}
								}catch (NameNotFoundException e1) 
								{
									e1.printStackTrace();
								}
	
							}
							
							// Runs for every process, including those that were skipped, so the
							// empty state can be shown even when nothing qualifies.
							handler.post(showApps);
							
						}
						
			        }
				});
			}
		 };
		
		 // The first run comes 1500 ms after scheduling, and the cancel inside run stops the
		 // repeats.
		 timer = new Timer();
		 timer.schedule(timerTask, 1500, 100);
		
		// The click's behavior depends on the button's current text. Only the optimize_now text
		// starts the kill. Cancel, Finish and any other text close the screen.
		actionButton.setOnClickListener(new OnClickListener()
		{

			public void onClick(View v)
			{
				// Cancelling here stops a scan that hasn't started yet, for example a click in the
				// first 1.5 s.
				if(timer!=null)
				timer.cancel();
				
				String curentText = actionButton.getText().toString();
				if (curentText.equalsIgnoreCase(getResources().getString(R.string.Cancel)))
				{
					
					finish();
				}
				else if (curentText.equalsIgnoreCase(getResources().getString(R.string.optimize_now))) 
				{
					i tracker = com.google.android.gms.a.e.a(getApplicationContext()).a("UA-XXXXXXXX-X");
			        tracker.a( "Optimize");
			        tracker.a(new com.google.android.gms.a.f.a_2().a("optimize").b("click").c("submit").a());
					// Shows the same list through an adapter built with true, while the kill waits
					// to run.
					processAdapter = new ItemAdapter(BT_Optimize_screen.this, R.layout.row_grid, runningApps,true);
					gridView.setAdapter(processAdapter);
					
					// Waits 3 s on a background thread so the main thread isn't blocked. It then
					// runs killBackgroundApps on the main thread, because that method updates
					// views.
					Thread thread = new Thread(){
				       public void run() {
				       try {
				          synchronized (this) 
				          {
				            wait(3000);
				            
				            BT_Optimize_screen.this.runOnUiThread(new Runnable()
							{

								public void run()
								{
									killBackgroundApps();
								}
							});
				         }
				   } 
				   catch (InterruptedException e) 
				   {
				         e.printStackTrace();
				   }						             
			   }
			};					         
			thread.start();
				} 
				else if (curentText.equalsIgnoreCase(getResources().getString(R.string.Finish))) 
				{
					
					finish();
				}
				else
				{
					finish();
				}
			}
			
		});
	}
	
}

/*
 * Scans for non-system apps that are running or were recently used, shows them in a grid with a
 * count, and on request kills their background processes. onCreate wires the views and, from
 * Lollipop on, needs the usage-access app op: without it a dialog sends the user to settings, and
 * onActivityResult starts the work instead. startOptimizing runs two counter threads plus a timer
 * task that fills appItems on the main thread. When the scan counter passes 100 the button label
 * is set, and that label decides whether a tap closes the screen or runs killRunningApps after a 3
 * s delay. The window brightness is also set from the system brightness.
 */
package com.jalrevo.turbobattery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.app.usage.UsageStats;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.b.af;
import android.support.v7.app.d;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.forest.superbattery.R;
import com.jalrevo.turbobattery.util.AppEntry;
import com.jalrevo.turbobattery.util.BrightnessHelper;
import com.jalrevo.turbobattery.util.DeviceSettings;
import com.jalrevo.turbobattery.util.ItemAdapter;
import com.jalrevo.turbobattery.util.UsageStatsLoader;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;

public class OptimizeActivity extends d {

	private WifiManager wifiManager;
	private ActivityManager activityManager;
	private TextView progressText,recommendationCount, batteryPercentText;
	private LinearLayout batteryIndicator;

	private com.millennialmedia.b adBanner;
	private AudioManager audioManager;
	private Button optimizeButton;
	private GridView appGridView;
	private Toolbar toolbar;
	private ProgressBar progressBar;
	private Handler handler;
	private Timer scanTimer;
	private TimerTask scanTask;
	/**
	 * Apps found by the scan task, in the order they were added. Its size picks the button label
	 * when scanning ends. killRunningApps replaces it with a new empty list.
	 */
	private ArrayList<AppEntry> appItems=new ArrayList<AppEntry>();
	/**
	 * brightnessLevel ends up 0 to 4 from adjustScreenBrightness. screenBrightness starts at 25
	 * and keeps that value when the system setting cannot be read.
	 */
	private int brightnessLevel=0, savedState=0,screenBrightness=25,pendingKillCount=0;
	/**
	 * appSizeBytes is written by the package-size callback on another thread and read on the main
	 * thread once the semaphore wait returns.
	 */
	private long appSizeBytes=0,reclaimedBytes=0,totalBytes=0;
	/**
	 * scanProgress steps by 10 in the scan counter thread, and optimizeProgress steps by 1 up to
	 * 100 to drive the ring and the percent text. Neither is reset.
	 */
	private int scanProgress=0,optimizeProgress=0;
	private android.view.Window window;
	private android.view.WindowManager.LayoutParams windowParams;
	private RelativeLayout batteryPercentageLayout,manualPowerLayout;
	private SharedPreferences.Editor prefsEditor;
	private SharedPreferences prefs;
	SharedPreferences dataPrefs;
	private static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * Read from default preferences under "devicesize_flag", 0 when absent.
	 */
	private int deviceSizeFlag;
	private ItemAdapter gridAdapter;
	/**
	 * Loaded by UsageStatsLoader in onCreate, onActivityResult and killRunningApps. The scan task
	 * reads it only on Android N and up.
	 */
	private List<UsageStats> usageStatsList;

	@SuppressLint("WifiManagerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optimize_layout);
		toolbar = (Toolbar) findViewById(R.id.optimizeToolbar);
		progressText= (TextView) findViewById(R.id.optimizeProgressText);
		progressBar = (ProgressBar) findViewById(R.id.optimizeProgressBar);
		batteryPercentText = (TextView) findViewById(R.id.optimizeBatteryChargePercentage);
		batteryIndicator = (LinearLayout) findViewById(R.id.optimizeBatteryIndicator);
		batteryPercentageLayout = (RelativeLayout) findViewById(R.id.optimizeBatteryPercentageLayout);
		optimizeButton = (Button) findViewById(R.id.optimizeButton);
		appGridView = (GridView) findViewById(R.id.appGridView);
		recommendationCount = (TextView) findViewById(R.id.optimizeRecomendationNumber);
		manualPowerLayout = (RelativeLayout) findViewById(R.id.optimizeManualPowerOptionLayout);
		a(toolbar);
		h().a(true);

		h().a("Optimize");

		// The portrait lock keeps rotation from recreating the activity while the scan threads and
		// the timer are running.
		setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

		// The Handler is built on the main thread here, so runnables posted to it from the counter
		// thread and the timer task run on the main thread.
		handler=new Handler();

		// From Lollipop on, the scan waits for usage access. OK opens the usage access settings
		// with request code 0, so onActivityResult picks up from there. Cancel does nothing, so no
		// scan starts and the button stays in its layout state.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		if(!hasUsageStatsPermission()) {
				android.app.AlertDialog.Builder builder=new android.app.AlertDialog.Builder(OptimizeActivity.this);
				builder.setTitle("Confirmation");
				builder.setMessage("Please provide required permission" );
				builder.setNegativeButton( "Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				} );

				builder.setPositiveButton( "OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
						startActivityForResult(intent,0);
					}
				} );
				builder.create();
				builder.show();

		}
		else {

				// Stats must be loaded before startOptimizing, because the N+ branch of the scan
				// task iterates usageStatsList.
				usageStatsList = new UsageStatsLoader().getUsageStats( OptimizeActivity.this );
				startOptimizing();
			}


		}
		else
			startOptimizing();
		dataPrefs = getSharedPreferences("data",MODE_PRIVATE);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor=prefs.edit();

		com.millennialmedia.f.a(this);
		View adContainerView = findViewById(R.id.ad_container);
		try {
			adBanner = com.millennialmedia.b.a("YOUR_PLACEMENT_ID", (ViewGroup) adContainerView);
			adBanner.a(new com.millennialmedia.b.f() {
				@Override
				public void a(com.millennialmedia.b ad) {
				}

				@Override
				public void b(com.millennialmedia.b ad) {
				}

				@Override
				public void c(com.millennialmedia.b ad) {
				}

				@Override
				public void d(com.millennialmedia.b ad) {
				}

				@Override
				public void a(com.millennialmedia.b ad, com.millennialmedia.b.e errorStatus) {
				}

				@Override
				public void e(com.millennialmedia.b ad) {
				}

				@Override
				public void a(com.millennialmedia.b ad, int i, int i2) {
				}

				@Override
				public void a(com.millennialmedia.b ad, int i, int i2, boolean b) {
				}
			});
		} catch (com.millennialmedia.d e) {
		}
		if (adBanner != null) {
			com.millennialmedia.b.d requestMetadata = new com.millennialmedia.b.d().a(com.millennialmedia.b.a_2.c);
			adBanner.a(requestMetadata);
		}

		adjustScreenBrightness();

		// Only read and stored here.
		deviceSizeFlag = prefs.getInt("devicesize_flag", 0);

		// These services are fetched after startOptimizing may already have run. That works
		// because the scan task first waits 1500 ms on the timer and then posts to the main
		// thread, which cannot run it until onCreate has returned.
		wifiManager=(WifiManager)getSystemService(Context.WIFI_SERVICE);
		activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		Drawable drawable = getResources().getDrawable(R.drawable.circle_progress);
		progressBar.setProgress(0);
		// The secondary progress is kept full at 100, so circle_progress draws a complete
		// background ring under the 0–100 primary value.
		progressBar.setSecondaryProgress(100);
		progressBar.setMax(100);
		progressBar.setProgressDrawable(drawable);
		// Battery data comes from DeviceSettings.batteryInfo. A zero level or scale would give a
		// zero or undefined percentage, so the indicator is left untouched.
		if(DeviceSettings.batteryInfo.getScale()!=0 && DeviceSettings.batteryInfo.getLevel()!=0)
		updateBatteryIndicator(DeviceSettings.batteryInfo.getLevel(), DeviceSettings.batteryInfo.getScale());
		optimizeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Any tap stops the scan timer. The scan task already cancels it on its first run,
				// so this only matters if the tap comes before the 1500 ms delay.
				if (scanTimer != null)
					scanTimer.cancel();
				String buttonText = optimizeButton.getText().toString();
				// Only the optimize_now label leads to killing. Cancel, Finish and any other text
				// all close the screen.
				if (buttonText.equalsIgnoreCase(getResources().getString(R.string.Cancel))) {
					finish();
				} else if (buttonText.equalsIgnoreCase(getResources().getString(R.string.optimize_now))) {
					com.google.android.gms.a.i tracker;
					tracker = com.google.android.gms.a.e.a(getApplicationContext()).a("UA-XXXXXXXX-X");
					tracker.a("Optimize");
					tracker.a(new com.google.android.gms.a.f.a_2()
							.a("optimize")
							.b("click")
							.c("submit")
							.a());
					// The dialog stays up while the worker waits. wait(3000) on the thread's own
					// monitor is never notified by this code, so it acts as a 3 s delay.
					// killRunningApps is then queued onto the main thread, and the dialog is
					// dismissed from the worker.
					final ProgressDialog progressDialog=new ProgressDialog(OptimizeActivity.this);
					progressDialog.setMessage("Optimizing...");
					progressDialog.show();
					Thread t=new Thread(){
						@Override
						public void run() {
							try {
								synchronized (this){
									wait(3000);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {

											killRunningApps();
										}
									});
								}
								progressDialog.dismiss();
							} catch (InterruptedException e) {

							}
						}
					};
					t.start();
				} else if (buttonText.equalsIgnoreCase(getResources().getString(R.string.Finish))) {
					finish();
				} else {
					finish();
				}
			}
		});

		// Opens BT_Optimize_screen on top of this screen. This activity is not finished.
		manualPowerLayout.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(OptimizeActivity.this, BT_Optimize_screen.class));
			}
		} );

	}

//	show battery indicator corresponding to percentage of battery
	private void updateBatteryIndicator(final int batteryLevel, final int batteryScale) {
		// Posting to batteryPercentageLayout defers the work until after layout, when getHeight is
		// no longer 0. Example: level 45, scale 100 gives 45%, and a 400 px tall layout gives a
		// bar of round(0.45 × 400) = 180 px aligned to the bottom. Integer division truncates, so
		// level 3 of scale 7 gives 300 / 7 = 42%.
		if(batteryLevel!=0 && batteryScale!=0){
			try {
			batteryPercentageLayout.post(new Runnable() {
				@Override
				public void run() {

					final int percent =(batteryLevel*100)/batteryScale;
					batteryPercentText.setText(percent+"%");
					batteryPercentText.bringToFront();
					int nowLevel =Math.round((percent/100.0f)*batteryPercentageLayout.getHeight());
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, nowLevel);
					params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					batteryIndicator.setLayoutParams(params);
					batteryIndicator.setBackgroundResource(R.color.colorActiveHighlight);
				}
			});
			}catch (Exception e){

			}
		}

	}

	/**
	 * An app counts as system when the FLAG_SYSTEM bit is set. Updated system apps keep that bit,
	 * so they are excluded too.
	 */
	private boolean isSystemApp(PackageInfo pkgInfo) {

	     return ((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
	    }
		/**
		 * Only MODE_ALLOWED counts as granted. MODE_DEFAULT and MODE_IGNORED both return false,
		 * which sends the user to settings.
		 */
		private boolean hasUsageStatsPermission() {
			AppOpsManager appOps = (AppOpsManager)
					getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOps.checkOpNoThrow("android:get_usage_stats",
					android.os.Process.myUid(), getPackageName());
			return mode == AppOpsManager.MODE_ALLOWED;
		}


	/**
	 * The button stays disabled until the scan counter thread re-enables it at the 100 mark.
	 */
	private void startOptimizing() {

		optimizeButton.setEnabled(false);
		// This thread drives the visible percentage in 100 steps of about 45 ms, roughly 4.5 s in
		// total. Each posted runnable reads optimizeProgress when it runs, so it can show a later
		// value than the one that was just set.
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				while(optimizeProgress<100)
				{
					optimizeProgress++;
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressBar.setProgress(optimizeProgress);
							progressText.setText(optimizeProgress + " %");
						}
					});
					try
					{
						Thread.sleep(45);
					}
					catch (Exception e){

					}
				}
			}
		});
		t.start();
		Thread t2=new Thread(new Runnable() {
			@Override
			public void run() {
				// Traced: scanProgress goes 10, 20, … 100, then the condition 100 <= 100 admits
				// one more pass to 110, so there are 11 passes. The label is therefore set at both
				// 100 and 110. Once scanTimer is assigned, each pass sleeps 350 ms, about 3.85 s
				// in all. The label reflects whatever appItems holds at that moment, and the scan
				// task starts at about 1.5 s.
				while(scanProgress <=100)
				{
					scanProgress+=10;
					// scanTimer is cancelled but never set back to null, so after the timer is
					// created the short 350 ms sleep is used. Only a pass before the assignment
					// below takes the 1500 ms sleep.
					if(scanTimer!=null){
						try
						{
							Thread.sleep(350);
						}
						catch (InterruptedException interruptedException){

						}
					}
					else{
						try
						{
							Thread.sleep(1500);
						}
						catch (InterruptedException interruptedException){

						}
					}
					if (scanProgress >= 100 ) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if(appItems.size()>0){
									optimizeButton.setText(getString(R.string.optimize_now));
								}
								else
								{
									optimizeButton.setText(getString(R.string.Finish));
								}
								optimizeButton.setEnabled(true);
							}
						});
					}
					else if(scanProgress >= 80)
					{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

							}
						});
					}
					else if(scanProgress >= 60)
					{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

							}
						});
					}
					else if(scanProgress >= 40)
					{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

							}
						});
					}
					else if(scanProgress >= 20)
					{
						runOnUiThread(new Runnable() {
							@Override
							public void run() {

							}
						});
					}
				}
			}
		});

		t2.start();
		// The task cancels its own timer on its first run, so the 100 ms period never repeats it.
		// The real work is then posted to the main thread.
		scanTask = new TimerTask(){
			@Override
			public void run() {
				if (scanTimer!=null){
					scanTimer.cancel();
				}
				handler.post(new Runnable() {
					@Override
					public void run() {

						// Looks up a declared method named freeStorage on the runtime
						// PackageManager class and calls it with Long.MAX_VALUE and null. Only the
						// first match is tried. Any failure, such as a wrong signature or a
						// security error, is swallowed and scanning continues.
						final PackageManager pm = getPackageManager();
						Method[] methods = pm.getClass().getDeclaredMethods();
						for (Method m : methods) {
							if (m.getName().equals("freeStorage")) {
								try {
									m.invoke( pm, Long.MAX_VALUE, null );
								} catch (Exception e) {

								}
								break;
							}
						}
						// This is a fair semaphore with one permit. In the size branches the
						// permit is taken before the size query, released by the callback, and
						// then taken and returned again, which makes the main thread wait for each
						// app's answer.
						final Semaphore available= new Semaphore(1, true);
						// On N and up, every non-system package in the usage stats gets an entry,
						// with no size check.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
							System.out.println( "size in opt " + usageStatsList.size());
							for (int i = 0; i < usageStatsList.size(); i++) {

								String pkgOrProname = usageStatsList.get( i ).getPackageName();
								if (!pkgOrProname.equals("com.forest.superbattery") && !pkgOrProname.equals("com.forest.superbattery")) {
									try {
										PackageInfo info = pm.getPackageInfo( pkgOrProname, 0 );
										if (isSystemApp( info )) {
										}
										else {
											System.out.println( "pkg in opt " + pkgOrProname );

											try {
												available.acquire();
											} catch (InterruptedException e) {

											}

											try {
												Drawable icon = pm.getApplicationIcon( pkgOrProname );

												appItems.add( new AppEntry( icon, pkgOrProname ) );

												available.release();
											} catch (Exception e) {

											}
										}

									} catch (PackageManager.NameNotFoundException e) {
									}
								}
								// This block sits inside the loop, so the count text and adapter
								// are rebuilt after each package, and the last pass leaves the
								// final list. With an empty list the loop body never runs, and the
								// grid keeps its layout visibility.
								int pendingKillCount = appItems.size();

								System.out.println( "size grid " + appItems.size() );
								if (pendingKillCount > 0) {
									appGridView.setVisibility( View.VISIBLE );
									recommendationCount.setVisibility( View.VISIBLE );
									recommendationCount.setText( pendingKillCount + " " +
											getString( R.string.power_and_memory ) );

									gridAdapter = new ItemAdapter( OptimizeActivity.this, R.layout.row_grid, appItems, false );
									appGridView.setAdapter( gridAdapter );
								} else {
									appGridView.setVisibility( View.GONE );
									recommendationCount.setVisibility( View.GONE );

								}
							}

						}
						else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

							// From Lollipop through M the list comes from getRunningProcesses. An
							// app is kept only if it is non-system and reports a total size above
							// zero.
							List<com.c.a.a.a.a_2> runningProcesses = new UsageStatsLoader( OptimizeActivity.this ).getRunningProcesses();
							for (int i = 0; i < runningProcesses.size(); i++) {
								String pkgOrProname = runningProcesses.get( i ).c_3;
								String packageName = runningProcesses.get( i ).a();
								if (!pkgOrProname.equals( "com.forest.superbattery" ) && !packageName.equals( "com.forest.superbattery" )) {

									try {
										PackageInfo info = pm.getPackageInfo( pkgOrProname, 0 );
										if (isSystemApp( info )) {
										} else {
											System.out.println( "package info " + packageName );
											try {
												available.acquire();
											} catch (InterruptedException e) {

											}

											try {
												// getPackageSizeInfo is reached by reflection. Its
												// callback arrives on another thread and sums code,
												// cache and data sizes. For example, 4,000,000 +
												// 500,000 + 1,500,000 gives 6,000,000 bytes, which
												// is above zero, so the app is listed. If the lookup
												// or invoke throws, the size becomes 0 and the
												// permit is released so the wait below does not
												// hang.
												Method getPackageSizeInfo = pm.getClass().getMethod(
														"getPackageSizeInfo",
														String.class, IPackageStatsObserver.class );
												IPackageStatsObserver.Stub mStatsObserver = (new IPackageStatsObserver.Stub() {
													@Override
													public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
														appSizeBytes = pStats.codeSize;
														appSizeBytes += pStats.cacheSize;
														appSizeBytes += pStats.dataSize;
														available.release();
													}
												});
												getPackageSizeInfo.invoke( pm, pkgOrProname, mStatsObserver );

											} catch (Exception ex) {
												appSizeBytes = 0;
												available.release();
											}
											// wait for this app's size answer
											try {
												// Blocks the main thread until the callback or the
												// catch block has released the permit.
												available.acquire();
											} catch (InterruptedException e) {

											}
											// Returning the permit at once leaves one permit free
											// for the next app's first acquire.
											available.release();
											if (appSizeBytes > 0) {
												try {
													Drawable icon = pm.getApplicationIcon( pkgOrProname );
													appItems.add( new AppEntry(icon, pkgOrProname ));
												} catch (Exception e) {

												}
											}
										}
									} catch (PackageManager.NameNotFoundException e) {
									}
								}
								int pendingKillCount = appItems.size();

								System.out.println( "size " + appItems.size() );
								if (pendingKillCount > 0) {
									appGridView.setVisibility( View.VISIBLE );
									recommendationCount.setVisibility( View.VISIBLE );
									recommendationCount.setText( pendingKillCount + " " +
											getString( R.string.power_and_memory ) );

									gridAdapter = new ItemAdapter( OptimizeActivity.this, R.layout.row_grid, appItems, false );
									appGridView.setAdapter( gridAdapter );
								} else {
									appGridView.setVisibility( View.GONE );
									recommendationCount.setVisibility( View.GONE );

								}
							}

						} else {
/*
					All Apps Below Lollipop
*/
							List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
							// Below Lollipop, running processes are used. For a name like
							// "com.example.app:remote", packageName is "com.example.app". But
							// getPackageInfo is given the full process name, so such processes
							// throw NameNotFound and are not listed.
							for (int i = 0; i < list.size(); i++) {
								ActivityManager.RunningAppProcessInfo processInfo = list.get( i );
								String processName = list.get( i ).processName;
								String packageName = list.get( i ).processName.split( ":" )[0];
								if (!processName.equals( "com.forest.superbattery" ) && !packageName.equals( "com.forest.superbattery" )) {
									try {
										PackageInfo info = pm.getPackageInfo( processName, 0 );
										if (isSystemApp( info )) {

										} else {
											try {
												available.acquire();
											} catch (InterruptedException e) {

											}

											try {
												Method getPackageSizeInfo = pm.getClass().getMethod(
														"getPackageSizeInfo",
														String.class, IPackageStatsObserver.class );
												IPackageStatsObserver.Stub mStatsObserver = new IPackageStatsObserver.Stub() {
													@Override
													public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
														appSizeBytes = pStats.codeSize;
														appSizeBytes += pStats.cacheSize;
														appSizeBytes += pStats.dataSize;
														available.release();
													}
												};
												getPackageSizeInfo.invoke( pm, processName, mStatsObserver );

											} catch (Exception ex) {
												appSizeBytes = 0;
												available.release();
											}
											// wait for this app's size answer
											try {
												available.acquire();
											} catch (InterruptedException e) {

											}
											available.release();
											if (appSizeBytes > 0) {
												try {
													// The icon is looked up by process name, which for
													// listed entries equals a package name.
													Drawable icon = pm.getApplicationIcon( processInfo.processName );
													appItems.add( new AppEntry( icon, processName));
												} catch (Exception e) {
												}
											}
										}
									} catch (PackageManager.NameNotFoundException e) {
									}
								}
								int pendingKillCount = appItems.size();
								System.out.println( "size " + appItems.size() );
								if (pendingKillCount > 0) {
									appGridView.setVisibility( View.VISIBLE );
									recommendationCount.setVisibility( View.VISIBLE );
									recommendationCount.setText( pendingKillCount + " " + getString( R.string.power_and_memory ) );
									gridAdapter = new ItemAdapter( OptimizeActivity.this, R.layout.row_grid, appItems, false );
									appGridView.setAdapter( gridAdapter );
								} else {
									appGridView.setVisibility( View.GONE );
									recommendationCount.setVisibility( View.GONE );
								}
							}

						}

					}
				});
			}
		};
		scanTimer = new Timer();
		scanTimer.schedule(scanTask, 1500,100);


	}



	/**
	 * Runs on the main thread through runOnUiThread. killCount counts kill calls made, not
	 * processes that actually stopped.
	 */
	private void killRunningApps() {

		final PackageManager pm = getPackageManager();
		Method[] methods = pm.getClass().getDeclaredMethods();
		for (Method m : methods) {
			if (m.getName().equals("freeStorage")) {
				try {
					m.invoke(pm, Long.MAX_VALUE, null);
				} catch (Exception e) {

				}
				break;
			}
		}
		int killCount;
		if (Build.VERSION.SDK_INT>=	Build.VERSION_CODES.N){
			// The stats are reloaded here, so the kill list can differ from the scanned list shown
			// in the grid.
			usageStatsList = new UsageStatsLoader().getUsageStats( OptimizeActivity.this );
			killCount=0;
			for (int i = 0; i < usageStatsList.size(); i++) {

				String pkgOrProname = usageStatsList.get( i ).getPackageName();

				if (!pkgOrProname.equals( "com.forest.superbattery" )) {
					try {
						PackageInfo info = pm.getPackageInfo( pkgOrProname, 0 );
						if (isSystemApp( info )) {
						} else {
							activityManager.killBackgroundProcesses( pkgOrProname );

							killCount++;
						}
					} catch (Exception e) {
					}

				}
			}
		}
		else if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP &&
				Build.VERSION.SDK_INT<= Build.VERSION_CODES.M ){
			List<com.c.a.a.a.a_2> runningProcesses = new UsageStatsLoader( OptimizeActivity.this ).getRunningProcesses();
			killCount = 0;
			for (int i = 0; i < runningProcesses.size(); i++) {
				String processName = runningProcesses.get( i ).c_3;
				String packageName = runningProcesses.get( i ).a();
				// In this range, names containing "com.google.android.play" are also left alone,
				// and both killBackgroundProcesses and restartPackage are called for each
				// remaining app.
				if (!processName.equals( "com.forest.superbattery" ) &&
						!processName.contains( "com.google.android.play")) {
					try {
						PackageInfo info = pm.getPackageInfo( processName, 0 );

						if (isSystemApp( info )) {} else {
							activityManager.killBackgroundProcesses( packageName ); activityManager.restartPackage(packageName);

							killCount++;
						}
					} catch (Exception e) {
					}

				}
			}

		}
		else{
			killCount=0;
			List<ActivityManager.RunningAppProcessInfo> list=activityManager.getRunningAppProcesses();
			for(int j=0;j<list.size();j++){
				String processName = list.get(j).processName;
				String packageName = list.get( j ).processName.split( ":" )[0];
				if (!processName.equals("com.forest.superbattery") ) {
					try {
						PackageInfo info = pm.getPackageInfo( processName, 0 );
						// If the lookup throws NameNotFound, the loop still reaches the kill below
						// without a system check. Example: "com.example.app:remote" fails the
						// lookup, and then "com.example.app" is killed.
						if (isSystemApp( info )) continue;
					} catch (PackageManager.NameNotFoundException e) {

					}
					activityManager.killBackgroundProcesses( packageName ); activityManager.restartPackage(packageName);
					killCount++;
				}
			}
		}

		// The scan count is taken before appItems is swapped for an empty list. The grid is then
		// shown with the empty adapter, and the text reports killCount; for example, 7 kills shows
		// "7 " followed by power_and_memory_killed.
		int listedAppCount=appItems.size();
		appItems=new ArrayList<AppEntry>();
		// With the label now Finish, the next button tap closes the screen.
		optimizeButton.setText(getString(R.string.Finish));
		if (listedAppCount>0) {
			appGridView.setVisibility(View.VISIBLE);
			recommendationCount.setVisibility(View.VISIBLE);
			recommendationCount.setText(killCount+" "+ getString(R.string.power_and_memory_killed));

			gridAdapter =new ItemAdapter(OptimizeActivity.this, R.layout.row_grid,appItems, false);
			appGridView.setAdapter(gridAdapter);
		}
		else
		{

			appGridView.setVisibility(View.GONE);
			recommendationCount.setVisibility(View.GONE);

		}


	}


	/**
	 * Maps the system brightness (0–255) to a window brightness in buckets: up to 25 gives 0.1, up
	 * to 63 gives 0.25, up to 127 gives 0.5, up to 191 gives 0.75, and up to 255 gives 1. For
	 * example, 100 gives level 2 and 0.5. A reading of 0 leaves the window params as they were.
	 * The override applies only to this activity's window.
	 */
	private void adjustScreenBrightness() {
		window = getWindow();
		windowParams = window.getAttributes();
		float convertedBrightness=0;
		try {
			screenBrightness = android.provider.Settings.System.getInt(getContentResolver(),
					android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
			Toast.makeText(this, getResources().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
		}
		if(screenBrightness!=0){
			if (screenBrightness <= 25) {
				brightnessLevel = 0;
				convertedBrightness = 0.1f;
				windowParams.screenBrightness = 0.1f;
			} else if (screenBrightness <= 63) {
				brightnessLevel = 1;
				convertedBrightness = 0.25f;
				windowParams.screenBrightness =  0.25f;
			} else if (screenBrightness <=127) {
				brightnessLevel = 2;
				convertedBrightness = 0.5f;
				windowParams.screenBrightness = 0.5f;
			} else if (screenBrightness <=191) {
				brightnessLevel = 3;
				convertedBrightness = 0.75f;
				windowParams.screenBrightness = 0.75f;
			} else if (screenBrightness <=255) {
				brightnessLevel = 4;
				convertedBrightness = 1;
				windowParams.screenBrightness = 1;
			}
		}
		window.setAttributes(windowParams);

		// the system brightness is written back as it was read
		int brightness = screenBrightness;

		Context context = getApplicationContext();

		//This is from 23rd version of android
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Without WRITE_SETTINGS the value is not written. Instead this app's
			// manage-write-settings screen is opened as a new task, with no result callback.
			if (android.provider.Settings.System.canWrite(context)) {
				BrightnessHelper.setBrightness(brightness, context );
			} else {
				Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} else {
			BrightnessHelper.setBrightness(brightness, context);
		}
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only request code 0 is handled. A granted first result does nothing. Anything else,
		// including an empty array from a cancelled request, leads to a request for INTERNET with
		// the same code 0.
		switch (requestCode) {
			case 0: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


				} else {
					android.support.v4.b.a_2.a( OptimizeActivity.this, new String[]{Manifest.permission.INTERNET},
							0);
				}
				break;
			}
		}
	}
	/**
	 * Back presses are ignored, so this screen closes only through the button or the toolbar home
	 * item.
	 */
	@Override
	public void onBackPressed() {
		return; //do nothing.
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult( requestCode, resultCode, data );
		// Request code 0 comes from the usage access settings screen. resultCode is not checked,
		// so coming back without granting access still loads the stats and starts the scan.
		if (requestCode==0){
			usageStatsList = new UsageStatsLoader().getUsageStats( OptimizeActivity.this );
			startOptimizing();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home item is consumed here. Every other item goes to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				af.a(this);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}
}

/*
 * Lists the device's running app processes with their size, last update time, label and icon, and
 * lets the user kill the checked ones. onCreate wires the footer navigation, the select-all toggle
 * and the kill button, then starts LoadTask. LoadTask gathers the process list off the main thread
 * behind a progress dialog and hands it to TaskAdapter. The kill button stops each checked package
 * at once, then starts KillTask, which rescans the processes, sums their cache sizes into
 * cacheSizeTotal and reports that total in a toast. Both tasks replace the shared processItems
 * list. The adapter rows and the select-all toggle flip the checked flag on those same item
 * objects, which the kill button then reads.
 */
package com.jalrevo.turbobattery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PackageStats;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.forest.superbattery.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSdk;
import com.jalrevo.turbobattery.util.AppProcessItem;
import com.jalrevo.turbobattery.util.DeviceSettings;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Hosts the task killer screen; the nested tasks and adapter read and write its fields directly,
 * so the activity instance is the state shared by the whole screen.
 */
public class BT_Task_Killer extends Activity
{
	/**
	 * The log tag comes from MainActivity's simple name, so this screen's ad logs appear under
	 * that tag.
	 */
	private static final String TAG = MainActivity.class.getSimpleName();
    
    private InlineAd inlineAd;
	/**
	 * Sum of cacheSize over every size answer KillTask receives; the kill button resets it to zero
	 * before each rescan.
	 */
	private long cacheSizeTotal;
	/**
	 * The list the adapter currently shows; each task replaces it, and the select-all toggle and
	 * kill button walk it.
	 */
	private ArrayList<AppProcessItem> processItems;
	private ListView listView;
	private TextView runningText;
	private TextView selectAllText;
	private TextView killSelectedText;
	private ImageView selectAllImage;

	private LinearLayout batteryLayout, chargeLayout, modeLayout,detailsLayout,taskKillerLayout;
	private ImageView batteryImage, chargeImage, modeImage,detailsImage;
	private ActivityManager activityManager;
	private PackageManager packageManager;
	private TaskAdapter adapter;
	private ProgressDialog loadingDialog,killDialog;
	private LoadTask loadTask;
	private KillTask killTask;
	/**
	 * Scratch value written by every size callback in both tasks; it holds codeSize plus dataSize
	 * before being divided into KB or MB.
	 */
	private long sizeBytes = 0;
	/**
	 * Divisors for the size text: totals above 1,048,576 bytes are shown in whole MB, the rest in
	 * whole KB.
	 */
	private long kiloBytes = (1024);
	private long megaBytes = (1024 * 1024);
	/**
	 * Formats install and update times as day/month/year followed by 24-hour hours and minutes.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"dd/MM/yyyy HH:mm");
	SharedPreferences sharedPrefs;
	boolean enabled = true;
	/**
	 * Tracks the select-all toggle; both tasks set it back to true because every listed item
	 * starts checked.
	 */
	private boolean allSelected = true;

	/**
	 * Progress dialogs use the parent activity when this one is embedded in another, otherwise
	 * this activity itself.
	 */
	private Context getDialogContext() {
		Context context;
		if (getParent() != null)
			context = getParent();
		else
			context = this;
		return context;
	}
@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Cancels a running kill scan and drops the reference, so onDestroy does not cancel it a
		// second time.
		if (killTask != null && !killTask.isCancelled()) {
			killTask.cancel(true);
			killTask = null;
		}
		// loadTask is assigned in onCreate and not cleared, so its dialog is dismissed and the
		// task cancelled here even after it has finished.
		if (loadTask != null) {
			loadingDialog.dismiss();
			loadTask.cancel(true);
		}
		finish();
	}
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bt_task_killer);
		sharedPrefs = getSharedPreferences("data", MODE_PRIVATE);
		 LinearLayout adLayout = (LinearLayout)findViewById(R.id.linz);
		 // Preference key "1" decides the ad strip: "enable" shows it, while "disable", a missing
		 // value (which defaults to "disable") or any other value hides it.
		 if( sharedPrefs.getString("1", "disable").equals("disable")) 
		 {
			 adLayout.setVisibility(View.GONE);

	       }
		 else if (sharedPrefs.getString("1", "disable").equals("enable")) {
			 adLayout.setVisibility(View.VISIBLE);

	       }
		 else
		 {
			 adLayout.setVisibility(View.GONE);
		 }
		 
		// Sends two hits through the analytics tracker each time the screen is created.
		Tracker tracker = GoogleAnalytics.getInstance(getApplicationContext())
				.newTracker("UA-00000000-0");

		tracker.a("Task Killer Page");

		tracker.a(new HitBuilders.EventBuilder()
	    .a("Task Killer")
	    .b("click")
	    .c("submit")
	    .a());
		// The ad SDK is initialized before the inline ad is created inside R.id.ad_container.
		MMSdk.initialize(this);
		
		View adContainer = findViewById(R.id.ad_container);
        try {
            inlineAd = InlineAd.createInstance("YOUR_PLACEMENT_ID", (ViewGroup) adContainer);
            // The listener only logs ad lifecycle events; none of its callbacks change this
            // screen.
            inlineAd.a(new InlineAd.f() {
                @Override
                public void a(InlineAd ad)
                {
                    Log.i(TAG, "Inline Ad loaded.");
                }

                @Override
                public void a(InlineAd ad, int width, int height) {
                    Log.i(TAG, "Inline Ad starting resize.");
                }

                @Override
                public void a(InlineAd ad, int width, int height, boolean finished)
                {
                    Log.i(TAG, "Inline Ad resized.");
                }

                @Override
                public void a(InlineAd ad, InlineAd.e errorInfo)
                {
                    Log.i(TAG, errorInfo.toString());
                }

                @Override
                public void b(InlineAd ad)
                {
                    Log.i(TAG, "Inline Ad clicked.");
                }

                @Override
                public void c(InlineAd ad)
                {
                    Log.i(TAG, "Inline Ad expanded.");
                }

                @Override
                public void d(InlineAd ad)
                {
                    Log.i(TAG, "Inline Ad collapsed.");
                }

                @Override
                public void e(InlineAd ad)
                {
                    Log.i(TAG, "Inline Ad left application.");
                }
        

            });
        } catch (MMException e) {
            // If creation throws, inlineAd stays null and the request below is skipped.
            Log.e(TAG, "Error creating inline ad", e);
        }     
 
        if (inlineAd != null) {
            InlineAd.d requestOptions =  new InlineAd.d().a(InlineAd.a_2.c);
            inlineAd.a(requestOptions);
        }

		// Both services are used by the scans and by the kill button, so they must be set before
		// the tasks below start.
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		packageManager = getPackageManager();

		processItems = new ArrayList<AppProcessItem>();

		listView = (ListView) findViewById(R.id.lstdata);
		selectAllImage = (ImageView) findViewById(R.id.imgselectAll);
		runningText = (TextView) findViewById(R.id.txtrunning);
		killSelectedText = (TextView) findViewById(R.id.txtKill_Selected);
		selectAllText = (TextView) findViewById(R.id.txtSelect_All);

		batteryImage = (ImageView) findViewById(R.id.imgbtnBattery);
		chargeImage = (ImageView) findViewById(R.id.imgbtnCharge);
		modeImage = (ImageView) findViewById(R.id.imgbtnMode);
		detailsImage = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
		ImageView taskKilerImage = (ImageView) findViewById(R.id.imgbtnTask_Killer);
		
		// Marks the task killer tab as the active footer entry and the other four as inactive.
		taskKilerImage.setBackgroundResource(R.drawable.menu_task_on);
		TextView taskKillerText = (TextView) findViewById(R.id.txtTask_Killer);
		taskKillerText.setTextColor(Color.WHITE);
		
		batteryLayout = (LinearLayout) findViewById(R.id.llBattery);
		chargeLayout = (LinearLayout) findViewById(R.id.llCharge);
		modeLayout = (LinearLayout) findViewById(R.id.llMode);
		detailsLayout = (LinearLayout) findViewById(R.id.llbatttery_Details);
		taskKillerLayout = (LinearLayout) findViewById(R.id.llTask_Killer);
		taskKillerLayout.setBackgroundResource(R.drawable.footer_active);
		modeLayout.setBackgroundResource(R.drawable.footer_deactive);
		 detailsLayout.setBackgroundResource(R.drawable.footer_deactive);
		chargeLayout.setBackgroundResource(R.drawable.footer_deactive);
		batteryLayout.setBackgroundResource(R.drawable.footer_deactive);

		// Each footer tab starts its screen, finishes this one and turns off the transition
		// animation, so the tabs swap in place.
		batteryLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BT_Task_Killer.this,
						MainActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		
		detailsLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BT_Task_Killer.this,
						BT_Details.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		chargeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BT_Task_Killer.this,
						BT_Charge.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		modeLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(BT_Task_Killer.this,
						BT_Mode_Setting_List.class);
				startActivity(intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		selectAllImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Flips every item's checked flag together; the adapter holds the same list and
				// items, so a redraw is enough to show the new ticks.
				if (allSelected) {
					allSelected = false;
					selectAllImage.setImageResource(R.drawable.tick_off);
					for (int i = 0; i < processItems.size(); i++) {
						processItems.get(i).setChecked(false);
					}
				} else {
					allSelected = true;
					for (int i = 0; i < processItems.size(); i++) {
						processItems.get(i).setChecked(true);
					}
					selectAllImage.setImageResource(R.drawable.tick_on);
				}
				// With no items the adapter may never have been created, so it is only notified
				// when the list is non-empty.
				if (processItems.size() != 0)
					adapter.notifyDataSetChanged();
			}
		});

		killSelectedText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Tracker tracker = GoogleAnalytics.getInstance(getApplicationContext())
						.newTracker("UA-00000000-0");

				tracker.a("Task Killer Button");

				tracker.a(new HitBuilders.EventBuilder()
			    .a("Task Killer")
			    .b("click")
			    .c("submit")
			    .a());
				// Kills the checked packages one by one, skipping the one hard-coded package name;
				// any failure from either call is swallowed and the loop moves on to the next
				// item.
				for (int i = 0; i < processItems.size(); i++) {
					String packageName = processItems.get(i).getPackageName();
					if (processItems.get(i).isChecked()) {
						if (!packageName.equals("com.forest.superbattery")) {
							String myPkgName = processItems.get(i).getPackageName();

							try {
								// killBackgroundProcesses acts on the package name, so all
								// background processes of that package are targeted, not just the
								// checked row.
								activityManager.killBackgroundProcesses(myPkgName);
								activityManager.restartPackage(myPkgName);

							} catch (Exception e) {

							}
						}
					}
				}
				packageManager = getPackageManager();
				// The total is cleared before KillTask starts because its size callbacks add each
				// package's cache size to it.
				cacheSizeTotal = 0;
				// KillTask rescans what is still running and rebuilds the list from scratch.
				killTask = new KillTask();
				killTask.execute(new String[] { "WebserviceCall_get_all_running_apps" });
			}
		});

		// The first scan starts once the views and listeners are ready; its string argument is
		// passed through to collectRunningApps, which does not read it.
		loadTask = new LoadTask();
		loadTask.execute(new String[] { "WebserviceCall_get_all_running_apps_Main" });
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Mirrors onBackPressed and also dismisses the kill dialog; killTask is already null if
		// the back button cancelled it.
		if (killTask != null && !killTask.isCancelled()) {
			killDialog.dismiss();
			killTask.cancel(true);
			killTask = null;
		}
		if (loadTask != null) {
			loadingDialog.dismiss();
			loadTask.cancel(true);
		}
	}

	/**
	 * Runs the first scan: shows a cancelable progress dialog, collects process data on a
	 * background thread, then fills the list on the main thread.
	 */
	private class LoadTask extends AsyncTask {

		/**
		 * Counts every process the system reported, including an excluded one, so the running
		 * count can exceed the listed rows by one.
		 */
		private int processCount;

		@Override
		protected void onPreExecute() {
			// Show loading dialog
			loadingDialog = ProgressDialog
					.show(getDialogContext(),
							getResources().getString(R.string.Please_wait),
							getResources()
									.getString(R.string.Retrieving_data),
							true, true, new DialogInterface.OnCancelListener() {

								// Cancelling the dialog only closes it; the scan itself keeps
								// running.
								@Override
								public void onCancel(DialogInterface arg0) {

								}
							});
		}

		@SuppressLint("NewApi")
		@Override
		protected Object doInBackground(Object[] params) {
			return collectRunningApps((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResults((ArrayList<AppProcessItem>) result);
		}

		/**
		 * On an empty result the list, labels and toggle are left as they were, and only the
		 * dialog closes.
		 */
		protected void showResults(ArrayList<AppProcessItem> result) {

			processItems = result;
			if (processItems.size() != 0) {

				runningText.setVisibility(View.VISIBLE);
				killSelectedText.setVisibility(View.VISIBLE);
				selectAllText.setVisibility(View.VISIBLE);
				selectAllImage.setVisibility(View.VISIBLE);

				runningText.setText(getString(R.string.Running) + " "
						+ processCount);

				// Every collected item starts checked, so the toggle is reset to its all-selected
				// image.
				allSelected = true;
				selectAllImage.setImageResource(R.drawable.tick_on);

				adapter = new TaskAdapter(BT_Task_Killer.this, processItems);

				listView.setAdapter(adapter);

			}

			loadingDialog.dismiss();
			loadTask.cancel(true);

		}

		/**
		 * Builds one item per running process, one at a time, waiting for each package size answer
		 * before moving on to the next process.
		 */
		@SuppressLint("NewApi")
		protected ArrayList<AppProcessItem> collectRunningApps(
				String... params) {

			ArrayList<AppProcessItem> foundItems = new ArrayList<AppProcessItem>();

			List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager
					.getRunningAppProcesses();
			Log.e("procInfo.size()", "" + procInfo.size());
			processCount = procInfo.size();
			 // A single permit serializes the size requests: the loop takes it before each
			 // request, and the observer callback or the failure path gives it back, so the next
			 // iteration blocks until the previous answer has arrived.
			 final Semaphore lock = new Semaphore(1,true);
			for (int i = 0; i < procInfo.size(); i++) {

				// hold temporary process data in temp object
				final AppProcessItem item = new AppProcessItem();

				// read process data from procInfo

				RunningAppProcessInfo info = procInfo.get(i);

				int importance = info.importance;

				int pid = info.pid;

				final String processName = info.processName;

				try {
					if (info.processName != null) {
						Log.e("name", "" + info.processName);
						item.setProcessName(info.processName);
					}

					else {
						item.setProcessName("");
					}
				} catch (Exception e) {
					item.setProcessName("");
				}
				item.setProcessName(processName);

				try {
					// The package is the process name up to the first colon, e.g. "a.b:remote"
					// gives "a.b", and a name without a colon is used whole; if processName is
					// null the split throws and the catch stores that null.
					String packageName = info.processName.split(":")[0];
					if (packageName != null) {
						Log.e("packageName", "" + packageName);
						item.setPackageName(packageName);
					}

					else {
						item.setPackageName(info.processName);
					}
				} catch (Exception e) {
					item.setPackageName(info.processName);
				}

				// the size observer releases the lock taken here
				try {
					lock.acquire();
				} catch (InterruptedException e) {
					Log.e("InterruptedException", "" + e.toString());
				}
				try {
					PackageManager pm = packageManager;
					// getPackageSizeInfo is looked up by reflection with a package name and an
					// IPackageStatsObserver, and it answers through the observer's callback.
					Method getPackageSizeInfo = pm.getClass().getMethod(
							"getPackageSizeInfo", String.class,
							IPackageStatsObserver.class);

					getPackageSizeInfo.invoke(pm, item.getPackageName(),
							new IPackageStatsObserver.Stub() {

								@Override
								public void onGetStatsCompleted(
										PackageStats pStats, boolean succeeded) {

									// Example: codeSize 2,000,000 plus dataSize 1,500,000 is
									// 3,500,000 bytes, above 1,048,576, so integer division gives
									// "3 MB"; a 500,000-byte total gives 500,000 / 1,024 = "488
									// KB"; exactly 1,048,576 takes the KB branch as "1024 KB".
									sizeBytes = pStats.codeSize;

									Log.e("codeSize", "" + sizeBytes);
									sizeBytes = sizeBytes + pStats.dataSize;
									Log.e("dataSize", "" + pStats.dataSize);
									if (sizeBytes > megaBytes) {
										sizeBytes = sizeBytes / (megaBytes);
										Log.e("dataSize+codeSize", ""
												+ sizeBytes + " MB");
										item.setSize(sizeBytes + " MB");
									} else {
										sizeBytes = sizeBytes / (kiloBytes);
										Log.e("dataSize+codeSize", ""
												+ sizeBytes + " KB");
										item.setSize(sizeBytes + " KB");
									}
									// Releasing here lets the loop's next acquire, or the final
									// one, proceed.
									lock.release();

								}
							});

				} catch (Exception e) {
					// If the lookup or the invoke fails, no callback will come, so the permit is
					// released here and the size shows as 0 KB.
					Log.e("codeSize", "" + e.toString());
					item.setSize("0 KB");
					lock.release();
				}

				try {

					// Shows the last update time; if the package is not found it tries the first
					// install time, and after that an empty string.
					long lastUpdateTime = packageManager.getPackageInfo(
							item.getPackageName(), 0).lastUpdateTime;
					item.setUpdateTime(dateFormat.format(lastUpdateTime));
				} catch (NameNotFoundException e) {
					try {
						long first_installTime = packageManager
								.getPackageInfo(item.getPackageName(), 0).firstInstallTime;
						item.setUpdateTime(dateFormat.format(first_installTime));
						Log.e("updaeTime_install",
								dateFormat.format(first_installTime));
					} catch (NameNotFoundException e2) {
						item.setUpdateTime("");

					}

				}

				try {

					// The label comes from the package's ApplicationInfo; on any failure, such as
					// a process name that is not a package, the process name is shown instead.
					CharSequence label = packageManager
							.getApplicationLabel(packageManager
									.getApplicationInfo(item.getPackageName(),
											PackageManager.GET_META_DATA));
					Log.e("LABEL", label.toString());
					item.setAppName(label.toString());
				} catch (Exception e) {
					item.setAppName(processName);
					Log.e("LABEL", e.toString());
				}

				try {
					// A missing icon leaves it null, and TaskAdapter then draws its default icon.
					Drawable icon = packageManager
							.getApplicationIcon(item.getPackageName());
					item.setIcon(icon);
				} catch (NameNotFoundException e) {

				}
				// The process with the hard-coded excluded name is left out of the list, and every
				// other process starts checked.
				if (!processName.equals("com.forest.superbattery")) {
					item.setChecked(true);
					foundItems.add(item);
				}
			}
			// wait for the last size answer
			try {
				// The last request's callback releases the only permit, so this acquire waits for
				// it; the permit is not given back, but each scan makes its own semaphore.
				lock.acquire();
			} catch (InterruptedException e) {
				Log.e("InterruptedException", "" + e.toString());
			}

			return foundItems;

		}

	}

	/**
	 * Runs the rescan after a kill: the same collection as LoadTask, except that each size answer
	 * also adds the package's cacheSize to cacheSizeTotal, which showResults reports in a toast.
	 */
	private class KillTask extends AsyncTask {
		private int processCount;

		@SuppressLint("NewApi")
		protected ArrayList<AppProcessItem> collectRunningApps(
				String... params) {

			ArrayList<AppProcessItem> foundItems = new ArrayList<AppProcessItem>();

			List<ActivityManager.RunningAppProcessInfo> procInfo = activityManager
					.getRunningAppProcesses();
			Log.e("procInfo.size()", "" + procInfo.size());
			processCount = procInfo.size();
			final Semaphore lock = new Semaphore(1,true);
			for (int i = 0; i < procInfo.size(); i++) {

				// hold temporary process data in temp object
				final AppProcessItem item = new AppProcessItem();

				// read process data from procInfo

				RunningAppProcessInfo info = procInfo.get(i);

				int importance = info.importance;

				int pid = info.pid;

				final String processName = info.processName;

				try {
					if (info.processName != null) {
						Log.e("name", "" + info.processName);
						item.setProcessName(info.processName);
					}

					else {
						item.setProcessName("");
					}
				} catch (Exception e) {
					item.setProcessName("");
				}
				item.setProcessName(processName);

				try {
					String packageName = info.processName.split(":")[0];
					if (packageName != null) {
						Log.e("packageName", "" + packageName);
						item.setPackageName(packageName);
					}

					else {
						item.setPackageName(info.processName);
					}
				} catch (Exception e) {
					item.setPackageName(info.processName);
				}

				// the size observer releases the lock taken here
				try {
					lock.acquire();
				} catch (InterruptedException e) {
					Log.e("InterruptedException", "" + e.toString());
				}
				try {
					PackageManager pm = packageManager;
					Method getPackageSizeInfo = pm.getClass().getMethod(
							"getPackageSizeInfo", String.class,
							IPackageStatsObserver.class);
					getPackageSizeInfo.invoke(pm, item.getPackageName(),
							new IPackageStatsObserver.Stub() {

								@Override
								public void onGetStatsCompleted(
										PackageStats pStats, boolean succeeded) {

									sizeBytes = pStats.codeSize;
									// Accumulates across all scanned packages; e.g. cache sizes of
									// 4,096 and 8,192 bytes leave 12,288 for the toast.
									cacheSizeTotal = cacheSizeTotal
											+ pStats.cacheSize;
									Log.e("cacheSize", "" + cacheSizeTotal);
									Log.e("codeSize", "" + sizeBytes);
									sizeBytes = sizeBytes + pStats.dataSize;
									Log.e("dataSize", "" + pStats.dataSize);
									if (sizeBytes > megaBytes) {
										sizeBytes = sizeBytes / (megaBytes);
										Log.e("dataSize+codeSize", ""
												+ sizeBytes + " MB");
										item.setSize(sizeBytes + " MB");
									} else {
										sizeBytes = sizeBytes / (kiloBytes);
										Log.e("dataSize+codeSize", ""
												+ sizeBytes + " KB");
										item.setSize(sizeBytes + " KB");
									}
									lock.release();

								}
							});

				} catch (Exception e) {
					Log.e("codeSize", "" + e.toString());
					item.setSize("0 KB");
					lock.release();
				}

				try {

					long lastUpdateTime = packageManager.getPackageInfo(
							item.getPackageName(), 0).lastUpdateTime;
					item.setUpdateTime(dateFormat.format(lastUpdateTime));
				} catch (NameNotFoundException e) {
					try {
						long first_installTime = packageManager
								.getPackageInfo(item.getPackageName(), 0).firstInstallTime;
						item.setUpdateTime(dateFormat.format(first_installTime));
						Log.e("updaeTime_install",
								dateFormat.format(first_installTime));
					} catch (NameNotFoundException e2) {
						item.setUpdateTime("");

					}

				}

				try {

					CharSequence label = packageManager
							.getApplicationLabel(packageManager
									.getApplicationInfo(item.getPackageName(),
											PackageManager.GET_META_DATA));
					Log.e("LABEL", label.toString());
					item.setAppName(label.toString());
				} catch (Exception e) {
					item.setAppName(processName);
					Log.e("LABEL", e.toString());
				}

				try {
					Drawable icon = packageManager
							.getApplicationIcon(item.getPackageName());
					item.setIcon(icon);
				} catch (NameNotFoundException e) {

				}
				if (!processName.equals("com.forest.superbattery")) {
					item.setChecked(true);
					foundItems.add(item);
				}
			}
			// wait for the last size answer
			try {
				lock.acquire();
			} catch (InterruptedException e) {
				Log.e("InterruptedException", "" + e.toString());
			}

			return foundItems;

		}

		@Override
		protected void onPreExecute() {
			// Show loading dialog
			killDialog = ProgressDialog
					.show(getDialogContext(),
							getResources().getString(R.string.Please_wait),
							getResources()
									.getString(R.string.Retrieving_data),
							true, true, new DialogInterface.OnCancelListener() {

								@Override
								public void onCancel(DialogInterface arg0) {

								}
							});
		}

		@SuppressLint("NewApi")
		@Override
		protected Object doInBackground(Object[] params) {
			return collectRunningApps((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showResults((ArrayList<AppProcessItem>) result);
		}

		protected void showResults(ArrayList<AppProcessItem> result) {

			processItems = result;
			// The toast, like the list refresh, only appears when at least one item is left after
			// the rescan.
			if (processItems.size() != 0) {

				// The toast text is the formatted cache total followed by the Cache and released
				// strings.
				Toast toast = Toast
						.makeText(
								getApplicationContext(),
								DeviceSettings.formatSize(cacheSizeTotal, true)
										+ " " + getString(R.string.Cache) + " "
										+ getString(R.string.released),
								Toast.LENGTH_SHORT);

				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

				runningText.setVisibility(View.VISIBLE);
				killSelectedText.setVisibility(View.VISIBLE);
				selectAllText.setVisibility(View.VISIBLE);
				selectAllImage.setVisibility(View.VISIBLE);

				runningText.setText(getString(R.string.Running) + " "
						+ processCount);

				allSelected = true;
				selectAllImage.setImageResource(R.drawable.tick_on);

				// A new adapter is built over the rescanned list, so ticks from before the kill
				// are replaced by all-checked items.
				adapter = new TaskAdapter(BT_Task_Killer.this, processItems);

				listView.setAdapter(adapter);
			}

			killDialog.dismiss();
			killTask.cancel(true);

		}

	}

	/**
	 * Binds each AppProcessItem to a row with name, update time, size, icon and a tick image, and
	 * lets a tap on the row flip that item's checked flag.
	 */
	public class TaskAdapter extends BaseAdapter {
		private Activity activity;
		private ArrayList<AppProcessItem> items;
		private LayoutInflater inflater;

		public TaskAdapter(BT_Task_Killer activity, ArrayList<AppProcessItem> items) {
			this.items = items;
			this.activity = activity;
			// The inflater is taken from the outer activity; the activity argument is only stored.
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem always returns null and getItemId always 0; rows are built from items by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Caches a row's views in the row's tag so recycled rows skip the findViewById lookups.
		 */
		public class ViewHolder {
			LinearLayout layout;
			TextView nameText, updateText, sizeText;
			ImageView iconImage, checkBox;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			final ViewHolder holder;
			// A new row is inflated and its views cached only when the list has no row to recycle.
			if (convertView == null) {
				holder = new ViewHolder();
				vi = inflater.inflate(R.layout.item_task_killer, null);

				holder.layout = (LinearLayout) vi.findViewById(R.id.llitem_task);

				holder.nameText = (TextView) vi
						.findViewById(R.id.row_txtAppName);
				holder.updateText = (TextView) vi
						.findViewById(R.id.row_txtupdateTime);
				holder.sizeText = (TextView) vi
						.findViewById(R.id.row_txtCodeSize);

				holder.iconImage = (ImageView) vi.findViewById(R.id.row_imgIcon);
				holder.checkBox = (ImageView) vi
						.findViewById(R.id.imgIcon_checkbox);

				vi.setTag(holder);
			} else

				holder = (ViewHolder) vi.getTag();

			holder.nameText.setText((items.get(position).getAppName()));

			holder.updateText.setText(items.get(position).getUpdateTime());

			holder.sizeText.setText(items.get(position).getSize());
			items.get(position).isChecked();
			// The tick is redrawn from the item on every bind, so a recycled row never keeps the
			// previous item's state.
			if (items.get(position).isChecked()) {
				holder.checkBox.setImageResource(R.drawable.tick_on);
			} else
				holder.checkBox.setImageResource(R.drawable.tick_off);

			// Items whose icon lookup failed get the default android icon.
			if (items.get(position).getIcon() != null) {
				holder.iconImage.setImageDrawable(items.get(position).getIcon());

			} else
				holder.iconImage.setImageResource(R.drawable.android_icon);

			// A fresh listener is set on each bind so it captures the current position and holder;
			// the tap updates the item and the tick image directly without notifying the adapter.
			holder.layout.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (items.get(position).isChecked()) {
						holder.checkBox.setImageResource(R.drawable.tick_off);
						items.get(position).setChecked(false);
					} else {

						items.get(position).setChecked(true);
						holder.checkBox.setImageResource(R.drawable.tick_on);
					}

				}
			});

			return vi;
		}

	}
}

/*
 * Shows the running apps in a list the user can tick, kills the background processes of the ticked
 * ones and reports how much cache the rescanned apps hold. The view-building method
 * a(LayoutInflater, ...) wires up the views. On Lollipop and later it first checks for usage-stats
 * access, then starts AppListTask; the kill button starts CacheClearTask after killing. Both tasks
 * rebuild the shared apps list on a background thread and query each package's size one at a time
 * through a semaphore. Each then passes the list to its updateUi, which puts a fresh AppAdapter
 * and DividerDecoration on recyclerView. The master check box and each row's check box both write
 * the checked flag stored in AppProcessItem, and the kill button reads that flag.
 */
package com.jalrevo.turbobattery.mode;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.forest.superbattery.R;
import com.google.android.gms.a.f;
import com.google.android.gms.a.i;
import com.jalrevo.turbobattery.util.AppProcessItem;
import com.jalrevo.turbobattery.util.DeviceSettings;
import com.jalrevo.turbobattery.util.UsageStatsLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;

/**
 * Holds the scan state that both tasks and the UI callbacks share. View creation sets
 * packageManager, activityManager, appOps and context before any task starts. On Lollipop and
 * later, runningProcesses must be filled before a task is executed.
 */
public class TaskKillFragment extends android.support.v4.b.p {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private android.support.v7.widget.Toolbar toolbar;
    private android.support.v7.widget.RecyclerView recyclerView;
    private OnFragmentInteractionListener listener;
    private ActivityManager activityManager;
    private PackageManager packageManager;
    /**
     * Scratch value reused by every size callback: it holds code plus data bytes, then is divided
     * down to MB or KB in place.
     */
    private long sizeBytes = 0;
    /**
     * Sum of cacheSize over every package that CacheClearTask queries; the kill button zeroes it
     * before each run, and CacheClearTask's updateUi shows it in a toast.
     */
    private long cacheTotal = 0;
    /**
     * Divisor for KB text; integer division drops the remainder.
     */
    private long kiloBytes = 1024;
    /**
     * Divisor for MB text, 1024 × 1024; integer division drops the remainder.
     */
    private long megaBytes = 1048576;
    /**
     * Current scan result; each loadApps call replaces it with a new list, and the master check
     * box, setupList and the kill button all work on whatever list is stored here.
     */
    private ArrayList<AppProcessItem> apps;
    /**
     * Pattern of day/month/year followed by 24-hour hours:minutes, used for each item's update
     * time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
    boolean ready = true;
    private Button killButton;
    private TextView runningValue;
    private AppAdapter adapter;
    private CheckBox runningCheck;
    SharedPreferences preferences;
    private boolean selectAll = true;
    /**
     * Packages left out of the list during a scan; updateUi shows appCount minus this as the
     * running count.
     */
    private int skippedCount = 0;
    private ProgressBar progressBar;
    private boolean busy = false;
    private AppOpsManager appOps;
    /**
     * Source list for the Lollipop-and-later branch of both tasks, refreshed from UsageStatsLoader
     * before each task starts; the pre-Lollipop branch does not read it.
     */
    private List<com.c.a.a.a.a_2> runningProcesses;
    private ProgressDialog progressDialog;
    private AppListTask appListTask;
    private ProgressDialog cacheProgressDialog;
    private CacheClearTask cacheTask;

    private Context context;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TaskKillFragment.
     */
    public static TaskKillFragment newInstance(String param1, String param2) {
        // Stores both strings under ARG_PARAM1 and ARG_PARAM2, the same keys that a(Bundle) reads
        // back into mParam1 and mParam2.
        TaskKillFragment fragment = new TaskKillFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.g(args);
        return fragment;
    }

    /**
     * Builds the first list. onPreExecute shows a blocking dialog, doInBackground runs loadApps
     * off the main thread, and onPostExecute passes the result to updateUi, which also dismisses
     * the dialog.
     */
    private class AppListTask extends AsyncTask {
        /**
         * Number of processes found before filtering, so that updateUi can subtract the skipped
         * ones.
         */
        private int appCount;

        @Override
        protected void onPreExecute() {
            // setCancelable(false) keeps the dialog up until updateUi dismisses it, so the list
            // can't be touched while it is rebuilt.
            progressDialog = new ProgressDialog(j());
            progressDialog.setMessage(a(R.string.Retrieving_data));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        @SuppressLint("NewApi")
        protected Object doInBackground(Object[] params) {
            // execute passes a one-element String array; loadApps does not read it.
            return loadApps((String[]) params);
        }

        @Override
        protected void onPostExecute(Object items) {
            updateUi((ArrayList<AppProcessItem>)items);
        }

        @SuppressLint("NewApi")
        protected ArrayList<AppProcessItem> loadApps(String... params) {
            // Assigns a new list rather than clearing the old one, so the adapter built on the
            // previous list keeps its items until updateUi swaps in a new adapter.
            apps = new ArrayList<>();
            // One permit, fair ordering. Each size query takes the permit, and only its callback
            // or a failed invoke gives it back, so the next package waits for the previous answer.
            final Semaphore semaphore = new Semaphore(1, true);
            skippedCount = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On Lollipop and later the process list comes from runningProcesses, which the
                // caller must have loaded before execute.
                appCount = runningProcesses.size();
                System.out.println("usage size " + appCount);
                for (int i = 0; i < appCount; i++) {
                    final AppProcessItem item = new AppProcessItem();
                    // The c_3 value becomes the process name, with an empty string stored when it
                    // is null.
                    String processName = runningProcesses.get(i).c_3;
                    try {
                        if (processName != null) {
                            item.setProcessName(processName);
                        } else {
                            item.setProcessName("");
                        }
                    }catch (Exception e){

                    }
                    // The value from a() is used as the package name for the size query, dates,
                    // label, icon and skip check; a null here throws at pName.equals below.
                    String pName = runningProcesses.get(i).a();
                    item.setPackageName(pName);
                    try {
                        if (processName != null) {
                            item.setPackageName(pName);
                        } else {
                            item.setPackageName(pName);
                        }

                    }catch (Exception e){

                    }

                    // the size callback releases the semaphore so sizes are queried one at a time
                    try {
                        // Blocks until the previous package's callback has released the permit; on
                        // the first pass it gets the permit at once.
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                    }
                    try {
                        // getPackageSizeInfo is looked up by reflection and answers through the
                        // observer stub. If the lookup or the call throws, the catch releases the
                        // permit itself, so neither the next acquire nor the final one waits
                        // forever.
                        packageManager.getClass().getMethod("getPackageSizeInfo", String.class, android.content.pm.IPackageStatsObserver.class)
                                .invoke(packageManager, pName, new android.content.pm.IPackageStatsObserver.Stub() {
                                    @Override
                                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                                        // Size text is code plus data bytes. For example 3,000,000
                                        // + 1,000,000 = 4,000,000 exceeds 1,048,576, giving
                                        // 4,000,000 / 1,048,576 = "3 MB". 500,000 bytes gives
                                        // 500,000 / 1024 = "488 KB", and exactly 1,048,576 falls
                                        // to the KB branch as "1024 KB".
                                        sizeBytes = pStats.codeSize;
                                        sizeBytes += pStats.dataSize;
                                        if (sizeBytes > megaBytes) {
                                            sizeBytes = sizeBytes / megaBytes;
                                            item.setSize(sizeBytes + " MB");
                                        } else {
                                            sizeBytes = sizeBytes / kiloBytes;
                                            item.setSize(sizeBytes + " KB");
                                        }
                                        // Releasing here lets the next iteration's acquire, or the
                                        // final acquire after the loop, go ahead.
                                        semaphore.release();
                                    }
                                });
                    } catch (Exception e) {
                        semaphore.release();
                    }

                    long lastupd = 0;
                    try {
                        // Formats lastUpdateTime. If the lookup throws NameNotFoundException, the
                        // same lookup is tried for firstInstallTime, and after a second failure
                        // the time is left unset.
                        lastupd = packageManager.getPackageInfo(pName, 0).lastUpdateTime;
                        item.setUpdateTime(dateFormat.format(lastupd));
                    } catch (PackageManager.NameNotFoundException e) {
                        try {
                            lastupd = packageManager.getPackageInfo(pName, 0).firstInstallTime;
                            item.setUpdateTime(dateFormat.format(lastupd));

                        } catch (PackageManager.NameNotFoundException e2) {

                        }
                    }
                    try {
                        // Label lookup failures are swallowed, leaving the app name unset in this
                        // branch.
                        item.setAppName(packageManager.getApplicationLabel(packageManager.getApplicationInfo(pName, PackageManager.GET_META_DATA)).toString());
                    } catch (Exception e3) {

                    }
                    try {
                        // When no icon is set here, the adapter shows the android_icon drawable
                        // instead.
                        item.setIcon(packageManager.getApplicationIcon(pName));
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                    //skip if this app
                    if (pName.equals("com.forest.superbattery")) {
                        // A package equal to the R class's package name, containing
                        // com.google.android, or named exactly android is counted as skipped and
                        // not listed. Every other item starts checked, matching the master check
                        // box's initial state.
                        skippedCount++;
                    } else if (pName.contains("com.google.android")) {
                        skippedCount++;
                    } else if (pName.equals("android")) {
                        skippedCount++;
                    }else {
                        item.setChecked(true);
                        apps.add(item);
                    }
                }
            } else {
                // Before Lollipop the list comes straight from
                // activityManager.getRunningAppProcesses, one item per process.
                List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
                appCount = pids.size();
                for (int i = 0; i < pids.size(); i++) {
                    final AppProcessItem item = new AppProcessItem();
                    ActivityManager.RunningAppProcessInfo info = pids.get(i);
                    int importance = info.importance;
                    int pid = info.pid;
                    String pName = info.processName;
                    try {
                        if (info.processName != null) {
                            item.setProcessName(info.processName);
                        } else {
                            item.setProcessName("");
                        }
                    }catch (Exception e){
                        item.setProcessName("");
                    }
                    // Overwrites the name chosen above with the raw process name, null included.
                    item.setProcessName(pName);
                    try {
                        // A process name like pkg.name:remote gives pkg.name as the package. A
                        // null process name throws, and the catch stores that null name.
                        String androidPackage = info.processName.split(":")[0];
                        if (androidPackage != null) {
                            item.setPackageName(androidPackage);
                        } else {
                            item.setPackageName(info.processName);
                        }
                    }catch (Exception e){
                        item.setPackageName(info.processName);
                    }

                    try {
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                    }
                    try {
                        // This branch queries sizes by the full process name, and a failed call
                        // shows "0 KB" before releasing the permit.
                        packageManager.getClass().getMethod("getPackageSizeInfo", String.class, android.content.pm.IPackageStatsObserver.class)
                                .invoke(packageManager, pName, new android.content.pm.IPackageStatsObserver.Stub() {
                                    @Override
                                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                                        sizeBytes = pStats.codeSize;
                                        sizeBytes += pStats.dataSize;
                                        if (sizeBytes > megaBytes) {
                                            sizeBytes = sizeBytes / megaBytes;
                                            item.setSize(sizeBytes + " MB");
                                        } else {
                                            sizeBytes = sizeBytes / kiloBytes;
                                            item.setSize(sizeBytes + " KB");
                                        }
                                        semaphore.release();
                                    }
                                });
                    } catch (Exception e) {
                        item.setSize("0 KB");
                        semaphore.release();
                    }


                    long lastupd = 0;
                    try {
                        // Dates, label and icon are looked up by process name here. A failed label
                        // lookup falls back to the process name, and failed date lookups fall back
                        // to an empty string.
                        lastupd = packageManager.getPackageInfo(info.processName, 0).lastUpdateTime;
                        item.setUpdateTime(dateFormat.format(lastupd));
                    } catch (PackageManager.NameNotFoundException e) {
                        try {
                            lastupd = packageManager.getPackageInfo(info.processName, 0).firstInstallTime;
                            item.setUpdateTime(dateFormat.format(lastupd));
                        } catch (PackageManager.NameNotFoundException e2) {
                            item.setUpdateTime("");
                        }
                    }
                    try {
                        item.setAppName(packageManager.getApplicationLabel(packageManager.getApplicationInfo(info.processName, PackageManager.GET_META_DATA)).toString());
                    } catch (Exception e3) {
                        item.setAppName(pName);
                    }
                    try {

                        Drawable icon = packageManager.getApplicationIcon(info.processName);
                        item.setIcon(icon);
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                    //skip if this app
                    if (pName.equals("com.forest.superbattery")) {
                        // Before Lollipop only the package matching the R class's package name is
                        // skipped; all others are listed and checked.
                        skippedCount++;
                    } else {
                        item.setChecked(true);
                        apps.add(item);
                    }
                }
            }
            // wait for the last size answer
            try {
                // Takes the permit once more, which blocks until the last callback has released
                // it, so every size is set before the list is returned; with no processes it
                // succeeds at once.
                semaphore.acquire();
            } catch (InterruptedException e) {
            }

            return apps;
        }

        protected void updateUi(ArrayList<AppProcessItem> items) {
            // With an empty result the list and running count stay as they were, but the dialog is
            // still dismissed below.
            if (items.size() != 0) {
                // For example, 12 processes with 3 skipped shows the Running string followed by 9.
                runningValue.setText(a(R.string.Running) + " " + (appCount - skippedCount));
                selectAll = true;
                Drawable divider = l().getDrawable(R.drawable.list_divider);
                android.support.v7.widget.RecyclerView.g dividerDecoration = new TaskKillFragment.DividerDecoration(
                        divider);
                recyclerView.removeAllViews();
                // A new adapter over the returned list replaces the previous one, so rows rebind
                // with the new items and their checked flags.
                adapter = new TaskKillFragment.AppAdapter(items);
                android.support.v7.widget.LinearLayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(j());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.a(dividerDecoration);
                recyclerView.setItemAnimator(new android.support.v7.widget.ak());
                recyclerView.setAdapter(adapter);
            }
            progressDialog.dismiss();
            appListTask.cancel(true);
        }
    }

    /**
     * Asks AppOpsManager whether the usage-stats op is allowed for this uid and package; any mode
     * other than MODE_ALLOWED counts as no access, and below KitKat access is assumed. appOps and
     * context must be set first, which view creation does before calling it.
     */
    private boolean hasUsageStatsPermission() {
        int mode;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            mode = appOps.checkOpNoThrow("android:get_usage_stats",
                    android.os.Process.myUid(), context.getPackageName());
        else
            mode = AppOpsManager.MODE_ALLOWED;

        return (mode == AppOpsManager.MODE_ALLOWED);
    }

    /**
     * Rebuilds the adapter over apps so every row rebinds with the current checked flags; the
     * master check box calls it after changing all the flags.
     */
    private void setupList() {
        Drawable divider = l().getDrawable(R.drawable.list_divider);
        android.support.v7.widget.RecyclerView.g dividerDecoration = new TaskKillFragment.DividerDecoration(
                divider);
        recyclerView.removeAllViews();
        adapter = new TaskKillFragment.AppAdapter(apps);
        android.support.v7.widget.LinearLayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(j());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.a(dividerDecoration);
        recyclerView.setItemAnimator(new android.support.v7.widget.ak());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Finds the views, sets up services and listeners, then either starts AppListTask or asks for
     * usage access; the task writes into these views, so they must be found first.
     */
    @Override
    public View a(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.tab_taskkill_fragment, null);
        runningValue = (TextView) rootView.findViewById(R.id.taskKillRunningValue);
        runningCheck = (CheckBox) rootView.findViewById(R.id.taskKillRunningCheck);
        toolbar = (android.support.v7.widget.Toolbar) rootView.findViewById(R.id.taskKillToolbar);
        recyclerView = (android.support.v7.widget.RecyclerView) rootView.findViewById(R.id.taskKillRecyclerView);
        killButton = (Button) rootView.findViewById(R.id.taskKillSelectedButton);
        progressBar = (ProgressBar) rootView.findViewById(R.id.pb);
        // Raised above the list so it stays visible over the rows.
        progressBar.bringToFront();

        ((android.support.v7.app.d) k()).a(toolbar);
        ((android.support.v7.app.d) k()).h();

        // The app list read here is only printed; the tasks load their own data.
        UsageStatsLoader usageStatsLoader = new UsageStatsLoader(j());
        List<AppProcessItem> procesItems = usageStatsLoader.getAppList();
        System.out.println("Size "+procesItems.size());
        for(int i = 0;i < procesItems.size();i++) {
            System.out.println("App : "+ (procesItems.get(i)).getPackageName());
        }

        preferences = j().getSharedPreferences("data", Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // appOps is only set on Lollipop and later, the only case in which
            // hasUsageStatsPermission is called.
            appOps = (AppOpsManager) j().getSystemService(Context.APP_OPS_SERVICE);
        }
        activityManager = (ActivityManager) j().getSystemService(Context.ACTIVITY_SERVICE);
        packageManager = k().getPackageManager();
        apps = new ArrayList<AppProcessItem>();
        // context must be set before hasUsageStatsPermission runs below, because that method reads
        // its package name.
        context = com.millennialmedia.internal.d.b.b();

        // Starts checked to match loadApps, which marks every listed item checked.
        runningCheck.setChecked(true);
        runningCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Sets every item's flag to the box state, then rebuilds the list so the visible
                // rows show it; with no items nothing is rebuilt.
                if (isChecked) {
                    System.out.println("cheched");
                    selectAll = true;
                    for (int i = 0; i < apps.size(); i++) {
                        apps.get(i).setChecked(true);
                        System.out.println(apps.get(i).isChecked());
                    }
                } else {
                    System.out.println("uncheched");
                    selectAll = false;
                    for (int i = 0; i < apps.size(); i++) {
                        apps.get(i).setChecked(false);
                        System.out.println(apps.get(i).isChecked());
                    }
                }
                if (apps.size() != 0) {
                    setupList();
                }
            }
        });


        killButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                i tracker = com.google.android.gms.a.e.a(j()).a("UA-00000000-0");
                tracker.a("Task Killer Button");
                tracker.a(new f.a_2()
                        .a("Task Killer")
                        .b("click")
                        .c("submit")
                        .a());
                // Only checked items are killed, by package name; errors from the kill call are
                // ignored so that one failure does not stop the loop.
                for (int i = 0; i < apps.size(); i++) {
                    apps.get(i).getProcessName();
                    if (apps.get(i).isChecked()) {
                        String pName = apps.get(i).getPackageName();
                        try {
                            activityManager.killBackgroundProcesses(pName);
                        } catch (Exception e) {

                        }
                    }
                }

                packageManager = j().getPackageManager();
                // Reset so that the toast reports only the cache counted in this run.
                cacheTotal = 0;

                UsageStatsLoader usageStatsLoader = new UsageStatsLoader(j().getApplicationContext());
                // runningProcesses is refreshed before CacheClearTask starts because its Lollipop
                // branch reads it.
                runningProcesses = usageStatsLoader.getRunningProcesses();
                cacheTask = new CacheClearTask();
                // CacheClearTask rescans after the kills and totals the cache sizes; its string
                // argument is not read.
                cacheTask.execute(new String[]{"WebserviceCall_get_all_running_apps"});
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without usage access a dialog is shown. Cancel leaves the list empty, while OK opens
            // the usage access settings with request code 3, which a(int, int, Intent) answers by
            // loading the list.
            if (!hasUsageStatsPermission()) {
                android.support.v7.app.c.a_2 dialogBuilder = new android.support.v7.app.c.a_2(j());
                dialogBuilder.a("Confirmation");
                dialogBuilder.b("Please provide required permission");
                dialogBuilder.b("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialogBuilder.a("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
                        startActivityForResult(intent , 3);
                    }
                });
                dialogBuilder.b();
                dialogBuilder.c();
            } else {
                // With access already granted, the process list is loaded and the scan starts at
                // once.
                usageStatsLoader = new UsageStatsLoader(j().getApplicationContext());
                runningProcesses = usageStatsLoader.getRunningProcesses();
                appListTask = new AppListTask();
                appListTask.execute(new String[]{""});
            }

        } else {
            // Before Lollipop no permission step is needed, because AppListTask reads
            // activityManager instead of runningProcesses.
            appListTask = new AppListTask();
            appListTask.execute(new String[]{""});
        }

        return rootView;
    }

    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // Code 3 matches the usage access settings launch above; the scan runs whatever resultCode
        // says.
        if (requestCode == 3) {
            UsageStatsLoader usageStatsLoader = new UsageStatsLoader(j().getApplicationContext());
            runningProcesses = usageStatsLoader.getRunningProcesses();
            appListTask = new AppListTask();
            appListTask.execute(new String[]{""});
        }
    }

    @Override
    public void a(Context context) {
        super.a(context);
        // The host must implement OnFragmentInteractionListener; otherwise a RuntimeException
        // naming the context is thrown.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (i() != null) {
            mParam1 = i().getString(ARG_PARAM1);
            mParam2 = i().getString(ARG_PARAM2);
        }
    }

    @Override
    public void c() {
        super.c();
        // Drops the host reference stored by a(Context).
        listener = null;
    }

    /**
     * Runs after the kill button. It does the same scan as AppListTask and also keeps a running
     * total of every answered package's cacheSize, which is reported in a toast when the list is
     * rebuilt.
     */
    private class CacheClearTask extends AsyncTask {
        private int appCount;

        @Override
        protected void onPreExecute() {
            // Indeterminate and non-cancelable, so the cancel listener does nothing; updateUi
            // dismisses the dialog.
            cacheProgressDialog = ProgressDialog.show(j(),
                    l().getString(R.string.Please_wait),
                    l().getString(R.string.Retrieving_data), true,
                    false, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                        }
                    });
        }

        @Override
        @SuppressLint("NewApi")
        protected Object doInBackground(Object[] params) {
            return loadApps((String[]) params);
        }

        @Override
        protected void onPostExecute(Object items) {
            updateUi((ArrayList<AppProcessItem>)items);
        }

        @SuppressLint("NewApi")
        protected ArrayList<AppProcessItem> loadApps(String... params) {
            // Like AppListTask.loadApps, it replaces apps and serializes the size queries with a
            // one-permit fair semaphore.
            apps = new ArrayList<>();
            final Semaphore semaphore = new Semaphore(1, true);
            skippedCount = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                appCount = runningProcesses.size();
                for (int i = 0; i < runningProcesses.size(); i++) {
                    final AppProcessItem item = new AppProcessItem();
                    String pName = runningProcesses.get(i).a();
                    String processName = runningProcesses.get(i).c_3;
                    try {
                        if (pName != null) {
                            item.setProcessName(pName);
                        } else {
                            item.setProcessName("");
                        }
                    }catch (Exception e){

                    }
                    // The process name ends up as the c_3 value, even though pName was stored
                    // first.
                    item.setProcessName(processName);
                    try {
                        if (pName != null) {
                            item.setPackageName(pName);
                        } else {
                            item.setPackageName(pName);
                        }

                    }catch (Exception e){

                    }

                    try {
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                    }
                    try {
                        // In this branch sizes are queried by the process name, while dates, label
                        // and icon use the package name.
                        packageManager.getClass().getMethod("getPackageSizeInfo", String.class, android.content.pm.IPackageStatsObserver.class)
                                .invoke(packageManager, processName, new android.content.pm.IPackageStatsObserver.Stub() {
                                    @Override
                                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                                        sizeBytes = pStats.codeSize;
                                        // Each answer adds its cacheSize to cacheTotal before the
                                        // size text is built, so the toast sums every package
                                        // answered in this run.
                                        cacheTotal = cacheTotal + pStats.cacheSize;
                                        sizeBytes += pStats.dataSize;
                                        if (sizeBytes > megaBytes) {
                                            sizeBytes = sizeBytes / megaBytes;
                                            item.setSize(sizeBytes + " MB");
                                        } else {
                                            sizeBytes = sizeBytes / kiloBytes;
                                            item.setSize(sizeBytes + " KB");
                                        }
                                        semaphore.release();
                                    }
                                });
                    } catch (Exception e) {
                        item.setSize("0 KB");
                        semaphore.release();
                    }
                    long lastupd = 0;
                    try {
                        // Same fallback as in AppListTask, except that a second failure stores an
                        // empty string.
                        lastupd = packageManager.getPackageInfo(pName, 0).lastUpdateTime;
                        item.setUpdateTime(dateFormat.format(lastupd));
                    } catch (PackageManager.NameNotFoundException e) {
                        try {
                            lastupd = packageManager.getPackageInfo(pName, 0).firstInstallTime;
                            item.setUpdateTime(dateFormat.format(lastupd));
                        } catch (PackageManager.NameNotFoundException e2) {
                            item.setUpdateTime("");
                        }
                    }
                    try {
                        item.setAppName(packageManager.getApplicationLabel(packageManager.getApplicationInfo(pName, PackageManager.GET_META_DATA)).toString());
                    } catch (Exception e3) {

                    }
                    try {
                        item.setIcon(packageManager.getApplicationIcon(pName));
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                    //skip if this app
                    if (pName.equals("com.forest.superbattery")) {
                        // Among Google packages this branch skips only those containing
                        // com.google.android.play, so other com.google.android packages stay
                        // listed, unlike in AppListTask.
                        skippedCount++;
                    } else if (pName.contains("com.google.android.play")) {
                        skippedCount++;
                    } else if (pName.equals("android")) {
                        skippedCount++;
                    } else {
                        item.setChecked(true);
                        apps.add(item);
                    }
                }
            } else {
                List<ActivityManager.RunningAppProcessInfo> pids = activityManager.getRunningAppProcesses();
                appCount = pids.size();
                for (int i = 0; i < pids.size(); i++) {
                    final AppProcessItem item = new AppProcessItem();
                    ActivityManager.RunningAppProcessInfo info = pids.get(i);
                    int importance = info.importance;
                    int pid = info.pid;
                    String pName = info.processName;
                    try {
                        if (info.processName != null) {
                            item.setProcessName(info.processName);
                        } else {
                            item.setProcessName("");
                        }
                    }catch (Exception e){
                        item.setProcessName("");
                    }
                    item.setProcessName(pName);
                    try {
                        // Splits off the part before the first colon, so pkg.name:remote gives
                        // pkg.name; a null process name falls back to null in the catch.
                        String androidPackage = info.processName.split(":")[0];
                        if (androidPackage != null) {
                            item.setPackageName(androidPackage);
                        } else {
                            item.setPackageName(info.processName);
                        }
                    }catch (Exception e){
                        item.setPackageName(info.processName);
                    }

                    try {
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                    }
                    try {
                        packageManager.getClass().getMethod("getPackageSizeInfo", String.class, android.content.pm.IPackageStatsObserver.class)
                                .invoke(packageManager, pName, new android.content.pm.IPackageStatsObserver.Stub() {
                                    @Override
                                    public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
                                        sizeBytes = pStats.codeSize;
                                        // The pre-Lollipop answers add to the same cacheTotal.
                                        cacheTotal = cacheTotal + pStats.cacheSize;
                                        sizeBytes += pStats.dataSize;
                                        if (sizeBytes > megaBytes) {
                                            sizeBytes = sizeBytes / megaBytes;
                                            item.setSize(sizeBytes + " MB");
                                        } else {
                                            sizeBytes = sizeBytes / kiloBytes;
                                            item.setSize(sizeBytes + " KB");
                                        }
                                        semaphore.release();
                                    }
                                });
                    } catch (Exception e) {
                        item.setSize("0 KB");
                        semaphore.release();
                    }
                    long lastupd = 0;
                    try {
                        lastupd = packageManager.getPackageInfo(info.processName, 0).lastUpdateTime;
                        item.setUpdateTime(dateFormat.format(lastupd));
                    } catch (PackageManager.NameNotFoundException e) {
                        try {
                            lastupd = packageManager.getPackageInfo(info.processName, 0).firstInstallTime;
                            item.setUpdateTime(dateFormat.format(lastupd));
                        } catch (PackageManager.NameNotFoundException e2) {
                            item.setUpdateTime("");
                        }
                    }
                    try {
                        item.setAppName(packageManager.getApplicationLabel(packageManager.getApplicationInfo(info.processName, PackageManager.GET_META_DATA)).toString());
                    } catch (Exception e3) {
                        item.setAppName(pName);
                    }
                    try {
                        Drawable icon = packageManager.getApplicationIcon(info.processName);
                        item.setIcon(icon);
                    } catch (PackageManager.NameNotFoundException e) {

                    }

                    //skip if this app
                    if (pName.equals("com.forest.superbattery")) {
                        // Before Lollipop only the package matching the R class's package name is
                        // skipped.
                        skippedCount++;
                    } else {
                        item.setChecked(true);
                        apps.add(item);
                    }
                }
            }
            // wait for the last size answer
            try {
                // Waits for the last callback, so cacheTotal is complete before updateUi builds
                // the toast.
                semaphore.acquire();
            } catch (InterruptedException e) {
            }

            return apps;
        }

        protected void updateUi(ArrayList<AppProcessItem> items) {

            // Checks apps rather than items; both hold the list loadApps returned, because
            // loadApps stores it in apps.
            if (apps.size() != 0) {
                // DeviceSettings.formatSize turns cacheTotal into text, followed by the Cache and
                // released strings.
                Toast toast = Toast.makeText(j(),
                        "" + DeviceSettings.formatSize(cacheTotal, true) + " " + a(R.string.Cache) + " " + a(R.string.released),
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // Same running count as in AppListTask: processes found minus the skipped ones.
                runningValue.setText(a(R.string.Running) + " " + (appCount - skippedCount));
                selectAll = true;
                Drawable divider = l().getDrawable(R.drawable.list_divider);
                android.support.v7.widget.RecyclerView.g dividerDecoration = new TaskKillFragment.DividerDecoration(
                        divider);
                recyclerView.removeAllViews();
                adapter = new TaskKillFragment.AppAdapter(items);
                android.support.v7.widget.LinearLayoutManager layoutManager = new android.support.v7.widget.LinearLayoutManager(j());
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.a(dividerDecoration);
                recyclerView.setItemAnimator(new android.support.v7.widget.ak());
                recyclerView.setAdapter(adapter);
            }
            // Dismissed even when nothing was found, so the screen is not left blocked.
            cacheProgressDialog.dismiss();
            cacheTask.cancel(true);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment.
     */
    public interface OnFragmentInteractionListener {
    }

    /**
     * Draws the divider under every child except the last, and reserves its height above each view
     * except the one checked in the offset method.
     */
    private class DividerDecoration extends android.support.v7.widget.RecyclerView.g {

        private Drawable divider;

        public DividerDecoration(Drawable divider) {
            this.divider = divider;
        }

        @Override
        public void a(Canvas c, android.support.v7.widget.RecyclerView parent, android.support.v7.widget.RecyclerView.s state) {
            // Dividers span the padded width, from the left padding to the width minus the right
            // padding.
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();
            // Stops at childCount - 1 so the last visible row gets no divider; with 0 or 1
            // children nothing is drawn.
            for (int i = 0; i < childCount - 1; i++) {
                View child = parent.getChildAt(i);
                android.support.v7.widget.RecyclerView.i params = (android.support.v7.widget.RecyclerView.i) child.getLayoutParams();
                // Placed just below the child's bottom margin, with the drawable's intrinsic
                // height.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void a(Rect outRect, View view, android.support.v7.widget.RecyclerView parent, android.support.v7.widget.RecyclerView.s state) {
            super.a(outRect, view, parent, state);
            // Every view for which parent.e returns nonzero is pushed down by the divider height,
            // leaving the gap that the drawing pass fills below the previous row.
            if (parent.e(view) != 0) {
                outRect.top = divider.getIntrinsicHeight();
            }
        }
    }

    /**
     * Adapter over the list it is given; rows write check changes straight into those items.
     */
    private class AppAdapter extends android.support.v7.widget.RecyclerView.a_2 {

        private ArrayList<AppProcessItem> items;

        public AppAdapter(ArrayList<AppProcessItem> items) {
            this.items = items;
        }

        @Override
        public int a() {
            return items.size();
        }

        @Override
        public android.support.v7.widget.RecyclerView.v a(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void a(android.support.v7.widget.RecyclerView.v holder, int position) {
            bindItem((AppViewHolder) holder, position);
        }

        public void bindItem(final AppViewHolder holder, final int position) {
            final AppProcessItem item = items.get(position);
            // The holder may be reused for another position, so the old listener is removed first;
            // otherwise setChecked below would fire it and overwrite the previous item's flag.
            holder.checkBox.setOnCheckedChangeListener(null);
            // Placeholder that is replaced below by the item's icon or by android_icon.
            holder.appIcon.setImageResource(R.drawable.ic_launcher);
            holder.nameView.setText(item.getAppName());
            holder.timeView.setText(item.getUpdateTime());
            holder.sizeView.setText(item.getSize());

            if (items.get(position).isChecked() == true) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            if (items.get(position).getIcon() != null) {
                holder.appIcon.setImageDrawable(items.get(position).getIcon());
            } else {
                holder.appIcon.setImageResource(R.drawable.android_icon);
            }
            // The new listener captures this position, so toggling the box updates only this row's
            // item.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    items.get(position).setChecked(isChecked);
                }
            });
        }

        public AppAdapter.AppViewHolder inflateHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(TaskKillFragment.this.j()).inflate(R.layout.tab_taskkill_inflate, null);
            return new AppAdapter.AppViewHolder(view);
        }

        /**
         * Keeps the row's icon, three text views and check box, which are looked up once per
         * inflated view.
         */
        class AppViewHolder extends android.support.v7.widget.RecyclerView.v {

            ImageView appIcon;
            TextView nameView, sizeView, timeView;
            CheckBox checkBox;

            public AppViewHolder(View view) {
                super(view);
                appIcon = (ImageView) view.findViewById(R.id.tabTaskKillAppImage);
                nameView = (TextView) view.findViewById(R.id.taskKillAppName);
                sizeView = (TextView) view.findViewById(R.id.taskKillAppSize);
                timeView = (TextView) view.findViewById(R.id.taskKillTime);
                checkBox = (CheckBox) view.findViewById(R.id.taskKillCheck);

            }
        }
    }
}

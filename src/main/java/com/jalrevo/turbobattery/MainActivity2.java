/*
 * Runs the app's main tabbed screen. On creation it checks six runtime permissions and requests
 * them if needed, starts a background fetch whose trimmed text is saved under key "1" in the
 * "data" preferences, and shows or hides adFrame from that saved value. It then creates the four
 * tab fragments, registers labelled tabs (three when the SDK level is above Lollipop, four
 * otherwise), and puts the chosen fragment into mainFrame whenever a tab is selected. Two
 * preference stores are shared across methods: "data" holds the fetched value, the status URL and
 * the daily ad date and count read by showAdIfDue, while the default preferences hold the screen
 * size class, a launch counter and the mode written by detectMode. On destroy the daily ad count
 * is updated and an interstitial may be shown.
 */
package com.jalrevo.turbobattery;

import android.Manifest;
import android.app.ActivityManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.b.ab;
import android.support.v4.b.p;
import android.support.v4.view.ViewPager;
import android.support.v7.app.d;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.j;
import com.forest.superbattery.R;
import com.google.android.gms.a.e;
import com.google.android.gms.a.f;
import com.google.android.gms.a.i;
import com.millennialmedia.c;
import com.jalrevo.turbobattery.adapter.SlidePagerAdapter;
import com.jalrevo.turbobattery.mode.ModeFragment;
import com.jalrevo.turbobattery.mode.ModeFragment2;
import com.jalrevo.turbobattery.mode.SuperTabFragment;
import com.jalrevo.turbobattery.mode.TaskKillFragment;
import com.jalrevo.turbobattery.util.DeviceSettings;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Of the many interface callbacks below, only a(int) and b(int) have bodies; the rest are empty.
 */
public class MainActivity2 extends d implements ViewPager.f, c.e, ModeFragment.ModeListener, ModeFragment2.OnFragmentInteractionListener, SuperTabFragment.OnFragmentInteractionListener, TaskKillFragment.OnFragmentInteractionListener {

    private static final String TAG = MainActivity.class.getSimpleName();
    private com.millennialmedia.b adView;
    private c interstitialAd;
    private ActivityManager activityManager;
    private PackageManager packageManager;
    private int deviceSize;
    private SlidePagerAdapter tabAdapter;
    public static e analytics;
    public static i tracker;

    private Context appContext;
    private FrameLayout mainFrame, adFrame;
    private SuperTabFragment superFragment;
    private ModeFragment2 modeFragment;
    private ModeFragment detailsFragment;
    private TaskKillFragment taskKillFragment;
    private TabLayout tabLayout;
    private SharedPreferences dataPrefs, defaultPrefs;
    private SharedPreferences.Editor prefsEditor;
    private String batteryDetails = "";
    private int statusCode = 143;
    private boolean initialized = false;
    private int counter = 0;
    /**
     * The starting value of 1 is overwritten in onCreate by the stored "ad_counter" value plus
     * one.
     */
    private int adCounter = 1;
    private int screenBrightness=0;
    private int currentTab = 0;
    private boolean permissionsRequested = false;
    /**
     * Six entries, and READ_PHONE_STATE appears at both index 2 and index 5; onCreate and
     * onRequestPermissionsResult test indices 0 to 5 by position, so changing the array's length
     * means editing those conditions too.
     */
    private String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CHANGE_NETWORK_STATE, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE};

    /**
     * Collects the entity body line by line and appends "\n" after every line, including the last,
     * so a body of "enable" comes back as "enable\n". Any exception while reading is swallowed,
     * and if it happens before the text is built the result is null.
     */
    public static String readResponse(HttpResponse res) {
        InputStream is = null;
        String return_text = null;
        try {
            is = res.getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = "";
            StringBuilder sb = new StringBuilder();
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            return_text = sb.toString();
        } catch (Exception e) {
        } finally {
            // If getContent failed, is is still null here; the exception from close is caught by
            // the inner catch, so the method still returns.
            try {
                is.close();
            } catch (Exception e) {
            }
        }
        return return_text;
    }

    /**
     * Builds a transaction on mainFrame with the given fragment and an open transition, then ends
     * it with b(). The fragments passed in come from initFragments, so that must run before any
     * tab is shown.
     */
    private void showFragment(p fragment) {
        ab transaction = f().a();

        transaction.b(R.id.mainFrame, fragment);
        transaction.a(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.b();
    }

    /**
     * Positions outside 0 to 3 do nothing. Position 3 (taskKillFragment) can only arrive when a
     * fourth tab exists, which is only the case at or below Lollipop.
     */
    private void showTab(int pos) {
        switch (pos) {
            case 0:
                showFragment(superFragment);
                break;
            case 1:
                showFragment(modeFragment);
                break;
            case 2:
                showFragment(detailsFragment);
                break;
            case 3:
                showFragment(taskKillFragment);
                break;
        }
    }

    /**
     * Gives each tab an inflated custom view with a title and a top drawable. The above-Lollipop
     * branch handles only indices 0 to 2, matching the three tabs initFragments creates there; the
     * other branch also handles index 3. onCreate calls this after initFragments has created the
     * tabs it indexes, and b(int) calls it again after its rebuild.
     */
    private void addTabViews() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            LayoutInflater li = LayoutInflater.from(this);

            View temp = li.inflate(R.layout.tablayout_custom, null);
            TextView tempText = (TextView) temp.findViewById(R.id.tabTitle);
            tempText.setText("Super");
            tempText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_super_battery_nonactive, 0, 0);
            tabLayout.a(0).a(tempText);

            temp = li.inflate(R.layout.tablayout_custom, null);
            tempText = (TextView) temp.findViewById(R.id.tabTitle);
            tempText.setText("Mode");
            tempText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mode_nonactive, 0, 0);
            tabLayout.a(1).a(tempText);

            temp = li.inflate(R.layout.tablayout_custom, null);
            tempText = (TextView) temp.findViewById(R.id.tabTitle);
            tempText.setText("Details");
            tempText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_details_nonactive, 0, 0);
            tabLayout.a(2).a(tempText);

        } else {
            LayoutInflater li = LayoutInflater.from(this);

            View temp = li.inflate(R.layout.tablayout_custom, null);
            TextView tempText = (TextView) temp.findViewById(R.id.tabTitle);
            tempText.setText("Super");
            tempText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_super_battery_nonactive, 0, 0);
            tabLayout.a(0).a(tempText);

            temp = li.inflate(R.layout.tablayout_custom, null);
            tempText = (TextView) temp.findViewById(R.id.tabTitle);
            tempText.setText("Mode");
            tempText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mode_nonactive, 0, 0);
            tabLayout.a(1).a(tempText);

            temp = li.inflate(R.layout.tablayout_custom, null);
            tempText = (TextView) temp.findViewById(R.id.tabTitle);
            tempText.setText("Details");
            tempText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_details_nonactive, 0, 0);
            tabLayout.a(2).a(tempText);

            temp = li.inflate(R.layout.tablayout_custom, null);
            tempText = (TextView) temp.findViewById(R.id.tabTitle);
            tempText.setText("Task Kill");
            tempText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_taks_kill_nonactive, 0, 0);
            tabLayout.a(3).a(tempText);

        }
        // The indicator colour is applied once, after the tab views in either branch.
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.colorActiveHighlight));

    }


    /**
     * Creates a new instance of each fragment on every call. detailsFragment is a ModeFragment
     * while modeFragment is a ModeFragment2. Ends with showTab(0), so superFragment is in
     * mainFrame before any tab callback fires.
     */
    private void initFragments() {
        superFragment = new SuperTabFragment();
        modeFragment = new ModeFragment2();
        detailsFragment = new ModeFragment();
        taskKillFragment = new TaskKillFragment();

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            tabLayout.a(tabLayout.a().a("Super"), true);
            tabLayout.a(tabLayout.a().a("Mode"));
            tabLayout.a(tabLayout.a().a("Details"));
        } else {
            tabLayout.a(tabLayout.a().a("Super"), true);
            tabLayout.a(tabLayout.a().a("Mode"));
            tabLayout.a(tabLayout.a().a("Details"));
            tabLayout.a(tabLayout.a().a("Task Kill"));

        }
        showTab(0);

    }


    /**
     * Only the first callback reacts. It passes tab.c() straight to showTab, so that value must
     * fall in 0 to 3 to show anything.
     */
    private void setTabListener() {
        tabLayout.setOnTabSelectedListener(new TabLayout.b() {
            @Override
            public void a(TabLayout.e tab) {
                showTab(tab.c());
            }

            @Override
            public void b(TabLayout.e tab) {

            }

            @Override
            public void c(TabLayout.e tab) {

            }
        });

    }

    private int pageSelectCount = 0;

    @Override
    public void a(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Only prints a line. No other state changes on a scroll-state change.
     */
    @Override
    public void a(int state) {
        System.out.println("scroll state change");

    }

    // Stores a mode value (1, 2 or 3) derived from ringer mode, brightness and screen timeout
    private void detectMode() {
        // If either system setting is missing, the SettingNotFoundException is caught and no mode
        // is written, so the previously stored mode stays. prefsEditor must already exist, which
        // is why onCreate calls this last.
        try {
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            screenBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            am.getRingerMode();
            int timeout = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
            // The first branch wins whenever the ringer is not on vibrate. Normal or even silent
            // ringer, brightness 63 and a 15000 ms timeout give mode 1. Silent, brightness 20 and
            // 15000 ms fail the first test on brightness and give mode 2. Any other timeout, such
            // as 30000 ms, gives mode 3.
            if (am.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE&&screenBrightness==63&&timeout==15000) {
                prefsEditor.putInt("mode", 1);
                prefsEditor.commit();
            } else if (am.getRingerMode() == AudioManager.RINGER_MODE_SILENT&&screenBrightness<=25&&timeout==15000) {

                prefsEditor.putInt("mode", 2);
                prefsEditor.commit();
            } else {
                prefsEditor.putInt("mode", 3);
                prefsEditor.commit();
            }


        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Masks screenLayout down to its size bits and maps them in turn: xlarge to 4, large to 3,
     * normal to 2 and small to 1.
     */
    public int getScreenSizeCategory(Context context) {
        int screenSize;


        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==  Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==  Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean normal = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==  Configuration.SCREENLAYOUT_SIZE_NORMAL);
        boolean small = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==  Configuration.SCREENLAYOUT_SIZE_SMALL);

        if (xlarge) {
            // on an extra large screen device ...
            screenSize = 4;
        }else if (large) {
            // on a large screen device ...
            screenSize = 3;
        } else if (normal) {
            // on a normal size screen
            screenSize = 2;

        } else if(small){
            //small screen device
            screenSize = 1;
        }else {
            // An undefined size falls back to the normal value 2.
            screenSize = 2;
        }
        return screenSize;
    }


    /**
     * Performs a blocking GET on the calling thread, so it runs from StatusFetchTask's background
     * step and not from the main thread. The body is returned whatever the HTTP status, and any
     * exception gives null.
     */
    public String fetchUrl(String url) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet request = new HttpGet(url);
        String return_text = null;

        try {
            HttpResponse response = httpclient.execute(request);
            return_text = readResponse(response);


        } catch (Exception e) {
        }

        return return_text;
    }


    /**
     * doInBackground runs the fetch on a worker thread. onPostExecute then hands the text to
     * applyResult on the UI thread, where it is stored.
     */
    private class StatusFetchTask extends AsyncTask {


        protected Context context;


        /**
         * Only args[0] is used as the URL. The raw response, possibly null, is printed and
         * returned.
         */
        protected String requestStatus(String... args) {
            String response = fetchUrl(args[0]);
            System.out.println("Response " + response);

            return response;
        }

        /**
         * A null result, from any failed fetch, leaves the stored value untouched. Otherwise
         * trimming removes the trailing newline that readResponse adds, so "enable\n" is stored as
         * "enable" and matches the comparisons in onCreate.
         */
        protected void applyResult(String result) {


            if (result != null) {
                saveAdSetting(result.trim());
            }

        }


        @Override
        protected Object doInBackground(Object[] params) {
            // The cast holds because fetchStatus passes a String[], which the varargs execute call
            // hands over as the params array itself.
            return requestStatus((String[]) params);
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(Object result) {
            applyResult((String) result);
        }
    }

    @Override
    public void a(c arg0) {

    }

    @Override
    public void a(c arg0, c.d arg1) {

    }

    /**
     * Writes to the private "data" file with a synchronous commit. loadSetting below reads from
     * the same file.
     */
    public void saveSetting(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences("data", Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String loadSetting(String key, String defaultValue) {
        return getSharedPreferences("data", Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    /**
     * Only a selection at position 0 with a non-null fragment from tabAdapter does anything. The
     * rebuild is posted to the UI thread: adapter c(), fragment t(), a transaction ending in b(),
     * and then addTabViews reapplies the custom tab views.
     */
    @Override
    public void b(int position) {
        pageSelectCount++;
        final p fragment;

        fragment = tabAdapter.a(position);
        if (fragment != null) {
            if(position==0){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tabAdapter.c();

                        fragment.t();

                        MainActivity2.this.f().a().c(fragment).b();
                        addTabViews();
                    }
                });
            }


        } else {
            System.out.println("Fragment null");
        }

    }

    @Override
    public void b(c arg0) {

    }

    @Override
    public void b(c arg0, c.d arg1) {

    }


    /**
     * Reassigns the shared dataPrefs field and stores the value under key "1", the same key
     * onCreate and the inline-ad callback read. The fetch finishes after onCreate's own check, so
     * the new value shows only in a later onCreate or in that callback.
     */
    public void saveAdSetting(String value) {
        dataPrefs = getSharedPreferences("data", MODE_PRIVATE);
        SharedPreferences.Editor editorData = dataPrefs.edit();
        editorData.putString("1", value);
        editorData.commit();
    }

    @Override
    public void c(c arg0) {

    }

    @Override
    public void d(c arg0) {

    }

    @Override
    public void e(c arg0) {

    }

    @Override
    public void f(c arg0) {

    }

    public void fetchStatus() {
        StatusFetchTask statusFetch = new StatusFetchTask();
        statusFetch.context = getApplicationContext();
        // The URL comes from "status_url" in the "data" file, falling back to the status_url
        // string resource.
        statusFetch.execute(new String[]{loadSetting("status_url", getString(R.string.status_url))});

    }

    /**
     * Keeps a per-day count in "data". Formatting now and parsing it back drops the time of day,
     * so equals compares whole days. When the stored day is today, the count rises first and the
     * interstitial is tried only while it is at most 2, so a day's first two calls (count 1 and 2)
     * can show one and the third (count 3) cannot. The count rises even when interstitialAd is
     * null or a() is false.
     */
    public void showAdIfDue() {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat df1 = new SimpleDateFormat("dd-MM-yyyy");
            String today = df1.format(calendar.getTime());
            Date today_Date = df1.parse(today);
            Date recorded_Date = df1.parse(loadSetting("ads", "25-05-1991"));
            if (recorded_Date.equals(today_Date)) {
                saveSetting("ads_count",
                        Integer.toString(Integer.parseInt(loadSetting("ads_count", "0")) + 1));

                // Any exception raised while showing is swallowed, and the count stays
                // incremented.
                if (Integer.parseInt(loadSetting("ads_count", "0")) <= 2&&interstitialAd != null&&interstitialAd.a()) {
                    try {
                        interstitialAd.a((Context) this);
                    } catch (com.millennialmedia.d e) {

                    }
                }
            } else {
                // A different or default stored day is replaced with today and the count reset to
                // 0. The recursive call then takes the same-day branch, so it goes only one level
                // deep. A stored value that fails to parse ends the method through the outer
                // catch.
                saveSetting("ads", today);
                saveSetting("ads_count", "0");
                showAdIfDue();
            }
        } catch (ParseException e) {

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The steps run in a set order. Views and analytics come first, then permissions, the async
     * status fetch, ad-frame visibility, ad setup and preference bookkeeping. After those come the
     * fragments, the tab listener, the tab views and detectMode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_up);

        adFrame = (FrameLayout) findViewById(R.id.adFrame);
        tabLayout = (TabLayout) findViewById(R.id.mainTabLayout);
        mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        packageManager = getPackageManager();

        analytics = e.a(this);
        analytics.a(1800);
        tracker = analytics.a("UA-XXXXXXXX-X");
        tracker.a(true);
        tracker.c(true);
        tracker.b(true);

        tracker.a("Main Screen");

        tracker.a(new f.a_2().a("main screen").b("click").c("submit").a());
        j.a(getApplicationContext());


        // Enters when any of the six permissions is not PERMISSION_GRANTED.
        if (android.support.v4.b.a_2.a((Context) this, permissions[0]) != PackageManager.PERMISSION_GRANTED || android.support.v4.b.a_2.a((Context) this, permissions[1]) != PackageManager.PERMISSION_GRANTED || android.support.v4.b.a_2.a((Context) this, permissions[2]) != PackageManager.PERMISSION_GRANTED || android.support.v4.b.a_2.a((Context) this, permissions[3]) != PackageManager.PERMISSION_GRANTED || android.support.v4.b.a_2.a((Context) this, permissions[4]) != PackageManager.PERMISSION_GRANTED || android.support.v4.b.a_2.a((Context) this, permissions[5]) != PackageManager.PERMISSION_GRANTED) {
            // If the two-argument check is false for all six, the request with code 100 is made at
            // once. Otherwise a dialog appears first, and its Grant button makes the same request.
            if (!android.support.v4.b.a_2.a(this, permissions[0]) && !android.support.v4.b.a_2.a(this, permissions[1]) && !android.support.v4.b.a_2.a(this, permissions[2]) && !android.support.v4.b.a_2.a(this, permissions[3]) && !android.support.v4.b.a_2.a(this, permissions[4]) && !android.support.v4.b.a_2.a(this, permissions[5]))
                android.support.v4.b.a_2.a(this, permissions, 100);
            else {
                android.support.v7.app.c.a_2 builder = new android.support.v7.app.c.a_2(this);
                builder.a("Need Permissions");
                builder.b("This app need permissions");
                builder.b("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.a("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        android.support.v4.b.a_2.a(MainActivity2.this, permissions, 100);
                        dialog.cancel();
                    }
                });
                builder.c();
            }
        }
        appContext = getApplicationContext();
        // Runs asynchronously. The result is written by saveAdSetting after the visibility check
        // below has already used the stored value.
        fetchStatus();


        dataPrefs = getSharedPreferences("data", MODE_PRIVATE);
        // A missing value defaults to "disable", so the ad frame is shown only when exactly
        // "enable" is stored. Any other text hides it.
        if (dataPrefs.getString("1", "disable").equals("disable")) {
            adFrame.setVisibility(View.GONE);


        } else if (dataPrefs.getString("1", "disable").equals("enable")) {
            adFrame.setVisibility(View.VISIBLE);

        } else {
            adFrame.setVisibility(View.GONE);

        }

        com.millennialmedia.f.a(this);
        // Instantiate the view from the xml layout.
        View adContainer = findViewById(R.id.adContainer);
        try {
            // Create the AdView instance.
            adView = com.millennialmedia.b.a("YOUR_INLINE_PLACEMENT_ID", (ViewGroup) adContainer);
            // The load callback shows adFrame only if "enable" is stored, and the failure callback
            // hides it. Both post to runOnUiThread so the view change happens on the UI thread
            // whichever thread delivers them.
            adView.a(new com.millennialmedia.b.f() {
                @Override
                public void a(final com.millennialmedia.b ad) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (dataPrefs.getString("1", "disable").equals("enable")) {
                                adFrame.setVisibility(View.VISIBLE);
                            }

                            Log.i("success", "" + ad.d);
                        }
                    });


                }

                @Override
                public void a(com.millennialmedia.b ad, int inlineState, int pixelHeight) {

                }

                @Override
                public void a(com.millennialmedia.b ad, int width, int height, boolean expanding) {

                }

                @Override
                public void a(final com.millennialmedia.b ad, com.millennialmedia.b.e adEx) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adFrame.setVisibility(View.GONE);

                            Log.i("failed", "" + ad.d);
                        }
                    });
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
                public void e(com.millennialmedia.b ad) {

                }
            });
        } catch (com.millennialmedia.d ex) {
            // Something went wrong with the initialization of the AdView.
            Log.e("Error", "" + ex.getMessage());
        }
        // adView stays null if creation threw, so no load is attempted in that case.
        if (adView != null) {
            com.millennialmedia.b.d adRequest;
            // Build an ad request.
            adRequest = new com.millennialmedia.b.d()
                    .a(com.millennialmedia.b.a_2.c);

            // Load an ad.
            adView.a(adRequest);
        }

        try {
            interstitialAd = c.a("YOUR_INTERSTITIAL_PLACEMENT_ID");
            interstitialAd.a((c.e)this);
        } catch (com.millennialmedia.d ex) {
            // Something went wrong with the initialization
        }

        // interstitialAd stays null if creation failed, and showAdIfDue checks for that before
        // showing.
        if (interstitialAd != null) {

            interstitialAd.a(this, (c.c_2) null);
        }
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = defaultPrefs.edit();

        batteryDetails = defaultPrefs.getString("battery_details", "");


        // The size class is put in the static DeviceSettings.screenSizeClass and in
        // "devicesize_flag". Reading it back at the next step returns the same value just
        // committed.
        deviceSize = getScreenSizeCategory(this);
        DeviceSettings.screenSizeClass = deviceSize;

        prefsEditor.putInt("devicesize_flag", deviceSize);
        prefsEditor.commit();

        // "ad_counter" counts launches: with no stored value it becomes 1, then 2 on the next
        // onCreate, and so on.
        adCounter = defaultPrefs.getInt("ad_counter", 0);
        deviceSize = defaultPrefs.getInt("devicesize_flag", 0);

        adCounter++;


        prefsEditor.putInt("ad_counter", adCounter);
        prefsEditor.commit();
        adCounter = defaultPrefs.getInt("ad_counter", 0);


        // Must come before addTabViews, which indexes the tabs created here.
        initFragments();


        setTabListener();
        addTabViews();
        detectMode();


    }

    /**
     * When "ads" has never been set (the "0" default), today's date and a zero count are seeded
     * before showAdIfDue; otherwise it is called directly. Either way each destroy counts one
     * attempt for the day.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");

        String today = df.format(calendar.getTime());

        if (loadSetting("ads", "0").equals("0")) {
            saveSetting("ads", today);
            saveSetting("ads_count", "0");
            showAdIfDue();
        } else {
            showAdIfDue();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
        com.a.a.a_2.b(this);
    }


    /**
     * For code 100, an empty result array counts as not approved, as does any single denial. If
     * the two-argument check is then true for any of the six, the explanatory dialog is shown
     * again and Grant requests the set once more.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // If request is cancelled, the result arrays are empty.
            boolean allApproved = grantResults.length > 0;
            for (int gr : grantResults) {
                if (gr != PackageManager.PERMISSION_GRANTED) {
                    allApproved = false;
                    break;
                }
            }

            if (!allApproved) {

                if (android.support.v4.b.a_2.a(this, MainActivity2.this.permissions[0]) || android.support.v4.b.a_2.a(this, MainActivity2.this.permissions[1]) || android.support.v4.b.a_2.a(this, MainActivity2.this.permissions[2]) || android.support.v4.b.a_2.a(this, MainActivity2.this.permissions[3]) || android.support.v4.b.a_2.a(this, MainActivity2.this.permissions[4]) || android.support.v4.b.a_2.a(this, MainActivity2.this.permissions[5])) {
                    android.support.v7.app.c.a_2 builder = new android.support.v7.app.c.a_2(this);
                    builder.a("Need permissions");
                    builder.b("This app need permissions");
                    builder.b("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.a("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            android.support.v4.b.a_2.a(MainActivity2.this, MainActivity2.this.permissions, 100);
                            dialog.cancel();
                        }
                    });
                    builder.c();
                }
            }
        } else if (requestCode == 10) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Granted", Toast.LENGTH_LONG)
                        .show();

            } else {
                Toast.makeText(this, "Denied", Toast.LENGTH_LONG).show();

            }
        }
    }

}

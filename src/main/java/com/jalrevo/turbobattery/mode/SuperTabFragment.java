/*
 * Shows the battery charge and a row of quick-setting toggles, and keeps both in step with system
 * broadcasts. View creation binds the views, reads the saved mode, caches system managers and
 * registers five receivers. The battery receiver copies each update into the shared
 * DeviceSettings.batteryInfo, then redraws the fill bar, the charge text and every toggle icon;
 * the other four receivers redraw from that stored copy. Toggle handlers either change a setting
 * directly or open a settings screen with a request code that a(int, int, Intent) uses to finish
 * or refresh the step. v() unregisters all receivers.
 */
package com.jalrevo.turbobattery.mode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.b.p;
import android.support.v7.widget.CardView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.forest.superbattery.R;
import com.google.android.gms.a.f;
import com.google.android.gms.a.i;
import com.jalrevo.turbobattery.AboutSetting;
import com.jalrevo.turbobattery.OptimizeActivity;
import com.jalrevo.turbobattery.util.BrightnessHelper;
import com.jalrevo.turbobattery.util.DeviceSettings;
import com.jalrevo.turbobattery.util.ViewConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * onTouch below lets widgetContainer be dragged up and down. Most state lives in fields that view
 * creation must fill before any receiver or click handler runs, because updateIndicators and the
 * handlers use audioManager, the icon views and prefsEditor without null checks.
 */
public class SuperTabFragment extends p implements View.OnTouchListener {

    private Intent serviceIntent;
    private final String tag = "SUPER TAB FRAGMENT";
    private Button optimizeButton;
    private ImageView settingButton;
    private ImageView backgroundImage;
    private ImageView batteryChargeStatus;
    private TextView textModeValue;
    private TextView textBatteryChargeStatus;

    private LinearLayout superBatteryIndicator;
    private RelativeLayout batteryPercentageLayout;
    private TextView batteryChargePercentage;

    /**
     * Raw values from the latest battery broadcast. Each integer defaults to 0 when its extra is
     * missing, which is why the status and name maps also treat 0 as unknown.
     */
    private int batteryHealth;
    private int batteryIconSmall;
    private int plugged;
    private boolean batteryPresent;
    private String batteryTechnology;
    private int batteryTemperature;
    private int batteryVoltage;
    private int batteryLevel = 0;
    private int batteryStatus;
    private int batteryScale;
    /**
     * Whole-number percentage from integer division, level * 100 / scale. For example, level 57
     * and scale 100 give 57, and level 3 and scale 4 give 75. It is written both by the battery
     * receiver and by the runnable posted in updateBatteryPercent.
     */
    private int batteryPercent;
    /**
     * Static, so all instances share whichever objects the most recent view creation assigned. The
     * optimize and info click listeners read tracker.
     */
    public static com.google.android.gms.a.e analytics;
    public static i tracker;

    private Context appContext;


    private AudioManager audioManager;
    private WifiManager wifiManager;
    private LocationManager locationManager;
    private BluetoothAdapter bluetoothAdapter;

    /**
     * Static and reassigned on every view creation, so the last instance to create its view
     * decides what it holds.
     */
    public static ConnectivityManager connectivityManager;

    private CardView cardView;
    private RelativeLayout widgetContainer;
    private ImageView wifiIcon;
    private ImageView bluetoothIcon;
    private ImageView gpsIcon;
    private ImageView flightIcon;
    private ImageView dataIcon;
    private ImageView soundIcon;
    private ImageView timeOutIcon;
    private ImageView brightnessIcon;
    /**
     * Cached toggle states. Each is refreshed from the system in updateIndicators and flipped by
     * its click handler, so between refreshes it can differ from the real setting.
     */
    private boolean gpsOn = false;
    private boolean airplaneOn;
    /**
     * Brightness step from 0 to 6. Steps 1 to 5 map to 10%, 25%, 50%, 75% and 100%; a click that
     * reaches 6 writes 0 and wraps back to 0. updateIndicators resets it from the system
     * brightness whenever that value is non-zero.
     */
    private int brightnessLevel = 0;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    /**
     * Next timeout choice (1 to 6) picked by the timeout click handler. It keeps its previous
     * value when the current system timeout is not one of the six known values, and it starts at
     * 0, which setScreenTimeout ignores.
     */
    private int timeoutOption;
    /**
     * One of the Configuration.SCREENLAYOUT_SIZE_* constants from getScreenSizeCategory. Values of
     * SIZE_LARGE or above select the tablet branches of the ringer code.
     */
    private int screenSize;
    private int ringerMode;
    private LinearLayout widgetsLayout;

    /**
     * Last known mobile-data state. The pre-Lollipop data click handler uses it to choose between
     * turning data on and off.
     */
    private boolean mobileDataOn = false;
    private int screenTimeout;
    private int screenBrightness = 0;

    private NotificationManager notificationManager;

    private String param2Value;

    /**
     * Assigned in a(Context), which throws unless the context implements
     * OnFragmentInteractionListener, and cleared to null in c().
     */
    private OnFragmentInteractionListener listener;

    private ViewConfig batteryInfo;
    /**
     * Saved mode from the "mode" preference, defaulting to 1. Per the comment in view creation, 1,
     * 2 and 3 mean saving, sleep and customized. It is re-read in t(), but only view creation uses
     * it to pick the background.
     */
    private int mode;
    private boolean modeFlag;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Offset from the finger's raw Y to the container's Y, recorded on touch down so a move keeps
     * the grab point fixed under the finger.
     */
    private float touchOffsetY;


    /**
     * Each receiver is kept in a field so a later view creation, or v(), can unregister that same
     * instance.
     */
    private BroadcastReceiver batteryReceiver;
    private BluetoothReceiver bluetoothReceiver;
    private AirplaneModeReceiver airplaneReceiver;
    private WifiReceiver wifiReceiver;
    private LocationReceiver locationReceiver;
    String[] permissions = new String[]{Manifest.permission.WRITE_SETTINGS, Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.MODIFY_PHONE_STATE};


    public SuperTabFragment() {
    }

    /**
     * Stores both arguments in a Bundle under "param1" and "param2" and passes it to g. a(Bundle)
     * later reads "param2" back into param2Value.
     */
    public static SuperTabFragment newInstance(String param1, String param2) {
        SuperTabFragment fragment = new SuperTabFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.g(args);
        return fragment;
    }

    private void updateChargeStatus(int status, int percent) {
        // Does nothing until both shared objects exist, so an early battery broadcast leaves the
        // status text and icon as inflated.
        if (DeviceSettings.batteryInfo != null && DeviceSettings.pluggedNames != null) {

            // Status 0, which is the receiver's default when the extra is missing, is handled like
            // unknown, discharging and not charging: all four show "Waiting" with the full-battery
            // icon. Only charging and full reach the else branch.
            if (status == 0 || status == BatteryManager.BATTERY_STATUS_UNKNOWN || status == BatteryManager.BATTERY_STATUS_DISCHARGING || status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
                textBatteryChargeStatus.setText(a(R.string.Waiting));
                batteryChargeStatus.setImageResource(R.drawable.ic_battery_full);
                return;
            } else {
                // Within the charging branch only the percentage matters. Up to 80 and from 81 to
                // 99 both show "Ongoing", and 100 or more shows "Finished" with the water icon.
                // For example, status FULL with percent 100 shows Finished, while status CHARGING
                // with percent 85 shows Ongoing.
                if (percent <= 80) {
                    textBatteryChargeStatus.setText(a(R.string.Ongoing));
                    batteryChargeStatus.setImageResource(R.drawable.ic_battery_charge);
                } else if (percent < 100) {
                    textBatteryChargeStatus.setText(a(R.string.Ongoing));
                    batteryChargeStatus.setImageResource(R.drawable.ic_battery_charge);
                } else {
                    textBatteryChargeStatus.setText(a(R.string.Finished));
                    batteryChargeStatus.setImageResource(R.drawable.ic_water);
                }

            }
        }
    }

    /**
     * Copies each battery field from info into the shared DeviceSettings.batteryInfo, which must
     * already be non-null. The battery receiver passes DeviceSettings.batteryInfo itself, so there
     * every setter receives the value it already holds.
     */
    private void applyBatteryInfo(ViewConfig info) {

        DeviceSettings.batteryInfo.setHealth(info.getHealth());
        DeviceSettings.batteryInfo.setLevel(info.getLevel());
        DeviceSettings.batteryInfo.setPlugged(info.getPlugged());
        DeviceSettings.batteryInfo.setScale(info.getScale());
        DeviceSettings.batteryInfo.setStatus(info.getStatus());
        DeviceSettings.batteryInfo.setTechnology(info.getTechnology());
        DeviceSettings.batteryInfo.setTemperature(info.getTemperature());
        DeviceSettings.batteryInfo.setVoltage(info.getVoltage());
    }

    /**
     * Re-reads the live system state for every toggle, sets each icon to match, mirrors the
     * Bluetooth and mobile-data states into BrightnessHelper's static flags, and attaches the
     * click handlers. It runs on each broadcast, and because setOnClickListener replaces the
     * previous listener, each icon keeps exactly one handler however often this runs.
     */
    @SuppressLint("WifiManagerLeak")
    private void updateIndicators() {
        if (DeviceSettings.screenSizeClass > Configuration.SCREENLAYOUT_SIZE_LARGE || DeviceSettings.screenWidth > 480) {
        }

        /*Time out Widget*/
        screenTimeout = Settings.System.getInt(j().getContentResolver(),
                Settings.System.SCREEN_OFF_TIMEOUT, 0);

        // Exact matches only: 15000, 30000, 60000, 120000, 300000 and 600000 ms get their own
        // icons. A value such as 45000 falls through to the 15-second icon.
        if (screenTimeout == 15000) {
            timeOutIcon.setImageResource(R.drawable.time_out_active_15s);
        } else if (screenTimeout == 30000) {
            timeOutIcon.setImageResource(R.drawable.time_out_active_30s);
        } else if (screenTimeout == 60000) {
            timeOutIcon.setImageResource(R.drawable.time_out_active_1m);
        } else if (screenTimeout == 120000) {
            timeOutIcon.setImageResource(R.drawable.time_out_active_2m);
        } else if (screenTimeout == 300000) {
            timeOutIcon.setImageResource(R.drawable.time_out_active_5m);
        } else if (screenTimeout == 600000) {
            timeOutIcon.setImageResource(R.drawable.time_out_active_10m);
        } else {
            timeOutIcon.setImageResource(R.drawable.time_out_active_15s);
        }

        // Get screen size to know if the screen is a tablet or a smartphone
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {

            //Tablet
            ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                // silent mode
                soundIcon.setImageResource(R.drawable.sound_nonactive);
            } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                // vibrate mode
                soundIcon.setImageResource(R.drawable.sound_vibrate_1);
            } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                // normal mode
                soundIcon.setImageResource(R.drawable.sound_active);
            }

        } else {
            //Smartphone
            ringerMode = audioManager.getRingerMode();
            if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                soundIcon.setImageResource(R.drawable.sound_nonactive);

            } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                soundIcon.setImageResource(R.drawable.sound_vibrate_1);

            } else if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                soundIcon.setImageResource(R.drawable.sound_active);

            }
        }
        /*Screen brightness Widget*/
        try {
            // If the setting is missing, screenBrightness keeps its previous value (0 on first
            // use) and a toast is shown.
            screenBrightness = Settings.System.getInt(j().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(j(), l().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }

        // Buckets on the 0–255 setting scale: 1–25 is step 1, 26–63 step 2, 64–127 step 3, 128–191
        // step 4 and 192–255 step 5. Anything higher is step 6 with the inactive icon. A reading
        // of 0 leaves brightnessLevel and the icon unchanged. For example, a reading of 100 gives
        // step 3, so the next click moves to step 4.
        if (screenBrightness != 0) {
            if (screenBrightness <= 25) {
                brightnessLevel = 1;
                brightnessIcon.setImageResource(R.drawable.brightness_active_10);
            } else if (screenBrightness <= 63) {
                brightnessLevel = 2;
                brightnessIcon.setImageResource(R.drawable.brightness_active_quarter);
            } else if (screenBrightness <= 127) {
                brightnessLevel = 3;
                brightnessIcon.setImageResource(R.drawable.brightness_active_half);
            } else if (screenBrightness <= 191) {
                brightnessLevel = 4;
                brightnessIcon.setImageResource(R.drawable.brightness_active_quarter2);
            } else if (screenBrightness <= 255) {
                brightnessLevel = 5;
                brightnessIcon.setImageResource(R.drawable.brightness_active_full);
            } else {
                brightnessLevel = 6;
                brightnessIcon.setImageResource(R.drawable.brightness_nonactive);
            }

        }
        /*Bluetooth widget*/
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With no Bluetooth adapter the toast appears on every refresh. The turning-on and
        // turning-off states leave the icon and BrightnessHelper.bluetoothOn unchanged.
        if (bluetoothAdapter == null) {
            Toast.makeText(j(), "Device does not support Bluetooth", Toast.LENGTH_SHORT).show();
        } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
            bluetoothIcon.setImageResource(R.drawable.bluetooth_active);
            BrightnessHelper.bluetoothOn = true;
        } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
            bluetoothIcon.setImageResource(R.drawable.bluetooth_nonactive);
            BrightnessHelper.bluetoothOn = false;
        }

        /*Wifi Widget*/
        wifiManager = (WifiManager) j().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            wifiIcon.setImageResource(R.drawable.wf_active);
        } else {
            wifiIcon.setImageResource(R.drawable.wf_nonactive);
        }

        /*GPS Widget*/
        locationManager = (LocationManager) j().getSystemService(Context.LOCATION_SERVICE);
        gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsOn) {
            gpsIcon.setImageResource(R.drawable.gps_active);
        } else {
            gpsIcon.setImageResource(R.drawable.gps_nonactive);
        }

        /*Airplane Mode Widget*/
        try {
            // From JELLY_BEAN_MR1 (API 17) the airplane flag is read from Settings.Global; earlier
            // versions read Settings.System. A missing value counts as 0, meaning off.
            if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
                airplaneOn = Settings.System.getInt(j().getContentResolver(),
                        Settings.System.AIRPLANE_MODE_ON, 0) == 1;
            }
            else {
                airplaneOn = Settings.Global.getInt(j().getContentResolver(),
                        Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
            }
            if (airplaneOn) {
                flightIcon.setImageResource(R.drawable.flight_active);
            } else {
                flightIcon.setImageResource(R.drawable.flight_nonactive);
            }
        } catch (Exception ex) {
            Toast.makeText(j(), l().getString(R.string.Setting_Not_Found), Toast.LENGTH_SHORT).show();
        }

        /*Data Widget*/
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mobileDataOn = Settings.Global.getInt(j().getContentResolver(), "mobile_data", 0) == 1;
            if (mobileDataOn) {
                dataIcon.setImageResource(R.drawable.data_active);
                BrightnessHelper.mobileDataOn = true;
            } else {
                dataIcon.setImageResource(R.drawable.data_nonactive);
                BrightnessHelper.mobileDataOn = false;
            }
        } else {
            mobileDataOn = isMobileDataEnabled();
            if (mobileDataOn) {
                dataIcon.setImageResource(R.drawable.data_active);
                BrightnessHelper.mobileDataOn = true;
            } else {
                dataIcon.setImageResource(R.drawable.data_nonactive);
                BrightnessHelper.mobileDataOn = false;
            }
        }
        // Before Lollipop the click flips mobile data through setMobileDataEnabled, and the icon,
        // the BrightnessHelper flag and mobileDataOn change only when that call returns true. From
        // Lollipop it opens the system data-usage screen with request code 2, and the final else
        // branch of a(int, int, Intent) then re-reads the data state and redraws the icon.
        dataIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    if (mobileDataOn) {
                        if (!setMobileDataEnabled(false, j()))
                            return;
                        dataIcon.setImageResource(R.drawable.data_nonactive);
                        BrightnessHelper.mobileDataOn = false;
                        mobileDataOn = false;
                    } else {
                        if (!setMobileDataEnabled(true, j()))
                            return;
                        dataIcon.setImageResource(R.drawable.data_active);
                        BrightnessHelper.mobileDataOn = true;
                        mobileDataOn = true;
                    }
                } else {
                    Intent data = new Intent();
                    ComponentName cn = new ComponentName("com.android.settings",
                            "com.android.settings.Settings$DataUsageSummaryActivity");
                    data.setComponent(cn);
                    startActivityForResult(data, 2);

                }
            }
        });

        // Each click moves the system timeout one step round the cycle 15s → 30s → 1m → 2m → 5m →
        // 10m → 15s. For example, a current value of 60000 sets option 4, shows the 2-minute icon,
        // and setScreenTimeout writes 120000.
        timeOutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                screenTimeout = Settings.System.getInt(j().getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, 0);

                if (screenTimeout == 15000) {
                    timeOutIcon.setImageResource(R.drawable.time_out_active_30s);
                    timeoutOption = 2;
                } else if (screenTimeout == 30000) {
                    timeOutIcon.setImageResource(R.drawable.time_out_active_1m);
                    timeoutOption = 3;
                } else if (screenTimeout == 60000) {
                    timeOutIcon.setImageResource(R.drawable.time_out_active_2m);
                    timeoutOption = 4;
                } else if (screenTimeout == 120000) {
                    timeOutIcon.setImageResource(R.drawable.time_out_active_5m);
                    timeoutOption = 5;
                } else if (screenTimeout == 300000) {
                    timeOutIcon.setImageResource(R.drawable.time_out_active_10m);
                    timeoutOption = 6;
                } else if (screenTimeout == 600000) {
                    timeOutIcon.setImageResource(R.drawable.time_out_active_15s);
                    timeoutOption = 1;
                } else {
                    // An unrecognised current value shows the 15-second icon but leaves
                    // timeoutOption as it was, so the value written is whatever option was last
                    // chosen. If no option has been chosen yet the value is 0, and nothing is
                    // written.
                    timeOutIcon.setImageResource(R.drawable.time_out_active_15s);
                }

                setScreenTimeout(timeoutOption);
            }
        });

        // Each click cycles the ringer normal → silent → vibrate → normal and commits the new mode
        // to the "sound_mode" preference, so other code reading that preference sees the mode this
        // handler set.
        soundIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // From Android N, changing the ringer needs notification-policy access. Without it
                // the click only opens the access settings with request code 5, and a(int, int,
                // Intent) performs the same ringer step once access has been granted.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (!notificationManager.isNotificationPolicyAccessGranted()) {
                        Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
                        startActivityForResult(intent, 5);

                    } else {
                        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                            //Tablet
                            ringerMode = audioManager.getRingerMode();

                            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                                soundIcon.setImageResource(R.drawable.sound_nonactive);
                                audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                                prefsEditor.commit();
                            } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                                soundIcon.setImageResource(R.drawable.sound_vibrate_1);
                                prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                                prefsEditor.commit();
                                audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                            } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                                soundIcon.setImageResource(R.drawable.sound_active);
                                prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                                prefsEditor.commit();
                                audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                            }

                        } else {
                            //Smartphone
                            try {
                                ringerMode = audioManager.getRingerMode();
                                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                                    soundIcon.setImageResource(R.drawable.sound_nonactive);
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                                    prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                                    prefsEditor.commit();

                                } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                                    soundIcon.setImageResource(R.drawable.sound_vibrate_1);
                                    prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                                    prefsEditor.commit();
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                                } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                                    soundIcon.setImageResource(R.drawable.sound_active);
                                    prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                                    prefsEditor.commit();
                                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                                }
                            } catch (Exception ex) {

                            }

                            ringerMode = audioManager.getRingerMode();
                        }
                    }

                } else {

                    if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                        //Tablet
                        ringerMode = audioManager.getRingerMode();

                        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                            soundIcon.setImageResource(R.drawable.sound_nonactive);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                            prefsEditor.commit();
                        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                            soundIcon.setImageResource(R.drawable.sound_vibrate_1);
                            prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                            prefsEditor.commit();
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                            soundIcon.setImageResource(R.drawable.sound_active);
                            prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                            prefsEditor.commit();
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                        }

                    } else {
                        //Smartphone
                        ringerMode = audioManager.getRingerMode();
                        if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                            soundIcon.setImageResource(R.drawable.sound_nonactive);
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                            prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                            prefsEditor.commit();

                        } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                            soundIcon.setImageResource(R.drawable.sound_vibrate_1);
                            prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                            prefsEditor.commit();
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                        } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                            soundIcon.setImageResource(R.drawable.sound_active);
                            prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                            prefsEditor.commit();
                            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                        }
                    }
                }
            }
        });

        // Chooses the new Wi-Fi state from the live setting rather than the icon. The icon is set
        // at once, and WifiReceiver's refresh then redraws it from the real state.
        wifiIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    wifiIcon.setImageResource(R.drawable.wf_nonactive);
                } else {
                    wifiManager.setWifiEnabled(true);
                    wifiIcon.setImageResource(R.drawable.wf_active);

                }

            }
        });

        // ON goes to disable and OFF goes to enable; a click while the adapter is turning off
        // re-enables it. A click while it is turning on does nothing. Any exception, for example
        // from a missing permission, is ignored.
        bluetoothIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter == null) {
                        Toast.makeText(j(), l().getString(R.string.Device_does_not_support_Bluetooth), Toast.LENGTH_SHORT).show();
                    } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                        bluetoothAdapter.disable();
                        bluetoothIcon.setImageResource(R.drawable.bluetooth_nonactive);
                        BrightnessHelper.bluetoothOn = false;
                    } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
                        bluetoothAdapter.enable();
                        bluetoothIcon.setImageResource(R.drawable.bluetooth_active);
                        BrightnessHelper.bluetoothOn = true;
                    } else if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
                        bluetoothAdapter.enable();
                        bluetoothIcon.setImageResource(R.drawable.bluetooth_active);
                        BrightnessHelper.bluetoothOn = true;
                    }
                } catch (Exception ex) {

                }

            }
        });

        // GPS cannot be switched here; both branches open the location settings screen. The
        // request codes 1 and 0 differ, but both reach the final else branch of a(int, int,
        // Intent), which redraws the GPS and data icons.
        gpsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (!gpsOn) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1);
                } else {
                    //Disable GPS

                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 0);
                }
            }
        });

        // Before API 17 the click writes the opposite of the current airplane flag and broadcasts
        // ACTION_AIRPLANE_MODE_CHANGED with "state" set to the new value. From API 17 it opens the
        // airplane settings with request code 1. The icon is then redrawn by AirplaneModeReceiver,
        // because result code 1 only refreshes GPS and data.
        flightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    airplaneOn = Settings.System.getInt(j().getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0) == 1;
                }
                else{
                    airplaneOn = Settings.Global.getInt(j().getContentResolver(),
                            Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
                }

                if (airplaneOn) {
                    // Inside this branch airplaneOn is true, so the write stores 0 and the
                    // broadcast carries state false. In the else branch below, the same
                    // expressions store 1 and send true.
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Settings.System.putInt(j().getContentResolver(),
                                Settings.System.AIRPLANE_MODE_ON, airplaneOn ? 0 : 1);
                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", airplaneOn ? false : true);
                        j().sendBroadcast(intent);
                    }
                    else {
                        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        startActivityForResult(intent, 1);
                    }

                } else {
                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        Settings.System.putInt(j().getContentResolver(),
                                Settings.System.AIRPLANE_MODE_ON, airplaneOn ? 0 : 1);
                        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
                        intent.putExtra("state", airplaneOn ? false : true);
                        j().sendBroadcast(intent);

                    }
                    else {
                        //Setting is not enabled
                        try {
                            Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                            startActivityForResult(intent, 1);
                        } catch (Exception ex) {
                            try {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivityForResult(intent, 1);
                            } catch (Exception ex1) {
                            }

                        }
                    }
                }
            }
        });

        // Each permitted click advances brightnessLevel one step, applies the fraction to this
        // window, and passes fraction × 255 to BrightnessHelper.setBrightness. The truncated
        // values 25, 63, 127, 191 and 255 are exactly the upper bounds of the buckets in
        // updateIndicators, so a later refresh maps each back to the same step. Step 6 writes 0,
        // which that refresh skips.
        brightnessIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                window = ((Activity) j()).getWindow();
                windowParams = window.getAttributes();

                float brightness = 0;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From Android M, writing system brightness needs the write-settings grant.
                    // Without it the click opens that permission screen for this package with
                    // request code 6 and does not change the level; a(int, int, Intent) then
                    // performs one step.
                    if (Settings.System.canWrite(appContext)) {


                        brightnessLevel++;

                        if (brightnessLevel == 1) {
                            brightness = 0.10f;
                            brightnessIcon.setImageResource(R.drawable.brightness_active_10);
                            windowParams.screenBrightness = brightness;
                        } else if (brightnessLevel == 2) {
                            brightness = 0.25f;
                            brightnessIcon.setImageResource(R.drawable.brightness_active_quarter);
                            windowParams.screenBrightness = brightness;
                        } else if (brightnessLevel == 3) {
                            brightness = 0.50f;
                            brightnessIcon.setImageResource(R.drawable.brightness_active_half);
                            windowParams.screenBrightness = brightness;
                        } else if (brightnessLevel == 4) {
                            brightness = 0.75f;
                            brightnessIcon.setImageResource(R.drawable.brightness_active_quarter2);
                            windowParams.screenBrightness = brightness;
                        } else if (brightnessLevel == 5) {
                            brightness = 1.0f;
                            brightnessIcon.setImageResource(R.drawable.brightness_active_full);
                            windowParams.screenBrightness = brightness;
                        } else if (brightnessLevel == 6) {
                            brightness = 0.0f;
                            brightnessLevel = 0;
                            brightnessIcon.setImageResource(R.drawable.brightness_nonactive);
                            windowParams.screenBrightness = brightness;
                        }
                        window.setAttributes(windowParams);
                        // Cast truncates toward zero. For example, 0.10 × 255 = 25.5 becomes 25,
                        // and 0.75 × 255 = 191.25 becomes 191.
                        int newBrightness = (int) (brightness * 255);
                        BrightnessHelper.setBrightness(newBrightness, appContext);

                    } else {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + appContext.getPackageName()));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 6);

                    }

                } else {
                    brightnessLevel++;
                    if (brightnessLevel == 1) {
                        brightness = 0.10f;
                        brightnessIcon.setImageResource(R.drawable.brightness_active_10);
                        windowParams.screenBrightness = brightness;
                    } else if (brightnessLevel == 2) {
                        brightness = 0.25f;
                        brightnessIcon.setImageResource(R.drawable.brightness_active_quarter);
                        windowParams.screenBrightness = brightness;
                    } else if (brightnessLevel == 3) {
                        brightness = 0.50f;
                        brightnessIcon.setImageResource(R.drawable.brightness_active_half);
                        windowParams.screenBrightness = brightness;
                    } else if (brightnessLevel == 4) {
                        brightness = 0.75f;
                        brightnessIcon.setImageResource(R.drawable.brightness_active_quarter2);
                        windowParams.screenBrightness = brightness;
                    } else if (brightnessLevel == 5) {
                        brightness = 1.0f;
                        brightnessIcon.setImageResource(R.drawable.brightness_active_full);
                        windowParams.screenBrightness = brightness;
                    } else if (brightnessLevel == 6) {
                        brightness = 0.0f;
                        brightnessLevel = 0;
                        brightnessIcon.setImageResource(R.drawable.brightness_nonactive);
                        windowParams.screenBrightness = brightness;
                    }
                    window.setAttributes(windowParams);
                    int newBrightness = (int) (brightness * 255);
                    BrightnessHelper.setBrightness(newBrightness, appContext);

                }


            }

        });

    }

    /**
     * Set timeout for screen
     *
     * @param option: option for timeout
     *                case 1: 15 seconds
     *                case 2: 30 seconds
     *                case 3: 1 minute
     *                case 4: 2 minutes
     *                case 5: 5 minutes
     *                case 6: 10 minutes
     */
    private void setScreenTimeout(int option) {
        // -1 marks "no match". An option outside 1–6, including the initial 0, writes nothing.
        int value = -1;
        switch (option) {
            case 1:
                value = 15000;
                break;
            case 2:
                value = 30000;
                break;
            case 3:
                value = 60000;
                break;
            case 4:
                value = 120000;
                break;
            case 5:
                value = 300000;
                break;
            case 6:
                value = 600000;
                break;
            default:
                break;

        }

        if (value != -1) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Without the write grant on Android M and later, the timeout is not written; only
                // the permission screen is opened, through a(intent) rather than with a request
                // code. The icon the click handler set therefore shows a value the system does not
                // yet have.
                if (Settings.System.canWrite(appContext)) {
                    Settings.System.putInt(j().getContentResolver(),
                            Settings.System.SCREEN_OFF_TIMEOUT, value);
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + appContext.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    a(intent);
                }

            } else {
                Settings.System.putInt(j().getContentResolver(),
                        Settings.System.SCREEN_OFF_TIMEOUT, value);
            }
        }
    }

    /**
     * Redraws the percentage text and the coloured fill bar. For example, 57% in a layout measured
     * 400 px tall gives round(0.57 × 400) = 228 px, aligned to the bottom.
     */
    private void updateBatteryPercent(final int level, final int scale) {

        // A level or scale of 0 returns early, which leaves the previous display and avoids
        // dividing by zero in the runnable.
        if (level == 0 || scale == 0) return;
        try {
            // The work is posted to the layout's queue so it runs on the UI thread, and after the
            // layout has a measured height; an unmeasured height of 0 would give a zero-height
            // bar. Exceptions from post are ignored.
            batteryPercentageLayout.post(new Runnable() {

                @Override
                public void run() {
                    batteryPercent = level * 100 / scale;
                    batteryChargePercentage.setText(batteryPercent + "%");
                    batteryChargePercentage.bringToFront();

                    int batteryIndicatorHeight = Math.round(
                            (((float) batteryPercent / (float) 100) *
                                    (float) batteryPercentageLayout.getMeasuredHeight()));
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    batteryIndicatorHeight
                            );
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    superBatteryIndicator.setLayoutParams(params);
                    superBatteryIndicator.setBackgroundResource(R.color.colorActiveHighlight);

                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Same rule as the data widget in updateIndicators: the global "mobile_data" integer from
     * Lollipop, the reflection check otherwise.
     */
    private boolean isMobileDataOn(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (Settings.Global.getInt(context.getContentResolver(), "mobile_data", 0) == 1) {
                return true;
            } else {
                return false;
            }
        }
        return isMobileDataEnabled();
    }

    /**
     * Flips data through the setDataEnabled(boolean) method, looked up by reflection on the
     * concrete TelephonyManager class. It turns data off when connected and on when disconnected;
     * the connecting and suspended states do nothing. Any failure, such as a missing method or a
     * denied call, is ignored. It is only called from the permission result for code 100.
     */
    private void toggleDataViaTelephony(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> c = Class.forName(tm.getClass().getName());
            final Method setData = c.getDeclaredMethod("setDataEnabled", boolean.class);
            setData.setAccessible(true);
            switch (tm.getDataState()) {
                case TelephonyManager.DATA_CONNECTED:
                    // disable data connection
                    setData.invoke(tm, false);
                    break;

                case TelephonyManager.DATA_DISCONNECTED:
                    // enable data connection
                    setData.invoke(tm, true);
                    break;

                default:
                    break;
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Builds the screen: binds views, sends the initial tracker calls, loads the saved mode and
     * chooses the background, caches managers and screen size, replaces any receivers held from an
     * earlier run, and fills the shared name maps. Managers and screenSize are set before
     * registerReceiver, so updateIndicators, called from the receivers, finds them assigned.
     */
    @SuppressLint("WifiManagerLeak")
    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the view for this fragment
        View view = inflater.inflate(R.layout.tab_super_fragment, null);
        //widget view ids
        this.widgetsLayout = (LinearLayout) view.findViewById(R.id.widgetsLayout);
        this.cardView = (CardView) view.findViewById(R.id.cardViewInline);
        this.widgetContainer = (RelativeLayout) view.findViewById(R.id.widgetContainer);
        this.optimizeButton = (Button) view.findViewById(R.id.optimizeButton);
        this.settingButton = (ImageView) view.findViewById(R.id.superSetting);
        this.backgroundImage = (ImageView) view.findViewById(R.id.superBackgroundImageView);
        this.batteryChargePercentage = (TextView) view.findViewById(R.id.batteryChargePercentage);
        this.textModeValue = (TextView) view.findViewById(R.id.textModeValue);
        this.textBatteryChargeStatus = (TextView) view.findViewById(R.id.textBatteryChargeStatus);
        this.batteryChargeStatus = (ImageView) view.findViewById(R.id.batteryChargeStatus);
        this.superBatteryIndicator = (LinearLayout) view.findViewById(R.id.superBatteryIndicator);
        this.batteryPercentageLayout = (RelativeLayout) view.findViewById(R.id.batteryPercentageLayout);
        this.wifiIcon = (ImageView) view.findViewById(R.id.superWifiIcon);
        this.bluetoothIcon = (ImageView) view.findViewById(R.id.superBluetoothIcon);
        this.gpsIcon = (ImageView) view.findViewById(R.id.superGpsIcon);
        this.flightIcon = (ImageView) view.findViewById(R.id.superFlightIcon);
        this.dataIcon = (ImageView) view.findViewById(R.id.superDataIcon);
        this.soundIcon = (ImageView) view.findViewById(R.id.superSoundIcon);
        this.timeOutIcon = (ImageView) view.findViewById(R.id.superTimeOutIcon);
        this.brightnessIcon = (ImageView) view.findViewById(R.id.superBrightnessIcon);
        settingButton = (ImageView) view.findViewById(R.id.superSetting);

        //google analytics begin
        analytics = com.google.android.gms.a.e.a(j());

        analytics.a(1800);
        tracker = analytics.a("UA-XXXXXXXX-X");
        tracker.a(true);

        tracker.c(true);
        tracker.b(true);
        // 1. Track a screenview

        tracker.a("Main Screen");
        tracker.a(new f.a_2()
                .a("main screen")
                .b("click")
                .c("submit")
                .a());

        // Sends a tracker event, then starts OptimizeActivity.
        optimizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.a("Optimize");
                tracker.a(new f.a_2()
                        .a("optimize")
                        .b("click")
                        .c("submit")
                        .a());
                a(new Intent(j(), OptimizeActivity.class));
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tracker.a("Main Page Info");
                tracker.a(new f.a_2()
                        .a("Info")
                        .b("click")
                        .c("submit")
                        .a());
                a(new Intent(j(), AboutSetting.class));
            }
        });

        //google analytics finish

        /*
        From here we set the mode from sharedPreference,
        mode here has the values SAVING = 1, SLEEP = 2 and CUSTOMIZED = 3
        If mode is not set, the saving mode is used
         */
        appContext = com.millennialmedia.internal.d.b.b();
        prefs = PreferenceManager.getDefaultSharedPreferences(com.millennialmedia.internal.d.b.b());
        prefsEditor = prefs.edit();
        // A missing "mode" preference gives 1, the saving mode. A value outside 1–3 shows
        // bg_default and leaves the mode title as inflated.
        mode = prefs.getInt("mode", 1);
        modeFlag = prefs.getBoolean("modeflag", false);

        notificationManager = (NotificationManager) j().getSystemService(Context.NOTIFICATION_SERVICE);

        switch (mode) {
            case 1:
                backgroundImage.setImageResource(R.drawable.saving_mode_bg);
                backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                textModeValue.setText(R.string.Super_Power_Saving_Mode);
                break;

            case 2:
                backgroundImage.setImageResource(R.drawable.sleep_mode_bg);
                backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                textModeValue.setText(R.string.Sleep_Mode);
                break;

            case 3:
                backgroundImage.setImageResource(R.drawable.customized_mode_bg);
                backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
                textModeValue.setText(R.string.Advanced_Customized_Mode);
                break;

            default:
                backgroundImage.setImageResource(R.drawable.bg_default);
                break;
        }

        // The category is also published to DeviceSettings.screenSizeClass, which updateIndicators
        // reads.
        screenSize = getScreenSizeCategory(j());
        DeviceSettings.screenSizeClass = screenSize;

        // The window and its attributes are captured here, but the brightness handlers fetch them
        // again before each change.
        window = ((Activity) j()).getWindow();
        windowParams = window.getAttributes();

        connectivityManager = (ConnectivityManager) j()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        audioManager = (AudioManager) j().getSystemService(Context.AUDIO_SERVICE);

        //widget on click listener

        settingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                a(new Intent(j(), AboutSetting.class));
            }
        });


        // Unregisters any receiver left from an earlier view creation before a new one replaces
        // the field. Unregistering a receiver that is not registered throws
        // IllegalArgumentException, which is caught and ignored.
        try {
            if (batteryReceiver != null) {
                j().unregisterReceiver(batteryReceiver);
            }
        } catch (Exception ex) {

        }
        //Register battery receiver to get battery updates
        batteryReceiver = new BroadcastReceiver() {

            // Reads every battery extra into the fields, stores them in the shared
            // DeviceSettings.batteryInfo, then redraws the bar, the charge status and all
            // indicators in that order. The bar and status read from the shared object, so the
            // stores must come first.
            @Override
            public void onReceive(Context context, Intent intent) {

                ((WifiManager) j().getSystemService(Context.WIFI_SERVICE))
                        .getConnectionInfo().getSupplicantState();


                batteryHealth = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                batteryIconSmall = intent.getIntExtra(BatteryManager.EXTRA_ICON_SMALL, 0);
                plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
                batteryPresent = intent.getExtras().getBoolean(BatteryManager.EXTRA_PRESENT);
                batteryTechnology = intent.getExtras().getString(
                        BatteryManager.EXTRA_TECHNOLOGY);
                batteryTemperature = intent.getIntExtra(
                        BatteryManager.EXTRA_TEMPERATURE, 0);
                batteryVoltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
                batteryLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);
                batteryScale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0);

                // Integer percentage, for example level 45 and scale 100 give 45. This value, not
                // the shared object, is what updateChargeStatus compares against 80 and 100.
                batteryPercent = batteryLevel * 100 / batteryScale;

                DeviceSettings.batteryInfo.setHealth(batteryHealth);
                DeviceSettings.batteryInfo.setLevel(batteryLevel);
                DeviceSettings.batteryInfo.setPlugged(plugged);
                DeviceSettings.batteryInfo.setScale(batteryScale);
                DeviceSettings.batteryInfo.setStatus(batteryStatus);
                DeviceSettings.batteryInfo.setTechnology(batteryTechnology);
                DeviceSettings.batteryInfo.setTemperature(batteryTemperature);
                DeviceSettings.batteryInfo.setVoltage(batteryVoltage);


                updateBatteryPercent(DeviceSettings.batteryInfo.getLevel(),
                        DeviceSettings.batteryInfo.getScale());
                updateChargeStatus(DeviceSettings.batteryInfo.getStatus(),
                        batteryPercent);
                updateIndicators();
                applyBatteryInfo(DeviceSettings.batteryInfo);
            }

        };

        DeviceSettings.syncNotificationService(j());

        try {
            if (wifiReceiver != null) {
                j().unregisterReceiver(wifiReceiver);
            }
        } catch (Exception ex) {
        }

        try {
            if (bluetoothReceiver != null) {
                j().unregisterReceiver(bluetoothReceiver);
            }
        } catch (Exception ex) {
        }

        try {
            if (airplaneReceiver != null) {
                j().unregisterReceiver(airplaneReceiver);
            }
        } catch (Exception ex) {
        }

        try {
            if (locationReceiver != null) {
                j().unregisterReceiver(locationReceiver);
            }
        } catch (Exception ex) {
        }

        // The battery receiver is registered first. The other four only call updateBatteryPercent
        // and updateIndicators, reusing the last stored battery values.
        j().registerReceiver(batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        wifiReceiver = new WifiReceiver();
        j().registerReceiver(wifiReceiver, new IntentFilter(
                WifiManager.WIFI_STATE_CHANGED_ACTION));

        bluetoothReceiver = new BluetoothReceiver();
        j().registerReceiver(bluetoothReceiver, new IntentFilter(
                BluetoothAdapter.ACTION_STATE_CHANGED));

        airplaneReceiver = new AirplaneModeReceiver();
        j().registerReceiver(airplaneReceiver, new IntentFilter(
                Intent.ACTION_AIRPLANE_MODE_CHANGED));

        locationReceiver = new LocationReceiver();
        j().registerReceiver(locationReceiver, new IntentFilter(
                LocationManager.PROVIDERS_CHANGED_ACTION));

        // Keys are the decimal strings of the BatteryManager constants, so lookups must use
        // String.valueOf on the integer. "0" covers the receiver's default when an extra is
        // missing. These puts overwrite the same keys on every view creation.
        DeviceSettings.healthNames.put("0", "Unknown");
        DeviceSettings.healthNames.put(String.valueOf(BatteryManager.BATTERY_HEALTH_UNKNOWN), "Unknown");
        DeviceSettings.healthNames.put(String.valueOf(BatteryManager.BATTERY_HEALTH_GOOD), "Good");
        DeviceSettings.healthNames.put(String.valueOf(BatteryManager.BATTERY_HEALTH_OVERHEAT), "Over Heat");
        DeviceSettings.healthNames.put(String.valueOf(BatteryManager.BATTERY_HEALTH_DEAD), "Dead");
        DeviceSettings.healthNames.put(String.valueOf(BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE), "Over Voltage");
        DeviceSettings.healthNames.put(String.valueOf(BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE), "Unspecified Failure");
        DeviceSettings.healthNames.put(String.valueOf(BatteryManager.BATTERY_HEALTH_COLD), "Cold");

        DeviceSettings.statusNames.put("0", "Unknown");
        DeviceSettings.statusNames.put(String.valueOf(BatteryManager.BATTERY_STATUS_UNKNOWN), "Unknown");
        DeviceSettings.statusNames.put(String.valueOf(BatteryManager.BATTERY_STATUS_CHARGING), "Charging");
        DeviceSettings.statusNames.put(String.valueOf(BatteryManager.BATTERY_STATUS_DISCHARGING), "Discharging");
        DeviceSettings.statusNames.put(String.valueOf(BatteryManager.BATTERY_STATUS_NOT_CHARGING), "Not Charging");
        DeviceSettings.statusNames.put(String.valueOf(BatteryManager.BATTERY_STATUS_FULL), "Full");

        // pluggedNames must be non-null here, and updateChargeStatus also requires it to be
        // non-null before it updates anything.
        DeviceSettings.pluggedNames.put("0", "Unplugged");
        DeviceSettings.pluggedNames.put(String.valueOf(BatteryManager.BATTERY_PLUGGED_AC), "AC");
        DeviceSettings.pluggedNames.put(String.valueOf(BatteryManager.BATTERY_PLUGGED_USB), "USB");
        DeviceSettings.pluggedNames.put("3", "Unplugged");
        DeviceSettings.pluggedNames.put(String.valueOf(
                BatteryManager.BATTERY_PLUGGED_WIRELESS), "Wireless");

        return view;
    }

    /**
     * Branches on the request codes the click handlers pass to startActivityForResult: 5 continues
     * the ringer cycle, 6 performs one brightness step, and every other code (0, 1, 2) redraws the
     * GPS and mobile-data icons. gpsOn is refreshed first for all codes, which uses
     * locationManager and so requires updateIndicators to have run.
     */
    @Override
    public void a(int requestCode, int resultCode, Intent data) {

        super.a(requestCode, resultCode, data);
        gpsOn = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // If access is still not granted the method returns, so declining in the settings screen
        // leaves the ringer as it was.
        if (requestCode == 5) {
            if (!notificationManager.isNotificationPolicyAccessGranted()) {
                return;
            }
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                //Tablet
                ringerMode = audioManager.getRingerMode();
                if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                    soundIcon.setImageResource(R.drawable.sound_nonactive);
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                    prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                    prefsEditor.commit();

                } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                    soundIcon.setImageResource(R.drawable.sound_vibrate_1);
                    prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                    prefsEditor.commit();
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                    soundIcon.setImageResource(R.drawable.sound_active);
                    prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                    prefsEditor.commit();
                    audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                }
            } else {
                //Smartphone
                ringerMode = audioManager.getRingerMode();
                // Request 5 is only issued from Android N, so on that path this M check always
                // holds; the phone cycle then matches the tablet cycle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //Only for version 6.0 and above
                    if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                        soundIcon.setImageResource(R.drawable.sound_nonactive);
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_SILENT);
                        prefsEditor.commit();

                    } else if (ringerMode == AudioManager.RINGER_MODE_SILENT) {
                        soundIcon.setImageResource(R.drawable.sound_vibrate_1);
                        prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_VIBRATE);
                        prefsEditor.commit();
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);

                    } else if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                        soundIcon.setImageResource(R.drawable.sound_active);
                        prefsEditor.putInt("sound_mode", AudioManager.RINGER_MODE_NORMAL);
                        prefsEditor.commit();
                        audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

                    }
                }
            }

        } else if (requestCode == 6) {
            // Performs the same single step as the brightness click, without checking the write
            // grant again. Returning from the permission screen therefore advances brightnessLevel
            // by one, for example from 2 to 3.
            window = ((Activity) j()).getWindow();
            windowParams = window.getAttributes();

            float brightness = 0;
            brightnessLevel++;
            if (brightnessLevel == 1) {
                brightness = 0.10f;
                brightnessIcon.setImageResource(R.drawable.brightness_active_10);
                windowParams.screenBrightness = brightness;
            } else if (brightnessLevel == 2) {
                brightness = 0.25f;
                brightnessIcon.setImageResource(R.drawable.brightness_active_quarter);
                windowParams.screenBrightness = brightness;
            } else if (brightnessLevel == 3) {
                brightness = 0.50f;
                brightnessIcon.setImageResource(R.drawable.brightness_active_half);
                windowParams.screenBrightness = brightness;
            } else if (brightnessLevel == 4) {
                brightness = 0.75f;
                brightnessIcon.setImageResource(R.drawable.brightness_active_quarter2);
                windowParams.screenBrightness = brightness;
            } else if (brightnessLevel == 5) {
                brightness = 1.0f;
                brightnessIcon.setImageResource(R.drawable.brightness_active_full);
                windowParams.screenBrightness = brightness;
            } else if (brightnessLevel == 6) {
                brightness = 0.0f;
                brightnessLevel = 0;
                brightnessIcon.setImageResource(R.drawable.brightness_nonactive);
                windowParams.screenBrightness = brightness;
            }
            window.setAttributes(windowParams);
            int newBrightness = (int) (brightness * 255);
            BrightnessHelper.setBrightness(newBrightness, appContext);

        } else {
            if (gpsOn) {
                gpsIcon.setImageResource(R.drawable.gps_active);
            } else {
                gpsIcon.setImageResource(R.drawable.gps_nonactive);

            }
            // Re-reads the data state, so returning from the data-usage screen (code 2) shows
            // whatever the user chose there.
            mobileDataOn = isMobileDataOn(com.millennialmedia.internal.d.b.b());
            if (mobileDataOn) {
                dataIcon.setImageResource(R.drawable.data_active);
                BrightnessHelper.mobileDataOn = true;
            } else {
                dataIcon.setImageResource(R.drawable.data_nonactive);
                BrightnessHelper.mobileDataOn = false;
            }
        }
    }

    @Override
    public void a(int requestCode, String[] permissions, int[] grantResults) {
        super.a(requestCode, permissions, grantResults);
        // Only request code 100 is handled. A grant on the first result entry triggers the
        // reflective data toggle. Otherwise, depending on the check on MODIFY_PHONE_STATE, either
        // a dialog is shown whose Grant button repeats the request with code 100, or the request
        // is repeated directly.
        switch (requestCode) {
            case 100: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    toggleDataViaTelephony(com.millennialmedia.internal.d.b.b());
                } else {
                    if (android.support.v4.b.a_2.a(k(), Manifest.permission.MODIFY_PHONE_STATE)) {
                        android.support.v7.app.c.a_2 builder = new android.support.v7.app.c.a_2(
                                j());
                        builder.a("Need Store permission");
                        builder.b("This app need store permission");
                        builder.b("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // User cancelled the dialog
                                dialog.cancel();
                            }
                        });
                        builder.a("Grant", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                android.support.v4.b.a_2.a(k(), new String[]{Manifest.permission.MODIFY_PHONE_STATE}, 100);
                                dialog.cancel();
                            }
                        });
                        builder.c();
                    } else {
                        android.support.v4.b.a_2.a(k(), new String[]{Manifest.permission.MODIFY_PHONE_STATE}, 100);
                    }
                }
                break;
            }
        }
    }

    /**
     * Requires the context to implement OnFragmentInteractionListener; any other context makes
     * this throw a RuntimeException that names it.
     */
    @Override
    public void a(Context context) {
        super.a(context);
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
        // Reads "param3" and "param2" only when i() is non-null. newInstance stores only "param1"
        // and "param2", so "param3" is absent for instances built there.
        if (i() != null) {
            batteryInfo = (ViewConfig) i().getSerializable("param3");
            param2Value = i().getString("param2");
        }
    }

    /**
     * Calls the getMobileDataEnabled method by reflection on the concrete ConnectivityManager
     * class. Any failure, including a missing method, leaves the result false, so "unknown" reads
     * as "off".
     */
    public boolean isMobileDataEnabled() {
        boolean enabled = false;

        ConnectivityManager cm = (ConnectivityManager) k().getSystemService(Context.CONNECTIVITY_SERVICE);

        try {
            Class<?> c = Class.forName(cm.getClass().getName());
            Method m = c.getDeclaredMethod("getMobileDataEnabled");
            m.setAccessible(true);
            enabled = (Boolean) m.invoke(cm);
        } catch (Exception ex) {

        }
        return enabled;
    }


    /**
     * Returns true only when the reflective switch call completes. On FROYO (API 8) exactly it
     * goes through the telephony stub's enable/disable methods; otherwise it calls
     * setMobileDataEnabled on the connectivity service held in the mService field. The inner catch
     * returns false directly and the outer catch keeps false, so the data click handler leaves its
     * icon unchanged on failure.
     */
    boolean setMobileDataEnabled(boolean enabled, Context context) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) {
                Context ourContextInstance = j();
                TelephonyManager telephonyService = (TelephonyManager)
                        context.getSystemService(Context.TELEPHONY_SERVICE);

                Method getITelephonyMethod = Class.
                        forName(telephonyService.getClass().getName()).
                        getDeclaredMethod("getITelephony");

                getITelephonyMethod.setAccessible(true);
                Object ITelephonyStub = getITelephonyMethod.invoke(telephonyService);
                Class<?> ITelephonyClass = Class.forName(ITelephonyStub.getClass().getName());

                Method dataConnSwitchMethod;
                if (enabled) {
                    dataConnSwitchMethod = ITelephonyClass.
                            getDeclaredMethod("enableDataConnectivity");
                } else {
                    dataConnSwitchMethod = ITelephonyClass.
                            getDeclaredMethod("disableDataConnectivity");
                }

                dataConnSwitchMethod.setAccessible(true);
                dataConnSwitchMethod.invoke(ITelephonyStub);

            } else {

                try {
                    ConnectivityManager conman = (ConnectivityManager)
                            context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    Class<?> conmanClass = Class.forName(conman.getClass().getName());
                    Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
                    iConnectivityManagerField.setAccessible(true);
                    Object iConnectivityManager = iConnectivityManagerField.get(conman);
                    Class<?> iConnectivityManagerClass =
                            Class.forName(iConnectivityManager.getClass().getName());

                    Method setMobileDataEnabledMethod = iConnectivityManagerClass
                            .getDeclaredMethod("setMobileDataEnabled", boolean.class);
                    setMobileDataEnabledMethod.setAccessible(true);
                    setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
                } catch (Exception ex) {
                    return false;
                }
            }
            result = true;
        } catch (Exception ex) {

        }
        return result;
    }

    /**
     * Masks the size bits out of screenLayout and returns the matching constant. For example, a
     * large-screen layout gives SCREENLAYOUT_SIZE_LARGE, which the ringer code treats as a tablet.
     * A layout whose size bits match none of the four sizes returns SIZE_NORMAL.
     */
    public int getScreenSizeCategory(Context context) {

        boolean xlarge = ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);

        boolean large = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;

        boolean normal = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL;

        boolean small = (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL;

        // An undefined size counts as normal
        return xlarge ? Configuration.SCREENLAYOUT_SIZE_XLARGE :
                large ? Configuration.SCREENLAYOUT_SIZE_LARGE :
                        normal ? Configuration.SCREENLAYOUT_SIZE_NORMAL :
                                small ? Configuration.SCREENLAYOUT_SIZE_SMALL :
                                        Configuration.SCREENLAYOUT_SIZE_NORMAL;
    }

    /**
     * Drops the reference set in a(Context), so listener is null from here on.
     */
    @Override
    public void c() {
        super.c();

        listener = null;
    }

    /**
     * Ignores the intent's contents. Any airplane-mode change redraws the battery bar from the
     * shared stored values and refreshes every indicator.
     */
    private class AirplaneModeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryPercent(DeviceSettings.batteryInfo.getLevel(),
                    DeviceSettings.batteryInfo.getScale());
            updateIndicators();
        }
    }

    /**
     * Any location-provider change triggers the same full refresh, which also re-reads gpsOn for
     * the GPS icon.
     */
    private class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateBatteryPercent(DeviceSettings.batteryInfo.getLevel(),
                    DeviceSettings.batteryInfo.getScale());
            updateIndicators();
        }
    }

    /**
     * The extracted state selects nothing, so every Bluetooth state change, including the turning
     * states, ends in the same full refresh from live system values.
     */
    private class BluetoothReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }
            updateBatteryPercent(DeviceSettings.batteryInfo.getLevel(),
                    DeviceSettings.batteryInfo.getScale());
            updateIndicators();
        }
    }

    /**
     * The Wi-Fi state switch has no effect on the result; each Wi-Fi state broadcast triggers a
     * full refresh, which redraws the Wi-Fi icon from wifiManager.
     */
    private class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                switch (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN)) {
                    case WifiManager.WIFI_STATE_ENABLED:
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                    case WifiManager.WIFI_STATE_DISABLED:
                        break;
                }
            } catch (Exception ex) {

            }
            updateBatteryPercent(DeviceSettings.batteryInfo.getLevel(),
                    DeviceSettings.batteryInfo.getScale());
            updateIndicators();
        }

    }

    /**
     * For example, with the container at Y 300 and a finger down at raw Y 500, the offset is -200;
     * moving the finger to 550 puts the container at 350. Returning true consumes every event
     * given to this listener.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchOffsetY = widgetContainer.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                touchOffsetY = widgetContainer.getY() - event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                widgetContainer.setY(event.getRawY() + touchOffsetY);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Reloads the preferences editor, mode and modeFlag. It does not redraw the background or mode
     * title, which only view creation sets from mode.
     */
    @Override
    public void t() {
        super.t();

        prefs = PreferenceManager.getDefaultSharedPreferences(
                com.millennialmedia.internal.d.b.b());
        prefsEditor = prefs.edit();
        mode = prefs.getInt("mode", 1);
        modeFlag = prefs.getBoolean("modeflag", false);
    }

    /**
     * Stops serviceIntent if one is set, commits "startflag" true and "connecting_plug" false,
     * then unregisters all five receivers. Each unregister has its own try, so one that was never
     * registered, or was already removed, does not stop the rest.
     */
    @Override
    public void v() {
        super.v();

        try {
            if (serviceIntent != null) {
                j().stopService(serviceIntent);
            }
        } catch (Exception ex) {
        }

        prefsEditor.putBoolean("startflag", true);
        prefsEditor.commit();

        // Clear the plug connection flag
        prefsEditor.putBoolean("connecting_plug", false);
        prefsEditor.commit();

        //unregister batteryReceiver
        try {
            if (batteryReceiver != null) {
                j().unregisterReceiver(batteryReceiver);
            }
        } catch (Exception ex) {
        }

        //unregister wifiReceiver
        try {
            if (wifiReceiver != null) {
                j().unregisterReceiver(wifiReceiver);
            }
        } catch (Exception ex) {
        }

        //unregister bluetoothReceiver
        try {
            if (bluetoothReceiver != null) {
                j().unregisterReceiver(bluetoothReceiver);
            }
        } catch (Exception ex) {
        }

        //unregister airplaneReceiver
        try {
            if (airplaneReceiver != null) {
                j().unregisterReceiver(airplaneReceiver);
            }
        } catch (Exception ex) {
        }

        //unregister locationReceiver
        try {
            if (locationReceiver != null) {
                j().unregisterReceiver(locationReceiver);
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Has no methods; a(Context) only checks that the host implements it.
     */
    public interface OnFragmentInteractionListener {
    }
}

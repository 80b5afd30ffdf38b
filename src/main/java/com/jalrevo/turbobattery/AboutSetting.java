/*
 * Settings-and-about screen that mirrors three boolean preferences into checkboxes, writes each
 * toggle back at once, and offers six link rows. onCreate binds the views, sets up the toolbar and
 * locks portrait orientation. It then calls syncBrightness before reading preferences, so on
 * Android M and later, opening the screen may first send the user to the system write-settings
 * page. The checkbox listeners commit through one shared editor on the default preferences, and
 * two of them then call DeviceSettings.syncNotificationService. All six rows use one listener
 * class that switches on an action code fixed when each row is wired.
 */
package com.jalrevo.turbobattery;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.b.af;
import android.support.v7.app.d;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.forest.superbattery.R;
import com.jalrevo.turbobattery.util.BrightnessHelper;
import com.jalrevo.turbobattery.util.DeviceSettings;

public class AboutSetting extends d {
    SharedPreferences prefs;
    private Toolbar toolbar;
    private CheckBox batteryStatusCheck, startAppCheck;
    private CheckBox soundCheck;
    private RelativeLayout aboutLayout, contactLayout, shareLayout, rateLayout, moreLayout, privacyLayout;
    /**
     * Values read once from the default preferences in onCreate to set the initial checkbox
     * states; the listeners write the preferences directly and do not update these fields.
     */
    private boolean startAppOnCharging, batteryStatusNotification, soundEnabled;
    private Window window;
    private WindowManager.LayoutParams windowParams;
    /**
     * Last system brightness read, on the 0 to 255 scale; 25 is also the fallback when the setting
     * cannot be read.
     */
    private int brightness = 25;
    /**
     * Band index 0 to 4 chosen by syncBrightness from the brightness value.
     */
    private int brightnessLevel = 0;
    private String appUrl;
    /**
     * One editor shared by all checkbox listeners; each change is committed right after it is put.
     */
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences defaultPrefs;

    /**
     * Reads the system brightness, picks one of five bands and applies that band's fraction to
     * this window only, then writes the same system value back through BrightnessHelper. Example:
     * a system value of 100 is above 63 and at most 127, so brightnessLevel becomes 2 and the
     * window brightness becomes 0.5.
     */
    private void syncBrightness() {
        // Get the current window attributes
        window = getWindow();
        windowParams = window.getAttributes();
        float brightnessValue = 0;
        // Retrieve the current brightness
        try {
            // When the setting is not found, the value falls back to 25 and a toast reports it. 25
            // then lands in the lowest band, 0.1.
            brightness = android.provider.Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            brightness = 25;
            Toast.makeText(this, getResources().getString(R.string.Setting_Not_Found)
                    , Toast.LENGTH_SHORT).show();
        }
        // Set the brightness
        if (brightness != 0) {
            if (brightness <= 25) {
                brightnessLevel = 0;
                windowParams.screenBrightness = 0.1f;
                brightnessValue = 0.1f;
            } else if (brightness <= 63) {
                brightnessLevel = 1;
                windowParams.screenBrightness = 0.25f;
                brightnessValue = 0.25f;
            } else if (brightness <= 127) {
                brightnessLevel = 2;
                windowParams.screenBrightness = 0.50f;
                brightnessValue = 0.50f;
            } else if (brightness <= 191) {
                brightnessLevel = 3;
                windowParams.screenBrightness = 0.75f;
                brightnessValue = 0.75f;
            } else if (brightness <= 255) {
                brightnessLevel = 4;
                windowParams.screenBrightness = 1.0f;
                brightnessValue = 1.0f;
            }
        }

        //Apply attribute changes to this window
        window.setAttributes(windowParams);
        //Writing the actual system brightness back as it was read
        int settingBrightness = brightness;
        // From API 23, writing system settings needs the user's grant, which canWrite checks.
        // Without the grant, the system page for this package is opened instead and nothing is
        // written on this call. Below API 23 the write goes ahead directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                BrightnessHelper.setBrightness(settingBrightness, this);
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
            }
        } else {

            BrightnessHelper.setBrightness(settingBrightness, this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_about);
        toolbar = (Toolbar) findViewById(R.id.settingAboutToolbar);
        batteryStatusCheck = (CheckBox) findViewById(R.id.settingBatteryStatusCheck);
        startAppCheck = (CheckBox) findViewById(R.id.settingStartAppChargingCheck);
        soundCheck = (CheckBox) findViewById(R.id.settingSoundCheck);
        aboutLayout = (RelativeLayout) findViewById(R.id.aboutLayout);
        contactLayout = (RelativeLayout) findViewById(R.id.contactLayout);
        shareLayout = (RelativeLayout) findViewById(R.id.shareAppLayout);
        rateLayout = (RelativeLayout) findViewById(R.id.rateThisAppLayout);
        moreLayout = (RelativeLayout) findViewById(R.id.moreAppLayout);
        privacyLayout = (RelativeLayout) findViewById(R.id.privacyPolicyLayout);
        a(toolbar);
        h().a(true);
        h().a("Setting & About");

        // Locks the screen to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        appUrl = "https://play.google.com/store/apps/details?id=" + getPackageName();
        prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = defaultPrefs.edit();
        // Runs before the checkboxes are filled, so any redirect to the write-settings page
        // happens as the screen opens.
        syncBrightness();

        // All three keys default to true, so on first use every box shows as checked.
        startAppOnCharging = defaultPrefs.getBoolean("Start_App_on_Charging", true);
        batteryStatusNotification = defaultPrefs.getBoolean("Battery_Status_Notification", true);
        soundEnabled = defaultPrefs.getBoolean("sound", true);
        // These initial setChecked calls happen before any listener is attached, so they do not
        // write preferences or sync the service.
        if (soundEnabled) {
            soundCheck.setChecked(true);
        } else {

            soundCheck.setChecked(false);

        }
        if (startAppOnCharging) {
            startAppCheck.setChecked(true);
        } else {
            startAppCheck.setChecked(false);
        }
        if (batteryStatusNotification) {
            batteryStatusCheck.setChecked(true);
        } else {
            batteryStatusCheck.setChecked(false);
        }
        soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {

                    prefsEditor.putBoolean("sound", true);
                    prefsEditor.commit();
                    // setChecked with the value the box already holds does not fire the listener
                    // again, so this does not recurse.
                    soundCheck.setChecked(true);
                } else {

                    soundCheck.setChecked(false);
                    prefsEditor.putBoolean("sound", false);
                    prefsEditor.commit();
                }
            }
        });
        batteryStatusCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // commit() writes synchronously, so the new value is stored before
                    // syncNotificationService runs; both branches follow this order.
                    prefsEditor.putBoolean("Battery_Status_Notification", true);
                    prefsEditor.commit();
                    batteryStatusCheck.setChecked(true);
                    DeviceSettings.syncNotificationService(AboutSetting.this);
                } else {
                    batteryStatusCheck.setChecked(false);
                    prefsEditor.putBoolean("Battery_Status_Notification", false);
                    prefsEditor.commit();
                    DeviceSettings.syncNotificationService(AboutSetting.this);
                }
            }
        });
        startAppCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    // Same pattern as the battery status box: store and commit first, then resync,
                    // whichever way the box changes.
                    prefsEditor.putBoolean("Start_App_on_Charging", true);
                    prefsEditor.commit();
                    startAppCheck.setChecked(true);
                    DeviceSettings.syncNotificationService(AboutSetting.this);
                } else {
                    startAppCheck.setChecked(false);
                    prefsEditor.putBoolean("Start_App_on_Charging", false);
                    prefsEditor.commit();
                    DeviceSettings.syncNotificationService(AboutSetting.this);
                }

            }
        });
        // Action codes 0 to 5 select the case in SettingClickListener.onClick. Changing a number
        // here changes which link a row opens.
        aboutLayout.setOnClickListener(new AboutSetting.SettingClickListener(0));
        contactLayout.setOnClickListener(new AboutSetting.SettingClickListener(1));
        shareLayout.setOnClickListener(new AboutSetting.SettingClickListener(2));
        rateLayout.setOnClickListener(new AboutSetting.SettingClickListener(3));
        moreLayout.setOnClickListener(new AboutSetting.SettingClickListener(4));
        privacyLayout.setOnClickListener(new AboutSetting.SettingClickListener(5));
    }

    /**
     * The toolbar's home item is handled here and reported as consumed; every other item goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean return_value;
        switch (item.getItemId()) {
            case android.R.id.home:
                af.a(this);
                return_value = true;
                break;
            default:
                return_value = super.onOptionsItemSelected(item);
        }
        return return_value;
    }

    /**
     * Shared click handler for the six rows. A code outside 0 to 5 matches no case and the click
     * does nothing.
     */
    private class SettingClickListener implements View.OnClickListener {
        private int action;

        public SettingClickListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View view) {
            switch (action) {
                // Opens the vendor's web page in a browser.
                case 0: {
                    final Intent AboutIntent = new Intent(Intent.ACTION_VIEW);
                    AboutIntent.setData(Uri.parse("http://appvendor.example"));
                    startActivity(AboutIntent);
                    break;
                }
                case 1: {
                    // Email composer limited to mailto handlers, with the app name in the subject.
                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto","support@appvendor.example",null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact from - " + getString(R.string.app_name));
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));
                    break;
                }
                // Share dialog with editable default text containing appUrl; the text is read when
                // Send is pressed.
                case 2: {
                    LayoutInflater li = LayoutInflater.from(AboutSetting.this);
                    View promptsView = li.inflate(R.layout.edit, null);

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AboutSetting.this);

                    alertDialogBuilder.setTitle(getString(R.string.app_name));
                    alertDialogBuilder.setView(promptsView);

                    final EditText userInput = (EditText) promptsView
                            .findViewById(R.id.edtName);
                    userInput.setText("Super Battery makes my phone life longer! Try it out yourself by downloading here :  " + appUrl);

                    // Not cancelable, so only Send or Cancel closes the dialog.
                    alertDialogBuilder
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.Send),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            String message = userInput.getText().toString();
                                            Intent intent = new Intent(Intent.ACTION_SEND);
                                            intent.setType("text/plain");
                                            intent.putExtra(Intent.EXTRA_EMAIL, "");
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra(Intent.EXTRA_SUBJECT, " " + getString(R.string.app_name) + " " + getString(R.string.Share_Andoird) + getString(R.string.Share_Application));
                                            intent.putExtra(Intent.EXTRA_TEXT, message);
                                            try {
                                                startActivity(Intent.createChooser(intent, "Send Message..."));
                                            } catch (ActivityNotFoundException ex) {
                                                // No application to handle the Send request
                                            }
                                        }
                                    })
                            .setNegativeButton(getString(R.string.Cancel),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // show it
                    alertDialog.show();
                    break;
                }
                case 3: {
                    try {
                        // Store listing for this package through the market: scheme. Any exception
                        // is swallowed and the tap does nothing.
                        Uri uri = Uri.parse(String.format("market://details?id=%s", getPackageName()));
                        Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    break;
                }
                case 4: {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Publisher search in the store app; ActivityNotFoundException is caught when
                    // no store app is installed.
                    intent.setData(Uri.parse("market://search?q=pub:Sample Publisher"));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                        // No store app to show the publisher's apps
                    }
                    break;
                }
                case 5: {
                    // Opens the privacy policy page in a browser.
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://www.appvendor.example/privacy-policy/"));
                    startActivity(intent);
                    break;
                }
            }
        }
    }
}

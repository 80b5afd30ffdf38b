/*
 * Shows a charging screen with a battery fill bar, the charge percent, the plug type and three
 * charge stages (fast, full and trickle) that advance as the level rises. While the activity is
 * resumed, batteryReceiver receives ACTION_BATTERY_CHANGED broadcasts, copies the readings into
 * the shared DeviceSettings.batteryInfo and calls updateLevel. updateLevel resizes the fill bar
 * against fullWidth and picks a stage from chargePercent. onCreate must run first, because it
 * binds every view that updateLevel touches and reads fullWidth. onResume registers the receiver
 * and onPause unregisters it. Touching a stage icon opens a hint popup that hides itself, and the
 * header tabs replace this screen with the app's other screens.
 */
package com.jalrevo.turbobattery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.forest.superbattery.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.jalrevo.turbobattery.util.DeviceSettings;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Activity for the charge tab; it keeps its own copies of the last battery readings in fields and
 * mirrors them into DeviceSettings.batteryInfo.
 */
public class BT_Charge extends Activity {

    private LinearLayout mainLayout;
    private Animation slideInAnimation,rotateAnimation,fadeAnimation;
    private ImageView plugIcon,fastChargeCircle,fastChargeIcon,fullChargeCircle,fullChargeIcon,
            trickleChargeCircle,trickleChargeIcon,batteryButton,modeButton,detailsButton,
            taskKillerButton;
    private LinearLayout fastChargeLine,fullChargeLine,batteryLayout,chargeLayout,modeLayout,
            detailsLayout,taskKillerLayout;
    private TextView fastChargeTitle,fastChargeText,fullChargeTitle,fullChargeText,
            trickleChargeTitle,trickleChargeText,percentText,plugText;

    /**
     * The fields from iconSmall through batteryScale hold the extras of the most recent battery
     * broadcast, and they are overwritten on every delivery.
     */
    private int iconSmall;
    private int plugged;
    private boolean present;
    private String technology;
    private int temperature;
    private int voltage;
    private int level = 0;
    private int batteryScale;
    /**
     * Shared between the receiver and updateLevel; the stage choice in updateLevel reads whatever
     * value was written last.
     */
    private int chargePercent;
    private int health;
    private View popupView;
    private int batteryStatus;
    private Intent usageIntent;
    private FrameLayout fillRect;
    private LinearLayout batteryImageLayout;
    private Intent serviceIntent;
    /**
     * Width of the fill bar when full, taken from its layout params in onCreate; every fill width
     * is scaled against it.
     */
    private int fullWidth;
    SharedPreferences dataPrefs;
    private Handler handler;
    private Timer hideTimer;
    private TimerTask hideTask;
    private SharedPreferences settingsPrefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Screen-size flag read from default preferences; showPopup compares it with
     * Configuration.SCREENLAYOUT_SIZE_LARGE to choose arrow margins.
     */
    private int deviceSizeFlag;
    /**
     * At most one hint popup is kept here; showPopup dismisses the old one before it creates a new
     * one, and the hide task sets it back to null.
     */
    private PopupWindow popupWindow;

    /**
     * Receives ACTION_BATTERY_CHANGED broadcasts while registered between onResume and onPause,
     * and runs on the main thread, so it can update views directly.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            health = intent.getIntExtra("health", 0);
            Log.e("health", health + "");

            iconSmall = intent.getIntExtra("icon-small", 0);
            Log.e("icon_small", iconSmall + "");

            plugged = intent.getIntExtra("plugged", 0);
            Log.e("plugged", plugged + "");

            // Read from the extras bundle, so a broadcast without this key yields false.
            present = intent.getExtras().getBoolean("present");
            Log.e("present", present + "");

            technology = intent.getExtras().getString("technology");
            Log.e("technology", technology + "");

            temperature = intent.getIntExtra("temperature", 0);
            Log.e("temperature", temperature + "");

            voltage = intent.getIntExtra("voltage", 0);
            Log.e("voltage", voltage + "");

            level = intent.getIntExtra("level", 0);
            Log.e("level", level + "");

            batteryStatus = intent.getIntExtra("status", 0);
            Log.e("status", batteryStatus + "");

            batteryScale = intent.getIntExtra("scale", 0);
            Log.e("scale", batteryScale + "");

            // Integer percent with truncation; for example, level 57 and scale 100 give 57, and
            // level 7 and scale 8 give 700 / 8 = 87.
            chargePercent  = (level * 100) / batteryScale;

            // Store the readings in the shared settings
            DeviceSettings.batteryInfo.setHealth(health);
            // Stored in the shared object so that onResume, and any other code reading
            // DeviceSettings.batteryInfo, can show the last known state before the next broadcast.
            DeviceSettings.batteryInfo.setLevel(level);
            DeviceSettings.batteryInfo.setPlugged(plugged);
            DeviceSettings.batteryInfo.setScale(batteryScale);
            DeviceSettings.batteryInfo.setStatus(batteryStatus);
            DeviceSettings.batteryInfo.setTechnology(technology);
            DeviceSettings.batteryInfo.setTemperature(temperature);
            DeviceSettings.batteryInfo.setVoltage(voltage);

            // Passes back the values that were just stored, so the view always reflects what
            // DeviceSettings.batteryInfo holds.
            updateLevel(DeviceSettings.batteryInfo.getLevel(), DeviceSettings.batteryInfo.getScale());
        }
    };

    /**
     * Redraws the fill bar, the percent text, the plug row and the three stage indicators from one
     * level/scale pair plus the plug and status stored in DeviceSettings.batteryInfo.
     */
    private void updateLevel(int level, int maxlevel){
        Log.e("level", level+"");
        Log.e("scale2", maxlevel+"");
        ViewGroup.LayoutParams params = fillRect.getLayoutParams();
        Log.e("params width", fullWidth+"");
        // The multiplication comes before the division so that integer math does not truncate the
        // ratio to 0; for example, level 50, fullWidth 200 and maxlevel 100 give 10000 / 100 = 100
        // pixels.
        params.width = ( level * fullWidth ) / maxlevel;
        Log.e("params width", params.width+"");
        fillRect.setLayoutParams(params);

        // The percent label is left unchanged when either value is 0, so a zero reading keeps the
        // previous text.
        if ( level != 0 && maxlevel != 0 ){
            chargePercent =  (level * 100) / maxlevel;
            percentText.setText(chargePercent + "%");
        }

        if (DeviceSettings.batteryInfo != null && DeviceSettings.pluggedNames != null) {
            // The stages advance only when a plug value other than 0 or 3 is reported and the
            // status is charging or full; any other combination falls to the Waiting branch below.
            if (DeviceSettings.batteryInfo.getPlugged() != 0
                    && DeviceSettings.batteryInfo.getPlugged() != 3
                    && (DeviceSettings.batteryInfo.getStatus() == BatteryManager.BATTERY_STATUS_CHARGING || DeviceSettings.batteryInfo.getStatus() == BatteryManager.BATTERY_STATUS_FULL)) {
                plugText.setVisibility(View.VISIBLE);
                plugIcon.setVisibility(View.VISIBLE);

                int plugType = DeviceSettings.batteryInfo.getPlugged();
                // pluggedNames is keyed by the plug value as a string, so plug type 2 is looked up
                // as "2".
                String plugName = DeviceSettings.pluggedNames.get(plugType + "");
                plugText.setText(plugName);
                // The icon is chosen by the looked-up name rather than by the number, and a name
                // other than AC, USB or Wireless leaves the previous image in place.
                if(plugName.equalsIgnoreCase("AC"))
                    plugIcon.setImageResource(R.drawable.plug_32);
                else if(plugName.equalsIgnoreCase("USB"))
                    plugIcon.setImageResource(R.drawable.usb_32);
                else if(plugName.equalsIgnoreCase("Wireless"))
                    plugIcon.setImageResource(R.drawable.wifi36);

                // The animation is reloaded and restarted on every update, so the plug icon keeps
                // fading while broadcasts arrive.
                fadeAnimation = AnimationUtils.loadAnimation(this,R.anim.fade_in_fade_out);
                plugIcon.startAnimation(fadeAnimation);

                // Stage thresholds: 80 or less means fast charge is ongoing, 81 to 99 means full
                // charge is ongoing, and 100 or more means trickle charge is ongoing; for example,
                // 85 takes the middle branch.
                if (chargePercent <= 80 ) {

                    fastChargeText.setText(getString(R.string.Ongoing));
                    fastChargeCircle.setImageResource(R.drawable.circle_32);
                    // The one rotateAnimation instance from onCreate is attached to whichever
                    // circle marks the current stage.
                    fastChargeCircle.setAnimation(rotateAnimation);
                    fastChargeIcon.setImageResource(R.drawable.fast_charge_32);
                } else if (chargePercent < 100) {
                    fastChargeText.setText(getString(R.string.Finished));
                    fullChargeText.setText(getString(R.string.Ongoing));

                    fastChargeCircle.setImageResource(R.drawable.circle_32);
                    fullChargeCircle.setImageResource(R.drawable.circle_32);
                    fullChargeCircle.setAnimation(rotateAnimation);
                    fastChargeIcon.setImageResource(R.drawable.fast_charge_32);
                    fullChargeIcon.setImageResource(R.drawable.full_charge_32);

                    // Recolouring the line after the fast stage marks that stage as passed.
                    fastChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));

                } else {
                    fastChargeText.setText(getString(R.string.Finished));
                    fullChargeText.setText(getString(R.string.Finished));
                    trickleChargeText.setText(getString(R.string.Ongoing));

                    fastChargeCircle.setImageResource(R.drawable.circle_32);
                    fullChargeCircle.setImageResource(R.drawable.circle_32);
                    trickleChargeCircle.setImageResource(R.drawable.circle_32);
                    trickleChargeCircle.setAnimation(rotateAnimation);
                    fastChargeIcon.setImageResource(R.drawable.fast_charge_32);
                    fullChargeIcon.setImageResource(R.drawable.full_charge_32);
                    trickleChargeIcon.setImageResource(R.drawable.trickle_32);

                    fastChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                    fullChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_second_color));
                }
            } else {
                // When unplugged, or in any status other than charging or full, every stage
                // returns to Waiting with the first line colour, and the rotations are detached so
                // no circle keeps spinning.
                plugText.setVisibility(View.GONE);
                plugIcon.setVisibility(View.GONE);
                fastChargeText.setText(getString(R.string.Waiting));
                fullChargeText.setText(getString(R.string.Waiting));
                trickleChargeText.setText(getString(R.string.Waiting));

                fastChargeCircle.setImageResource(R.drawable.circle_32);
                fullChargeCircle.setImageResource(R.drawable.circle_32);
                trickleChargeCircle.setImageResource(R.drawable.circle_32);
                fastChargeIcon.setImageResource(R.drawable.fast_charge_32);
                fullChargeIcon.setImageResource(R.drawable.full_charge_32);
                trickleChargeIcon.setImageResource(R.drawable.trickle_32);

                fastChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
                fullChargeLine.setBackgroundColor(getResources().getColor(R.color.charge_line_first_color));
                fastChargeCircle.setAnimation(null);
                fullChargeCircle.setAnimation(null);
                trickleChargeCircle.setAnimation(null);
            }
        } else {
            // Without batteryInfo or the name map, only the plug row is hidden, and the stage
            // views keep their last state.
            plugText.setVisibility(View.GONE);
            plugIcon.setVisibility(View.GONE);
        }
    }

    @SuppressLint("NewApi")
    public void showPopup(View anchorView,int x,int y,String popupType) {

        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // A fresh view is inflated on every call, because each PopupWindow is built around its own
        // content view.
        popupView = layoutInflater.inflate(R.layout.pop_up_text, null);

        LinearLayout popupMainLayout = (LinearLayout) popupView.findViewById(R.id.custom_toast_main_layout);

        // set the text in the popup window
        TextView popupText = (TextView) popupView.findViewById(R.id.custom_toast_message);
        ImageView upArrowImage = (ImageView) popupView.findViewById(R.id.imageView_up_arrow);

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);

        if(popupType.equalsIgnoreCase("fastcharge")) {
            popupText.setText(getString(R.string.Use_Constant));
            params.gravity = Gravity.LEFT;
            // Large and bigger screens get a 55-pixel arrow inset and smaller ones get 30, so the
            // arrow sits under the first icon.
            if(deviceSizeFlag >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                params.setMargins(55, 0, 0, 0);
            else
                params.setMargins(30, 0, 0, 0);

        }
        else if(popupType.equalsIgnoreCase("fullcharge")) {
            popupText.setText(getString(R.string.Reduce_charge));
            params.gravity = Gravity.CENTER;
        }
        else if(popupType.equalsIgnoreCase("tricklecharge")) {
            popupText.setText(getString(R.string.Use_Trickle));
            params.gravity = Gravity.RIGHT;
            // Mirror of the fast-charge case: the inset is on the right so the arrow points at the
            // trickle icon.
            if(deviceSizeFlag >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                params.setMargins(0, 0, 55, 0);
            else
                params.setMargins(0, 0, 30, 0);
        }

        upArrowImage.setLayoutParams(params);

        // Closing the earlier popup first means that repeated touches replace the hint instead of
        // stacking windows.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        
        // create the popup window
        int width = LayoutParams.MATCH_PARENT;
        int height = LayoutParams.WRAP_CONTENT;
        // The popup matches the parent width and wraps its content height, so the arrow gravity
        // and margins decide where the arrow points across the screen.
        popupWindow = new PopupWindow(popupView, width, height);

        if (popupWindow != null) {
            popupWindow.showAsDropDown(anchorView,x,y);

            // Cancelling the previous timer stops an older hide task from dismissing the popup
            // that has just been shown.
            if (hideTimer != null)
                hideTimer.cancel();
            // The task runs on the Timer's background thread; it cancels its own timer on the
            // first run, so the 100 ms repeat never fires again, and it hands the dismissal to
            // handler so the window is touched only on the main thread.
            hideTask = new TimerTask() {
                public void run() {
                    if (hideTimer != null)
                        hideTimer.cancel();
                    // handler was created in onCreate on the main thread, so this Runnable runs
                    // there.
                    handler.post(new Runnable() {
                        public void run() {
                            if (popupWindow != null) {
                                try {
                                    if (popupWindow.isShowing())
                                        popupWindow.dismiss();
                                } catch (IllegalArgumentException e1) {

                                } catch (Exception e1) {

                                } finally {
                                    // Clearing the field in finally means the next showPopup
                                    // creates a new window even if dismiss threw.
                                    popupWindow = null;

                                }
                            }
                        }
                    });
                }
            };

            // A new Timer is created for each popup because a cancelled Timer cannot schedule
            // again.
            hideTimer = new Timer();
            // hide the popup after two seconds
            hideTimer.schedule(hideTask, 2000, 100);
        }
    }

    @Override
    public void onBackPressed() {
        // finish after the superclass call closes this activity, so back leaves the charge screen.
        super.onBackPressed();

        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bt_charge layout must be set before any findViewById call below.
        setContentView(R.layout.bt_charge);

        //----ads enabled or disabled-----------

        dataPrefs = getSharedPreferences("data", MODE_PRIVATE);

        final FrameLayout layout=(FrameLayout)findViewById(R.id.adFrameCharge);
        // The ad frame stays hidden unless data preference "1" holds something other than
        // "disable"; the ad below is requested either way.
        if (dataPrefs.getString("1", "disable").equals("disable")) {
            layout.setVisibility(View.GONE);
        }
        else {
            layout.setVisibility(View.VISIBLE);
        }


        mainLayout=(LinearLayout)findViewById(R.id.llbtcharge);
        slideInAnimation=AnimationUtils.loadAnimation(this,R.anim.slide_in_right);
        // Loaded once and shared; updateLevel attaches it to the circle of the active stage.
        rotateAnimation=AnimationUtils.loadAnimation(this, R.anim.rotate);

        mainLayout.startAnimation(slideInAnimation);
        // Created on the main thread, so the popup hide task can post UI work back to it.
        handler = new Handler();

        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        settingsPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = settingsPrefs.edit();
        deviceSizeFlag = settingsPrefs.getInt("devicesize_flag", 0);

        percentText = (TextView)findViewById(R.id.txtbattery_text);
        plugText = (TextView)findViewById(R.id.txtimgchargeicon);

        plugIcon = (ImageView)findViewById(R.id.imgchargeicon);
        batteryButton = (ImageView)findViewById(R.id.imgbtnBattery);
        modeButton = (ImageView)findViewById(R.id.imgbtnMode);
        detailsButton = (ImageView) findViewById(R.id.imgbtnbatttery_Details);
        taskKillerButton = (ImageView)findViewById(R.id.imgbtnTask_Killer);

        chargeLayout = (LinearLayout)findViewById(R.id.llCharge);
        batteryLayout = (LinearLayout)findViewById(R.id.llBattery);
        modeLayout = (LinearLayout)findViewById(R.id.llMode);
        detailsLayout = (LinearLayout)findViewById(R.id.llbatttery_Details);
        taskKillerLayout = (LinearLayout)findViewById(R.id.llTask_Killer);

        // The charge tab gets the clicked gradient and the other tabs get the normal gradient,
        // which marks this screen as the selected tab.
        chargeLayout.setBackgroundResource(R.drawable.gradient_header_tab_click);
        batteryLayout.setBackgroundResource(R.drawable.gradient_header_tab);
        modeLayout.setBackgroundResource(R.drawable.gradient_header_tab);
        detailsLayout.setBackgroundResource(R.drawable.gradient_header_tab);
        taskKillerLayout.setBackgroundResource(R.drawable.gradient_header_tab);

        fastChargeCircle = (ImageView)findViewById(R.id.imgfastcharge_circle);
        fastChargeIcon = (ImageView)findViewById(R.id.imgfastcharge);
        fastChargeLine = (LinearLayout)findViewById(R.id.imgfastcharge_line);

        fullChargeCircle = (ImageView)findViewById(R.id.imgfullcharge_circle);
        fullChargeIcon = (ImageView)findViewById(R.id.imgfullcharge);
        fullChargeLine = (LinearLayout)findViewById(R.id.imgfullcharge_line);

        trickleChargeCircle = (ImageView)findViewById(R.id.imgtricklecharge_circle);
        trickleChargeIcon = (ImageView)findViewById(R.id.imgtricklecharge);

        fastChargeTitle = (TextView)findViewById(R.id.txtfastcharge_title);
        fastChargeText = (TextView)findViewById(R.id.txtfastcharge);
        fullChargeTitle = (TextView)findViewById(R.id.txtfullcharge_title);
        fullChargeText = (TextView)findViewById(R.id.txtfullcharge);
        trickleChargeTitle = (TextView)findViewById(R.id.txttricklecharge_title);
        trickleChargeText = (TextView)findViewById(R.id.txttricklecharge);

        // onTouch fires for every touch event of a gesture, including down, move and up, and each
        // call rebuilds the popup. Returning false leaves the event unconsumed.
        fastChargeIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The drawable bounds serve as the x/y offset for showAsDropDown relative to the
                // icon.
                Rect bounds = fastChargeIcon.getDrawable().getBounds();
                showPopup(fastChargeIcon,bounds.left,bounds.top,"fastcharge");
                return false;
            }
        });

        fullChargeIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect bounds = fullChargeIcon.getDrawable().getBounds();
                showPopup(fullChargeIcon, bounds.left, bounds.top, "fullcharge");
                return false;
            }
        });

        trickleChargeIcon.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect bounds = trickleChargeIcon.getDrawable().getBounds();
                showPopup(trickleChargeIcon,bounds.left,bounds.top,"tricklecharge");
                return false;
            }
        });

        // Each tab starts its screen and finishes this one, so the tabs do not pile up on the back
        // stack. overridePendingTransition(0,0) removes the switch animation.
        batteryLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BT_Charge.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0,0);
            }
        });

        detailsLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BT_Charge.this, BT_Details.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0,0);
            }
        });

        taskKillerLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BT_Charge.this, BT_Task_Killer.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0,0);
            }
        });

        modeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BT_Charge.this, BT_Mode_Setting_List.class);
                startActivity(intent);
                finish();
                overridePendingTransition(0,0);
            }
        });

        fillRect = (FrameLayout)findViewById(R.id.llfillrect);
        batteryImageLayout = (LinearLayout)findViewById(R.id.llbetteryimage);
        // This is the width declared in the layout params, read before the first layout pass, not
        // a measured width; updateLevel scales fill widths against it.
        fullWidth = fillRect.getLayoutParams().width;

    }

    @Override
    protected void onDestroy() {
        // serviceIntent is only stopped when it has been set; the catch keeps a failure here from
        // skipping the cleanup below and super.onDestroy.
        try
        {
            if (serviceIntent != null)
                stopService(serviceIntent);
        }
        catch (Exception e1)
        {
            Log.e("batteryInfoReceiver unregisterReceiver Exception", e1.toString());
        }

        try
        {
            // onPause has usually unregistered the receiver already, and unregistering a receiver
            // that is not registered throws IllegalArgumentException, so the catch logs it and
            // teardown goes on.
            if (batteryReceiver != null)
                unregisterReceiver(batteryReceiver);
        }
        catch (Exception e1)
        {
            Log.e("batteryInfoReceiver unregisterReceiver Exception", e1.toString());
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the cached reading at once instead of waiting for a broadcast; a zero level or
        // scale skips this, which also keeps updateLevel from dividing by zero.
        if (DeviceSettings.batteryInfo.getLevel() != 0 && DeviceSettings.batteryInfo.getScale() != 0){
            updateLevel(DeviceSettings.batteryInfo.getLevel(), DeviceSettings.batteryInfo.getScale());
        }

        usageIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        // The battery image is only clickable in practice when some activity on the device handles
        // ACTION_POWER_USAGE_SUMMARY, which is checked on each resume.
        final boolean usageFound = getPackageManager().resolveActivity(usageIntent,0) != null;
        batteryImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (usageFound)
                    startActivity(usageIntent);
            }
        });

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state right away and then every later change until onPause.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver only updates views while the
        // activity is in the foreground.
        unregisterReceiver(batteryReceiver);
    }

}

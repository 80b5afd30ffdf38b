/*
 * Shows an About screen whose rows open outside apps: a web page, an email composer, a share
 * dialog, the store listing and a publisher search. onCreate does all the work in order. It
 * inflates the layout, then shows or hides the ad strip from the "1" value in the private "data"
 * preferences. It prepares the ad objects, builds appUrl from the package name, and then wires one
 * click listener per row. The only state the listeners share is appUrl, which the share dialog
 * puts into its default text.
 */
package com.jalrevo.turbobattery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.forest.superbattery.R;
import com.millennialmedia.b;
import com.millennialmedia.d;
import com.millennialmedia.f;

public class About extends Activity {
    private static final String TAG = MainActivity.class.getSimpleName();
    private LinearLayout aboutLayout;
    private LinearLayout contactLayout;
    private LinearLayout shareLayout;
    private LinearLayout rateLayout;
    private LinearLayout moreLayout;
    /**
     * Web form of this app's store listing, built from the package name in onCreate and used as
     * the link inside the default share text.
     */
    private String appUrl;
    SharedPreferences prefs;
    /**
     * Stays null when the creation call in onCreate throws d, and the metadata step checks for
     * that.
     */
    private b adBanner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);
        prefs = this.getSharedPreferences("data", Context.MODE_PRIVATE);
        LinearLayout linearad = (LinearLayout)findViewById(R.id.linz);
        // Only the exact value "enable" shows the strip. A missing key reads as "disable", and any
        // other stored value also hides it, so the strip is hidden unless it is explicitly
        // enabled.
        if(prefs.getString("1", "disable").equals("disable"))
        {
            linearad.setVisibility(View.GONE);
        }
        else if(prefs.getString("1", "disable").equals("enable"))
        {
            linearad.setVisibility(View.VISIBLE);
        }
        else
        {
            linearad.setVisibility(View.GONE);
        }
        f.a(this);
        // Create the placement of the ad
        View container = findViewById(R.id.ad_container);
        try {
            // If this throws d, the empty catch below swallows it, adBanner stays null and the
            // rest of onCreate still runs.
            adBanner = b.a("YOUR_PLACEMENT_ID", (ViewGroup) container);

            // Add listener for advertisement status changes
            adBanner.a(new b.f() {
                @Override
                public void a(b bannerAd) {
                }

                @Override
                public void a(b bannerAd, int resultCode, int arg2) {
                }

                @Override
                public void a(b bannerAd, int top, int bottom, boolean arg3) {
                }

                @Override
                public void a(b bannerAd, b.e status) {
                }

                @Override
                public void b(b bannerAd) {
                }

                @Override
                public void c(b bannerAd) {
                }

                @Override
                public void d(b bannerAd) {
                }

                @Override
                public void e(b bannerAd) {
                }
            });
        } catch (d e) {
        }

        // Metadata is attached only when creation succeeded; without this check a failed creation
        // would end onCreate with a NullPointerException.
        if (adBanner != null) {
            b.d adMetaDataObject = new b.d()
                    .a(b.a_2.c);

            adBanner.a(adMetaDataObject);
        }
        appUrl="https://play.google.com/store/apps/details?id=" + getPackageName();
        aboutLayout = (LinearLayout)findViewById(R.id.llaboutus);
        contactLayout = (LinearLayout)findViewById(R.id.llcontactus);
        shareLayout = (LinearLayout)findViewById(R.id.llshareapp);
        rateLayout = (LinearLayout)findViewById(R.id.llrateapp);
        moreLayout = (LinearLayout)findViewById(R.id.llmoreapp);
        // The settings icon acts as a back button for this screen.
        ImageView settingMenuImg = (ImageView)findViewById(R.id.imgsettingicon);
        TextView info=(TextView)findViewById(R.id.txtinfoname);
        info.setText("About Us");
        settingMenuImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Closes this screen and returns to the activity that started it.
                finish();
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Opens the page in whatever app handles ACTION_VIEW for an http URI.
                final Intent AboutIntent = new Intent(Intent.ACTION_VIEW);
                AboutIntent.setData(Uri.parse("http://appmaker.example"));
                startActivity(AboutIntent);
            }
        });
        contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                try {
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps. The broad
                    // catch keeps the screen alive when nothing can handle it.
                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto","info@appmaker.example",null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact from - " +getString(R.string.app_name));
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));

                } catch (Exception ex) {
                    // No application to handle the email send request
                }
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // Inflated with a null parent because the dialog, not this activity's layout, will
                // host the view.
                LayoutInflater li = LayoutInflater.from(About.this);
                View promptsView = li.inflate(R.layout.edit, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(About.this);

                alertDialogBuilder.setTitle(getString(R.string.app_name));
                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.edtName);
                // Prefilled text ends with appUrl; the user may edit it before sending.
                userInput.setText("Super Battery makes my phone life longer! Try it out yourself by downloading here :  "+appUrl);

                // Not cancelable, so back or an outside touch will not dismiss it; only Send or
                // Cancel close it.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.Send),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        // The text is read when Send is pressed, so any edits the
                                        // user made in the field are what gets shared.
                                        String message=userInput.getText().toString();
                                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                        sendIntent.setType("text/plain");
                                        // EXTRA_EMAIL is set to an empty string.
                                        sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
                                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // Subject is a leading space, the app name, a space, then
                                        // the two share strings joined with no separator.
                                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, " "+getString(R.string.app_name)+" "+getString(R.string.Share_Andoird)+getString(R.string.Share_Application));
                                        sendIntent.putExtra(Intent.EXTRA_TEXT,message);
                                        try {
                                            startActivity(Intent.createChooser(sendIntent, "Send Message..."));
                                        } catch (ActivityNotFoundException ex) {
                                            // No application to handle the Send request
                                        }
                                    }
                                })
                        .setNegativeButton(getString(R.string.Cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        dialog.cancel();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });
        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                try {
                    // The market: scheme targets the store app for this package. If no app handles
                    // it, the exception is swallowed and the tap does nothing.
                    Uri uri = Uri.parse(String.format("market://details?id=%s", About.this.getPackageName()));
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                    About.this.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                Intent intent= new Intent(Intent.ACTION_VIEW);
                // Searches the store for the publisher's other apps; a missing store app is caught
                // and ignored.
                intent.setData(Uri.parse("market://search?q=pub:Sample Publisher"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    // No store app to show the publisher's apps
                }
            }
        });

    }


}

/*
 * Preference-based About screen that inflates a preference hierarchy from XML and attaches click
 * handlers to three entries looked up by key: contact email, sharing and rating. Every handler
 * returns false, so the click is reported as not consumed and the preference's own default
 * handling still runs afterwards. The share handler builds its default text from string resources
 * around appUrl, which onCreate assigns before the listeners are set.
 */
package com.jalrevo.turbobattery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.forest.superbattery.R;

public class AboutUS extends PreferenceActivity {
    private String appUrl;
    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preference);
        getResources();
        appUrl="https://play.google.com/store/apps/details?id=" + getPackageName();
        // findPreference returns null for a key that is absent from the XML, so all three keys
        // must exist there before the listener calls below can succeed.
        Preference contactPreference = findPreference("contactus");
        Preference sharePreference=findPreference("shareapps");
        Preference ratePreference=findPreference("RateThisapp");

        contactPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0)
            {
                try {
                    // A mailto URI with ACTION_SENDTO limits the chooser to email apps. The catch
                    // keeps the screen alive if none is installed.
                    final Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
                            Uri.fromParts("mailto","info@appmaker.example",null));
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact from - " + getString(R.string.app_name));
                    startActivity(Intent.createChooser(emailIntent, "Send email..."));

                } catch (Exception ex) {
                    // No application to handle the email send request
                }
                return false;
            }
        });
        sharePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference arg0)
            {

                LayoutInflater li = LayoutInflater.from(AboutUS.this);
                View promptsView = li.inflate(R.layout.edit, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AboutUS.this);

                alertDialogBuilder.setTitle(getString(R.string.app_name));
                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.edtName);
                // The default text is built as Share_App_Body_top, app name,
                // Share_App_Body_middle, appUrl and Share_App_Body_bottom, each separated by one
                // space.
                userInput.setText(getString(R.string.Share_App_Body_top)+" "+getString(R.string.app_name)+" "+ getString(R.string.Share_App_Body_middle)
                        +" "+appUrl+" "+getString(R.string.Share_App_Body_bottom));

                // Not cancelable, so only Send or Cancel closes the dialog.
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.Send),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,int id) {
                                        // Reads the field when Send is pressed, so the user's
                                        // edits are what gets shared.
                                        String message=userInput.getText().toString();
                                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                                        sendIntent.setType("text/plain");
                                        sendIntent.putExtra(Intent.EXTRA_EMAIL, "");
                                        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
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
                // Returning false marks the click as not consumed even though the dialog is
                // already shown.
                return false;
            }
        });
        ratePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener(){
            @Override
            public boolean onPreferenceClick(Preference arg0)
            {
                try {
                    // Store listing for this package. Any failure to start it is swallowed.
                    Uri uri = Uri.parse(String.format("market://details?id=%s", AboutUS.this.getPackageName()));
                    Intent intent = new Intent(Intent.ACTION_VIEW).setData(uri);
                    AboutUS.this.startActivity(intent);
                } catch (Exception e) {
                }
                return false;

            }
        });
    }
}

/*
 * Shows the wallpaper's settings screen and decides which premium options the user may change. The
 * activity reads the default shared preferences once to work out a purchased flag, then hands that
 * flag to a new SettingsFragment through its constructor. The fragment loads root_preferences,
 * which must happen before onViewCreated can look up preferences by key. It then enables or
 * disables four premium preferences and shows or hides a banner that opens SetWallpaperActivity to
 * start a purchase.
 */
package com.teltario.rgbfanlivewallpaper;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;

public class SettingsActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // Any of these stored settings marks the user as purchased
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("touch") || PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("brightness") || PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("timeDelay") || PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("numberOfCircles")) {
            Log.d("", "SetWallActivity: Prefs contain touch?" + PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).contains("touch"));
            // commit() writes synchronously, and the flag stays stored, so later launches read
            // true here even if those keys are removed.
            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("purchase", true).commit();
        }
        // Defaults to false when the key has never been written, so a fresh install starts
        // unpurchased.
        boolean purchased = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("purchase", false);
        Log.d("", "onCreate: Settings Activity" + purchased);
        // The flag travels through a field set by the constructor, not through the fragment's
        // arguments bundle.
        SettingsActivity.SettingsFragment settingsFragment = new SettingsActivity.SettingsFragment(purchased);


        // replace() rather than add(), so any fragment already in R.id.settings is swapped for
        // this one carrying the current flag.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings, settingsFragment)
                .commit();
        ActionBar actionBar = this.getSupportActionBar();
        // The action bar is null when the activity's theme has none, so the Up arrow is set only
        // when one exists.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        /**
         * Stays false unless the one-argument constructor sets it, which leaves every premium
         * option disabled.
         */
        public boolean purchased =false;
        @Override
        public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            View view = super.onCreateView(layoutInflater,viewGroup,bundle);
            try {
                // Any exception is printed and the view is returned with its default background.
                view.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            }catch (Exception e){
                e.printStackTrace();
            }
            return view;
        }
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // A null rootKey loads the whole screen from root_preferences.
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }

        // Used when the fragment manager restores the screen; onCreate then replaces it with a fresh one.
        public SettingsFragment() {
        }

        public SettingsFragment(boolean purchase){
            purchased = purchase;
            Log.d("", "SettingsFragment: Constructor" + purchased);
        }


        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            Log.d("", "onViewCreated: " + purchased);
            // Every key looked up here must exist in root_preferences, because the results are
            // used without null checks.
            Preference premiumBanner = getPreferenceScreen().findPreference("premium_banner");
            premiumBanner.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent intent = new Intent(getContext(), SetWallpaperActivity.class);
                    intent.putExtra("start_purchase", true);
                    // Returning true below marks the click as handled.
                    startActivity(intent);
                    return true;
                }
            });
            Preference about = getPreferenceScreen().findPreference("about");
            // Fixed text, not read from the package's real version.
            about.setSummary("App Version:1.0");
            // Both branches set all five preferences explicitly, so their final state never
            // depends on defaults in the XML.
            if(purchased){
                getPreferenceScreen().findPreference("touchV2").setEnabled(true);
                getPreferenceScreen().findPreference("singleColor").setEnabled(true);
                getPreferenceScreen().findPreference("hue").setEnabled(true);
                getPreferenceScreen().findPreference("brandText").setEnabled(true);
                getPreferenceScreen().findPreference("premium_banner").setVisible(false);
            }
            else {
                getPreferenceScreen().findPreference("touchV2").setEnabled(false);
                getPreferenceScreen().findPreference("singleColor").setEnabled(false);
                getPreferenceScreen().findPreference("hue").setEnabled(false);
                getPreferenceScreen().findPreference("brandText").setEnabled(false);
                getPreferenceScreen().findPreference("premium_banner").setVisible(true);

            }
        }
    }
}

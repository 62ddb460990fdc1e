/*
 * Robolectric tests of SettingsActivity's preference fragment, which sits in R.id.settings.
 * Without the "purchase" flag the premium preferences are disabled and the banner shows. With it
 * they are enabled, and values set on them land in the default preferences, where a newly started
 * FanEngine reads them. Also checks that recreation keeps the unlock, that the banner leads to the
 * purchase flow and that Up leads to the main screen.
 */
package com.teltario.rgbfanlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Window;

import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;
import androidx.preference.SwitchPreferenceCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceHolder.class)
public class SettingsTest {
    /**
     * The same default preferences file that the activity and the wallpaper engine read.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private static PreferenceFragmentCompat open(SettingsActivity activity) {
        // Null until setup has added the fragment, so callers pass an activity that is already set
        // up.
        return (PreferenceFragmentCompat) activity.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    @Test
    public void unpaidSettingsAreLockedBehindTheBanner() {
        PreferenceFragmentCompat settings = open(Robolectric.setupActivity(SettingsActivity.class));
        // Each of these premium keys must be disabled while no purchase is stored.
        for (String key : new String[] {"touchV2", "singleColor", "hue", "brandText"}) {
            assertFalse(key, settings.findPreference(key).isEnabled());
        }
        assertTrue(settings.findPreference("premium_banner").isVisible());
        // The summary shows the app's version name after "App Version:".
        assertEquals("App Version:1.0", settings.findPreference("about").getSummary());
    }

    @Test
    public void purchasedSettingsAreStoredWhereTheWallpaperReadsThem() throws Exception {
        // Set before the activity is built, since the fragment decides locking when it creates its
        // preferences.
        prefs.edit().putBoolean("purchase", true).commit();
        PreferenceFragmentCompat settings = open(Robolectric.setupActivity(SettingsActivity.class));
        assertFalse(settings.findPreference("premium_banner").isVisible());
        assertTrue(settings.findPreference("hue").isEnabled());
        ((SwitchPreferenceCompat) settings.findPreference("touchV2")).setChecked(false);
        ((SwitchPreferenceCompat) settings.findPreference("singleColor")).setChecked(true);
        ((SeekBarPreference) settings.findPreference("hue")).setValue(90);
        ((EditTextPreference) settings.findPreference("brandText")).setText("FAN");
        // The engine is started after the setters, and the preferences persist each value at once,
        // so its start reads the new settings: touchV2 false becomes touchEnabled false.
        MyWallpaperService.FanEngine engine = (MyWallpaperService.FanEngine) ShadowSurfaceHolder.startWallpaper(1080, 1920);
        assertFalse(engine.touchEnabled);
        assertTrue(engine.singleColor);
        assertEquals(90, engine.baseHue);
        assertEquals("FAN", engine.brandText);
    }

    @Test
    public void settingsSurviveRecreationStillUnlocked() {
        prefs.edit().putBoolean("purchase", true).commit();
        // recreate() destroys and rebuilds the activity, restoring the fragment, which must still
        // see the stored purchase.
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().recreate().get();
        assertTrue(open(activity).findPreference("hue").isEnabled());
    }

    @Test
    public void premiumBannerOpensTheMainScreenToPurchase() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Clicking the banner runs its click handler, which starts the main screen with a purchase
        // request.
        open(activity).findPreference("premium_banner").performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("start_purchase", false));
    }

    @Test
    public void upReturnsToTheMainScreen() {
        SettingsActivity activity = Robolectric.setupActivity(SettingsActivity.class);
        // Robolectric's navigateUpTo goes nowhere: the Up arrow is handled, towards the parent.
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
        // The parent comes from the activity's declared parent activity, which appcompat reads for
        // Up navigation.
        assertEquals(SetWallpaperActivity.class.getName(), activity.getSupportParentActivityIntent().getComponent().getClassName());
    }
}

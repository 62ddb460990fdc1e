/*
 * Robolectric tests of SetWallpaperActivity. Each test starts the activity through start(), clicks
 * its views and checks what follows: the next started intent, the latest dialog or toast, or the
 * SharedPreferences that the activity writes. The default preferences hold "purchase" and "touch".
 * The "awesome_app_rate" file holds the rating prompt's launch count, timestamp and answer flags.
 * Billing answers come from the b.a.a.a classes, which own and sell nothing, so purchase results
 * are fed straight into the activity's y(result, purchases) listener.
 */
package com.teltario.rgbfanlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import b.a.a.a.h;
import b.a.a.a.v;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Read from the test application, so a value committed here is what the activity sees at its
     * next start; commit() writes at once, unlike apply().
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    /**
     * The rating prompt's own file: "launch_times", "timestamp", "dialog_show_later",
     * "dialog_do_not_show_again" and "dialog_agreed" are read and written here.
     */
    private final SharedPreferences ratePrefs = RuntimeEnvironment.getApplication().getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);

    /**
     * setup() drives create, start, resume and visible, so onCreate's work (billing connection,
     * rating prompt check, status text) has run before this returns; a null intent gives
     * Robolectric's default launch intent.
     */
    private static SetWallpaperActivity start(Intent intent) {
        return Robolectric.buildActivity(SetWallpaperActivity.class, intent).setup().get();
    }

    private static SetWallpaperActivity start() {
        return start(null);
    }

    /**
     * getNextStartedActivity pops one started intent per call and gives null when none is queued,
     * so each check only sees starts after the previous one.
     */
    private static Intent clickAndGetStarted(SetWallpaperActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Idling the main looper first lets posted work such as a dialog's show run; getLatestDialog
     * is null when no dialog was shown, which the assertNull checks rely on.
     */
    private static AlertDialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Idling after the click runs whatever the button handler posted before the caller asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search for the first RatingBar under view; null when there is none, so the
     * caller needs the dialog's decor view to contain one.
     */
    private static RatingBar ratingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            RatingBar found = ratingBar(((ViewGroup) view).getChildAt(n));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds a purchase whose JSON carries the given purchaseState;
     * arrivingPurchasesAndResultsShowTheirMessages maps state 1 to "Invalid Purchase", 2 to
     * pending and 0 to "Purchase Status Unknown".
     */
    private static h purchase(int state) throws Exception {
        return new h("{\"productId\":\"rgb_fan_pro\",\"purchaseState\":" + state + ",\"purchaseToken\":\"t\"}", "c2lnbmF0dXJl");
    }

    /** The toast that the app shows once the billing threads and the main thread have answered. */
    private static String awaitToast() throws InterruptedException {
        // Billing requests run on executor threads and answer through main-thread posts, so this
        // polls up to 500 times 10 ms (about 5 s), idling the looper each time; the result is null
        // if no toast came.
        for (int n = 0; n < 500 && ShadowToast.getLatestToast() == null; n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void statusShowsNotPurchasedWithGoProOrPurchasedWithout() {
        SetWallpaperActivity activity = start();
        assertEquals("Purchase Status : Not Purchased", ((TextView) activity.findViewById(R.id.statustxt)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.goProButton).getVisibility());
        // The purchase flag is read at creation, so a fresh activity is started to see the changed
        // status and the hidden Go PRO button.
        prefs.edit().putBoolean("purchase", true).commit();
        activity = start();
        assertEquals("Purchase Status : Purchased", ((TextView) activity.findViewById(R.id.statustxt)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.goProButton).getVisibility());
    }

    @Test
    public void setWallpaperStartsTheLiveWallpaperChooser() {
        SetWallpaperActivity activity = start();
        Intent intent = clickAndGetStarted(activity, R.id.setWallButton);
        // The chooser intent names MyWallpaperService through the live wallpaper component extra,
        // so the picker opens on this app's wallpaper.
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", intent.getAction());
        assertEquals(new ComponentName(activity, MyWallpaperService.class),
                intent.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT"));
    }

    @Test
    public void settingsButtonOpensSettings() {
        Intent intent = clickAndGetStarted(start(), R.id.settingsButton);
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void moreOpensTheDevelopersStorePageOrCloses() {
        SetWallpaperActivity activity = start();
        activity.findViewById(R.id.moreButton).performClick();
        // The positive button of the "more" dialog opens the developer's store page through a
        // market: link.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://dev?id=DEVELOPER_ID", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.moreButton).performClick();
        AlertDialog dialog = latestDialog();
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        // The first started intent was already popped, so null here means the negative button
        // started nothing and only dismissed the dialog.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateLeadsHighRatingsToTheStoreAndLowOnesToTheFeedbackMail() {
        SetWallpaperActivity activity = start();
        activity.findViewById(R.id.rateButton).performClick();
        AlertDialog dialog = latestDialog();
        // Rating 4 leads to the store and sets "dialog_agreed"; rating 3 below leads to a feedback
        // mail, so the split lies between 3 and 4 stars.
        ratingBar(dialog.getWindow().getDecorView()).setRating(4);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=com.teltario.rgbfanlivewallpaper", shadowOf(activity).getNextStartedActivity().getDataString());
        assertTrue(ratePrefs.getBoolean("dialog_agreed", false));

        activity.findViewById(R.id.rateButton).performClick();
        dialog = latestDialog();
        ratingBar(dialog.getWindow().getDecorView()).setRating(3);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        Intent mail = shadowOf(activity).getNextStartedActivity();
        // Low ratings go out as ACTION_SENDTO with a mailto: data URI and a fixed subject, not
        // through the store.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("RGB Cooler Fan Feedback Mail", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void rateOpensTheStorePageWhereTheDialogCannotShow() {
        // After pause and stop the rate dialog is not shown; the click then opens the https store
        // page directly.
        SetWallpaperActivity activity = Robolectric.buildActivity(SetWallpaperActivity.class).setup().pause().stop().get();
        Intent intent = clickAndGetStarted(activity, R.id.rateButton);
        assertEquals("https://play.google.com/store/apps/details?id=com.teltario.rgbfanlivewallpaper", intent.getDataString());
    }

    @Test
    public void shareSendsTheStoreLinkOfThisPackage() {
        Intent chooser = clickAndGetStarted(start(), R.id.shareButton);
        // Sharing goes through a chooser, whose EXTRA_INTENT holds the ACTION_SEND intent with the
        // store link of this package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.teltario.rgbfanlivewallpaper", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void goProAsksBillingForTheProductAndShowsItsRefusal() throws Exception {
        SetWallpaperActivity activity = start();
        activity.findViewById(R.id.goProButton).performClick();
        // Confirming the Go PRO dialog starts a billing request on a worker thread; its error
        // answer arrives later as a toast, hence awaitToast.
        click(latestDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("Error Billing unavailable: this stand-in sells nothing.", awaitToast());
        // A refused purchase leaves the stored flag false.
        assertFalse(prefs.getBoolean("purchase", false));
    }

    @Test
    public void startClearsThePurchaseWhenBillingOwnsNone() {
        // Billing reports no owned purchase, so a true flag from an earlier run is reset to false
        // during start.
        prefs.edit().putBoolean("purchase", true).commit();
        start();
        assertFalse(prefs.getBoolean("purchase", true));
    }

    @Test
    public void arrivingPurchasesAndResultsShowTheirMessages() throws Exception {
        SetWallpaperActivity activity = start();
        // Calls the purchase listener directly with a result of code 0: state 1 gives "Invalid
        // Purchase", state 2 the pending message.
        activity.y(v.of(0, ""), Collections.singletonList(purchase(1)));
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        activity.y(v.of(0, ""), Collections.singletonList(purchase(2)));
        assertEquals("Purchase is Pending. Please complete Transaction", ShadowToast.getTextOfLatestToast());
        // A stored true flag is cleared when an arriving purchase has state 0, which shows
        // "Purchase Status Unknown".
        prefs.edit().putBoolean("purchase", true).commit();
        activity.y(v.of(0, ""), Collections.singletonList(purchase(0)));
        assertEquals("Purchase Status Unknown", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("purchase", true));
        // Without purchases, result code 1 shows "Purchase Canceled" and any other code, here 6,
        // shows "Error " plus the result's message.
        activity.y(v.of(1, "canceled"), null);
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
        activity.y(v.of(6, "broken"), null);
        assertEquals("Error broken", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ratingPromptOpensOnceLaunchesAndDaysReachTheMinimums() {
        start();
        // Each start raises "launch_times"; the first start leaves it at 1.
        assertEquals(1, ratePrefs.getInt("launch_times", 0));
        ratePrefs.edit().putInt("launch_times", 4).commit();
        start();
        // Even with enough launches the prompt stays closed while fewer than the required days
        // have passed.
        assertNull(ShadowDialog.getLatestDialog());
        ratePrefs.edit().putLong("timestamp", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)).commit();
        start();
        // With the timestamp 7 days back the prompt opens; the neutral Later button sets
        // "dialog_show_later" and resets the launch count to 0.
        click(latestDialog(), AlertDialog.BUTTON_NEUTRAL);
        assertTrue(ratePrefs.getBoolean("dialog_show_later", false));
        assertEquals(0, ratePrefs.getInt("launch_times", -1));
    }

    @Test
    public void ratingPromptConditionsAfterLaterNeverAndAgreed() {
        long eightDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        // After Later the wait grows: 8 days with 9 launches keep the prompt closed, and 10 days
        // open it.
        ratePrefs.edit().putBoolean("dialog_show_later", true).putInt("launch_times", 9).putLong("timestamp", eightDaysAgo).commit();
        start();
        assertNull("after Later it waits 10 days", ShadowDialog.getLatestDialog());
        ratePrefs.edit().putLong("timestamp", eightDaysAgo - TimeUnit.DAYS.toMillis(2)).commit();
        start();
        AlertDialog dialog = latestDialog();
        assertNotNull(dialog);
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(ratePrefs.getBoolean("dialog_do_not_show_again", false));
        // Resets the latest dialog, so the next assertNull only sees what this start shows.
        ShadowDialog.reset();
        start();
        assertNull("never again", ShadowDialog.getLatestDialog());
        // "dialog_agreed" alone also keeps the prompt closed, so agreeing and never-again are
        // checked separately.
        ratePrefs.edit().putBoolean("dialog_do_not_show_again", false).putBoolean("dialog_agreed", true).commit();
        start();
        assertNull("never after agreeing", ShadowDialog.getLatestDialog());
    }

    @Test
    public void tappingTheStatusStoresTouch() {
        // A click on the status text stores "touch" as true in the default preferences.
        start().findViewById(R.id.statustxt).performClick();
        assertTrue(prefs.getBoolean("touch", false));
    }

    @Test
    public void startPurchaseOpensTheGoProDialog() {
        // The "start_purchase" extra opens the Go PRO dialog at start, as the settings banner's
        // intent requests; the title is read from the appcompat alertTitle view.
        start(new Intent(RuntimeEnvironment.getApplication(), SetWallpaperActivity.class).putExtra("start_purchase", true));
        Dialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Go PRO", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}

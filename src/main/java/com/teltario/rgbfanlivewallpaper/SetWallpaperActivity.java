/*
 * Runs the wallpaper's launcher screen, from which the user can set the live wallpaper, open
 * settings, share, rate, or buy the "rgb_fan_pro" upgrade. onCreate wires the buttons, connects
 * the client kept in billingClient, and runs a rating-prompt check driven by launch counts and
 * elapsed days stored in the "awesome_app_rate" preferences. All purchase paths share one value,
 * the "purchase" boolean in the default shared preferences: setPurchased writes it, and onCreate
 * reads it to set goProButton and statusText. A successful purchase calls recreate() so that this
 * read happens again. A purchase runs purchasePro, then purchase, then queryAndLaunchPurchase,
 * which starts ProxyBillingActivity; y and processPurchases handle the results, and onDestroy ends
 * the client connection.
 */
package com.teltario.rgbfanlivewallpaper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import b.a.a.a.a0;
import b.a.a.a.c0;
import b.a.a.a.c_2;
import b.a.a.a.d;
import b.a.a.a.e;
import b.a.a.a.f;
import b.a.a.a.g;
import b.a.a.a.g0;
import b.a.a.a.h;
import b.a.a.a.i;
import b.a.a.a.i0;
import b.a.a.a.j0;
import b.a.a.a.n;
import b.a.a.a.p;
import b.a.a.a.v;
import b.a.a.a.w;
import b.c.a.f.k;
import b.c.a.f.m;

import com.android.billingclient.api.ProxyBillingActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all five buttons, and as the i implementation, through y, that is
 * handed to every client built here.
 */
public class SetWallpaperActivity extends AppCompatActivity implements View.OnClickListener, i {

    /**
     * Holds the builder configured in onCreate; the rate button calls its a() on demand, which is
     * the same call onCreate makes once the rating conditions are met.
     */
    public b.c.a.a_2.a_3 ratingDialog;
    /**
     * Replaced by purchase when a() reports false; onDestroy tears down only whichever instance is
     * stored here at that moment.
     */
    public c_2 billingClient;
    public SharedPreferences prefs;
    /**
     * Stays "Unknown" until onCreate overwrites it with the first system locale; its only use is
     * inside the feedback mail body.
     */
    public String locale = "Unknown";

    public ImageButton shareButton;
    public ImageButton goProButton;
    public TextView statusText;

    /**
     * Receives the outcome of the acknowledge request sent by processPurchases; only code 0 has
     * any effect, and every other code, including the early failures processPurchases reports
     * itself, is dropped without a message.
     */
    public class AcknowledgeListener implements b.a.a.a.b_2 {
        public AcknowledgeListener() {
        }

        @Override
        public void a(g result) {
            if (result.a == 0) {
                SetWallpaperActivity.setPurchasedFor(SetWallpaperActivity.this, true);
                Toast.makeText(SetWallpaperActivity.this.getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
                // Recreating reruns onCreate, which reads the "purchase" flag again and hides
                // goProButton; without it the screen would keep showing "Not Purchased" until the
                // next launch.
                SetWallpaperActivity.this.recreate();
            }
        }
    }

    /**
     * One shared instance serves every acknowledgement, so it has no per-purchase state to reset.
     */
    public b.a.a.a.b_2 purchaseListener = new AcknowledgeListener();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_set_wallpaper);
        Button setButton = findViewById(R.id.setWallButton);
        Button configbutton = findViewById(R.id.settingsButton);
        Button moreButton = findViewById(R.id.moreButton);
        Button rateButton = findViewById(R.id.rateButton);
        shareButton = findViewById(R.id.shareButton);
        goProButton = findViewById(R.id.goProButton);
        statusText = findViewById(R.id.statustxt);

        setButton.setOnClickListener(this);
        configbutton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);

        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Log.d("ContentValues", "SetWallActivity: Prefs contain touch?"+prefs.contains("touch"));
        // Any stored wallpaper setting marks the app as purchased.
        if (prefs.contains("touch") || prefs.contains("brightness") || prefs.contains("timeDelay") || prefs.contains("numberOfCircles")) {
            setPurchased(true);
        }
        // commit writes "touch" at once, and onCreate treats a stored "touch" as purchased, so the
        // next onCreate after a tap sets the purchase flag.
        statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SetWallpaperActivity.this.prefs.edit().putBoolean("touch",true).commit();
            }
        });

        // this is passed twice, as the activity and as the i implementation whose y method
        // receives purchase updates.
        this.billingClient = new d(true, this, this);
        // Starts the connection; b receives the setup result, and on code 0 it reads the owned
        // "inapp" purchases and hands them to processPurchases.
        billingClient.c(new e() {
            @Override
            public void b(g result) {
                if (result.a == 0) {
                    List<h> list = SetWallpaperActivity.this.billingClient.b("inapp").a;
                    if (list != null && list.size() > 0) {
                        SetWallpaperActivity.this.processPurchases(list);
                    } else {
                        // Writes only the flag: goProButton and statusText keep whatever the check
                        // below showed until the next onCreate. It also undoes a true written just
                        // above from stored settings, for example "touch" present but no owned
                        // purchase ends with "purchase" false.
                        SetWallpaperActivity.this.setPurchased(false);
                    }
                }
            }

            @Override
            public void a() {
            }
        });
        // The UI reflects the stored flag as it is at this moment; changes made later by the
        // connection callback reach the UI only through recreate or a later launch.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("purchase", false)) {
            goProButton.setVisibility(View.GONE);
            statusText.setText("Purchase Status : Purchased");
        } else {
            goProButton.setVisibility(View.VISIBLE);
            statusText.setText("Purchase Status : Not Purchased");
        }

        // API 24 and later expose a locale list, of which the first entry is used; older versions
        // use the single deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            this.locale = Resources.getSystem().getConfiguration().getLocales().get(0).toString();
        } else {
            this.locale = Resources.getSystem().getConfiguration().locale.toString();
        }

        // Rating prompt configuration
        b.c.a.a_2.a_3 ratingBuilder = new b.c.a.a_2.a_3(this);
        // The four thresholds (5 launches, 7 days, then 5 launches and 10 days after "later") are
        // rewritten with apply on every onCreate. The conditions check below therefore finds them
        // stored and never falls back to its defaults of 3 days, 14 days and 5 launches.
        Context minLaunchContext = ratingBuilder.b_4;
        Log.v("awesome_app_rating", "Set minimum launch times to 5.");
        SharedPreferences minLaunchPrefs = minLaunchContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
        SharedPreferences.Editor minLaunchEditor = minLaunchPrefs.edit();
        minLaunchEditor.putInt("minimum_launch_times", 5);
        minLaunchEditor.apply();
        Context minDaysContext = ratingBuilder.b_4;
        Log.v("awesome_app_rating", "Set minimum days to 7.");
        SharedPreferences minDaysPrefs = minDaysContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
        SharedPreferences.Editor minDaysEditor = minDaysPrefs.edit();
        minDaysEditor.putInt("minimum_days", 7);
        minDaysEditor.apply();
        Context againLaunchContext = ratingBuilder.b_4;
        String againLaunchMessage = "Set minimum launch times to show the dialog again to 5.";
        Log.v("awesome_app_rating", againLaunchMessage);
        SharedPreferences againLaunchPrefs = againLaunchContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
        SharedPreferences.Editor againLaunchEditor = againLaunchPrefs.edit();
        againLaunchEditor.putInt("minimum_launch_times_to_show_again", 5);
        againLaunchEditor.apply();
        Context againDaysContext = ratingBuilder.b_4;
        Log.v("awesome_app_rating", "Set minimum days to show the dialog again to 10.");
        SharedPreferences againDaysPrefs = againDaysContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
        SharedPreferences.Editor againDaysEditor = againDaysPrefs.edit();
        againDaysEditor.putInt("minimum_days_to_show_again", 10);
        againDaysEditor.apply();
        // ratingOptions and dialogOptions are both ratingBuilder.a, the same object, so the
        // threshold set here and the mail settings set below end up together in one options
        // object.
        k ratingOptions = ratingBuilder.a;
        ratingOptions.e = b.c.a.g.c_2.FOUR;
        Log.d("awesome_app_rating", "Set rating threshold to 4.");
        // The device label avoids repeating the maker. For example, manufacturer "abc" with model
        // "abc x1" gives "Abc x1", while model "x1" gives "Abc x1" from the capitalized
        // manufacturer plus the raw model. The release version and locale follow on the next line
        // of the body.
        b.c.a.g.a_2 mailSettings = new b.c.a.g.a_2("feedback@example.com", "RGB Cooler Fan Feedback Mail", "\n\n\nPlease don't remove debug info below\nDevice:"+(Build.MODEL.toLowerCase().startsWith(Build.MANUFACTURER.toLowerCase()) ? capitalizeFirst(Build.MODEL) : capitalizeFirst(Build.MANUFACTURER) + " " + Build.MODEL)+"\nRelease Version:" + Build.VERSION.RELEASE+ " "+ locale, "Thank you!");
        k dialogOptions = ratingBuilder.a;
        dialogOptions.p = mailSettings;
        this.ratingDialog = ratingBuilder;
        Fragment fragment = new m();
        Bundle arguments = new Bundle();
        arguments.putSerializable("DialogOptions", dialogOptions);
        fragment.setArguments(arguments);
        // bundle is null only on a fresh start, so a recreate() after a purchase or a
        // configuration change neither counts a launch nor re-runs the prompt check.
        if (bundle == null) {
            b.c.a.a_2.a_3 rating = this.ratingDialog;
            if (rating.a.f) {
                Log.d("awesome_app_rating", "App launch will be counted: countAppLaunch is true.");
                AppCompatActivity launchActivity = rating.b_4;
                // Reads the stored count and writes it back one higher; for example, a stored 4
                // becomes 5, and the check below already sees the new value.
                int launchTimes = b.c.a.g.b_2.a(launchActivity);
                SharedPreferences.Editor launchEditor = b.c.a.g.b_2.b(launchActivity).edit();
                int newLaunchTimes = launchTimes + 1;
                launchEditor.putInt("launch_times", newLaunchTimes);
                launchEditor.apply();
                Log.v("awesome_app_rating", "Increased launch times by 1. It's now " + newLaunchTimes + ".");
            } else {
                Log.i("awesome_app_rating", "App launch not counted this time: countAppLaunch has been set to false.");
            }
            // Decide whether the rating dialog is due
            Context ratingContext = rating.b_4;
            Log.i("awesome_app_rating", "Checking conditions.");
            boolean agreed = ratingContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).getBoolean("dialog_agreed", false);
            boolean doNotShowAgain = ratingContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).getBoolean("dialog_do_not_show_again", false);
            // -1 means no timestamp has ever been stored; on first start the current time is
            // stored, so days comes out as 0 and the minimum-days test fails.
            long timestamp = ratingContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).getLong("timestamp", -1L);
            if (timestamp == -1L) {
                Log.d("awesome_app_rating", "First app start. Set initial remind timestamp.");
                timestamp = System.currentTimeMillis();
                SharedPreferences.Editor timestampEditor = ratingContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).edit();
                timestampEditor.putLong("timestamp", timestamp);
                timestampEditor.apply();
            }
            boolean showLater = ratingContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).getBoolean("dialog_show_later", false);
            long currentTimeMillis = System.currentTimeMillis();
            Date startDate = new Date(timestamp);
            Date nowDate = new Date(currentTimeMillis);
            // toDays truncates, so 6 days and 23 hours counts as 6, which is still below the
            // stored minimum of 7.
            long days = TimeUnit.MILLISECONDS.toDays(nowDate.getTime() - startDate.getTime());
            Log.v("awesome_app_rating", "Is dialog agreed: " + agreed + ".");
            Log.v("awesome_app_rating", "Do not show again: " + doNotShowAgain + ".");
            boolean showDialog;
            // Both branches reject at once if the dialog was agreed to or set not to show again.
            // They then apply a days minimum and a launch minimum, using the "again" pair once
            // "later" was clicked. For example, without "later", 8 days and 4 launches pass the
            // days test, fail 4 < 5, and show nothing.
            if (showLater) {
                Log.d("awesome_app_rating", "Show later button has already been clicked.");
                Log.v("awesome_app_rating", "Days between later button click and now: " + days + ".");
                Log.d("awesome_app_rating", "No custom condition to show again was set.");
                if (agreed || doNotShowAgain) {
                    showDialog = false;
                } else if (days < ratingContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).getInt("minimum_days_to_show_again", 14)) {
                    showDialog = false;
                } else {
                    int currentLaunchTimes = b.c.a.g.b_2.a(ratingContext);
                    showDialog = currentLaunchTimes >= ratingContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).getInt("minimum_launch_times_to_show_again", 5);
                }
            } else {
                Log.d("awesome_app_rating", "No custom condition was set.");
                Log.v("awesome_app_rating", "Days between first app start and now: " + days + ".");
                Log.d("awesome_app_rating", "Show later button hasn't been clicked until now.");
                if (agreed || doNotShowAgain) {
                    showDialog = false;
                } else if (days < ratingContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).getInt("minimum_days", 3)) {
                    showDialog = false;
                } else {
                    int currentLaunchTimes = b.c.a.g.b_2.a(ratingContext);
                    showDialog = currentLaunchTimes >= ratingContext.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE).getInt("minimum_launch_times", 5);
                }
            }
            if (showDialog) {
                Log.i("awesome_app_rating", "Show rating dialog now: Conditions met.");
                rating.a();
            } else {
                Log.i("awesome_app_rating", "Don't show rating dialog: Conditions not met.");
            }
        }
        try {
            // Lets another screen open this activity with the Go PRO dialog already up; a null
            // view is fine because purchase does not read it, and any exception is only printed.
            if (getIntent().getBooleanExtra("start_purchase", false)) {
                purchasePro(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the client connection in a fixed order, under an outer finally that sets client.a to 3
     * whether or not a step threw. Exceptions from the steps are logged, not rethrown, so the
     * activity's own destruction is never interrupted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        c_2 billingClient = this.billingClient;
        if (billingClient != null) {
            d client = (d) billingClient;
            try {
                try {
                    client.d_3.a();
                    if (client.h != null) {
                        d.a_2 connection = client.h;
                        // c and b_4 are changed while holding connection.a's lock, so code that
                        // takes the same lock sees both changes together.
                        synchronized (connection.a) {
                            connection.c = null;
                            connection.b_4 = true;
                        }
                    }
                    // Unbinding requires both h and g; h is nulled afterwards, so a repeated
                    // teardown skips unbindService rather than unbinding twice.
                    if (client.h != null && client.g != null) {
                        b.b.a.a.a.a.a_2.d("BillingClient", "Unbinding from service.");
                        client.f.unbindService(client.h);
                        client.h = null;
                    }
                    client.g = null;
                    if (client.t != null) {
                        // shutdownNow also interrupts tasks still running on t, so a pending
                        // request can end early during destruction.
                        client.t.shutdownNow();
                        client.t = null;
                    }
                } catch (Exception e) {
                    String valueOf = String.valueOf(e);
                    b.b.a.a.a.a.a_2.g("BillingClient", new StringBuilder(valueOf.length() + 48).append("There was an exception while ending connection: ").append(valueOf).toString());
                }
            } finally {
                client.a = 3;
            }
        }
    }

    /**
     * Cases that build an intent break to the single startActivity at the end; cases that show a
     * dialog or chooser return on their own. Unknown ids fall to default and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.moreButton:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("More Wallpapers...");
                builder.setMessage("Do you want to see our other Wallpapers on Play Store?");
                builder.setIcon(R.drawable.ic_polymer_black_24dp);
                builder.setPositiveButton("OK! Lets Go", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // The market: scheme is tried first; when no installed app handles it,
                            // ActivityNotFoundException switches to the web store page.
                            SetWallpaperActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://dev?id=DEVELOPER_ID")));
                        } catch (ActivityNotFoundException ex) {
                            SetWallpaperActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID")));
                        }
                    }
                });
                builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.create();
                builder.create().show();
                return;
            case R.id.rateButton:
                try {
                    // The store page opens only if a() throws; a normal return leaves everything
                    // to the rating dialog.
                    this.ratingDialog.a();
                    return;
                } catch (Exception ex) {
                    intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
                    break;
                }
            case R.id.setWallButton:
                // Naming MyWallpaperService in the component extra opens the system preview for
                // this service directly, instead of the general wallpaper picker.
                intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.putExtra("SET_LOCKSCREEN_WALLPAPER", true);
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(this, MyWallpaperService.class));
                break;
            case R.id.settingsButton:
                intent = new Intent(this, SettingsActivity.class);
                break;
            case R.id.shareButton:
                String packageName = getPackageName();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.putExtra("android.intent.extra.SUBJECT", "Brightwave :");
                // The shared text is the share_app_link string with the package name appended, so
                // the link always points at the running app's own package.
                shareIntent.putExtra("android.intent.extra.TEXT", getString(R.string.share_app_link) + packageName);
                startActivity(Intent.createChooser(shareIntent, "Share link!"));
                return;
            default:
                return;
        }
        startActivity(intent);
    }

    /**
     * When a() reports the current client usable, details are queried at once; otherwise a new
     * client replaces the field and the query waits for a code-0 setup result, while any other
     * code shows "Error" plus result.b.
     */
    public void purchase(View view) {
        if (this.billingClient.a()) {
            queryAndLaunchPurchase();
        } else {
            this.billingClient = new d(true, this, this);
            this.billingClient.c(new e() {
                @Override
                public void b(g result) {
                    if (result.a == 0) {
                        SetWallpaperActivity.launchPurchaseFlow(SetWallpaperActivity.this);
                        return;
                    }
                    Toast.makeText(SetWallpaperActivity.this.getApplicationContext(), "Error " + result.b, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void a() {
                }
            });
        }
    }

    /**
     * Only asks for confirmation: the positive button goes on to purchase, and Cancel has no
     * listener, so the dialog just closes. view is final so the inner listener can pass it along.
     */
    public void purchasePro(final View view) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_baseline_lock_open_24);
        builder.setTitle("Go PRO");
        builder.setMessage("Buy Premium Version to Customize Wallpaper and Unlock Exclusive Features! Thanks for Your Support!");
        builder.setPositiveButton("OK! Go PRO", new DialogInterface.OnClickListener()  {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                SetWallpaperActivity.this.purchase(view);
            }
        });
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }

    /**
     * Only items whose b() is "rgb_fan_pro" are handled. An a() of 1 goes through signature
     * checking, acknowledgement and unlocking, 2 shows the pending toast, and 0 clears the flag;
     * other values are skipped. The loop stops at the first item that fails the check.
     */
    public void processPurchases(List<h> list) {
        for (h purchaseItem : list) {
            if ("rgb_fan_pro".equals(purchaseItem.b()) && purchaseItem.a() == 1) {
                String originalJson = purchaseItem.a;
                String signature = purchaseItem.b;
                boolean valid = false;
                try {
                    // valid is whatever A1 returns for the key string, the purchase JSON and its
                    // signature; an IOException leaves valid false, so the item counts as invalid.
                    valid = a.b.k.m.i.A1("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgLf5mb2Ki9j3sB4pXWovR/6E1xXqD4IkeU+JvQ1wyIgaOgNVPQRHuH94rwNe0O3aI8KnekGY1bxP3sd7hKNowOBCk32SFFzImR5LvqTFKAPMGpT6P2KeS+jr6tsV7B2B5MskNS3aFkwaa0KpmLOk7e0/k3AyZpIMRYfzFU3LiSDv4+YtW2gvCLAUhO9U9XsN21uTyYIQi55vP7yw8Zs9RO1yYAuu8jbs+LOj2xrR1hryGdYhE5fsSn4o9TxwEEbApgGNhd6KjqFubwiZn5xFmQnCZp0ArM1KWsA7JusYOvyj8798zY3hvg0bnPZlBGuTrvWlv7AyO/gsoyEiCl57jQIDAQAB", originalJson, signature);
                } catch (IOException ex) {
                }
                if (valid) {
                    JSONObject json = purchaseItem.c;
                    // A missing "acknowledged" key counts as true, so such an item skips the
                    // acknowledge request and goes straight to the unlock branch.
                    if (!json.optBoolean("acknowledged", true)) {
                        JSONObject purchaseJson = purchaseItem.c;
                        // "token" is preferred and "purchaseToken" is the fallback; when both are
                        // missing optString yields an empty string, which the isEmpty check below
                        // reports to the listener.
                        String token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
                        if (token != null) {
                            b.a.a.a.a_2 ackParams = new b.a.a.a.a_2(null);
                            ackParams.a = token;
                            c_2 billing = this.billingClient;
                            b.a.a.a.b_2 listener = this.purchaseListener;
                            d client = (d) billing;
                            // Each precondition that fails sends its own result straight to
                            // purchaseListener: a client that isn't usable, an empty token, or
                            // client.n false. Otherwise the request is submitted through e with a
                            // 30000 ms limit, and a null return from e hands client.g() to the
                            // listener.
                            if (!client.a()) {
                                listener.a(v.m);
                            } else if (TextUtils.isEmpty(ackParams.a)) {
                                b.b.a.a.a.a.a_2.g("BillingClient", "Please provide a valid purchase token.");
                                listener.a(v.j);
                            } else if (!client.n) {
                                listener.a(v.b_4);
                            } else if (client.e(new c0(client, ackParams, listener), 30000L, new g0(listener)) == null) {
                                listener.a(client.g());
                            }
                        } else {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                    } else if (!PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("purchase", false)) {
                        setPurchased(true);
                        Toast.makeText(getApplicationContext(), "Item Purchased", Toast.LENGTH_SHORT).show();
                        recreate();
                    }
                } else {
                    // Returning here skips any items that come after the invalid one.
                    Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if ("rgb_fan_pro".equals(purchaseItem.b()) && purchaseItem.a() == 2) {
                Toast.makeText(getApplicationContext(), "Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
            } else if ("rgb_fan_pro".equals(purchaseItem.b()) && purchaseItem.a() == 0) {
                // Unlike the setup callback, this branch also updates statusText and goProButton
                // directly, so the screen changes without a recreate.
                setPurchased(false);
                statusText.setText("Purchase Status : Not Purchased");
                goProButton.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "Purchase Status Unknown", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Queries the details for "rgb_fan_pro" and, from the listener, builds the launch parameters
     * and an extras bundle. It then runs a request through client.e and waits up to 5000 ms for a
     * bundle holding "BUY_INTENT". Every failure along the way is passed to client.d and ends the
     * attempt without starting an activity.
     */
    public final void queryAndLaunchPurchase() {
        ArrayList<String> skus = new ArrayList<>();
        skus.add("rgb_fan_pro");
        List<String> skuList = new ArrayList<>(skus);
        b.a.a.a.k detailsListener = new b.a.a.a.k() {
            @Override
            public void a(g result, List<b.a.a.a.j> list) {
                if (result.a != 0) {
                    Toast.makeText(SetWallpaperActivity.this.getApplicationContext(), " Error " + result.b, Toast.LENGTH_SHORT).show();
                } else if (list != null && list.size() > 0) {
                    ArrayList<b.a.a.a.j> skuDetailsList = new ArrayList<>();
                    // Only the first details entry is used, even when more are returned, so the
                    // list built here always holds exactly one item.
                    b.a.a.a.j firstDetails = list.get(0);
                    skuDetailsList.add(firstDetails);
                    if (!skuDetailsList.isEmpty()) {
                        int size = skuDetailsList.size();
                        for (int index = 0; index < size; index++) {
                            if (skuDetailsList.get(index) == null) {
                                // A null first entry throws from inside the listener instead of
                                // being reported through client.d.
                                throw new IllegalArgumentException("SKU cannot be null.");
                            }
                        }
                        if (skuDetailsList.size() > 1) {
                            b.a.a.a.j first = skuDetailsList.get(0);
                            String type = first.b();
                            int typeCount = skuDetailsList.size();
                            for (int index = 0; index < typeCount; index++) {
                                if (!type.equals(skuDetailsList.get(index).b())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                            }
                            String packageName = first.c();
                            int packageCount = skuDetailsList.size();
                            for (int index = 0; index < packageCount; index++) {
                                if (!packageName.equals(skuDetailsList.get(index).c())) {
                                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                                }
                            }
                        }
                        f flowParams = new f(null);
                        boolean hasExtraParams = true;
                        // With b, e and f cleared and h false, hasExtraParams below ends up equal
                        // to this value. For example, a non-empty c() makes it true, so the launch
                        // then requires client.l or fails with v.h.
                        flowParams.a = !skuDetailsList.get(0).c().isEmpty();
                        flowParams.b = null;
                        flowParams.e = null;
                        flowParams.c = null;
                        flowParams.d = null;
                        flowParams.f = 0;
                        flowParams.g = skuDetailsList;
                        flowParams.h = false;
                        SetWallpaperActivity activity = SetWallpaperActivity.this;
                        d client = (d) activity.billingClient;
                        if (!client.a()) {
                            client.d(v.m);
                            return;
                        }
                        ArrayList<b.a.a.a.j> items = new ArrayList<>();
                        items.addAll(flowParams.g);
                        b.a.a.a.j details = items.get(0);
                        String skuType = details.b();
                        // Only a details type of "subs" needs client.i; "inapp" details pass this
                        // check.
                        if (skuType.equals("subs") && !client.i) {
                            b.b.a.a.a.a.a_2.g("BillingClient", "Current client doesn't support subscriptions.");
                            client.d(v.o);
                        } else if ((flowParams.c != null) && !client.j) {
                            b.b.a.a.a.a.a_2.g("BillingClient", "Current client doesn't support subscriptions update.");
                            client.d(v.p);
                        } else {
                            boolean vr = flowParams.h;
                            if (!vr && flowParams.b == null && flowParams.e == null && flowParams.f == 0 && !flowParams.a) {
                                hasExtraParams = false;
                            }
                            if (hasExtraParams && !client.l) {
                                b.b.a.a.a.a.a_2.g("BillingClient", "Current client doesn't support extra params for buy intent.");
                                client.d(v.h);
                            } else if ((items.size() <= 1) || client.r) {
                                    // Builds a comma-separated list of the items' string forms for
                                    // log messages only; for one item no separator is added.
                                    String skuNames = "";
                                    for (int index = 0; index < items.size(); index++) {
                                        String prefix = String.valueOf(skuNames);
                                        String itemText = String.valueOf(items.get(index));
                                        skuNames = new StringBuilder(prefix.length() + itemText.length()).append(prefix).append(itemText).toString();
                                        if (index < items.size() - 1) {
                                            skuNames = String.valueOf(skuNames).concat(", ");
                                        }
                                    }
                                    StringBuilder sb = new StringBuilder(skuType.length() + String.valueOf(skuNames).length() + 41);
                                    sb.append("Constructing buy intent for ");
                                    sb.append(skuNames);
                                    sb.append(", item type: ");
                                    sb.append(skuType);
                                    b.b.a.a.a.a.a_2.d("BillingClient", sb.toString());
                                    Callable callable = null;
                                    // client.l selects j0, which carries the extras bundle;
                                    // without it, i0 is used when flowParams.c is set and n
                                    // otherwise, and neither of those receives the bundle.
                                    if (client.l) {
                                        boolean supportsApi9 = client.n;
                                        boolean pendingPurchasesEnabled = client.s;
                                        String libraryVersion = client.b_4;
                                        Bundle bundle = new Bundle();
                                        bundle.putString("playBillingLibraryVersion", libraryVersion);
                                        int prorationMode = flowParams.f;
                                        if (prorationMode != 0) {
                                            bundle.putInt("prorationMode", prorationMode);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.b)) {
                                            bundle.putString("accountId", flowParams.b);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.e)) {
                                            bundle.putString("obfuscatedProfileId", flowParams.e);
                                        }
                                        if (flowParams.h) {
                                            bundle.putBoolean("vr", true);
                                        }
                                        if (!TextUtils.isEmpty(flowParams.c)) {
                                            bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(flowParams.c)));
                                        }
                                        if (!TextUtils.isEmpty(flowParams.d)) {
                                            bundle.putString("oldSkuPurchaseToken", flowParams.d);
                                        }
                                        // "enablePendingPurchases" is added only when both
                                        // client.n and client.s are true.
                                        if (supportsApi9 && pendingPurchasesEnabled) {
                                            bundle.putBoolean("enablePendingPurchases", true);
                                        }
                                        if (!details.d().isEmpty()) {
                                            bundle.putString("skuDetailsToken", details.d());
                                        }
                                        ArrayList<String> detailsTokens = new ArrayList<>();
                                        ArrayList<String> offerIdTokens = new ArrayList<>();
                                        int itemCount = items.size();
                                        boolean hasOfferIdToken = false;
                                        int index = 0;
                                        // detailsTokens skips empty tokens, while offerIdTokens
                                        // keeps one entry per item, blank or not, so its positions
                                        // line up with items. Malformed item JSON leaves that
                                        // item's offer token as "".
                                        while (index < itemCount) {
                                            b.a.a.a.j item = items.get(index);
                                            if (!item.d().isEmpty()) {
                                                detailsTokens.add(item.d());
                                            }
                                            String itemJson = item.a;
                                            String offerIdToken = "";
                                            try {
                                                offerIdToken = new JSONObject(itemJson).optString("offer_id_token");
                                            } catch (JSONException ex) {
                                            }
                                            offerIdTokens.add(offerIdToken);
                                            hasOfferIdToken |= !TextUtils.isEmpty(offerIdToken);
                                            index++;
                                        }
                                        if (!detailsTokens.isEmpty()) {
                                            bundle.putStringArrayList("skuDetailsTokens", detailsTokens);
                                        }
                                        // A non-empty offer token requires client.r; without it
                                        // the attempt ends with v.i rather than silently dropping
                                        // the tokens.
                                        if (hasOfferIdToken) {
                                            if (client.r) {
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                            } else {
                                                client.d(v.i);
                                                return;
                                            }
                                        }
                                        if (!TextUtils.isEmpty(details.c())) {
                                            bundle.putString("skuPackageName", details.c());
                                        }
                                        if (!TextUtils.isEmpty(client.u)) {
                                            bundle.putString("accountName", client.u);
                                        }
                                        if (items.size() > 1) {
                                            ArrayList<String> additionalSkus = new ArrayList<>(items.size() - 1);
                                            for (int extra = 1; extra < items.size(); extra++) {
                                                additionalSkus.add(items.get(extra).a());
                                            }
                                            bundle.putStringArrayList("additionalSkus", additionalSkus);
                                        }
                                        // Reads PROXY_PACKAGE from the intent that started this
                                        // activity; if that package isn't installed, the version
                                        // is recorded as "package not found" and the launch still
                                        // goes on.
                                        if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                                            String stringExtra = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                                            bundle.putString("proxyPackage", stringExtra);
                                            try {
                                                bundle.putString("proxyPackageVersion", client.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                            } catch (PackageManager.NameNotFoundException ex) {
                                                bundle.putString("proxyPackageVersion", "package not found");
                                            }
                                        }
                                        // The number passed to j0 is 9 when client.n is set, else
                                        // 7 when flowParams.h is set, else 6; with h false here, a
                                        // client lacking n gets 6.
                                        callable = new j0(client, client.n ? 9 : flowParams.h ? 7 : 6, details, skuType, flowParams, bundle);
                                    } else if (flowParams.c != null) {
                                        callable = new i0(client, flowParams, details);
                                    } else {
                                        callable = new n(client, details, skuType);
                                    }
                                    // get blocks the calling thread for up to 5000 ms. If e
                                    // returns null, calling get throws NullPointerException, which
                                    // the general catch below turns into v.m.
                                    Future future = client.e(callable, 5000L, null);
                                    try {
                                        Bundle buyBundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                        int responseCode = b.b.a.a.a.a.a_2.a(buyBundle, "BillingClient");
                                        String debugMessage = b.b.a.a.a.a.a_2.f(buyBundle, "BillingClient");
                                        // A non-zero code from the bundle is rebuilt into a g
                                        // carrying that code and the bundle's debug message, so
                                        // the reported error keeps the message.
                                        if (responseCode != 0) {
                                            StringBuilder sb2 = new StringBuilder(52);
                                            sb2.append("Unable to buy item, Error response code: ");
                                            sb2.append(responseCode);
                                            b.b.a.a.a.a.a_2.g("BillingClient", sb2.toString());
                                            g.a_2 resultBuilder = g.a();
                                            resultBuilder.a = responseCode;
                                            resultBuilder.b = debugMessage;
                                            client.d(resultBuilder.a());
                                            return;
                                        }
                                        // Only the PendingIntent is forwarded;
                                        // ProxyBillingActivity is started from this activity, and
                                        // the purchase outcome is not returned here.
                                        Intent intent = new Intent(activity, ProxyBillingActivity.class);
                                        intent.putExtra("BUY_INTENT", (PendingIntent) buyBundle.getParcelable("BUY_INTENT"));
                                        activity.startActivity(intent);
                                        return;
                                    } catch (TimeoutException | CancellationException ex) {
                                        StringBuilder sb3 = new StringBuilder(skuNames.length() + 68);
                                        sb3.append("Time out while launching billing flow: ; for sku: ");
                                        sb3.append(skuNames);
                                        sb3.append("; try to reconnect");
                                        b.b.a.a.a.a.a_2.g("BillingClient", sb3.toString());
                                        client.d(v.n);
                                        return;
                                    } catch (Exception ex) {
                                        StringBuilder sb4 = new StringBuilder(skuNames.length() + 69);
                                        sb4.append("Exception while launching billing flow: ; for sku: ");
                                        sb4.append(skuNames);
                                        sb4.append("; try to reconnect");
                                        b.b.a.a.a.a.a_2.g("BillingClient", sb4.toString());
                                        client.d(v.m);
                                        return;
                                    }
                                } else {
                                b.b.a.a.a.a.a_2.g("BillingClient", "Current client doesn't support multi-item purchases.");
                                client.d(v.q);
                            }
                        }
                    } else {
                        throw new IllegalArgumentException("SkuDetails must be provided.");
                    }
                } else {
                    Toast.makeText(SetWallpaperActivity.this.getApplicationContext(), "Purchase Item not Found", Toast.LENGTH_SHORT).show();
                }
            }
        };
        d client = (d) this.billingClient;
        // An unusable client reports v.m with a null list straight to the same listener, so it
        // follows the listener's error path.
        if (!client.a()) {
            detailsListener.a(v.m, null);
        } else if (TextUtils.isEmpty("inapp")) {
            b.b.a.a.a.a.a_2.g("BillingClient", "Please fix the input params. SKU type can't be empty.");
            detailsListener.a(v.g_3, null);
        } else {
            ArrayList skuParams = new ArrayList();
            // An empty SKU throws rather than being skipped; "rgb_fan_pro" always passes.
            for (String sku : skuList) {
                if (TextUtils.isEmpty(sku)) {
                    throw new IllegalArgumentException("SKU must be set.");
                }
                skuParams.add(new w(sku, null));
            }
            // The details request gets a 30000 ms limit; a null return from e sends client.g() and
            // a null list to the listener.
            if (client.e(new p(client, "inapp", skuParams, null, detailsListener), 30000L, new a0(detailsListener)) == null) {
                detailsListener.a(client.g(), null);
            }
        }
    }

    /**
     * Code 0 with a list hands it to processPurchases. Code 7 ignores the delivered list and
     * re-reads owned "inapp" purchases instead. Code 1 shows "Purchase Canceled", and anything
     * else, including code 0 with a null list, shows "Error" plus result.b.
     */
    @Override
    public void y(g result, List<h> list) {
        if (result.a == 0 && list != null) {
            processPurchases(list);
        } else if (result.a == 7) {
            List<h> ownedPurchases = this.billingClient.b("inapp").a;
            if (ownedPurchases != null) {
                processPurchases(ownedPurchases);
            }
        } else {
            if (result.a == 1) {
                Toast.makeText(getApplicationContext(), "Purchase Canceled", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Error " + result.b, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * commit writes synchronously, so the value is stored before a following recreate() makes
     * onCreate read it again; its boolean result is not checked.
     */
    public final void setPurchased(boolean purchased) {
        PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("purchase", purchased).commit();
    }

    /**
     * Static forwarder so that AcknowledgeListener can set the flag on its outer activity.
     */
    public static void setPurchasedFor(SetWallpaperActivity setWallpaperActivity, boolean purchased) {
        setWallpaperActivity.setPurchased(purchased);
    }

    /**
     * Static forwarder that the connection callback in purchase uses to start the details query.
     */
    public static void launchPurchaseFlow(SetWallpaperActivity setWallpaperActivity) {
        setWallpaperActivity.queryAndLaunchPurchase();
    }

    /**
     * Only the first character changes, and only when it isn't already uppercase: "abc x1" becomes
     * "Abc x1", a leading digit stays as it is, and an empty string returns "".
     */
    public final String capitalizeFirst(String input) {
        if (input.length() == 0) return "" ;
        char first = input.charAt(0) ;
        if (Character.isUpperCase(first)) {      return input;    } else {
            return Character.toUpperCase(first) + input.substring(1);
        }
    }

}

/*
 * Not a check but a demonstration. It launches the activity that the package manager's launch
 * intent names, prints the visible text of its view tree and saves a screenshot. It then starts
 * the live wallpaper through ShadowSurfaceHolder and runs 2 s of its frames. Finally it prints the
 * engine's state and saves the drawn surface. Both images go to target/, which must exist, or
 * FileOutputStream throws.
 */
package com.teltario.rgbfanlivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start with Robolectric as the host: the launcher activity that the manifest names, and
 * the live wallpaper as the wallpaper picker starts it. Run with: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceHolder.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is loaded from the launch intent's component name, so this follows
        // whatever launcher activity the manifest declares.
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Main screen (" + activity.getClass().getSimpleName() + "):");
        print(screen);
        // The decor view already has its laid-out size after setup; Bitmap.createBitmap throws on
        // a zero width or height.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        save(shot, "target/main-screen.png");

        MyWallpaperService.FanEngine engine = (MyWallpaperService.FanEngine) ShadowSurfaceHolder.startWallpaper(1080, 1920);
        // idleFor moves the paused main looper's clock 2 s ahead, running every engine tick posted
        // in that span; each posted frame raises ShadowSurfaceHolder.frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Indexed by engine.state, so the order must match the engine's state values 0 to 3.
        String[] states = {"idle", "accelerate", "spin", "slow down"};
        System.out.println("Wallpaper: " + ShadowSurfaceHolder.frames + " frames drawn; state " + states[engine.state]
                + ", hue " + engine.hsv[0] + ", spin angle " + engine.spinAngle + ", text " + engine.brandText);
        save(ShadowSurfaceHolder.surface, "target/wallpaper.png");
        System.out.println("Saved target/main-screen.png and target/wallpaper.png");
    }

    private static void print(View view) {
        // Returning here skips the whole subtree of a hidden view, not just the view itself.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + view.getContentDescription());
        }
        for (int n = 0; view instanceof ViewGroup && n < ((ViewGroup) view).getChildCount(); n++) {
            print(((ViewGroup) view).getChildAt(n));
        }
    }

    private static void save(Bitmap bitmap, String path) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument 100 has no effect; try-with-resources
            // closes the file even when compress fails.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

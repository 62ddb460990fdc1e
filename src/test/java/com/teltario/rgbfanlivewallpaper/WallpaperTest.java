/*
 * Robolectric tests of the FanEngine live wallpaper, started through ShadowSurfaceHolder on a 1080
 * x 1920 surface, whose centre is (540, 960). Tests drive the engine's own ticks by advancing the
 * main looper in 5 ms steps. They check that the engine idles, accelerates and then spins, that
 * touches start and slow the fan, and that settings are read again. They also check the hidden and
 * destroyed states, and that an earlier setting marks the app purchased.
 */
package com.teltario.rgbfanlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceHolder.class)
public class WallpaperTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private MyWallpaperService.FanEngine start() throws Exception {
        return (MyWallpaperService.FanEngine) ShadowSurfaceHolder.startWallpaper(1080, 1920);
    }

    /** Lets the engine's own ticks run until it leaves the state; returns how many frames that took. */
    private static int framesWhile(MyWallpaperService.FanEngine engine, int state) {
        int before = ShadowSurfaceHolder.frames;
        // Capped at 1000 steps, 5 s of looper time, so a state that never ends gives the frames
        // drawn in that time instead of hanging.
        for (int n = 0; n < 1000 && engine.state == state; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
        }
        return ShadowSurfaceHolder.frames - before;
    }

    private static void touch(MyWallpaperService.FanEngine engine, float x, float y) {
        // A single ACTION_DOWN event at (x, y) with down and event time 0 and no meta state.
        engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void fanIdlesAcceleratesThenSpinsInTheRingsHue() throws Exception {
        MyWallpaperService.FanEngine engine = start();
        // Idle lasts 100 frames, acceleration then 33.
        assertEquals(100, framesWhile(engine, engine.STATE_IDLE));
        assertEquals(280f, engine.hsv[0], 0f);
        // The ring is drawn in the current hue: the pixel 453 px right of centre, at (993, 960),
        // carries exactly Color.HSVToColor(hsv).
        assertEquals(Color.HSVToColor(engine.hsv), ShadowSurfaceHolder.surface.getPixel(540 + 453, 960));
        assertEquals(engine.STATE_ACCELERATE, engine.state);
        assertEquals(33, framesWhile(engine, engine.STATE_ACCELERATE));
        assertEquals(engine.STATE_SPIN, engine.state);
    }

    @Test
    public void touchOnTheFanStartsAndSlowsItAndATouchOutsideDoesNothing() throws Exception {
        MyWallpaperService.FanEngine engine = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // A touch 420 px from the centre leaves the fan idle while 400 px starts it, so the fan's
        // touch area ends between those radii.
        touch(engine, 540 + 420, 960);
        assertEquals(engine.STATE_IDLE, engine.state);
        touch(engine, 540 + 400, 960);
        assertEquals(engine.STATE_ACCELERATE, engine.state);
        framesWhile(engine, engine.STATE_ACCELERATE);
        // A touch on the centre while spinning starts slowing down.
        touch(engine, 540, 960);
        assertEquals(engine.STATE_SLOW_DOWN, engine.state);
        // The touch drew the first of slow down's 143 frames.
        assertEquals(142, framesWhile(engine, engine.STATE_SLOW_DOWN));
        assertEquals(engine.STATE_IDLE, engine.state);
        // After slowing down, speed is back at 1000.
        assertEquals(1000f, engine.speed, 0f);
    }

    @Test
    public void touchIsIgnoredWithTouchV2Off() throws Exception {
        prefs.edit().putBoolean("touchV2", false).commit();
        MyWallpaperService.FanEngine engine = start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        touch(engine, 540, 960);
        assertEquals(engine.STATE_IDLE, engine.state);
    }

    @Test
    public void settingsAreReadAgainAndSingleColorBouncesAroundTheHue() throws Exception {
        MyWallpaperService.FanEngine engine = start();
        prefs.edit().putBoolean("singleColor", true).putInt("hue", 100).putString("brandText", "FAN").commit();
        // onSurfaceChanged reads the settings again, so the changed brand text and colour mode
        // apply without a new engine.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), 0, 1080, 1920);
        assertEquals("FAN", engine.brandText);
        float min = 360, max = 0;
        for (int n = 0; n < 200; n++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5));
            min = Math.min(min, engine.hsv[0]);
            max = Math.max(max, engine.hsv[0]);
        }
        // Over 200 steps of 5 ms (1 s) the hue bounces between 60 and 140, that is 40 on each side
        // of the stored hue 100.
        assertEquals(60f, min, 0f);
        assertEquals(140f, max, 0f);
    }

    @Test
    public void hiddenOrDestroyedQueuesNoTicksAndVisibleResumes() throws Exception {
        MyWallpaperService.FanEngine engine = start();
        engine.onVisibilityChanged(false);
        int frames = ShadowSurfaceHolder.frames;
        // While hidden, 100 ms of looper time draws no frame, so no ticks are queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(frames, ShadowSurfaceHolder.frames);
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Visible again, ticks resume and draw more than 10 frames in 100 ms.
        assertTrue(ShadowSurfaceHolder.frames > frames + 10);
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        // After the surface is destroyed no message is left on the main looper.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void anEarlierSettingMarksTheAppPurchased() throws Exception {
        // A stored "brightness" value marks the app purchased at the engine's start.
        prefs.edit().putInt("brightness", 3).commit();
        start();
        assertTrue(prefs.getBoolean("purchase", false));
    }
}

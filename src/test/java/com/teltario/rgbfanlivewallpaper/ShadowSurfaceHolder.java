/*
 * A Robolectric shadow of the hidden BaseSurfaceHolder class, which a test turns on with
 * @Config(shadows = ShadowSurfaceHolder.class). The wallpaper engine's lock, draw and post cycle
 * paints into the static bitmap surface and raises the static frames count. startWallpaper must
 * run before any drawing, since lockCanvas and getSurfaceFrame read surface. It also resets both
 * fields, so each test starts from zero frames on a blank bitmap.
 */
package com.teltario.rgbfanlivewallpaper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part of a live wallpaper: the surface that the system gives a wallpaper engine is
 * here a bitmap, and each frame posted to it is counted.
 */
@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
public class ShadowSurfaceHolder {
    /**
     * Static and so shared by every engine in the test; replaced at each startWallpaper.
     */
    static Bitmap surface;
    static int frames;

    @Implementation
    protected Canvas lockCanvas() {
        // Each lock wraps the same bitmap, so what a frame does not repaint stays from the frame
        // before.
        return new Canvas(surface);
    }

    @Implementation
    protected void unlockCanvasAndPost(Canvas canvas) {
        // Only posted frames are counted; a lock without a post leaves frames unchanged.
        frames++;
    }

    @Implementation
    protected Rect getSurfaceFrame() {
        // The engine sees exactly the width and height passed to startWallpaper.
        return new Rect(0, 0, surface.getWidth(), surface.getHeight());
    }

    /** Starts the wallpaper service that the manifest declares as the system does, visible on a width x height surface. */
    static WallpaperService.Engine startWallpaper(int width, int height) throws Exception {
        surface = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frames = 0;
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(WallpaperService.SERVICE_INTERFACE).setPackage(app.getPackageName());
        // Takes the first service of this package that answers the wallpaper interface; get(0)
        // throws when the manifest declares none.
        ResolveInfo info = app.getPackageManager().queryIntentServices(intent, 0).get(0);
        WallpaperService service = Robolectric.setupService(Class.forName(info.serviceInfo.name).asSubclass(WallpaperService.class));
        WallpaperService.Engine engine = service.onCreateEngine();
        // Created, then sized, then made visible, in the order the system uses; WallpaperTest
        // shows that frames stop while the engine is hidden.
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, width, height);
        engine.onVisibilityChanged(true);
        return engine;
    }
}

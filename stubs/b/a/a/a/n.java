/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


import android.os.Bundle;

import java.util.concurrent.Callable;

/** Asks for a buy intent through the oldest call: refused as j0 is. */
public class n implements Callable<Bundle> {
    public n(d client, j product, String type) {
    }

    @Override
    public Bundle call() {
        return j0.unavailable();
    }
}

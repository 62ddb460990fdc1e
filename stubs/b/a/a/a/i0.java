/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


import android.os.Bundle;

import java.util.concurrent.Callable;

/** Asks for a buy intent that replaces SKUs: refused as j0 is. */
public class i0 implements Callable<Bundle> {
    public i0(d client, f params, j product) {
    }

    @Override
    public Bundle call() {
        return j0.unavailable();
    }
}

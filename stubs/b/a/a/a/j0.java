/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


import android.os.Bundle;

import java.util.concurrent.Callable;

/** Asks for a buy intent: the stand-in sells nothing, so billing is unavailable. */
public class j0 implements Callable<Bundle> {
    /**
     * Every argument is ignored here, while the library passes them to the store's billing
     * service.
     */
    public j0(d client, int apiVersion, j product, String type, f params, Bundle extras) {
    }

    @Override
    public Bundle call() {
        return unavailable();
    }

    static Bundle unavailable() {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        bundle.putString("DEBUG_MESSAGE", "Billing unavailable: this stand-in sells nothing.");
        return bundle;
    }
}

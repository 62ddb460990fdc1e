/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;

import java.util.List;

/** Hears the purchases that the store reports. */
public interface i {
    void y(g result, List<h> purchases);
}

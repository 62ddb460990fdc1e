/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;

import java.util.List;

/** Hears the answer to a product query. */
public interface k {
    void a(g result, List<j> products);
}

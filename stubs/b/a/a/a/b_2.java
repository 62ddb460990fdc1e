/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


/** Hears the answer to an acknowledgement. */
public interface b_2 {
    void a(g result);
}

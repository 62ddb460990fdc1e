/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


/** Hears that the connection is set up (b) or lost (a). */
public interface e {
    void a();

    void b(g result);
}

/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


/** The billing client as the app holds it. */
public abstract class c_2 {
    /** Whether the client is connected and ready. */
    public abstract boolean a();

    /** The purchases the user owns of the given type. */
    public abstract h.Owned b(String type);

    /** Connects, then answers the listener. */
    public abstract void c(e listener);
}

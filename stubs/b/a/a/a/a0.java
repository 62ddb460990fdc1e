/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


/** The product query timed out. */
public class a0 implements Runnable {
    private final k listener;

    public a0(k listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(v.n, null);
    }
}

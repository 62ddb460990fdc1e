/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


import java.util.concurrent.Callable;

/** Acknowledges a purchase token: the store sold none, so it owns no item of that token. */
public class c0 implements Callable<Void> {
    private final d client;
    private final a_2 params;
    private final b_2 listener;

    public c0(d client, a_2 params, b_2 listener) {
        this.client = client;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public Void call() {
        client.main.post(() -> listener.a(v.of(8, "Item not owned: " + params.a)));
        return null;
    }
}

/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/** The billing client. Its requests run on t and answer on the main thread. */
public class d extends c_2 {
    /** 0 not connected, 1 connecting, 2 connected (ready), 3 ended. */
    public int a;
    public String b_4 = "stand-in";
    public Delivery d_3;
    public Context e;
    public Context f;
    /** The store's service: the stand-in binds none. */
    public Object g;
    public a_2 h;
    public boolean i = true;
    public boolean j = true;
    public boolean l = true;
    public boolean n = true;
    public boolean r = true;
    public boolean s;
    public ExecutorService t = Executors.newCachedThreadPool();
    public String u;
    final Handler main = new Handler(Looper.getMainLooper());

    public d(boolean enablePendingPurchases, Context context, i listener) {
        s = enablePendingPurchases;
        e = context.getApplicationContext();
        f = e;
        d_3 = new Delivery(listener);
    }

    @Override
    public boolean a() {
        return a == 2;
    }

    /** The store holds no purchase for anyone. */
    @Override
    public h.Owned b(String type) {
        return new h.Owned(new ArrayList<h>());
    }

    @Override
    public void c(e listener) {
        a = 1;
        final a_2 connection = new a_2(listener);
        h = connection;
        main.post(() -> {
            synchronized (connection.a) {
                if (!connection.b_4 && connection.c != null) {
                    a = 2;
                    connection.c.b(v.of(0, ""));
                }
            }
        });
    }

    /** Hands a purchase result to the app's listener on the main thread. */
    public void d(g result) {
        main.post(() -> d_3.deliver(result));
    }

    /** Runs callable on t; past timeout ms it is cancelled and onTimeout runs. Null where t can't run it. */
    public Future<?> e(Callable<?> callable, long timeout, Runnable onTimeout) {
        if (t == null) {
            return null;
        }
        final Future<?> future;
        try {
            future = t.submit(callable);
        } catch (RejectedExecutionException ex) {
            return null;
        }
        main.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeout);
        return future;
    }

    /** The result for a client that can't run a request. */
    public g g() {
        return v.m;
    }

    /** The connection to the store's service; a is its lock, b_4 marks it ended, c is its listener. */
    public static class a_2 implements ServiceConnection {
        public final Object a = new Object();
        public boolean b_4;
        public e c;

        a_2(e listener) {
            c = listener;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /** Delivers purchase results to the app's listener until a() stops it. */
    public static class Delivery {
        private i listener;

        Delivery(i listener) {
            this.listener = listener;
        }

        public void a() {
            listener = null;
        }

        void deliver(g result) {
            if (listener != null) {
                listener.y(result, null);
            }
        }
    }
}

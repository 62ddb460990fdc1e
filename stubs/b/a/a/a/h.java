/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A purchase as the store reports it: its JSON and the signature of that JSON. */
public class h {
    public final String a;
    public final String b;
    public final JSONObject c;

    public h(String json, String signature) throws JSONException {
        a = json;
        b = signature;
        c = new JSONObject(json);
    }

    /** 1 purchased, 2 pending, 0 unknown. */
    public int a() {
        // Raw states 1 and 2 pass and all others give 0, while the library reports pending for raw
        // 4 and purchased otherwise.
        int state = c.optInt("purchaseState");
        return state == 1 || state == 2 ? state : 0;
    }

    public String b() {
        return c.optString("productId");
    }

    /** The answer to an owned-purchases query. */
    public static class Owned {
        public final List<h> a;

        Owned(List<h> purchases) {
            a = purchases;
        }
    }
}

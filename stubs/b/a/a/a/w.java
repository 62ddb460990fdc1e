/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


/** One SKU asked for in a product query. */
public class w {
    public final String a;

    public w(String sku, Object unused) {
        a = sku;
    }
}

/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


/** The results the client gives without asking the store. */
public class v {
    public static final g b_4 = of(-2, "Client does not support acknowledging purchases.");
    public static final g g_3 = of(5, "SKU type can not be empty.");
    public static final g h = of(-2, "Client does not support extra params.");
    public static final g i = of(-2, "Client does not support offer id tokens.");
    public static final g j = of(5, "Invalid purchase token.");
    public static final g m = of(-1, "Service connection is disconnected.");
    public static final g n = of(-3, "Timeout communicating with service.");
    public static final g o = of(-2, "Client does not support subscriptions.");
    public static final g p = of(-2, "Client does not support subscriptions update.");
    public static final g q = of(-2, "Client does not support multi-item purchases.");

    public static g of(int code, String message) {
        g.a_2 builder = g.a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}

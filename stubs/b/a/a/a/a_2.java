/*
 * Stand-in for the play billing library (a service this app cannot reach here): it connects to no
 * store, sells nothing and answers every request itself. Only what SetWallpaperActivity calls.
 */
package b.a.a.a;


/** What an acknowledgement names: the purchase token. */
public class a_2 {
    public String a;

    public a_2(Object unused) {
    }
}

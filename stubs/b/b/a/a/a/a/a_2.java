/*
 * Stand-in for the play billing library's helper (see b.a.a.a.d): reads the answers that its
 * requests give, and logs.
 */
package b.b.a.a.a.a;

import android.os.Bundle;
import android.util.Log;

public class a_2 {
    /** The response code of an answer; 6 (error) where there is none. */
    public static int a(Bundle bundle, String tag) {
        if (bundle == null) {
            g(tag, "No answer was received.");
            return 6;
        }
        // A missing code gives 6 here, while the library logs and assumes 0.
        return bundle.getInt("RESPONSE_CODE", 6);
    }

    /** The debug message of an answer, empty where there is none. */
    public static String f(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static void g(String tag, String message) {
        Log.w(tag, message);
    }

    public static void d(String tag, String message) {
        Log.v(tag, message);
    }
}

/*
 * Stand-in for the rating-dialog library (see b.c.a.a_2.a_3): its preferences.
 */
package b.c.a.g;

import android.content.Context;
import android.content.SharedPreferences;

public class b_2 {
    public static SharedPreferences b(Context context) {
        return context.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
    }

    /** How many launches were counted. */
    public static int a(Context context) {
        return b(context).getInt("launch_times", 0);
    }
}

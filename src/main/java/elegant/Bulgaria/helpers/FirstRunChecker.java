package elegant.Bulgaria.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Tells whether the app runs for the first time. The first call answers true and records the run,
 * so every later call answers false.
 */
public class FirstRunChecker {
    private final SharedPreferences prefs;

    public FirstRunChecker(Context context) {
        prefs = context.getSharedPreferences("first_run", Context.MODE_PRIVATE);
    }

    public boolean isFirstRun() {
        // A missing key counts as the first run. apply() writes to disk later, but the stored
        // value changes in memory at once, so a second call answers false.
        boolean first = prefs.getBoolean("FIRST_RUN", true);
        if (first) {
            prefs.edit().putBoolean("FIRST_RUN", false).apply();
        }
        return first;
    }
}

package elegant.Bulgaria.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.Login;

import java.util.HashMap;

/**
 * Keeps the signed-in user in shared preferences. The user map has the keys ID, NAME, EMAIL,
 * STATE, STATUS and IMAGE; a key that was never stored maps to null.
 */
public class SessionManager {
    private static final String PREFS = "session";
    private static final String IS_LOGGED_IN = "IS_LOGGED_IN";

    private final Context context;
    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(IS_LOGGED_IN, false);
    }

    public void createSession(String id, String name, String state, String email, String status, String image) {
        // apply() writes in the background, but isLoggedIn and getUserDetails see the new values
        // immediately.
        prefs.edit()
                .putBoolean(IS_LOGGED_IN, true)
                .putString("ID", id)
                .putString("NAME", name)
                .putString("STATE", state)
                .putString("EMAIL", email)
                .putString("STATUS", status)
                .putString("IMAGE", image)
                .apply();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : new String[]{"ID", "NAME", "EMAIL", "STATE", "STATUS", "IMAGE"}) {
            // Every key is always present in the map. A key that was never stored, or was removed
            // by clearSession, maps to null.
            user.put(key, prefs.getString(key, null));
        }
        return user;
    }

    /** Sends a signed-out user to Login. */
    public void checkLogin() {
        if (!isLoggedIn()) {
            startAlone(Login.class);
        }
    }

    /** Sends a signed-in user to Home, for screens that only a signed-out user needs. */
    public void checkSession() {
        if (isLoggedIn()) {
            startAlone(Home.class);
        }
    }

    public void clearSession() {
        // This clears every key in this file, IS_LOGGED_IN included, so isLoggedIn answers false
        // afterwards.
        prefs.edit().clear().apply();
    }

    public void logout() {
        // The session is cleared first, so it already reads as signed out when Login starts.
        clearSession();
        startAlone(Login.class);
    }

    private void startAlone(Class<?> screen) {
        Intent intent = new Intent(context, screen);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK needs it. Together
        // they drop the back stack, so Back cannot return to the previous screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}

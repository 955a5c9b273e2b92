/*
 * Checks that each listed activity survives creation plus a two-second idle of the main looper,
 * first signed out and then signed in. Every screen gets the same intent carrying id "0", the
 * extra the editors read for a new entry. Failures are collected rather than thrown, so one run
 * reports every screen that broke and whether a session was present.
 */
package elegant.Bulgaria;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import elegant.Bulgaria.activities.*;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.SessionManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Every activity of the manifest opens, signed out and signed in, with the extras its callers give. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void everyScreenOpens() {
        // Holds one line per failure, so the final assertion names them all at once.
        List<String> failed = new ArrayList<>();
        // The profile row that Login stores, which EditProfile reads.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).saveUserData("1", 0, 0, 0, "", 0, 0, 0, "");
        // The signed-out pass must come first, because the session is created once and never
        // cleared.
        for (boolean signedIn : new boolean[]{false, true}) {
            if (signedIn) {
                new SessionManager(RuntimeEnvironment.getApplication()).createSession("1", "Ana", "Bulgaria", "ana@example.bg", "t", null);
            }
            for (Class<? extends Activity> screen : List.of(SplashActivity.class, Main.class, Home.class, Login.class,
                    Register.class, Forgot.class, AdvancedSearch.class, SearchResult.class, SingleJob.class, MyJobs.class,
                    Profile.class, EditProfile.class, Education.class, Experience.class, Project.class, Skill.class,
                    Language.class, Website.class, CVManager.class, CVUpload.class, ChangePassword.class, Feedback.class,
                    MatchedJobs.class, MatchSettings.class, Contact.class, NullActivity.class)) {
                // Screens that ignore the id extra still open; the editors read "0" as a new
                // entry.
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", "0");
                try {
                    Robolectric.buildActivity(screen, intent).setup();
                    // Idling runs posted and delayed work due within two seconds, so errors from
                    // it are raised inside this try.
                    ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    failed.add(screen.getSimpleName() + (signedIn ? " (signed in)" : "") + ": " + e);
                }
            }
        }
        // The failure message joins the collected lines, one per screen.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}

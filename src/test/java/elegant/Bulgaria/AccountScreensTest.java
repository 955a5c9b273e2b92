/*
 * Robolectric tests for the screens a signed-in user reaches besides sign-in: the profile and CV
 * gates in SearchResult, the ordered checks in ChangePassword, the delayed confirmation in
 * Feedback, and the back buttons of three simple screens. Before each test a session for user 9 is
 * created and a profile row of zeros and empty strings is saved, so screens see an incomplete
 * profile until a test fills it in. Tests drive views by id through the TestSupport helpers, then
 * check the toast text or the class of the next started activity.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.open;
import static elegant.Bulgaria.TestSupport.text;
import static elegant.Bulgaria.TestSupport.type;
import static elegant.Bulgaria.TestSupport.startedName;
import static elegant.Bulgaria.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import elegant.Bulgaria.activities.*;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Pakistan.R;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The signed-in user's other screens: search gates, password change, feedback and the plain ones. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void signIn() {
        // Both setup calls use user id 9, so the session and the saved profile row refer to the
        // same user.
        new SessionManager(RuntimeEnvironment.getApplication()).createSession("9", "Dimo", "Bulgaria", "dimo@example.bg", "t", null);
        // The zeros and empty strings make the profile incomplete, and the first search test
        // relies on that to meet the complete-profile gate.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).saveUserData("9", 0, 0, 0, "", 0, 0, 0, "");
    }

    @Test
    public void searchAsksForACompleteProfileThenForACv() {
        Intent search = new Intent().putExtra("keyword", "developer");
        // The intent carries only a keyword, and the same intent is reused for the second open, so
        // only the stored profile differs between the two screens.
        SearchResult first = open(SearchResult.class, search);
        // While the profile is incomplete, SearchResult shows a complete-profile prompt in place
        // of the results, so the job list view is absent.
        assertNull(first.findViewById(R.id.jobsList));
        first.findViewById(R.id.completeProfile).performClick();
        assertEquals(EditProfile.class.getName(), startedName(first));
        // SearchResult finishes as it hands off to EditProfile, so going back does not return to
        // the gate.
        assertTrue(first.isFinishing());

        // Filling every profile field with ones, a phone number and a long summary passes the
        // profile gate, so the second screen asks for a CV instead.
        new DatabaseHelper(RuntimeEnvironment.getApplication()).updateProfile("Dimo", 1, 1, 1, "0888000111", 1, 1, 1,
                "A summary of twenty letters or more.");
        SearchResult second = open(SearchResult.class, search);
        assertNull(second.findViewById(R.id.completeProfile));
        second.findViewById(R.id.uploadCV).performClick();
        assertEquals(CVUpload.class.getName(), startedName(second));
    }

    @Test
    public void changePasswordChecksInOrderThenSucceeds() {
        ChangePassword change = open(ChangePassword.class, new Intent());
        // Each row holds the existing, new and confirm input and then the expected toast. Rows run
        // from the first check to the last, so each fails only at its own check: the second row
        // passes the old-password check, but its five-letter new password is rejected with the
        // missing message.
        String[][] steps = {
                {"", "", "", "Old password is missing."},
                {"old-pass", "short", "short", "New password is missing."},
                {"old-pass", "new-pass", "new-pas", "Password and confirm password do not match."},
                {"old-pass", "old-pass", "old-pass", "New password should not same as old password."}};
        for (String[] step : steps) {
            type(change, R.id.existingPassword, step[0]);
            type(change, R.id.newPassword, step[1]);
            type(change, R.id.confirmPassword, step[2]);
            change.findViewById(R.id.save).performClick();
            assertEquals(step[3], toastText());
        }
        // The existing field still holds old-pass from the last row, so only the new and confirm
        // fields are retyped.
        type(change, R.id.newPassword, "new-pass");
        type(change, R.id.confirmPassword, "new-pass");
        change.findViewById(R.id.save).performClick();
        // The success toast and the start of Home arrive through the main looper, so it is run
        // until idle before checking.
        ShadowLooper.idleMainLooper();
        assertEquals("Password successfully changed", toastText());
        assertEquals(Home.class.getName(), startedName(change));
        assertTrue(change.isFinishing());
    }

    @Test
    public void feedbackChecksSubjectThenMessageThenConfirmsAfterItsDelay() {
        Feedback feedback = open(Feedback.class, new Intent());
        // The progress bar stays hidden until a submit passes both checks.
        assertEquals(View.GONE, feedback.findViewById(R.id.progressBar).getVisibility());
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("Subject is missing.", toastText());
        type(feedback, R.id.subject, "Search");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals("Message is missing.", toastText());
        type(feedback, R.id.message, "Please add Pleven jobs.");
        feedback.findViewById(R.id.submit).performClick();
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.progressBar).getVisibility());
        // Moving the clock on 3000 ms lets the delayed confirmation run; the toast and the hidden
        // progress bar are checked only after that.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals("Your feedback/complaint has been sent.", toastText());
        assertEquals(View.GONE, feedback.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void matchedJobsMatchSettingsAndContactShowTheirScreensAndGoBack() {
        MatchedJobs matched = open(MatchedJobs.class, new Intent());
        assertEquals("Matched Jobs", text(matched, R.id.title));
        assertEquals(View.GONE, matched.findViewById(R.id.progressBar).getVisibility());
        MatchSettings settings = open(MatchSettings.class, new Intent());
        assertEquals("Matched Job Settings", text(settings, R.id.title));
        assertEquals(View.GONE, settings.findViewById(R.id.progressBar).getVisibility());
        Contact contact = open(Contact.class, new Intent());
        // Contact's title is not checked, only that its back button finishes it, as it does for
        // the other two screens.
        for (android.app.Activity screen : new android.app.Activity[]{matched, settings, contact}) {
            screen.findViewById(R.id.back).performClick();
            assertTrue(screen.isFinishing());
        }
    }
}

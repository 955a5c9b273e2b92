/*
 * Checks the rules that the screens rely on directly against DatabaseHelper, SearchableSpinner and
 * SessionManager, using the Robolectric application. The job tests use two helpers that send the
 * same fixed job details under a given id, so only the id decides whether a row counts as a
 * duplicate. Each test starts on an empty store, so counts and ids such as CV 1 and 2 follow only
 * from the inserts made in that test.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.open;
import static elegant.Bulgaria.TestSupport.startedName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;

import elegant.Bulgaria.activities.AdvancedSearch;
import elegant.Bulgaria.activities.EditProfile;
import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.Login;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Pakistan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the jobs rest on: the store's duplicate and default checks, the spinner's placeholder, the session gates. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    /**
     * Built with each test instance, since JUnit creates a new instance for every test.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Returns what applyJob reports: true when a row is added, false when that id was already
     * applied for.
     */
    private boolean apply(String id) {
        return db.applyJob(id, "Nurse", "Sofia", "Sofia Health Centre", "1 Year", "Full Time", "Evening", "Bachelors", "07 Dec", "07 Jan");
    }

    private boolean save(String id) {
        return db.saveJob(id, "Nurse", "Sofia", "Sofia Health Centre", "1 Year", "Full Time", "Evening", "Bachelors", "07 Dec", "07 Jan");
    }

    /**
     * Applied and saved jobs are separate lists: the same id can be in each list once, and a
     * second apply or save of it is refused.
     */
    @Test
    public void aJobIsAppliedForAndSavedOnceEach() {
        assertTrue(apply("108"));
        assertFalse(apply("108"));
        assertTrue(save("108"));
        assertFalse(save("108"));
        assertTrue(apply("109"));
        Cursor applied = db.getAppliedJobs();
        assertEquals(2, applied.getCount());
        applied.moveToFirst();
        // Column 1 is the job id, 3 the company and 4 the city, in the column order getAppliedJobs
        // returns.
        assertEquals("108", applied.getString(1));
        assertEquals("Sofia Health Centre", applied.getString(3));
        assertEquals("Sofia", applied.getString(4));
        assertEquals(1, db.getSavedJobs().getCount());
    }

    @Test
    public void onlyOneCvIsTheDefault() {
        // An empty CV table counts as missing.
        assertTrue(db.isCvMissing());
        db.insertCv("android", "pdf", "Dec 1, 2026", "revert");
        db.insertCv("backend", "doc", "Dec 2, 2026", "revert");
        assertFalse(db.isCvMissing());
        // Ids 1 and 2 are the two inserts above. Making 2 the default moves the mark off 1, which
        // goes back to "revert", so only one of the two rows says "default".
        db.setDefaultCv(1);
        db.setDefaultCv(2);
        Cursor cvs = db.getCvs();
        cvs.moveToFirst();
        assertEquals("revert", cvs.getString(4));
        cvs.moveToNext();
        assertEquals("default", cvs.getString(4));
    }

    @Test
    public void aProfileIsCompleteOnceItsFormIsSavedAndUntilTheUserDataIsCleared() {
        // With no user row the profile is incomplete, and a row of zeroes and empty text is still
        // incomplete.
        assertTrue(db.isProfileIncomplete());
        db.saveUserData("4", 0, 0, 0, "", 0, 0, 0, "");
        assertTrue(db.isProfileIncomplete());
        // updateProfile fills the row saved for "4" rather than adding one: the count stays 1 and
        // column 0 keeps the id.
        db.updateProfile("Rosa", 2, 1, 3, "0888123123", 3, 1, 2, "Twenty letters of summary.");
        assertFalse(db.isProfileIncomplete());
        Cursor profile = db.getProfile();
        assertEquals(1, profile.getCount());
        profile.moveToFirst();
        assertEquals("4", profile.getString(0));
        // Column 4 reads back 3, the third number passed to updateProfile.
        assertEquals(3, profile.getInt(4));
        // Clearing the user data makes the profile incomplete again.
        db.clearUserData();
        assertTrue(db.isProfileIncomplete());
    }

    @Test
    public void searchableSpinnerKeepsItsPlaceholderAtPositionZero() {
        db.saveUserData("4", 0, 0, 0, "", 0, 0, 0, "");
        SearchableSpinner gender = open(EditProfile.class, new Intent()).findViewById(R.id.gender);
        // Position 0 holds the placeholder. isSelected is true while the placeholder is shown and
        // false after a real choice.
        assertEquals(0, gender.getSelectedItemPosition());
        assertTrue(gender.isSelected());
        assertEquals("Select Gender", gender.getSelectedItem());

        // Selection goes by the text: although 0 is passed, "Female" lands at position 2.
        gender.onItemSelected("Female", 0);
        assertEquals(2, gender.getSelectedItemPosition());
        assertFalse(gender.isSelected());
        gender.setSelection("Male");
        assertEquals("Male", gender.getSelectedItem());
        // After "Other" the spinner reports isSelected true again, the same state it shows on the
        // placeholder.
        gender.setSelection("Other");
        assertTrue(gender.isSelected());

        // The city spinner of AdvancedSearch also puts its placeholder first; Varna sits at
        // position 3 of its list.
        SearchableSpinner city = open(AdvancedSearch.class, new Intent()).findViewById(R.id.city);
        assertEquals("Select City", city.getSelectedItem());
        city.setSelection("Varna");
        assertEquals(3, city.getSelectedItemPosition());
    }

    @Test
    public void sessionGatesSendUsersWhereTheyBelong() {
        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        // Signed out, Login starts nothing. After createSession, Login goes straight on to Home,
        // and clearSession removes the stored details.
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserDetails().get("NAME"));
        assertNull(shadowOf(open(Login.class, new Intent())).getNextStartedActivity());

        session.createSession("2", "Nina", "Bulgaria", "nina@example.bg", "t", null);
        assertEquals(Home.class.getName(), startedName(open(Login.class, new Intent())));
        session.clearSession();
        assertFalse(session.isLoggedIn());
        assertNull(session.getUserDetails().get("EMAIL"));
    }
}

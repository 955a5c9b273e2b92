/*
 * Follows job search from Home's keyword box, its suggestion lists, the advanced form and the
 * drawer. Each time it checks the intent a screen starts and, through results, the job titles
 * SearchResult lists for that intent. TestSupport starts the job board before each test, and the
 * expected titles are the ones it returns for each query. Some tests call signIn partway through,
 * because the no-jobs page and the drawer are checked for a signed-in user.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.started;
import static elegant.Bulgaria.TestSupport.startedName;
import static elegant.Bulgaria.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import elegant.Bulgaria.activities.*;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Pakistan.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job search from Home, its suggestions and the advanced form, against the job board stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void startJobBoard() throws Exception {
        // Started before every test, so the searches that SearchResult sends get an answer.
        TestSupport.startJobBoard();
    }

    /** Opens SearchResult with the intent a screen started, and returns the titles it lists. */
    private static List<String> results(Intent search) {
        // setup takes the activity through create and resume, which sends the search. The list
        // only gets an adapter once the answer arrives, and that is the condition waitFor is
        // given.
        SearchResult result = Robolectric.buildActivity(SearchResult.class, search).setup().get();
        ListView list = result.findViewById(R.id.jobsList);
        waitFor(() -> list.getAdapter() != null);
        // The progress bar must be hidden once the results are listed.
        assertEquals(View.GONE, result.findViewById(R.id.progressBar).getVisibility());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built through the adapter so its title can be read.
            titles.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.jobTitle)).getText().toString());
        }
        return titles;
    }

    private static void signIn() {
        new SessionManager(RuntimeEnvironment.getApplication()).createSession("7", "Ana", "Bulgaria", "ana@example.bg", "t", null);
    }

    /**
     * Searches a view tree depth-first and returns true at the first TextView whose text contains
     * the given text.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void keywordSearchFromHomeToResultsToJobDetails() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((EditText) home.findViewById(R.id.keyword)).setText("  developer ");
        home.findViewById(R.id.findJobs).performClick();
        Intent search = started(home);
        assertEquals("developer", search.getStringExtra("keyword"));

        SearchResult result = Robolectric.buildActivity(SearchResult.class, search).setup().get();
        ListView list = result.findViewById(R.id.jobsList);
        waitFor(() -> list.getAdapter() != null);
        // The keyword matches three jobs. Tapping the first row opens its details with the title
        // as an extra.
        assertEquals(3, list.getAdapter().getCount());
        list.getAdapter().getView(0, null, list).performClick();
        Intent details = started(result);
        assertEquals("Android Developer", details.getStringExtra("jobTitle"));

        // The keyword box still holds "developer", so adding the city Plovdiv narrows the same
        // search to one job.
        TestSupport.choose(home, R.id.city, "Plovdiv");
        home.findViewById(R.id.findJobs).performClick();
        assertEquals(List.of("Java Developer"), results(started(home)));

        signIn();
        // The details screen is opened signed in, with the intent the result row started.
        SingleJob job = Robolectric.buildActivity(SingleJob.class, details).setup().get();
        assertEquals("Android Developer", ((TextView) job.findViewById(R.id.title)).getText().toString());
        assertEquals("Balkan Soft", ((TextView) job.findViewById(R.id.companyName)).getText().toString());
        assertEquals("2 Years (Minimum Experience)", ((TextView) job.findViewById(R.id.jobMinExp)).getText().toString());
        // The description includes the job's city.
        assertTrue(((TextView) job.findViewById(R.id.jobDesc)).getText().toString().contains("location of this job is Sofia."));
    }

    @Test
    public void anErrorStatusFromTheJobBoardOpensTheErrorScreen() throws Exception {
        Intent search = new Intent().putExtra("keyword", "developer");
        TestSupport.whileJobBoardFails(() -> {
            SearchResult result = Robolectric.buildActivity(SearchResult.class, search).setup().get();
            waitFor(result::isFinishing);
            assertEquals(NullActivity.class.getName(), startedName(result));
        });
    }

    @Test
    public void emptyKeywordIsNotSearched() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((EditText) home.findViewById(R.id.keyword)).setText("   ");
        home.findViewById(R.id.findJobs).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("Write at least one letter before search..", TestSupport.toastText());
    }

    @Test
    public void suggestionTapsSearchByCityFunctionalAreaAndCompany() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Each suggestion list's first row starts a search carrying the boolean "item" extra. Each
        // expected list is what the job board returns for that row.
        Map<Integer, List<String>> expected = Map.of(
                R.id.cities, List.of("Android Developer", "Accountant", "Marketing Manager", "Nurse"),
                R.id.functionalAreas, List.of("Accountant"),
                R.id.companies, List.of("Android Developer", "Java Developer", "Software Intern"));
        for (Map.Entry<Integer, List<String>> suggestion : expected.entrySet()) {
            TestSupport.tapFirstRow(home, suggestion.getKey());
            Intent search = started(home);
            assertTrue(search.getBooleanExtra("item", false));
            assertEquals(suggestion.getValue(), results(search));
        }
    }

    @Test
    public void advancedSearchSendsOnlyTheChosenFilters() {
        AdvancedSearch form = Robolectric.buildActivity(AdvancedSearch.class).setup().get();
        // With no filter chosen, the form refuses to search.
        form.findViewById(R.id.showResults).performClick();
        assertEquals("Please select at least one option", TestSupport.toastText());
        assertNull(shadowOf(form).getNextStartedActivity());

        // The job type is picked as a user does: a tap opens the search dialog, a row is chosen.
        SearchableSpinner jobType = form.findViewById(R.id.jobType);
        // A touch-up event on the spinner opens its search dialog as a tap would; idling the
        // looper lets the dialog appear.
        long now = SystemClock.uptimeMillis();
        jobType.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView rows = dialog.findViewById(R.id.listItems);
        // Row 1 of the dialog list is Part Time, and clicking it sets the spinner's selection.
        int partTime = 1;
        assertEquals("Part Time", rows.getAdapter().getItem(partTime));
        rows.performItemClick(rows.getAdapter().getView(partTime, null, rows), partTime, partTime);
        assertEquals("Part Time", jobType.getSelectedItem());
        ((RadioButton) form.findViewById(R.id.female)).setChecked(true);

        form.findViewById(R.id.showResults).performClick();
        Intent search = started(form);
        assertTrue(search.getBooleanExtra("advanced", false));
        assertEquals("Part Time", search.getStringExtra("jobType"));
        assertEquals("Female", search.getStringExtra("gender"));
        // Only chosen filters become extras. Filters left on their placeholder add no extra at
        // all, not even an empty one.
        for (String unchosen : new String[]{"keyword", "city", "salary", "experience", "careerLevel", "functionalArea"}) {
            assertFalse(unchosen, search.hasExtra(unchosen));
        }
        assertEquals(List.of("Customer Service Agent", "English Teacher"), results(search));
    }

    @Test
    public void noJobsAnswerShowsSignInToGuestsAndNoJobsToUsers() {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResult.class).putExtra("keyword", "astronaut");
        SearchResult guest = Robolectric.buildActivity(SearchResult.class, search).setup().get();
        // The jobs list leaves the view tree when the empty answer arrives, and that is what
        // waitFor waits on.
        waitFor(() -> guest.findViewById(R.id.jobsList) == null);
        guest.findViewById(R.id.sign_in).performClick();
        assertEquals(Login.class.getName(), startedName(guest));

        signIn();
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // The profile is filled and a CV stored before the second SearchResult is built, so it
        // sees the signed-in user's complete state.
        db.updateProfile("Ana", 2, 1, 1, "0888123456", 1, 2, 3, "Twenty letters of summary at least.");
        db.insertCv("android", "pdf", "Dec 12, 2026", "revert");
        SearchResult user = Robolectric.buildActivity(SearchResult.class, search).setup().get();
        waitFor(() -> user.findViewById(R.id.jobsList) == null);
        assertNull(user.findViewById(R.id.sign_in));
        assertTrue(showsText(user.getWindow().getDecorView(), "No jobs found"));
    }

    @Test
    public void drawerItemsOpenTheirScreensAndSignOutAsksFirst() {
        signIn();
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigation_view);
        // The drawer header shows the name stored in the session.
        assertEquals("Ana", ((TextView) drawer.getHeaderView(0).findViewById(R.id.sideName)).getText().toString());
        // The help box is hidden for a signed-in user.
        assertEquals(View.GONE, home.findViewById(R.id.helpBox).getVisibility());

        Menu menu = drawer.getMenu();
        Map<Integer, Class<? extends Activity>> screens = Map.of(R.id.home, Home.class, R.id.myProfile, Profile.class,
                R.id.matchedJobs, MatchedJobs.class, R.id.jobMatchSettings, MatchSettings.class, R.id.cvManager, CVManager.class,
                R.id.myJobs, MyJobs.class, R.id.changePassword, ChangePassword.class, R.id.feedback, Feedback.class,
                R.id.contact, Contact.class);
        for (Map.Entry<Integer, Class<? extends Activity>> item : screens.entrySet()) {
            // performIdentifierAction runs each item as a tap would, and the screen it starts is
            // checked before the next item.
            menu.performIdentifierAction(item.getKey(), 0);
            assertEquals(item.getValue().getName(), startedName(home));
        }

        // Sign out first shows a confirmation dialog; the session is kept until its positive
        // button is pressed.
        menu.performIdentifierAction(R.id.signOut, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(new SessionManager(home).isLoggedIn());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The looper is idled so the work queued by the click has run before the session and the
        // started screen are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new SessionManager(home).isLoggedIn());
        assertEquals(Login.class.getName(), startedName(home));
    }
}

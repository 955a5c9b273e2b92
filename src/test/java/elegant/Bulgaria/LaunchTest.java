/*
 * Robolectric tests for launch: the first-run dialog and relaunch in SplashActivity, the
 * three-page walkthrough in Main with its dot indicator and buttons, and Main sending a signed-in
 * user straight to Home. Each check reads the next started activity from Robolectric's shadow, or
 * the latest dialog.
 */
package elegant.Bulgaria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.Login;
import elegant.Bulgaria.activities.Register;
import elegant.Bulgaria.activities.SingleJob;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Pakistan.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsNetworkDialogWhoseOkRelaunchesThenNextLaunchReachesWalkthrough() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // On a first launch SplashActivity shows a dialog during setup, and it is taken as the
        // latest dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.OK).performClick();
        // The dialog's OK button starts SplashActivity again.
        Intent relaunch = shadowOf(first).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), relaunch.getComponent().getClassName());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, relaunch).setup().get();
        // The relaunched splash starts nothing at once; only after 1500 ms does it open Main and
        // finish.
        assertEquals(null, shadowOf(second).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(Main.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
        assertTrue(second.isFinishing());
    }

    @Test
    public void walkthroughPagesDotsAndButtons() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        LinearLayout dots = main.findViewById(R.id.dotsLayout);
        // One dot per page, so the three pages give three dots.
        assertEquals(3, dots.getChildCount());
        // A filled circle marks the current page and hollow circles mark the others.
        assertEquals("\u25CF", ((TextView) dots.getChildAt(0)).getText().toString());

        pager.setCurrentItem(2);
        // Changing page keeps the count at three, so the dots are not added to on each change.
        assertEquals(3, dots.getChildCount());
        assertEquals("\u25CB", ((TextView) dots.getChildAt(0)).getText().toString());
        assertEquals("\u25CF", ((TextView) dots.getChildAt(2)).getText().toString());

        assertStarts(main, R.id.sign_in, Login.class);
        assertStarts(main, R.id.sign_up, Register.class);
        // The search-jobs button opens SingleJob.
        assertStarts(main, R.id.search_jobs, SingleJob.class);
    }

    @Test
    public void signedInUserGoesStraightToHome() {
        // With a session stored before Main is created, Main skips the walkthrough.
        new SessionManager(RuntimeEnvironment.getApplication()).createSession("1", "Ana", "Bulgaria", "ana@example.bg", "t", null);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertEquals(Home.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    static void assertStarts(Activity activity, int buttonId, Class<?> screen) {
        View button = activity.findViewById(buttonId);
        // performClick returns true only when a click listener ran, so a button with no listener
        // fails here before the started activity is checked.
        assertTrue(button.performClick());
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

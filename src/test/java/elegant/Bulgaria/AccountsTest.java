/*
 * Robolectric tests that sign up, sign in and reset a password through the Register, Login and
 * Forgot screens, with TestSupport.startJobBoard called before each test. Answers from the job
 * board arrive asynchronously, so after a click the tests poll with waitFor until a dialog, error
 * text or started activity appears. Accounts that a test needs beforehand are made with
 * TestSupport.registerAccount, and the last test wraps all three screens in whileJobBoardFails to
 * see how each one reports an error status.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.startedName;
import static elegant.Bulgaria.TestSupport.type;
import static elegant.Bulgaria.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import elegant.Bulgaria.activities.Forgot;
import elegant.Bulgaria.activities.Home;
import elegant.Bulgaria.activities.Login;
import elegant.Bulgaria.activities.Register;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Pakistan.R;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Sign up, sign in and password reset, through the app's screens, against the job board stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    @Before
    public void startJobBoard() throws Exception {
        // Called before each test, ahead of any screen sending a request.
        TestSupport.startJobBoard();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void registerThenTheSameEmailAgainIsRefused() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before any typing.
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        type(register, R.id.name, "Maria Petrova");
        type(register, R.id.email, "maria@example.bg");
        type(register, R.id.password, "secret1");
        register.findViewById(R.id.register).performClick();

        // The dialog appears only once the request completes, so the test polls for it rather than
        // checking right after the click.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog registered = ShadowDialog.getLatestDialog();
        // The dialog's got-it button is what moves on to Login.
        registered.findViewById(R.id.gotIt).performClick();
        assertEquals(Login.class.getName(), startedName(register));

        // Same email but a different name and password, which shows the refusal depends on the
        // email alone.
        Register again = Robolectric.buildActivity(Register.class).setup().get();
        type(again, R.id.name, "Maria P.");
        type(again, R.id.email, "maria@example.bg");
        type(again, R.id.password, "other");
        again.findViewById(R.id.register).performClick();
        TextView error = again.findViewById(R.id.errorMessage);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The refusal shows the email_already_exists string in the screen's error text, and the
        // progress bar is hidden again afterwards.
        assertEquals(again.getString(R.string.email_already_exists), error.getText().toString());
        assertFalse(visible(again, R.id.progressBar));
    }

    @Test
    public void registerChecksFieldsInOrderBeforeAnyRequest() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        // With every field empty, only the name error shows, because the fields are checked in the
        // order name, email, password.
        register.findViewById(R.id.register).performClick();
        assertTrue(visible(register, R.id.nameError));

        type(register, R.id.name, "Ivan");
        type(register, R.id.email, "not-an-email");
        register.findViewById(R.id.register).performClick();
        // Fixing the name clears its error on the next click, so only the first failing field is
        // ever flagged.
        assertFalse(visible(register, R.id.nameError));
        assertTrue(visible(register, R.id.emailError));

        type(register, R.id.email, "ivan@example.bg");
        register.findViewById(R.id.register).performClick();
        assertTrue(visible(register, R.id.passwordError));
        // A hidden progress bar after the last failed check means no request was started.
        assertFalse(visible(register, R.id.progressBar));
    }

    @Test
    public void loginOpensHomeWithTheSessionStoredUnderItsKeys() throws Exception {
        // The account exists before Login opens, so only sign-in runs through a screen here.
        TestSupport.registerAccount("Georgi Ivanov", "georgi@example.bg", "pass123");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.email, "georgi@example.bg");
        type(login, R.id.password, "pass123");
        login.findViewById(R.id.login).performClick();

        // Login starts Home only after its request returns, so the test polls until an activity
        // has been started.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(Home.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK clears the task as Home starts, so back from Home does not
        // reach Login.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());
        assertTrue(session.isLoggedIn());
        HashMap<String, String> user = session.getUserDetails();
        // The session is read under the keys NAME, EMAIL and STATE. STATE holds Bulgaria even
        // though registerAccount was given no country.
        assertEquals("Georgi Ivanov", user.get("NAME"));
        assertEquals("georgi@example.bg", user.get("EMAIL"));
        assertEquals("Bulgaria", user.get("STATE"));
        // A successful sign-in also stores a profile row that DatabaseHelper.getProfile can read.
        assertTrue(new DatabaseHelper(login).getProfile().moveToFirst());
    }

    @Test
    public void loginWithWrongPasswordOrEmptyEmail() throws Exception {
        TestSupport.registerAccount("Elena", "elena@example.bg", "right");
        Login login = Robolectric.buildActivity(Login.class).setup().get();

        // An empty email is caught on the screen with Required*, and no request starts, so the
        // progress bar stays hidden.
        login.findViewById(R.id.login).performClick();
        assertEquals("Required*", ((TextView) login.findViewById(R.id.emailError)).getText().toString());
        assertFalse(visible(login, R.id.progressBar));

        type(login, R.id.email, "elena@example.bg");
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login).performClick();
        // A wrong password shows the error message once the answer arrives, and no session is
        // created.
        waitFor(() -> visible(login, R.id.errorMessage));
        assertFalse(visible(login, R.id.progressBar));
        assertFalse(new SessionManager(login).isLoggedIn());
        // After the clock moves on 4000 ms, the email error left from the empty submit is expected
        // to be hidden.
        ShadowLooper.idleMainLooper(4000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertFalse(visible(login, R.id.emailError));
    }

    @Test
    public void forgotPasswordForRegisteredAndUnknownEmail() throws Exception {
        TestSupport.registerAccount("Petar", "petar@example.bg", "pw");
        Forgot forgot = Robolectric.buildActivity(Forgot.class).setup().get();
        TextView error = forgot.findViewById(R.id.emailError);

        type(forgot, R.id.email, "nobody@example.bg");
        forgot.findViewById(R.id.forgot).performClick();
        // An unknown email is reported in the email field's error text, not in a dialog.
        waitFor(() -> "Please enter your registered email address.".equals(error.getText().toString()));

        type(forgot, R.id.email, "petar@example.bg");
        forgot.findViewById(R.id.forgot).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // For a registered email, the dialog's sign-in button opens Login.
        ShadowDialog.getLatestDialog().findViewById(R.id.sign_in).performClick();
        assertEquals(Login.class.getName(), startedName(forgot));
    }

    @Test
    public void anErrorStatusFromTheJobBoardShowsAsAFailedRequest() throws Exception {
        // While the job board answers with an error status, each screen reports it its own way:
        // Login with a toast, Register in its error text, and Forgot with a generic toast.
        TestSupport.whileJobBoardFails(() -> {
            Login login = Robolectric.buildActivity(Login.class).setup().get();
            type(login, R.id.email, "elena@example.bg");
            type(login, R.id.password, "right");
            login.findViewById(R.id.login).performClick();
            // The progress bar hiding marks the end of the failed request, and only then is the
            // toast read.
            waitFor(() -> !visible(login, R.id.progressBar));
            assertEquals("Check your internet connection or try again.", TestSupport.toastText());

            Register register = Robolectric.buildActivity(Register.class).setup().get();
            type(register, R.id.name, "Ivan");
            type(register, R.id.email, "ivan@example.bg");
            type(register, R.id.password, "secret");
            register.findViewById(R.id.register).performClick();
            waitFor(() -> !visible(register, R.id.progressBar));
            assertEquals(register.getString(R.string.please_check_your_internet_connection_or_try_again),
                    ((TextView) register.findViewById(R.id.errorMessage)).getText().toString());

            Forgot forgot = Robolectric.buildActivity(Forgot.class).setup().get();
            type(forgot, R.id.email, "ivan@example.bg");
            forgot.findViewById(R.id.forgot).performClick();
            waitFor(() -> !visible(forgot, R.id.progressBar));
            assertEquals("Some error occurred", TestSupport.toastText());
        });
    }
}

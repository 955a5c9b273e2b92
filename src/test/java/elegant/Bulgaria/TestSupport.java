package elegant.Bulgaria;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Pakistan.R;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import jobboard.JobBoardServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** What the tests share: the job board stand-in, waiting for answers, and reading toasts. */
final class TestSupport {
    static final int PORT = 8089;
    /** Where the running stand-in is kept: a system property, which every test class's class loader sees. */
    private static final String RUNNING_BOARD = "elegant.Bulgaria.jobBoard";

    private TestSupport() {
    }

    /** Starts the stand-in at the app's api_base_url once for the whole run. */
    static void startJobBoard() throws IOException {
        try {
            System.getProperties().put(RUNNING_BOARD, JobBoardServer.start(PORT, Paths.get(JobBoardServer.DEFAULT_JOBS)));
        } catch (BindException alreadyRunning) {
            // started by an earlier test class
        }
    }

    /** Runs the steps while the job board answers every request with HTTP 500 and no body, then starts it again. */
    static void whileJobBoardFails(Runnable steps) throws IOException {
        ((HttpServer) System.getProperties().get(RUNNING_BOARD)).stop(0);
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        failing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        failing.start();
        try {
            steps.run();
        } finally {
            failing.stop(0);
            startJobBoard();
        }
    }

    /** Registers an account straight with the stand-in, as another phone would have. */
    static void registerAccount(String name, String email, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/register").openConnection();
        connection.setDoOutput(true);
        String form = "name=" + URLEncoder.encode(name, StandardCharsets.UTF_8) + "&email="
                + URLEncoder.encode(email, StandardCharsets.UTF_8) + "&password=" + URLEncoder.encode(password, StandardCharsets.UTF_8)
                + "&country=Bulgaria";
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        connection.getInputStream().readAllBytes();
    }

    /** Runs the main looper until the condition holds, as a phone's user would wait for an answer. */
    static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity that the given one started, or fails when it started none. */
    static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        return intent;
    }

    static String startedName(Activity activity) {
        return started(activity).getComponent().getClassName();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void choose(Activity activity, int id, String item) {
        ((SearchableSpinner) activity.findViewById(id)).setSelection(item);
    }

    static String chosen(Activity activity, int id) {
        return ((SearchableSpinner) activity.findViewById(id)).getSelectedItem();
    }

    /** Lays a RecyclerView out as on a screen, so that its rows exist, and returns it. */
    static RecyclerView laidOut(Activity activity, int listId) {
        RecyclerView list = activity.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Taps row 0 of a RecyclerView. */
    static void tapFirstRow(Activity activity, int listId) {
        laidOut(activity, listId).findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** The text of the latest toast, whether plain or one of the app's own toast layout. */
    static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}

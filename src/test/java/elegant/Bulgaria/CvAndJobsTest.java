/*
 * Robolectric tests for a signed-in user's CVs and jobs. CVUpload picks files through the
 * droidninja FilePickerActivity, CVManager lists them and can make one the default or delete one,
 * and SingleJob applies for or saves jobs that MyJobs then shows in tabs. Files are created on
 * Robolectric's external storage, and the picker's result intent is handed back to CVUpload by
 * hand. Screens that restart themselves are reopened from the intent they started, and work posted
 * with a delay is reached by moving the main looper's clock a set amount.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.open;
import static elegant.Bulgaria.TestSupport.text;
import static elegant.Bulgaria.TestSupport.type;
import static elegant.Bulgaria.TestSupport.started;
import static elegant.Bulgaria.TestSupport.startedName;
import static elegant.Bulgaria.TestSupport.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import droidninja.filepicker.FilePickerActivity;

import elegant.Bulgaria.activities.CVManager;
import elegant.Bulgaria.activities.CVUpload;
import elegant.Bulgaria.activities.MyJobs;
import elegant.Bulgaria.activities.SingleJob;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Pakistan.R;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** CVs picked from the phone's storage, and jobs applied for and saved, as a signed-in user keeps them. */
@RunWith(RobolectricTestRunner.class)
public class CvAndJobsTest {

    @Before
    public void signIn() {
        // Creates the session for user 5 before each test, so every screen opens as that user.
        new SessionManager(RuntimeEnvironment.getApplication()).createSession("5", "Iva", "Bulgaria", "iva@example.bg", "t", null);
    }

    /**
     * setLength gives the file its byte size without writing any content, so even a file over 4 MB
     * costs almost nothing to make.
     */
    private static File fileOnStorage(String name, long size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Documents/" + name);
        // Documents may not exist yet on a fresh storage root, and without it the RandomAccessFile
        // cannot be opened.
        file.getParentFile().mkdirs();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(size);
        }
        return file;
    }

    /** Taps pick file, then the named file in the picker, and hands the result back to CVUpload. */
    private static void pick(CVUpload upload, String name) {
        upload.findViewById(R.id.pickFile).performClick();
        // started returns the intent CVUpload used to open the picker, and that same intent is
        // later matched with the result.
        Intent pick = started(upload);
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        // The picker's file list is the first child of its content view.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are compared with the file name, so only the matching row is clicked,
            // and a name that is not listed clicks nothing.
            if (list.getAdapter().getItem(i).equals(name)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // Passes RESULT_OK and the picker's result intent back to CVUpload, standing in for the
        // system's activity-result delivery.
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    private static RecyclerView.ViewHolder cvRow(CVManager manager, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // list goes through laidOut first.
        return TestSupport.laidOut(manager, R.id.listCVs).findViewHolderForAdapterPosition(position);
    }

    @Test
    public void uploadCvsThenMakeOneDefaultAndDeleteOne() throws Exception {
        fileOnStorage("ana_cv.pdf", 2048);
        // 4 * 1048576 + 1 = 4194305 bytes, one byte over the 4 MB limit named in the size toast.
        fileOnStorage("huge.doc", 4 * 1048576 + 1);
        // A .txt file, which the picker does not offer; only two of the three files are listed.
        fileOnStorage("notes.txt", 10);
        // Read permission is granted before the picker opens so that it can list the files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        CVUpload upload = open(CVUpload.class, new Intent());
        type(upload, R.id.cvKeyword, "android");
        upload.findViewById(R.id.save).performClick();
        // The file check comes first, so a keyword alone still gets the select-a-file toast.
        assertEquals("Please select a file to continue...", toastText());

        upload.findViewById(R.id.pickFile).performClick();
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, started(upload)).setup().get();
        ListView offered = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, offered.getAdapter().getCount());

        pick(upload, "huge.doc");
        assertEquals("File size is big. Maximum file size : 4MB", toastText());
        // An oversized pick is rejected at once, and the selected-file area stays hidden.
        assertEquals(View.GONE, upload.findViewById(R.id.fileSelected).getVisibility());

        pick(upload, "ana_cv.pdf");
        // The latest dialog after a valid pick is the upload dialog, which closes once the clock
        // has moved on 1500 ms.
        Dialog uploading = ShadowDialog.getLatestDialog();
        assertEquals("ana_cv.pdf", text(upload, R.id.cvTitle));
        assertEquals(View.VISIBLE, upload.findViewById(R.id.pdfIcon).getVisibility());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertFalse(uploading.isShowing());
        upload.findViewById(R.id.save).performClick();
        assertEquals(CVManager.class.getName(), startedName(upload));

        CVUpload second = open(CVUpload.class, new Intent());
        pick(second, "ana_cv.pdf");
        second.findViewById(R.id.save).performClick();
        // With a file picked but no keyword, the keyword check fails, so both checks are needed to
        // save.
        assertEquals("CV Keyword is missing.", toastText());
        type(second, R.id.cvKeyword, "backend");
        second.findViewById(R.id.save).performClick();

        CVManager manager = open(CVManager.class, new Intent());
        assertEquals(View.GONE, manager.findViewById(R.id.progressBar).getVisibility());
        // Two CVs are stored: the android upload and the backend upload, in that order.
        assertEquals(2, ((RecyclerView) manager.findViewById(R.id.listCVs)).getAdapter().getItemCount());
        TextView status = cvRow(manager, 1).itemView.findViewById(R.id.cvStatus);
        // The second row offers Make Default, so the first upload holds the default.
        assertEquals("Make Default", status.getText().toString());
        // Making a CV the default restarts CVManager, so the next screen is opened from the intent
        // it started.
        status.performClick();

        CVManager reloaded = open(CVManager.class, started(manager));
        assertEquals("Make Default", ((TextView) cvRow(reloaded, 0).itemView.findViewById(R.id.cvStatus)).getText().toString());
        // The default has moved to row 1, and row 0 now offers Make Default.
        assertEquals("Default CV", ((TextView) cvRow(reloaded, 1).itemView.findViewById(R.id.cvStatus)).getText().toString());
        // The options button on row 0 deletes the first upload and restarts the screen, leaving
        // only the backend CV.
        cvRow(reloaded, 0).itemView.findViewById(R.id.cvOptions).performClick();
        CVManager afterDelete = open(CVManager.class, started(reloaded));
        assertEquals(1, ((RecyclerView) afterDelete.findViewById(R.id.listCVs)).getAdapter().getItemCount());
        assertEquals("backend", ((TextView) cvRow(afterDelete, 0).itemView.findViewById(R.id.cvName)).getText().toString());
    }

    /** A job's details as JobListAdapter hands them on from search results. */
    private static Intent job(String id, String title) {
        // The extras use the keys SingleJob reads, so the job screen shows these details without
        // loading the job itself.
        return new Intent(RuntimeEnvironment.getApplication(), SingleJob.class).putExtra("jobID", id).putExtra("jobTitle", title)
                .putExtra("companyName", "Balkan Soft").putExtra("jobCity", "Sofia").putExtra("jobMinExp", "2 Years (Minimum Experience)")
                .putExtra("postedDate", "01 Dec 2026").putExtra("applyBy", "31 Dec 2026");
    }

    @Test
    public void applyAndSaveJobsOnceThenSeeThemInMyJobs() {
        SingleJob android = open(SingleJob.class, job("101", "Android Developer"));
        android.findViewById(R.id.apply).performClick();
        // The apply answer arrives through the main looper, so it is idled before the toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("Your application has been submitted :)", toastText());
        assertEquals(View.GONE, android.findViewById(R.id.progressBar).getVisibility());
        android.findViewById(R.id.apply).performClick();
        // The second tap is checked without running the looper, so the already-applied toast
        // appears at once.
        assertEquals("You already have applied for this job. :)", toastText());

        SingleJob java = open(SingleJob.class, job("102", "Java Developer"));
        java.findViewById(R.id.save).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("This job has been saved.. :)", toastText());
        java.findViewById(R.id.save).performClick();
        assertEquals("You already have saved this job. :)", toastText());

        MyJobs myJobs = open(MyJobs.class, new Intent());
        TabLayout tabs = myJobs.findViewById(R.id.tabLayout);
        assertEquals(List.of("Applied", "Saved", "Skipped"), List.of(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString()));
        // MyJobs loads its lists after a delay, so the clock moves on 1500 ms before the rows are
        // counted.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        ListView applied = myJobs.findViewById(R.id.jobsList);
        ListView saved = myJobs.findViewById(R.id.jobsList1);
        assertEquals(1, applied.getAdapter().getCount());
        assertEquals(1, saved.getAdapter().getCount());
        View savedRow = saved.getAdapter().getView(0, null, saved);
        assertEquals("Java Developer", ((TextView) savedRow.findViewById(R.id.jobTitle)).getText().toString());
        savedRow.performClick();
        // Tapping a saved row opens the job with the extras it was saved with, including minimum
        // experience.
        assertEquals("2 Years (Minimum Experience)", started(myJobs).getStringExtra("jobMinExp"));

        applied.getAdapter().getView(0, null, applied).performClick();
        Intent appliedJob = started(myJobs);
        assertEquals("Android Developer", appliedJob.getStringExtra("jobTitle"));
        // An applied row marks the job with isApplied, and a SingleJob opened with it hides the
        // apply and save options.
        assertTrue(appliedJob.getBooleanExtra("isApplied", false));
        SingleJob reopened = open(SingleJob.class, appliedJob);
        assertEquals(View.GONE, reopened.findViewById(R.id.options).getVisibility());
        assertEquals("2 Years (Minimum Experience)", ((TextView) reopened.findViewById(R.id.jobMinExp)).getText().toString());

        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        // Selecting the Skipped tab moves the pager to page 2.
        assertEquals(2, ((ViewPager) myJobs.findViewById(R.id.pager)).getCurrentItem());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        // Nothing was skipped, so once the delay has passed the empty message shows and the
        // progress bar is hidden.
        assertEquals(View.VISIBLE, myJobs.findViewById(R.id.noJob2).getVisibility());
        assertEquals(View.GONE, myJobs.findViewById(R.id.progressBar2).getVisibility());

        // Leaving My Jobs before its lists load.
        Robolectric.buildActivity(MyJobs.class).setup().pause().stop().destroy();
        // Moving the clock on after destroy runs the delayed load against a destroyed screen; the
        // test passes as long as nothing throws.
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
    }
}

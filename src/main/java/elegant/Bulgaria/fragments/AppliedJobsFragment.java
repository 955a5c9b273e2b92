/*
 * Shows the user's applied jobs. onCreateView inflates the layout and keeps the list, progress bar
 * and empty view in fields; onActivityCreated then waits 1.5 seconds before loadAppliedJobs reads
 * the applied-job rows from DatabaseHelper on the main thread. The rows become Job objects, the
 * progress bar is hidden, and either the empty view is shown or an AppliedJobAdapter is attached.
 * The fields must be set by onCreateView before the load runs.
 */
package elegant.Bulgaria.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import elegant.Bulgaria.adapters.AppliedJobAdapter;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.models.Job;
import elegant.Pakistan.R;

import java.util.ArrayList;

public class AppliedJobsFragment extends Fragment {

    private ProgressBar progressBar;
    private ListView jobsListView;
    private LinearLayout emptyView;
    public interface AppliedJobsCallback {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_jobs_applied, container, false);
        jobsListView = view.findViewById(R.id.jobsList);
        progressBar = view.findViewById(R.id.progressBar);
        emptyView = view.findViewById(R.id.noJob);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keep the progress bar up briefly before loading the list
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been left during the delay.
                if (isAdded()) {
                    loadAppliedJobs();
                }
            }
        }, 1500);
    }
    private void loadAppliedJobs() {

        DatabaseHelper db = new DatabaseHelper(getActivity());

        Cursor cursor = db.getAppliedJobs();

        ArrayList<Job> jobsList = new ArrayList<>();

        while (cursor.moveToNext()) {
            // Columns 1 to 11 are read as strings in order and column 0 is skipped, so
            // getAppliedJobs must return eleven job fields after it in the order Job's constructor
            // takes them.
            Job job = new Job(cursor.getString(1), cursor.getString(2), cursor.getString(3),
                    cursor.getString(4), cursor.getString(5), cursor.getString(6),
                    cursor.getString(7), cursor.getString(8), cursor.getString(9),
                    cursor.getString(10), cursor.getString(11));
            jobsList.add(job);
        }
        cursor.close();
        db.close();

        progressBar.setVisibility(View.GONE);

        if (jobsList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            jobsListView.setAdapter(new AppliedJobAdapter(getActivity(), jobsList));
        }

        jobsListView.setVisibility(View.VISIBLE);
    }
}

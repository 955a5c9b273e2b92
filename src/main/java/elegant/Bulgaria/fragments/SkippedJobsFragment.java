/*
 * Shows a placeholder screen for skipped jobs: onCreateView starts with only the progress bar
 * visible, and 1.5 seconds after onActivityCreated the progress bar is hidden and the empty view
 * shown, while the list view is never filled or shown.
 */
package elegant.Bulgaria.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import elegant.Pakistan.R;

public class SkippedJobsFragment extends Fragment {

    public interface SkippedJobsCallback {
    }

    private ProgressBar progressBar;
    private LinearLayout emptyView;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_jobs_skipped, container, false);
        ListView jobsListView = view.findViewById(R.id.jobsList2);
        emptyView = view.findViewById(R.id.noJob2);
        progressBar = view.findViewById(R.id.progressBar2);

        // Set explicitly here so the starting state does not depend on the layout's visibility
        // attributes.
        progressBar.setVisibility(View.VISIBLE);
        jobsListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Skipped jobs are not stored, so the empty view is always shown after the delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // progressBar and emptyView are fields because this Runnable reads them after
                // onCreateView has returned; jobsListView is only a local.
                progressBar.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }, 1500);
    }
}

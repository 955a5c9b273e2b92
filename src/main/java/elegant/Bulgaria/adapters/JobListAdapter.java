package elegant.Bulgaria.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import elegant.Bulgaria.activities.SingleJob;
import elegant.Bulgaria.models.JobListing;
import elegant.Pakistan.R;

import java.util.ArrayList;

/**
 * Backs a ListView of JobListing entries. Tapping a row opens SingleJob with that job's fields
 * passed as intent extras.
 */
public class JobListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<JobListing> jobs;
    private final LayoutInflater inflater;

    public JobListAdapter(Context context, ArrayList<JobListing> jobs) {
        this.context = context;
        this.jobs = jobs;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemId(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // The recycled view passed in is not reused. Every call inflates a new row, which is why
        // the ViewHolder lint warning is suppressed.
        view = inflater.inflate(R.layout.list_item_job, viewGroup, false);
        TextView jobTitle = view.findViewById(R.id.jobTitle);
        TextView companyName = view.findViewById(R.id.companyName);
        TextView jobCity = view.findViewById(R.id.cityName);
        TextView datePosted = view.findViewById(R.id.datePosted);
        jobTitle.setText(jobs.get(i).getTitle());
        companyName.setText(jobs.get(i).getCompanyName());
        // The separator is added here rather than in the layout, so a city value "X" is shown as
        // "X | ".
        jobCity.setText(jobs.get(i).getCity() + " | ");
        datePosted.setText(jobs.get(i).getPostedDate());
        // Open the job's detail screen with all its fields
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // These extra keys are the names SingleJob looks up, so renaming one here means
                // renaming it there too.
                Intent intent = new Intent(context, SingleJob.class);
                intent.putExtra("jobID", jobs.get(i).getJobId());
                intent.putExtra("jobTitle", jobs.get(i).getTitle());
                intent.putExtra("companyName", jobs.get(i).getCompanyName());
                intent.putExtra("jobCity", jobs.get(i).getCity());
                intent.putExtra("jobMinSal", jobs.get(i).getMinSalary());
                intent.putExtra("jobMaxSal", jobs.get(i).getMaxSalary());
                // Only minimum experience gets a label suffix. A value of 2 is sent as "2 (Minimum
                // Experience)"; SingleJob stores it so when the job is applied for or saved, and My
                // Jobs sends it back as is.
                intent.putExtra("jobMinExp", jobs.get(i).getMinExperience() + " (Minimum Experience)");
                intent.putExtra("jobType", jobs.get(i).getJobType());
                intent.putExtra("jobShift", jobs.get(i).getShift());
                intent.putExtra("jobMinEdu", jobs.get(i).getMinEducation());
                intent.putExtra("postedDate", jobs.get(i).getPostedDate());
                intent.putExtra("applyBy", jobs.get(i).getApplyBy());
                context.startActivity(intent);
            }
        });
        return view;
    }
}

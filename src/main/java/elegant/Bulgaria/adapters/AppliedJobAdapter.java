/*
 * Backs a ListView of jobs the user has applied to, over a list of Job objects passed in by the
 * caller. For each position, getView builds a row showing the title, company, city and posted
 * date. Tapping a row opens SingleJob with that job's fields as Intent extras, plus isApplied set
 * to true. The list is held by reference, so the count and the rows follow whatever the caller's
 * list holds when the ListView next asks.
 */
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
import elegant.Bulgaria.models.Job;
import elegant.Pakistan.R;

import java.util.ArrayList;

public class AppliedJobAdapter extends BaseAdapter {
    /**
     * Held by reference and not copied, so getCount and getView read the caller's list as it is at
     * each call.
     */
    private ArrayList<Job> jobs;
    private Context context;

    public AppliedJobAdapter(Context context, ArrayList<Job> jobs) {
        this.jobs = jobs;
        this.context = context;
    }

    @Override
    public int getCount() {
        return jobs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed through getItemId, rather than the Job at that
        // position.
        return getItemId(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "SetTextI18n", "InflateParams"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, so no text or
        // listener carries over from one position to another.
        View rowView = LayoutInflater.from(context).inflate(R.layout.list_item_single_applied_job, null);
        TextView title = rowView.findViewById(R.id.jobTitle);
        TextView companyName = rowView.findViewById(R.id.companyName);
        TextView cityName = rowView.findViewById(R.id.cityName);
        TextView datePosted = rowView.findViewById(R.id.datePosted);

        title.setText(jobs.get(position).getTitle());
        companyName.setText(jobs.get(position).getCompanyName());
        // The city gets a trailing separator so it reads inline before the posted date: city "X"
        // shows as "X | ".
        cityName.setText(jobs.get(position).getCity() + " | ");
        datePosted.setText(jobs.get(position).getPostedDate());

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SingleJob.class);
                // These extra keys must match the ones SingleJob reads. jobMinExp is sent as stored,
                // already with the " (Minimum Experience)" suffix that JobListAdapter added.
                intent.putExtra("jobID", jobs.get(position).getJobId());
                intent.putExtra("jobTitle", jobs.get(position).getTitle());
                intent.putExtra("companyName", jobs.get(position).getCompanyName());
                intent.putExtra("jobCity", jobs.get(position).getCity());
                intent.putExtra("jobMinExp", jobs.get(position).getMinExperience());
                intent.putExtra("jobType", jobs.get(position).getJobType());
                intent.putExtra("jobShift", jobs.get(position).getShift());
                intent.putExtra("jobMinEdu", jobs.get(position).getMinEducation());
                intent.putExtra("postedDate", jobs.get(position).getPostedDate());
                intent.putExtra("applyBy", jobs.get(position).getApplyBy());
                // Marks the job as applied for SingleJob. SavedJobAdapter sends the same extras
                // but leaves this one out.
                intent.putExtra("isApplied", true);
                context.startActivity(intent);
            }
        });

        return rowView;
    }
}

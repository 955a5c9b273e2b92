/*
 * Lists the user's work experience in a RecyclerView. Every record is loaded from
 * DatabaseHelper.getExperiences once in the constructor, and the helper is closed after. Each row
 * shows the title, the company and a start-to-end date range. Tapping a row opens the Experience
 * activity with the record's eight fields under the keys "0" to "7" and "id" set to the string
 * "1". The in-memory list is never reloaded, so edits made elsewhere show only in an adapter built
 * later.
 */
package elegant.Bulgaria.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.activities.Experience;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.models.ExperienceRecord;
import elegant.Pakistan.R;

import java.util.ArrayList;

public class ExperienceAdapter extends RecyclerView.Adapter<ExperienceAdapter.ExperienceViewHolder> {

    private final Context context;
    private final ArrayList<ExperienceRecord> experiences;

    public ExperienceAdapter(Context context) {
        // Opened only for the load and closed once the cursor is read, since binding and clicks
        // use only the in-memory list.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        experiences = new ArrayList<>();
        this.context = context;
        // Column 0 is the int id and columns 1 to 7 are strings, passed in ExperienceRecord's
        // constructor order.
        Cursor cursor = databaseHelper.getExperiences();
        while (cursor.moveToNext()) {
            experiences.add(new ExperienceRecord(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7)));
        }
        cursor.close();
        databaseHelper.close();
    }

    @Override
    public int getItemCount() {
        return experiences.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ExperienceViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.titleText.setText(experiences.get(position).getTitle());
        holder.companyText.setText(experiences.get(position).getCompanyName());
        // The dates are joined with " - ": start "A" and end "B" show as "A - B", and an empty end
        // date leaves "A - ".
        holder.dateText.setText(experiences.get(position).getStartDate() + " - " + experiences.get(position).getEndDate());

        // The listener is replaced on every bind, so a reused holder always opens the record now
        // at its position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent experience = new Intent(context, Experience.class);
                // "id" carries the fixed string "1"; the record's own id goes under "0".
                experience.putExtra("id", "1");
                // The numbering belongs to this screen alone. Key "2" is the country here but the
                // degree title in EducationAdapter.
                experience.putExtra("0", experiences.get(position).getId());
                // Keys "1" to "7" carry the title, country, city, company, start date, end date
                // and description, in that order.
                experience.putExtra("1", experiences.get(position).getTitle());
                experience.putExtra("2", experiences.get(position).getCountry());
                experience.putExtra("3", experiences.get(position).getCity());
                experience.putExtra("4", experiences.get(position).getCompanyName());
                experience.putExtra("5", experiences.get(position).getStartDate());
                experience.putExtra("6", experiences.get(position).getEndDate());
                experience.putExtra("7", experiences.get(position).getDescription());
                context.startActivity(experience);
            }
        });
    }

    @Override
    public ExperienceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_experience, parent, false);
        return new ExperienceViewHolder(view);
    }

    /**
     * Looks up the title, company, date and clickable container views once for each inflated row.
     */
    class ExperienceViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView companyText;
        final TextView dateText;
        final LinearLayout container;

        ExperienceViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.jobTitle);
            companyText = view.findViewById(R.id.companyName);
            dateText = view.findViewById(R.id.date);
            container = view.findViewById(R.id.listExperience);
        }
    }
}

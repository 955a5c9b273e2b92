/*
 * Lists the user's education entries in a RecyclerView. Every row is loaded from
 * DatabaseHelper.getEducations once in the constructor, and the helper is closed right after. Each
 * row shows the institution and the degree title. Tapping a row opens the Education activity with
 * the record's ten fields under the keys "0" to "9" and "id" set to the string "1". The list is
 * never reloaded, so changes show only in an adapter built later.
 */
package elegant.Bulgaria.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.activities.Education;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.models.EducationRecord;
import elegant.Pakistan.R;

import java.util.ArrayList;

public class EducationAdapter extends RecyclerView.Adapter<EducationAdapter.EducationViewHolder> {

    private final Context context;
    private final ArrayList<EducationRecord> educations;

    public EducationAdapter(Context context) {
        // Used only for the load. It is closed once the cursor is read, so nothing in this adapter
        // writes to the database.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        educations = new ArrayList<>();
        this.context = context;
        Cursor cursor = databaseHelper.getEducations();
        while (cursor.moveToNext()) {
            // Column 0 is the int id and columns 1 to 9 are strings, passed in EducationRecord's
            // constructor order.
            educations.add(new EducationRecord(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5),
                    cursor.getString(6),
                    cursor.getString(7),
                    cursor.getString(8),
                    cursor.getString(9)));
        }
        cursor.close();
        databaseHelper.close();
    }

    @Override
    public int getItemCount() {
        return educations.size();
    }

    @Override
    public void onBindViewHolder(EducationViewHolder holder, final int position) {
        holder.institutionText.setText(educations.get(position).getInstitution());
        holder.degreeText.setText(educations.get(position).getDegreeTitle());

        // The listener is replaced on every bind, so a reused holder opens the record now at its
        // position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent education = new Intent(context, Education.class);
                // "id" carries the fixed string "1" on every tap, not the record's id, which goes
                // under "0".
                education.putExtra("id", "1");
                // Keys "0" to "9" hold, in order: id, degree level, degree title, major, country,
                // city, institution, start year, end year and description. Education has to read
                // the same numbering.
                education.putExtra("0", educations.get(position).getId());
                education.putExtra("1", educations.get(position).getDegreeLevel());
                education.putExtra("2", educations.get(position).getDegreeTitle());
                education.putExtra("3", educations.get(position).getMajor());
                education.putExtra("4", educations.get(position).getCountry());
                education.putExtra("5", educations.get(position).getCity());
                education.putExtra("6", educations.get(position).getInstitution());
                education.putExtra("7", educations.get(position).getStartYear());
                education.putExtra("8", educations.get(position).getEndYear());
                education.putExtra("9", educations.get(position).getDescription());
                context.startActivity(education);
            }
        });
    }

    @Override
    public EducationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_education, parent, false);
        return new EducationViewHolder(view);
    }

    /**
     * Looks up the institution, degree and clickable container views once for each inflated row.
     */
    class EducationViewHolder extends RecyclerView.ViewHolder {
        final TextView institutionText;
        final TextView degreeText;
        final LinearLayout container;

        EducationViewHolder(View view) {
            super(view);
            institutionText = view.findViewById(R.id.institution);
            degreeText = view.findViewById(R.id.degreeTitle);
            container = view.findViewById(R.id.listEducation);
        }
    }
}

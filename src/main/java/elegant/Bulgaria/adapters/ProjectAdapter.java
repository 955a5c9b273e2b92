/*
 * Lists the user's projects in a RecyclerView. Every record is loaded from
 * DatabaseHelper.getProjects once in the constructor, and the helper is closed after. Each row
 * shows the project name and a start-to-end date range. Tapping a row opens the Project activity
 * with the record's six fields under the keys "0" to "5" and "id" set to the string "1". The list
 * is never reloaded, so edits show only in an adapter built later.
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

import elegant.Bulgaria.activities.Project;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.models.ProjectRecord;
import elegant.Pakistan.R;

import java.util.ArrayList;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectAdapter.ProjectViewHolder> {

    private final Context context;
    private final ArrayList<ProjectRecord> projects;

    public ProjectAdapter(Context context) {
        // Opened only for the load and closed once the cursor is read; nothing here writes to the
        // database.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        projects = new ArrayList<>();
        this.context = context;
        // Column 0 is the int id and columns 1 to 5 are strings, passed in ProjectRecord's
        // constructor order.
        Cursor cursor = databaseHelper.getProjects();
        while (cursor.moveToNext()) {
            projects.add(new ProjectRecord(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4),
                    cursor.getString(5)));
        }
        cursor.close();
        databaseHelper.close();
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ProjectViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.titleText.setText(projects.get(position).getName());
        // The dates are joined with " - ": start "A" and end "B" show as "A - B", and an empty end
        // date leaves "A - ".
        holder.dateText.setText(projects.get(position).getStartDate() + " - " + projects.get(position).getEndDate());

        // The listener is replaced on every bind, so a reused holder always opens the record now
        // at its position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent project = new Intent(context, Project.class);
                // "id" carries the fixed string "1"; the record's own id goes under "0".
                project.putExtra("id", "1");
                // Keys "0" to "5" carry the id, name, URL, start date, end date and description,
                // in that order. Project has to read the same numbering.
                project.putExtra("0", projects.get(position).getId());
                project.putExtra("1", projects.get(position).getName());
                project.putExtra("2", projects.get(position).getUrl());
                project.putExtra("3", projects.get(position).getStartDate());
                project.putExtra("4", projects.get(position).getEndDate());
                project.putExtra("5", projects.get(position).getDescription());
                context.startActivity(project);
            }
        });
    }

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_project, parent, false);
        return new ProjectViewHolder(view);
    }

    /**
     * Looks up the name, date and clickable container views once for each inflated row.
     */
    class ProjectViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView dateText;
        final LinearLayout container;

        ProjectViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.projectName);
            dateText = view.findViewById(R.id.date);
            container = view.findViewById(R.id.listProject);
        }
    }
}

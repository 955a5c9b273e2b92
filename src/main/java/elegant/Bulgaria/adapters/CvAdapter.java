/*
 * Shows the user's stored CVs in a RecyclerView, read once from DatabaseHelper.getCvs when the
 * adapter is built. Each row shows the name, the upload date, a PDF or document icon and a status
 * label. Tapping "Make Default" marks that CV as default, and tapping the options icon deletes it.
 * Both actions write through the DatabaseHelper this adapter keeps for its lifetime and then start
 * CVManager. The in-memory list is never changed after loading.
 */
package elegant.Bulgaria.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.activities.CVManager;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.models.CvRecord;
import elegant.Pakistan.R;

import java.util.ArrayList;

public class CvAdapter extends RecyclerView.Adapter<CvAdapter.CvViewHolder> {

    private final ArrayList<CvRecord> cvs;
    /**
     * Kept as a field because the click handlers in onBindViewHolder still write through it after
     * loading. EducationAdapter, ExperienceAdapter, LanguageAdapter and ProjectAdapter close their
     * helper once loading is done.
     */
    private final DatabaseHelper dbHelper;
    private final Context context;

    public CvAdapter(Context context) {

        this.context = context;

        cvs = new ArrayList<>();
        dbHelper = new DatabaseHelper(context);
        Cursor cursor = dbHelper.getCvs();
        // Column 0 is the int id and columns 1 to 4 are strings, passed in CvRecord's constructor
        // order.
        while (cursor.moveToNext()) {
            cvs.add(new CvRecord(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2),
                    cursor.getString(3),
                    cursor.getString(4)));
        }
        cursor.close();
    }

    @Override
    public int getItemCount() {
        return cvs.size();
    }

    @Override
    public void onBindViewHolder(CvViewHolder holder, final int position) {

        holder.nameText.setText(cvs.get(position).getName());
        holder.dateText.setText(cvs.get(position).getUploadDate());
        String status;
        // Only the exact status "default" gets the label "Default CV". Any other value, including
        // a different case, offers "Make Default".
        if (cvs.get(position).getStatus().equals("default"))
            status = "Default CV";
        else
            status = "Make Default";
        holder.statusText.setText(status);
        // Only the exact type "pdf" shows the PDF icon, and every other type shows the document
        // icon. The other icon is hidden, as a reused row may have shown it.
        if (cvs.get(position).getFileType().equals("pdf")) {
            holder.pdfIcon.setVisibility(View.VISIBLE);
            holder.docIcon.setVisibility(View.GONE);
        } else {
            holder.docIcon.setVisibility(View.VISIBLE);
            holder.pdfIcon.setVisibility(View.GONE);
        }

        // The click listener is attached only when the row offered "Make Default"; a reused row
        // loses the one it had.
        holder.statusText.setOnClickListener(null);
        if (status.equals("Make Default")) {
            holder.statusText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // position was captured at bind time. The list is not reloaded here, so it
                    // still indexes the record as it was loaded.
                    dbHelper.setDefaultCv(cvs.get(position).getId());
                    Intent intent = new Intent(context, CVManager.class);
                    context.startActivity(intent);
                }
            });
        }

        holder.optionsIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletes at once, with no confirmation step in this code, then starts CVManager.
                dbHelper.deleteCv(cvs.get(position).getId());
                Intent intent = new Intent(context, CVManager.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public CvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_cv, parent, false);
        return new CvViewHolder(view);
    }

    /**
     * Looks up the row's views once, so each rebind only sets text, visibility and listeners.
     */
    class CvViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView dateText;
        final TextView statusText;
        final ImageView pdfIcon;
        final ImageView docIcon;
        final ImageView optionsIcon;

        CvViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.cvName);
            dateText = view.findViewById(R.id.uploadDate);
            statusText = view.findViewById(R.id.cvStatus);
            pdfIcon = view.findViewById(R.id.pdfIcon);
            docIcon = view.findViewById(R.id.docIcon);
            optionsIcon = view.findViewById(R.id.cvOptions);
        }
    }
}

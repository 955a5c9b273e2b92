/*
 * Displays the user's languages and their levels as a read-only RecyclerView list, loaded from
 * DatabaseHelper.getLanguages. Rows have no click handling, so the adapter keeps no Context after
 * its constructor.
 */
package elegant.Bulgaria.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.models.LanguageItem;
import elegant.Pakistan.R;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    /**
     * Fixed after construction; getItemCount reports its size.
     */
    private final ArrayList<LanguageItem> languages;

    public LanguageAdapter(Context context) {

        // Closed right after the load, since binding needs only the in-memory list.
        DatabaseHelper databaseHelper = new DatabaseHelper(context);
        languages = new ArrayList<>();
        // Column 0 is the int id and columns 1 and 2 are strings, passed in LanguageItem's
        // constructor order. The list is read once in the constructor.
        Cursor cursor = databaseHelper.getLanguages();
        while (cursor.moveToNext()) {
            languages.add(new LanguageItem(cursor.getInt(0),
                    cursor.getString(1),
                    cursor.getString(2)));
        }
        cursor.close();
        databaseHelper.close();
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {

        // Name and level are shown as stored, with no mapping of the level text.
        holder.nameText.setText(languages.get(position).getName());
        holder.levelText.setText(languages.get(position).getLevel());
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_language, parent, false);
        return new LanguageViewHolder(view);
    }

    /**
     * Looks up the name and level views once for each inflated row, so a rebind only sets text.
     */
    class LanguageViewHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView levelText;

        LanguageViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.name);
            levelText = view.findViewById(R.id.level);
        }
    }
}

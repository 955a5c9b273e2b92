/*
 * Loads every stored website from DatabaseHelper into a list when constructed, and shows each
 * one's title and URL in a RecyclerView row. Cursor and database are closed inside the
 * constructor, so binding works only on the copied list, and rows added to the database later
 * appear only after a new adapter is built.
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
import elegant.Bulgaria.models.Website;
import elegant.Pakistan.R;

import java.util.ArrayList;

public class WebsiteListAdapter extends RecyclerView.Adapter<WebsiteListAdapter.WebsiteViewHolder> {

    private final ArrayList<Website> websites;

    public WebsiteListAdapter(Context context) {
        DatabaseHelper db = new DatabaseHelper(context);
        websites = new ArrayList<>();
        // Column 0 is read as the int id and columns 1 and 2 as strings, so the getWebsites query
        // must return them in the order the Website constructor takes.
        Cursor cursor = db.getWebsites();
        while (cursor.moveToNext()) {
            Website website = new Website(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
            websites.add(website);
        }
        cursor.close();
        db.close();
    }

    @Override
    public int getItemCount() {
        return websites.size();
    }

    @Override
    public void onBindViewHolder(WebsiteViewHolder holder, int position) {
        holder.websiteTitleView.setText(websites.get(position).getTitle());
        holder.websiteUrlView.setText(websites.get(position).getUrl());
    }

    @Override
    public WebsiteViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving attachment to the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_website, viewGroup, false);
        return new WebsiteViewHolder(view);
    }

    class WebsiteViewHolder extends RecyclerView.ViewHolder {

        final TextView websiteTitleView;
        final TextView websiteUrlView;

        WebsiteViewHolder(View websiteView) {
            super(websiteView);
            websiteTitleView = websiteView.findViewById(R.id.websiteTitle);
            websiteUrlView = websiteView.findViewById(R.id.websiteURL);
        }
    }
}

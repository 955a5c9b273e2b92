/*
 * Shows a capped list of search suggestions in a RecyclerView. The constructor copies the source
 * list, drops its first entry and fixes how many rows to show. Tapping a row opens SearchResult
 * with that entry under the caller-supplied key and "item" set to true.
 */
package elegant.Bulgaria.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import elegant.Bulgaria.activities.SearchResult;
import elegant.Pakistan.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchSuggestionAdapter extends RecyclerView.Adapter<SearchSuggestionAdapter.SuggestionViewHolder> {

    private List<String> items;
    private Context context;
    private String key;
    private int limit;

    public SearchSuggestionAdapter(Context context, List<String> items, int maxItems, String key) {
        this.context = context;
        this.key = key;
        // Copied into a new list, so removing the first entry here leaves the caller's list
        // untouched.
        this.items = new CopyOnWriteArrayList<>();
        this.items.addAll(items);
        // the first entry of the source list is not shown
        if (items.size() > 0) {
            this.items.remove(0);
        }
        // limit is the smaller of maxItems and the remaining count. A source of 6 with maxItems 4
        // leaves 5, so limit is 4. A source of 3 leaves 2, so limit is 2. An empty source gives 0.
        if (this.items.size() >= maxItems) {
            limit = maxItems;
        } else {
            limit = this.items.size();
        }
    }

    @Override
    public int getItemCount() {
        return limit;
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        // Only positions below limit are bound, so entries beyond maxItems are never shown.
        holder.textView.setText(items.get(position));
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, SearchResult.class);
            // Reads the holder's position at click time rather than the one it was bound with.
            intent.putExtra(key, items.get(holder.getAdapterPosition()));
            intent.putExtra("item", true);
            context.startActivity(intent);
        });
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_single_item, parent, false);
        return new SuggestionViewHolder(v);
    }

    class SuggestionViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        SuggestionViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.text);
        }
    }
}

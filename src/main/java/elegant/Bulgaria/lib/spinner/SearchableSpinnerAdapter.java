package elegant.Bulgaria.lib.spinner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * The rows of a SearchableSpinner. Row 0, the placeholder, shows in the text colour; a chosen
 * entry shows in the selected colour.
 */
public class SearchableSpinnerAdapter extends ArrayAdapter<String> {
    private final int textColor;
    private final int selectedColor;

    public SearchableSpinnerAdapter(Context context, String[] items, int textColor, int selectedColor) {
        super(context, android.R.layout.simple_spinner_item, items);
        this.textColor = textColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        // Both branches set the colour because rows are recycled, and a reused view would
        // otherwise keep the colour of its last position.
        view.setTextColor(position == 0 ? textColor : selectedColor);
        return view;
    }
}

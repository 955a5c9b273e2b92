/*
 * Dialog fragment that lists the spinner's entries under a search box, narrowing the list as the
 * user types. newInstance stores the items in the fragment arguments. onCreateDialog inflates the
 * layout, builds the list and its filter in setupViews, applies the title and wraps everything in
 * an AlertDialog with a CLOSE button. A tap reports the chosen string to the listener and closes
 * the dialog; pausing also dismisses it.
 */
package elegant.Bulgaria.lib.spinner;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import elegant.Pakistan.R;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class SearchableSpinnerDialog extends DialogFragment {

    private ListView listView;
    private ArrayAdapter<String> adapter;
    private String title;
    private ItemSelectListener listener;

    static SearchableSpinnerDialog newInstance(List<String> items) {
        SearchableSpinnerDialog fragment = new SearchableSpinnerDialog();
        Bundle args = new Bundle();
        // The cast requires a Serializable list such as an ArrayList. setupViews reads it back
        // under the same key, so a fragment not created here has no arguments to read.
        args.putSerializable("items", (Serializable) items);
        fragment.setArguments(args);
        return fragment;
    }

    private void setupViews(View dialogView) {
        final EditText editText = dialogView.findViewById(R.id.search);
        editText.clearFocus(); //Clear focus from edit text present in dialog
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text clears the filter so the full list comes back. Otherwise
                // ArrayAdapter's filter keeps items whose text, or one of its words, starts with
                // the typed text, ignoring case.
                if (TextUtils.isEmpty(s)) {
                    ((ArrayAdapter) listView.getAdapter()).getFilter().filter(null);
                } else {
                    ((ArrayAdapter) listView.getAdapter()).getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        List<String> items = (List<String>) getArguments().getSerializable("items");
        listView = dialogView.findViewById(R.id.listItems);
        adapter = new ArrayAdapter<>(Objects.requireNonNull(getActivity()),
                R.layout.list_item_single_searchable_spinner,
                R.id.item,
                items);
        listView.setAdapter(adapter);
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener((parent, view, position, id) -> {

            // position is in the filtered adapter, not in the full list. SearchableSpinner
            // looks up the item itself and ignores the index.
            listener.onItemSelected(adapter.getItem(position), position);
            Objects.requireNonNull(getDialog()).dismiss();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on every pause means the dialog does not survive a rotation or an app switch
        // and must be reopened by touching the spinner.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Getting the Soft keyboard not popup automatically.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under "item" and read back in onCreateDialog when the fragment is recreated.
        outState.putSerializable("item", listener);
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Restores the listener before the views are built, so list taps still have a target to
        // report to.
        if (savedInstanceState != null) {
            listener = (ItemSelectListener) savedInstanceState.getSerializable("item");
        }
        View dialogView = inflater.inflate(R.layout.dialog_searchable_spinner, null);
        setupViews(dialogView);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextView titleTextView = dialogView.findViewById(R.id.title);
        // title must be set through setTitle before the dialog is created, since it is read only
        // here.
        titleTextView.setText(title);
        builder.setView(dialogView);
        // A null listener still closes the dialog when CLOSE is pressed, without making any
        // selection.
        builder.setPositiveButton("CLOSE", null);
        AlertDialog alertDialog = builder.create();
        //Getting the Soft keyboard not popup automatically.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return alertDialog;
    }

    /**
     * Extends Serializable so that an implementation can be written into the saved-state bundle.
     */
    public interface ItemSelectListener<T> extends Serializable {
        void onItemSelected(T item, int position);
    }
}

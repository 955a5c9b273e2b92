/*
 * Spinner that replaces its dropdown with a searchable dialog fragment. The spinner adapter holds
 * itemArray, whose slot 0 is a placeholder. The dialog gets itemList, which has the same entries
 * without slot 0, so a pick in the dialog becomes a spinner position by adding one. Items come
 * from android:entries or from setItems, and both paths end in setupDialog, which must run before
 * any touch or updateTitle.
 */
package elegant.Bulgaria.lib.spinner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import elegant.Pakistan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressLint("AppCompatCustomView")
public class SearchableSpinner extends Spinner implements View.OnTouchListener, SearchableSpinnerDialog.ItemSelectListener {

    private Context context;
    private String[] itemArray;
    /**
     * Replaced by an ArrayList whenever items are loaded; list index i matches spinner position i
     * + 1.
     */
    private List<String> itemList = new CopyOnWriteArrayList<>();
    private String title;
    private String placeholder;
    private int textColor;
    private int selectedColor;
    private SearchableSpinnerDialog searchDialog;

    public SearchableSpinner(Context context) {
        super(context);
        this.context = context;
    }

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchableSpinner);
        title = a.getString(R.styleable.SearchableSpinner_spinnerTitle);
        placeholder = a.getString(R.styleable.SearchableSpinner_spinnerPlaceholder);
        textColor = a.getColor(R.styleable.SearchableSpinner_spinnerTextColor, 0);
        selectedColor = a.getColor(R.styleable.SearchableSpinner_spinnerSelectedColor, context.getResources().getColor(R.color.black));
        final CharSequence[] entries = a.getTextArray(R.styleable.SearchableSpinner_android_entries);
        // itemArray is one longer than entries so that slot 0 can hold the placeholder. The list
        // is copied before slot 0 is filled, and remove(0) drops that slot from the copy.
        if (null != entries) {
            itemArray = new String[entries.length + 1];

            for (int i = 0; i < entries.length; i++) {
                itemArray[i + 1] = entries[i].toString();
            }
            itemList = new ArrayList<>(Arrays.asList(itemArray));
            if(null != placeholder) {
                itemArray[0] = placeholder;
            }
            itemList.remove(0);
            if (null == title) {
                title = itemArray[0]; //First item is placeholder so this fallback works
            }
            setupDialog();
        }
        a.recycle();
    }

    /**
     * Neither this constructor nor the single-argument one creates the dialog, so setItems must be
     * called before the spinner is touched.
     */
    public SearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void setupDialog() {
        searchDialog = SearchableSpinnerDialog.newInstance(itemList);
        searchDialog.setListener(this);
        updateTitle();
        setOnTouchListener(this);
        setAdapter(new SearchableSpinnerAdapter(context, itemArray, textColor, selectedColor));
    }

    @Override
    public void onItemSelected(Object stringItem, int position) {
        // Looks the item up by value and ignores the filtered position. For entries {A, B},
        // picking B gives index 1 and spinner position 2. An item that is not found gives -1 + 1 =
        // 0, which is the placeholder.
        setSelection(itemList.indexOf(stringItem) + 1);
    }

    @Override
    public String getSelectedItem() {
        return itemArray[getSelectedItemPosition()];
    }

    public void updateTitle() {
        searchDialog.setTitle(title);
    }

    @Override
    public boolean isSelected() {
        // True only while position 0, the placeholder, is shown.
        return (getSelectedItemPosition() == 0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consuming every event keeps the native dropdown closed. The isAdded check stops a second
        // show while the dialog is already up, and the cast requires an AppCompatActivity context.
        if (searchDialog.isAdded()) return true;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            FragmentActivity fragmentActivity = (AppCompatActivity) context;
            searchDialog.show(fragmentActivity.getSupportFragmentManager(), "TAG");
        }
        return true;
    }

    /**
     * items must keep a spare slot 0, because that slot is overwritten in the caller's own array
     * when a placeholder is set. An empty array makes remove(0) throw.
     */
    public void setItems(String[] items) {
        this.itemArray = items;
        itemList = new ArrayList<String>(Arrays.asList(items));
        if (null != placeholder) {
            itemArray[0] = placeholder;
        }
        itemList.remove(0);
        if (null == title) {
            title = items[0]; //First item is placeholder so this fallback works
        }
        setupDialog();
    }

    public void setSelection(String item) {
        setSelection(itemList.indexOf(item) + 1);
    }

}

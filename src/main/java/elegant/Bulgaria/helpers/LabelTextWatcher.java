package elegant.Bulgaria.helpers;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Shows a field's label while the field holds text, and hides it while the field is empty.
 */
public class LabelTextWatcher implements TextWatcher {
    private final TextView label;

    public LabelTextWatcher(TextView label) {
        this.label = label;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE, not GONE, keeps the label's space, so the field does not jump as text comes
        // and goes.
        label.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}

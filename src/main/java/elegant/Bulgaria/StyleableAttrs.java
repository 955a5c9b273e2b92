package elegant.Bulgaria;

import elegant.Pakistan.R;

/**
 * Attribute sets read with obtainStyledAttributes. Each array is sorted by attribute id, as that
 * call requires; the index of each attribute is its place here.
 */
public final class StyleableAttrs {
    /** entries, title, text colour, placeholder, selected colour. */
    public static final int[] SearchableSpinner = {
            android.R.attr.entries,
            R.attr.spinnerTitle,
            R.attr.spinnerTextColor,
            R.attr.spinnerPlaceholder,
            R.attr.spinnerSelectedColor
    };

    private StyleableAttrs() {
    }
}

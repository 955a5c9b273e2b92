package elegant.Bulgaria.helpers;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import elegant.Pakistan.R;

import java.io.File;

/**
 * Static helpers for validation, file names, the keyboard and the custom toast layout.
 */
public class Utils {

    //---------------- Below code is used for the Empty Field and Incorrect Field validation -----------------------------

    // regex to validate email
    public static boolean isValidEmail(CharSequence email) {
        // Null and empty input both return false before the pattern is checked.
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            // The whole string must match Patterns.EMAIL_ADDRESS, not just a part of it.
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    //---------------- Below code is used for the Retrieve File Name, Extension and Path ------------------------------

    // Getting the name of the file
    public static String getFileName(File file) {

        // Only the last path segment is returned, e.g. "/sdcard/cv.pdf" gives "cv.pdf".
        return file.getName();

    }

    // Getting the extension of the file
    public static String getFileExtension(File file) {

        String fileName = file.getName();

        String fileExtension = "";


        try {

            // lastIndexOf gives -1 when there is no dot, so the whole name comes back: "README"
            // gives "README", "a.tar.gz" gives "gz" and "file." gives "".
            fileExtension = fileName.substring(fileName.lastIndexOf(".") + 1);


        } catch (Exception e) {

            fileExtension = "";

        }

        return fileExtension;

    }


    //---------------- Below code is used for the Hiding the Soft keyboard ---------------------------------------------------------

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);

        View currentFocussedView = activity.getCurrentFocus();
        // With no focused view there is no window token, so nothing is hidden.
        if (currentFocussedView != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    currentFocussedView.getWindowToken(),
                    InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }


    //---------------- Below code is used for the the Success Status Message of the Profile Update ------------------------------

    public static void showStatusToast(Activity activity, int status) {

        String message = "";

        // Codes not listed here (e.g. 1, 3, 5 or above 14) leave the message empty, so no toast is
        // shown.
        switch (status) {

            case 2:
                message = "This feature is not available in your country.";
                break;

            case 4:
                message = "Profile has been updated.";
                break;

            case 6:
                message = "Education has been added successfully.";
                break;

            case 7:
                message = "Education updated successfully.";
                break;

            case 8:
                message = "Education deleted successfully.";
                break;

            case 9:
                message = "Experience has been added successfully.";
                break;

            case 10:
                message = "Experience updated successfully.";
                break;

            case 11:
                message = "Experience deleted successfully.";
                break;

            case 12:
                message = "Project has been added successfully.";
                break;

            case 13:
                message = "Project updated successfully.";
                break;

            case 14:
                message = "Project deleted successfully.";
                break;
        }

        if (!message.equals("")) {
            showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    //---------------- Below code is used for the the Ownership Toast Message of the Empty Fields Validation  --------------

    public static void showEmptyFieldToast(Activity activity, String field) {

        // e.g. field "name" gives "Please enter name."
        String message = "Please enter " + field + ".";


        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.design_toast, null);

        TextView text = layout.findViewById(R.id.toastText);
        text.setText(message);

        // Unlike showToast, no gravity is set here, so the toast uses the default position.
        Toast toast = new Toast(activity);
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();

    }

    //---------------- Below code is used for the the Ownership Toast Message of the Status Messages  --------------

    public static void showMessageToast(Activity activity, String message) {

        // Concatenation turns a null message into the text "null", which is still shown. Only an
        // empty string is skipped.
        message = message + "";

        if (!message.equals("")) {
            showToast(activity, message, Toast.LENGTH_SHORT);
        }
    }

    //---------------- Below code is used for the the Ownership Toast Message of the User Messages  ----------------------

    public static void showToast(Activity activity, String message,int length) {

        LayoutInflater inflater = activity.getLayoutInflater();
        View layout = inflater.inflate(R.layout.design_toast, null);

        TextView text = layout.findViewById(R.id.toastText);
        text.setText(message);

        Toast toast = new Toast(activity);
        // Pins the toast to the bottom edge at full width, with no offset.
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setView(layout);
        // length is passed on as is; Toast.LENGTH_SHORT is 0 and Toast.LENGTH_LONG is 1.
        toast.setDuration(length);
        toast.show();

    }

}

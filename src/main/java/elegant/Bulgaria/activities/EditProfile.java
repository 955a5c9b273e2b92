/*
 * Profile editor backed by DatabaseHelper. onCreate reads the stored profile row, pre-fills the
 * name, and fills the remaining fields only when a gender position is stored. saveProfile
 * validates the fields in form order and reports the first failing one through
 * Utils.showEmptyFieldToast. Otherwise it writes the name, mobile, summary and each spinner's
 * selected position, then opens Profile with toast and intent extras and finishes.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.LabelTextWatcher;
import elegant.Bulgaria.helpers.Utils;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Pakistan.R;

public class EditProfile extends AppCompatActivity {

    TextView nameLabel;
    TextView summaryLabel;
    TextView mobileLabel;
    SearchableSpinner expectedSalarySpinner;
    SearchableSpinner genderSpinner;
    SearchableSpinner maritalStatusSpinner;
    SearchableSpinner countrySpinner;
    SearchableSpinner nationalitySpinner;
    SearchableSpinner currentSalarySpinner;
    private DatabaseHelper dbHelper;
    private EditText fullNameInput;
    private EditText mobileInput;
    private EditText summaryInput;

    private void saveProfile() {
        Utils.hideKeyboard(this);
        String name = fullNameInput.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        String summary = summaryInput.getText().toString().trim();

        // errorInput names the first failing field. It stays null only on the save branch, which
        // returns before the toast.
        String errorInput = null;
        // Minimum lengths after trimming are 1 for the name, 7 for the mobile and 20 for the
        // summary. For example, a 6-digit mobile reports "mobile no".
        if (name.length() < 1)
            errorInput = "first name";
        else if (genderSpinner.isSelected()) {
            errorInput = "gender";
        } else if (maritalStatusSpinner.isSelected()) {
            errorInput = "marital status";
        } else if (countrySpinner.isSelected()) {
            errorInput = "country";
        } else if (mobile.length() < 7) {
            errorInput = "mobile no";
        } else if (nationalitySpinner.isSelected()) {
            errorInput = "nationality";
        } else if (currentSalarySpinner.isSelected()) {
            errorInput = "current salary";
        } else if (expectedSalarySpinner.isSelected()) {
            errorInput = "expected salary";
        } else if (summary.length() < 20) {
            errorInput = "summary";
        } else {
            // Spinners are saved as positions, not item text, so each spinner's entry order must
            // stay the same for onCreate to restore the same choices.
            int gender = genderSpinner.getSelectedItemPosition();
            int maritalStatus = maritalStatusSpinner.getSelectedItemPosition();
            int country = countrySpinner.getSelectedItemPosition();
            int nationality = nationalitySpinner.getSelectedItemPosition();
            int currentSalary = currentSalarySpinner.getSelectedItemPosition();
            int expectedSalary = expectedSalarySpinner.getSelectedItemPosition();
            dbHelper.updateProfile(name, gender, maritalStatus, country, mobile, nationality, currentSalary, expectedSalary, summary);
            Intent i = new Intent(this, Profile.class);
            i.putExtra("toast", 4);
            i.putExtra("intent", 0);
            startActivity(i);
            finish();
            // Returning here skips the empty-field toast on success.
            return;
        }
        Utils.showEmptyFieldToast(this, errorInput);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.save) {
            saveProfile();
        } else if (view.getId() == R.id.back) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        dbHelper = new DatabaseHelper(this);

        //find input views
        fullNameInput = findViewById(R.id.fullName);
        genderSpinner = findViewById(R.id.gender);
        maritalStatusSpinner = findViewById(R.id.maritalStatus);
        countrySpinner = findViewById(R.id.country);
        mobileInput = findViewById(R.id.mobileNo);
        nationalitySpinner = findViewById(R.id.nationality);
        currentSalarySpinner = findViewById(R.id.currentSalary);
        expectedSalarySpinner = findViewById(R.id.expectedSalary);
        summaryInput = findViewById(R.id.summary);

        //find label views
        nameLabel = findViewById(R.id.nameLabel);
        mobileLabel = findViewById(R.id.mobileLabel);
        summaryLabel = findViewById(R.id.summaryLabel);

        //add text watchers
        fullNameInput.addTextChangedListener(new LabelTextWatcher(nameLabel));
        mobileInput.addTextChangedListener(new LabelTextWatcher(mobileLabel));
        summaryInput.addTextChangedListener(new LabelTextWatcher(summaryLabel));

        // moveToNext moves to the first row and its result is not checked, so getProfile must
        // return at least one row before the reads below.
        Cursor c = dbHelper.getProfile();
        c.moveToNext();
        // Column 1 holds the name, and columns 2 to 9 hold the other fields in the same order that
        // updateProfile takes them.
        fullNameInput.setText(c.getString(1));
        // A stored gender position of 0 is treated as no saved details, so every field after the
        // name keeps its layout default.
        if (c.getInt(2) != 0) {
            genderSpinner.setSelection(c.getInt(2));
            maritalStatusSpinner.setSelection(c.getInt(3));
            countrySpinner.setSelection(c.getInt(4));
            mobileInput.setText(c.getString(5));
            nationalitySpinner.setSelection(c.getInt(6));
            currentSalarySpinner.setSelection(c.getInt(7));
            expectedSalarySpinner.setSelection(c.getInt(8));
            summaryInput.setText(c.getString(9));
        }
        // The cursor is only needed for pre-filling, so it is closed as soon as the fields are
        // set.
        c.close();
    }
}

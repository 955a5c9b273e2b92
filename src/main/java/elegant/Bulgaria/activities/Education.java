/*
 * Form for adding, editing or deleting one education entry kept through DatabaseHelper. onCreate
 * binds the widgets, links each text field to its label watcher and wires the ongoing switch. It
 * then reads the string extra "id": "0" opens an empty form with Save, and any other value shows
 * Update and Delete and prefills the fields from extras keyed "0" to "9". Save and Update both run
 * readForm, check the required fields in a fixed order, write to the store, and open Profile with
 * an int "toast" extra (6 insert, 7 update, 8 delete) before finishing. While the switch is on,
 * readForm stores "Present" as the end year.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.LabelTextWatcher;
import elegant.Bulgaria.helpers.Utils;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Pakistan.R;

public class Education extends AppCompatActivity {

    private SearchableSpinner degreeLevelSpinner,
            countrySpinner,
            startYearSpinner,
            endYearSpinner;
    private EditText degreeTitleInput,
            majorSubjectsInput,
            cityInput,
            institutionInput,
            descriptionInput;
    private String degreeLevel,
            degreeTitle,
            majorSubjects,
            country,
            city,
            institution,
            startYear,
            endYear,
            description;
    /**
     * Row id of the entry being edited, from the int extra "0"; it is passed only to update and
     * delete and stays 0 for a new entry.
     */
    private int id;
    /**
     * Mirrors the ongoing switch; when true, readForm ignores the end-year spinner.
     */
    private boolean ongoing = false;
    /**
     * End-year spinner position saved when the switch turns on, so turning it off restores the
     * same choice.
     */
    private int endYearPosition = 0;
    private LinearLayout notGoingOnLayout;
    private DatabaseHelper profileStore;
    TextView degreeLabel,
        majorSubjectsLabel,
        cityLabel,
        institutionLabel,
        descriptionLabel;

    /**
     * Checks stop at the first failing field, so one empty-field toast shows per tap; major
     * subjects and description are never checked and may be empty. Only a true insert result
     * leaves the screen; a false one keeps the form filled for another try.
     */
    private void saveEducation() {

        readForm();

        // The end-year check is skipped once endYear is "Present", which readForm sets whenever
        // ongoing is true, so with the switch on the hidden spinner's value never blocks the
        // insert.
        if (degreeLevelSpinner.isSelected()) Utils.showEmptyFieldToast(this, "degree level");
        else if (degreeTitle.length() == 0) Utils.showEmptyFieldToast(this, "degree title");
        else if (countrySpinner.isSelected()) Utils.showEmptyFieldToast(this, "country");
        else if (city.length() == 0) Utils.showEmptyFieldToast(this, "city");
        else if (institution.length() == 0) Utils.showEmptyFieldToast(this, "institution");
        else if (startYearSpinner.isSelected()) Utils.showEmptyFieldToast(this, "start year");
        else if (endYearSpinner.isSelected() && (!endYear.equals("Present"))) Utils.showEmptyFieldToast(this, "end year");
        else {
            boolean inserted = profileStore.insertEducation(
                    degreeLevel,
                    degreeTitle,
                    majorSubjects,
                    country,
                    city,
                    institution,
                    startYear,
                    endYear,
                    description
            );

            if (inserted) {
                Intent intent = new Intent(this, Profile.class);
                intent.putExtra("toast", 6);
                startActivity(intent);
                finish();
            }
            else {
                Utils.showMessageToast(this, "There is some issue please try again.");
            }
        }
    }

    /**
     * Must run before validation, because both save paths check and write only these fields, never
     * the widgets. Text is trimmed, so a whitespace-only entry reads as empty and fails its length
     * check.
     */
    private void readForm() {
        Utils.hideKeyboard(this);

        degreeLevel = degreeLevelSpinner.getSelectedItem();
        degreeTitle = degreeTitleInput.getText().toString().trim();
        majorSubjects = majorSubjectsInput.getText().toString().trim();
        country = countrySpinner.getSelectedItem();
        city = cityInput.getText().toString().trim();
        institution = institutionInput.getText().toString().trim();
        startYear = startYearSpinner.getSelectedItem();
        endYear = (ongoing) ? "Present" : endYearSpinner.getSelectedItem();
        description = descriptionInput.getText().toString().trim();
    }

    /**
     * Deletes by id with no confirmation and without checking the store's result, then returns to
     * Profile with code 8.
     */
    private void deleteEducation() {
        profileStore.deleteEducation(id);

        Intent intent = new Intent(Education.this, Profile.class);
        intent.putExtra("toast", 8);
        startActivity(intent);
        finish();
    }

    /**
     * Same flow as saveEducation, applied to the existing row id. Here the degree level is checked
     * through the text read from its spinner rather than the spinner itself. The store's result is
     * not inspected, so Profile opens with code 7 once validation passes.
     */
    private void updateEducation() {
        readForm();

        if (degreeLevel.length() == 0)
            Utils.showEmptyFieldToast(this, "degree level");
        else if (degreeTitle.length() == 0)
            Utils.showEmptyFieldToast(this, "degree title");
        else if (countrySpinner.isSelected()) Utils.showEmptyFieldToast(this, "country");
        else if (city.length() == 0) Utils.showEmptyFieldToast(this, "city");
        else if (institution.length() == 0)
            Utils.showEmptyFieldToast(this, "institution");
        else if (startYearSpinner.isSelected())
            Utils.showEmptyFieldToast(this, "start year");
        else if (endYearSpinner.isSelected() && (!endYear.equals("Present")))
            Utils.showEmptyFieldToast(this, "end year");
        else {
            profileStore.updateEducation(
                    id, 
                    degreeLevel,
                    degreeTitle,
                    majorSubjects,
                    country,
                    city,
                    institution,
                    startYear,
                    endYear,
                    description
            );

            Intent intent = new Intent(Education.this, Profile.class);
            intent.putExtra("toast", 7);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Dispatches button clicks by view id; other ids do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                onBackPressed();
                return;
            }
            case R.id.save: {
                saveEducation();
                return;
            }
            case R.id.update: {
                updateEducation();
                return;
            }
            case R.id.delete: {
                deleteEducation();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);

        profileStore = new DatabaseHelper(this);

        Intent intent = getIntent();

        // The caller must supply this string extra; if it is absent, type is null and the equals
        // check below throws.
        String type = intent.getStringExtra("id");

        degreeLabel = findViewById(R.id.degreeLabel);
        majorSubjectsLabel = findViewById(R.id.majorSubjectsLabel);
        cityLabel = findViewById(R.id.cityLabel);
        institutionLabel = findViewById(R.id.institutionLabel);
        descriptionLabel = findViewById(R.id.descriptionLabel);
        degreeLevelSpinner = findViewById(R.id.degreeLevel);
        countrySpinner = findViewById(R.id.country);
        degreeTitleInput = findViewById(R.id.degreeTitle);
        cityInput = findViewById(R.id.city);
        majorSubjectsInput = findViewById(R.id.majorSubjects);
        institutionInput = findViewById(R.id.institution);
        descriptionInput = findViewById(R.id.description);

        degreeTitleInput.addTextChangedListener(new LabelTextWatcher(degreeLabel));
        cityInput.addTextChangedListener(new LabelTextWatcher(cityLabel));
        majorSubjectsInput.addTextChangedListener(new LabelTextWatcher(majorSubjectsLabel));
        institutionInput.addTextChangedListener(new LabelTextWatcher(institutionLabel));
        descriptionInput.addTextChangedListener(new LabelTextWatcher(descriptionLabel));

        startYearSpinner = findViewById(R.id.startYear);
        endYearSpinner = findViewById(R.id.endYear);
        Switch isOngoing = findViewById(R.id.isOngoing);
        notGoingOnLayout = findViewById(R.id.notGoingOn);

        // Registered before the edit-mode prefill, so setChecked(true) there runs this listener
        // and sets ongoing for a later update.
        isOngoing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                ongoing = isChecked;
                // While the end-year spinner is hidden the row's weight sum is 1, and it goes back
                // to 2 when the spinner shows again.
                if (isChecked) {
                    endYearPosition = endYearSpinner.getSelectedItemPosition();
                    notGoingOnLayout.setWeightSum(1f);
                    endYearSpinner.setVisibility(View.GONE);
                    endYearSpinner.setSelection(endYearPosition);
                    ongoing = true;
                }
                else {
                    notGoingOnLayout.setWeightSum(2f);
                    endYearSpinner.setVisibility(View.VISIBLE);
                    endYearSpinner.setSelection(endYearPosition);
                    ongoing = false;
                }
            }
        });

        // Any id other than "0" means an existing entry is being edited
        if (!type.equals("0")) {


            findViewById(R.id.save).setVisibility(View.GONE);
            findViewById(R.id.update).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setVisibility(View.VISIBLE);

            // The row id comes as an int under "0", separate from the string "id" that picks the
            // mode; a missing one leaves id at 0.
            id = intent.getIntExtra("0", 0);

            degreeLevelSpinner.setSelection(intent.getStringExtra("1"));
            degreeTitleInput.setText(intent.getStringExtra("2"));
            majorSubjectsInput.setText(intent.getStringExtra("3"));
            countrySpinner.setSelection(intent.getStringExtra("4"));
            cityInput.setText(intent.getStringExtra("5"));
            institutionInput.setText(intent.getStringExtra("6"));
            startYearSpinner.setSelection(intent.getStringExtra("7"));
            endYearSpinner.setSelection(intent.getStringExtra("8"));
            descriptionInput.setText(intent.getStringExtra("9"));

            // An end year of "Present" marks an ongoing entry. This extra must not be null, or
            // equals throws.
            if (intent.getStringExtra("8").equals("Present")) {
                isOngoing.setChecked(true);
                notGoingOnLayout.setWeightSum(1f);
                endYearSpinner.setVisibility(View.GONE);
            }
        }
    }
}

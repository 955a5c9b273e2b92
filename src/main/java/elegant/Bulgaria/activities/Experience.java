/*
 * Form for adding, editing or deleting one work-experience entry kept through DatabaseHelper. A
 * string "id" extra other than "0" sets editing, swaps Save for Update and Delete, and later
 * prefills the fields from extras "0" to "7". readForm copies the widgets into the String fields.
 * Save and Update then check the required fields in order, write through the store, and return to
 * Profile with an int "toast" extra (9 insert, 10 update, 11 delete), finishing this screen. While
 * the ongoing switch is on, the end year is stored as "Present".
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class Experience extends AppCompatActivity {

    private EditText titleInput, cityInput, companyInput, descriptionInput;
    private SearchableSpinner countrySpinner, startYearSpinner, endYearSpinner;
    /**
     * Row id used by update and delete, from the int extra "0"; it stays 0 for a new entry.
     */
    private int experienceId;
    private DatabaseHelper profileStore;
    /**
     * Set early from the "id" extra but acted on only after the views and switch listener exist,
     * so the prefill touches ready widgets.
     */
    private boolean editing = false;
    private boolean ongoing = false;
    private LinearLayout notGoingOnLayout;
    private int endYearPosition = 0;
    TextView titleLabel, cityLabel, companyLabel, descriptionLabel;
    String jobTitle, country, city, companyName, startYear, endYear, description;

    /**
     * Stops at the first empty required field with a single toast; description is optional. With
     * the switch on, endYear is "Present" and the end-year check is skipped. Only a true insert
     * result leaves the screen; otherwise the form stays filled.
     */
    private void saveExperience() {
        readForm();

        if (jobTitle.length() == 0) Utils.showEmptyFieldToast(this, "job title");
        else if (countrySpinner.isSelected()) Utils.showEmptyFieldToast(this, "country");
        else if (city.length() == 0) Utils.showEmptyFieldToast(this, "city");
        else if (companyName.length() == 0) Utils.showEmptyFieldToast(this, "company");
        else if (startYearSpinner.isSelected()) Utils.showEmptyFieldToast(this, "start year");
        else if ((endYearSpinner.isSelected() && (!endYear.equals("Present")))) Utils.showEmptyFieldToast(this, "end year");
        else {
            boolean inserted = profileStore.insertExperience(
                    jobTitle,
                    country,
                    city,
                    companyName,
                    startYear,
                    endYear,
                    description
            );

            if (inserted) {
                Intent intent = new Intent(Experience.this, Profile.class);
                intent.putExtra("toast", 9);
                startActivity(intent);
                finish();
            } else
                Utils.showMessageToast(this, "There is some issue try again.");
        }
    }

    /**
     * Trims every text input, so fields holding only spaces count as empty in the checks.
     */
    private void readForm() {
        Utils.hideKeyboard(this);
        jobTitle = titleInput.getText().toString().trim();
        country = countrySpinner.getSelectedItem();
        city = cityInput.getText().toString().trim();
        companyName = companyInput.getText().toString().trim();
        startYear = startYearSpinner.getSelectedItem();
        endYear = ongoing ? "Present" : endYearSpinner.getSelectedItem();
        description = descriptionInput.getText().toString().trim();
    }

    /**
     * Deletes with no confirmation and ignores the store's result before returning to Profile.
     */
    private void deleteExperience() {
        profileStore.deleteExperience(experienceId);

        Intent intent = new Intent(Experience.this, Profile.class);
        intent.putExtra("toast", 11);
        startActivity(intent);
        finish();
    }

    /**
     * Validates exactly as saveExperience, then updates experienceId. The store's result is not
     * checked, so Profile opens with code 10 once validation passes.
     */
    private void updateExperience() {
        readForm();

        if (jobTitle.length() == 0) Utils.showEmptyFieldToast(this, "job title");
        else if (countrySpinner.isSelected()) Utils.showEmptyFieldToast(this, "country");
        else if (city.length() == 0) Utils.showEmptyFieldToast(this, "city");
        else if (companyName.length() == 0) Utils.showEmptyFieldToast(this, "company");
        else if (startYearSpinner.isSelected()) Utils.showEmptyFieldToast(this, "start year");
        else if ((endYearSpinner.isSelected() && (!endYear.equals("Present")))) Utils.showEmptyFieldToast(this, "end year");
        else {
            profileStore.updateExperience(
                    experienceId,
                    jobTitle,
                    country,
                    city,
                    companyName,
                    startYear,
                    endYear,
                    description
            );

            Intent intent = new Intent(Experience.this, Profile.class);
            intent.putExtra("toast", 10);
            startActivity(intent);
            finish();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back: {
                onBackPressed();
                return;
            }
            case R.id.save: {
                saveExperience();
                return;
            }
            case R.id.update: {
                updateExperience();
                return;
            }
            case R.id.delete: {
                deleteExperience();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);

        profileStore = new DatabaseHelper(this);

        Intent intent = getIntent();

        // Must be present as a string extra; if it is null, equals throws.
        String id = intent.getStringExtra("id");

        // Any id other than "0" means an existing entry is being edited
        if (!id.equals("0")) {
            editing = true;
            findViewById(R.id.save).setVisibility(View.GONE);
            findViewById(R.id.update).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setVisibility(View.VISIBLE);
        }

        titleInput = findViewById(R.id.title);
        countrySpinner = findViewById(R.id.country);
        cityInput = findViewById(R.id.city);
        companyInput = findViewById(R.id.companyName);
        startYearSpinner = findViewById(R.id.startYear);
        endYearSpinner = findViewById(R.id.endYear);
        descriptionInput = findViewById(R.id.description);

        titleLabel = findViewById(R.id.titleLabel);
        cityLabel = findViewById(R.id.cityLabel);
        companyLabel = findViewById(R.id.companyLabel);
        descriptionLabel = findViewById(R.id.descriptionLabel);

        titleInput.addTextChangedListener(new LabelTextWatcher(titleLabel));
        cityInput.addTextChangedListener(new LabelTextWatcher(cityLabel));
        companyInput.addTextChangedListener(new LabelTextWatcher(companyLabel));
        descriptionInput.addTextChangedListener(new LabelTextWatcher(descriptionLabel));

        Switch isOngoing = findViewById(R.id.isOngoing);
        notGoingOnLayout = findViewById(R.id.notGoingOn);

        // Checking the switch saves the end-year position. Turning it off reapplies that position,
        // shows the spinner again and sets the row's weight sum back to 2.
        isOngoing.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            ongoing = isChecked;
            if (isChecked) {
                endYearPosition = endYearSpinner.getSelectedItemPosition();
                notGoingOnLayout.setWeightSum(1f);
                endYearSpinner.setVisibility(View.GONE);
                ongoing = true;
            }
            else {
                notGoingOnLayout.setWeightSum(2f);
                endYearSpinner.setVisibility(View.VISIBLE);
                endYearSpinner.setSelection(endYearPosition);
                ongoing = false;
            }
        });

        // Runs after the listener is set, so isOngoing.setChecked(true) below triggers it and sets
        // ongoing for a later update.
        if (editing) {
            experienceId = intent.getIntExtra("0", 0);
            titleInput.setText(intent.getStringExtra("1"));
            countrySpinner.setSelection(intent.getStringExtra("2"));
            cityInput.setText(intent.getStringExtra("3"));
            companyInput.setText(intent.getStringExtra("4"));
            startYearSpinner.setSelection(intent.getStringExtra("5"));
            endYearSpinner.setSelection(intent.getStringExtra("6"));
            descriptionInput.setText(intent.getStringExtra("7"));

            // Extra "6" holds the end year, and "Present" means ongoing; it must not be null here.
            if (intent.getStringExtra("6").equals("Present")) {
                isOngoing.setChecked(true);
                notGoingOnLayout.setWeightSum(1f);
                endYearSpinner.setVisibility(View.GONE);
            }
        }
    }
}

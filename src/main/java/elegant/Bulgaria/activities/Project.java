/*
 * Adds, edits or deletes one project entry through DatabaseHelper. The "id" extra sets the mode:
 * "0" means a new entry with only Save shown, and any other value shows Update and Delete and
 * fills the form from extras "0" to "5". Save and update both read the form through readInputs and
 * check required fields in order. On success they open Profile with a toast code and finish.
 * Turning on the ongoing switch replaces the end year with "Present".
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

public class Project extends AppCompatActivity {
    TextView nameLabel, urlLabel, descriptionLabel;
    private EditText nameInput, urlInput, descriptionInput;
    private SearchableSpinner startYearSpinner, endYearSpinner;
    private LinearLayout notGoingOnLayout;
    private boolean isEditMode = false;
    private DatabaseHelper repository;
    private int projectId;
    private String projectName, projectUrl, startYear, endYear, descriptionText;
    private boolean isOngoing = false;
    /**
     * Spinner position saved when the ongoing switch turns on and restored when it turns off, so
     * toggling keeps the chosen end year.
     */
    private int endYearPosition = 0;

    /**
     * The first missing field's name goes to Utils.showEmptyFieldToast and nothing is stored; an
     * end year of "Present" never blocks saving.
     */
    private void saveProject() {
        readInputs();

        String message = null;
        if (projectName.length() == 0) {
            message = "project name";
        } else {
            if (startYearSpinner.isSelected()) {
                message = "start year";
            } else {
                if (endYearSpinner.isSelected() && !endYear.equals("Present")) {
                    message = "end year";
                }
            }
        }

        if (message == null) {
            // Profile receives toast code 12 and shows it once its ad wait ends; a false result
            // from insertProject keeps this screen open with an error toast.
            if (repository.insertProject(projectName, projectUrl, startYear, endYear, descriptionText)) {
                Intent intent = new Intent(Project.this, Profile.class);
                intent.putExtra("toast", 12);
                startActivity(intent);
                finish();
            } else {
                Utils.showMessageToast(this, "There is some issue try again.");
            }
        } else {
            Utils.showEmptyFieldToast(this, message);
        }
    }

    /**
     * Must run before validation, because the checks read the fields it fills; inputs are trimmed,
     * so whitespace alone counts as empty.
     */
    private void readInputs() {
        Utils.hideKeyboard(this);
        projectName = nameInput.getText().toString().trim();
        projectUrl = urlInput.getText().toString().trim();
        startYear = startYearSpinner.getSelectedItem();
        // While the project is ongoing, the hidden end-year spinner is ignored and "Present" is
        // stored.
        endYear = ((isOngoing)) ? "Present" : endYearSpinner.getSelectedItem();
        descriptionText = descriptionInput.getText().toString().trim();
    }

    /**
     * Deletes the row at projectId, which is set only in edit mode from the "0" extra, with no
     * confirmation, then returns to Profile with toast code 14.
     */
    private void deleteProject() {
        repository.deleteProject(projectId);
        Intent intent = new Intent(Project.this, Profile.class);
        intent.putExtra("toast", 14);
        startActivity(intent);
        finish();
    }

    /**
     * After the same checks as saveProject, it writes the changes under projectId and returns to
     * Profile with toast code 13.
     */
    private void updateProject() {
        readInputs();
        String message = null;

        if (projectName.length() == 0) {
            message = "project name";
        } else {
            if (startYearSpinner.isSelected()) {
                message = "start year";
            } else {
                if (endYearSpinner.isSelected() && !endYear.equals("Present")) {
                    message = "end year";
                }
            }
        }

        if (message == null) {
            repository.updateProject(projectId, projectName, projectUrl, startYear, endYear, descriptionText);
            Intent intent = new Intent(Project.this, Profile.class);
            intent.putExtra("toast", 13);
            startActivity(intent);
            finish();
        } else {
            Utils.showEmptyFieldToast(this, message);
        }

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.save:
                saveProject();
                break;
            case R.id.update:
                updateProject();
                break;
            case R.id.delete:
                deleteProject();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project);

        repository = new DatabaseHelper(this);

        Intent intent = getIntent();
        String id = intent.getStringExtra("id");
        // getStringExtra returns null when the extra is absent, so callers must always pass "id";
        // Profile passes "0" for new entries.
        if (!id.equals("0")) {
            isEditMode = true;
            findViewById(R.id.save).setVisibility(View.GONE);
            findViewById(R.id.update).setVisibility(View.VISIBLE);
            findViewById(R.id.delete).setVisibility(View.VISIBLE);
        }

        nameLabel = findViewById(R.id.nameLabel);
        urlLabel = findViewById(R.id.projectLabel);
        descriptionLabel = findViewById(R.id.descriptionLabel);

        nameInput = findViewById(R.id.name);
        urlInput = findViewById(R.id.projectURL);

        startYearSpinner = findViewById(R.id.startYear);

        endYearSpinner = findViewById(R.id.endYear);

        descriptionInput = findViewById(R.id.description);

        nameInput.addTextChangedListener(new LabelTextWatcher(nameLabel));
        urlInput.addTextChangedListener(new LabelTextWatcher(urlLabel));
        descriptionInput.addTextChangedListener(new LabelTextWatcher(descriptionLabel));
        Switch isOngoingSwitch = findViewById(R.id.isOngoing);

        notGoingOnLayout = findViewById(R.id.notGoingOn);

        // Turning the switch on hides the end-year spinner and drops the row's weight sum from 2
        // to 1, so the start year fills the row; turning it off restores both.
        isOngoingSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                isOngoing = isChecked;
                if (isChecked) {
                    endYearPosition = endYearSpinner.getSelectedItemPosition();

                    notGoingOnLayout.setWeightSum(1);
                    endYearSpinner.setVisibility(View.GONE);
                    endYearSpinner.setSelection(endYearPosition);
                    isOngoing = true;
                } else {
                    notGoingOnLayout.setWeightSum(2);
                    endYearSpinner.setVisibility(View.VISIBLE);
                    endYearSpinner.setSelection(endYearPosition);
                    isOngoing = false;
                }
            }
        });

        if (isEditMode) {
            // The id comes from the int extra "0"; extras "1" to "5" hold the name, URL, start
            // year, end year and description in that order.
            projectId = intent.getIntExtra("0", 0);
            nameInput.setText(intent.getStringExtra("1"));
            urlInput.setText(intent.getStringExtra("2"));
            startYearSpinner.setSelection(intent.getStringExtra("3"));
            endYearSpinner.setSelection(intent.getStringExtra("4"));
            descriptionInput.setText(intent.getStringExtra("5"));

            // Checking the switch fires the listener, which saves the end position and hides the
            // spinner; the lines below repeat that layout.
            if (intent.getStringExtra("4").equals("Present")) {
                isOngoingSwitch.setChecked(true);
                notGoingOnLayout.setWeightSum(1);
                endYearSpinner.setVisibility(View.GONE);
            }
        }
    }
}

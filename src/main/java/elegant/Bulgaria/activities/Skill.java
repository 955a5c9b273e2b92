/*
 * Lets the user add skills, each with an experience level, and delete them, with all storage done
 * through DatabaseHelper. SkillAdapter loads the stored skills once, when onCreate builds it.
 * Adding and deleting both reload the screen by relaunching this activity's own intent with a
 * toast code and finishing the current instance. onCreate reads that code to show the matching
 * message: 1 after an add and 2 after a delete.
 */
package elegant.Bulgaria.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.LabelTextWatcher;
import elegant.Bulgaria.helpers.Utils;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Pakistan.R;

import java.util.ArrayList;

public class Skill extends AppCompatActivity {
    private EditText skillInput;
    private SearchableSpinner experienceSpinner;
    TextView skillLabel;
    private DatabaseHelper dbHelper;

    /**
     * Holds a snapshot taken at construction; database changes appear only after the activity is
     * relaunched.
     */
    class SkillAdapter extends BaseAdapter {
        final ArrayList<elegant.Bulgaria.models.Skill> items;

        SkillAdapter() {
            items = new ArrayList<>();

            Cursor skills = dbHelper.getSkills();

            while (skills.moveToNext()) {
                // Columns are read by position, 0 as an int and 1 and 2 as strings, and passed in
                // that order to the model.
                items.add(new elegant.Bulgaria.models.Skill(skills.getInt(0), skills.getString(1), skills.getString(2)));
            }
            skills.close();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            // Returns the boxed position rather than the skill object.
            return getItemId(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
        @Override
        public View getView(final int pos, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call instead of reusing convertView.
            convertView = getLayoutInflater().inflate(R.layout.single_item_skill, null);

            TextView skillName = convertView.findViewById(R.id.skillName);
            TextView skillExperience = convertView.findViewById(R.id.skillExperience);
            ImageView deleteBtn = convertView.findViewById(R.id.deleteSkill);

            deleteBtn.setOnClickListener(v -> {
                // The skill is found by its list position when the button is pressed, and its id
                // selects the row to delete.
                dbHelper.deleteSkill(items.get(pos).getId());

                // Reuses the launching intent, so its other extras carry over and only "toast" is
                // overwritten.
                Intent intent = getIntent();
                intent.putExtra("toast", 2);
                startActivity(intent);
                finish();
            });

            skillName.setText(items.get(pos).getName());
            skillExperience.setText(items.get(pos).getExperience());

            return convertView;
        }
    }

    /**
     * Checks run in order: an empty trimmed skill name first, then the spinner. A spinner whose
     * isSelected() is true is reported as an empty work-experience field. Only when both checks
     * pass is the skill stored.
     */
    private void saveSkill() {
        Utils.hideKeyboard(this);

        String skill = skillInput.getText().toString().trim();
        String workExperience = experienceSpinner.getSelectedItem();

        String field;
        if (skill.length() == 0) {
            field = "skill";
        } else if (experienceSpinner.isSelected()) {
            field = "work experience";
        } else {
            if (dbHelper.addSkill(skill, workExperience)) {
                Intent intent = getIntent();
                intent.putExtra("toast", 1);
                startActivity(intent);
                finish();
            } else {
                Utils.showMessageToast(this, "There is some issue try again.");
            }
            // Returning here keeps the empty-field toast below from also showing after a save
            // attempt.
            return;
        }

        Utils.showEmptyFieldToast(this, field);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();

        } else if (id == R.id.save) {
            saveSkill();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill);

        // 0 when the screen is opened normally, so no message is shown.
        int toastId = getIntent().getIntExtra("toast", 0);

        dbHelper = new DatabaseHelper(this);

        if (toastId == 1) {
            Utils.showMessageToast(this, "Skill has been added successfully.");
        }

        if (toastId == 2) {
            Utils.showMessageToast(this, "Skill has been deleted successfully.");
        }

        experienceSpinner = findViewById(R.id.experience);

        skillLabel = findViewById(R.id.skillLabel);
        skillInput = findViewById(R.id.skill);
        skillInput.addTextChangedListener(new LabelTextWatcher(skillLabel));

        ((ListView) findViewById(R.id.skillsList)).setAdapter(new SkillAdapter());
    }
}

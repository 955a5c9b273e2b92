/*
 * Lets the user add spoken languages with a level and lists the saved ones from the local database
 * with a delete button on each. Saving and deleting both write to DatabaseHelper and then relaunch
 * this activity with its own intent and a "toast" code. The new instance shows the matching
 * message and rebuilds the list from fresh database rows.
 */
package elegant.Bulgaria.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.Utils;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Bulgaria.models.LanguageItem;
import elegant.Pakistan.R;

import java.util.ArrayList;

public class Language extends AppCompatActivity {
    private SearchableSpinner languageSpinner;
    private SearchableSpinner levelSpinner;
    private DatabaseHelper languageDatabase;

    /**
     * Shows an empty-field toast when isSelected() reports true on a spinner, checking the
     * language before the level. Only when both pass is addLanguage called.
     */
    private void saveLanguage() {
        String lang = languageSpinner.getSelectedItem();
        String level = levelSpinner.getSelectedItem();

        if (languageSpinner.isSelected()) {
            Utils.showEmptyFieldToast(this, "language name");

        } else if (levelSpinner.isSelected()) {
            Utils.showEmptyFieldToast(this, "level");

        } else {
            if (languageDatabase.addLanguage(lang, level)) {
                // Reuses this activity's own intent with toast=1 and finishes the current
                // instance. The relaunched copy shows the success message and reloads the list
                // with the new row.
                Intent intent = getIntent();
                intent.putExtra("toast", 1);
                startActivity(intent);
                finish();

            } else {
                Utils.showMessageToast(this, "There is some issue try again.");
            }
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();

        } else if (view.getId() == R.id.save) {
            saveLanguage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        Intent intent = getIntent();
        // Codes sent by the relaunch: 1 means added, 2 means deleted, and 0 (the default) shows
        // nothing.
        int toast = intent.getIntExtra("toast", 0);
        languageDatabase = new DatabaseHelper(this);

        if (toast == 1) {
            Utils.showMessageToast(this, "Language has been added successfully.");
        }
        if (toast == 2) {
            Utils.showMessageToast(this, "Language has been deleted successfully.");
        }

        languageSpinner = findViewById(R.id.language);
        levelSpinner = findViewById(R.id.level);

        ListView languagesList = findViewById(R.id.listLanguages);
        languagesList.setAdapter(new LanguageAdapter());
    }

    /**
     * Loads every row once in the constructor, taking column 0 as the id, column 1 as the name and
     * column 2 as the level. The cursor is closed after reading, so the list changes only when the
     * activity is recreated.
     */
    class LanguageAdapter extends BaseAdapter {
        final ArrayList<LanguageItem> items = new ArrayList<>();

        LanguageAdapter() {
            Cursor languages = languageDatabase.getLanguages();

            while (languages.moveToNext()) {
                items.add(new LanguageItem(languages.getInt(0), languages.getString(1), languages.getString(2)));
            }
            languages.close();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, boxed, the same value as getItemId.
            return getItemId(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint({"ViewHolder", "InflateParams", "SetTextI18n"})
        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call, and convertView is not reused. The delete
            // listener captures position i and deletes by that item's database id. It then
            // relaunches with toast=2 so the list is rebuilt.
            convertView = getLayoutInflater().inflate(R.layout.single_item_language, null);
            TextView languageName = convertView.findViewById(R.id.languageName);
            TextView languageLevel = convertView.findViewById(R.id.languageLevel);

            ImageView delete = convertView.findViewById(R.id.deleteLanguage);
            delete.setOnClickListener(v -> {
                languageDatabase.deleteLanguage(items.get(i).getId());

                Intent intent = getIntent();
                intent.putExtra("toast", 2);
                startActivity(intent);
                finish();
            });

            languageLevel.setText(items.get(i).getLevel());
            languageName.setText(items.get(i).getName());
            return convertView;
        }
    }
}

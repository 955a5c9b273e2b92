/*
 * Keeps a list of titled website links, stored through DatabaseHelper. WebsiteAdapter reads every
 * stored website once, when onCreate builds it. Saving or deleting relaunches this activity with
 * its own intent and a toast code, 1 after an add and 2 after a delete. The current instance is
 * then finished, so the new one shows the fresh list together with the message.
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
import elegant.Pakistan.R;

import java.util.ArrayList;

public class Website extends AppCompatActivity {
    private EditText titleInput;
    private EditText urlInput;

    TextView titleLabel, urlLabel;
    private DatabaseHelper dbHelper;

    class WebsiteAdapter extends BaseAdapter {
        /**
         * A snapshot filled once in the constructor; it is not refreshed while the activity lives.
         */
        final ArrayList<elegant.Bulgaria.models.Website> items;

        WebsiteAdapter() {
            items = new ArrayList<>();

            Cursor websites = dbHelper.getWebsites();

            while (websites.moveToNext()) {
                // Columns are read by position, 0 as an int and 1 and 2 as strings, and passed in
                // that order to the model.
                items.add(new elegant.Bulgaria.models.Website(websites.getInt(0), websites.getString(1), websites.getString(2)));
            }
            websites.close();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            // Returns the boxed position rather than the website object.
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
            convertView = getLayoutInflater().inflate(R.layout.single_item_website, null);

            TextView websiteTitle = convertView.findViewById(R.id.websiteTitle);
            TextView websiteUrl = convertView.findViewById(R.id.websiteURL);
            ImageView deleteBtn = convertView.findViewById(R.id.deleteWebsite);

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The website is found by its list position when the button is pressed, and
                    // its id selects the row to delete.
                    dbHelper.deleteWebsite(items.get(pos).getId());

                    // Reuses the launching intent, so other extras carry over and "toast" is
                    // overwritten with 2.
                    Intent intent = getIntent();
                    intent.putExtra("toast", 2);
                    startActivity(intent);
                    finish();
                }
            });

            websiteTitle.setText(items.get(pos).getTitle());
            websiteUrl.setText(items.get(pos).getUrl());

            return convertView;
        }
    }

    /**
     * The title is checked before the URL, each after trimming. A blank value names that field in
     * the empty-field toast and nothing is saved. For example, a title of only spaces with any URL
     * gives field "title".
     */
    private void saveWebsite() {
        Utils.hideKeyboard(this);

        String title = titleInput.getText().toString().trim();
        String url = urlInput.getText().toString().trim();

        String field;
        if (title.length() == 0) {
            field = "title";
        } else if (url.length() == 0) {
            field = "url";
        } else {
            // Only a true result relaunches the screen; false keeps the typed values on screen and
            // shows a generic error instead.
            if (dbHelper.addWebsite(title, url)) {
                Intent intent = getIntent();
                intent.putExtra("toast", 1);
                startActivity(intent);
                finish();
            } else {
                Utils.showMessageToast(this, "There is some issue try again.");
            }
            // Returning here keeps the empty-field toast from showing after a save attempt.
            return;
        }

        Utils.showEmptyFieldToast(this, field);
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            onBackPressed();

        } else if (id == R.id.save) {
            saveWebsite();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_website);

        // 0 when the screen is opened normally, so neither message is shown.
        int toastId = getIntent().getIntExtra("toast", 0);

        dbHelper = new DatabaseHelper(this);

        titleInput = findViewById(R.id.title);
        urlInput = findViewById(R.id.url);

        titleLabel = findViewById(R.id.titleLabel);
        urlLabel = findViewById(R.id.urlLabel);
        // Each watcher is tied to the label of its own input.
        titleInput.addTextChangedListener(new LabelTextWatcher(titleLabel));
        urlInput.addTextChangedListener(new LabelTextWatcher(urlLabel));

        if (toastId == 1) {
            Utils.showMessageToast(this, "Website has been added successfully.");
        }

        if (toastId == 2) {
            Utils.showMessageToast(this, "Website has been deleted successfully.");
        }

        ((ListView) findViewById(R.id.listWebsites)).setAdapter(new WebsiteAdapter());
    }
}

/*
 * Advanced job search form with a keyword field, six searchable spinners and a gender radio group.
 * onCreate reads the session's user details and fills the city spinner from the cities.json asset,
 * keyed by the stored STATE or else by the country string resource. submitSearch needs at least
 * one filled criterion, puts each chosen value into an intent extra for SearchResult and then
 * finishes. resetForm puts every control back to its first entry.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Bulgaria.helpers.LabelTextWatcher;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.helpers.Utils;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Pakistan.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedSearch extends AppCompatActivity {

    RadioGroup genderGroup;
    SearchableSpinner jobTypeSpinner;
    SearchableSpinner experienceSpinner;
    SearchableSpinner salarySpinner;
    SearchableSpinner careerLevelSpinner;
    SearchableSpinner functionalAreaSpinner;
    SearchableSpinner citySpinner;
    TextView keywordLabel;
    EditText keywordInput;
    HashMap<String, String> user;
    ArrayList<String> cityList = new ArrayList<>();

    /**
     * Appends to the cityList field rather than a new list, putting "Select City" first so that
     * position 0 means no city. If the state key is absent, getJSONArray throws before the header
     * is added; the error is printed and an empty list is returned.
     */
    private ArrayList<String> loadCities(String state) {
        try {
            JSONObject citiesByState = new JSONObject(readCitiesJson());
            JSONArray stateCities = citiesByState.getJSONArray(state);
            cityList.add("Select City");
            for (int i = 0; i < stateCities.length(); i++) {
                cityList.add(stateCities.get(i).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cityList;
    }

    private void resetForm() {
        keywordInput.setText("");
        citySpinner.setSelection(0);
        salarySpinner.setSelection(0);
        jobTypeSpinner.setSelection(0);
        experienceSpinner.setSelection(0);
        careerLevelSpinner.setSelection(0);
        functionalAreaSpinner.setSelection(0);
        // RadioGroup reports -1 when nothing is checked, so clearCheck runs only when some button
        // is checked.
        if (genderGroup.getCheckedRadioButtonId() != -1) {
            genderGroup.clearCheck();
        }
    }

    private void submitSearch() {
        Utils.hideKeyboard(this);
        String keyword = keywordInput.getText().toString();

        // Position 0 counts as unset for every spinner, so this branch is the nothing-chosen case,
        // and it only shows a toast.
        if (keyword.isEmpty()
                && citySpinner.getSelectedItemPosition() == 0
                && salarySpinner.getSelectedItemPosition() == 0
                && jobTypeSpinner.getSelectedItemPosition() == 0
                && experienceSpinner.getSelectedItemPosition() == 0
                && careerLevelSpinner.getSelectedItemPosition() == 0
                && functionalAreaSpinner.getSelectedItemPosition() == 0
                && genderGroup.getCheckedRadioButtonId() == -1) {
            Utils.showMessageToast(this, "Please select at least one option");
        } else {
            Intent intent = new Intent(this, SearchResult.class);
            // Marks the intent as an advanced search. The extras below are added only for the
            // fields that were filled.
            intent.putExtra("advanced", true);
            if (!keyword.isEmpty()) {
                intent.putExtra("keyword", keyword);
            }
            if (!citySpinner.isSelected()) {
                intent.putExtra("city", citySpinner.getSelectedItem());
            }
            if (!salarySpinner.isSelected()) {
                intent.putExtra("salary", salarySpinner.getSelectedItem());
            }
            if (!jobTypeSpinner.isSelected()) {
                intent.putExtra("jobType", jobTypeSpinner.getSelectedItem());
            }
            if (!experienceSpinner.isSelected()) {
                intent.putExtra("experience", experienceSpinner.getSelectedItem());
            }
            if (!careerLevelSpinner.isSelected()) {
                intent.putExtra("careerLevel", careerLevelSpinner.getSelectedItem());
            }
            if (!functionalAreaSpinner.isSelected()) {
                intent.putExtra("functionalArea", functionalAreaSpinner.getSelectedItem());
            }
            if (genderGroup.getCheckedRadioButtonId() != -1) {
                // Maps the checked id to a label: the male button gives "Male", the female button
                // gives "Female", and any other checked button gives "No Preference".
                intent.putExtra("gender", genderGroup.getCheckedRadioButtonId() == R.id.male ? "Male" : genderGroup.getCheckedRadioButtonId() == R.id.female ? "Female" : "No Preference");
            }
            startActivity(intent);
            // Finishing here removes the form from the back stack once results are opened.
            finish();
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            onBackPressed();
        } else if (view.getId() == R.id.clear) {
            resetForm();
        } else if (view.getId() == R.id.showResults) {
            submitSearch();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_search);

        SessionManager sessionManager = new SessionManager(this);
        user = sessionManager.getUserDetails();

        //find essential views
        keywordInput = findViewById(R.id.keyword);
        keywordLabel = findViewById(R.id.keywordLabel);
        //add text watcher for keyword
        keywordInput.addTextChangedListener(new LabelTextWatcher(keywordLabel));

        //binding views
        citySpinner = findViewById(R.id.city);
        salarySpinner = findViewById(R.id.salary);
        jobTypeSpinner = findViewById(R.id.jobType);
        experienceSpinner = findViewById(R.id.experience);
        careerLevelSpinner = findViewById(R.id.careerLevel);
        functionalAreaSpinner = findViewById(R.id.functionalArea);
        genderGroup = findViewById(R.id.gender);

        ArrayList<String> cities = new ArrayList<>();

        // The session STATE takes priority. The country resource is used only when no STATE is
        // stored and the resource is not "0". With neither, the city spinner gets an empty array.
        if (user.get("STATE") != null) {
            cities = loadCities(user.get("STATE"));
        } else if (!getString(R.string.country).equals("0")) {
            cities = loadCities(getString(R.string.country));
        }
        String[] arr = cities.toArray(new String[cities.size()]);
        citySpinner.setItems(arr);
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. Returns
     * null if opening or reading throws an IOException.
     */
    public String readCitiesJson() {
        String json = null;
        try {
            InputStream is = getAssets().open("cities.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}

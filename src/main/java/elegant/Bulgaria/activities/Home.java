/*
 * Shows the app's home screen, where a user types a keyword, picks a city and starts a job search.
 * onCreate sets up the screen in a fixed order. First the session decides whether the login and
 * register widgets are hidden and the navigation drawer is built, or the drawer is locked shut.
 * Then the city list is loaded from the bundled cities.json asset, using the user's stored state
 * or else the country string resource. That one list fills both the city spinner and the city
 * suggestion list. Functional areas and companies come from string-array resources, and the
 * find-jobs button hands the keyword and selected city to SearchResult.
 */
package elegant.Bulgaria.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import elegant.Bulgaria.adapters.SearchSuggestionAdapter;
import elegant.Bulgaria.helpers.LabelTextWatcher;
import elegant.Bulgaria.helpers.NavigationHelper;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.helpers.Utils;
import elegant.Bulgaria.lib.spinner.SearchableSpinner;
import elegant.Pakistan.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Created first in onCreate; applyLoginState reads isLoggedIn from it, so it must be set
     * before that call.
     */
    SessionManager sessionManager;
    Toolbar toolbar;
    /**
     * Shared list that loadCities appends to and returns, so the spinner array and the city
     * suggestion adapter are both built from this same list object.
     */
    ArrayList<String> cities = new ArrayList<>();
    String[] cityNames;
    TextView keywordLabel, advancedSearchLink;
    RecyclerView citiesList;
    RecyclerView functionalAreasList;
    RecyclerView companiesList;
    SearchableSpinner citySpinner;
    private NavigationHelper navigationHelper;
    private ActionBarDrawerToggle drawerToggle;
    private EditText keywordInput;

    // Appends the cities of the given state to the shared list and returns it
    private ArrayList<String> loadCities(String state) {
        // A "Select City" placeholder always goes first. For example, a state whose array is
        // ["A","B"] yields ["Select City","A","B"]. If the state key is missing, getJSONArray
        // throws before anything is added and the list is returned unchanged.
        try {
            JSONArray cityList = new JSONObject(readCitiesJson()).getJSONArray(state);
            cities.add("Select City");

            for (int i = 0; i < cityList.length(); i++) {
                cities.add(cityList.get(i).toString());
            }

        } catch (JSONException ignored) {
            ignored.printStackTrace();
        }
        return cities;
    }

    /**
     * Only the logged-in path calls this, so navigationHelper and drawerToggle are assigned only
     * then. The toolbar becomes the support action bar so its home button shows the drawer icon.
     * syncState runs after the listener is added so the icon matches the drawer's current open or
     * closed state.
     */
    private void setupDrawer() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer);
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);
        navigationHelper = new NavigationHelper(this);

        NavigationView navigationView = findViewById(R.id.navigation_view);
        findViewById(R.id.navigation_view).setVisibility(View.VISIBLE);
        navigationHelper.updateNavigationHeader(navigationView);

        DrawerLayout drawerLayout = findViewById(R.id.activity_home);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
    }

    /**
     * Logged-in users lose the help box and the login and register buttons and get a working
     * drawer. Logged-out users keep those widgets, and the drawer is locked closed so it cannot be
     * swiped open.
     */
    private void applyLoginState() {
        if (sessionManager.isLoggedIn()) {
            findViewById(R.id.helpBox).setVisibility(View.GONE);
            findViewById(R.id.login).setVisibility(View.GONE);
            findViewById(R.id.register).setVisibility(View.GONE);
            setupDrawer();
        } else {
            ((DrawerLayout) findViewById(R.id.activity_home))
                    .setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Navigation is delegated to the helper by menu id. Returning false tells NavigationView
        // not to mark the tapped item as selected.
        int id = menuItem.getItemId();
        navigationHelper.navigateTo(id);
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back always asks for confirmation. The null listener on "no" just dismisses the dialog,
        // and "yes" finishes this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Really exit");
        builder.setMessage("Are you sure you want to exit?");
        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        finish();
                    }
                });
        builder.create().show();
    }

    public void onClick(View view) {
        Intent intent;
        // Both sign-in ids open Login, and both sign-up and register ids open Register. Any id not
        // listed is ignored.
        switch (view.getId()) {
            case R.id.sign_in_1:
                intent = new Intent(this, Login.class);
                startActivity(intent);
                break;
            case R.id.sign_up_1:
                intent = new Intent(this, Register.class);
                startActivity(intent);
                break;
            case R.id.register:
                intent = new Intent(this, Register.class);
                startActivity(intent);
                break;
            case R.id.sign_in:
                intent = new Intent(this, Login.class);
                startActivity(intent);
                break;
            case R.id.findJobs:
                search();
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sessionManager = new SessionManager(this);
        // Runs right after setContentView because it looks up views from the inflated layout.
        applyLoginState();

        keywordLabel = findViewById(R.id.keywordLabel);
        keywordInput = findViewById(R.id.keyword);
        keywordInput.addTextChangedListener(new LabelTextWatcher(keywordLabel));

        advancedSearchLink = findViewById(R.id.advancedSearch);
        advancedSearchLink.setOnClickListener(view -> {
            Intent intent = new Intent(Home.this, AdvancedSearch.class);
            startActivity(intent);
        });

        // Stored user details are read here. A non-null "STATE" value takes priority over the
        // country resource when choosing which cities.json key to load.
        SessionManager session = new SessionManager(this);
        HashMap<String, String> user = session.getUserDetails();
        ArrayList<String> loadedCities = new ArrayList<>();

        citySpinner = findViewById(R.id.city);
        String state;
        // The state is chosen in this order: the user's state, then no cities at all when the
        // country resource is "0", and otherwise the country resource itself as the key.
        if (user.get("STATE") != null) {
            state = user.get("STATE");
            loadedCities = loadCities(state);

        } else if (getString(R.string.country).equals("0")) {
            citySpinner.setEnabled(false);
            findViewById(R.id.citiesBox).setVisibility(View.GONE);

        } else {
            state = getString(R.string.country);
            loadedCities = loadCities(state);
        }

        // In the "0" branch loadedCities is still the empty list, so the spinner gets zero items.
        cityNames = new String[loadedCities.size()];
        cityNames = loadedCities.toArray(cityNames);
        citySpinner.setItems(cityNames);

        citiesList = findViewById(R.id.cities);
        functionalAreasList = findViewById(R.id.functionalAreas);
        companiesList = findViewById(R.id.companies);

        // Each suggestion list gets its own adapter with its own source list, count argument and
        // key string ("city", "functionalArea", "company"). The city adapter reuses the same list
        // that fills the spinner, including the "Select City" entry.
        citiesList.setLayoutManager(new LinearLayoutManager(this));
        SearchSuggestionAdapter adapter =
                new SearchSuggestionAdapter(this, loadedCities, 5, "city");
        citiesList.setAdapter(adapter);

        functionalAreasList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchSuggestionAdapter(this, Arrays.asList(getResources().getStringArray(R.array.functionalArea)), 15, "functionalArea");
        functionalAreasList.setAdapter(adapter);

        companiesList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchSuggestionAdapter(this, Arrays.asList(getResources().getStringArray(R.array.companies)), 5, "company");
        companiesList.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The drawer toggle consumes the home button tap to open or close the drawer. Other menu
        // items fall through to the default handling.
        return drawerToggle.onOptionsItemSelected(menuItem) || super.onOptionsItemSelected(menuItem);
    }

    /**
     * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8 and returns
     * the text. On an IOException it returns null.
     */
    public String readCitiesJson() {
        String json;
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

    public void search() {
        String keyword = keywordInput.getText().toString().trim();

        // The keyword is trimmed first, so input made only of spaces counts as empty and shows a
        // toast instead. The city extra is whatever the spinner holds, which can be the "Select
        // City" placeholder.
        if (keyword.length() > 0) {
            Intent intent = new Intent(this, SearchResult.class);
            intent.putExtra("keyword", keyword);
            intent.putExtra("city", citySpinner.getSelectedItem());
            startActivity(intent);
        } else {
            Utils.showMessageToast(this, "Write at least one letter before search..");
        }
    }
}

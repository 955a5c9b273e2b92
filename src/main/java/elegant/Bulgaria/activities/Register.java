/*
 * Registration screen that validates name, email, password and, when the country string resource
 * is "0", a country picked from a searchable dialog. It then shows an interstitial ad and sends
 * the details through ApiClient's register call. The country list is the set of top-level keys in
 * the cities.json asset, loaded once in onCreate, and each search query rebuilds the list adapter.
 * However the ad ends, submitRegistration runs, and its response either opens a success dialog
 * leading to Login or shows an error line. Any stored session is cleared when the screen is
 * created.
 */
package elegant.Bulgaria.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.helpers.LabelTextWatcher;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.helpers.Utils;
import elegant.Bulgaria.models.ApiResponse;
import elegant.Bulgaria.network.ApiClient;
import elegant.Pakistan.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen. The country list is filtered through the onQueryTextChange and onQueryTextSubmit callbacks.
 */
public class Register extends AppCompatActivity implements SearchView.OnQueryTextListener {
    private EditText nameInput, emailInput, passwordInput, countryInput;
    private TextView nameError, emailError, passwordError, countryError;
    TextView errorMessage;
    String name, email, password;
    /**
     * Read from the picker field; submitRegistration replaces it with the country resource when
     * that resource is not "0".
     */
    String country;
    InterstitialAd interstitialAd;

    AlertDialog registeredDialog;
    AlertDialog countryPickerDialog;

    ListView countryList;
    CountryAdapter countryAdapter;
    /**
     * Full list from cities.json; filteredCountries is reused by filterCountries and cleared on
     * each query.
     */
    ArrayList<String> countries;
    ArrayList<String> filteredCountries = new ArrayList<>();
    SearchView countrySearchView;

    /**
     * Collects the keys of the top-level JSON object in the order its iterator gives them; on a
     * JSONException it returns whatever was collected so far.
     */
    private ArrayList<String> loadCountries() {
        ArrayList<String> countries = new ArrayList<>();
        try {
            JSONObject countryObj = new JSONObject(readCitiesJson());
            Iterator keys = countryObj.keys();
            while (keys.hasNext()) {
                countries.add((String) keys.next());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return countries;
    }

    /**
     * Must run after countryAdapter exists; the dialog is built once and shown by the country
     * field's click listener.
     */
    public void buildCountryPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_country, null);
        countrySearchView = view.findViewById(R.id.searchView);
        countrySearchView.setOnQueryTextListener(this);
        countryList = view.findViewById(R.id.listView);
        countryList.setAdapter(countryAdapter);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        countryPickerDialog = builder.create();
    }

    /**
     * Matches case-insensitive substrings: a query "AN" keeps a name such as "Japan" because both
     * sides are lowercased first. An empty query shows the full list again, and each call sets a
     * new adapter, so rows always index the list they were built from.
     */
    private void filterCountries(String query) {
        filteredCountries.clear();

        if (query.isEmpty()) {
            countryList.setAdapter(new CountryAdapter(countries));
        } else {
            for (int i = 0; i < countries.size(); i++) {
                if (countries.get(i).toLowerCase().contains(query.toLowerCase()))
                    filteredCountries.add(countries.get(i));
            }

            countryList.setAdapter(new CountryAdapter(filteredCountries));
        }
    }

    /**
     * Sizes the buffer from available() and reads the asset in one call, decoded as UTF-8; on an
     * IOException it returns null rather than the empty default.
     */
    public String readCitiesJson() {
        String json = "";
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register);
        // A country resource of "0" means the user must choose a country; any other value is used
        // as a fixed country and the field keeps its layout visibility.
        if (getString(R.string.country).equals("0")) {
            findViewById(R.id.country).setVisibility(View.VISIBLE);
        }

        SessionManager session = new SessionManager(Register.this);
        session.clearSession();

        nameInput = findViewById(R.id.name);
        TextView nameLabel = findViewById(R.id.nameLabel);
        nameError = findViewById(R.id.nameError);
        nameInput.addTextChangedListener(new LabelTextWatcher(nameLabel));

        emailInput = findViewById(R.id.email);
        TextView emailLabel = findViewById(R.id.emailLabel);
        emailError = findViewById(R.id.emailError);
        emailInput.addTextChangedListener(new LabelTextWatcher(emailLabel));

        passwordInput = findViewById(R.id.password);
        TextView passwordLabel = findViewById(R.id.passwordLabel);
        passwordError = findViewById(R.id.passwordError);
        passwordInput.addTextChangedListener(new LabelTextWatcher(passwordLabel));

        countryInput = findViewById(R.id.country);
        TextView countryLabel = findViewById(R.id.countryLabel);
        countryError = findViewById(R.id.countryError);
        countryInput.addTextChangedListener(new LabelTextWatcher(countryLabel));

        errorMessage = findViewById(R.id.errorMessage);

        // Countries must be loaded before the adapter and picker below are built from them.
        countries = loadCountries();
        countryAdapter = new CountryAdapter(countries);

        buildCountryPicker();

        countryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryPickerDialog.show();
            }
        });
    }

    private void validateAndRegister() {
        errorMessage.setVisibility(View.GONE);
        hideErrors();
        Utils.hideKeyboard(this);

        name = nameInput.getText().toString().trim();
        email = emailInput.getText().toString().trim();
        password = passwordInput.getText().toString();
        country = countryInput.getText().toString();

        // Checks run in order and stop at the first failure, so at most one error view shows; the
        // password is not trimmed, so spaces count toward its length.
        if (name.length() < 1) {
            nameError.setVisibility(View.VISIBLE);
            return;
        } else if (email.isEmpty()) {
            // An empty email gets the invalid-address text set explicitly; the invalid-format
            // branch shows emailError with whatever text it already holds.
            emailError.setText(getString(R.string.email_address_is_not_valid));
            emailError.setVisibility(View.VISIBLE);
            return;
        } else if (!Utils.isValidEmail(email)) {
            emailError.setVisibility(View.VISIBLE);
            return;
        } else if (password.length() < 1) {
            passwordError.setVisibility(View.VISIBLE);
            return;
        } else if ((country.isEmpty() && getString(R.string.country).equals("0"))) {
            countryError.setVisibility(View.VISIBLE);
            return;
        }

        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        // Both the onAdClosed() and onAdFailedToLoad(int errorCode) callbacks call submitRegistration, so registration
        // goes ahead whether or not the ad loads.
        loadInterstitialAd();
    }

    private void submitRegistration() {
        // A fixed country from resources overrides whatever the field held.
        if (!getString(R.string.country).equals("0")) {
            country = getString(R.string.country);
        }

        new ApiClient(this).getService().register(name, email, password, country).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // An error status comes with no body and is handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                String status = response.body().getStatus();

                // Status "1" opens the success dialog and "0" shows the email-exists message; any
                // other status shows nothing but still hides the progress bar.
                if (status.equals("1")) {
                    showRegisteredDialog();
                } else if (status.equals("0")) {
                    errorMessage.setText(getString(R.string.email_already_exists));
                    errorMessage.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                errorMessage.setText(getString(R.string.please_check_your_internet_connection_or_try_again));
                errorMessage.setVisibility(View.VISIBLE);
                findViewById(R.id.progressBar).setVisibility(View.GONE);

            }
        });
    }

    /**
     * Creates a fresh InterstitialAd on each attempt with no retry: a load failure submits at
     * once, and a loaded ad is shown immediately, which delays the submission until it is closed.
     */
    private void loadInterstitialAd() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                submitRegistration();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                submitRegistration();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    private void hideErrors() {
        nameError.setVisibility(View.GONE);
        passwordError.setVisibility(View.GONE);
        emailError.setVisibility(View.GONE);
        countryError.setVisibility(View.GONE);
    }


    /**
     * Shows the dialog confirming a successful registration, then opens the login screen.
     */
    private void showRegisteredDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_register, null);
        Button gotIt = v.findViewById(R.id.gotIt);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(v);
        // It is not cancelable, so only gotIt closes it, and Login opens without finishing this
        // activity.
        registeredDialog = builder.create();
        registeredDialog.show();
        registeredDialog.setCancelable(false);

        gotIt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registeredDialog.dismiss();
                startActivity(new Intent(Register.this, Login.class));
            }
        });
    }

    @Override
    public boolean onQueryTextChange(String query) {
        filterCountries(query);

        // Returning false after filtering leaves SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        filterCountries(query);
        return false;
    }

    public class CountryAdapter extends BaseAdapter {

        /**
         * The list this adapter was built with, which is either the full list or
         * filteredCountries.
         */
        ArrayList<String> countries;

        CountryAdapter(ArrayList<String> countries) {
            this.countries = countries;
        }

        @Override
        public int getCount() {
            return countries.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemId(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A new row is inflated on every call instead of reusing v.
            View view = getLayoutInflater().inflate(R.layout.list_item_single_country_name, parent, false);
            TextView name = view.findViewById(R.id.name);
            name.setText(countries.get(position));
            // Choosing a row closes the picker and puts that name in the country field, where
            // validateAndRegister reads it.
            view.setOnClickListener(row -> {
                countryPickerDialog.dismiss();
                countryInput.setText(countries.get(position));
            });

            return view;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.login:
                startActivity(new Intent(this, Login.class));
                break;
            case R.id.register:
                validateAndRegister();
                break;
            default:
                // Any other view wired to onClick in the layout falls through to status toast code
                // 2.
                Utils.showStatusToast(Register.this, 2);
                break;
        }
    }

}

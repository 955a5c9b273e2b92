/*
 * Runs a job search once the user's state is known, showing an interstitial ad first to signed-in
 * users. onCreate takes the state from the session details or from the country resource. loadAd
 * then waits for the ad to close or fail before calling checkProfile, or goes straight to
 * readSearchParams for signed-out users. checkProfile can end the flow by swapping in a prompt
 * layout; otherwise readSearchParams turns the intent extras into search fields and fetchJobs
 * sends them through Retrofit. The reply reaches showJobs, and a failure hands over to
 * NullActivity and finishes this screen.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.adapters.JobListAdapter;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.models.ApiResponse;
import elegant.Bulgaria.models.JobListing;
import elegant.Bulgaria.network.ApiClient;
import elegant.Pakistan.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResult extends AppCompatActivity {
    /**
     * Looked up in readSearchParams just before fetchJobs runs, so showJobs can rely on it being
     * set.
     */
    private ListView jobsList;
    private InterstitialAd interstitialAd;
    private DatabaseHelper dbHelper;
    /**
     * Created in onCreate before loadAd; its login state decides whether an ad and the profile
     * check happen, and which layout a status of 101 brings up.
     */
    SessionManager session;
    Boolean isItemSearch;
    Boolean isAdvanced;
    /**
     * Sent as the last search argument; set in readSearchParams to city, company, functionalArea,
     * advanced or keyword.
     */
    String searchType;
    String keyword;
    String gender;
    String city;
    String salary;
    String jobType;
    String experience;
    String careerLevel;
    String functionalArea;
    /**
     * Sent as the first search argument; it comes from the session's STATE entry or from the
     * country resource.
     */
    String state;

    /**
     * Binds the returned list first and then reacts to the server status: 0 leaves the progress
     * bar showing, any other value hides it, and 101 replaces the whole screen, so the bound list
     * is no longer visible.
     */
    private void showJobs(ArrayList<JobListing> jobs, int status) {
        JobListAdapter adapter = new JobListAdapter(this, jobs);
        jobsList.setAdapter(adapter);

        if (status != 0) {
            findViewById(R.id.progressBar).setVisibility(View.GONE);
        }

        // For example, status 101 shows the no-job-found layout to a signed-in user and the
        // sign-in prompt to a signed-out one.
        if (status == 101) {
            setContentView(session.isLoggedIn()
                    ? R.layout.layout_no_job_found
                    : R.layout.layout_sign_in_required);
        }
    }

    /**
     * Asynchronous: on Android, Retrofit delivers both callbacks on the main thread, so showJobs
     * can touch views directly.
     */
    private void fetchJobs() {
        ApiClient apiClient = new ApiClient(this);
        apiClient.getService().searchJobs(state, keyword, gender, city, salary, jobType, experience, careerLevel, functionalArea, searchType)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        ApiResponse result = response.body();
                        // An error status comes with no body and is handled as a failed request.
                        if (result == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }

                        // The status comes as a string and is parsed here; a value that is not a
                        // whole number makes parseInt throw NumberFormatException.
                        showJobs(result.getJobs(), Integer.parseInt(result.getStatus()));
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        // Every failed call, including one with an empty body, replaces this
                        // screen with NullActivity, and finish keeps back from returning to an
                        // empty result list.
                        startActivity(new Intent(SearchResult.this, NullActivity.class));
                        finish();
                    }
                });
    }

    private void readSearchParams() {
        Intent intent = getIntent();

        isItemSearch = intent.getBooleanExtra("item", false);
        isAdvanced = intent.getBooleanExtra("advanced", false);

        // Item searches are chosen by which extra is present, testing city, then company, then
        // functional area. For example, item true with only a company extra gives "company", and
        // item false with advanced true gives "advanced".
        if (isItemSearch) {
            if (intent.getStringExtra("city") != null) {
                searchType = "city";
            } else if (intent.getStringExtra("company") != null) {
                searchType = "company";
            } else {
                searchType = "functionalArea";
            }
        } else {
            if (isAdvanced) {
                searchType = "advanced";
            } else {
                searchType = "keyword";
            }
        }

        // These are read whatever searchType is. A city search therefore also sends any keyword or
        // gender extras the caller set.
        // A company search sends the company's name as its keyword.
        keyword = intent.getStringExtra(searchType.equals("company") ? "company" : "keyword");
        gender = intent.getStringExtra("gender");
        city = intent.getStringExtra("city");
        salary = intent.getStringExtra("salary");
        jobType = intent.getStringExtra("jobType");
        experience = intent.getStringExtra("experience");
        careerLevel = intent.getStringExtra("careerLevel");
        functionalArea = intent.getStringExtra("functionalArea");

        // Must run while activity_search_result is still the content view, which holds because
        // checkProfile returns before reaching here whenever it swaps layouts.
        jobsList = findViewById(R.id.jobsList);

        fetchJobs();
    }

    /**
     * Only signed-in users are checked, with an incomplete profile tested before a missing CV;
     * either prompt ends the flow without a search.
     */
    private void checkProfile() {
        if (session.isLoggedIn()) {
            if (dbHelper.isProfileIncomplete()) {
                setContentView(R.layout.layout_complete_profile);
                return;
            } else if (dbHelper.isCvMissing()) {
                setContentView(R.layout.layout_no_cv);
                return;
            }
        }

        readSearchParams();
    }

    /**
     * Signed-out users skip both the ad and checkProfile and are searched for at once.
     */
    private void loadAd() {
        if (session.isLoggedIn()) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.adUnit));
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // Show the ad once loaded; continue after it closes or fails to load.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    checkProfile();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    checkProfile();
                }

                @Override
                public void onAdLoaded() {
                    interstitialAd.show();
                }
            });
        } else {
            readSearchParams();
        }
    }

    /**
     * Handles the buttons on the swapped-in prompt layouts. Each known id opens its screen and
     * finishes this one, so back does not return to these results; any other id acts as back.
     */
    public void onClick(View view) {
        int id = view.getId();

        Intent intent;
        switch (id) {
            case R.id.sign_up:
                intent = new Intent(this, Register.class);
                break;
            case R.id.sign_in:
                intent = new Intent(this, Login.class);
                break;
            case R.id.completeProfile:
                intent = new Intent(this, EditProfile.class);
                break;
            case R.id.uploadCV:
                intent = new Intent(this, CVUpload.class);
                break;
            default:
                onBackPressed();
                return;
        }

        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        dbHelper = new DatabaseHelper(this);
        session = new SessionManager(this);

        HashMap<String, String> user = session.getUserDetails();

        // A stored STATE wins. Otherwise the country resource is used, unless it is "0", which
        // shows the sign-in prompt and returns before any ad or search.
        if (user.get("STATE") != null) {
            state = user.get("STATE");
        } else {
            if (getString(R.string.country).equals("0")) {
                state = null;
                setContentView(R.layout.layout_sign_in_required);
                return;
            } else {
                state = getString(R.string.country);
            }
        }

        loadAd();
    }
}

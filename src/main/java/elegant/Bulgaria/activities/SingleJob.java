/*
 * Shows one job passed in through intent extras and lets a signed-in user apply for it or save it
 * through DatabaseHelper. onCreate fills the detail views and a built description, and hides the
 * options for a job already applied to. It then either swaps in a sign-in prompt or clears the
 * progress overlay after half a second. A successful apply or save calls showAdThen, which raises
 * the overlay and loads an interstitial. Once the ad closes or fails, showResult drops the overlay
 * and shows a toast chosen by a status code, 1 for apply and 2 for save.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.helpers.Utils;
import elegant.Pakistan.R;

public class SingleJob extends AppCompatActivity {
    /**
     * Read from the "jobID" extra and passed first to both applyJob and saveJob, with the other
     * fields in the same order.
     */
    private String jobId;
    String jobTitle;
    String companyName;
    String jobCity;
    String jobMinExp;
    String jobType;
    String jobShift;
    String jobMinEdu;
    String postedDate;
    String applyBy;
    private DatabaseHelper dbHelper;
    private InterstitialAd interstitialAd;
    /**
     * Shared overlay: shown by showAdThen, and hidden by showResult and by the delayed task in
     * onCreate.
     */
    private LinearLayout progressLayout;

    /**
     * Status 1 means an application and 2 a saved job; any other value only hides the overlay.
     */
    private void showResult(int status) {
        progressLayout.setVisibility(View.GONE);

        if (status == 1) {
            Utils.showMessageToast(this, "Your application has been submitted :)");
        }

        if (status == 2) {
            Utils.showMessageToast(this, "This job has been saved.. :)");
        }
    }

    /**
     * Makes a new interstitial on every call; the listener captures status so that the right
     * message follows the ad.
     */
    private void showAdThen(int status) {
        progressLayout.setVisibility(View.VISIBLE);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Show the ad once loaded; report the result after it closes or fails to load.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showResult(status);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                showResult(status);
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    /**
     * A false result from applyJob is reported as an earlier application, and no ad is shown in
     * that case.
     */
    public void apply(View view) {
        if (dbHelper.applyJob(jobId, jobTitle, jobCity, companyName, jobMinExp, jobType, jobShift, jobMinEdu, postedDate, applyBy)) {
            showAdThen(1);
        } else {
            Utils.showMessageToast(this, "You already have applied for this job. :)");
        }
    }

    /**
     * Same pattern as apply, with status 2 and the saved-job message when saveJob returns false.
     */
    public void save(View v) {
        if (dbHelper.saveJob(jobId, jobTitle, jobCity, companyName, jobMinExp, jobType, jobShift, jobMinEdu, postedDate, applyBy)) {
            showAdThen(2);
        } else {
            Utils.showMessageToast(this, "You already have saved this job. :)");
        }
    }

    /**
     * Handles the sign-in prompt buttons. It does not finish, so back from Login or Register
     * returns to this job; any other id acts as back.
     */
    public void onClick(View v) {
        int id = v.getId();

        Intent intent;
        switch (id) {
            case R.id.sign_in:
                intent = new Intent(this, Login.class);
                break;
            case R.id.sign_up:
                intent = new Intent(this, Register.class);
                break;
            default:
                onBackPressed();
                return;
        }

        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_job);

        Intent intent = getIntent();

        dbHelper = new DatabaseHelper(this);
        jobId = intent.getStringExtra("jobID");
        jobTitle = intent.getStringExtra("jobTitle");
        jobCity = intent.getStringExtra("jobCity");
        companyName = intent.getStringExtra("companyName");
        jobMinExp = intent.getStringExtra("jobMinExp");
        jobType = intent.getStringExtra("jobType");
        jobShift = intent.getStringExtra("jobShift");
        jobMinEdu = intent.getStringExtra("jobMinEdu");
        postedDate = intent.getStringExtra("postedDate");
        applyBy = intent.getStringExtra("applyBy");

        progressLayout = findViewById(R.id.progressBar);

        // Defaults to false when the extra is absent, which leaves the apply and save options
        // visible.
        boolean isApplied = intent.getBooleanExtra("isApplied", false);

        // Built from the same extras that fill the detail views below.
        String jobDesc = "We are looking for individual(s) for the post of " + this.jobTitle + "." +
                " There is/are almost 15 position(s). Interested candidates must hold atleast " + this.jobMinEdu +
                " to be eligible for this post. Please keep in mind that job shift is " + this.jobShift +
                " and type of this job is " + this.jobType + ". Individuals can be from any city and location of this job is " +
                this.jobCity + ".";

        ((TextView) findViewById(R.id.title)).setText(this.jobTitle);

        TextView mTitle = findViewById(R.id.jobTitle);
        TextView mCompanyName = findViewById(R.id.companyName);
        TextView mJobCity = findViewById(R.id.jobCity);
        TextView mJobMinExp = findViewById(R.id.jobMinExp);
        TextView mJobType = findViewById(R.id.jobType);
        TextView mJobShift = findViewById(R.id.jobShift);
        TextView mJobMinEdu = findViewById(R.id.jobMinEdu);
        TextView mPostedDate = findViewById(R.id.datePosted);
        TextView mApplyBy = findViewById(R.id.applyBy);
        TextView mJobDesc = findViewById(R.id.jobDesc);

        mTitle.setText(jobTitle);
        mCompanyName.setText(companyName);
        mJobCity.setText(jobCity);
        mJobMinExp.setText(jobMinExp);
        mJobType.setText(jobType);
        mJobShift.setText(jobShift);
        mJobMinEdu.setText(jobMinEdu);
        mPostedDate.setText(postedDate);
        mApplyBy.setText(applyBy);
        mJobDesc.setText(jobDesc);

        if (isApplied) {
            findViewById(R.id.options).setVisibility(View.GONE);
        }

        // Checked after all views are filled, so a signed-out user's sign-in layout replaces a
        // screen that is already complete.
        SessionManager session = new SessionManager(this);

        if (!session.isLoggedIn()) {
            setContentView(R.layout.layout_sign_in_required);
        } else {
            // Posted to the main thread's looper; the overlay stays up for 500 ms after creation
            // before this hides it.
            new Handler().postDelayed(() -> progressLayout.setVisibility(View.GONE), 500);
        }
    }
}

/*
 * Shows the access-denied layout under the title "Matched Jobs" and loads an interstitial ad on
 * open. A progress bar covers the wait until the ad is closed or fails to load, and the back
 * button just finishes the activity.
 */
package elegant.Bulgaria.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Pakistan.R;

public class MatchedJobs extends AppCompatActivity {
    private ProgressBar progressBar;
    private InterstitialAd interstitialAd;

    /**
     * The progress bar is made visible before the request. The ad is shown as soon as it loads,
     * and closing it or a load failure both go through hideProgress.
     */
    private void loadAd() {
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                hideProgress();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                hideProgress();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_access_denied);

        TextView title = findViewById(R.id.title);
        title.setText("Matched Jobs");
        loadAd();
    }
}

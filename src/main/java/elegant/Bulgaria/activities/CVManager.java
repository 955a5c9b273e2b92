/*
 * Lists saved CVs in a RecyclerView through CvAdapter and offers a button that opens CVUpload to
 * add one. On creation it also requests an interstitial ad and shows it as soon as it loads. The
 * progressBar view stays visible until that ad is closed or fails to load.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.adapters.CvAdapter;
import elegant.Pakistan.R;

public class CVManager extends AppCompatActivity {
    /**
     * Kept in a field so that the listener's onAdLoaded can call show on the same instance it
     * loaded.
     */
    private InterstitialAd interstitialAd;

    /**
     * The progress bar is hidden from onAdClosed() and from onAdFailedToLoad, so a failed ad load still
     * clears it.
     */
    private void loadInterstitialAd() {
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
                // The ad is shown the moment it loads, so it appears over the list shortly after
                // the screen opens.
                interstitialAd.show();
            }
        });
    }

    private void hideProgress() {
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.uploadCV:
                startActivity(new Intent(this, CVUpload.class));
                break;

            case R.id.back:
                // Back simply finishes; this screen has no state to save.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cv_manager);

        loadInterstitialAd();

        RecyclerView listCVs = findViewById(R.id.listCVs);
        listCVs.setLayoutManager(new LinearLayoutManager(this));
        CvAdapter adapter = new CvAdapter(this);
        listCVs.setAdapter(adapter);
    }
}

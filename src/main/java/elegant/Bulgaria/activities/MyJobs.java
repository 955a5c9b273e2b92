/*
 * Shows the user's jobs in three swipeable tabs: applied, saved and skipped. onCreate starts an
 * interstitial ad load, then adds the tabs, builds the pager adapter with the tab count and links
 * the two widgets both ways. Swiping a page moves the tab indicator, and tapping a tab moves the
 * pager. The back button finishes the activity.
 */
package elegant.Bulgaria.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.tabs.TabLayout;

import elegant.Bulgaria.adapters.JobsPagerAdapter;
import elegant.Bulgaria.fragments.AppliedJobsFragment;
import elegant.Bulgaria.fragments.SavedJobsFragment;
import elegant.Bulgaria.fragments.SkippedJobsFragment;
import elegant.Pakistan.R;

public class MyJobs extends AppCompatActivity implements
        AppliedJobsFragment.AppliedJobsCallback,
        SavedJobsFragment.SavedJobsCallback,
        SkippedJobsFragment.SkippedJobsCallback {
    private InterstitialAd interstitialAd;

    /**
     * The ad is shown as soon as it loads. Closing it or a load failure does nothing, so the tabs
     * stay usable whether or not an ad appears.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_jobs);
        loadAd();

        TabLayout tabLayout = findViewById(R.id.tabLayout);
        TabLayout.Tab tab;

        tab = tabLayout.newTab();
        tab.setText(getString(R.string.applied));
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(getString(R.string.saved));
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        tab.setText(getString(R.string.skipped));
        tabLayout.addTab(tab);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        final ViewPager viewPager = findViewById(R.id.pager);
        // Gets the tab count after all three tabs are added, so the adapter is built with a count
        // of 3.
        final JobsPagerAdapter adapter = new JobsPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);

        // This listener and the tab-selected listener below keep the pager and the tabs in step.
        // Without both, swiping or tapping would update only one of them.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        });
    }
}

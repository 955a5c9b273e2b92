/*
 * Splash screen. On the first run it shows NetworkErrorDialog's network error and does not move
 * on. Otherwise it initializes Mobile Ads with the appID string, then after a 1500 ms delay posted
 * on the main thread it opens Main and finishes itself.
 */
package elegant.Bulgaria;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;

import elegant.Bulgaria.helpers.FirstRunChecker;
import elegant.Bulgaria.helpers.NetworkErrorDialog;
import elegant.Pakistan.R;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        if (new FirstRunChecker(this).isFirstRun()) {
            new NetworkErrorDialog(this).showNetworkError(true);
        } else {
            MobileAds.initialize(this, getString(R.string.appID));
            new Handler().postDelayed(() -> {
                Intent intent = new Intent(SplashActivity.this, Main.class);
                startActivity(intent);
                finish();
            }, 1500);
        }
    }
}

/*
 * Feedback screen that collects a subject and a message and shows an interstitial ad when it
 * opens. onCreate binds both inputs to their label watchers and starts loadAd. The submit button
 * runs sendFeedback, which checks both fields, then shows a progress bar and, three seconds later,
 * a confirmation toast.
 */
package elegant.Bulgaria.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.helpers.LabelTextWatcher;
import elegant.Bulgaria.helpers.Utils;
import elegant.Pakistan.R;

public class Feedback extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    private EditText subjectInput, messageInput;

    /**
     * Both the onAdClosed and failure callbacks hide the progress bar, so it goes away whether or not an ad
     * arrives.
     */
    private void loadAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(int code) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as it loads, over the form the user may already be filling
                // in.
                interstitialAd.show();
            }
        });
    }

    /**
     * The subject is checked before the message, so only one missing-field toast shows per tap.
     * After success the inputs stay as typed, and each further tap posts another delayed
     * confirmation.
     */
    private void sendFeedback() {
        Utils.hideKeyboard(this);

        String subject = subjectInput.getText().toString().trim();
        String message = messageInput.getText().toString().trim();

        if (subject.length() == 0) {
            Utils.showMessageToast(this, "Subject is missing.");
        }
        else if (message.length() == 0) {
            Utils.showMessageToast(this, "Message is missing.");
        } else {
            // Nothing is transmitted; a confirmation is shown after a short delay
            findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
                // A Handler made with no looper argument binds to the calling thread's looper;
                // onClick runs on the main thread, so the view and toast calls in run happen
                // there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.progressBar).setVisibility(View.GONE);
                        Utils.showMessageToast(Feedback.this, "Your feedback/complaint has been sent.");
                    }
                }, 3000);
        }
    }

    /**
     * Any other view id is ignored.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.back) onBackPressed();
        else if(view.getId() == R.id.submit) sendFeedback();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        TextView subjectLabel = findViewById(R.id.subjectLabel);
        TextView messageLabel = findViewById(R.id.messageLabel);

        subjectInput = findViewById(R.id.subject);
        messageInput = findViewById(R.id.message);

        subjectInput.addTextChangedListener(new LabelTextWatcher(subjectLabel));
        messageInput.addTextChangedListener(new LabelTextWatcher(messageLabel));

        loadAd();
    }
}

/*
 * Change-password form with three fields whose labels are driven by LabelTextWatcher. The save
 * click validates the inputs in order and toasts the first problem it finds. When all checks pass,
 * submitWithAd hides the form and loads an interstitial ad. Once the ad closes or fails to load,
 * onPasswordChanged restores the form, confirms with a toast and opens Home.
 */
package elegant.Bulgaria.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.helpers.LabelTextWatcher;
import elegant.Bulgaria.helpers.Utils;
import elegant.Pakistan.R;

public class ChangePassword extends AppCompatActivity {

    LinearLayout formLayout;
    ProgressBar progressBar;
    private EditText existingPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    /**
     * Created with its ad unit in onCreate, so submitWithAd must only run after onCreate.
     */
    private InterstitialAd interstitialAd;

    /**
     * The form is hidden behind the progress bar while the ad loads. onPasswordChanged runs from
     * onAdClosed() and also from onAdFailedToLoad, so a failed ad still completes the flow.
     */
    private void submitWithAd() {
        progressBar.setVisibility(View.VISIBLE);
        formLayout.setVisibility(View.GONE);

        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                onPasswordChanged();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                onPasswordChanged();
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads. After that, the flow continues only through
                // onAdClosed.
                interstitialAd.show();
            }
        });
    }

    private void onPasswordChanged() {
        // Restores the form's visibility, then finishes right after starting Home, so this screen
        // is left either way.
        progressBar.setVisibility(View.GONE);
        formLayout.setVisibility(View.VISIBLE);
        Utils.showToast(this, "Password successfully changed", Toast.LENGTH_SHORT);
        startActivity(new Intent(this, Home.class));
        finish();
    }

    public void onClick(View view) {
        if (view.getId() == R.id.save) {
            Utils.hideKeyboard(this);
            String existingPassword = existingPasswordInput.getText().toString();
            String newPassword = newPasswordInput.getText().toString();
            String confirmPassword = confirmPasswordInput.getText().toString();
            String toastMessage;
            // The checks stop at the first failure, in this order: empty old password, a new
            // password under 6 characters, a confirm field that differs, then a new password equal
            // to the old one. For example, 5 typed characters gives "New password is missing."
            if (existingPassword.length() == 0) {
                toastMessage = "Old password is missing.";
            } else if (newPasswordInput.length() < 6) {
                toastMessage = "New password is missing.";
            } else if (!confirmPassword.equals(newPassword)) {
                toastMessage = "Password and confirm password do not match.";
            } else if (newPassword.equals(existingPassword)) {
                toastMessage = "New password should not same as old password.";
            } else {
                submitWithAd();
                // Returns so the shared toast below is skipped when every check passes.
                return;
            }
            Utils.showToast(this, toastMessage, Toast.LENGTH_SHORT);
        } else if (view.getId() == R.id.back) {
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        progressBar = findViewById(R.id.progressBar);
        formLayout = findViewById(R.id.linearLayout);

        //label text views
        TextView existingPasswordLabel = findViewById(R.id.existingPasswordLabel);
        TextView newPasswordLabel = findViewById(R.id.newPasswordLabel);
        TextView confirmPasswordLabel = findViewById(R.id.confirmPasswordLabel);

        //edittext views
        existingPasswordInput = findViewById(R.id.existingPassword);
        newPasswordInput = findViewById(R.id.newPassword);
        confirmPasswordInput = findViewById(R.id.confirmPassword);

        //add text watchers
        existingPasswordInput.addTextChangedListener(new LabelTextWatcher(existingPasswordLabel));
        newPasswordInput.addTextChangedListener(new LabelTextWatcher(newPasswordLabel));
        confirmPasswordInput.addTextChangedListener(new LabelTextWatcher(confirmPasswordLabel));

        // The ad unit id is set once here, and each submitWithAd call reuses this instance.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
    }
}

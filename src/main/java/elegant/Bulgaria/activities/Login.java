/*
 * Signs a user in with email and password. validateAndLogin checks the inputs, then shows the
 * progress bar and loads an interstitial ad. The login request is sent only after that ad is
 * closed or fails to load. On a success status the first returned profile is stored in the local
 * database and in the session, and Home is started on a fresh task. A "0" status shows the error
 * message instead, and a failed request shows a connection toast.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import elegant.Bulgaria.network.ApiClient;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.LabelTextWatcher;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.helpers.Utils;
import elegant.Bulgaria.models.ApiResponse;
import elegant.Bulgaria.models.UserProfile;
import elegant.Pakistan.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Login extends AppCompatActivity {
    SessionManager sessionManager;
    DatabaseHelper database;

    TextView emailLabel, passwordLabel;
    TextView emailError, passwordError;
    String email, password;
    private EditText emailInput, passwordInput;
    private InterstitialAd interstitialAd;

    /**
     * Hides both error labels 4000 ms after the call, so the email validation messages disappear
     * on their own.
     */
    private void hideErrorsLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                emailError.setVisibility(View.GONE);
                passwordError.setVisibility(View.GONE);
            }
        }, 4000);
    }

    private void loginRequest() {
        // Uses the email and password fields set by validateAndLogin, so that method must run
        // first.
        new ApiClient(this).getService().login(email, password).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse res = response.body();
                // An error status comes with no body and is handled as a failed request.
                if (res == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                String status = res.getStatus();

                // Both "1" and "2" count as success, and only the first profile in the data list
                // is used. Any status other than "0", "1" or "2" takes neither branch.
                if (status.equals("1") || status.equals("2")) {
                    UserProfile profile = res.getData().get(0);
                    // Old user data is cleared before the database is opened and the new row
                    // saved, so only this user's id is kept locally. The remaining values are zero
                    // or empty defaults.
                    database.clearUserData();
                    database.openDatabase();
                    database.saveUserData(profile.getId(), 0, 0, 0, "", 0, 0, 0, "");
                    sessionManager.createSession(
                            profile.getId(),
                            profile.getName(),
                            profile.getState(),
                            profile.getEmail(),
                            profile.getToken(), null);

                    Intent intent = new Intent(Login.this, Home.class);
                    // These flags clear the existing task, so Back from Home does not return to
                    // this login screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else if (status.equals("0")) {
                    findViewById(R.id.errorMessage).setVisibility(View.VISIBLE);
                    findViewById(R.id.progressBar).setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Utils.showToast(Login.this, "Check your internet connection or try again.", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The request chain is: progress bar shown, ad loaded, then the ad is shown once onAdLoaded
     * fires. loginRequest runs from onAdClosed or onAdFailedToLoad, so the network call waits for
     * the ad in every case.
     */
    private void showInterstitialAd() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                loginRequest();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                loginRequest();
            }

            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
    }

    /**
     * Checks run in order: empty email, then email format, then empty password. Only the email
     * errors are scheduled to hide. The password is not trimmed, so a password made only of spaces
     * passes the empty check.
     */
    private void validateAndLogin() {
        Utils.hideKeyboard(this);
        email = emailInput.getText().toString().trim();
        password = passwordInput.getText().toString();

        if (email.isEmpty()) {
            emailError.setText("Required*");
            emailError.setVisibility(View.VISIBLE);
            hideErrorsLater();

        } else if (Utils.isValidEmail(email)) {
            if (password.isEmpty()) {
                passwordError.setVisibility(View.VISIBLE);

            } else {
                showInterstitialAd();
            }

        } else {
            emailError.setText("Email address is not valid");
            emailError.setVisibility(View.VISIBLE);
            hideErrorsLater();
        }
    }

    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.login:
                validateAndLogin();
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.forgot:
                intent = new Intent(this, Forgot.class);
                startActivity(intent);
                break;
            case R.id.register:
                intent = new Intent(this, Register.class);
                startActivity(intent);
                break;
            // Any other clicked view id shows status toast 2.
            default:
                Utils.showStatusToast(this, 2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        sessionManager = new SessionManager(this);
        sessionManager.checkSession();

        database = new DatabaseHelper(this);

        emailInput = findViewById(R.id.email);
        emailLabel = findViewById(R.id.emailLabel);
        emailError = findViewById(R.id.emailError);

        passwordInput = findViewById(R.id.password);
        passwordLabel = findViewById(R.id.passwordLabel);
        passwordError = findViewById(R.id.passwordError);

        // Each watcher is tied to the label of its own input.
        emailInput.addTextChangedListener(new LabelTextWatcher(emailLabel));
        passwordInput.addTextChangedListener(new LabelTextWatcher(passwordLabel));
    }
}

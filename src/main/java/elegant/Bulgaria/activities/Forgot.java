/*
 * Password-reset request screen. submitEmail trims and checks the address, showing an error under
 * the field for three seconds. A valid address is stored in email and starts showResetAd, whose ad
 * callbacks call requestReset. requestReset sends that email through the ApiClient service
 * asynchronously: status "1" opens a dialog leading to Login, status "0" shows a not-registered
 * message, and a failure shows a generic toast. Every outcome of the call hides the progress bar
 * shown before the ad.
 */
package elegant.Bulgaria.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.button.MaterialButton;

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

public class Forgot extends AppCompatActivity {

    /**
     * Set by submitEmail and read later by requestReset, once the ad step is over.
     */
    private String email;
    private EditText emailInput;
    private TextView emailError;
    private InterstitialAd resetAd;
    AlertDialog dialog;

    /**
     * Each call posts its own hide three seconds later, and earlier posts are not cancelled. A
     * hide still pending from one tap can therefore clear a newer error in less than three
     * seconds.
     */
    private void hideErrorLater() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                emailError.setVisibility(View.GONE);
            }
        }, 3000);
    }

    private void requestReset() {
        // Retrofit delivers enqueue callbacks on the Android main thread, so both callbacks can
        // change views directly.
        Call<ApiResponse> call = new ApiClient(this).getService().forgotPassword(email);

        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse responseBody = response.body();
                // An error status comes with no body and is handled as a failed request.
                if (responseBody == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                String status = responseBody.getStatus();

                // A status other than "1" or "0" only hides the progress bar. The "0" message gets
                // no hide of its own and clears only if a hide posted by submitEmail is still
                // pending.
                if (status.equals("1"))
                    showDialog();
                else if (status.equals("0")) {
                    emailError.setText("Please enter your registered email address.");
                    emailError.setVisibility(View.VISIBLE);
                }
                findViewById(R.id.progressBar).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                findViewById(R.id.progressBar).setVisibility(View.GONE);
                Utils.showToast(Forgot.this, "Some error occurred", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * The progress bar stays visible until the reset call answers or fails. The request is sent
     * from both the onAdClosed callback and the load-failure callback, so it goes out whether or not an ad
     * loads.
     */
    private void showResetAd() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);

        resetAd = new InterstitialAd(this);
        resetAd.setAdUnitId(getString(R.string.adUnit));
        resetAd.loadAd(new AdRequest.Builder().build());
        resetAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestReset();
            }

            @Override
            public void onAdFailedToLoad(int code) {
                requestReset();
            }

            @Override
            public void onAdLoaded() {
                resetAd.show();
            }
        });
    }

    /**
     * Back presses and outside taps cannot close this dialog. Its sign-in button starts Login but
     * neither dismisses the dialog nor finishes this screen.
     */
    private void showDialog() {
        View view = LayoutInflater.from(Forgot.this).inflate(R.layout.dialog_forgot, null);
        MaterialButton goToLogin = view.findViewById(R.id.sign_in);
        goToLogin.setOnClickListener(button -> startActivity(new Intent(Forgot.this, Login.class)));
        AlertDialog.Builder builder = new AlertDialog.Builder(Forgot.this);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    private void submitEmail() {
        Utils.hideKeyboard(this);
        email = emailInput.getText().toString().trim();

        if (email.isEmpty()) {
            emailError.setText("Required*");
            emailError.setVisibility(View.VISIBLE);
            hideErrorLater();
        } else if (!Utils.isValidEmail(email)) {
            emailError.setText("Email address is not valid");
            emailError.setVisibility(View.VISIBLE);
            hideErrorLater();
        } else {
            // Clears, within three seconds, any error left from an earlier attempt.
            hideErrorLater();
            showResetAd();
        }
    }

    public void onClick(View view) {
        // Every view other than the forgot button acts as back.
        if (view.getId() == R.id.forgot) submitEmail();
        else onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);
        SessionManager sessionManager = new SessionManager(this);
        sessionManager.checkSession();
        emailInput = findViewById(R.id.email);
        TextView emailLabel = findViewById(R.id.emailLabel);
        emailError = findViewById(R.id.emailError);
        emailInput.addTextChangedListener(new LabelTextWatcher(emailLabel));
    }
}

/*
 * Shows the user's stored profile: name, location and summary from the DatabaseHelper profile
 * cursor, the photo from the SessionManager IMAGE URI, and six RecyclerViews, each filled by its
 * own adapter. On creation it loads an interstitial ad behind a progress bar. Once the ad is
 * closed, or loading has failed three times, it shows the status toast whose code arrived in the
 * launching intent's "toast" extra. Changing the photo runs showUploadDialog, then pickImage
 * (which asks for storage permission first where needed), then onActivityResult, which stores the
 * chosen file URI in the session and displays it.
 */
package elegant.Bulgaria.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import droidninja.filepicker.FilePickerBuilder;

import elegant.Bulgaria.adapters.EducationAdapter;
import elegant.Bulgaria.adapters.ExperienceAdapter;
import elegant.Bulgaria.adapters.LanguageAdapter;
import elegant.Bulgaria.adapters.ProjectAdapter;
import elegant.Bulgaria.adapters.SkillListAdapter;
import elegant.Bulgaria.adapters.WebsiteListAdapter;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Bulgaria.helpers.Utils;
import elegant.Pakistan.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class Profile extends AppCompatActivity {

    ImageView profileImage;
    Bitmap profileBitmap;
    /**
     * Kept so that onActivityResult and a denied permission result can dismiss the chooser opened
     * by showUploadDialog; it is null until that dialog has been shown once.
     */
    private AlertDialog uploadDialog;
    /**
     * User details read from SessionManager in onCreate; onActivityResult copies its ID, NAME,
     * STATE, EMAIL and STATUS into a new session so that only the image changes.
     */
    HashMap<String, String> profileData;
    private InterstitialAd interstitialAd;
    /**
     * Counts reloads after failed ad loads and is never reset, so one activity instance makes at
     * most three load attempts.
     */
    int adRetryCount = 0;

    // check for the permission of WRITE_EXTERNAL_STORAGE
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows the progress bar, then requests an ad. The progress bar is hidden only by
     * showPendingToast, which runs from the onAdClosed() callback or after retries run out.
     */
    private void loadInterstitialAd() {
        findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
        interstitialAd.loadAd(new AdRequest.Builder().build());

        interstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                showPendingToast();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Trace: the first failure raises the count from 0 to 1 and reloads, the second
                // from 1 to 2 and reloads, and the third finds 2 and gives up, so the toast
                // follows the third failed attempt.
                if (adRetryCount >= 2) {
                    showPendingToast();
                } else  {
                    adRetryCount++;
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }

            @Override
            public void onAdLoaded() {
                // The ad is shown as soon as it loads, so the progress bar stays up until the user
                // closes it.
                interstitialAd.show();
            }
        });
    }

    private void showPendingToast() {
        // With no "toast" extra, code 0 is passed to Utils.showStatusToast.
        Utils.showStatusToast(this, getIntent().getIntExtra("toast", 0));
        findViewById(R.id.progressBar).setVisibility(View.GONE);
    }

    private void requestStoragePermission() {
        // When a rationale is due, typically after an earlier denial, only a toast appears and no
        // request is made, so the picker does not open and the upload dialog stays up; otherwise
        // the system prompt answers through onRequestPermissionsResult with code 233.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // For example if the user has previously denied the permission.
            Toast.makeText(this,
                    "Write External Storage permission allows us to do store images. Please allow this " +
                            "permission in App Settings.",
                    Toast.LENGTH_LONG).show();
        } else {
            // WRITE_EXTERNAL_STORAGE permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                    , 233);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results with request code 233 that carry data are handled; pickImage
        // limits the picker to one photo, so the first selected path is the chosen file.
        if (requestCode == 233 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> path = data.getStringArrayListExtra("SELECTED_PHOTOS");
            Uri uri = Uri.parse("file://" + path.get(0));

            try {
                SessionManager session = new SessionManager(Profile.this);
                // Updating profile image
                session.createSession(profileData.get("ID"), profileData.get("NAME"), profileData.get("STATE"), profileData.get("EMAIL"), profileData.get("STATUS"), "file://" + path.get(0));

                profileBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
                profileImage.setImageBitmap(profileBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                profileImage.setImageResource(R.drawable.place_holder_icon);
            }

            uploadDialog.dismiss();
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.adUnit));

        DatabaseHelper db = new DatabaseHelper(this);
        loadInterstitialAd();

        profileData = new SessionManager(Profile.this).getUserDetails();

        TextView fullName, location, summary;
        View summaryDivider;
        fullName = findViewById(R.id.fullName);
        location = findViewById(R.id.location);
        summary = findViewById(R.id.summaryText);
        summaryDivider = findViewById(R.id.summaryDivider);
        profileImage = findViewById(R.id.dp);
        // Maps the stored country position to a name. EditProfile's spinner keeps its placeholder at
        // position 0, so position p is entry p - 1 of the array; 0 is treated as "no location".
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.countries_array));


        // Column 1 holds the name, column 4 the stored country position and column 9 the summary;
        // with several rows each one overwrites the views, so the last row is what shows.
        Cursor cursor = db.getProfile();
        while (cursor.moveToNext()) {
            fullName.setText(cursor.getString(1));
            if (cursor.getInt(4) != 0) {
                // Example: a stored position of 3 shows entry 2 of countries_array.
                location.setText(adapter.getItem(cursor.getInt(4) - 1));
            }

            // The summary and its divider become visible only for a non-empty summary.
            if (cursor.getString(9).length() != 0) {
                summary.setVisibility(View.VISIBLE);
                summaryDivider.setVisibility(View.VISIBLE);
                summary.setText(cursor.getString(9));
            }
        }
        cursor.close();
        db.close();

        // A missing IMAGE entry, or one whose URI cannot be read, shows the placeholder.
        if (profileData.get("IMAGE") != null) {
            try {
                profileBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(profileData.get("IMAGE")));
                profileImage.setImageBitmap(profileBitmap);
            } catch (IOException e) {
                e.printStackTrace();
                profileImage.setImageResource(R.drawable.place_holder_icon);
            }
        } else {
            profileImage.setImageResource(R.drawable.place_holder_icon);
        }

        // Each list gets a vertical LinearLayoutManager; its adapter receives only this activity
        // as context, so no row data is passed from here.
        RecyclerView projectRecycler, experienceRecycler, educationRecycler, skillRecycler, languageRecycler, websiteRecycler;

        projectRecycler = findViewById(R.id.listProjects);
        experienceRecycler = findViewById(R.id.listExperience);
        educationRecycler = findViewById(R.id.listEducation);
        skillRecycler = findViewById(R.id.skillsList);
        languageRecycler = findViewById(R.id.listLanguages);
        websiteRecycler = findViewById(R.id.listWebsites);

        projectRecycler.setLayoutManager(new LinearLayoutManager(Profile.this));
        experienceRecycler.setLayoutManager(new LinearLayoutManager(Profile.this));
        educationRecycler.setLayoutManager(new LinearLayoutManager(Profile.this));
        skillRecycler.setLayoutManager(new LinearLayoutManager(Profile.this));
        languageRecycler.setLayoutManager(new LinearLayoutManager(Profile.this));
        websiteRecycler.setLayoutManager(new LinearLayoutManager(Profile.this));

        projectRecycler.setAdapter(new ProjectAdapter(Profile.this));
        experienceRecycler.setAdapter(new ExperienceAdapter(Profile.this));
        educationRecycler.setAdapter(new EducationAdapter(Profile.this));
        skillRecycler.setAdapter(new SkillListAdapter(Profile.this));
        languageRecycler.setAdapter(new LanguageAdapter(Profile.this));
        websiteRecycler.setAdapter(new WebsiteListAdapter(Profile.this));

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A grant goes straight back into pickImage, which now passes its permission check; a
        // denial or an empty result only closes the chooser if it exists.
        if (requestCode == 233) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            } else {
                if (uploadDialog != null)
                    uploadDialog.dismiss();

            }
        }
    }

    public void pickImage() {
        FilePickerBuilder builder;
        // For API >= 23 the write permission has to be granted at runtime.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // dynamic check for the permission
            boolean hasPermission = hasStoragePermission();
            // Without permission the request is made and this call ends; on a grant,
            // onRequestPermissionsResult calls pickImage again.
            if (!hasPermission) {
                requestStoragePermission();
                return;
            }
            builder = FilePickerBuilder.getInstance();
            // A single photo keeps onActivityResult's use of the first path valid.
            builder.setMaxCount(1);
            builder.setActivityTheme(R.style.LibAppTheme);
            // Camera capture is turned off only on this branch; below API 23 the library's default
            // applies.
            builder.enableCameraSupport(false);
        } else {
            builder = FilePickerBuilder.getInstance();
            builder.setMaxCount(1);
            builder.setActivityTheme(R.style.LibAppTheme);
        }
        builder.pickPhoto(this);
    }

    public void showUploadDialog() {
        View dialog = LayoutInflater.from(Profile.this).inflate(R.layout.dialog_upload_image, null);
        TextView camera, gallery;
        camera = dialog.findViewById(R.id.camera);
        gallery = dialog.findViewById(R.id.gallery);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialog);

        // Each call builds a new dialog and replaces the stored reference that later callbacks
        // dismiss.
        uploadDialog = builder.create();
        uploadDialog.show();

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImage();
            }
        });
    }

    public void onClick(View view) {
        // Upload and back are handled here, and every other id goes through startIntent.
        if (view.getId() == R.id.uploadImg) {
            showUploadDialog();
        } else if (view.getId() == R.id.back) {
            onBackPressed();
        } else {
            startIntent(view);
        }
    }

    public void startIntent(View view) {
        Intent intent = null;
        // Each "add" target gets id "0", which Project reads as a new entry to save rather than
        // update. uploadVideo only shows a toast, and an unlisted id leaves the intent null, so
        // nothing starts.
        switch (view.getId()) {
            case R.id.editProfile:
                intent = new Intent(Profile.this, EditProfile.class);
                break;
            case R.id.addProject:
                intent = new Intent(Profile.this, Project.class);
                intent.putExtra("id", "0");
                break;
            case R.id.addExperience:
                intent = new Intent(Profile.this, Experience.class);
                intent.putExtra("id", "0");
                break;
            case R.id.addEducation:
                intent = new Intent(Profile.this, Education.class);
                intent.putExtra("id", "0");
                break;
            case R.id.addSkills:
                intent = new Intent(Profile.this, Skill.class);
                intent.putExtra("id", "0");
                break;
            case R.id.addLanguage:
                intent = new Intent(Profile.this, Language.class);
                intent.putExtra("id", "0");
                break;
            case R.id.addWebsite:
                intent = new Intent(Profile.this, Website.class);
                intent.putExtra("id", "0");
                break;
            case R.id.uploadVideo:
                Utils.showToast(this, "This feature is under development", Toast.LENGTH_SHORT);
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

}

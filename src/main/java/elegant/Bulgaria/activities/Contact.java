package elegant.Bulgaria.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import elegant.Pakistan.R;

/**
 * Shows how to reach the job board, with a back button.
 */
public class Contact extends AppCompatActivity {

    /**
     * Only the back button closes this screen; a click from any other view does nothing.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
    }
}

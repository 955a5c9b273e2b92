/*
 * Attaches one DOC, DOCX or PDF file under a keyword and records it as a CV. pickFile asks for
 * storage permission or opens the file picker. The picked path arrives in onActivityResult, and
 * processPickedFile checks its size, stores its name and extension in fields and shows the
 * matching icon. The save click needs both a keyword and a stored file name before it writes a row
 * through DatabaseHelper and opens CVManager.
 */
package elegant.Bulgaria.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.models.sort.SortingTypes;

import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.LabelTextWatcher;
import elegant.Bulgaria.helpers.Utils;
import elegant.Pakistan.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CVUpload extends AppCompatActivity {

    private final String[] docExtensions = {".doc", ".docx"};
    private final String[] pdfExtensions = {".pdf"};
    private DatabaseHelper dbHelper;
    private EditText keywordInput;
    private String fileType;
    /**
     * Starts empty, and onClick treats an empty name as no file picked. It is set only by a pick
     * that passes the size check.
     */
    private String fileName = "";

    @SuppressLint("SetTextI18n")
    private void processPickedFile(String filePath) {
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_processing, null);
        TextView progressText = dialogView.findViewById(R.id.progressText);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        progressText.setText("Uploading document...");
        builder.setView(dialogView);
        // Not cancelable, so the user cannot dismiss it while the pick is being processed.
        final AlertDialog processingDialog = builder.create();
        processingDialog.setCancelable(false);
        processingDialog.show();

        File file = new File(filePath);
        // The limit is 4 × 1,048,576 = 4,194,304 bytes. A 5,000,000-byte file is rejected and
        // leaves fileName and fileType unchanged.
        if (file.length() > 4 * 1048576) {
            processingDialog.dismiss();
            Utils.showToast(CVUpload.this, "File size is big. Maximum file size : 4MB", Toast.LENGTH_SHORT);
        } else {
            fileType = Utils.getFileExtension(file);
            fileName = Utils.getFileName(file);
            findViewById(R.id.fileSelected).setVisibility(View.VISIBLE);
            TextView selectedFile = findViewById(R.id.cvTitle);
            selectedFile.setText(fileName);
            ImageView pdfTag = findViewById(R.id.pdfIcon);
            ImageView docTag = findViewById(R.id.docIcon);
            pdfTag.setVisibility(View.GONE);
            docTag.setVisibility(View.GONE);
            // Any extension other than "pdf", for example "docx", shows the doc icon.
            if (fileType.equals("pdf")) {
                pdfTag.setVisibility(View.VISIBLE);
            } else {
                docTag.setVisibility(View.VISIBLE);
            }
            // On an accepted file the dialog stays up for 1500 ms before it is dismissed.
            new Handler().postDelayed(processingDialog::dismiss, 1500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 234 is handled. Since the picker is limited to one file, only index 0
        // of SELECTED_DOCS is read.
        if (requestCode == 234) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<String> selectedFile = data.getStringArrayListExtra("SELECTED_DOCS");
                processPickedFile(selectedFile.get(0));
            }
        }
    }

    public void onClick(View view) {
        if (view.getId() == R.id.save) {

            String inputText = keywordInput.getText().toString().trim();
            if (inputText.length() == 0) {
                Utils.showToast(this, "CV Keyword is missing.", Toast.LENGTH_SHORT);
                return;
            }

            if (fileName.length() == 0) {
                Utils.showToast(this, "Please select a file to continue...", Toast.LENGTH_SHORT);
                return;
            }

            // The upload date is today in the device locale's medium date format. fileName is only
            // checked above and is not passed to insertCv, which gets the keyword, the extension,
            // this date and the literal "revert".
            Date uploadDate = new Date();
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
            String uploadedOn = dateFormat.format(uploadDate);
            dbHelper.insertCv(inputText, fileType, uploadedOn, "revert");

            startActivity(new Intent(this, CVManager.class));
            // Starts a new CVManager, which builds its list from a new adapter, and finishes this
            // screen.
            finish();
        } else if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cvupload);

        dbHelper = new DatabaseHelper(this);
        TextView keywordLabel = findViewById(R.id.keywordLabel);
        keywordInput = findViewById(R.id.cvKeyword);
        keywordInput.addTextChangedListener(new LabelTextWatcher(keywordLabel));
    }

    public void pickFile(View view) {
        // Without read permission, this only requests both storage permissions under code 1010.
        // The picker opens on a later tap once permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1010);
        } else {
            FilePickerBuilder picker = FilePickerBuilder.getInstance();
            picker.setMaxCount(1);
            picker.setActivityTheme(R.style.LibAppTheme);
            picker.addFileSupport("DOC", docExtensions, R.drawable.icon_file_doc);
            picker.addFileSupport("PDF", pdfExtensions, R.drawable.icon_file_pdf);
            // Disables the picker's built-in document types, so only the DOC and PDF groups added
            // above are offered.
            picker.enableDocSupport(false);
            picker.sortDocumentsBy(SortingTypes.name);
            picker.pickFile(CVUpload.this);
        }
    }
}

/*
 * Drives the profile screens under Robolectric as a signed-in user. Each test opens an editor
 * activity, fills its widgets through the TestSupport helpers and clicks a button. It then follows
 * the intent that activity starts back into Profile and checks the toast, the reopened fields and
 * the rows stored through DatabaseHelper. The setup writes a session and a blank profile row for
 * user "3" before each test, so each test starts from that state. saveAndReturn is the shared step
 * that turns a save, update or delete click into the Profile it returns to. Each editor test runs
 * add, reopen from the first list row, update and delete in that order, and each step reads what
 * the one before it stored.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.choose;
import static elegant.Bulgaria.TestSupport.chosen;
import static elegant.Bulgaria.TestSupport.open;
import static elegant.Bulgaria.TestSupport.started;
import static elegant.Bulgaria.TestSupport.tapFirstRow;
import static elegant.Bulgaria.TestSupport.text;
import static elegant.Bulgaria.TestSupport.toastText;
import static elegant.Bulgaria.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import droidninja.filepicker.FilePickerActivity;

import elegant.Bulgaria.activities.*;
import elegant.Bulgaria.helpers.DatabaseHelper;
import elegant.Bulgaria.helpers.SessionManager;
import elegant.Pakistan.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The profile and its editors, kept in SQLite, as a signed-in user works through them. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Opened in signIn before each test; the tests read rows back through it to check what the
     * activities wrote.
     */
    private DatabaseHelper db;

    /**
     * Runs before every test, so each one starts signed in as user "3" with a profile row whose
     * numeric choices are 0 and whose text fields are empty.
     */
    @Before
    public void signIn() {
        // As Login leaves things: a session and the user's empty profile row.
        new SessionManager(RuntimeEnvironment.getApplication()).createSession("3", "Ana Dimitrova", "Bulgaria", "ana@example.bg", "t", null);
        // The same helper is kept in the field and used later to read back what the screens store.
        db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // EditProfile reads this row. RulesTest shows that a row of zeroes and empty text still
        // counts as an incomplete profile until the form is saved.
        db.saveUserData("3", 0, 0, 0, "", 0, 0, 0, "");
    }

    /** Saves in an editor and returns the Profile it opens, with the status toast that Profile shows. */
    static Profile saveAndReturn(Activity editor, int buttonId, int expectedToast) {
        // The click is the whole save, update or delete. The intent it starts is what carries the
        // outcome back to Profile.
        editor.findViewById(buttonId).performClick();
        // The editor starts Profile rather than returning a result, so the status travels as an
        // extra on that intent.
        Intent back = started(editor);
        // getIntExtra reads a missing extra as 0. Every expected code passed in this file is
        // nonzero, so a click that sends no status fails here.
        assertEquals(expectedToast, back.getIntExtra("toast", 0));
        // Checks that the editor called finish after starting Profile, so it does not stay open
        // behind it.
        assertTrue(editor.isFinishing());
        // Profile is built with the same intent, so it gets the toast extra and shows the text
        // that callers then read with toastText.
        return open(Profile.class, back);
    }

    /**
     * Each save names only the first field still missing, so filling one field moves the message
     * on to the next. A five-digit mobile number and a nine-letter summary are refused with the
     * same message as a blank one, while ten digits and a full sentence pass.
     */
    @Test
    public void editProfileNamesTheFirstMissingFieldThenSavesAndReopensFilled() {
        EditProfile edit = open(EditProfile.class, new Intent());
        edit.findViewById(R.id.save).performClick();
        assertEquals("Please enter first name.", toastText());
        type(edit, R.id.fullName, "Ana Dimitrova");
        edit.findViewById(R.id.save).performClick();
        assertEquals("Please enter gender.", toastText());
        choose(edit, R.id.gender, "Female");
        choose(edit, R.id.maritalStatus, "Single");
        choose(edit, R.id.country, "Bulgaria");
        type(edit, R.id.mobileNo, "08881");
        edit.findViewById(R.id.save).performClick();
        assertEquals("Please enter mobile no.", toastText());
        type(edit, R.id.mobileNo, "0888123456");
        choose(edit, R.id.nationality, "Greece");
        choose(edit, R.id.currentSalary, "1000 - 2000");
        choose(edit, R.id.expectedSalary, "2000 - 3000");
        type(edit, R.id.summary, "Too short");
        edit.findViewById(R.id.save).performClick();
        assertEquals("Please enter summary.", toastText());
        type(edit, R.id.summary, "Android developer with five years in Sofia.");

        // Saving sends toast code 4 and returns to Profile. Its header now shows the saved name,
        // the chosen country as the location, and the summary.
        Profile profile = saveAndReturn(edit, R.id.save, 4);
        assertEquals("Profile has been updated.", toastText());
        assertEquals("Ana Dimitrova", text(profile, R.id.fullName));
        assertEquals("Bulgaria", text(profile, R.id.location));
        assertEquals("Android developer with five years in Sofia.", text(profile, R.id.summaryText));
        // After a real save the row no longer counts as incomplete, unlike the blank row written
        // in signIn.
        assertFalse(db.isProfileIncomplete());

        // A fresh EditProfile loads its fields from the stored row, so the spinners reopen on the
        // chosen entries and not on their placeholders.
        EditProfile again = open(EditProfile.class, new Intent());
        assertEquals("0888123456", text(again, R.id.mobileNo));
        assertEquals("Female", chosen(again, R.id.gender));
        assertEquals("Greece", chosen(again, R.id.nationality));
        assertEquals("2000 - 3000", chosen(again, R.id.expectedSalary));
    }

    /**
     * performClick works even on a view the user cannot see. The width check is therefore what
     * proves each button is laid out on a w411dp-h891dp screen.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void profileAddButtonsOpenEachEditorForANewEntry() {
        Profile profile = open(Profile.class, new Intent());
        // The two arrays are paired by index: button i must start editors[i].
        int[] buttons = {R.id.addProject, R.id.addExperience, R.id.addEducation, R.id.addSkills, R.id.addLanguage, R.id.addWebsite, R.id.editProfile};
        Class<?>[] editors = {Project.class, Experience.class, Education.class, Skill.class, Language.class, Website.class, EditProfile.class};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue("button " + i + " is out of sight", profile.findViewById(buttons[i]).getWidth() > 0);
            profile.findViewById(buttons[i]).performClick();
            Intent intent = started(profile);
            assertEquals(editors[i].getName(), intent.getComponent().getClassName());
            // The first six are add buttons and must pass id "0", the id the editor tests below
            // also use to open a blank form. The last one, editProfile, is not checked for an id.
            if (i < 6) {
                assertEquals("0", intent.getStringExtra("id"));
            }
        }
    }

    @Test
    public void photoUploadPicksAnImageThroughThePickerAndKeepsIt() throws Exception {
        // An 8x8 PNG in external storage gives the picker one file, which is expected as the first
        // row of its list.
        File photo = new File(Environment.getExternalStorageDirectory(), "me.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Profile profile = open(Profile.class, new Intent());
        ImageView photoView = profile.findViewById(R.id.dp);
        // Before any upload the photo shows the placeholder resource; the last assertion checks
        // that it has been replaced.
        assertEquals(R.drawable.place_holder_icon, shadowOf(photoView.getDrawable()).getCreatedFromResId());
        // The upload button opens a choice dialog rather than the picker; the gallery entry in
        // that dialog starts FilePickerActivity.
        profile.findViewById(R.id.uploadImg).performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        choice.findViewById(R.id.gallery).performClick();
        Intent pick = started(profile);
        assertEquals(FilePickerActivity.class.getName(), pick.getComponent().getClassName());

        // The picker runs as its own activity with the intent Profile started, so the options
        // Profile put on that intent decide what it lists.
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, pick).setup().get();
        // The first child of the content view is taken as the file list.
        ListView list = (ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("me.png", list.getAdapter().getItem(0));
        // Tapping the row picks the file, and the picker finishes with a result.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between separately built activities. The picker's
        // result intent is therefore handed to Profile by hand, matched to the request by the same
        // started intent.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        assertEquals("file://" + photo.getAbsolutePath(), new SessionManager(profile).getUserDetails().get("IMAGE"));
        assertEquals("Ana Dimitrova", new SessionManager(profile).getUserDetails().get("NAME"));
        // The choice dialog is dismissed once the photo has been taken.
        assertFalse(choice.isShowing());
        assertFalse(shadowOf(photoView.getDrawable()).getCreatedFromResId() == R.drawable.place_holder_icon);
    }

    @Test
    public void educationAddOpenFilledUpdateAndDelete() {
        // Id "0" opens a blank form for a new entry.
        Education add = open(Education.class, new Intent().putExtra("id", "0"));
        // Degree level is the first field checked. Once the fields up to the start year are
        // filled, end year is the one named.
        add.findViewById(R.id.save).performClick();
        assertEquals("Please enter degree level.", toastText());
        choose(add, R.id.degreeLevel, "Bachelors");
        type(add, R.id.degreeTitle, "Computer Science");
        type(add, R.id.majorSubjects, "Algorithms");
        choose(add, R.id.country, "Bulgaria");
        type(add, R.id.city, "Sofia");
        type(add, R.id.institution, "Sofia University");
        choose(add, R.id.startYear, "2015");
        add.findViewById(R.id.save).performClick();
        assertEquals("Please enter end year.", toastText());
        choose(add, R.id.endYear, "2019");
        type(add, R.id.description, "Graduated with honours");
        // Adding returns to Profile with toast code 6.
        Profile profile = saveAndReturn(add, R.id.save, 6);
        assertEquals("Education has been added successfully.", toastText());

        // Tapping the first education row starts Education for that entry, and the form loads
        // every field back from the store.
        tapFirstRow(profile, R.id.listEducation);
        Education edit = open(Education.class, started(profile));
        assertEquals("Bachelors", chosen(edit, R.id.degreeLevel));
        assertEquals("Sofia University", text(edit, R.id.institution));
        assertEquals("2015", chosen(edit, R.id.startYear));
        assertEquals("2019", chosen(edit, R.id.endYear));
        assertEquals("Graduated with honours", text(edit, R.id.description));
        // An opened entry shows the update button, which is the one pressed next instead of save.
        assertEquals(View.VISIBLE, edit.findViewById(R.id.update).getVisibility());

        type(edit, R.id.degreeTitle, "Software Engineering");
        ((Switch) edit.findViewById(R.id.isOngoing)).setChecked(true);
        saveAndReturn(edit, R.id.update, 7);
        assertEquals("Education updated successfully.", toastText());
        // Column 2 holds the degree title and column 8 the end year or "Present", in the column
        // order getEducations returns.
        Cursor row = db.getEducations();
        assertTrue(row.moveToFirst());
        assertEquals("Software Engineering", row.getString(2));
        assertEquals("Present", row.getString(8));

        // A new Profile is opened for the delete step; its list reads the updated row.
        Profile listed = open(Profile.class, new Intent());
        tapFirstRow(listed, R.id.listEducation);
        Education delete = open(Education.class, started(listed));
        // Delete also returns to Profile with its own code, and afterwards the table has no rows.
        saveAndReturn(delete, R.id.delete, 8);
        assertEquals("Education deleted successfully.", toastText());
        assertFalse(db.getEducations().moveToFirst());
    }

    @Test
    public void experienceAddOpenFilledUpdateAndDelete() {
        Experience add = open(Experience.class, new Intent().putExtra("id", "0"));
        // With only the title typed, save names the country as the missing field.
        type(add, R.id.title, "QA Engineer");
        add.findViewById(R.id.save).performClick();
        assertEquals("Please enter country.", toastText());
        choose(add, R.id.country, "Romania");
        type(add, R.id.city, "Cluj-Napoca");
        type(add, R.id.companyName, "Carpathian Apps");
        choose(add, R.id.startYear, "2019");
        ((Switch) add.findViewById(R.id.isOngoing)).setChecked(true);
        Profile profile = saveAndReturn(add, R.id.save, 9);
        assertEquals("Experience has been added successfully.", toastText());

        tapFirstRow(profile, R.id.listExperience);
        Experience edit = open(Experience.class, started(profile));
        assertEquals("Romania", chosen(edit, R.id.country));
        assertEquals("Cluj-Napoca", text(edit, R.id.city));
        assertEquals("Carpathian Apps", text(edit, R.id.companyName));
        // The ongoing switch is restored from the stored row.
        assertTrue(((Switch) edit.findViewById(R.id.isOngoing)).isChecked());
        type(edit, R.id.city, "Iasi");
        saveAndReturn(edit, R.id.update, 10);
        assertEquals("Experience updated successfully.", toastText());
        Cursor row = db.getExperiences();
        assertTrue(row.moveToFirst());
        // Column 3 is the city and column 6 the end, stored as "Present" for an ongoing job.
        assertEquals("Iasi", row.getString(3));
        assertEquals("Present", row.getString(6));

        Profile listed = open(Profile.class, new Intent());
        tapFirstRow(listed, R.id.listExperience);
        saveAndReturn(open(Experience.class, started(listed)), R.id.delete, 11);
        assertEquals("Experience deleted successfully.", toastText());
        assertFalse(db.getExperiences().moveToFirst());
    }

    @Test
    public void projectAddOpenFilledUpdateAndDelete() {
        Project add = open(Project.class, new Intent().putExtra("id", "0"));
        add.findViewById(R.id.save).performClick();
        assertEquals("Please enter project name.", toastText());
        type(add, R.id.name, "Job board app");
        type(add, R.id.projectURL, "https://example.bg/jobs");
        // Both years are chosen from spinners; the URL is typed and must come back unchanged.
        choose(add, R.id.startYear, "2024");
        choose(add, R.id.endYear, "2025");
        Profile profile = saveAndReturn(add, R.id.save, 12);
        assertEquals("Project has been added successfully.", toastText());

        tapFirstRow(profile, R.id.listProjects);
        Project edit = open(Project.class, started(profile));
        assertEquals("Job board app", text(edit, R.id.name));
        assertEquals("https://example.bg/jobs", text(edit, R.id.projectURL));
        assertEquals("2025", chosen(edit, R.id.endYear));
        // Only the end year changes here. The check on column 2 below shows that the update keeps
        // the URL.
        choose(edit, R.id.endYear, "2026");
        saveAndReturn(edit, R.id.update, 13);
        assertEquals("Project updated successfully.", toastText());
        Cursor row = db.getProjects();
        assertTrue(row.moveToFirst());
        assertEquals("2026", row.getString(4));
        assertEquals("https://example.bg/jobs", row.getString(2));

        Profile listed = open(Profile.class, new Intent());
        tapFirstRow(listed, R.id.listProjects);
        saveAndReturn(open(Project.class, started(listed)), R.id.delete, 14);
        assertEquals("Project deleted successfully.", toastText());
        assertFalse(db.getProjects().moveToFirst());
    }
}

/*
 * Robolectric tests for the Skill, Language and Website screens, each opened with id 0. Saving or
 * deleting makes a screen start itself again, so each test opens the started intent as a new
 * activity and checks the toast and the list there. Each screen is shown to reject a missing field
 * with its own toast, then to add an entry, list it and delete it.
 */
package elegant.Bulgaria;

import static elegant.Bulgaria.TestSupport.choose;
import static elegant.Bulgaria.TestSupport.open;
import static elegant.Bulgaria.TestSupport.type;
import static elegant.Bulgaria.TestSupport.started;
import static elegant.Bulgaria.TestSupport.toastText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import elegant.Bulgaria.activities.Language;
import elegant.Bulgaria.activities.Skill;
import elegant.Bulgaria.activities.Website;
import elegant.Pakistan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Skills, languages and websites: add, list and delete, each screen reopening itself with its message. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    /** Taps save and opens the screen again as it restarts itself, returning the new one. */
    private static <T extends Activity> T saveAndReopen(T screen, Class<T> type) {
        // Each save restarts the screen, and the list and toast are read on the reopened screen,
        // not the old one.
        screen.findViewById(R.id.save).performClick();
        return open(type, started(screen));
    }

    private static View row(Activity screen, int listId, int position) {
        ListView list = screen.findViewById(listId);
        // getView builds the row fresh with a null convertView, so its buttons can be clicked
        // directly.
        return list.getAdapter().getView(position, null, list);
    }

    private static int rows(Activity screen, int listId) {
        return ((ListView) screen.findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void skillsAddListAndDelete() {
        Skill skill = open(Skill.class, new Intent().putExtra("id", "0"));
        // Skill checks the name first and then the experience, each with its own toast.
        skill.findViewById(R.id.save).performClick();
        assertEquals("Please enter skill.", toastText());
        type(skill, R.id.skill, "Kotlin");
        skill.findViewById(R.id.save).performClick();
        assertEquals("Please enter work experience.", toastText());
        // Experience is chosen from a list, not typed.
        choose(skill, R.id.experience, "3 Years");
        Skill listed = saveAndReopen(skill, Skill.class);
        assertEquals("Skill has been added successfully.", toastText());
        type(listed, R.id.skill, "SQL");
        choose(listed, R.id.experience, "Fresh");
        listed = saveAndReopen(listed, Skill.class);
        assertEquals(2, rows(listed, R.id.skillsList));
        // Row 0 shows 3 Years, the Kotlin entry, so entries are listed in the order they were
        // added.
        assertEquals("3 Years", ((TextView) row(listed, R.id.skillsList, 0).findViewById(R.id.skillExperience)).getText().toString());

        // Deleting row 0 removes Kotlin and restarts the screen, leaving SQL as the only row.
        row(listed, R.id.skillsList, 0).findViewById(R.id.deleteSkill).performClick();
        Skill after = open(Skill.class, started(listed));
        assertEquals("Skill has been deleted successfully.", toastText());
        assertEquals(1, rows(after, R.id.skillsList));
        assertEquals("SQL", ((TextView) row(after, R.id.skillsList, 0).findViewById(R.id.skillName)).getText().toString());
    }

    @Test
    public void languagesAddListAndDelete() {
        Language language = open(Language.class, new Intent().putExtra("id", "0"));
        language.findViewById(R.id.save).performClick();
        assertEquals("Please enter language name.", toastText());
        // Language and level are both chosen from lists, and the name is checked before the level.
        choose(language, R.id.language, "English");
        language.findViewById(R.id.save).performClick();
        assertEquals("Please enter level.", toastText());
        choose(language, R.id.level, "Expert");
        Language listed = saveAndReopen(language, Language.class);
        assertEquals("Language has been added successfully.", toastText());
        View first = row(listed, R.id.listLanguages, 0);
        assertEquals("English", ((TextView) first.findViewById(R.id.languageName)).getText().toString());
        assertEquals("Expert", ((TextView) first.findViewById(R.id.languageLevel)).getText().toString());

        first.findViewById(R.id.deleteLanguage).performClick();
        Language after = open(Language.class, started(listed));
        assertEquals("Language has been deleted successfully.", toastText());
        assertEquals(0, rows(after, R.id.listLanguages));
    }

    @Test
    public void websitesAddListAndDelete() {
        Website website = open(Website.class, new Intent().putExtra("id", "0"));
        // Only the URL check is exercised; the title is filled in first.
        type(website, R.id.title, "Portfolio");
        website.findViewById(R.id.save).performClick();
        assertEquals("Please enter url.", toastText());
        type(website, R.id.url, "https://ana.example.bg");
        Website listed = saveAndReopen(website, Website.class);
        assertEquals("Website has been added successfully.", toastText());
        View first = row(listed, R.id.listWebsites, 0);
        assertEquals("https://ana.example.bg", ((TextView) first.findViewById(R.id.websiteURL)).getText().toString());

        first.findViewById(R.id.deleteWebsite).performClick();
        Website after = open(Website.class, started(listed));
        assertEquals("Website has been deleted successfully.", toastText());
        // Deleting the only website leaves the list empty.
        assertEquals(0, rows(after, R.id.listWebsites));
    }
}

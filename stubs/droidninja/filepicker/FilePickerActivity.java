// Stand-in for the droidninja file picker library, which no registry here serves. Lists every file
// on the device's storage whose extension is one of those asked for; a tap returns its path.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class FilePickerActivity extends Activity {
    public static final String SELECTED_DOCS = "SELECTED_DOCS";
    public static final String SELECTED_PHOTOS = "SELECTED_PHOTOS";
    static final String EXTENSIONS = "EXTENSIONS";
    static final String RESULT_KEY = "RESULT_KEY";
    static final String THEME = "THEME";
    static final String SORT_BY_NAME = "SORT_BY_NAME";

    private final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        int theme = intent.getIntExtra(THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);

        List<String> extensions = intent.getStringArrayListExtra(EXTENSIONS);
        collect(Environment.getExternalStorageDirectory(), extensions);
        if (intent.getBooleanExtra(SORT_BY_NAME, false)) {
            files.sort(Comparator.comparing(file -> file.getName().toLowerCase(Locale.ROOT)));
        }

        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(files.get(position).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(intent.getStringExtra(RESULT_KEY), picked));
            finish();
        });
        setContentView(list);
    }

    private void collect(File dir, List<String> extensions) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, extensions);
            } else {
                String name = child.getName();
                String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                if (extensions.contains(extension)) {
                    files.add(child);
                }
            }
        }
    }
}

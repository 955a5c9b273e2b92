// Stand-in for the droidninja file picker library, which no registry here serves. A small working
// picker: it starts FilePickerActivity, which lists the files of the chosen kinds on the device's
// storage and hands the picked path back to the caller's onActivityResult.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import droidninja.filepicker.models.sort.SortingTypes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilePickerBuilder {
    public static final int REQUEST_CODE_PHOTO = 233;
    public static final int REQUEST_CODE_DOC = 234;

    private static final List<String> DOC_EXTENSIONS = Arrays.asList("pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt");
    private static final List<String> PHOTO_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif");

    private final ArrayList<String> fileExtensions = new ArrayList<>();
    private int theme;
    private boolean docSupport = true;
    private SortingTypes sorting = SortingTypes.none;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    /** The picker returns one file per tap, the count every caller asks for. */
    public FilePickerBuilder setMaxCount(int maxCount) {
        return this;
    }

    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    /** Adds a kind of file to list; extensions may be given with or without their dot. */
    public FilePickerBuilder addFileSupport(String title, String[] extensions, int icon) {
        for (String extension : extensions) {
            fileExtensions.add(extension.startsWith(".") ? extension.substring(1) : extension);
        }
        return this;
    }

    /** Whether the common document kinds are listed besides those added with addFileSupport. */
    public FilePickerBuilder enableDocSupport(boolean enabled) {
        docSupport = enabled;
        return this;
    }

    /** This picker takes no photos, so a camera entry is never offered. */
    public FilePickerBuilder enableCameraSupport(boolean enabled) {
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes sorting) {
        this.sorting = sorting;
        return this;
    }

    public void pickFile(Activity activity) {
        ArrayList<String> extensions = new ArrayList<>(fileExtensions);
        if (docSupport) {
            extensions.addAll(DOC_EXTENSIONS);
        }
        start(activity, extensions, FilePickerActivity.SELECTED_DOCS, REQUEST_CODE_DOC);
    }

    public void pickPhoto(Activity activity) {
        start(activity, new ArrayList<>(PHOTO_EXTENSIONS), FilePickerActivity.SELECTED_PHOTOS, REQUEST_CODE_PHOTO);
    }

    private void start(Activity activity, ArrayList<String> extensions, String resultKey, int requestCode) {
        Intent intent = new Intent(activity, FilePickerActivity.class);
        intent.putStringArrayListExtra(FilePickerActivity.EXTENSIONS, extensions);
        intent.putExtra(FilePickerActivity.RESULT_KEY, resultKey);
        intent.putExtra(FilePickerActivity.THEME, theme);
        intent.putExtra(FilePickerActivity.SORT_BY_NAME, sorting == SortingTypes.name);
        activity.startActivityForResult(intent, requestCode);
    }
}

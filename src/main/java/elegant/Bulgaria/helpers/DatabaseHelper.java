/*
 * Wraps one SQLite file in which every table except profile keys its rows by an autoincrement id.
 * Screens write through insert, update and delete methods that build ContentValues with the shared
 * values helper and reach rows through the private update and delete by id. They read through
 * getters that return open cursors, which the caller must close. The database opens lazily: the
 * first method that calls getReadableDatabase or getWritableDatabase opens or creates the file,
 * and creating it runs onCreate. The profile and the CV count also feed isProfileIncomplete and
 * isCvMissing.
 */
package elegant.Bulgaria.helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The phone's own store: the signed-in user's profile with its education, experience, projects,
 * skills, languages and websites, the uploaded CVs, and the applied and saved jobs. Each getter
 * returns its columns in the order that the callers read them by index, the row id first.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Changing the name points the app at a new, empty file; SQLiteOpenHelper compares this
     * version with the stored one to decide whether onUpgrade runs.
     */
    private static final String DATABASE_NAME = "jobs.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * The profile table has no id column, so user_id leads this list and getProfile's cursor.
     */
    private static final String PROFILE_COLUMNS = "user_id, name, gender, marital_status, country, mobile, "
            + "nationality, current_salary, expected_salary, summary";
    /**
     * Each column list serves twice: as the SELECT list of its getter and as the key list of
     * values, which skips the first entry, id.
     */
    private static final String EDUCATION_COLUMNS = "id, degree_level, degree_title, major, country, city, "
            + "institution, start_year, end_year, description";
    private static final String EXPERIENCE_COLUMNS = "id, title, country, city, company, start_year, end_year, description";
    private static final String PROJECT_COLUMNS = "id, name, url, start_year, end_year, description";
    private static final String CV_COLUMNS = "id, name, file_type, upload_date, status";
    /**
     * company precedes city here and kind comes last, so storeJob passes its values in this order.
     */
    private static final String JOB_COLUMNS = "id, job_id, title, company, city, min_experience, job_type, shift, "
            + "min_education, posted_date, apply_by, kind";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when the file does not yet exist and the first getReadableDatabase or
     * getWritableDatabase call creates it; all nine tables are created together.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The profile stores gender and the other choices as integers; only gender takes part in
        // the completeness test.
        db.execSQL("CREATE TABLE profile (user_id TEXT, name TEXT, gender INTEGER, marital_status INTEGER, "
                + "country INTEGER, mobile TEXT, nationality INTEGER, current_salary INTEGER, "
                + "expected_salary INTEGER, summary TEXT)");
        db.execSQL("CREATE TABLE education (id INTEGER PRIMARY KEY AUTOINCREMENT, degree_level TEXT, "
                + "degree_title TEXT, major TEXT, country TEXT, city TEXT, institution TEXT, start_year TEXT, "
                + "end_year TEXT, description TEXT)");
        db.execSQL("CREATE TABLE experience (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, country TEXT, "
                + "city TEXT, company TEXT, start_year TEXT, end_year TEXT, description TEXT)");
        db.execSQL("CREATE TABLE project (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, url TEXT, "
                + "start_year TEXT, end_year TEXT, description TEXT)");
        db.execSQL("CREATE TABLE skill (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, experience TEXT)");
        db.execSQL("CREATE TABLE language (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, level TEXT)");
        db.execSQL("CREATE TABLE website (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT)");
        db.execSQL("CREATE TABLE cv (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, file_type TEXT, "
                + "upload_date TEXT, status TEXT)");
        // Nothing makes job_id unique, so one job may appear twice, once as applied and once as
        // saved.
        db.execSQL("CREATE TABLE job (id INTEGER PRIMARY KEY AUTOINCREMENT, job_id TEXT, title TEXT, company TEXT, "
                + "city TEXT, min_experience TEXT, job_type TEXT, shift TEXT, min_education TEXT, posted_date TEXT, "
                + "apply_by TEXT, kind TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ------------------------------------------------ profile ------------------------------------------------

    public void openDatabase() {
        // Opening here makes onCreate run now instead of at the first query.
        getWritableDatabase();
    }

    public void clearUserData() {
        // Removes every profile row and leaves the other tables as they are.
        getWritableDatabase().delete("profile", null, null);
    }

    /**
     * Each call inserts a new row, because profile has no key. Unless clearUserData ran first,
     * getProfile then returns more than one row. The name is stored as null here.
     */
    public void saveUserData(String userId, int gender, int maritalStatus, int country, String mobile,
                             int nationality, int currentSalary, int expectedSalary, String summary) {
        ContentValues values = profileValues(null, gender, maritalStatus, country, mobile, nationality,
                currentSalary, expectedSalary, summary);
        values.put("user_id", userId);
        getWritableDatabase().insert("profile", null, values);
    }

    public Cursor getProfile() {
        // There is no ORDER BY and no filter: the cursor holds every profile row, with its columns
        // in PROFILE_COLUMNS order.
        return getReadableDatabase().rawQuery("SELECT " + PROFILE_COLUMNS + " FROM profile", null);
    }

    /** Writes the form over the stored profile, or stores it as the profile when there is none. */
    public void updateProfile(String name, int gender, int maritalStatus, int country, String mobile,
                              int nationality, int currentSalary, int expectedSalary, String summary) {
        ContentValues values = profileValues(name, gender, maritalStatus, country, mobile, nationality,
                currentSalary, expectedSalary, summary);
        SQLiteDatabase db = getWritableDatabase();
        // A null where clause updates every row and returns how many it changed. A result of 0
        // means the table is empty, so the form is inserted as the profile row, without a user_id.
        if (db.update("profile", values, null, null) == 0) {
            db.insert("profile", null, values);
        }
    }

    /**
     * Shared by saveUserData and updateProfile. user_id is left out, so an update keeps the stored
     * one, and a null name becomes SQL NULL.
     */
    private ContentValues profileValues(String name, int gender, int maritalStatus, int country, String mobile,
                                        int nationality, int currentSalary, int expectedSalary, String summary) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("gender", gender);
        values.put("marital_status", maritalStatus);
        values.put("country", country);
        values.put("mobile", mobile);
        values.put("nationality", nationality);
        values.put("current_salary", currentSalary);
        values.put("expected_salary", expectedSalary);
        values.put("summary", summary);
        return values;
    }

    /** A profile is incomplete until the form has been saved, which stores a gender position above 0. */
    public boolean isProfileIncomplete() {
        // queryNumEntries counts the rows that match the selection; a gender of 0 and an empty
        // table both count as incomplete.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "profile", "gender > 0") == 0;
    }

    public boolean isCvMissing() {
        // Any CV row counts, whatever its status.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), "cv") == 0;
    }

    // ------------------------------------------------ education ----------------------------------------------

    public boolean insertEducation(String degreeLevel, String degreeTitle, String major, String country, String city,
                                   String institution, String startYear, String endYear, String description) {
        // insert returns the new row id, or -1 when the write fails, so true means the row was
        // stored.
        return getWritableDatabase().insert("education", null, values(EDUCATION_COLUMNS, degreeLevel, degreeTitle,
                major, country, city, institution, startYear, endYear, description)) != -1;
    }

    public void updateEducation(int id, String degreeLevel, String degreeTitle, String major, String country,
                                String city, String institution, String startYear, String endYear,
                                String description) {
        // Updates the row with this id; an unknown id changes nothing and reports nothing.
        update("education", id, values(EDUCATION_COLUMNS, degreeLevel, degreeTitle, major, country, city,
                institution, startYear, endYear, description));
    }

    public void deleteEducation(int id) {
        delete("education", id);
    }

    public Cursor getEducations() {
        // Rows come back oldest first, because select orders by the growing id.
        return select(EDUCATION_COLUMNS, "education");
    }

    // ------------------------------------------------ experience ---------------------------------------------

    public boolean insertExperience(String title, String country, String city, String company, String startYear,
                                    String endYear, String description) {
        return getWritableDatabase().insert("experience", null, values(EXPERIENCE_COLUMNS, title, country, city,
                company, startYear, endYear, description)) != -1;
    }

    public void updateExperience(int id, String title, String country, String city, String company,
                                 String startYear, String endYear, String description) {
        update("experience", id, values(EXPERIENCE_COLUMNS, title, country, city, company, startYear, endYear,
                description));
    }

    public void deleteExperience(int id) {
        delete("experience", id);
    }

    public Cursor getExperiences() {
        return select(EXPERIENCE_COLUMNS, "experience");
    }

    // ------------------------------------------------ project ------------------------------------------------

    public boolean insertProject(String name, String url, String startYear, String endYear, String description) {
        return getWritableDatabase().insert("project", null, values(PROJECT_COLUMNS, name, url, startYear, endYear,
                description)) != -1;
    }

    public void updateProject(int id, String name, String url, String startYear, String endYear, String description) {
        update("project", id, values(PROJECT_COLUMNS, name, url, startYear, endYear, description));
    }

    public void deleteProject(int id) {
        delete("project", id);
    }

    public Cursor getProjects() {
        return select(PROJECT_COLUMNS, "project");
    }

    // ------------------------------------------ skills, languages, websites ----------------------------------

    public boolean addSkill(String name, String experience) {
        // The column list is written inline; values skips its id and pairs name, then experience.
        return getWritableDatabase().insert("skill", null, values("id, name, experience", name, experience)) != -1;
    }

    public void deleteSkill(int id) {
        delete("skill", id);
    }

    public Cursor getSkills() {
        return select("id, name, experience", "skill");
    }

    public boolean addLanguage(String name, String level) {
        return getWritableDatabase().insert("language", null, values("id, name, level", name, level)) != -1;
    }

    public void deleteLanguage(int id) {
        delete("language", id);
    }

    public Cursor getLanguages() {
        return select("id, name, level", "language");
    }

    public boolean addWebsite(String title, String url) {
        return getWritableDatabase().insert("website", null, values("id, title, url", title, url)) != -1;
    }

    public void deleteWebsite(int id) {
        delete("website", id);
    }

    public Cursor getWebsites() {
        return select("id, title, url", "website");
    }

    // ------------------------------------------------ CVs ----------------------------------------------------

    public void insertCv(String name, String fileType, String uploadDate, String status) {
        getWritableDatabase().insert("cv", null, values(CV_COLUMNS, name, fileType, uploadDate, status));
    }

    public Cursor getCvs() {
        return select(CV_COLUMNS, "cv");
    }

    /** Makes the given CV the only one whose status is "default"; the others go back to "revert". */
    public void setDefaultCv(int id) {
        // The order matters: marking the default first would let the revert undo it. If the id
        // matches no row, every CV ends as revert.
        SQLiteDatabase db = getWritableDatabase();
        ContentValues revert = new ContentValues();
        revert.put("status", "revert");
        db.update("cv", revert, null, null);
        ContentValues makeDefault = new ContentValues();
        makeDefault.put("status", "default");
        update("cv", id, makeDefault);
    }

    public void deleteCv(int id) {
        delete("cv", id);
    }

    // ------------------------------------------------ my jobs ------------------------------------------------

    /** Stores the job as applied; false when this job was applied for already. */
    public boolean applyJob(String jobId, String title, String city, String company, String minExperience,
                            String jobType, String shift, String minEducation, String postedDate, String applyBy) {
        // Takes city before company; storeJob receives them in that order and writes each into its
        // matching column.
        return storeJob("applied", jobId, title, city, company, minExperience, jobType, shift, minEducation,
                postedDate, applyBy);
    }

    /** Stores the job as saved; false when this job was saved already. */
    public boolean saveJob(String jobId, String title, String city, String company, String minExperience,
                           String jobType, String shift, String minEducation, String postedDate, String applyBy) {
        return storeJob("saved", jobId, title, city, company, minExperience, jobType, shift, minEducation,
                postedDate, applyBy);
    }

    public Cursor getAppliedJobs() {
        // kind is bound as an argument; the cursor starts with the row id, then the rest of
        // JOB_COLUMNS in order, and has no ORDER BY.
        return getReadableDatabase().rawQuery("SELECT " + JOB_COLUMNS + " FROM job WHERE kind = ?",
                new String[]{"applied"});
    }

    public Cursor getSavedJobs() {
        return getReadableDatabase().rawQuery("SELECT " + JOB_COLUMNS + " FROM job WHERE kind = ?",
                new String[]{"saved"});
    }

    private boolean storeJob(String kind, String jobId, String title, String city, String company,
                             String minExperience, String jobType, String shift, String minEducation,
                             String postedDate, String applyBy) {
        SQLiteDatabase db = getWritableDatabase();
        // The duplicate test covers job_id together with kind, so saving a job that was already
        // applied for still succeeds. Example: applying for job 42 twice returns true, then false.
        if (DatabaseUtils.queryNumEntries(db, "job", "job_id = ? AND kind = ?", new String[]{jobId, kind}) > 0) {
            return false;
        }
        // The values follow JOB_COLUMNS after id: company ahead of city, and kind last.
        return db.insert("job", null, values(JOB_COLUMNS, jobId, title, company, city, minExperience, jobType,
                shift, minEducation, postedDate, applyBy, kind)) != -1;
    }

    // ------------------------------------------------ shared -------------------------------------------------

    /** Pairs the values with the columns after the leading id, in order. */
    private static ContentValues values(String columns, String... values) {
        // Splits on a comma and any spaces after it: "id, name, level" gives id, name and level.
        String[] names = columns.split(",\\s*");
        ContentValues contentValues = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            // names[i + 1] skips id: with "id, name, level" and the values English and Fluent,
            // name gets English and level gets Fluent. More values than columns after id throw
            // ArrayIndexOutOfBoundsException. Fewer values leave the last columns unset, so insert
            // stores NULL in them and update leaves them unchanged.
            contentValues.put(names[i + 1], values[i]);
        }
        return contentValues;
    }

    private Cursor select(String columns, String table) {
        // The table and columns come from this class's constants and are joined into the SQL;
        // ordering by the autoincrement id returns rows in insertion order.
        return getReadableDatabase().rawQuery("SELECT " + columns + " FROM " + table + " ORDER BY id", null);
    }

    private void update(String table, int id, ContentValues values) {
        // The id is bound as text; SQLite applies the integer column's affinity, so "7" matches id
        // 7. An id with no row updates nothing.
        getWritableDatabase().update(table, values, "id = ?", new String[]{String.valueOf(id)});
    }

    private void delete(String table, int id) {
        // Removing an id that has no row deletes nothing and raises no error.
        getWritableDatabase().delete(table, "id = ?", new String[]{String.valueOf(id)});
    }
}

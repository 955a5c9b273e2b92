/*
 * Carries one row of getProjects to the screens that show or edit it; the constructor follows
 * PROJECT_COLUMNS, from index 0 to index 5.
 */
package elegant.Bulgaria.models;

/**
 * One stored project, in the column order of the project table.
 */
public class ProjectRecord {
    /**
     * The row id that updateProject and deleteProject take.
     */
    private int id;
    private String name;
    private String url;
    /**
     * startDate and endDate hold the start_year and end_year columns as text.
     */
    private String startDate;
    private String endDate;
    private String description;

    public ProjectRecord(int id, String name, String url, String startDate, String endDate, String description) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.startDate = startDate;
        this.endDate = endDate;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }
}

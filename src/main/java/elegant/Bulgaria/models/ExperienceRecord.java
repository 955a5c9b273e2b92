/*
 * Carries one experience row from getExperiences to the screens that show or edit it, with every
 * column except id as text.
 */
package elegant.Bulgaria.models;

/**
 * One stored work experience entry, in the column order of the experience table.
 */
public class ExperienceRecord {
    /**
     * The row id that updateExperience and deleteExperience take.
     */
    private int id;
    private String title;
    private String country;
    private String city;
    /**
     * Holds the company column.
     */
    private String companyName;
    /**
     * startDate and endDate hold the start_year and end_year columns.
     */
    private String startDate;
    private String endDate;
    private String description;

    /**
     * The parameters follow EXPERIENCE_COLUMNS, so a cursor row fills them from index 0 through
     * index 7.
     */
    public ExperienceRecord(int id, String title, String country, String city, String companyName, String startDate, String endDate, String description) {
        this.id = id;
        this.title = title;
        this.country = country;
        this.city = city;
        this.companyName = companyName;
        this.startDate = startDate;
        this.endDate = endDate;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getCompanyName() {
        return companyName;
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

/*
 * Carries one education row from getEducations to the screens that list or edit it; every field
 * except id is text, the years included, exactly as stored.
 */
package elegant.Bulgaria.models;

/**
 * One stored education entry, in the column order of the education table.
 */
public class EducationRecord {
    /**
     * The row id, the key that updateEducation and deleteEducation need to reach this entry.
     */
    private int id;
    private String degreeLevel;
    private String degreeTitle;
    private String major;
    private String country;
    private String city;
    private String institution;
    private String startYear;
    private String endYear;
    private String description;

    /**
     * The parameters follow EDUCATION_COLUMNS, so a cursor row fills them from index 0, the id,
     * through index 9, the description.
     */
    public EducationRecord(int id, String degreeLevel, String degreeTitle, String major, String country, String city, String institution, String startYear, String endYear, String description) {
        this.id = id;
        this.degreeLevel = degreeLevel;
        this.degreeTitle = degreeTitle;
        this.major = major;
        this.country = country;
        this.city = city;
        this.institution = institution;
        // The start and end year stay text here, as in the table, so they can be compared as
        // numbers only after parsing.
        this.startYear = startYear;
        this.endYear = endYear;
        this.description = description;
    }

    public int getId() {
        return id;
    }

    public String getDegreeLevel() {
        return degreeLevel;
    }

    public String getDegreeTitle() {
        return degreeTitle;
    }

    public String getMajor() {
        return major;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getInstitution() {
        return institution;
    }

    public String getStartYear() {
        return startYear;
    }

    public String getEndYear() {
        return endYear;
    }

    public String getDescription() {
        return description;
    }
}

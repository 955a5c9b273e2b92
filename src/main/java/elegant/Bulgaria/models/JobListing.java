/*
 * Gson fills these fields from the search answer through the converter that ApiClient installs.
 * With no constructor or setters, the field names must match the JSON keys.
 */
package elegant.Bulgaria.models;

/**
 * A job as the job board's search answers it.
 */
public class JobListing {
    private String jobId;
    private String title;
    private String companyName;
    private String city;
    /**
     * The salaries arrive as text and are not among the columns that the job table keeps.
     */
    private String minSalary;
    private String maxSalary;
    private String minExperience;
    private String jobType;
    private String shift;
    private String minEducation;
    private String postedDate;
    /**
     * The dates stay as the strings the board sends; nothing here parses them.
     */
    private String applyBy;

    public String getJobId() {
        return jobId;
    }

    public String getTitle() {
        return title;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCity() {
        return city;
    }

    public String getMinSalary() {
        return minSalary;
    }

    public String getMaxSalary() {
        return maxSalary;
    }

    public String getMinExperience() {
        return minExperience;
    }

    public String getJobType() {
        return jobType;
    }

    public String getShift() {
        return shift;
    }

    public String getMinEducation() {
        return minEducation;
    }

    public String getPostedDate() {
        return postedDate;
    }

    public String getApplyBy() {
        return applyBy;
    }
}

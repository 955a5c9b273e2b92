/*
 * Holds one row of the job table as getAppliedJobs or getSavedJobs reads it, without the row id. A
 * stored job has no salaries, because the job table keeps none.
 */
package elegant.Bulgaria.models;

/**
 * A job kept on the phone as applied or saved; kind tells which.
 */
public class Job {
    /**
     * The job board's id, not the local row id.
     */
    private String jobId;
    private String title;
    private String companyName;
    private String city;
    private String minExperience;
    private String jobType;
    private String shift;
    private String minEducation;
    private String postedDate;
    private String applyBy;
    /**
     * Either "applied" or "saved", as storeJob writes it.
     */
    private String kind;

    /**
     * The parameters follow JOB_COLUMNS after its leading id, so a cursor row fills them from
     * index 1, job_id, through index 11, kind. Company comes before city here, while applyJob and
     * saveJob take city first.
     */
    public Job(String jobId, String title, String companyName, String city, String minExperience, String jobType, String shift, String minEducation, String postedDate, String applyBy, String kind) {
        this.jobId = jobId;
        this.title = title;
        this.companyName = companyName;
        this.city = city;
        this.minExperience = minExperience;
        this.jobType = jobType;
        this.shift = shift;
        this.minEducation = minEducation;
        this.postedDate = postedDate;
        this.applyBy = applyBy;
        this.kind = kind;
    }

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

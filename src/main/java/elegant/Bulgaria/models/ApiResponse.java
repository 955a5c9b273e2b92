package elegant.Bulgaria.models;

import java.util.ArrayList;

/**
 * The job board's answer: a status, the users of a login and the jobs of a search.
 */
public class ApiResponse {
    /**
     * Gson fills these fields from JSON keys of the same name. A key missing from the answer
     * leaves its getter returning null.
     */
    private String status;
    private ArrayList<UserProfile> data;
    private ArrayList<JobListing> jobs;

    public String getStatus() {
        return status;
    }

    public ArrayList<UserProfile> getData() {
        return data;
    }

    public ArrayList<JobListing> getJobs() {
        return jobs;
    }
}

/*
 * Holds one row of the cv table as getCvs reads it. The constructor takes the columns in that
 * query's order, id first, so a row maps from getInt(0), then getString(1) through getString(4).
 */
package elegant.Bulgaria.models;

/**
 * One uploaded CV: its keyword, file type, upload date and status ("default" or "revert").
 */
public class CvRecord {
    /**
     * The row id that setDefaultCv and deleteCv take.
     */
    private int id;
    private String name;
    private String fileType;
    private String uploadDate;
    private String status;

    public CvRecord(int id, String name, String fileType, String uploadDate, String status) {
        this.id = id;
        this.name = name;
        this.fileType = fileType;
        this.uploadDate = uploadDate;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFileType() {
        return fileType;
    }

    public String getUploadDate() {
        return uploadDate;
    }

    public String getStatus() {
        return status;
    }
}

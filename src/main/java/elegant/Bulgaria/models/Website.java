/*
 * Carries one row of getWebsites, with id, title and url in that column order; id is what
 * deleteWebsite takes.
 */
package elegant.Bulgaria.models;

/**
 * One stored website of the profile.
 */
public class Website {
    private int id;
    private String title;
    private String url;

    public Website(int id, String title, String url) {
        this.id = id;
        this.title = title;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Gson fills these fields from each entry of the login answer's data list, so their names must
 * match the JSON keys; there are no setters.
 */
package elegant.Bulgaria.models;

/**
 * The account that the job board's login answers with.
 */
public class UserProfile {
    private String id;
    private String name;
    private String email;
    private String state;
    private String token;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getState() {
        return state;
    }

    public String getToken() {
        return token;
    }
}

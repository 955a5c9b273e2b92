/*
 * Carries one row of getLanguages, whose columns id, name and level match the constructor's order;
 * id is what deleteLanguage takes.
 */
package elegant.Bulgaria.models;

/**
 * One stored language with its level.
 */
public class LanguageItem {
    private int id;
    private String name;
    private String level;

    public LanguageItem(int id, String name, String level) {
        this.id = id;
        this.name = name;
        this.level = level;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLevel() {
        return level;
    }
}

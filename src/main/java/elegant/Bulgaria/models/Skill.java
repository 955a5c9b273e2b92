/*
 * Carries one row of getSkills, with id, name and experience in that column order; id is what
 * deleteSkill takes.
 */
package elegant.Bulgaria.models;

/**
 * One stored skill with its years of work experience.
 */
public class Skill {
    private int id;
    private String name;
    /**
     * Kept as text, as it is stored.
     */
    private String experience;

    public Skill(int id, String name, String experience) {
        this.id = id;
        this.name = name;
        this.experience = experience;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExperience() {
        return experience;
    }
}

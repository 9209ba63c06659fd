/*
 * Plain data record for one crew credit, filled through its public fields, with a single getter
 * for the profile path.
 */
package de.dranotro.moviefinder.models.Credits;

public class Crew
{
    public boolean adult;
    public int gender;
    public int id;
    public String known_for_department;
    public String name;
    public String original_name;
    public float popularity;
    public String profile_path;
    public String credit_id;
    public String department;
    public String job;

    /**
     * Returns the stored reference as is, which stays null until the field is assigned.
     */
    public String getProfile_path() {
        return profile_path;
    }
}

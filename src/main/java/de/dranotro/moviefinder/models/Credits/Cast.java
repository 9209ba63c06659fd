/*
 * Holds one cast member's name, character and profile image path.
 */
package de.dranotro.moviefinder.models.Credits;

public class Cast
{
    public String name;
    public String character;
    public String profile_path;

    public String getProfile_path() {
        return profile_path;
    }
}

/*
 * Describes one watch region by its native name, English name and ISO 3166-1 code, through plain
 * setters and getters.
 */
package de.dranotro.moviefinder.models.watchProvider.watchRegions;

public class WatchRegion {

    private String native_name;
    private String english_name;
    /**
     * ISO 3166-1 country code; the setter and getter do no checks, so the code is kept in whatever
     * form it was supplied.
     */
    private String iso_3166_1;

    public void setNative_name(String native_name) {
        this.native_name = native_name;
    }

    public void setIso_3166_1(String iso_3166_1) {
        this.iso_3166_1 = iso_3166_1;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getNative_name() {
        return native_name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getIso_3166_1() {
        return iso_3166_1;
    }
}

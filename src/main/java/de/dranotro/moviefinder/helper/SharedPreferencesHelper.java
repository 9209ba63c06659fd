/*
 * Wraps one private SharedPreferences file named SAMPLEDEV_MOVIE. edit writes a single key and
 * picks the storage type from the value's runtime class; the getters read a key back with a
 * caller-supplied default. A key must be read with the type it was written with.
 */
package de.dranotro.moviefinder.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {

    private Context context;
    private SharedPreferences preferences;

    public SharedPreferencesHelper(Context context){
        this.context = context;
        preferences= context.getSharedPreferences("SAMPLEDEV_MOVIE", Context.MODE_PRIVATE);
    }

    /**
     * A null value, or one of any other type, matches no branch, so apply commits an empty edit
     * and nothing is stored.
     */
    public void edit(String key, Object value){
        SharedPreferences.Editor editor = preferences.edit();

        if(value instanceof String)
            editor.putString(key, (String) value);
        if(value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        if(value instanceof Integer)
            editor.putInt(key, (Integer) value);
        if(value instanceof Float)
            editor.putFloat(key, (Float) value);
        if(value instanceof Long)
            editor.putLong(key, (Long) value);

        // apply writes to disk in the background, but the new value is visible to the getters
        // right away.
        editor.apply();
    }

    public String getString(String key, String defValue){
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue){
        return preferences.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue){
        return preferences.getBoolean(key, defValue);
    }

    public float getFloat(String key, float defValue){
        return preferences.getFloat(key, defValue);
    }

    public long getLong(String key, long defValue){
        return preferences.getLong(key, defValue);
    }
}

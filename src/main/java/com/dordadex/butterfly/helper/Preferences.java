/*
 * Wraps the app's default SharedPreferences to read and write boolean settings by key; a missing
 * key reads as the given default.
 */
package com.dordadex.butterfly.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's saved settings, in the default shared preferences.
 */
public class Preferences {

    private SharedPreferences mPreferences;

    public Preferences(Context context) {
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        // apply writes to disk in the background, so this returns at once.
        mPreferences.edit().putBoolean(key, value).apply();
    }
}

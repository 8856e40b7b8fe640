/*
 * Thin wrapper over the SharedPreferences that AppController hands out: every getter and setter
 * goes straight to that one store, and missing keys read as an empty string or false unless the
 * caller passes its own default.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbeto.EXC.App.AppController;

/**
 * Key/value settings of the app, backed by AppController's secure preferences.
 */
public class PreferenceManager {

    private final SharedPreferences prefs;

    private PreferenceManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Each call builds a new wrapper around the same AppController store, so all instances see the
     * same values and none keeps a copy of its own.
     */
    public static PreferenceManager getInstance(Context context) {
        return new PreferenceManager(AppController.getInstance().getPrefs());
    }

    /**
     * Returns "" when the key is not set.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once, so a getString right after sees the new
        // value, while the write to disk happens in the background.
        prefs.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns false when the key is not set.
     */
    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}

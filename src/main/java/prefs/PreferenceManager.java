package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.selbeto.EXC.App.AppController;

/**
 * Key/value settings of the app. Backed by AppController's secure preferences, or by the
 * context's own preferences while AppController is not created yet.
 */
public class PreferenceManager {

    private final SharedPreferences prefs;

    private PreferenceManager(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferenceManager getInstance(Context context) {
        AppController app = AppController.getInstance();
        if (app != null) {
            return new PreferenceManager(app.getPrefs());
        }
        return new PreferenceManager(context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE));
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

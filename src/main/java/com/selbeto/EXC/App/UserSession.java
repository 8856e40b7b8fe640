/*
 * Keeps the logged-in user both in memory and as JSON in a private SharedPreferences file named
 * after AppController's package, along with a boolean version flag. getPrefs calls
 * AppController.getInstance, so it only works after the Application's onCreate.
 */
package com.selbeto.EXC.App;

import android.content.Context;
import android.content.SharedPreferences;

import app.network.JsonHelper;

import com.selbeto.EXC.Entities.User;

public class UserSession {

    private static SharedPreferences prefs;
    private static User activeUser;

    /**
     * Returns the cached user, else parses the stored JSON; an empty value or the text "null"
     * returns null and caches nothing.
     */
    public static User getActiveUser() {

        if (activeUser != null) {
            return activeUser;
        }

        String str = getPrefs().getString("pref_active_user", "");

        if (str.isEmpty() || "null".equals(str)) {
            return null;
        }

        activeUser = JsonHelper.getInstance().fromJson(str, User.class);

        return activeUser;
    }

    /**
     * Updates the cache at once; apply writes the JSON to disk asynchronously.
     */
    public static void setActiveUser(User user) {
        activeUser = user;
        String str = JsonHelper.getInstance().toJson(activeUser);

        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString("pref_active_user", str);
        editor.apply();
    }

    public static void setVersionFlag(boolean forceVersion) {
        putBooleanPref("pref_version", forceVersion);
    }

    /**
     * Unlike setActiveUser this uses commit, which writes synchronously and returns whether it
     * succeeded.
     */
    private static boolean putBooleanPref(String prefName, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(prefName, value);
        return editor.commit();
    }

    public static SharedPreferences getPrefs() {

        if (prefs == null) {
            prefs = AppController.getInstance().getSharedPreferences(AppController.packageName, Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public static boolean isVersionFlag() {
        return getPrefs().getBoolean("pref_version", false);
    }
}

/*
 * Application subclass holding process-wide services: a Volley request queue built on first use,
 * device and version identifiers, and two SecurePreferences stores. onCreate saves the instance
 * returned by getInstance, applies the saved language to the resources' configuration, and fills
 * the static androidId and appVersion fields. getUniqueDeviceId falls back to androidId, so it
 * only yields the platform ID after onCreate. getEncryptedPrefs depends on getPrefs, which keeps
 * the salt its key is derived from.
 */
package com.selbeto.EXC.App;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;
import com.securepreferences.SecurePreferences;
import com.tozny.crypto.android.AesCbcWithIntegrity;

import app.network.AppInitializer;

import prefs.PreferenceManager;

import java.security.GeneralSecurityException;
import java.util.Locale;

public class AppController extends Application {

    public static final String simpleName = AppController.class.getSimpleName();
    public static final String packageName = AppController.class.getPackage().getName();

    private static AppController instance;

    private RequestQueue requestQueue;

    private String appCode = "6668";

    public static String appVersion = "1.0.0";
    /**
     * onCreate writes this all-zero value back whenever ANDROID_ID is null, empty or throws.
     */
    public static String androidId = "0000000000000000";
    public static String deviceId = "0000000000000000";

    private SecurePreferences securePrefs;

    public static synchronized AppController getInstance() {
        return instance;
    }

    /**
     * Volley timeout of 5000 ms, zero retries and backoff multiplier 1.0, so a request gets one
     * attempt that fails after five seconds.
     */
    public static DefaultRetryPolicy createRetryPolicy() {
        return new DefaultRetryPolicy(
                5000,
                0,
                1.0f);
    }

    public static RetryPolicy createNoRetryPolicy() {
        return new DefaultRetryPolicy(
                0,
                -1,
                1.0f
        );
    }

    /**
     * Built with the application context so the queue is not tied to an Activity; cancelAll does
     * nothing while it is still null.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag becomes simpleName, so such requests can be cancelled together with
        // cancelAll(simpleName).
        req.setTag(TextUtils.isEmpty(tag) ? simpleName : tag);
        getRequestQueue().add(req);

        // Turn off HTTP keep-alive for later connections
        System.setProperty("http.keepAlive", "false");
    }

    public void cancelAll(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    /**
     * Stores the telephony device ID in the static deviceId; a missing service or a null or empty
     * ID falls back to androidId.
     */
    public String getUniqueDeviceId() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            deviceId = tm.getDeviceId();
            if (deviceId == null || deviceId.length() == 0) {
                deviceId = androidId;
            }
        } else {
            deviceId = androidId;
        }

        return deviceId;
    }

    /**
     * Cached after the first call, so every caller shares one store backed by my_prefs.xml.
     */
    public SharedPreferences getPrefs() {

        if (securePrefs == null) {
            securePrefs = new SecurePreferences(this, "", "my_prefs.xml");
            SecurePreferences.setLoggingEnabled(true);
        }
        return securePrefs;
    }

    /**
     * Derives a key from Build.SERIAL and a stored salt with 1000 iterations, then opens
     * my_prefs_2000.xml; each call builds a new SecurePreferences. Returns null if key generation
     * throws, so callers must check.
     */
    public SharedPreferences getEncryptedPrefs() {

        try {
            // The salt is made once and kept, so every instance derives the same key.
            String salt = getPrefs().getString("encrypted_prefs_salt", null);
            if (salt == null) {
                salt = AesCbcWithIntegrity.saltString(AesCbcWithIntegrity.generateSalt());
                // commit writes synchronously, so the salt is saved before the key is derived; a
                // new salt would give a different key.
                getPrefs().edit().putString("encrypted_prefs_salt", salt).commit();
            }
            AesCbcWithIntegrity.SecretKeys key = AesCbcWithIntegrity.generateKeyFromPassword(Build.SERIAL, salt, 1000);
            return new SecurePreferences(this, key, "my_prefs_2000.xml");

        } catch (GeneralSecurityException e) {

            Log.e(simpleName, "Failed to create custom key for SecurePreferences", e);

            return null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        FontsOverride.setDefaultFont(getApplicationContext(), "SERIF", "fonts/NeoSansArabic.ttf");

        AppInitializer.init();

        // Language code saved under LANG, "ar" by default; it replaces the configuration's locale
        // so resource lookups use that language.
        String languageToLoad = PreferenceManager.getInstance(getApplicationContext()).getString("LANG", "ar");

        Locale locale = new Locale(languageToLoad);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        resources.updateConfiguration(conf, dm);

        try {
            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null || androidId.isEmpty()) {
                androidId = "0000000000000000";
            }
        } catch (Exception e) {
            androidId = "0000000000000000";
        }

        try {
            // If this lookup fails, appVersion keeps its default "1.0.0".
            appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("timber", "App versionName not found. WTF?. This should never happen.");
        }
    }
}

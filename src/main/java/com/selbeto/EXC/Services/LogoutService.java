/*
 * Each start of the service queues one check on a main-thread Handler. Each check either reposts
 * itself for the moment the session would end, or ends the session and stops the service. The
 * deadline is recomputed from the stored time on every run, so a new login needs no timer reset.
 */
package com.selbeto.EXC.Services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.UI.activities.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import prefs.PreferenceManager;

/**
 * Ends the session once SESSION_TIMEOUT_MS has passed since the stored "login_time" (written by
 * LoginActivity as DateUtils.getCurrentDateTime()). A newer "login_time" moves the end further
 * away. On timeout the active user is cleared and MainActivity is brought back, which sends the
 * user to the login screen.
 */
public class LogoutService extends Service {
    /**
     * True from onCreate until onDestroy. MainActivity starts the service only while this is false.
     */
    public static boolean isRunning;

    /**
     * 15 × 60 × 1000 = 900,000 ms; the L suffix makes the product a long.
     */
    private static final long SESSION_TIMEOUT_MS = 15 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable sessionCheck = new Runnable() {
        @Override
        public void run() {
            checkSession();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        isRunning = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Removing the pending check first keeps only one check queued when the service is started
        // again while it is running.
        handler.removeCallbacks(sessionCheck);
        handler.post(sessionCheck);
        return START_NOT_STICKY;
    }

    /**
     * Checks again when the session would end; ends it when the time has passed. Without an
     * active user there is no session to time, so the service stops.
     */
    private void checkSession() {
        if (UserSession.getActiveUser() == null) {
            stopSelf();
            return;
        }
        // Example: a login 10 minutes ago gives 900,000 − 600,000 = 300,000 ms, so the next check
        // runs in 5 minutes. A time read as 0 gives a large negative value and ends the session at
        // once.
        long remaining = SESSION_TIMEOUT_MS - (System.currentTimeMillis() - getLoginTime());
        if (remaining > 0) {
            handler.postDelayed(sessionCheck, remaining);
            return;
        }
        Log.i("volley", "LogoutService: session timed out");
        UserSession.setActiveUser(null);
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK is needed to start an activity from a service context; CLEAR_TOP drops any
        // activities above an existing MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        stopSelf();
    }

    /**
     * The stored "login_time" in milliseconds; 0 (long past) when it is missing or unreadable.
     */
    private long getLoginTime() {
        String loginTime = PreferenceManager.getInstance(this).getString("login_time");
        try {
            // Locale.US keeps the digits parsing the same on any device locale. The text is read
            // in the default time zone, so it must have been written in that zone.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(loginTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(sessionCheck);
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

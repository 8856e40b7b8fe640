package com.selbeto.EXC.UI.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selbeto.EXC.App.AppController;
import com.selbeto.EXC.alsalahi.R;

import java.util.Calendar;

import prefs.PreferenceManager;

/**
 * Startup screen. The flow is splash, then SplashCallback, then the phone-permission check, then
 * registerDevice, then StartupRouteThread picks the next screen.
 */
public final class TestKotlinActivity extends AppCompatActivity{
    private String deviceId = "";

    /**
     * These static entry points let SplashCallback reach the private methods below.
     */
    public static final void startPermissionCheck(TestKotlinActivity activity) {
        activity.requestPhonePermission();
    }

    public static final void startDeviceRegistration(TestKotlinActivity activity) {
        activity.registerDevice();
    }

    private final void requestPhonePermission() {
        // Request code 1 must match the case in onRequestPermissionsResult. If the permission is
        // denied, registerDevice never runs and the screen stays open.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
        else
            registerDevice();

    }

    private final void showSplashScreen() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        com.rbddevs.splashy.h_2 splashy = new com.rbddevs.splashy.h_2(this);
        splashy.b(R.drawable.background);
        com.rbddevs.splashy.h_2.a(splashy, com.rbddevs.splashy.h_2.a_2.SLIDE_LEFT_ENTER, 0, 2, null);
        splashy.a(R.color.colorPrimary);
        splashy.e(R.color.white);
        splashy.c(R.color.white);
        splashy.d(R.string.app_name);
        splashy.a(3000L);
        splashy.a(" جميع الحقوق محفوظة "+year);
        splashy.a(true);
        splashy.a();

        com.rbddevs.splashy.h_2.a.a(new SplashCallback(this));
    }

    private final void registerDevice() {
        AppController controller = AppController.getInstance();
        String id = controller.getUniqueDeviceId();
            this.deviceId = id;
        // Stored before StartupRouteThread starts, because the thread compares "DeviceID" against
        // getDeviceId().
        PreferenceManager.getInstance(this).putString("DeviceID", this.deviceId);
        StartupRouteThread splashTimeThread = new StartupRouteThread(this);
        splashTimeThread.start();
    }

    public final String getUniqueDeviceId() {
        return this.deviceId;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Written on every start, before the splash shows.
        PreferenceManager.getInstance(this).putString("Port", "6680");
        this.showSplashScreen();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
        case 1:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                registerDevice();
        }

    }
}

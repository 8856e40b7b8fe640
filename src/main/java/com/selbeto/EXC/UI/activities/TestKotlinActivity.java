/*
 * Startup activity: onCreate saves a fixed "Port" preference and shows a three-second splash
 * screen. When the splash ends, its callback either asks for the phone-state permission or
 * registers the device directly. Registration takes the id from AppController, saves it as
 * "DeviceID", keeps it for getUniqueDeviceId, and starts the routing thread.
 */
package com.selbeto.EXC.UI.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.selbeto.EXC.App.AppController;
import com.rbddevs.splashy.Splashy;
import com.selbeto.EXC.alsalahi.R;

import java.util.Calendar;

import prefs.PreferenceManager;

public final class TestKotlinActivity extends AppCompatActivity{
    /**
     * Empty until registerDevice runs; the routing thread compares it with the saved id.
     */
    private String deviceId = "";

    /**
     * These static wrappers let the splash callback reach the private permission and registration
     * steps.
     */
    public static final void startPermissionCheck(TestKotlinActivity activity) {
        activity.requestPhonePermission();
    }

    public static final void startDeviceRegistration(TestKotlinActivity activity) {
        activity.registerDevice();
    }

    private final void requestPhonePermission() {
        // If the permission is already granted, registration runs now; otherwise it waits for
        // onRequestPermissionsResult with request code 1.
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_PHONE_STATE"}, 1);
        else
            registerDevice();

    }

    private final void showSplashScreen() {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);

        Splashy splashy = new Splashy(this);
        splashy.setLogo(R.drawable.background);
        splashy.setAnimation(Splashy.Animation.SLIDE_LEFT_ENTER);
        splashy.setBackgroundColor(R.color.colorPrimary);
        splashy.setTitleColor(R.color.white);
        splashy.setSubTitleColor(R.color.white);
        splashy.setTitle(R.string.app_name);
        splashy.setTime(3000L);
        splashy.setSubTitle(" جميع الحقوق محفوظة "+year);
        splashy.setFullScreen(true);
        splashy.show();

        Splashy.onComplete(new SplashCallback(this));
    }

    private final void registerDevice() {
        AppController controller = AppController.getInstance();
        String id = controller.getUniqueDeviceId();
            this.deviceId = id;
        // The id is saved before the thread starts, so the thread's comparison reads this same
        // value back.
        PreferenceManager.getInstance(this).putString("DeviceID", this.deviceId);
        StartupRouteThread splashTimeThread = new StartupRouteThread(this);
        splashTimeThread.start();
    }

    public final String getUniqueDeviceId() {
        return this.deviceId;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceManager.getInstance(this).putString("Port", "6680");
        this.showSplashScreen();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
        case 1:
            // If the permission is denied, registration never runs and the app stays on this
            // screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                registerDevice();
        }

    }
}

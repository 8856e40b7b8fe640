package com.selbeto.EXC.UI.activities;

import android.os.Build;

/**
 * Runs when the splash ends and continues the startup.
 */
public final class SplashCallback implements com.rbddevs.splashy.h_2.c_2 {
    final TestKotlinActivity hostActivity;
    SplashCallback(TestKotlinActivity activity) {
        this.hostActivity=activity;
    }

    public void a() {
        // Below Android 6.0 permissions are granted at install time, so registration skips the
        // runtime request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            TestKotlinActivity.startDeviceRegistration(this.hostActivity);
        }
        else {
            TestKotlinActivity.startPermissionCheck(this.hostActivity);
        }
    }
}

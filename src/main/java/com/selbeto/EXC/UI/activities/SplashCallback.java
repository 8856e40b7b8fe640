/*
 * Runs when the splash screen ends: below Android 6.0 (API 23) it goes straight to device
 * registration, and from API 23 on it first asks for the phone-state permission at runtime.
 */
package com.selbeto.EXC.UI.activities;

import android.os.Build;

import com.rbddevs.splashy.Splashy;

public final class SplashCallback implements Splashy.OnComplete {
    final TestKotlinActivity hostActivity;
    SplashCallback(TestKotlinActivity activity) {
        this.hostActivity=activity;
    }

    public void onComplete() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            TestKotlinActivity.startDeviceRegistration(this.hostActivity);
        }
        else {
            TestKotlinActivity.startPermissionCheck(this.hostActivity);
        }
    }
}

package com.selbeto.EXC.UI.activities;

import android.content.Intent;
import android.text.TextUtils;

/**
 * Chooses the first screen after registration and closes the startup activity.
 */
public final class StartupRouteThread extends Thread {
    final TestKotlinActivity hostActivity;

    StartupRouteThread(TestKotlinActivity activity) {
       this.hostActivity=activity;
    }

    public void run() {
        // Any exception is dropped, and in that case no screen is started.
        try {
            // MainActivity opens only if "IsValidated" is set and the stored "DeviceID" equals the
            // current id.
            if (d.a.a.a_2.a(this.hostActivity.getBaseContext()).b("IsValidated") && TextUtils.equals(d.a.a.a_2.a(this.hostActivity.getBaseContext()).a("DeviceID"), this.hostActivity.getDeviceId())) {
                Intent intent = new Intent(this.hostActivity.getBaseContext(), MainActivity.class);
                this.hostActivity.startActivity(intent);
                hostActivity.finish();
            } else if(d.a.a.a_2.a(hostActivity.getBaseContext()).b("IsLicenseRequested")) {
                Intent intent = new Intent(hostActivity.getBaseContext(), VerfiyAct.class);
                hostActivity.startActivity(intent);
                hostActivity.finish();

            }
            else
            {
                Intent intent = new Intent(hostActivity.getBaseContext(), VerfiyAct.class);
                hostActivity.startActivity(intent);
                hostActivity.finish();
            }
        } catch (Exception e) {
        }

    }
}

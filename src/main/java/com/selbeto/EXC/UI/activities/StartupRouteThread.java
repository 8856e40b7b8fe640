/*
 * Background thread that chooses the screen to open after device registration and then finishes
 * the startup activity. If the "IsValidated" flag is set and the saved "DeviceID" equals the
 * host's current id, it opens the main activity. In every other case it opens the verification
 * activity.
 */
package com.selbeto.EXC.UI.activities;

import android.content.Intent;
import android.text.TextUtils;

import prefs.PreferenceManager;

public final class StartupRouteThread extends Thread {
    final TestKotlinActivity hostActivity;

    StartupRouteThread(TestKotlinActivity activity) {
       this.hostActivity=activity;
    }

    public void run() {
        try {
            // TextUtils.equals treats two nulls as equal, so a missing saved id matches a missing
            // current id.
            if (PreferenceManager.getInstance(this.hostActivity.getBaseContext()).getBoolean("IsValidated") && TextUtils.equals(PreferenceManager.getInstance(this.hostActivity.getBaseContext()).getString("DeviceID"), this.hostActivity.getUniqueDeviceId())) {
                Intent intent = new Intent(this.hostActivity.getBaseContext(), MainActivity.class);
                this.hostActivity.startActivity(intent);
                hostActivity.finish();
            } else if(PreferenceManager.getInstance(hostActivity.getBaseContext()).getBoolean("IsLicenseRequested")) {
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

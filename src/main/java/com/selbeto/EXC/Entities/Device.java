/*
 * Forwards to the AppController singleton, so the returned id is whatever that instance holds, and
 * getInstance must already be set up when this runs.
 */
package com.selbeto.EXC.Entities;

import android.content.Context;

import com.selbeto.EXC.App.AppController;

public class Device {

    /**
     * The id the device was activated under: AppController's telephony id, else its ANDROID_ID.
     */
    public static String getDeviceUniqueID(Context context) {
        return AppController.getInstance().getUniqueDeviceId();
    }
}

package com.selbeto.EXC.Entities;

import android.content.Context;
import android.provider.Settings;

import com.selbeto.EXC.App.AppController;

public class Device {

    /**
     * The ANDROID_ID of the device, or AppController's androidId (its placeholder) when the system
     * gives none.
     */
    public static String getDeviceUniqueID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            return AppController.androidId;
        }
        return id;
    }
}

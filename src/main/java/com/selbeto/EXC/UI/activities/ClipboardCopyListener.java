/*
 * Button callback on the login screen that puts the given device id on the system clipboard as
 * plain text and also saves it under the "DeviceID" preference.
 */
package com.selbeto.EXC.UI.activities;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import prefs.PreferenceManager;

class ClipboardCopyListener implements c.b.a.a.a.ButtonAction {
   final LoginActivity hostActivity;
   final String deviceId;


   ClipboardCopyListener(LoginActivity hostActivity,  String deviceId) {
      this.hostActivity = hostActivity;
      this.deviceId = deviceId;
   }

   @Override
   public void onButtonClick() {
      ClipboardManager clipboard = (ClipboardManager) hostActivity.getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("mydata", deviceId);
      clipboard.setPrimaryClip(clip);

      // The id is stored as well as copied, so code that reads "DeviceID" from preferences sees
      // the same value the user copied.
      PreferenceManager.getInstance(hostActivity).putString("DeviceID",deviceId);
   }
}

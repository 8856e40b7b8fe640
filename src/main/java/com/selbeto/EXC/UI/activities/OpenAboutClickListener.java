/*
 * Click handler on the main activity that starts the About activity, without finishing the main
 * activity.
 */
package com.selbeto.EXC.UI.activities;

import android.content.Intent;
import android.view.View;

class OpenAboutClickListener implements View.OnClickListener {
   final MainActivity hostActivity;

   OpenAboutClickListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onClick(View view) {
      hostActivity.startActivity(new Intent(hostActivity, AboutActivity.class));
   }
}

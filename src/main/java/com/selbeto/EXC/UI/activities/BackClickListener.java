/*
 * Click handler that makes any click on its view act like the back key, by calling the main
 * activity's back handling.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

class BackClickListener implements View.OnClickListener {
   final MainActivity hostActivity;


   BackClickListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onClick(View view) {
      hostActivity.onBackPressed();
   }
}

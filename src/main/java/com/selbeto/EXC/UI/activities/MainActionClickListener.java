package com.selbeto.EXC.UI.activities;

import android.view.View;

/**
 * Forwards the click to MainActivity.onMainActionClick.
 */
class MainActionClickListener implements View.OnClickListener {
   final MainActivity hostActivity;


   MainActionClickListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onClick(View view) {
      hostActivity.shareRates();
   }
}

/*
 * Holds the MainActivity passed in and calls its shareRates on every click, ignoring the clicked
 * view.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

/**
 * Forwards the click to MainActivity.shareRates.
 */
class ShareRatesClickListener implements View.OnClickListener {
   final MainActivity hostActivity;


   ShareRatesClickListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onClick(View view) {
      hostActivity.shareRates();
   }
}

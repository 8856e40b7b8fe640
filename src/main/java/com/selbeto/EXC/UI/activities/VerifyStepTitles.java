/*
 * Step-title list for the verification indicator, filled at construction with the verfy_phone,
 * verfy_code and verfy_initial strings, in that order.
 */
package com.selbeto.EXC.UI.activities;

import com.selbeto.EXC.alsalahi.R;

import java.util.ArrayList;

class VerifyStepTitles extends ArrayList<String> {
   final VerfiyAct hostActivity;

   VerifyStepTitles(VerfiyAct hostActivity) {
      this.hostActivity = hostActivity;

      add(hostActivity.getResources().getString(R.string.verfy_phone));
      add(hostActivity.getResources().getString(R.string.verfy_code));
      add(hostActivity.getResources().getString(R.string.verfy_initial));
   }
}

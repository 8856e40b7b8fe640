/*
 * Login button handler: if the network check fails it only shows an Arabic message, and otherwise
 * it asks the login activity to start its login attempt.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

import app.utils.NetworkUtils;
import app.utils.UiUtils;

class ConnectionCheckClickListener implements View.OnClickListener {
   final LoginActivity hostActivity;

   ConnectionCheckClickListener(LoginActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onClick(View view) {
      // login
      if (!NetworkUtils.isOnline(hostActivity))
         UiUtils.showMessage(hostActivity, "تحقق من اتصالك بشكل جيد بالانترنت");
      else
         hostActivity.attemptLogin();
   }
}

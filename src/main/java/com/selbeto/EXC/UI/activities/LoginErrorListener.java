package com.selbeto.EXC.UI.activities;

import c.a.a.y;
import app.utils.UiUtils;

class LoginErrorListener implements c.a.a.t.a_2 {
   final LoginActivity hostActivity;

   LoginErrorListener(LoginActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void a(y volleyError) {
      // The progress dialog is dismissed first, so the error output is not hidden behind it.
      hostActivity.progressDialog.dismiss();
      UiUtils.showMessage(hostActivity, volleyError + "");
      UiUtils.showVolleyError(hostActivity.rootView, volleyError);
   }
}

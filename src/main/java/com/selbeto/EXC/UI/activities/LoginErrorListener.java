/*
 * Login request error handler: it closes the login activity's progress dialog and then reports the
 * Volley error twice, once as a message with its text and once through the error helper on the
 * content view.
 */
package com.selbeto.EXC.UI.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import app.utils.UiUtils;

class LoginErrorListener implements Response.ErrorListener {
   final LoginActivity hostActivity;

   LoginErrorListener(LoginActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onErrorResponse(VolleyError volleyError) {
      hostActivity.progressDialog.dismiss();
      UiUtils.showMessage(hostActivity, volleyError + "");
      UiUtils.showVolleyError(hostActivity.findViewById(android.R.id.content), volleyError);
   }
}

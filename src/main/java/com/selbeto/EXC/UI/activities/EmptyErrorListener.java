/*
 * Volley error listener for the main activity that ignores every error, so a failed request
 * changes nothing on screen.
 */
package com.selbeto.EXC.UI.activities;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class EmptyErrorListener implements Response.ErrorListener {
   final MainActivity hostActivity;

   EmptyErrorListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onErrorResponse(VolleyError error) {

   }
}

/*
 * Volley error listener for the main activity that only writes the error's text to the log at info
 * level under the "volley" tag.
 */
package com.selbeto.EXC.UI.activities;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorLogListener implements Response.ErrorListener {
   final MainActivity hostActivity;

   ErrorLogListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onErrorResponse(VolleyError error) {
      Log.i("volley", "error =" + error);

   }
}

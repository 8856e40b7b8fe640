package com.selbeto.EXC.UI.activities;

import android.util.Log;

import c.a.a.y;

/**
 * Errors are only logged under the "volley" tag.
 */
class ErrorLogListener implements c.a.a.t.a_2 {
   final MainActivity hostActivity;

   ErrorLogListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void a(y error) {
      Log.i("volley", "error =" + error);

   }
}

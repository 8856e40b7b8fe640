package com.selbeto.EXC.UI.activities;

import c.a.a.y;

/**
 * Errors are ignored and nothing is shown to the user.
 */
class EmptyErrorListener implements c.a.a.t.a_2 {
   final MainActivity hostActivity;

   EmptyErrorListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void a(y error) {

   }
}

package com.selbeto.EXC.UI.activities;

import com.selbeto.EXC.App.UserSession;

/**
 * Exit confirmation. It closes MainActivity and clears the active user.
 */
class ExitDialogListener implements c.g.a.a.c_2.b_2 {
   final MainActivity hostActivity;

   ExitDialogListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void a(c.g.a.a.c_2 cDialog) {
      hostActivity.finish();
      UserSession.setActiveUser(null);
   }
}

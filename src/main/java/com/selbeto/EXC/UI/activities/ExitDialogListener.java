/*
 * Positive-button handler of the exit confirm dialog: it finishes the main activity and clears the
 * session's active user.
 */
package com.selbeto.EXC.UI.activities;

import com.selbeto.EXC.App.UserSession;

class ExitDialogListener implements c.g.a.a.ConfirmDialog.OnPositiveClicked {
   final MainActivity hostActivity;

   ExitDialogListener(MainActivity hostActivity) {
      this.hostActivity = hostActivity;
   }

   @Override
   public void onClick(c.g.a.a.ConfirmDialog dialog) {
      hostActivity.finish();
      UserSession.setActiveUser(null);
   }
}

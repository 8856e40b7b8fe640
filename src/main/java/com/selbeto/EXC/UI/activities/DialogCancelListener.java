/*
 * Click handler that cancels the alert dialog it was given, so a button inside that dialog can
 * close it.
 */
package com.selbeto.EXC.UI.activities;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener{
   final AlertDialog dialog;
   final EditingTransferActivity hostActivity;

   DialogCancelListener(EditingTransferActivity hostActivity, AlertDialog dialog) {
      this.hostActivity = hostActivity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      dialog.cancel();
   }
}

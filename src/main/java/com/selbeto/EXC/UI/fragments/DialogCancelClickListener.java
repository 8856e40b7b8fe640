/*
 * Click handler that cancels the AlertDialog it was built with; cancel() also runs any cancel
 * listener set on that dialog before dismissing it.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
  final SendTransferFragment fragment;
  final AlertDialog dialog;

  DialogCancelClickListener(SendTransferFragment fragment, AlertDialog dialog) {
    this.fragment = fragment;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    dialog.cancel();
  }

}

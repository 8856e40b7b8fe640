/*
 * Opens SendTransferFragment's password dialog only when validateInput() returns false; when it
 * returns true the click does nothing.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;

class PasswordGuardClickListener implements View.OnClickListener {
  final SendTransferFragment fragment;

  PasswordGuardClickListener(SendTransferFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    if (!fragment.validateInput()) {
      fragment.showPasswordDialog();
    }
  }
}

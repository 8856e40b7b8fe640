/*
 * Closes the change-password dialog on a click by cancelling it; nothing typed is sent or stored.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.AlertDialog;
import android.view.View;

class PasswordDialogCancelClickListener implements View.OnClickListener {
    final AccountInfoFragment fragment;
    final AlertDialog dialog;

    PasswordDialogCancelClickListener(AccountInfoFragment fragment, AlertDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}

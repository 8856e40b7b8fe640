/*
 * Opens the change-password dialog of the AccountInfoFragment it holds when its view is clicked;
 * the clicked view is not examined.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;

class ChangePassButtonClickListener implements View.OnClickListener {
    final AccountInfoFragment fragment;

    ChangePassButtonClickListener(AccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showChangePasswordDialog();
    }
}

package com.selbeto.EXC.UI.fragments;

import android.view.View;

/**
 * Sends the resend request for the activation code when the link is tapped, through
 * validatePhoneNumber.
 */
class ResendClickListener implements View.OnClickListener {
    final ActivationCodeFragment fragment;

    ResendClickListener(ActivationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.validatePhoneNumber();

    }
}

/*
 * Hands a click on its view to the TopUpTransferFragment it was built with, which runs
 * requestAccountName; the clicked view is not read.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;

/**
 * Forwards the click with no validation of its own.
 */
class AccountNameClickListener implements View.OnClickListener {
    final TopUpTransferFragment fragment;

    AccountNameClickListener(TopUpTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestAccountName();
    }
}

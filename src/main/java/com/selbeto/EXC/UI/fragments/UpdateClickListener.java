/*
 * Starts the refresh chain of UpdatingBasicDataFragment on a click; each update listener then
 * picks the next list itself.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;

/**
 * Starts refreshing the checked lists: top-up types first, then each next checked list.
 */
class UpdateClickListener implements View.OnClickListener {
    final UpdatingBasicDataFragment fragment;

    UpdateClickListener(UpdatingBasicDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.chTopUp.isChecked()) {
            fragment.fetchTopUpTypes();
        } else {
            // With top-up types unchecked the chain starts at fetchNext(0) instead.
            fragment.fetchNext(0);
        }
    }
}

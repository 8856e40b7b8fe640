/*
 * Click handler that asks its BalanceFragment to load the user balance, but only when NetworkUtils
 * reports the device online; otherwise the click does nothing.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;

import app.utils.NetworkUtils;

class BalanceClickListener implements View.OnClickListener {
    final BalanceFragment balanceFragment;

    BalanceClickListener(BalanceFragment balanceFragment) {
        this.balanceFragment = balanceFragment;
    }

    @Override
    public void onClick(View v) {
        if(NetworkUtils.isOnline(balanceFragment.getActivity())) {
            balanceFragment.loadUserBalance();
        }else
        {
            return;
        }
    }
}

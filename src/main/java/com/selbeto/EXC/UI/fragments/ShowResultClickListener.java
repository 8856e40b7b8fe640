/*
 * Runs BalanceSheetFragment's showResult when its view is clicked; the clicked view is not read.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;

class ShowResultClickListener implements View.OnClickListener {
    final BalanceSheetFragment owner;

    ShowResultClickListener(BalanceSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showResult();
    }
}

/*
 * Enables or disables the grouping and balances radio buttons of BalanceSheetFragment as the
 * group-by-day box is toggled.
 */
package com.selbeto.EXC.UI.fragments;

import android.widget.CompoundButton;

/**
 * The grouping and balances choices only apply while grouping by day is checked.
 */
class GroupByDayChangeListener implements CompoundButton.OnCheckedChangeListener {
    final BalanceSheetFragment owner;

    GroupByDayChangeListener(BalanceSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both follow the new checked state, so unchecking disables them together.
        owner.groupingRadio.setEnabled(isChecked);
        owner.balancesRadio.setEnabled(isChecked);
    }
}

/*
 * Reacts to the transfers type spinner. Position 0 shows the filter bar and reloads with whatever
 * filter is already set; position 1 hides the bar and reloads with no filter.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final TransfersFragment owner;

    SpinnerSelectionListener(TransfersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            if (i == 0) {
                owner.filterLayout.setVisibility(View.VISIBLE);
                owner.reload();
            } else if (i == 1) {
                owner.filterLayout.setVisibility(View.GONE);
                owner.filterQuery = "";
                // For position 1, reload sees a null filterQuery. Positions other than 0 and 1
                // change nothing.
                owner.filterQuery = null;
                owner.reload();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

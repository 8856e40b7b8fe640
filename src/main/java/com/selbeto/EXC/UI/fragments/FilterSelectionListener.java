/*
 * Receives the filter dialog's outcome and writes it into the transfers fragment, reached through
 * the click listener. It swaps the filter icon and reloads in both cases.
 */
package com.selbeto.EXC.UI.fragments;

import com.selbeto.EXC.alsalahi.R;

import core.exchange.app.callbacks.FilterCallback;
import app.utils.UiUtils;

class FilterSelectionListener implements FilterCallback {
    final FilterClickListener outer;

    FilterSelectionListener(FilterClickListener outer) {
        this.outer = outer;
    }

    @Override
    public void onFilterCleared() {
        outer.owner.filterIcon.setImageResource(R.drawable.ic_filter);
        outer.owner.typeSpinner.setSelection(0);
        // Clearing does not remove filtering: it falls back to a filter on today's date and resets
        // the type spinner to its first entry.
        outer.owner.filterQuery = "  التاريخ='" + UiUtils.getCurrentDate() + "'";
        outer.owner.reload();
    }

    @Override
    public void onFilterSelected(String where) {
        outer.owner.filterIcon.setImageResource(R.drawable.ic_filter_selected);
        outer.owner.filterQuery = where;
        outer.owner.reload();

    }
}

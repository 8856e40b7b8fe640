/*
 * Reacts to the period spinner of BalanceSheetFragment, recording the selected position as
 * periodType and showing or hiding the to-date controls.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the period type and shows the to-date only for period 3 ("خلال الفترة من").
 */
class PeriodSelectedListener implements AdapterView.OnItemSelectedListener {
    final BalanceSheetFragment owner;

    PeriodSelectedListener(BalanceSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        owner.periodType = position;
        // Any position but 3 hides fromLabel, toLabel and toDateField with GONE, so they take no
        // layout space; position 3 shows all three.
        int visibility = position == 3 ? View.VISIBLE : View.GONE;
        owner.fromLabel.setVisibility(visibility);
        owner.toLabel.setVisibility(visibility);
        owner.toDateField.setVisibility(visibility);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}

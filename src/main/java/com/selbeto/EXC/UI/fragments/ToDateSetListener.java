/*
 * Turns the date chosen in a DatePickerDialog into text for BalanceSheetFragment's toDateField.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Writes the picked to-date into the field in the fragment's date format.
 */
class ToDateSetListener implements DatePickerDialog.OnDateSetListener {
    final BalanceSheetFragment owner;

    ToDateSetListener(BalanceSheetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        date.set(year, month, day);
        // Uses owner.dateFormat as is, without the DateUtils.convertDate step that
        // FromDateSetListener applies.
        owner.toDateField.setText(owner.dateFormat.format(date.getTime()));
    }
}

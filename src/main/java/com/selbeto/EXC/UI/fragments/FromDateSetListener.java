/*
 * Turns the date chosen in a DatePickerDialog into text for BalanceSheetFragment's fromDateField,
 * using the format the fragment passes in.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.utils.DateUtils;

/**
 * Writes the picked from-date into the field as yyyy-MM-dd.
 */
class FromDateSetListener implements DatePickerDialog.OnDateSetListener {
    final BalanceSheetFragment owner;
    final SimpleDateFormat textFormat;

    FromDateSetListener(BalanceSheetFragment owner, SimpleDateFormat textFormat) {
        this.owner = owner;
        this.textFormat = textFormat;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        // The picker's month is zero-based like Calendar's, so it is passed unchanged; the time of
        // day stays the current one.
        date.set(year, month, day);
        // The formatted text also goes through DateUtils.convertDate, a step ToDateSetListener
        // does not take.
        owner.fromDateField.setText(DateUtils.convertDate(textFormat.format(date.getTime())));
    }
}

/*
 * Turns a date picked in a dialog into a date-equality filter on the owning transfers fragment,
 * then reloads that fragment's list.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final TransfersFragment owner;

    DateSetListener(TransfersFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        Calendar date = Calendar.getInstance();
        // The month arrives zero-based from DatePicker, which is what Calendar.set expects; the
        // hour and minute keep the current time.
        date.set(year, month, day);
        String where = "  التاريخ='" + owner.dateFormat.format(date.getTime()) + "'";
        owner.filterQuery = where;
        owner.reload();
    }
}

/*
 * Trims the amount field of SendTransferFragment as it is edited; only afterTextChanged acts, and
 * the other two callbacks do nothing.
 */
package com.selbeto.EXC.UI.fragments;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps at most two decimals in the amount, matching the "0.00" format it is read with.
 */
class AmountTextWatcher implements TextWatcher {
    final SendTransferFragment fragment;

    AmountTextWatcher(SendTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        int point = s.toString().indexOf('.');
        // Example: in "12.345" the point is at 2 and 6 - 2 = 4 > 3, so index 5 onward is cut,
        // giving "12.34". The delete fires this method again, which then finds 3 and stops.
        if (point >= 0 && s.length() - point > 3) {
            s.delete(point + 3, s.length());
        }
    }
}

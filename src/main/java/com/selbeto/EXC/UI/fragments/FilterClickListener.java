/*
 * On click, opens a filter dialog that offers three field labels, and routes the user's choice
 * back through a FilterSelectionListener that updates the owning transfers fragment.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import core.exchange.app.listeners.ClickListenerBase;
import core.exchange.app.ui.dialogs.FilterDialog;

class FilterClickListener extends ClickListenerBase {
    final TransfersFragment owner;

    FilterClickListener(TransfersFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        List<String> fieldNames = new ArrayList<>();

        fieldNames.add("مبلغ الحوالة");
        fieldNames.add("المستلم");
        fieldNames.add("الملاحظات");

        DialogFragment f = FilterDialog.create(fieldNames, new FilterSelectionListener(this));

        // A null dialog from FilterDialog.create is skipped. Because getActivity() is dereferenced
        // here, the fragment must be attached when the click arrives.
        if (f != null) {
            f.show(owner.getActivity().getSupportFragmentManager(), "filterDialogFragment");
        }
    }
}

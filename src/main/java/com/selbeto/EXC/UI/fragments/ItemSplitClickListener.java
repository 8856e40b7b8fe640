/*
 * Fills SendTransferFragment's receiver phone and name fields from a tapped list entry, which must
 * be a String holding the phone in its first nine characters and the name from index 12 on.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;
import android.widget.AdapterView;

class ItemSplitClickListener implements AdapterView.OnItemClickListener {
  final SendTransferFragment fragment;

  ItemSplitClickListener(SendTransferFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
    String selectedItem = (String) adapterView.getItemAtPosition(index);
    // For "123456789 - X" this gives phone "123456789" and name "X"; characters 9 to 11 are
    // dropped, and an entry shorter than 12 characters throws StringIndexOutOfBoundsException.
    String phoneNumber = selectedItem.substring(0, 9);
    String name = selectedItem.substring(12);

    fragment.receiverPhoneEdit.setText(phoneNumber);
    fragment.receiverNameEdit.setText(name);
  }
}

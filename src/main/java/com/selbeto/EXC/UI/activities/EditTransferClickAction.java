/*
 * Debounced click handler for the transfer-editing screen: each click that passes the butterknife
 * debounce calls the activity's editTransfer with the clicked view.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditTransferClickAction extends DebouncingOnClickListener{
   final EditingTransferActivity_ViewBinding binding;
   final EditingTransferActivity hostActivity;

   EditTransferClickAction(EditingTransferActivity_ViewBinding binding, EditingTransferActivity hostActivity) {
      this.binding = binding;
      this.hostActivity = hostActivity;
   }

   @Override
   public void doClick(View view) {
      hostActivity.editTransfer(view);
   }
}

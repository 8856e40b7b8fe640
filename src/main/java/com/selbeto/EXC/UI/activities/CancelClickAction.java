/*
 * Debounced click handler for the transfer-editing screen: each click that passes the butterknife
 * debounce calls the activity's cancel method with the clicked view.
 */
package com.selbeto.EXC.UI.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickAction extends DebouncingOnClickListener {
   final  EditingTransferActivity_ViewBinding binding;
   final  EditingTransferActivity hostActivity;

   CancelClickAction(EditingTransferActivity_ViewBinding binding, EditingTransferActivity activity) {
      this.binding = binding;
      hostActivity = activity;
   }

   @Override
   public void doClick(View view) {
      hostActivity.cancel(view);
   }
}

package com.selbeto.EXC.UI.activities;

import android.view.View;

/**
 * Click hook that forwards the bound view's click to EditingTransferActivity.cancel.
 */
class CancelClickAction extends butterknife.a.b_2 {
   final  EditingTransferActivity_ViewBinding binding;
   final  EditingTransferActivity hostActivity;

   CancelClickAction(EditingTransferActivity_ViewBinding binding, EditingTransferActivity activity) {
      this.binding = binding;
      hostActivity = activity;
   }

   @Override
   public void a(View view) {
      hostActivity.cancel(view);
   }
}

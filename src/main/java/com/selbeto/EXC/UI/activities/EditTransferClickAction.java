package com.selbeto.EXC.UI.activities;

import android.view.View;

/**
 * Click hook that forwards the bound view's click to EditingTransferActivity.editTransfer.
 */
class EditTransferClickAction extends butterknife.a.b_2{
   final EditingTransferActivity_ViewBinding binding;
   final EditingTransferActivity hostActivity;

   EditTransferClickAction(EditingTransferActivity_ViewBinding binding, EditingTransferActivity hostActivity) {
      this.binding = binding;
      this.hostActivity = hostActivity;
   }

   @Override
   public void a(View view) {
      hostActivity.editTransfer(view);
   }
}

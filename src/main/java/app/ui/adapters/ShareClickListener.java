/*
 * Builds a short plain-text summary of one transfer row and hands it to the adapter's share
 * chooser.
 */
package app.ui.adapters;

import android.view.View;

import com.selbeto.EXC.alsalahi.R;

class ShareClickListener implements View.OnClickListener {
    final TransferAdapter adapter;
    final TransferAdapter.TransferViewHolder holder;

    ShareClickListener(TransferAdapter transferAdapter, TransferAdapter.TransferViewHolder transferViewHolder) {
        this.adapter = transferAdapter;
        this.holder = transferViewHolder;
    }

    @Override
    public void onClick(View view) {
        // The text is read from the row's TextViews at click time: the app name and a header, then
        // the number, the amount with its currency, and the sender, each on its own line. The
        // currency already carries three leading spaces from binding.
        this.adapter.shareText(this.adapter.context.getResources().getString(R.string.app_name) + "|  معلومات الحوالة  |  " + ("\n" + ("رقم الحوالة : " + this.holder.transferNumberText.getText().toString())) + "\n" + ("المبلغ : " + this.holder.amountText.getText().toString() + " " + this.holder.currencyText.getText().toString()) + "\n" + ("المرسل : " + this.holder.senderText.getText().toString()) + "\n");
    }
}

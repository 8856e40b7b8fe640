/*
 * Opens DetailsActivity for one transfer row and passes the row's fields as string extras. The
 * values come from the holder's TextViews at click time, so they carry what the row shows: the
 * date already cut to ten characters and the currency with its three leading spaces.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.selbeto.EXC.UI.activities.DetailsActivity;

class DetailsClickListener implements View.OnClickListener {
    final TransferAdapter adapter;
    final TransferAdapter.TransferViewHolder holder;

    DetailsClickListener(TransferAdapter transferAdapter, TransferAdapter.TransferViewHolder transferViewHolder) {
        this.adapter = transferAdapter;
        this.holder = transferViewHolder;
    }

    @Override
    public void onClick(View view) {
        // adapter.context is the hosting BaseActivity, so starting an activity from it needs no
        // new-task flag.
        Intent intent = new Intent(this.adapter.context, DetailsActivity.class);
        // Each field goes under a fixed key, and a reader of this intent must use the same
        // spellings, including "TransferReciver".
        intent.putExtra("TransferNumber", this.holder.transferNumberText.getText().toString());
        intent.putExtra("TransferAmount", this.holder.amountText.getText().toString());
        intent.putExtra("TransferSender", this.holder.senderText.getText().toString());
        intent.putExtra("TransferReciver", this.holder.receiverText.getText().toString());
        intent.putExtra("TransferDate", this.holder.dateText.getText().toString());
        intent.putExtra("TransferTarget", this.holder.targetText.getText().toString());
        intent.putExtra("TransferPurpose", this.holder.purposeText.getText().toString());
        intent.putExtra("TransferNote", this.holder.notesText.getText().toString());
        intent.putExtra("TransferCurrency", this.holder.currencyText.getText().toString());
        this.adapter.context.startActivity(intent);
    }
}

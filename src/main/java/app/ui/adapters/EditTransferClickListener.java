/*
 * Opens EditingTransferActivity for the transfer object that was captured when the row was bound,
 * and passes it whole as the "outgoingtransfer" extra.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.View;

import com.selbeto.EXC.Entities.OutgoingTransfer;
import com.selbeto.EXC.UI.activities.EditingTransferActivity;

class EditTransferClickListener implements View.OnClickListener {
    final TransferAdapter adapter;
    final OutgoingTransfer transfer;

    EditTransferClickListener(TransferAdapter transferAdapter, OutgoingTransfer outgoingTransfer) {
        this.adapter = transferAdapter;
        this.transfer = outgoingTransfer;
    }

    @Override
    public void onClick(View view) {
        // Because the object goes through putExtra, OutgoingTransfer must be Serializable or
        // Parcelable.
        this.adapter.context.startActivity(new Intent(this.adapter.context, EditingTransferActivity.class).putExtra("outgoingtransfer", this.transfer));
    }
}

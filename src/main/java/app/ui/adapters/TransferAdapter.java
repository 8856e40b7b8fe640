/*
 * Lists outgoing transfers as rows that show each transfer's fields and offer edit, details and
 * share actions. addTransfers appends data and clearTransfers empties it, and both redraw the
 * whole list. Binding fills the holder's views and attaches three listeners. Two of them read the
 * views' text back when tapped, while the edit listener keeps the bound transfer object. Those
 * listeners share the activity in context to start activities.
 */
package app.ui.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.selbeto.EXC.Entities.OutgoingTransfer;
import com.selbeto.EXC.alsalahi.R;

import java.util.ArrayList;
import java.util.List;

public class TransferAdapter extends RecyclerView.Adapter<TransferAdapter.TransferViewHolder> {
    /**
     * Package-visible so that the click listeners in this package can start activities with it.
     */
    BaseActivity context;
    private int listMode;
    /**
     * Starts empty and belongs to the adapter. addAll copies the callers' elements in, so later
     * changes to a caller's list do not show here.
     */
    private List<OutgoingTransfer> transfers = new ArrayList<>();

    public TransferAdapter(BaseActivity activity, int listMode) {
        this.context = activity;
        this.listMode = listMode;
    }

    /**
     * Wraps the text in an ACTION_SEND intent of type text/plain and shows the system chooser with
     * a fixed Arabic title, where the user picks the receiving app.
     */
    void shareText(String str) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", str);
        this.context.startActivity(Intent.createChooser(intent, "مشاركة عبر"));
    }

    private OutgoingTransfer getTransfer(int i) {
        return this.transfers.get(i);
    }

    @Override
    public int getItemCount() {
        return this.transfers.size();
    }

    @Override
    public void onBindViewHolder(TransferViewHolder transferViewHolder, int i) {
        // Reads the item by the holder's adapter position rather than the i argument. A position
        // of -1 would make get throw IndexOutOfBoundsException.
        OutgoingTransfer transfer = getTransfer(transferViewHolder.getAdapterPosition());
        transferViewHolder.setTransfer(transfer);
        transferViewHolder.notesText.setText(transferViewHolder.transfer.getNotes());
        transferViewHolder.transferNumberText.setText(String.valueOf(transferViewHolder.transfer.getPublicNumber()));
        // Keeps the first ten characters of getTheDate(). A 19-character value shows only its
        // first 10, and a value shorter than 10 throws StringIndexOutOfBoundsException.
        String date = transferViewHolder.transfer.getTheDate().substring(0, 10);
        transferViewHolder.dateText.setText(date);
        transferViewHolder.amountText.setText(String.valueOf(transferViewHolder.transfer.getAmount()));
        // Three leading spaces set the currency name apart from the amount, and the share and
        // details text pick them up as well.
        transferViewHolder.currencyText.setText("   " + transferViewHolder.transfer.getCurrencyName());
        transferViewHolder.receiverText.setText(transferViewHolder.transfer.getReceiver());
        transferViewHolder.senderText.setText(transferViewHolder.transfer.getSender());
        transferViewHolder.targetText.setText(transferViewHolder.transfer.getTarget());
        transferViewHolder.purposeText.setText(transferViewHolder.transfer.getPurpose());
        // The edit listener captures this transfer now, while the details and share listeners read
        // the holder's text when clicked.
        transferViewHolder.editButton.setOnClickListener(new EditTransferClickListener(this, transfer));
        transferViewHolder.moreButton.setOnClickListener(new DetailsClickListener(this, transferViewHolder));
        // The share action is attached to the view held in shareIcon (imgdel).
        transferViewHolder.shareIcon.setOnClickListener(new ShareClickListener(this, transferViewHolder));
    }

    public void addTransfers(List<OutgoingTransfer> list) {
        // Adds after the existing rows. Calling this again without clearTransfers first keeps the
        // earlier items, so the same transfers can appear twice.
        this.transfers.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public TransferViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TransferViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_transfer_list_, viewGroup, false), this.listMode);
    }

    public void clearTransfers() {
        this.transfers.clear();
        // notifyDataSetChanged rebinds every visible row, without item animations.
        notifyDataSetChanged();
    }

    public static class TransferViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;
        TextView currencyText;
        TextView dateText;
        ImageView shareIcon;
        ImageView editButton;
        TextView notesText;
        ImageView moreButton;
        TextView purposeText;
        TextView receiverText;
        TextView senderText;
        TextView targetText;
        TextView transferNumberText;
        private OutgoingTransfer transfer;

        public TransferViewHolder(View view, int i) {
            super(view);
            this.transferNumberText = (TextView) view.findViewById(R.id.tvTransferNumber);
            this.dateText = (TextView) view.findViewById(R.id.txtTheDate);
            this.targetText = (TextView) view.findViewById(R.id.tvTarget);
            this.amountText = (TextView) view.findViewById(R.id.tvAmount);
            this.currencyText = (TextView) view.findViewById(R.id.tvCurrencyName);
            this.senderText = (TextView) view.findViewById(R.id.tvSender);
            this.receiverText = (TextView) view.findViewById(R.id.tvReceiver);
            this.notesText = (TextView) view.findViewById(R.id.tvNotes);
            this.purposeText = (TextView) view.findViewById(R.id.tvPurpose);
            this.editButton = (ImageView) view.findViewById(R.id.imgedit);
            this.shareIcon = (ImageView) view.findViewById(R.id.imgdel);
            this.moreButton = (ImageView) view.findViewById(R.id.imgmore);
        }

        public void setTransfer(OutgoingTransfer outgoingTransfer) {
            this.transfer = outgoingTransfer;
        }
    }
}

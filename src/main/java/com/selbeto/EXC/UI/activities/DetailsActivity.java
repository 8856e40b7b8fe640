/*
 * Reads nine string extras from the launching intent and writes each into its own TextView as the
 * label, " : " and the trimmed value. The screen has no other input or logic.
 */
package com.selbeto.EXC.UI.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selbeto.EXC.alsalahi.R;

/**
 * Shows one transfer's values as the list row put them into the intent (see
 * app.ui.adapters.DetailsClickListener).
 */
public class DetailsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        setTitle("تفاصيل الحوالة");

        Intent intent = getIntent();
        // The extra keys must match the sender's keys character for character, including
        // "TransferReciver"; getStringExtra returns null for a key that was never put.
        showValue(R.id.txtTransferNumber, "رقم الحوالة", intent.getStringExtra("TransferNumber"));
        showValue(R.id.txtTransferAmount, "المبلغ", intent.getStringExtra("TransferAmount"));
        showValue(R.id.txtTransferCurrency, "العملة", intent.getStringExtra("TransferCurrency"));
        showValue(R.id.txtTransferSender, "المرسل", intent.getStringExtra("TransferSender"));
        showValue(R.id.txtTransferReciver, "المستلم", intent.getStringExtra("TransferReciver"));
        showValue(R.id.txtTransferDate, "التاريخ", intent.getStringExtra("TransferDate"));
        showValue(R.id.txtTransferTarget, "الجهة", intent.getStringExtra("TransferTarget"));
        showValue(R.id.txtTransferPurpose, "الغرض", intent.getStringExtra("TransferPurpose"));
        showValue(R.id.txtTransferNote, "ملاحظات", intent.getStringExtra("TransferNote"));
    }

    private void showValue(int viewId, String label, String value) {
        TextView textView = findViewById(viewId);
        // Example: the label "رقم الحوالة" with the value " 250 " shows "رقم الحوالة : 250".
        textView.setText(label + " : " + value.trim());
    }
}

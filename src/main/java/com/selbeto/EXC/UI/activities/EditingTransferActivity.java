/*
 * onCreate fills the form from the transfer in the intent and the currency list from the local
 * database. The edit button runs editTransfer, whose password dialog leads to updateTransfer.
 * updateTransfer copies the four inputs back into the same OutgoingTransfer, wraps its JSON with
 * ServerClient.send and posts it through JsonRequester. The answer arrives in onSuccess or
 * onError.
 */
package com.selbeto.EXC.UI.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.OutgoingTransfer;
import com.selbeto.EXC.alsalahi.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import app.config.ServerConfig;
import app.core.JsonRequester;
import app.database.DatabaseAdapter;
import app.handlers.ResponseHandler;
import app.network.JsonHelper;
import app.network.ServerClient;
import app.utils.UiUtils;

import java.util.ArrayList;

/**
 * Edits a transfer of the list (received as "outgoingtransfer"): amount, currency, receiver and
 * notes. After the password is confirmed the changed transfer is sent as an update (operation 2)
 * of the transfers form; a stored reply closes the screen with RESULT_OK.
 */
public class EditingTransferActivity extends AppCompatActivity implements ResponseHandler.ResponseListener {
    /**
     * These fields are package-private because EditingTransferActivity_ViewBinding assigns the
     * four views. They are null until ButterKnife.bind runs.
     */
    EditText edAmount;
    SearchableSpinner spCurrency;
    EditText edReceiver;
    EditText edNotes;

    DatabaseAdapter currencyDataAdapter;
    int currencyId;
    int selectedCurrency;
    /**
     * Deserialized from the intent, changed in place by updateTransfer and then serialized as the
     * request body.
     */
    private OutgoingTransfer transfer;
    private Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editing_transfer);
        // Must follow setContentView, because the binding looks the views up in the window's decor
        // view.
        ButterKnife.bind(this);
        setTitle("تعديل الحوالة");
        progressDialog = UiUtils.createProgressDialog(this);

        // The extra must hold an OutgoingTransfer, since the cast and every read below depend on
        // it.
        transfer = (OutgoingTransfer) getIntent().getSerializableExtra("outgoingtransfer");

        currencyDataAdapter = new DatabaseAdapter(this);
        currencyDataAdapter.open();
        ArrayList<String> currencies = currencyDataAdapter.getCurrencyNames();
        UiUtils.fillSpinner(this, spCurrency, currencies);
        spCurrency.setTitle(getString(R.string.chose_currncy));
        spCurrency.setPositiveButton("موافق");
        // indexOf returns -1 when the transfer's currency name is not in the local list, and the
        // spinner then keeps its default position.
        int position = currencies.indexOf(transfer.getCurrencyName());
        if (position >= 0) {
            spCurrency.setSelection(position);
        }
        spCurrency.setOnItemSelectedListener(new CurrencySpinnerListener(this));

        // String.valueOf writes a double such as 1500 as "1500.0", which Double.parseDouble in
        // updateTransfer reads back as 1500.0.
        edAmount.setText(String.valueOf(transfer.getAmount()));
        edReceiver.setText(transfer.getReceiver());
        edNotes.setText(transfer.getNotes());
    }

    void onCurrencySelected(int currencyId) {
        selectedCurrency = currencyId;
    }

    /**
     * Edit button: asks for the password; PasswordConfirmListener runs updateTransfer when it
     * matches.
     */
    void editTransfer(View view) {
        // Only emptiness is checked here. The error mark and the focus send the user back to the
        // amount field.
        if (TextUtils.isEmpty(edAmount.getText().toString())) {
            edAmount.setError("الرجاء ادخال المبلغ");
            edAmount.requestFocus();
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.password_confirm_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        EditText passwordInput = dialogView.findViewById(R.id.edUser);
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setText("تأكيد كلمة المرور");
        Button btnYes = dialogView.findViewById(R.id.btnYes);
        Button btnNo = dialogView.findViewById(R.id.btnNo);
        AlertDialog dialog = builder.create();
        dialog.show();
        btnYes.setOnClickListener(new PasswordConfirmListener(this, passwordInput, dialog));
        btnNo.setOnClickListener(new DialogCancelListener(this, dialog));
    }

    /**
     * Cancel button: closes the screen without a change.
     */
    void cancel(View view) {
        finish();
    }

    /**
     * Sends the changed transfer to the server's Execute endpoint.
     */
    void updateTransfer() {
        transfer.setAmount(Double.parseDouble(edAmount.getText().toString()));
        // The currency is taken as the selected item's text, which is one of the names loaded from
        // the database in onCreate.
        transfer.setCurrencyName(spCurrency.getSelectedItem().toString());
        transfer.setReceiver(edReceiver.getText().toString());
        transfer.setNotes(edNotes.getText().toString());

        String json = JsonHelper.getInstance().toJson(transfer);
        // Operation 2, with the form name chosen by UserSession.isVersionFlag: the "EBS."-prefixed
        // name when the flag is true, the plain name otherwise.
        String requestJson = ServerClient.send(this, 2, json,
                UserSession.isVersionFlag() ? "EBS.Transfers.frmTransfersReceiving" : "Transfers.frmTransfersReceiving", "").toString();
        Log.d("volley", "updateTransfer: " + requestJson);

        // Shown before the post and dismissed in both onSuccess and onError, so every answer
        // releases it.
        progressDialog.show();
        new JsonRequester().send(this, new ServerConfig(this).baseUrl + "Execute", requestJson, "edit_transfer", this);
    }

    @Override
    public void onSuccess(String response) {
        progressDialog.dismiss();
        Log.d("volley", "onResponse: " + response);
        // Any reply that contains the text ID counts as stored. A non-empty reply without it is
        // shown to the user as the message.
        if (!TextUtils.isEmpty(response) && response.contains("ID")) {
            UiUtils.showToast(this, "تم تعديل الحوالة بنجاح");
            finish();
        } else {
            UiUtils.showMessage(this, TextUtils.isEmpty(response) ? "حدث مشكلة اثناء تعديل الحوالة" : response);
        }
    }

    @Override
    public void onError(String message) {
        progressDialog.dismiss();
        UiUtils.showMessage(this, "حدث مشكلة اثناء تعديل الحوالة");
    }
}

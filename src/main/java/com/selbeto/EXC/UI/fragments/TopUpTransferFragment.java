/*
 * Top-up screen that sends an amount in a chosen currency to another account in two round trips.
 * requestAccountName first looks up the name for the typed account number. onResponse then shows
 * that name in a confirmation dialog, and onDialogOk sends the transfer itself. Each step stores
 * its built request in the shared result field before calling sendRequest, and getRequestJson
 * returns that field. exchangerAccountName carries the looked-up name from the first reply into
 * the transfer body.
 */
package com.selbeto.EXC.UI.fragments;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.Entities.AccountTransfer;
import com.selbeto.EXC.alsalahi.R;
import com.android.volley.VolleyLog;
import com.google.gson.GsonBuilder;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;

import app.base.BaseFragment;
import app.database.DatabaseAdapter;
import app.network.ServerClient;
import app.ui.accountsheet.DialogHelper;
import prefs.PreferenceManager;
import app.utils.UiUtils;

public class TopUpTransferFragment extends BaseFragment implements DialogHelper.DialogCallback {

    private Button sendButton;
    private EditText amountField, accountNumberField;

    private DatabaseAdapter database;
    private AccountTransfer transfer;

    /**
     * Account name parsed from the lookup reply. It is copied into the transfer body and shown in
     * the confirmation dialog.
     */
    String exchangerAccountName;

    /**
     * Last request text returned by ServerClient.send. onResponse checks it for GetAccountName to
     * tell which reply has arrived, so it must be replaced before every send.
     */
    private String result;
    private SearchableSpinner currencySpinner;


    public static TopUpTransferFragment newInstance() {
        return new TopUpTransferFragment();
    }

    /**
     * Builds a request of type 4 with a MethodInfo naming GetAccountName and the typed account
     * number. The body carries only the user's own AccountName, and the form path depends on
     * UserSession.isVersionFlag().
     */
    final void requestAccountName() {
        MethodInfo info = new MethodInfo("GetAccountName",
                new Object[]{accountNumberField.getText().toString()});
        String url = UserSession.isVersionFlag() ? "EBS.Accounts.frmAccounts" : "Accounts.frmAccounts";

        result = ServerClient.send(getActivity(), 4, buildAccountJson(), url, "", info).toString();
        sendRequest();
    }

    /**
     * Parses with US symbols, so '.' is the decimal separator whatever the device locale; "12.5"
     * gives 12.5. Any parse failure, including an empty field, yields 0.
     */
    private double parseAmount() {
        double amount = 0;
        try {
            String amountStr = amountField.getText().toString();
            DecimalFormat formatter = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));

            amount = formatter.parse(amountStr).doubleValue();
        } catch (Exception ignored) {
        }
        return amount;
    }

    /**
     * Builds the transfer body from several sources: sender, branch and user from stored
     * preferences, the recipient from exchangerAccountName, the currency from the spinner, and
     * today's date. Entry time and entry ID go out as explicit nulls because serializeNulls is on.
     */
    private String buildTransferJson() {
        String request;
        transfer = new AccountTransfer();

        transfer.setAccountName(PreferenceManager.getInstance(getActivity()).getString("AccountName"));
        transfer.setExchangerAccountName(exchangerAccountName);
        transfer.setBranchName(PreferenceManager.getInstance(getActivity()).getString("BranchName"));
        transfer.setUserName(PreferenceManager.getInstance(getActivity()).getString("UserName"));
        transfer.setDepended(true);
        transfer.setCurrncyName(currencySpinner.getSelectedItem().toString());
        transfer.setEntrTime(null);
        transfer.setEntryID(null);
        transfer.setFromCostCenterName("");
        transfer.setToCostCenterName("");
        transfer.setNotes("");
        transfer.setPrints(0);
        transfer.setRowVersion(0L);
        transfer.setTheDate(new Date());
        transfer.setTheNumber("0");
        // The amount travels as text: 12.5 becomes "12.5", and a failed parse becomes "0.0".
        transfer.setAmount(parseAmount() + "");



        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        builder.serializeNulls();

        request = builder.create().toJson(transfer);
        Log.i("volley", "getTransferJson: " + request);
        return request;
    }

    /**
     * Lookup body: a fresh AccountTransfer with only AccountName set and nulls written out for
     * unset fields. It also replaces the transfer field.
     */
    private String buildAccountJson() {
        String request;
        transfer = new AccountTransfer();

        transfer.setAccountName(PreferenceManager.getInstance(getActivity()).getString("AccountName"));

        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        builder.serializeNulls();

        request = builder.create().toJson(transfer);
        Log.i("volley", "getTransferJson: " + request);
        return request;
    }

    @Override
    public void onDialogCancel(DialogHelper d) {
        d.dismiss();
    }

    /**
     * Confirmation accepted: builds the transfer and sends it as request type 0 to the
     * frmSimpleTies form. This replaces result, so onResponse handles the next reply as the
     * transfer reply.
     */
    @Override
    public void onDialogOk(DialogHelper d) {
        d.dismiss();
        String url = UserSession.isVersionFlag() ? "EBS.Accounts.frmSimpleTies" : "Accounts.frmSimpleTies";

        result = ServerClient.send(getActivity(), 0, buildTransferJson(), url, "").toString();
        Log.d(VolleyLog.TAG, "onOkClicked: " + result);
        sendRequest();
    }

    @Override
    protected void bindViews(View root) {
        sendButton = root.findViewById(R.id.btnSend);
        amountField = root.findViewById(R.id.edAmount);
        accountNumberField = root.findViewById(R.id.edAccountNumber);
        currencySpinner = root.findViewById(R.id.spCurrency);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_transfer2;
    }

    @Override
    protected void initData(View root) {
        // The adapter is opened here and feeds both the region names and the currency names below.
        database = new DatabaseAdapter(getActivity());
        database.open();

        ArrayAdapter currenciesAdapter = new ArrayAdapter(getActivity(),
                android.R.layout.simple_spinner_item,
                database.getRegionNames());
        currenciesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(currenciesAdapter);

        // Both the region adapter above and this call target currencySpinner, and this call runs
        // second. Its selected item later becomes the currency name in the transfer body.
        UiUtils.fillSpinner(getActivity(), currencySpinner, database.getCurrencyNames());

        sendButton.setOnClickListener(new AccountNameClickListener(this));
    }

    @Override
    protected String getRequestJson() {
        return result;
    }

    @Override
    protected String getRequestName() {
        return "topup";
    }

    @Override
    protected void onResponse(String response) {

        // The pending request text, not the reply, picks the branch. A lookup request leads to the
        // confirmation dialog; anything else is handled as the transfer reply.
        if (result.contains("GetAccountName")) {
            // Strip the JSON punctuation to leave the bare account name
            String message = response.replace("[", "")
                    .replace("]", "")
                    .replace("/", "")
                    .replace("\\", "")
                    .replace("\"", "")
                    .replace("Result", "")
                    .replace("}", "")
                    .replace("{", "")
                    .replace(":", "")
                    .trim();

            // A reply such as {"Result":"Main Fund"} reduces to Main Fund. Any colon, slash or
            // brace inside a real name is stripped too.
            exchangerAccountName = message;
            // A reply that was null, or left nothing after stripping, means no account has this
            // number, and the user is told so.
            if (exchangerAccountName.contains("null") || exchangerAccountName.isEmpty()) {
                UiUtils.showMessage(getActivity(), "لا يوجد حساب بهذا الرقم");
            } else {
                DialogHelper.createConfirmDialog("تحويل لحساب"
                        , " اسم الحساب " + exchangerAccountName + " الملبغ : "
                                + parseAmount() + " " + currencySpinner.getSelectedItem().toString() + " هل ترغب بالتحويل ؟ ",
                        this).show(getActivity().getSupportFragmentManager(), "dialog");
            }
        } else {
            if (!TextUtils.isEmpty(response)) {
                // Success is recognized only when the reply carries ID together with the markers
                // for number and from-account. Any other non-empty reply is shown to the user as
                // it is.
                if (response.contains("ID") && response.contains("الرقم") && response.contains("من حساب")) {
                    UiUtils.showSuccess(getActivity(), "تمت العملية بنجاح ");
                } else {
                    UiUtils.showMessage(getActivity(), response);
                }
            } else {
                // An empty reply is reported as a failed send, with the response attached.
                UiUtils.showFailure(getActivity(), "حدث مشكلة اثناء ارسال الحوالة , الرجاء التأكد من صحة البيانات", response);
            }
        }

    }
}

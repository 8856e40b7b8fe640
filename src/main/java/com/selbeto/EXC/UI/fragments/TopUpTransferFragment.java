package com.selbeto.EXC.UI.fragments;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.Entities.Transfer2;
import com.selbeto.EXC.alsalahi.R;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.DecimalFormat;
import java.util.Date;

import core.exchange.app.base.BaseFragment;
import app.database.DatabaseAdapter;
import app.network.ServerClient;
import app.ui.accountsheet.DialogHelper;
import core.exchange.app.utils.UiUtils;

/**
 * Top-up in two steps: look up the target account name, then post the transfer after the user
 * confirms. Both replies arrive in onTransferResponse, and the text kept in result decides which
 * step a reply answers.
 */
public class TopUpTransferFragment extends BaseFragment implements DialogHelper.DialogCallback {

    private Button sendButton;
    private EditText amountField, accountNumberField;

    private DatabaseAdapter database;
    private Transfer2 transfer;

    String exchangerAccountName;

    private String result;
    private SearchableSpinner currencySpinner;


    public static TopUpTransferFragment newInstance() {
        return new TopUpTransferFragment();
    }

    /**
     * The reply is stored in result before reload(). onTransferResponse treats a reply as this
     * name lookup only when result contains "GetAccountName".
     */
    final void requestAccountName() {
        MethodInfo info = new MethodInfo("GetAccountName",
                new Object[]{accountNumberField.getText().toString()});
        String url = UserSession.isVersionFlag() ? "EBS.Accounts.frmAccounts" : "Accounts.frmAccounts";

        result = ServerClient.send(g(), 4, buildAccountJson(), url, "", info).toString();
        reload();
    }

    /**
     * Every exception is swallowed, so an empty or unreadable field gives 0. DecimalFormat reads
     * only the leading number, so "12abc" gives 12 and "12.5" gives 12.5.
     */
    private double parseAmount() {
        double amount = 0;
        try {
            String amountStr = amountField.getText().toString();
            DecimalFormat formatter = new DecimalFormat("0.00");

            amount = formatter.parse(amountStr).doubleValue();
        } catch (Exception ignored) {
        }
        return amount;
    }

    /**
     * Each call replaces the transfer field. The number is always "0", the version 0, the notes
     * and cost centres empty, and the date is the current time.
     */
    private String buildTransferJson() {
        String request;
        transfer = new Transfer2();

        transfer.setAccountName(d.a.a.a_2.a(g()).a("AccountName"));
        transfer.setExchangerAccountName(exchangerAccountName);
        transfer.setBranchName(d.a.a.a_2.a(g()).a("BranchName"));
        transfer.setUserName(d.a.a.a_2.a(g()).a("UserName"));
        transfer.setDepended(true);
        // A currency must be selected; with none, getSelectedItem() is null and this line throws.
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
        // The amount goes out as text through string concatenation: 12.5 becomes "12.5" and an
        // unparsable field becomes "0.0".
        transfer.setAmount(parseAmount() + "");



        c.h.b.r builder = new c.h.b.r();
        builder.b();
        builder.c();

        request = builder.a().a(transfer);
        Log.i("volley", "getTransferJson: " + request);
        return request;
    }

    /**
     * The body carries only the sender's account name. The account number being looked up travels
     * in the MethodInfo arguments.
     */
    private String buildAccountJson() {
        String request;
        transfer = new Transfer2();

        transfer.setAccountName(d.a.a.a_2.a(g()).a("AccountName"));

        c.h.b.r builder = new c.h.b.r();
        builder.b();
        builder.c();

        request = builder.a().a(transfer);
        Log.i("volley", "getTransferJson: " + request);
        return request;
    }

    @Override
    public void onDismissDialog(DialogHelper d) {
        d.dismiss();
    }

    @Override
    public void onConfirmClicked(DialogHelper d) {
        // The dialog is closed before the send, and the reply lands in result for
        // onTransferResponse.
        d.dismiss();
        String url = UserSession.isVersionFlag() ? "EBS.Accounts.frmSimpleTies" : "Accounts.frmSimpleTies";

        result = ServerClient.send(g(), 0, buildTransferJson(), url, "").toString();
        Log.d(c.a.a.z.a, "onOkClicked: " + result);
        reload();
    }

    @Override
    protected void bindViews(View root) {
        sendButton = root.findViewById(R.id.btnSend);
        amountField = root.findViewById(R.id.edAmount);
        accountNumberField = root.findViewById(R.id.edAccountNumber);
        currencySpinner = root.findViewById(R.id.spCurrency);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_transfer2;
    }

    @Override
    protected void setupViews(View root) {
        database = new DatabaseAdapter(g());
        database.open();

        ArrayAdapter currenciesAdapter = new ArrayAdapter(g(),
                android.R.layout.simple_spinner_item,
                database.getRegionNames());
        currenciesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        currencySpinner.setAdapter(currenciesAdapter);

        UiUtils.fillSpinner(g(), currencySpinner, database.getCurrencyNames());

        sendButton.setOnClickListener(new ActionClickListener(this));
    }

    @Override
    protected String getResultText() {
        return result;
    }

    @Override
    protected String getTypeName() {
        return "topup";
    }

    @Override
    protected void onTransferResponse(String response) {

        // Any reply whose result lacks "GetAccountName" is handled as the transfer reply.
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

            exchangerAccountName = message;
            // Any name containing "null", including a bare null reply, means no account has that
            // number.
            if (exchangerAccountName.contains("null")) {
                UiUtils.showMessage(g(), "لا يوجد حساب بهذا الرقم");
            } else {
                DialogHelper.createDialog("تحويل لحساب"
                        , " اسم الحساب " + exchangerAccountName + " الملبغ : "
                                + parseAmount() + " " + currencySpinner.getSelectedItem().toString() + " هل ترغب بالتحويل ؟ ",
                        this).a(g().g(), "dialog");
            }
        } else {
            if (!TextUtils.isEmpty(response)) {
                // Success needs all three markers in the reply. Any other non-empty reply is shown
                // to the user unchanged.
                if (response.contains("ID") && response.contains("الرقم") && response.contains("من حساب")) {
                    UiUtils.showSuccess(g(), "تمت العملية بنجاح ");
                } else {
                    UiUtils.showMessage(g(), response);
                }
            } else {
                UiUtils.showDetailedMessage(g(), "حدث مشكلة اثناء ارسال الحوالة , الرجاء التأكد من صحة البيانات", response);
            }
        }

    }
}

/*
 * Collects a service type, an amount and a subscriber phone, and sends them as a top-up request
 * through BaseFragment. TopUpClickListener calls validateInput and then sendTopup. sendRequest
 * takes its payload from getRequestJson, which builds a new Topup from the form and the stored
 * preferences on every call. onResponse treats any reply containing ID as success, shows any other
 * non-empty text, and reports an empty reply as a failure.
 */
package com.selbeto.EXC.UI.fragments;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.selbeto.EXC.Entities.Topup;
import com.selbeto.EXC.alsalahi.R;
import com.google.gson.GsonBuilder;

import app.base.BaseFragment;
import app.database.DatabaseAdapter;
import app.network.ServerClient;
import app.utils.UiUtils;
import prefs.PreferenceManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TopUpFragment extends BaseFragment {
    private Spinner serviceSpinner;
    private EditText amountEdit;
    private EditText phoneEdit;
    private Button sendButton;
    private DatabaseAdapter dataStore;

    /**
     * Replaced by buildTopupJson each time a request payload is produced.
     */
    private Topup topupRequest;

    public  static TopUpFragment newInstance() {
        TopUpFragment fragment = new TopUpFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_top_up;
    }

    @Override
    protected String getRequestJson() {
        // The payload is built at the moment it is requested, so it reflects the form at that
        // time. The target form name is fixed here, with no version-flag choice.
        return ServerClient.send(getActivity(), 0, buildTopupJson(),"EBS.SubscriberTopup.frmSubscriberTopup","").toString();
    }

    @Override
    protected String getRequestName() {
        return "topup";
    }

    @Override
    protected void initData(View root) {
        dataStore = new DatabaseAdapter(getActivity());
        dataStore.open();
        // Service names come from the DatabaseAdapter opened just above; bindViews must already
        // have found serviceSpinner.
        UiUtils.fillSpinner(getActivity(),serviceSpinner,dataStore.getTopUpNames());
        sendButton.setOnClickListener(new TopUpClickListener(this));
    }


    @Override
    protected void bindViews(View root) {
        sendButton = (Button) root.findViewById(R.id.btnSend);
        serviceSpinner = (Spinner) root.findViewById(R.id.spnServiceType);
        amountEdit = (EditText) root.findViewById(R.id.edAmount);
        phoneEdit = (EditText) root.findViewById(R.id.edPhone);

    }

    @Override
    protected void onResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            // Success requires only that the text ID appears somewhere in the reply.
            if (response.contains("ID")) {
                UiUtils.showSuccess(getActivity(),"تمت العملية بنجاح");
            } else {
                UiUtils.showToast(getActivity(), response);
            }
        } else {
            UiUtils.showFailure(getActivity(),"حدث مشكلة اثناء  , الرجاء التأكد من صحة البيانات", response);
        }
    }
    /**
     * Only starts the request; the top-up JSON itself is built inside getRequestJson.
     */
    final void sendTopup() {
        sendRequest();
    }

    /**
     * Returns 0.0 when parsing fails. It parses with Locale.US symbols and accepts a leading
     * number.
     */
    private double getAmount() {

        double balance = 0.0;
        try {
            String input = amountEdit.getText().toString();
            DecimalFormat format = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
            Number number = format.parse(input);
            balance = number.doubleValue();

        } catch (Exception e) {
            return balance;
        }
        return balance;
    }

    /**
     * Branch is fixed to "0", and region name, top-up amount and class name are empty strings. The
     * numeric amount comes from getAmount, so text that does not parse sends 0.0. Gson keeps nulls
     * and leaves HTML characters unescaped.
     */
    private String buildTopupJson() {
        Log.i("volley", "getTransferJson: ");
        topupRequest = new Topup();
        topupRequest.setAmount(getAmount());
        topupRequest.setSubscriberName(PreferenceManager.getInstance(getActivity()).getString("FullName"));
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        topupRequest.setTheDate(date);
        topupRequest.setUser(PreferenceManager.getInstance(getActivity()).getString("UserName"));
        topupRequest.setBranch("0");
        // Requires a selected service; validateInput rejects a negative selection position before
        // a send.
        topupRequest.setServiceName(serviceSpinner.getSelectedItem().toString());
        topupRequest.setDebitAccount(PreferenceManager.getInstance(getActivity()).getString("AccountName"));
        topupRequest.setSubscriberNumber(phoneEdit.getText().toString());
        topupRequest.setRegionName("");
        topupRequest.setTopUpAmount("");
        topupRequest.setClassName("");
        GsonBuilder jsonHelper = new GsonBuilder();
        jsonHelper.disableHtmlEscaping();
        jsonHelper.serializeNulls();
        String json = jsonHelper.create().toJson(topupRequest);
        Log.i("volley", "getTransferJson: " + json);
        return json;
    }
    /**
     * Returns true at the first invalid input after showing a toast or a field error, checking
     * service, then amount, then phone. Only blankness is checked, so any non-blank phone length
     * or amount text passes.
     */
    final boolean validateInput() {
        boolean isError = false;
        if (serviceSpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "قم باختيار فئة الشحن", Toast.LENGTH_LONG).show();
            return true;
        }
        if (UiUtils.isBlank(amountEdit)) {
            amountEdit.requestFocus();
            amountEdit.setError("الرجاء ادخال المبلغ");
            amountEdit.requestFocus();
            return true;
        }
        if (UiUtils.isBlank(phoneEdit)) {
            phoneEdit.setError("الرجاء إدخال رقم الهاتف");
            phoneEdit.requestFocus();
            return true;
        }

        return isError;
    }
}

/*
 * Collects the details of a money transfer and sends them in two round trips through BaseFragment.
 * bindViews finds and wires the views, and initData opens the local DatabaseAdapter, fills the
 * region, currency and purpose spinners, and routes send clicks through
 * PasswordGuardClickListener. requestCommission builds the transfer and asks the server for its
 * commission. onResponse shows that commission in a confirmation dialog, and onDialogOk then
 * builds the transfer again and sends it. Both requests are stored in jsonString before
 * sendRequest runs, because getRequestJson returns that field and onResponse reads it to tell
 * which reply has arrived.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selbeto.EXC.App.UserSession;
import com.selbeto.EXC.Entities.MethodInfo;
import com.selbeto.EXC.Entities.Transfer;
import com.selbeto.EXC.UI.activities.MainActivity;
import com.selbeto.EXC.alsalahi.R;
import com.android.volley.VolleyLog;
import com.google.gson.GsonBuilder;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import app.base.BaseFragment;
import app.database.DatabaseAdapter;
import app.network.ServerClient;
import app.ui.accountsheet.DialogHelper;
import app.utils.UiUtils;
import prefs.PreferenceManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendTransferFragment extends BaseFragment implements AdapterView.OnItemSelectedListener,DialogHelper.DialogCallback {
    private SearchableSpinner regionSpinner,targetSpinner,currencySpinner,purposeSpinner;
    private EditText amountEdit,notesEdit;
    EditText receiverNameEdit;
    AutoCompleteTextView receiverPhoneEdit;
    private Button sendButton;
    private DatabaseAdapter dataStore;
    /**
     * Id of the region last picked in regionSpinner; onItemSelected sets it before loading that
     * region's targets.
     */
    private int regionId;
    /**
     * Holds the last request built by requestCommission or onDialogOk. getRequestJson returns it,
     * and onResponse checks it for GetTransferCommission to choose between the commission branch
     * and the send-result branch.
     */
    String jsonString;
    /**
     * Replaced by buildTransferJson on each request; requestCommission reads its target, currency
     * and exchange-account names to build the commission call.
     */
    private Transfer transfer;

    /**
     * Parses a successful send reply as a JSON array and reads the transfer number, center
     * commission and amount of each entry. getDouble throws JSONException on a missing or
     * non-numeric field, which ends the loop and is only logged, so the caller still goes on to
     * report success.
     */
    private void parseResponse(String response) {
        Log.i("volley", "parseResponse: ");
        // Removing every backslash turns escaped quotes such as \"ID\" into plain "ID" before
        // UiUtils normalizes the text.
        response = response.replace("\\","");
        String fixed = UiUtils.normalizeResponse(response);
        try{
            JSONArray array = new JSONArray(fixed);
            Log.i("volley", "After JSONArray");
            for(int i =0 ;i< array.length(); i++){
                JSONObject o = array.getJSONObject(i);
                o.optString("رقم الحوالة");
                o.getDouble("عمولة المركز");
                o.getDouble("مبلغ الحوالة");

            }
        } catch (JSONException exception) {
            Log.i("volley", "Error JSONException>>" + exception.getMessage());
            exception.printStackTrace();
        }

    }
    public static SendTransferFragment newInstance() {
        SendTransferFragment fragment = new SendTransferFragment();
        return fragment;
    }

    @Override
    protected void initData(View root) {
        // The adapter is opened here and then reused by onItemSelected to look up region ids and
        // target names, so initData must run before any region selection.
        dataStore = new DatabaseAdapter(getActivity());
        dataStore.open();
        // Region names come from the local database. Picking one fires onItemSelected, which fills
        // targetSpinner, so the targets depend on this list.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item,dataStore.getRegionNames());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        regionSpinner.setAdapter(adapter);
        UiUtils.fillSpinner(getActivity(),currencySpinner,dataStore.getCurrencyNames());
        UiUtils.fillSpinner(getActivity(),purposeSpinner,dataStore.getPurposeNames());
        // Send clicks are not handled directly: the listener receives this fragment and works
        // through its package-private methods.
        sendButton.setOnClickListener(new PasswordGuardClickListener(this));

    }

    @Override
    protected void bindViews(View root) {
        sendButton = (Button) root.findViewById(R.id.btnSend);
        targetSpinner = (SearchableSpinner) root.findViewById(R.id.spTarget);
        currencySpinner = (SearchableSpinner) root.findViewById(R.id.spCurrency);
        regionSpinner = (SearchableSpinner) root.findViewById(R.id.spRiegon);
        purposeSpinner = root.findViewById(R.id.spnPurpose);
        // Only the region spinner reports selections to this fragment; the other spinners are only
        // read when the transfer is built.
        regionSpinner.setOnItemSelectedListener(this);
        amountEdit = (EditText) root.findViewById(R.id.edAmount);
        receiverNameEdit = (EditText) root.findViewById(R.id.edreciver);
        receiverPhoneEdit = (AutoCompleteTextView) root.findViewById(R.id.edphonereciver);
        notesEdit = (EditText) root.findViewById(R.id.ednote);
        ArrayAdapter<String> arrayAdapter;
        // Phone suggestions come from the static contact list on MainActivity; a picked suggestion
        // is handled by ItemSplitClickListener, which gets this fragment.
        arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, MainActivity.contactList);
        receiverPhoneEdit.setAdapter(arrayAdapter);
        receiverPhoneEdit.setOnItemClickListener(new ItemSplitClickListener(this));
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.item_anim_buttom);
        amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        regionSpinner.setAnimation(anim);
        targetSpinner.setAnimation(anim);
        currencySpinner.setAnimation(anim);
        targetSpinner.setTitle(getString(R.string.chose_target));
        regionSpinner.setTitle(getString(R.string.chose_riegon));
        currencySpinner.setTitle(getString(R.string.chose_currncy));
        currencySpinner.setPositiveButton("موافق");
        targetSpinner.setPositiveButton("موافق");
        regionSpinner.setPositiveButton("موافق");
    }

    @Override
    protected void onResponse(String response) {
        // jsonString still holds the request that produced this reply, so a commission reply is
        // recognized by the method name in that request text.
        if(jsonString.contains("GetTransferCommission")) {
            // Strips the listed characters and the word Result to leave a bare value. For example,
            // ["150"] gives 150 and {"Result":"150"} gives :150, because the colon is not among
            // the stripped characters.
            String pureNumber = response.replace("[", "")
                    .replace("]", "")
                    .replace("/", "")
                    .replace("\\", "")
                    .replace("\"", "")
                    .replace("Result","")
                    .replace("}","")
                    .replace("{","");
            // This fragment is passed as the DialogCallback, so confirming leads to onDialogOk,
            // which sends the transfer, and cancelling leads to onDialogCancel.
            DialogHelper dialogHelper = DialogHelper.createConfirmDialog("إرسال حوالة",
                    "مبلغ الحوالة  : " + amountEdit.getText().toString() +
                            " " + currencySpinner.getSelectedItem().toString() +
                            "\nعمولة الحوالة : " + pureNumber +
                            " هل ترغب بإرسال الحوالة ؟ ", this);
            dialogHelper.show(getActivity().getSupportFragmentManager(),"dialog");
        }
        else if (!TextUtils.isEmpty(response)) {
            // A send counts as successful only when the reply contains all three markers; any
            // other non-empty reply is shown to the user as a toast, unchanged.
            if (response.contains("ID") && response.contains("Delivered") && response.contains("معتمدة") ) {
                parseResponse(response);
                UiUtils.showSuccess(getActivity(), "تم ارسال الحوالة بنجاح");
                clearFields();
            } else {
                UiUtils.showToast(getActivity(), response);
            }
        } else {
            UiUtils.showFailure(getActivity(), "حدث مشكلة اثناء ارسال الحوالة , الرجاء التأكد من صحة البيانات", response);
        }
        Log.d("volley", "onResponseSuccesslast: " + response);
    }



    /**
     * Empties the text inputs and resets the three searchable spinners after a successful send;
     * any exception is shown as a long toast instead of being thrown.
     */
    private void clearFields() {
        try {
            UiUtils.clearInputs(amountEdit, notesEdit, receiverNameEdit, receiverPhoneEdit);
            UiUtils.resetSpinners(currencySpinner, regionSpinner, targetSpinner);
        } catch (Exception e) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds the transfer first, because the commission call reads target, currency and
     * exchange-account names from the new transfer object. The amount is passed as raw text from
     * the field, not as the value parsed by getAmount. The request is stored in jsonString before
     * sendRequest so that getRequestJson can return it.
     */
    final void requestCommission() {
        String json = buildTransferJson();
        // The form name gets the EBS. prefix when UserSession.isVersionFlag() is true; onDialogOk
        // uses the same choice.
        jsonString = ServerClient.send(getActivity(),4,json, UserSession.isVersionFlag() ? "EBS.Transfers.frmTransfersReceiving" : "Transfers.frmTransfersReceiving"
                ,"",new MethodInfo("GetTransferCommission",new Object[]{transfer.getTargetName(),amountEdit.getText().toString(),transfer.getCurrencyName(),transfer.getExchangeAccountName()})).toString();
        Log.d(VolleyLog.TAG, "jsonString: " + jsonString);
        sendRequest();
    }

    /**
     * Builds a custom password prompt inside an AlertDialog. The dialog is created and shown
     * first, then both button listeners receive it so they can close it; the confirm listener also
     * gets the password field to check.
     */
    final void showPasswordDialog() {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.password_confirm_dialog, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);
        EditText editText = dialogView.findViewById(R.id.edUser);
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtTitle.setText("تأكيد كلمة المرور");
        Button btnYes = dialogView.findViewById(R.id.btnYes);
        Button btnNo = dialogView.findViewById(R.id.btnNo);
        final AlertDialog dialog = builder.create();
        dialog.show();
        btnYes.setOnClickListener(new PasswordCheckClickListener(this,editText,dialog));
        btnNo.setOnClickListener(new DialogCancelClickListener(this,dialog));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            String selected = parent.getItemAtPosition(position).toString();
            regionId = dataStore.findRegionId(selected);
            ArrayList<String> list = dataStore.getTargetNamesByRegion(regionId);
            UiUtils.fillSpinner(getActivity(), targetSpinner, list);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "لا توجد جهات في هذه المنطقة المحددة اختر جهة أخرى", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sending_transfer;
    }

    @Override
    protected String getRequestJson() {
        return jsonString;
    }

    @Override
    protected String getRequestName() {
        return "send_transfer";
    }

    /**
     * Returns 0.0 when parsing fails, for example on empty text. DecimalFormat uses Locale.US
     * symbols and parses a leading number, so "12.5x" gives 12.5. The "0.00" pattern does
     * not round the parsed value.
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
     * Creates a new Transfer from the form fields and the stored user preferences, and fills the
     * other fields with fixed defaults. Gson serializes it with serializeNulls, so the null
     * EnterTime still appears as a key, and with HTML escaping off, so characters such as < or &
     * stay literal in the JSON.
     */
    private String buildTransferJson() {
        Log.i("volley", "getTransferJson: ");
        transfer = new Transfer();
        transfer.setPublicNumber(0L);
        transfer.setID(0L);
        transfer.setMethod(3);
        transfer.setReceiptNumber(0L);
        // getSelectedItem() on the target, purpose and currency spinners needs a selection;
        // validateInput rejects negative positions before a send.
        transfer.setTargetName(targetSpinner.getSelectedItem().toString());
        transfer.setSourceName(PreferenceManager.getInstance(getActivity()).getString("SourceName"));
        // Amount and exchange amount both come from getAmount, so text that does not parse is sent
        // as 0.0, and both currency fields use the same selected currency.
        transfer.setAmount(getAmount());
        transfer.setSenderName(PreferenceManager.getInstance(getActivity()).getString("FullName"));
        transfer.setSenderPhone(PreferenceManager.getInstance(getActivity()).getString("PhoneNumber"));
        transfer.setReceiverName(receiverNameEdit.getText().toString());
        transfer.setReceiverPhone(receiverPhoneEdit.getText().toString());
        transfer.setTransferPurpose(purposeSpinner.getSelectedItem().toString());
        transfer.setNotes(notesEdit.getText().toString());
        transfer.setState("fales");
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date date = new Date();
        transfer.setTheDate(date);
        transfer.setEnterTime(null);
        transfer.setUserName(PreferenceManager.getInstance(getActivity()).getString("UserName"));
        transfer.setBranchName(PreferenceManager.getInstance(getActivity()).getString("BranchName"));
        transfer.setSpendingNotes("");
        transfer.setStopped(false);
        transfer.setSenderCardID(0);
        transfer.setReceiverCardID(0);
        transfer.setCurrencyName(currencySpinner.getSelectedItem().toString());
        transfer.setExchangeCurrencyName(currencySpinner.getSelectedItem().toString());
        transfer.setExchangeAmount(getAmount());
        transfer.setExchangeAccountName(PreferenceManager.getInstance(getActivity()).getString("AccountName"));
        transfer.setCommissionCurrencyName("");
        transfer.setCenterCommission(0.0);
        transfer.setBranchCommission(0.0);
        transfer.setCommissionMethod(0);
        transfer.setRowVersion(0L);
        transfer.setTotalID((0));
        transfer.setDelivered(false);
        transfer.setDebitingMethod(0);
        transfer.setPrints(0);
        transfer.setChequeID(0);
        transfer.setDespatchID(0);
        transfer.setTotalID(0);
        transfer.setUsePublicNumber(false);
        transfer.setDepended(true);

        GsonBuilder jsonHelper = new GsonBuilder();
        jsonHelper.disableHtmlEscaping();
        jsonHelper.serializeNulls();
        String json = jsonHelper.create().toJson(transfer);
        return json;
    }

    /**
     * Returns true when the input is invalid and false when the form may be sent. It stops at the
     * first problem after showing a toast or a field error, checking region, target, currency and
     * purpose, then amount, receiver name and receiver phone in that order.
     */
    final boolean validateInput() {
        boolean isError = false;
        if (regionSpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "قم باختيار المنطقة", Toast.LENGTH_LONG).show();
            return true;
        }
        if (targetSpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "قم باختيار الجهة", Toast.LENGTH_LONG).show();
            return true;
        }
        if (currencySpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "قم باختيار العملة", Toast.LENGTH_LONG).show();
            currencySpinner.requestFocus();
            return true;
        }

        if (purposeSpinner.getSelectedItemPosition() < 0) {
            Toast.makeText(getActivity(), "قم باختيار الغرض", Toast.LENGTH_LONG).show();
            return true;
        }
        if (UiUtils.isBlank(amountEdit)) {
            amountEdit.requestFocus();
            amountEdit.setError("الرجاء ادخال المبلغ");
            amountEdit.requestFocus();
            return true;
        }
        if (UiUtils.isBlank(receiverNameEdit)) {
            receiverNameEdit.setError("الرجاء إدخال اسم المستلم");
            receiverNameEdit.requestFocus();
            return true;
        }
        // The receiver name needs at least 10 characters as counted by EditText.length(); for
        // example, a 9-character name is rejected here.
        if (receiverNameEdit.length() < 10) {
            receiverNameEdit.setError("الرجاء إدخال اسم المستلم الرباعي");
            receiverNameEdit.requestFocus();
            return true;
        }
        // This length check runs before the blank check, so an empty phone field (length 0)
        // already fails here with this message, as does an 8-digit number.
        if (receiverPhoneEdit.length() < 9) {
            receiverPhoneEdit.setError("الرجاء إدخال رقم المستلم");
            receiverPhoneEdit.requestFocus();
            return true;
        }
        if (UiUtils.isBlank(receiverPhoneEdit)) {
            receiverPhoneEdit.setError("الرجاء إدخال رقم تلفون المستلم");
            receiverPhoneEdit.requestFocus();
            return true;
        }

        return isError;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onDialogOk(DialogHelper dialog) {
        dialog.dismiss();
        jsonString = ServerClient.send(getActivity(), 0, buildTransferJson(), UserSession.isVersionFlag() ? "EBS.Transfers.frmTransfersReceiving" : "Transfers.frmTransfersReceiving", "").toString();
        Log.d(VolleyLog.TAG, "onOkClicked: " + jsonString);
        sendRequest();

    }

    @Override
    public void onDialogCancel(DialogHelper dialog) {
        dialog.dismiss();

    }
}

/*
 * Lets the user submit a transfer request by transfer number with notes. As a BaseFragment it
 * supplies its layout id and fills bindViews and initData; initData uses sendButton, so bindViews
 * has to run first. A tap on send goes through TransferSendClickListener to submitTransferRequest.
 * That method posts the stored phone, device and user ids with the two typed fields to
 * AddTransferRequest, and TransferRequestCallback dismisses the progress dialog and reports the
 * outcome.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.config.ServerConfig;
import app.base.BaseFragment;
import app.core.JsonRequester;
import app.utils.UiUtils;
import com.selbeto.EXC.alsalahi.R;
import com.google.gson.Gson;
import prefs.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class RequestTransferFragment extends BaseFragment {
  private EditText transferNumberInput;
  private EditText notesInput;
  private Button sendButton;

  public static RequestTransferFragment newInstance() {
    return new RequestTransferFragment();
  }

  /**
   * Created in initData, shown by submitTransferRequest and dismissed by TransferRequestCallback.
   */
  Dialog progressDialog;

  final void submitTransferRequest() {

    // Shown before the request is built and dismissed only when TransferRequestCallback receives a
    // reply or an error.
    progressDialog.show();

    ServerConfig.context = getActivity().getBaseContext();

    Log.i("volley", "validatePhoneNumber");

    Map<String, Object> requestParams = new HashMap<>();
    requestParams.put("PhoneNumber",
        PreferenceManager.getInstance(getActivity()).getString("PhoneNumber"));
    requestParams.put("DeviceID",
        PreferenceManager.getInstance(getActivity()).getString("DeviceID"));

    requestParams.put("UserID",
        PreferenceManager.getInstance(getActivity()).getString("UserID"));

    // Both typed fields are sent as entered, with no trimming and no check for empty text, so
    // empty strings reach the server.
    requestParams.put("TransferNumber", transferNumberInput.getText().toString());

    requestParams.put("Notes", notesInput.getText().toString());

    String requestBody = new Gson().toJson(requestParams);

    Log.i("volley", "json: " + requestBody);

    // The endpoint name is appended directly to baseUrl with no separator added here.
    String url = new ServerConfig(getActivity()).baseUrl + "AddTransferRequest";

    new JsonRequester().send(getActivity(), url, requestBody, "checkPN", new TransferRequestCallback(this));
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_request_transfer;
  }

  @Override
  protected String getRequestName() {
    return "topup";
  }

  @Override
  protected String getRequestJson() {
    return null;
  }

  @Override
  protected void onResponse(String data) {

  }

  @Override
  protected void initData(View root) {

    // Created before the listener is attached because a click shows it at once.
    progressDialog = UiUtils.createProgressDialog(getActivity());
    sendButton.setOnClickListener(new TransferSendClickListener(this));
  }

  @Override
  protected void bindViews(View root) {
    sendButton = (Button) root.findViewById(R.id.btnSend);
    transferNumberInput = root.findViewById(R.id.edTrnsferNumber);
    notesInput = root.findViewById(R.id.edNote);
  }
}

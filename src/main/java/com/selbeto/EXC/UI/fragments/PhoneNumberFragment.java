/*
 * Asks for a phone number and checks it with the server. A click goes through
 * PhoneCheckClickListener to validatePhoneNumber, which posts the number and stored device id to
 * Check_Phone_Number. PhoneCheckCallback then dismisses the progress dialog and may move the host
 * to the activation step. The host must implement PhoneNumberListener, and onCreateView must have
 * created progressDialog and phoneInput before any click.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import app.config.ServerConfig;
import app.core.JsonRequester;
import app.utils.UiUtils;
import com.selbeto.EXC.alsalahi.R;
import com.google.gson.Gson;
import prefs.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class PhoneNumberFragment extends Fragment {
  PhoneNumberListener listener;
  Dialog progressDialog;
  /**
   * Static, so the value outlives this fragment instance and is shared by all of them;
   * PhoneCheckCallback reads it through the class.
   */
  static String phoneNumber;

  EditText phoneInput;

  public interface PhoneNumberListener {
    /**
     * The level is passed to the host as given; PhoneCheckCallback uses 1 when moving to
     * ActivationCodeFragment.
     */
    public void onPhoneNumberNavigate(Fragment fragment, int level);
  }

  final void validatePhoneNumber() {
    // Sets the static ServerConfig.context to the activity before a ServerConfig is built below.
    ServerConfig.context = getActivity();

    Log.i("volley", "validatePhoneNumber");

    Map<String, Object> requestParams = new HashMap<>();
    requestParams.put("PhoneNumber", phoneNumber);
    requestParams.put("DeviceID",
            PreferenceManager.getInstance(getActivity()).getString("DeviceID"));

    // Produces a JSON object with PhoneNumber and DeviceID keys, in HashMap order, which is not
    // fixed.
    String requestBody = new Gson().toJson(requestParams);

    Log.i("volley", "json: " + requestBody);

    String url = new ServerConfig(getActivity()).baseUrl + "Check_Phone_Number";

    // The reply is handled by PhoneCheckCallback under the request name checkPN.
    new JsonRequester().send(getActivity(), url, requestBody, "checkPN", new PhoneCheckCallback(this));
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View v = inflater.inflate(R.layout.fragment_first, container, false);
    Button phoneNumberCheck = v.findViewById(R.id.btn_check_phone);
    phoneInput = v.findViewById(R.id.ed_phone);

    // Created before the click listener is attached, because both PhoneCheckClickListener and
    // PhoneCheckCallback use it.
    progressDialog = UiUtils.createProgressDialog(getActivity());
    phoneNumberCheck.setOnClickListener(new PhoneCheckClickListener(this));

    return v;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    // Throws at attach time if the host lacks PhoneNumberListener, so listener is non-null until
    // onDetach clears it.
    if (context instanceof PhoneNumberListener) {
      listener = (PhoneNumberListener) context;
    } else {
      throw new RuntimeException(
              context.toString() + " must implement OnFragmentInteractionListener");
    }
  }
}

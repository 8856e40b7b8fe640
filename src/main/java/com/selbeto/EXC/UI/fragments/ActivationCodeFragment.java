/*
 * Runs the activation-code screen: the typed code goes to the server with the stored phone number
 * and device ID, and a success reply stores the auth token and validation flags, then asks the
 * host activity to move to DataListFragment. The resend link calls validatePhoneNumber, whose
 * reply goes to LicenseRequestListener rather than to this class. The host must implement
 * FragmentNavigationListener, which is held from onAttach until onDetach. Both reply handlers
 * return early once the fragment is no longer added, so the dialog and navigationListener are
 * touched only while it is attached.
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
import android.widget.TextView;

import com.selbeto.EXC.alsalahi.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.fragment.app.Fragment;
import com.google.gson.Gson;
import app.config.ServerConfig;
import app.core.JsonRequester;
import app.handlers.ResponseHandler;
import app.utils.UiUtils;
import prefs.PreferenceManager;

public class ActivationCodeFragment extends Fragment implements ResponseHandler.ResponseListener {
    EditText codeInput;
    private FragmentNavigationListener navigationListener;
    Dialog progressDialog;
    /**
     * Holds the last code sent. onSuccess saves it under "Code" once the server accepts it.
     */
    String code="";
    /**
     * CheckCodeClickListener writes the trimmed input here just before it calls
     * sendActivationCode.
     */
    String activationCode;
    TextView resendText;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_second,
                container, false);
        Button button = (Button) view.findViewById(R.id.btn_check_code);
        codeInput = (EditText) view.findViewById(R.id.ed_code);
        resendText = (TextView) view.findViewById(R.id.txtresend);
        // There is one progress dialog per created view. sendActivationCode shows it, and onError,
        // onSuccess or LicenseRequestListener dismisses it.
        progressDialog=UiUtils.createProgressDialog(getActivity());
        resendText.setOnClickListener(new ResendClickListener(this ));
        button.setOnClickListener(new CheckCodeClickListener(this ));
        return view;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that lacks the interface fails here at attach time, not later when onSuccess
        // tries to navigate.
        if (context instanceof FragmentNavigationListener){
            navigationListener = (FragmentNavigationListener)context;
        }else{
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }
    final void validatePhoneNumber() {
        // This sets a static context on ServerConfig before the request is built.
        ServerConfig.context=getActivity().getBaseContext();
        String method = "Check_Phone_Number";
        Log.i("volley", "validatePhoneNumber");
        // The phone number and device ID are read from preferences that must already hold them;
        // whatever getString returns is sent as is.
        Map<String, String> params = new HashMap();
        params.put("PhoneNumber", PreferenceManager.getInstance(getActivity()).getString("PhoneNumber"));
        params.put("DeviceID", PreferenceManager.getInstance(getActivity()).getString("DeviceID"));
        Gson gson = new Gson();
        String json = gson.toJson(params);
        Log.i("volley","json: "+ json);
        String url = new ServerConfig(getActivity()).baseUrl + method;
        Log.i("volley","url: "+ url);
        JsonRequester helper=new JsonRequester();
        // This request uses the tag "checkPN" and sends its reply to LicenseRequestListener, so
        // this fragment's onSuccess only ever handles code checks.
        helper.send(getActivity(),url,json,"checkPN",new LicenseRequestListener(this));

    }
    @Override
    public void onDetach() {
        super.onDetach();
        // After this, navigationListener is null; the isAdded guard in onSuccess keeps navigation
        // from running on a detached fragment.
        navigationListener = null;
    }
    public interface FragmentNavigationListener{
        void onPhoneNumberNavigate(Fragment fragment, int imageSource);
    }
    void sendActivationCode(String activationCode){
        String method ="Check_ActivationCode";
        progressDialog.show();

        // The code is stored so that the success branch can persist the exact value the server
        // accepted.
        code=activationCode;

        Map<String, String> params = new HashMap();

        params.put("ActivationCode", activationCode);
        params.put("DeviceID", PreferenceManager.getInstance(getActivity()).getString("DeviceID"));
        params.put("PhoneNumber", PreferenceManager.getInstance(getActivity()).getString("PhoneNumber"));
        Gson gson = new Gson();
        String json = gson.toJson(params);
        Log.i("volley", "sendAgentInfo");
        String url = new ServerConfig(getActivity()).baseUrl + method;
        JsonRequester helper=new JsonRequester();
        // This request uses the tag "checkCode" and this fragment as listener, so the reply
        // arrives in onSuccess or onError below.
        helper.send(getActivity(),url,json,"checkCode",this );

    }
    @Override
    public void onError(String error) {
        // A reply that comes after the fragment left its host (the screen turned) is dropped.
        if (!isAdded()) return;
        progressDialog.dismiss();
        UiUtils.showAlert(getActivity(), "فشل الاتصال بالسيرفر");

    }

    @Override
    public void onSuccess(String response) {
        if (!isAdded()) return;
        progressDialog.dismiss();
        String message="";

        // Replies are matched by substring before any JSON parsing, and the "false" check runs
        // first. A reply that contains both words is therefore treated as a wrong code.
        if(response.contains("false")) {
            message ="رمز التفعيل المدخل خاطئ";
            UiUtils.showAlert(getActivity(), message);
        }else if(response.contains("true")){

            JSONObject jsonObject = null ;
            // If parsing fails, jsonObject stays null and an empty token is saved, but the
            // validation flags are still set and navigation still happens.
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String authToken = jsonObject == null ? "" : jsonObject.optString("AuthToken");
            // A leading "success:" marker is stripped, so a value of "success:abc" is stored as
            // "abc".
            authToken = authToken.replace("success:", "");
            PreferenceManager.getInstance(getActivity()).putString("AuthToken", authToken);
            PreferenceManager.getInstance(getActivity()).putString("Code", code);
            PreferenceManager.getInstance(getActivity()).putString("DeviceID", PreferenceManager.getInstance(getActivity()).getString("DeviceID"));
        PreferenceManager.getInstance(getActivity()).putBoolean("IsValidated", true);
            PreferenceManager.getInstance(getActivity()).putBoolean("from_code_activation", true);

            // The next screen is DataListFragment, passed with image source 2.
            navigationListener.onPhoneNumberNavigate(new DataListFragment(), 2);
        }
        else{
            // This branch handles a reply that contains neither "true" nor "false" and shows a
            // fixed alert.
            message = "\u062d\u062f\u062b \u0645\u0634\u0643\u0644\u0629 \u0627\u062b\u0646\u0627\u0621 \u0627\u0644\u0623\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0633\u0631\u0641\u0631 \u0627\u0644\u0631\u062c\u0627\u0621 \u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627\u064e";
            UiUtils.showAlert(getActivity(), message);
        }

    }
}

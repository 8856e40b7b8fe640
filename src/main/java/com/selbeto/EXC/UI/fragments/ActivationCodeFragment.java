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

import b.j.a.h_2;
import c.h.b.q;
import core.exchange.app.config.ServerConfig;
import core.exchange.app.network.RequestSender;
import core.exchange.app.request.RequestHelper;
import core.exchange.app.utils.UiUtils;
import d.a.a.a_2;

public class ActivationCodeFragment extends h_2 implements RequestHelper.Callback {
    static EditText codeInput;
    private FragmentNavigationListener navigationListener;
    Dialog progressDialog;
    String code="";
    String activationCode;
    TextView resendText;
    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_second,
                container, false);
        Button button = (Button) view.findViewById(R.id.btn_check_code);
        codeInput = (EditText) view.findViewById(R.id.ed_code);
        resendText = (TextView) view.findViewById(R.id.txtresend);
        progressDialog=UiUtils.createProgressDialog((Context) g());
        resendText.setOnClickListener(new ResendClickListener(this ));
        button.setOnClickListener(new CheckCodeClickListener(this ));
        return view;
    }
    @Override
    public void a(Context context) {
        super.a(context);
        if (context instanceof FragmentNavigationListener){
            navigationListener = (FragmentNavigationListener)context;
        }else{
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }
    final void validatePhoneNumber() {
        ServerConfig.context=g().getBaseContext();
        String method = "Check_Phone_Number";
        Log.i("volley", "validatePhoneNumber");
        Map<String, String> params = new HashMap();
        params.put("PhoneNumber", a_2.a(g()).a("PhoneNumber"));
        params.put("DeviceID", a_2.a(g()).a("DeviceID"));
        q gson = new q();
        String json = gson.a(params);
        Log.i("volley","json: "+ json);
        String url = new ServerConfig(g()).baseUrl + method;
        Log.i("volley","url: "+ url);
        RequestSender helper=new RequestSender();
        helper.send(g(),url,json,"checkPN",new LicenseRequestListener(this));

    }
    @Override
    public void O() {
        super.O();
        navigationListener = null;
    }
    public interface FragmentNavigationListener{
        void onPhoneNumberNavigate(h_2 fragment, int imageSource);
    }
    void sendActivationCode(String activationCode){
        String method ="Check_ActivationCode";
        progressDialog.show();

        code=activationCode;

        Map<String, String> params = new HashMap();

        params.put("ActivationCode", activationCode);
        params.put("DeviceID", a_2.a(g()).a("DeviceID"));
        params.put("PhoneNumber", a_2.a(g()).a("PhoneNumber"));
        q gson = new q();
        String json = gson.a(params);
        Log.i("volley", "sendAgentInfo");
        String url = new ServerConfig(g()).baseUrl + method;
        RequestSender helper=new RequestSender();
        helper.send(g(),url,json,"checkCode",this );

    }
    @Override
    public void onError(String error) {
        progressDialog.dismiss();
        UiUtils.showAlert((Context) g(), "فشل الاتصال بالسيرفر");

    }

    @Override
    public void onSuccess(String response) {
        progressDialog.dismiss();
        String message="";

        if(response.contains("false")) {
            message ="رمز التفعيل المدخل خاطئ";
            UiUtils.showAlert((Context) g(), message);
        }else if(response.contains("true")){

            JSONObject jsonObject = null ;
            try {
                jsonObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String authToken = "";
            authToken = authToken.replace("success:", "");
            a_2.a(g()).b("AuthToken", authToken);
            a_2.a(g()).b("Code", code);
            a_2.a(g()).b("DeviceID", a_2.a(g()).a("DeviceID"));
        a_2.a(g()).a("IsValidated", true);
            a_2.a(g()).a("from_code_activation", true);

            navigationListener.onPhoneNumberNavigate(new DataListFragment(), 2);
        }
        else{
            message = "\u062d\u062f\u062b \u0645\u0634\u0643\u0644\u0629 \u0627\u062b\u0646\u0627\u0621 \u0627\u0644\u0623\u062a\u0635\u0627\u0644 \u0628\u0627\u0644\u0633\u0631\u0641\u0631 \u0627\u0644\u0631\u062c\u0627\u0621 \u0645\u062d\u0627\u0648\u0644\u0629 \u0644\u0627\u062d\u0642\u0627\u064e";
            UiUtils.showAlert((Context) g(), message);
        }

    }
}

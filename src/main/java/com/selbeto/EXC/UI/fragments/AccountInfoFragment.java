/*
 * Shows the signed-in account's stored details and lets the user change the password. onCreateView
 * records a login time, binds views through ButterKnife and bindViews, fills them from
 * PreferenceManager and hooks the change button to ChangePassButtonClickListener.
 * showChangePasswordDialog builds the password dialog and also creates the progress dialog that
 * changePassword later shows, so it must run before changePassword. changePassword sends the new
 * password, stored phone, device id and user name as JSON to the ChangeUserPassword endpoint and
 * passes the reply to PasswordChangeCallback.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.config.ServerConfig;
import app.core.JsonRequester;
import app.utils.DateUtils;
import app.utils.UiUtils;
import butterknife.ButterKnife;
import com.selbeto.EXC.UI.activities.MainActivity;
import com.selbeto.EXC.alsalahi.R;
import com.google.gson.Gson;
import prefs.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

public class AccountInfoFragment extends Fragment {
    // Bound by AccountInfoFragment_ViewBinding
    TextView tvFullName;

    TextView tvPhoneNumber;

    /**
     * The generated binding assigns this field under this exact capitalised name from
     * txtAccountNumber, so renaming it means changing AccountInfoFragment_ViewBinding too.
     */
    TextView AccountNumber;

    Button btnChangePass;

    /**
     * These two are looked up by hand in bindViews rather than by the generated binding, which is
     * why they can stay private.
     */
    private TextView accountNameView;
    private TextView agentNameView;


    /**
     * Progress dialog shared between showChangePasswordDialog, which creates it, and
     * changePassword, which shows it; it stays null until the password dialog has been opened
     * once.
     */
    Dialog passwordDialog;

    private void bindViews(View root) {
        accountNameView = root.findViewById(R.id.account_name);
        agentNameView = root.findViewById(R.id.agent_name);
    }



    public static AccountInfoFragment newInstance(){
        return new AccountInfoFragment();
    }



    final void showChangePasswordDialog() {
        passwordDialog = UiUtils.createProgressDialog(getActivity());
        LayoutInflater li = LayoutInflater.from(getActivity());
        View promptsView = li.inflate(R.layout.password_change_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(promptsView);

        final EditText edOldPass = promptsView.findViewById(R.id.edOldPass);
        final EditText edNewPass = promptsView.findViewById(R.id.edNewPass);
        final EditText edNewPass2 = promptsView.findViewById(R.id.edNewPass2);

        Button btnYes = promptsView.findViewById(R.id.btnYes);
        Button btnNo = promptsView.findViewById(R.id.btnNo);

        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();

        // Listeners are attached just after show(); both run on the UI thread, so no click can be
        // handled before they are set.
        btnYes.setOnClickListener(
                new PasswordChangeClickListener(this, edOldPass, edNewPass, edNewPass2, alertDialog));

        btnNo.setOnClickListener(new PasswordDialogCancelClickListener(this, alertDialog));

    }

    private void showAccountInfo() {
        // Each value is read from preferences by key, and every view must already be bound, which
        // onCreateView ensures by binding before calling this.
        accountNameView.setText(PreferenceManager.getInstance(getActivity()).getString("AccountName"));
        agentNameView.setText(PreferenceManager.getInstance(getActivity()).getString("UserName"));
        tvFullName.setText(PreferenceManager.getInstance(getActivity()).getString("FullName"));
        tvPhoneNumber.setText(PreferenceManager.getInstance(getActivity()).getString("PhoneNumber"));
        AccountNumber.setText(PreferenceManager.getInstance(getActivity()).getString("AccountNumber"));
    }

    @Override public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Overwrites login_time with the current date and time every time the view is created, not
        // only on first sign-in.
        PreferenceManager.getInstance(getActivity())
                .putString("login_time", DateUtils.getCurrentDateTime());

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_account_info, container, false);
        // Fills tvFullName, tvPhoneNumber, AccountNumber and btnChangePass through
        // AccountInfoFragment_ViewBinding; this and bindViews must run before showAccountInfo,
        // which dereferences all of them.
        ButterKnife.bind(this, v);
        bindViews(v);

        showAccountInfo();

        MainActivity.setActivityTitle("Account");


        btnChangePass.setOnClickListener(new ChangePassButtonClickListener(this));

        return v;
    }

    public void changePassword(String newPassword){
        passwordDialog.show();

        // ServerConfig.context is static, so this sets the context for every ServerConfig user,
        // and it is set before the base URL is read below.
        ServerConfig.context = getActivity().getBaseContext();

        Map<String, Object> requestParams = new HashMap<>();
        requestParams.put("PhoneNumber",
                PreferenceManager.getInstance(getActivity()).getString("PhoneNumber"));
        requestParams.put("DeviceID",
                PreferenceManager.getInstance(getActivity()).getString("DeviceID"));

        requestParams.put("NewUserPassword",
                newPassword);

        requestParams.put("UserName",
                PreferenceManager.getInstance(getActivity())
                        .getString("UserName"));

        // Gson turns the map into a flat object with PhoneNumber, DeviceID, NewUserPassword and
        // UserName keys; HashMap gives no fixed key order.
        String requestBody = new Gson().toJson(requestParams);

        String url = new ServerConfig(getActivity()).baseUrl + "ChangeUserPassword";


        // The request is named changePass, and the new password is also handed to the callback so
        // it is still available when the server replies.
        new JsonRequester().send(getActivity(), url, requestBody, "changePass",
                new PasswordChangeCallback(this, newPassword));


    }
}

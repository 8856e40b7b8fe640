package com.selbeto.EXC.UI.fragments;

import android.text.TextUtils;
import android.view.View;

import app.utils.NetworkUtils;
import app.utils.UiUtils;

/**
 * Handles the check button: it reads and trims the code, then either flags an empty field, alerts
 * when offline, or sends the code.
 */
class CheckCodeClickListener implements View.OnClickListener {
    final ActivationCodeFragment fragment;

    CheckCodeClickListener(ActivationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The trimmed value is stored on the fragment so that sendActivationCode and later code
        // use the same text.
        fragment.activationCode = fragment.codeInput.getText().toString().trim();
        if (!TextUtils.isEmpty(fragment.activationCode)) {
            // Connectivity is checked before the request is sent, so no progress dialog appears
            // while offline.
            if (NetworkUtils.isOnline(fragment.getActivity().getBaseContext()))
                fragment.sendActivationCode(fragment.activationCode);
            else {
                UiUtils.showAlert(fragment.getActivity(), "تحقق من اتصالك بشكل جيد بالانترنت");
            }
        }else{
            fragment.codeInput.setError("قم بإدخال رقم التأكيد أولا");
        }
    }
}

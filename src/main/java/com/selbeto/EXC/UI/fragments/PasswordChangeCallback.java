package com.selbeto.EXC.UI.fragments;

import android.widget.Toast;

import app.handlers.ResponseHandler;
import app.utils.UiUtils;

class PasswordChangeCallback implements ResponseHandler.ResponseListener {
    final AccountInfoFragment fragment;

    PasswordChangeCallback(AccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String message) {
        fragment.passwordDialog.dismiss();
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String data) {
        fragment.passwordDialog.dismiss();

        if (data.contains("true")) {
            UiUtils.showSuccess(fragment.getActivity(), "تم تغيير كلمة المرور بنجاح");
        } else {
            UiUtils.showMessage(fragment.getActivity(), "فشل تغيير كلمة المرور");
        }
    }
}

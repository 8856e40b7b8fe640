package com.selbeto.EXC.UI.fragments;

import android.content.Context;
import android.util.Log;

import core.exchange.app.request.RequestHelper;
import core.exchange.app.utils.UiUtils;
import d.a.a.a_2;

class LicenseRequestListener implements RequestHelper.Callback {
    final ActivationCodeFragment fragment;

    LicenseRequestListener(ActivationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String error) {

        fragment.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {

        fragment.progressDialog.dismiss();

            Log.i("volley", "response>>>" + response);

        if (response.contains("true")) {
            a_2.a(fragment.g()).a("IsLicenseRequested", true);
            fragment.resendText.setText("تمت عملية الارسال تحقق من رمز التفعيل");
            fragment.resendText.setEnabled(false);
        } else {
            UiUtils.showAlert((Context) fragment.g(),"هذا الرقم غير مسجل لدى الصراف");
            a_2.a(fragment.g()).a("IsLicenseRequested", false);
        }
    }
}

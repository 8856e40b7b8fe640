/*
 * Receives the reply to the resend request started by ActivationCodeFragment.validatePhoneNumber.
 * It records whether the license request succeeded and updates the resend link. Both callbacks
 * return early if the fragment is no longer added.
 */
package com.selbeto.EXC.UI.fragments;

import android.util.Log;

import app.handlers.ResponseHandler;
import app.utils.UiUtils;
import prefs.PreferenceManager;

class LicenseRequestListener implements ResponseHandler.ResponseListener {
    final ActivationCodeFragment fragment;

    LicenseRequestListener(ActivationCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String error) {
        // A reply that comes after the fragment left its host (the screen turned) is dropped.
        if (!fragment.isAdded()) return;

        // On a failed request the dialog is only dismissed; no alert is shown and
        // IsLicenseRequested is left unchanged.
        fragment.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(String response) {
        if (!fragment.isAdded()) return;

        fragment.progressDialog.dismiss();

            Log.i("volley", "response>>>" + response);

        // Success is detected by the substring "true" anywhere in the reply, not by parsing it.
        if (response.contains("true")) {
            PreferenceManager.getInstance(fragment.getActivity()).putBoolean("IsLicenseRequested", true);
            fragment.resendText.setText("تمت عملية الارسال تحقق من رمز التفعيل");
            // Disabling the link blocks further resend requests from this view after one succeeds.
            fragment.resendText.setEnabled(false);
        } else {
            UiUtils.showAlert(fragment.getActivity(),"هذا الرقم غير مسجل لدى الصراف");
            // A failed request clears the flag, so an earlier success is overwritten.
            PreferenceManager.getInstance(fragment.getActivity()).putBoolean("IsLicenseRequested", false);
        }
    }
}

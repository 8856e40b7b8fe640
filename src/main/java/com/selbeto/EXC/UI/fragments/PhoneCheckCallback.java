/*
 * Handles the server reply to PhoneNumberFragment's phone check; both outcomes first dismiss the
 * progress dialog that the click listener showed.
 */
package com.selbeto.EXC.UI.fragments;

import android.widget.Toast;

import app.handlers.ResponseHandler;
import app.utils.UiUtils;
import prefs.PreferenceManager;

class PhoneCheckCallback implements ResponseHandler.ResponseListener {
  final PhoneNumberFragment fragment;

  PhoneCheckCallback(PhoneNumberFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(String message) {
    fragment.progressDialog.dismiss();
    Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onSuccess(String data) {
    fragment.progressDialog.dismiss();

    // Any reply text containing "true" counts as registered; on that path IsLicenseRequested and
    // the static phoneNumber are saved, then the host is moved to ActivationCodeFragment at level
    // 1.
    if (data.contains("true")) {

      UiUtils.showInfoMessage(fragment.getActivity(),
              "تم التاكد من الرقم بنجاح , الرجاء قم بادخال رمز التفعيل");


      PreferenceManager.getInstance(fragment.getActivity())
              .putBoolean("IsLicenseRequested", true);

      PreferenceManager.getInstance(fragment.getActivity())
              .putString("PhoneNumber", PhoneNumberFragment.phoneNumber);

      fragment.listener.onPhoneNumberNavigate(new ActivationCodeFragment(), 1);
    } else {
      UiUtils.showMessage(fragment.getActivity(),
              "هذا الرقم غير مسجل لدى الصراف");

      // A negative reply sets IsLicenseRequested back to false, so a true stored by an earlier
      // check does not remain.
      PreferenceManager.getInstance(fragment.getActivity())
              .putBoolean("IsLicenseRequested", false);
    }
  }
}

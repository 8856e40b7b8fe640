/*
 * Reads the typed phone number and starts PhoneNumberFragment's server check only when the number
 * is non-empty and the device is online.
 */
package com.selbeto.EXC.UI.fragments;

import android.text.TextUtils;
import android.view.View;

import app.utils.NetworkUtils;
import app.utils.UiUtils;

class PhoneCheckClickListener implements View.OnClickListener {

  final PhoneNumberFragment fragment;

  PhoneCheckClickListener(PhoneNumberFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    // Writes the trimmed text into the static PhoneNumberFragment.phoneNumber, which
    // validatePhoneNumber and PhoneCheckCallback read later.
    fragment.phoneNumber = fragment.phoneInput.getText().toString().trim();

    if (!TextUtils.isEmpty(fragment.phoneNumber)) {
      // The progress dialog is shown only on the online path; empty input instead sets an error on
      // the field, and no request is sent.
      if (NetworkUtils.isOnline(fragment.getActivity())) {
        fragment.progressDialog.show();
        fragment.validatePhoneNumber();
      } else {
        UiUtils.showMessage(fragment.getActivity(), "تحقق من اتصالك بشكل جيد بالانترنت");
      }
    } else {
      fragment.phoneInput.setError("قم بإدخال رقم الهاتف أولا");
    }
  }
}

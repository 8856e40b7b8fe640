/*
 * Reports the outcome of RequestTransferFragment's AddTransferRequest call. Every path dismisses
 * the progress dialog first, and errors appear as a short toast. A reply containing "true"
 * anywhere shows a success message, and any other reply shows a failure message.
 */
package com.selbeto.EXC.UI.fragments;

import android.widget.Toast;

import app.handlers.ResponseHandler;
import app.utils.UiUtils;

class TransferRequestCallback implements ResponseHandler.ResponseListener {
  final RequestTransferFragment fragment;

  TransferRequestCallback(RequestTransferFragment fragment) {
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

    if (data.contains("true")) {

      UiUtils.showSuccess(fragment.getActivity(),
              "نجاح");
    } else {
      UiUtils.showMessage(fragment.getActivity(),"فشل");
    }
  }
}

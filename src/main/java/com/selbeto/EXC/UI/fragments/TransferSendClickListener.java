/*
 * Send-button handler that calls submitTransferRequest on every tap, so each tap starts a new
 * request.
 */
package com.selbeto.EXC.UI.fragments;

import android.view.View;

class TransferSendClickListener implements View.OnClickListener {
  final RequestTransferFragment fragment;

  TransferSendClickListener(RequestTransferFragment fragment) {
  this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    fragment.submitTransferRequest();
  }
}

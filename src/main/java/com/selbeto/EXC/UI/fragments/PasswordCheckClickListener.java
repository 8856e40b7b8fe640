/*
 * Checks the password typed into a dialog against the stored one: a match closes the dialog and
 * calls requestCommission on SendTransferFragment, while a mismatch shows an error message and
 * leaves the dialog open.
 */
package com.selbeto.EXC.UI.fragments;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.utils.CryptoUtils;
import app.utils.UiUtils;
import prefs.PreferenceManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

class PasswordCheckClickListener implements View.OnClickListener {
  final SendTransferFragment fragment;
  final EditText passwordInput;
  final AlertDialog dialog;

  PasswordCheckClickListener(SendTransferFragment fragment, EditText passwordInput, AlertDialog dialog) {
    this.fragment = fragment;
    this.passwordInput = passwordInput;
    this.dialog = dialog;
  }

  @Override public void onClick(View v) {
    String enteredPassword = passwordInput.getText().toString();
    try {
      // The stored Password preference is decrypted with CryptoUtils.decrypt and a fixed key
      // string on every click, then compared by exact, case-sensitive equals with no trimming of
      // the typed text.
      String decrptedPassword = CryptoUtils.decrypt(
              PreferenceManager.getInstance(fragment.getActivity())
                      .getString("Password"),
              "ENCRYPTION_KEY_PLACEHOLDER");

      if (enteredPassword.equals(decrptedPassword)) {
        dialog.cancel();
        fragment.requestCommission();
      } else {
        Log.i("volley", "pass is correct: ");
        UiUtils.showMessage(fragment.getActivity(), "كلمة المرور غير صحيحة");
      }
    } catch (GeneralSecurityException e) {
      Log.i("volley", "GeneralSecurityException: ");
      e.printStackTrace();
    } catch (IOException e) {
      Log.i("volley", "IOException: ");
      e.printStackTrace();
    }
  }
}

/*
 * Handles the server's answer to a password change from AccountInfoFragment, holding the new
 * password from the request until the reply arrives.
 */
package com.selbeto.EXC.UI.fragments;

import android.widget.Toast;

import app.handlers.ResponseHandler;
import app.utils.CryptoUtils;
import app.utils.UiUtils;
import prefs.PreferenceManager;

import java.io.IOException;
import java.security.GeneralSecurityException;

class PasswordChangeCallback implements ResponseHandler.ResponseListener {
    final AccountInfoFragment fragment;
    final String newPassword;

    PasswordChangeCallback(AccountInfoFragment fragment, String newPassword) {
        this.fragment = fragment;
        this.newPassword = newPassword;
    }

    @Override
    public void onError(String message) {
        // On a transport error the dialog is closed and the server's message is shown as a short
        // toast; nothing is stored.
        fragment.passwordDialog.dismiss();
        Toast.makeText(fragment.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(String data) {
        fragment.passwordDialog.dismiss();

        // Success is judged only by the reply text containing "true"; any other reply shows the
        // failure message and leaves the stored password untouched.
        if (data.contains("true")) {
            // stored as login stores it, so the password checks take the new one
            try {
                // The stored value is replaced only after the server confirms, so a rejected
                // change keeps the local copy matching the server.
                PreferenceManager.getInstance(fragment.getActivity()).putString("Password",
                        CryptoUtils.encrypt(newPassword, "ENCRYPTION_KEY_PLACEHOLDER"));
            } catch (GeneralSecurityException | IOException e) {
                e.printStackTrace();
            }
            UiUtils.showSuccess(fragment.getActivity(), "تم تغيير كلمة المرور بنجاح");
        } else {
            UiUtils.showMessage(fragment.getActivity(), "فشل تغيير كلمة المرور");
        }
    }
}

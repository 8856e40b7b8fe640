/*
 * Validates the change-password dialog of AccountInfoFragment on a click and starts the change.
 * The typed old password is compared with the stored one after decrypting it, then the two new
 * inputs are compared with each other. Only when both checks pass is the dialog cancelled and
 * fragment.changePassword called with the new password.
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

/**
 * Sends the new password once the old one matches the stored (encrypted) password and both new
 * ones are equal.
 */
class PasswordChangeClickListener implements View.OnClickListener {
    final AccountInfoFragment fragment;
    final EditText oldPasswordInput;
    final EditText newPasswordInput;
    final EditText newPasswordAgainInput;
    final AlertDialog dialog;

    PasswordChangeClickListener(AccountInfoFragment fragment, EditText oldPasswordInput,
                                EditText newPasswordInput, EditText newPasswordAgainInput,
                                AlertDialog dialog) {
        this.fragment = fragment;
        this.oldPasswordInput = oldPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.newPasswordAgainInput = newPasswordAgainInput;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String oldPassword = oldPasswordInput.getText().toString();
        String newPassword = newPasswordInput.getText().toString();
        try {
            // The stored password is decrypted with the same key string it is saved with, so a
            // plain equals against the typed text works.
            String storedPassword = CryptoUtils.decrypt(
                    PreferenceManager.getInstance(fragment.getActivity())
                            .getString("Password"),
                    "ENCRYPTION_KEY_PLACEHOLDER");

            // Checks run in order and the first failure shows its message and stops; the dialog
            // stays open so the input can be corrected.
            if (!oldPassword.equals(storedPassword)) {
                UiUtils.showMessage(fragment.getActivity(), "كلمة المرور الحالية غير صحيحة");
            } else if (!newPassword.equals(newPasswordAgainInput.getText().toString())) {
                UiUtils.showMessage(fragment.getActivity(), "كلمة المرور الجديدة غير متطابقة");
            } else {
                // Cancelled before changePassword is called, so the dialog is closed while the
                // request is under way.
                dialog.cancel();
                fragment.changePassword(newPassword);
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

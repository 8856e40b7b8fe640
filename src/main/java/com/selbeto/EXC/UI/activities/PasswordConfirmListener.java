/*
 * Checks the password typed into a dialog on the transfer-editing screen before a transfer update
 * is allowed. The stored "Password" preference is decrypted with CryptoUtils and compared with the
 * typed text. On a match, the dialog is cancelled and the activity's updateTransfer runs.
 * Otherwise an Arabic error message is shown and the dialog stays open for another try.
 */
package com.selbeto.EXC.UI.activities;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;
import java.security.GeneralSecurityException;

import app.utils.CryptoUtils;
import app.utils.UiUtils;
import prefs.PreferenceManager;

class PasswordConfirmListener implements View.OnClickListener {
   final EditText passwordInput;
   final AlertDialog dialog;
   final  EditingTransferActivity hostActivity;


   PasswordConfirmListener(EditingTransferActivity hostActivity, EditText passwordInput, AlertDialog dialog) {
      this.hostActivity = hostActivity;
      this.passwordInput = passwordInput;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      String enteredPassword = passwordInput.getText().toString();

      try {
         String storedPassword = CryptoUtils.decrypt(PreferenceManager.getInstance(hostActivity).getString("Password"), "ENCRYPTION_KEY_PLACEHOLDER");
         Log.i("volley", "decrptedPassword from session : ");

         Log.i("volley", "decrptedPassword: ");
         // The comparison uses String.equals, so it is exact and case-sensitive, with no trimming
         // of spaces.
         if (enteredPassword.equals(storedPassword)) {
            dialog.cancel();

            hostActivity.updateTransfer();

         }
         else
         {
            Log.i("volley", "pass is correct: ");
            UiUtils.showMessage(hostActivity,"كلمة المرور غير صحيحة");
         }
      } catch (GeneralSecurityException e) {
         // handle error
         Log.i("volley", "GeneralSecurityException: ");
         // A decryption failure is only logged and printed: the user sees no message, the dialog
         // stays open, and no update runs.
         e.printStackTrace();
      } catch (IOException e) {
         // handle error
         Log.i("volley", "IOException: ");

         e.printStackTrace();
      }
   }
}

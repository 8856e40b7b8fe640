/*
 * A confirmation dialog whose title, message and callback are set only in createConfirmDialog.
 * onCreateDialog builds an AlertDialog with an OK and a Cancel button, and each button passes this
 * dialog to the callback, which decides what to do next and when to dismiss. Closing the dialog
 * with the back key or by tapping outside it calls neither callback method, since only the two
 * button listeners report to the callback.
 */
package app.ui.accountsheet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * A yes/no confirmation shown with show(FragmentManager, tag). The buttons report to the
 * DialogCallback given at creation, which closes the dialog with dismiss().
 */
public class DialogHelper extends DialogFragment {

    public interface DialogCallback {
        void onDialogOk(DialogHelper dialog);

        void onDialogCancel(DialogHelper dialog);
    }

    private String title;
    private String message;
    private DialogCallback callback;

    /**
     * The fields are set only here, so a dialog should be created through this method rather than
     * the constructor.
     */
    public static DialogHelper createConfirmDialog(String title, String message, DialogCallback callback) {
        DialogHelper dialog = new DialogHelper();
        dialog.title = title;
        dialog.message = message;
        dialog.callback = callback;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("موافق", new OkClickListener())
                .setNegativeButton("إلغاء", new CancelClickListener())
                .create();
    }

    private class OkClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            callback.onDialogOk(DialogHelper.this);
        }
    }

    private class CancelClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialogInterface, int which) {
            callback.onDialogCancel(DialogHelper.this);
        }
    }
}

/*
 * Static helpers for the screens. Every message dialog goes through showDialog and differs only in
 * its fixed Arabic title, with one OK button that just closes it; like any AlertDialog it needs an
 * Activity context that is still showing. The other methods wrap toasts, spinners, keyboard
 * hiding, text inputs and the language switch, which stores the choice and rebuilds the activity.
 */
package app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import prefs.PreferenceManager;

/**
 * Small screen helpers shared by the activities and fragments: message dialogs, toasts, spinners,
 * inputs and the interface language.
 */
public final class UiUtils {

    private UiUtils() {
    }

    private static void showDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("موافق", null)
                .show();
    }

    public static void showMessage(Context context, String message) {
        // A null title leaves the dialog without a title area.
        showDialog(context, null, message);
    }

    public static void showAlert(Context context, String message) {
        showDialog(context, "تنبيه", message);
    }

    public static void showError(Context context, String message) {
        showDialog(context, "خطأ", message);
    }

    public static void showInfoMessage(Context context, String message) {
        showDialog(context, "معلومات", message);
    }

    public static void showSuccess(Context context, String message) {
        showDialog(context, "نجاح", message);
    }

    /**
     * The details (the server's reply) follow the message on their own line.
     */
    public static void showFailure(Context context, String message, String details) {
        showDialog(context, "فشل", message + "\n" + details);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Shows the HTTP status when the server answered, otherwise the kind of failure.
     */
    public static void showVolleyError(View view, VolleyError error) {
        // networkResponse is set only when the server replied, so a timeout or a missing
        // connection shows a class name such as TimeoutError or NoConnectionError.
        String text = error.networkResponse != null
                ? "HTTP " + error.networkResponse.statusCode
                : error.getClass().getSimpleName();
        Toast.makeText(view.getContext(), text, Toast.LENGTH_LONG).show();
    }

    /**
     * A non-cancelable "please wait" dialog; the caller shows and dismisses it.
     */
    public static Dialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("الرجاء الانتظار...");
        dialog.setCancelable(false);
        return dialog;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's token is used, so the call still targets this
            // window.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * "English" selects English, any other title Arabic. The choice is stored under "LANG", which
     * AppController applies at start, and the screen is rebuilt in the new language.
     */
    public static void changeLanguage(Activity activity, String title) {
        String language = "English".equals(title) ? "en" : "ar";
        // Stored before recreate so the choice survives both the rebuild and the next start.
        PreferenceManager.getInstance(activity).putString("LANG", language);

        // updateConfiguration changes only the resources of this activity; recreate has to follow
        // so the views are inflated again with the new strings.
        Locale locale = new Locale(language);
        Resources resources = activity.getResources();
        Configuration conf = resources.getConfiguration();
        conf.locale = locale;
        resources.updateConfiguration(conf, resources.getDisplayMetrics());
        activity.recreate();
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    public static void fillSpinner(Context context, Spinner spinner, List<String> items) {
        // ArrayAdapter keeps the list it is given, so later changes to items show after
        // notifyDataSetChanged.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
    }

    /**
     * Trims the reply and drops the quotes around JSON that was sent as a string, for example
     * "[{..}]" with its outer quotes becomes [{..}].
     */
    public static String normalizeResponse(String response) {
        String text = response.trim();
        // The length check stops a lone quote character from making substring(1, 0) throw; escaped
        // quotes inside the text are left as they are.
        if (text.length() >= 2 && text.startsWith("\"") && text.endsWith("\"")) {
            text = text.substring(1, text.length() - 1);
        }
        return text;
    }

    public static void clearInputs(EditText... inputs) {
        for (EditText input : inputs) {
            input.setText("");
        }
    }

    public static void resetSpinners(Spinner... spinners) {
        for (Spinner spinner : spinners) {
            spinner.setSelection(0);
        }
    }

    /**
     * True for empty or whitespace-only text.
     */
    public static boolean isBlank(EditText input) {
        return TextUtils.isEmpty(input.getText().toString().trim());
    }
}

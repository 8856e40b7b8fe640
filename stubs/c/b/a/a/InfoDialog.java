/*
 * Stand-in for a dialog library (not served by any registry): builds and shows a message dialog
 * with a coloured header (icon and title), the message and one button that runs an action and
 * closes the dialog.
 */
package c.b.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import c.b.a.a.a.ButtonAction;

public class InfoDialog {
    private final Context context;
    private String title;
    private String message;
    private String buttonText;
    private int headerColorRes;
    private int iconRes;
    private int iconColorRes;
    private int buttonColorRes;
    private ButtonAction action;
    private boolean cancelable = true;

    public InfoDialog(Context context) {
        this.context = context;
    }

    public InfoDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public InfoDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public InfoDialog setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    /** Colour of the header (a colour resource). */
    public InfoDialog setHeaderColor(int colorRes) {
        headerColorRes = colorRes;
        return this;
    }

    /** The header's icon and the colour it is tinted with (resources). */
    public InfoDialog setIconAndColor(int iconRes, int colorRes) {
        this.iconRes = iconRes;
        this.iconColorRes = colorRes;
        return this;
    }

    /** Colour of the button's text (a colour resource). */
    public InfoDialog setButtonTextColor(int colorRes) {
        buttonColorRes = colorRes;
        return this;
    }

    /** Run when the button is pressed. */
    public InfoDialog setButtonAction(ButtonAction action) {
        this.action = action;
        return this;
    }

    public InfoDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Shows the dialog. */
    public void show() {
        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(32, 24, 32, 24);
        if (headerColorRes != 0) {
            header.setBackgroundColor(context.getResources().getColor(headerColorRes));
        }
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18);
        titleView.setCompoundDrawablePadding(16);
        if (iconRes != 0) {
            Drawable icon = context.getResources().getDrawable(iconRes).mutate();
            if (iconColorRes != 0) {
                icon.setTint(context.getResources().getColor(iconColorRes));
            }
            titleView.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        header.addView(titleView);

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setCustomTitle(header)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (action != null) {
                            action.onButtonClick();
                        }
                    }
                })
                .create();
        dialog.show();
        if (buttonColorRes != 0) {
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            button.setTextColor(context.getResources().getColor(buttonColorRes));
        }
    }
}

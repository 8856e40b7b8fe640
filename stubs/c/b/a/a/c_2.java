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

public class c_2 {
    private final Context context;
    private String title;
    private String message;
    private String buttonText;
    private int headerColorRes;
    private int iconRes;
    private int iconColorRes;
    private int buttonColorRes;
    private c.b.a.a.a.a_2 action;
    private boolean cancelable = true;

    public c_2(Context context) {
        this.context = context;
    }

    public c_2 b(String title) {
        this.title = title;
        return this;
    }

    /** The first text given is the message; a text given after it is the button's text. */
    public c_2 a(String text) {
        if (message == null) {
            message = text;
        } else {
            buttonText = text;
        }
        return this;
    }

    /** Colour of the header (a colour resource). */
    public c_2 b(int colorRes) {
        headerColorRes = colorRes;
        return this;
    }

    /** The header's icon and the colour it is tinted with (resources). */
    public c_2 a(int iconRes, int colorRes) {
        this.iconRes = iconRes;
        this.iconColorRes = colorRes;
        return this;
    }

    /** Colour of the button's text (a colour resource). */
    public c_2 c(int colorRes) {
        buttonColorRes = colorRes;
        return this;
    }

    /** Run when the button is pressed. */
    public c_2 a(c.b.a.a.a.a_2 action) {
        this.action = action;
        return this;
    }

    public c_2 a(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Shows the dialog. */
    public void d() {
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
                            action.a();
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

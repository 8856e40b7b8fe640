/*
 * Stand-in for a dialog library (not served by any registry): a yes/no confirmation dialog with
 * a coloured title bar, built with c_2.a_2; the positive button calls the b_2 listener with the
 * dialog, the negative one just closes it.
 */
package c.g.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class c_2 {
    private final AlertDialog dialog;

    /** Told when the positive button was pressed. */
    public interface b_2 {
        void a(c_2 dialog);
    }

    private c_2(final a_2 builder) {
        Context context = builder.context;
        TextView titleView = new TextView(context);
        titleView.setText(builder.title);
        titleView.setTextSize(18);
        titleView.setPadding(32, 24, 32, 24);
        if (builder.colorRes != 0) {
            titleView.setBackgroundColor(context.getResources().getColor(builder.colorRes));
        }
        if (builder.textColorRes != 0) {
            titleView.setTextColor(context.getResources().getColor(builder.textColorRes));
        }
        dialog = new AlertDialog.Builder(context)
                .setCustomTitle(titleView)
                .setMessage(builder.message)
                .setPositiveButton(builder.positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (builder.listener != null) {
                            builder.listener.a(c_2.this);
                        }
                    }
                })
                .setNegativeButton(builder.negativeText, null)
                .create();
    }

    public static class a_2 {
        final Context context;
        String title;
        String message;
        String positiveText;
        String negativeText;
        int colorRes;
        int textColorRes;
        b_2 listener;

        public a_2(Context context) {
            this.context = context;
        }

        public a_2 d(String title) {
            this.title = title;
            return this;
        }

        public a_2 a(String message) {
            this.message = message;
            return this;
        }

        public a_2 c(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public a_2 b(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** Background colour of the title bar (a colour resource). */
        public a_2 a(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /** Colour of the title's text (a colour resource). */
        public a_2 b(int colorRes) {
            this.textColorRes = colorRes;
            return this;
        }

        public a_2 a(b_2 listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the dialog and shows it. */
        public c_2 b() {
            c_2 built = new c_2(this);
            built.dialog.show();
            return built;
        }
    }
}

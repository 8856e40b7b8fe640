/*
 * Stand-in for a dialog library (not served by any registry): a yes/no confirmation dialog with
 * a coloured title bar, built with ConfirmDialog.Builder; the positive button calls the OnPositiveClicked listener with the
 * dialog, the negative one just closes it.
 */
package c.g.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

public class ConfirmDialog {
    private final AlertDialog dialog;

    /** Told when the positive button was pressed. */
    public interface OnPositiveClicked {
        void onClick(ConfirmDialog dialog);
    }

    private ConfirmDialog(final Builder builder) {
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
                            builder.listener.onClick(ConfirmDialog.this);
                        }
                    }
                })
                .setNegativeButton(builder.negativeText, null)
                .create();
    }

    public static class Builder {
        final Context context;
        String title;
        String message;
        String positiveText;
        String negativeText;
        int colorRes;
        int textColorRes;
        OnPositiveClicked listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButtonText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setNegativeButtonText(String negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        /** Background colour of the title bar (a colour resource). */
        public Builder setTitleBackgroundColor(int colorRes) {
            this.colorRes = colorRes;
            return this;
        }

        /** Colour of the title's text (a colour resource). */
        public Builder setTitleTextColor(int colorRes) {
            this.textColorRes = colorRes;
            return this;
        }

        public Builder setOnPositiveClicked(OnPositiveClicked listener) {
            this.listener = listener;
            return this;
        }

        /** Builds the dialog and shows it. */
        public ConfirmDialog show() {
            ConfirmDialog built = new ConfirmDialog(this);
            built.dialog.show();
            return built;
        }
    }
}

/*
 * Stand-in for the splash screen library (not served by any registry): shows a splash over the
 * activity (background colour, image, title and a line of text, with an entry animation) for
 * the given time, then closes it and calls the callback registered through onComplete(..).
 */
package com.rbddevs.splashy;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Splashy {
    private static final int DEFAULT_ANIMATION_MS = 800;

    private final Activity activity;
    private int imageRes;
    private int backgroundColorRes;
    private int titleColorRes;
    private int textColorRes;
    private int titleRes;
    private String text;
    private long durationMs = 2000;
    private boolean fullScreen;
    private Animation animation;

    /** Entry animations of the splash content. */
    public enum Animation {
        /** The content slides in from the right edge to its place. */
        SLIDE_LEFT_ENTER
    }

    /** Called when the splash has been closed. */
    public interface OnComplete {
        void onComplete();
    }

    /** The callback of the splash that ends next. */
    private static OnComplete callback;

    public static void onComplete(OnComplete onComplete) {
        callback = onComplete;
    }

    public Splashy(Activity activity) {
        this.activity = activity;
    }

    /** The image shown in the middle. */
    public void setLogo(int drawableRes) {
        imageRes = drawableRes;
    }

    /** Sets the entry animation, played for the default length. */
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    /** The background colour (a colour resource). */
    public void setBackgroundColor(int colorRes) {
        backgroundColorRes = colorRes;
    }

    /** The title's colour (a colour resource). */
    public void setTitleColor(int colorRes) {
        titleColorRes = colorRes;
    }

    /** The colour of the line of text (a colour resource). */
    public void setSubTitleColor(int colorRes) {
        textColorRes = colorRes;
    }

    /** The title (a string resource). */
    public void setTitle(int stringRes) {
        titleRes = stringRes;
    }

    /** How long the splash stays, in milliseconds. */
    public void setTime(long millis) {
        durationMs = millis;
    }

    /** The line of text under the title. */
    public void setSubTitle(String line) {
        text = line;
    }

    /** Whether the splash also covers the status bar. */
    public void setFullScreen(boolean full) {
        fullScreen = full;
    }

    /** Shows the splash and closes it after the set time. */
    public void show() {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        if (imageRes != 0) {
            ImageView image = new ImageView(activity);
            image.setImageResource(imageRes);
            image.setAdjustViewBounds(true);
            content.addView(image, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (titleRes != 0) {
            TextView title = new TextView(activity);
            title.setText(titleRes);
            title.setTextSize(24);
            title.setGravity(Gravity.CENTER);
            if (titleColorRes != 0) {
                title.setTextColor(activity.getResources().getColor(titleColorRes));
            }
            content.addView(title);
        }
        if (text != null) {
            TextView line = new TextView(activity);
            line.setText(text);
            line.setGravity(Gravity.CENTER);
            if (textColorRes != 0) {
                line.setTextColor(activity.getResources().getColor(textColorRes));
            }
            content.addView(line);
        }

        final Dialog dialog = new Dialog(activity, fullScreen
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_Black_NoTitleBar);
        dialog.setCancelable(false);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (backgroundColorRes != 0) {
            window.setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(backgroundColorRes)));
        }
        if (animation == Animation.SLIDE_LEFT_ENTER) {
            TranslateAnimation enter = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_PARENT, 1f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
            enter.setDuration(DEFAULT_ANIMATION_MS);
            content.startAnimation(enter);
        }
        dialog.show();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                OnComplete onComplete = callback;
                callback = null;
                if (onComplete != null) {
                    onComplete.onComplete();
                }
            }
        }, durationMs);
    }
}

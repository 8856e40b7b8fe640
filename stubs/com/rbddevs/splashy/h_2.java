/*
 * Stand-in for the splash screen library (not served by any registry): shows a splash over the
 * activity (background colour, image, title and a line of text, with an entry animation) for
 * the given time, then closes it and calls the callback registered through h_2.a.a(..).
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class h_2 {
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
    private a_2 animation;
    private int animationMs = DEFAULT_ANIMATION_MS;

    /** Entry animations of the splash content. */
    public enum a_2 {
        /** The content slides in from the right edge to its place. */
        SLIDE_LEFT_ENTER
    }

    /** Called when the splash has been closed. */
    public interface c_2 {
        void a();
    }

    /** Holds the callback of the splash that ends next. */
    public static class a {
        static c_2 callback;

        public static void a(c_2 onComplete) {
            callback = onComplete;
        }
    }

    public h_2(Activity activity) {
        this.activity = activity;
    }

    /** The image shown in the middle. */
    public void b(int drawableRes) {
        imageRes = drawableRes;
    }

    /**
     * Sets the entry animation. Bit 2 of defaults set means "no duration given": the default
     * length is used instead of duration.
     */
    public static void a(h_2 splash, a_2 animation, int duration, int defaults, Object unused) {
        splash.animation = animation;
        splash.animationMs = (defaults & 2) != 0 ? DEFAULT_ANIMATION_MS : duration;
    }

    /** The background colour (a colour resource). */
    public void a(int colorRes) {
        backgroundColorRes = colorRes;
    }

    /** The title's colour (a colour resource). */
    public void e(int colorRes) {
        titleColorRes = colorRes;
    }

    /** The colour of the line of text (a colour resource). */
    public void c(int colorRes) {
        textColorRes = colorRes;
    }

    /** The title (a string resource). */
    public void d(int stringRes) {
        titleRes = stringRes;
    }

    /** How long the splash stays, in milliseconds. */
    public void a(long millis) {
        durationMs = millis;
    }

    /** The line of text under the title. */
    public void a(String line) {
        text = line;
    }

    /** Whether the splash also covers the status bar. */
    public void a(boolean full) {
        fullScreen = full;
    }

    /** Shows the splash and closes it after the set time. */
    public void a() {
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
        if (animation == a_2.SLIDE_LEFT_ENTER) {
            TranslateAnimation enter = new TranslateAnimation(
                    Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
            enter.setDuration(animationMs);
            content.startAnimation(enter);
        }
        dialog.show();

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                c_2 onComplete = a.callback;
                a.callback = null;
                if (onComplete != null) {
                    onComplete.a();
                }
            }
        }, durationMs);
    }
}

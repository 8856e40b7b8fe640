/*
 * Stand-in for the auto image slider library (not served by any registry): a view that shows
 * its slides one at a time, moves to the next one every few seconds, and marks the slide on
 * show with a row of dots.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

public class SliderLayout extends FrameLayout {
    /**
     * Slides change only on the timer in this stub, through a ViewAnimator, whereas the library
     * shows them in a ViewPager that the user can also swipe.
     */
    private final ViewAnimator slides;
    private final LinearLayout dots;
    private IndicatorAnimations indicatorAnimation = IndicatorAnimations.FILL;
    private long intervalMs = 2000;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            int count = slides.getChildCount();
            if (count > 1) {
                slides.setDisplayedChild((slides.getDisplayedChild() + 1) % count);
                markDots();
            }
            postDelayed(this, intervalMs);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        slides = new ViewAnimator(context);
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(400);
        AlphaAnimation out = new AlphaAnimation(1f, 0f);
        out.setDuration(400);
        slides.setInAnimation(in);
        slides.setOutAnimation(out);
        addView(slides, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setOrientation(LinearLayout.HORIZONTAL);
        addView(dots, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
        this.indicatorAnimation = animation;
        markDots();
    }

    public void setScrollTimeInSec(int seconds) {
        this.intervalMs = seconds * 1000L;
        restart();
    }

    /** Adds a slide after the others, with its dot. */
    public void addSliderView(DefaultSliderView slide) {
        slides.addView(slide.createView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        View dot = new View(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.setMargins(size / 2, size, size / 2, size);
        dots.addView(dot, params);
        markDots();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restart();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private void restart() {
        removeCallbacks(next);
        postDelayed(next, intervalMs);
    }

    private void markDots() {
        int current = slides.getDisplayedChild();
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setStroke(2, Color.WHITE);
            if (indicatorAnimation == IndicatorAnimations.FILL && i == current) {
                circle.setColor(Color.WHITE);
            }
            dots.getChildAt(i).setBackground(circle);
        }
    }
}

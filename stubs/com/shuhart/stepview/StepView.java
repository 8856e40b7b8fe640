/*
 * Stand-in for the step view library (not served by any registry): a row of numbered steps with
 * their titles; the current step is drawn in the selected colours, the steps before it as done
 * and the ones after it in grey. Its look is set through getState() and then committed.
 */
package com.shuhart.stepview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {
    private static final int NEXT_COLOR = Color.LTGRAY;

    private final State state = new State();
    private int currentStep;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public State getState() {
        return state;
    }

    public int getCurrentStep() {
        return currentStep;
    }

    /** Moves the mark to the given step (0 is the first), animating the new step's circle if asked. */
    public void go(int step, boolean animate) {
        currentStep = step;
        paint();
        if (animate && state.animationType != 0 && step < getChildCount()) {
            ScaleAnimation grow = new ScaleAnimation(0.5f, 1f, 0.5f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            grow.setDuration(state.animationDuration);
            ((LinearLayout) getChildAt(step)).getChildAt(0).startAnimation(grow);
        }
    }

    /** Rebuilds one column (circle over title) per step. */
    private void build() {
        removeAllViews();
        int size = Math.round(28 * getResources().getDisplayMetrics().density);
        // Only stepsNumber decides how many columns are built here, so steps(titles) alone draws
        // nothing and titles past that number are dropped. The library counts the titles when a
        // list is given and prefers it over stepsNumber.
        for (int i = 0; i < state.stepsNumber; i++) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            TextView circle = new TextView(getContext());
            circle.setGravity(Gravity.CENTER);
            column.addView(circle, new LayoutParams(size, size));
            TextView title = new TextView(getContext());
            title.setGravity(Gravity.CENTER);
            if (i < state.steps.size()) {
                title.setText(state.steps.get(i));
            }
            column.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        paint();
    }

    private void paint() {
        for (int i = 0; i < getChildCount(); i++) {
            LinearLayout column = (LinearLayout) getChildAt(i);
            TextView circle = (TextView) column.getChildAt(0);
            TextView title = (TextView) column.getChildAt(1);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            if (i < currentStep) {
                shape.setColor(state.doneCircleColor);
                circle.setText("\u2713");
                circle.setTextColor(Color.WHITE);
                title.setTextColor(state.doneCircleColor);
            } else if (i == currentStep) {
                shape.setColor(state.selectedCircleColor);
                circle.setText(String.valueOf(i + 1));
                circle.setTextColor(Color.WHITE);
                title.setTextColor(state.selectedTextColor);
            } else {
                shape.setStroke(2, NEXT_COLOR);
                circle.setText(String.valueOf(i + 1));
                circle.setTextColor(NEXT_COLOR);
                title.setTextColor(NEXT_COLOR);
            }
            circle.setBackground(shape);
        }
    }

    /** The look of the steps; the values take effect on commit(). */
    public class State {
        int selectedTextColor = Color.BLACK;
        int selectedCircleColor = Color.BLACK;
        int doneCircleColor = Color.GRAY;
        int animationType;
        int animationDuration;
        int stepsNumber;
        List<String> steps = new ArrayList<>();

        /** Colour of the current step's title. */
        public State selectedTextColor(int color) {
            selectedTextColor = color;
            return this;
        }

        /** 0 moves the mark without animation; any other value animates the new step's circle. */
        public State animationType(int type) {
            animationType = type;
            return this;
        }

        /** Colour of the current step's circle. */
        public State selectedCircleColor(int color) {
            selectedCircleColor = color;
            return this;
        }

        /** Colour of the steps already done. */
        public State doneCircleColor(int color) {
            doneCircleColor = color;
            return this;
        }

        /** Step titles in step order. */
        public State steps(List<String> titles) {
            steps = new ArrayList<>(titles);
            return this;
        }

        public State stepsNumber(int number) {
            stepsNumber = number;
            return this;
        }

        /** Animation length in milliseconds. */
        public State animationDuration(int durationMs) {
            animationDuration = durationMs;
            return this;
        }

        /** Applies the values: the steps are drawn anew. */
        public void commit() {
            build();
        }
    }
}

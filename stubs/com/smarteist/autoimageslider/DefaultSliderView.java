/*
 * Stand-in for the auto image slider library (not served by any registry): one slide of a
 * SliderLayout, an image with an optional description under it.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class DefaultSliderView {
    private final Context context;
    private int imageRes;
    private String description;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    public DefaultSliderView(Context context) {
        this.context = context;
    }

    /** Sets the drawable shown by the slide. */
    public void setImageDrawable(int drawableRes) {
        this.imageRes = drawableRes;
    }

    /** Sets the text shown at the bottom of the slide; an empty text shows none. */
    public void setDescription(String description) {
        this.description = description;
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Builds the slide's view: the image filling the slider and the description over its bottom. */
    View createView() {
        FrameLayout frame = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(scaleType);
        if (imageRes != 0) {
            image.setImageResource(imageRes);
        }
        frame.addView(image, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (!TextUtils.isEmpty(description)) {
            TextView text = new TextView(context);
            text.setText(description);
            text.setTextColor(Color.WHITE);
            text.setBackgroundColor(0x80000000);
            text.setPadding(16, 8, 16, 8);
            frame.addView(text, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        return frame;
    }
}

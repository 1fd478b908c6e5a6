package com.braneza.gaibianjia.showroom.view;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Slides a view open or shut by animating its bottom margin between minus its height (shut) and
 * 0 (open); each new animation goes the other way from where the view is.
 */
public class ExpandAnimation extends Animation {

    private View mView;
    private ViewGroup.MarginLayoutParams mLayoutParams;
    private int mMarginStart;
    private int mMarginEnd;

    public ExpandAnimation(View view, int duration) {
        setDuration(duration);
        mView = view;
        mLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        mMarginStart = mLayoutParams.bottomMargin;
        int height = view.getHeight() > 0 ? view.getHeight() : view.getMeasuredHeight();
        mMarginEnd = (mMarginStart == 0 ? -height : 0);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if (interpolatedTime < 1.0f) {
            mLayoutParams.bottomMargin = mMarginStart + (int) ((mMarginEnd - mMarginStart) * interpolatedTime);
        } else {
            mLayoutParams.bottomMargin = mMarginEnd;
        }
        mView.requestLayout();
    }
}

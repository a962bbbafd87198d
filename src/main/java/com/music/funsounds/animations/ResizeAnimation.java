/*
 * Animates a view's width and height from the size it has when the animation is built to the given
 * targets, by rewriting its layout params on each frame and requesting a new layout.
 */
package com.music.funsounds.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ResizeAnimation extends Animation {
    final int fromWidth, fromHeight;
    final int toWidth, toHeight;
    View view;

    public ResizeAnimation(View view, int toWidth, int toHeight) {
        this.view = view;
        this.toWidth = toWidth;
        this.toHeight = toHeight;
        // The start size is read at construction; a view that has not been measured yet reports 0
        // here.
        this.fromWidth = view.getWidth();
        this.fromHeight = view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // A linear blend cast down to int: going from 100 to 300 at time 0.5 gives 200.
        int w = (int) (fromWidth + (toWidth - fromWidth) * interpolatedTime);
        int h = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
        view.getLayoutParams().width = w;
        view.getLayoutParams().height = h;
        view.requestLayout();
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}

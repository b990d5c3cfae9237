/*
 * Stand-in for MPAndroidChart 3.0.x (published only outside Maven Central): the pie chart the
 * storage page uses, holding only the members the app calls, written from those callers.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    /** Easing curves of an animation. */
    public enum EasingOption implements TimeInterpolator {
        EaseInOutCubic {
            @Override
            public float getInterpolation(float t) {
                return t < 0.5f ? 4 * t * t * t : 1 - (float) Math.pow(-2 * t + 2, 3) / 2;
            }
        }
    }
}

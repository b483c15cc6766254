/*
 * Helpers for views: a dp-to-pixel conversion, height animations that expand a view from almost
 * nothing to its content height or collapse it until it is hidden, and hiding the soft keyboard.
 * Both animations start right away on the view and return the Animation, so callers can add
 * listeners; their length grows with the view's height.
 */
package com.milalor.tigoshop.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;

public class ViewAnimations {

    /**
     * Scales by densityDpi over DENSITY_DEFAULT (160), so 16 dp at 480 dpi gives 16 × 3 = 48 px.
     */
    public static float dpToPx(float dp, Context ctx) {
        return dp * ((float) ctx.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    public static Animation expand(final View v) {
        // Measures first to learn the full height before the height is forced down.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int initialHeight = v.getMeasuredHeight();

        // The view starts at 1 px before it is made visible, so it does not appear at full size
        // before the first frame.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        final Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the height is set back to WRAP_CONTENT, so the view can later
                // resize with its content.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int)(initialHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Lasts about two milliseconds per dp of height: 300 px at density 2 is 150, which gives
        // 300 ms.
        int durationMillis = (int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(durationMillis * 2);
        v.startAnimation(a);
        return a;
    }

    public static Animation collapse(final View v) {
        // Uses the height from the last layout, so the view should already be laid out.
        final int initialHeight = v.getMeasuredHeight();
        final Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden with GONE, and its height parameter keeps
                // the last small value.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        int durationMillis = (int)(initialHeight / v.getContext().getResources().getDisplayMetrics().density);
        a.setDuration(durationMillis * 2);
        v.startAnimation(a);
        return a;
    }

    public static void hideKeyboard(View focusedView) {
        InputMethodManager imm = (InputMethodManager) focusedView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token; the flags argument is 0.
        imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
}

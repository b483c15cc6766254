/*
 * Plays the purchase-result reveal as a chain of four one-second stages, each started from the
 * previous stage's end listener. First the status icon fades in, then the status text, then the
 * icon block slides up to sit just below the root padding and status margin. Last, the dividers,
 * the content and the next text fade in together, about four seconds after animate is called. Each
 * view is looked up by id in the root view when its stage starts, so the layout must contain all
 * of them.
 */
package com.milalor.tigoshop.ui.store.purchase;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milalor.tigoshop.bo.R;

public class ResultAnimator {

    /**
     * The root view in which every stage looks up its children by id.
     */
    private View view;

    public ResultAnimator(View view) {
        this.view = view;
    }

    /**
     * Only the first stage is started here; each later stage starts from the end listener of the
     * one before it.
     */
    public void animate() {
        animateStatusIcon();
    }

    private void animateStatusIcon() {
        final ImageView statusIcon = (ImageView) view.findViewById(R.id.purchase_result_status_icon);
        // Animates the view's alpha property from fully transparent to opaque over 1000 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(statusIcon, "alpha", 0f, 1f);
        anim.setDuration(1000);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The view is made visible as the fade begins, so the fade itself is what is seen.
                statusIcon.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                statusIcon.clearAnimation();
                statusIcon.setVisibility(View.VISIBLE);
                // The text stage starts only once the icon has finished fading in.
                animateStatusText();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    private void animateStatusText() {
        final TextView statusText = (TextView) view.findViewById(R.id.purchase_result_status_text);
        ObjectAnimator anim = ObjectAnimator.ofFloat(statusText, "alpha", 0f, 1f);
        anim.setDuration(1000);
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                statusText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                statusText.clearAnimation();
                statusText.setVisibility(View.VISIBLE);
                animateSlideUp();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }

    private void animateSlideUp() {

        final LinearLayout iconLayout = (LinearLayout) view.findViewById(R.id.purchase_result_status_icon_layout);
        float rootPadding = view.getContext().getResources().getDimension(R.dimen.purchase_result_root_layout_padding);
        float statusMarginTop = view.getContext().getResources().getDimension(R.dimen.purchase_result_status_layout_margin_top);
        // Distance to move up so the block ends at rootPadding plus statusMarginTop from the top.
        // For example, y 300 px, padding 16 and margin 24 give a finishY of 260, and the block
        // ends at y 40.
        final float finishY = iconLayout.getY() - (rootPadding + statusMarginTop);

        // Pixel deltas: the Y delta goes from 0 to -finishY, moving the block up while X stays
        // unchanged.
        TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -finishY);
        anim.setDuration(1000);
        // Keeps the last frame drawn after the animation ends; a TranslateAnimation moves only the
        // drawing, not the view's real position.
        anim.setFillAfter(true);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing also drops the fillAfter offset, so the final position is kept as a
                // view translation first.
                iconLayout.setTranslationY(-finishY);
                iconLayout.clearAnimation();
                animateDividers();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        iconLayout.startAnimation(anim);
    }

    private void animateDividers() {

        final View contentDivider = view.findViewById(R.id.purchase_result_content_divider);
        // The four fades in this stage share the 1000 ms duration, so they also end together.
        ObjectAnimator divider1 = ObjectAnimator.ofFloat(contentDivider, "alpha", 0f, 1f);
        divider1.setDuration(1000);

        final View nextDivider = view.findViewById(R.id.purchase_result_next_divider);
        ObjectAnimator divider2 = ObjectAnimator.ofFloat(nextDivider, "alpha", 0f, 1f);
        divider2.setDuration(1000);

        final ScrollView contentScroll = (ScrollView) view.findViewById(R.id.purchase_result_content_Scroll_layout);
        ObjectAnimator content = ObjectAnimator.ofFloat(contentScroll, "alpha", 0f, 1f);
        content.setDuration(1000);

        final TextView nextText = (TextView) view.findViewById(R.id.purchase_result_next_text);
        ObjectAnimator next = ObjectAnimator.ofFloat(nextText, "alpha", 0f, 1f);
        next.setDuration(1000);

        AnimatorSet anim = new AnimatorSet();
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // All four views become visible as the set starts, so each fades in from alpha 0.
                contentDivider.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.VISIBLE);
                nextDivider.setVisibility(View.VISIBLE);
                nextText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                contentDivider.clearAnimation();
                contentScroll.clearAnimation();
                nextDivider.clearAnimation();
                nextText.clearAnimation();
                contentDivider.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.VISIBLE);
                nextDivider.setVisibility(View.VISIBLE);
                nextText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // play with with starts all four animators at the same moment, rather than one after
        // another.
        anim.play(divider1).with(divider2).with(content).with(next);
        anim.start();
    }
}

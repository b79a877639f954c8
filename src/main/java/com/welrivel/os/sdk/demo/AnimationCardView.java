/*
 * A CardView whose height is set through its layout params, either at once by collapse or animated
 * over 300 ms by anim. The collapsed flag tells anim which way to go, so collapse should run first
 * if the card's first anim is to open it. Each anim flips the flag before its animation starts.
 */
package com.welrivel.os.sdk.demo;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

/**
 * 可折叠的卡片：collapse 收起到给定高度，anim 以动画在收起与展开之间切换
 */
public class AnimationCardView extends CardView {
    private boolean collapsed;

    public AnimationCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void collapse(int height) {
        collapsed = true;
        setHeight(height);
    }

    /**
     * Opens a collapsed card to the height of its content, or closes an open one to the given
     * height, animated.
     */
    public void anim(int height) {
        int target = height;
        if (collapsed) {
            // Measuring with the current width exact and the height unspecified gives the height
            // the content needs, and that becomes the open target.
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            target = getMeasuredHeight();
        }
        collapsed = !collapsed;
        ValueAnimator animator = ValueAnimator.ofInt(getHeight(), target);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> setHeight((int) animation.getAnimatedValue()));
        animator.start();
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = height;
        setLayoutParams(params);
    }
}

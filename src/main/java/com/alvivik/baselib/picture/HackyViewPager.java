/*
 * A ViewPager that treats an IllegalArgumentException from its own intercept logic as not
 * intercepting, so the gesture stays with the child view and the exception does not escape.
 */
package com.alvivik.baselib.picture;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片预览用 ViewPager，缩放手势越界时不抛异常
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}

/*
 * Both touch hooks return false, so the pager never takes a gesture from its children and, when no
 * child takes one, passes it up to its parent instead of scrolling.
 */
package com.alvivik.baselib.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的 ViewPager，只通过 setCurrentItem 切换页面，触摸事件交给子 View 处理
 */
public class DispatchViewPager extends ViewPager {

    public DispatchViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}

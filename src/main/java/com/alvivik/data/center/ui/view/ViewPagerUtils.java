/*
 * Static helpers for a ViewPager tab bar where each tab's first child is a TextView: they set
 * texts, colour the selected tab and slide an underline.
 */
package com.alvivik.data.center.ui.view;

import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * ViewPager 顶部标签栏工具：设置标签文字、选中颜色和下划线滑动动画。
 * 每个标签是一个 RelativeLayout，第一个子 View 为标签文字。
 */
public class ViewPagerUtils {

    //选中颜色
    private static final int COLOR_SELECTED = Color.parseColor("#00BDFF");
    //未选中颜色
    private static final int COLOR_NORMAL = Color.parseColor("#999999");

    /**
     * 设置各标签的文字
     */
    public static void setTextTitle(RelativeLayout[] tabs, String[] titles) {
        // titles needs at least as many entries as tabs; tab i gets titles[i].
        for (int i = 0; i < tabs.length; i++) {
            ((TextView) tabs[i].getChildAt(0)).setText(titles[i]);
        }
    }

    /**
     * 选中的标签文字高亮，其余恢复默认颜色
     */
    public static void setTextColor(int selected, RelativeLayout[] tabs) {
        for (int i = 0; i < tabs.length; i++) {
            ((TextView) tabs[i].getChildAt(0)).setTextColor(i == selected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * 下划线从 currentIndex 标签滑到 position 标签
     *
     * @param offset    下划线在标签内的左边距
     * @param lineWidth 下划线宽度
     */
    public static void doAnimation(int position, int offset, int lineWidth, int currentIndex, ImageView cursor, RelativeLayout[] tabs) {
        // Each tab is the underline plus offset on each side; with offset 20 and lineWidth 60,
        // moving from tab 1 to tab 3 translates from 100 to 300 pixels.
        int step = offset * 2 + lineWidth;
        Animation animation = new TranslateAnimation(step * currentIndex, step * position, 0, 0);
        // fillAfter keeps the cursor at the end point, since the animation does not move the view
        // itself.
        animation.setFillAfter(true);
        animation.setDuration(300);
        cursor.startAnimation(animation);
    }
}

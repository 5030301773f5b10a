/*
 * Pairs an open Activity with its depth in the page list; BaseSjzxSiteActivity.addActivity sets
 * that depth to the list size before insertion.
 */
package com.alvivik.data.center.ui.home.warning.bean;

import android.app.Activity;

/**
 * 打开的页面及其层级位置
 */
public class ActivityBean {
    private Activity activity;
    private int position;//页面层级

    public ActivityBean(Activity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public Activity getActivity() {
        return activity;
    }

    public int getPosition() {
        return position;
    }
}

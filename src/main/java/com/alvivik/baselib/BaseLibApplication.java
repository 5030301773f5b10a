/*
 * Keeps the application Context in a static field once onCreate runs, so code with no Context of
 * its own can reach it through getContext.
 */
package com.alvivik.baselib;

import android.app.Application;
import android.content.Context;

/**
 * 基础库 Application，保存全局 Context
 */
public class BaseLibApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this line runs, getContext returns null.
        context = getApplicationContext();
    }

    /**
     * 获取全局 Context
     */
    public static Context getContext() {
        return context;
    }
}

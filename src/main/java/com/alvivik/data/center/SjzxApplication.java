/*
 * Application entry point whose startup is handled entirely by BaseLibApplication's onCreate.
 */
package com.alvivik.data.center;

import com.alvivik.baselib.BaseLibApplication;

public class SjzxApplication extends BaseLibApplication {



    @Override
    public void onCreate() {
        super.onCreate();
    }
}

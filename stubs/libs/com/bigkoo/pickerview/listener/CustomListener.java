// Stand-in for the pickerview library's listener.CustomListener (not served by any registry).
package com.bigkoo.pickerview.listener;

import android.view.View;

/**
 * 自定义布局回调：收到填充好的自定义布局，调用者在其中找到自己的按钮
 */
public interface CustomListener {
    void customLayout(View v);
}

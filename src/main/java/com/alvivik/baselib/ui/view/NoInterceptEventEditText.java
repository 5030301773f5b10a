/*
 * An EditText whose touch handling can be switched off at run time through one flag, which is on
 * by default.
 */
package com.alvivik.baselib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 可设置是否处理触摸事件的输入框：不处理时触摸事件交给父布局（如选项行的点击）
 */
@SuppressLint("AppCompatCustomView")
public class NoInterceptEventEditText extends EditText {

    private boolean interceptEvent = true;

    public NoInterceptEventEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param interceptEvent true 自己处理触摸事件（可编辑）；false 不处理，交给父布局
     */
    public void setInterceptEvent(boolean interceptEvent) {
        this.interceptEvent = interceptEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false refuses the down event, so the parent receives it and the rest of the
        // gesture, such as a click on the enclosing row, and the touch brings up no cursor or
        // keyboard.
        if (!interceptEvent) {
            return false;
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Keeps a clear icon in the right compound-drawable slot only while the text is non-empty. The
 * icon is updated from a TextWatcher and once at construction. Releasing a touch over the icon's
 * area clears the text.
 */
package com.alvivik.baselib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 右侧带清除按钮的输入框：有内容时显示清除按钮，点击清除按钮清空内容
 */
@SuppressLint("AppCompatCustomView")
public class RightDeleteEditText extends EditText {

    //清除按钮
    private Drawable deleteDrawable;

    public RightDeleteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        deleteDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is 1.2 times the text size: 16px text gives a 19px square after truncation.
        int size = (int) (getTextSize() * 1.2f);
        deleteDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                showDeleteDrawable(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        showDeleteDrawable(getText().length() > 0);
    }

    private void showDeleteDrawable(boolean isShow) {
        Drawable[] drawables = getCompoundDrawables();
        // Slots 0, 1 and 3 are passed back unchanged, so only the right drawable is swapped.
        setCompoundDrawables(drawables[0], drawables[1], isShow ? deleteDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 抬起时落在清除按钮区域内则清空内容
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit area runs from the icon's left edge (view width minus right padding minus
            // icon width) to the view's right edge, so the padding counts as part of the button;
            // only the horizontal position is checked.
            int left = getWidth() - getPaddingRight() - deleteDrawable.getBounds().width();
            if (event.getX() >= left && event.getX() <= getWidth()) {
                // Clearing the text triggers the TextWatcher, which removes the icon.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}

/*
 * Builds a horizontal search bar in code: a text field that fills the remaining width, a clear
 * button shown only while there is text, and a cancel button shown only while the field has focus.
 * The bar itself can take focus and takes it when attached, so the field starts without focus and
 * cancel stays hidden; tapping the field moves focus there and shows cancel. Cancel empties the
 * field, hides the keyboard and gives focus back to the bar, which hides cancel again through the
 * focus listener. Both listeners must be set before their buttons are tapped.
 */
package com.alvivik.data.center.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivik.baselib.util.DisplayUtil;

/**
 * 搜索栏：输入框、清空按钮、取消按钮。
 * 未搜索时搜索栏本身持有焦点；点击输入框后焦点移到输入框，搜索栏失去焦点（进入搜索），
 * 点击取消后焦点回到搜索栏（退出搜索）。
 */
public class SearchBarLayout extends LinearLayout {

    private EditText editor;
    private TextView tvDelete;
    private TextView tvCancel;
    private OnCancelSearchLayout onCancelSearchLayout;
    private OnSearchDeleteAllListener onSearchDeleteAllListener;

    public SearchBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Being focusable in touch mode lets requestFocus on the bar succeed while the user is
        // touching, which takes focus away from the field.
        setFocusable(true);
        setFocusableInTouchMode(true);
        // The same dpTopx(10) value is used as horizontal padding and as the left gap of both
        // buttons.
        int padding = DisplayUtil.dpTopx(10);
        setPadding(padding, DisplayUtil.dpTopx(6), padding, DisplayUtil.dpTopx(6));

        editor = new EditText(context);
        editor.setHint("搜索");
        editor.setSingleLine();
        // Shows a search action on the keyboard; handling it is left to whoever uses getEditor.
        editor.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editor.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editor.setBackgroundColor(Color.parseColor("#F2F2F2"));
        editor.setPadding(padding, DisplayUtil.dpTopx(6), padding, DisplayUtil.dpTopx(6));
        // Width 0 with weight 1 lets the field take whatever width the visible buttons leave.
        addView(editor, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        tvDelete = new TextView(context);
        tvDelete.setText("×");
        tvDelete.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvDelete.setTextColor(Color.parseColor("#999999"));
        tvDelete.setPadding(padding, 0, 0, 0);
        tvDelete.setVisibility(GONE);
        addView(tvDelete, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        tvCancel = new TextView(context);
        tvCancel.setText("取消");
        tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvCancel.setTextColor(Color.parseColor("#108EE9"));
        tvCancel.setPadding(padding, 0, 0, 0);
        tvCancel.setVisibility(GONE);
        addView(tvCancel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, including setText("") from the buttons, so clearing always
                // hides the × again.
                tvDelete.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        editor.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus, not text, decides whether cancel shows: an empty field with focus still
                // shows it.
                tvCancel.setVisibility(hasFocus ? VISIBLE : GONE);
            }
        });
        //清空输入
        tvDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears first, so the listener sees an empty field; the text watcher then hides
                // this button.
                editor.setText("");
                onSearchDeleteAllListener.OnDeleteAll();
            }
        });
        //取消搜索：清空输入，收起键盘，焦点回到搜索栏
        tvCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                editor.setText("");
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
                // Moving focus to the bar runs the field's focus listener with hasFocus false.
                requestFocus();
                onCancelSearchLayout.OnCancel();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 未搜索时由搜索栏持有焦点
        requestFocus();
    }

    public EditText getEditor() {
        return editor;
    }

    public void setCancelSearchLayout(OnCancelSearchLayout onCancelSearchLayout) {
        this.onCancelSearchLayout = onCancelSearchLayout;
    }

    public void setDeleteListener(OnSearchDeleteAllListener onSearchDeleteAllListener) {
        this.onSearchDeleteAllListener = onSearchDeleteAllListener;
    }

    public interface OnCancelSearchLayout {
        void OnCancel();
    }

    public interface OnSearchDeleteAllListener {
        void OnDeleteAll();
    }
}

/*
 * Shows a clickable form row with a title and a content text and no input field. Each constructor
 * reads the title and content attributes before inflating the row, since initView applies
 * whichever of the two is not empty. The public setters later replace the content text or its
 * color.
 */
package com.alvivik.data.center.ui.view.form;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivik.baselib.util.AppUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.util.StringUtil;

/**
 * 点击事件View，不带输入
 */
public class FormActionLayout extends LinearLayout {
    /**
     * Root of the inflated layout_form_action view, added as this layout's only child at full
     * width.
     */
    private LinearLayout contentView;
    private TextView tvItemName;
    private String itemTitle;
    private TextView txtShowItemContent;
    private String itemContent;

    public FormActionLayout(Context context) {
        super(context);
        initAttribute(context, null);
        initView(context);
    }

    public FormActionLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttribute(context, attributeSet);
        initView(context);
    }

    public FormActionLayout(Context context, @Nullable AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        initAttribute(context, attributeSet);
        initView(context);
    }

    public FormActionLayout(Context context, int defStyle) {
        super(context);
        initAttribute(context, null);
        initView(context);
    }

    public FormActionLayout(Context context, int defStyle, int defStyleRes) {
        super(context);
        initAttribute(context, null);
        initView(context);
    }

    private void initView(Context context) {
        contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_form_action, null, false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, layoutParams);
        tvItemName = contentView.findViewById(R.id.tv_title);
        txtShowItemContent = contentView.findViewById(R.id.tv_content);
        // Empty or missing values leave the layout's own text in place instead of overwriting it.
        if(!AppUtil.isEmpty(itemTitle)) {
            tvItemName.setText(itemTitle);
        }
        if(!AppUtil.isEmpty(itemContent)) {
            txtShowItemContent.setText(itemContent);
        }
    }

    private void initAttribute(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.FormActionLayout, 0, 0);
        if (typedArray == null) {
            return;
        }
        try {
            itemTitle = typedArray.getString(R.styleable.FormActionLayout_title);
            itemContent = typedArray.getString(R.styleable.FormActionLayout_content);
        } finally {
            // Recycled in finally so the array is returned even if a read throws.
            typedArray.recycle();
        }
    }


    /**
     * 设置内容文本，为空时显示"--"
     *
     * @param hintValue 内容文本
     */
    public void setContentText(String hintValue) {
        // Unlike initView, which skips empty values, this always overwrites the shown text.
        txtShowItemContent.setText(StringUtil.convertStringIfNull(hintValue, "--"));
    }


    /**
     * 设置文本字体颜色
     *
     * @param colorId 颜色值
     */
    public void setContentTextColor(int colorId) {
        // Takes a resolved ARGB color, as TextView.setTextColor(int) does, not a color resource
        // id; a resource must be resolved first, e.g. with getResources().getColor.
        txtShowItemContent.setTextColor(colorId);
    }
}

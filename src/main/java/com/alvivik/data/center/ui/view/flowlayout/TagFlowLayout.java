/*
 * Rebuilds its children from a TagAdapter and passes each tag's click, with its position, to an
 * OnTagClickListener. setAdapter rebuilds at once. Later data changes need an explicit onChanged
 * call, which removes every current child and asks the adapter for fresh views.
 */
package com.alvivik.data.center.ui.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 标签流式布局：由 TagAdapter 生成标签，点击标签回调 OnTagClickListener。
 * 数据变化后调用 onChanged() 重新生成标签。
 */
public class TagFlowLayout extends FlowLayout {

    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        // onChanged reads tagAdapter without a null check, so setAdapter must come before any
        // direct onChanged call.
        onChanged();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * 按适配器数据重新生成所有标签
     */
    @SuppressWarnings("unchecked")
    public void onChanged() {
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            // The loop index is copied into a final local so each listener reports its own
            // position; for example, the third tag reports 2.
            final int position = i;
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read when the click happens, not when the tag is
                    // built, so setOnTagClickListener may be called before or after setAdapter.
                    onTagClickListener.onTagClick(view, position, TagFlowLayout.this);
                }
            });
            addView(tagView);
        }
    }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }
}

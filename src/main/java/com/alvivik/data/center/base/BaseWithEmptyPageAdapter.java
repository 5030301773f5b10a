/*
 * Subclasses bind only real rows. The sentinel is recognised by identity in convert,
 * getItemViewLayoutId and the click wrapper. Call notifyDataSetChangedRefresh after changing mData
 * so that the sentinel is added or removed.
 */
package com.alvivik.data.center.base;

import android.content.Context;
import android.view.View;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.data.center.R;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

/**
 * 带无数据页的列表适配器。notifyDataSetChangedRefresh 在列表为空时放入一个占位项，
 * 显示无数据页面；列表有数据时去掉占位项。调用者用 instanceof 区分占位项和数据。
 */
public abstract class BaseWithEmptyPageAdapter<T> extends BaseAdapter<T> {

    /**
     * 无数据页的占位项
     */
    private static final Object EMPTY_PAGE = new Object();

    public BaseWithEmptyPageAdapter(Context context, List<T> dataList) {
        super(context, dataList);
    }

    /**
     * 绑定一行数据（占位项不会传进来）
     *
     * @param position 数据在列表中的下标
     */
    public abstract void convertData(BaseViewHolder holder, Object item, int position);

    /**
     * 数据行的布局 id
     */
    public abstract int getDataItemViewLayoutId(int position, Object item);

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // This is an identity check: a fresh Object equals no data item, so no real row is
        // mistaken for the placeholder.
        if (item != EMPTY_PAGE) {
            convertData(holder, item, position);
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return item == EMPTY_PAGE ? R.layout.stub_empty_page : getDataItemViewLayoutId(position, item);
    }

    /**
     * 刷新列表：为空时显示无数据页，有数据时去掉无数据页
     */
    public void notifyDataSetChangedRefresh() {
        // Removing first keeps at most one placeholder. Refreshing twice on an empty list still
        // shows a single row, and after data is added the stale placeholder is gone before the
        // empty check runs.
        mData.remove(EMPTY_PAGE);
        if (mData.isEmpty()) {
            mData.add(EMPTY_PAGE);
        }
        notifyDataSetChanged();
    }

    /**
     * 设置数据行的点击事件，点击无数据页时不回调。position 与 setOnItemClickListener 相同
     */
    public void setOnDataItemClickListener(final OnDataItemClickListener onDataItemClickListener) {
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // While the placeholder is in the list it is the only row, so every click is
                // swallowed.
                if (!mData.contains(EMPTY_PAGE)) {
                    onDataItemClickListener.onItemClick(view, position);
                }
            }
        });
    }

    /**
     * null 转为空字符串
     */
    protected String convertEmptyIfNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 数据行点击回调
     */
    public interface OnDataItemClickListener {
        void onItemClick(View view, int position);
    }
}

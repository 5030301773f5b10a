/*
 * Adapts a typed list to an adapter that stores plain Objects, and keeps a typed handle on the
 * same list so subclasses can read items as T.
 */
package com.alvivik.baselib.base;

import android.content.Context;

import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * 列表适配器基类
 */
public abstract class BaseAdapter<T> extends SuperBaseAdapter<Object> {

    /**
     * 与传入的是同一个列表
     */
    protected List<T> dataList;

    @SuppressWarnings("unchecked")
    public BaseAdapter(Context context, List<T> dataList) {
        // The double cast only relabels the generic type at compile time; the same list object is
        // handed to the superclass.
        super(context, (List<Object>) (List<?>) dataList);
        this.dataList = dataList;
    }

    /**
     * 绑定一行数据，子类按需覆盖
     *
     * @param position 数据下标
     */
    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
    }
}

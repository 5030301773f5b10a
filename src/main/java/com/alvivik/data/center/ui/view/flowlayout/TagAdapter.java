/*
 * Supplies TagFlowLayout with a count, the item at each position and a View built for that item,
 * all read from the list given to the constructor.
 */
package com.alvivik.data.center.ui.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * TagFlowLayout 的适配器，持有调用方传入的数据列表
 */
public abstract class TagAdapter<T> {

    private List<T> tagDatas;

    public TagAdapter(List<T> datas) {
        // The list is kept by reference, not copied, so later edits to it change getCount and
        // getItem; the layout shows them only after onChanged.
        this.tagDatas = datas;
    }

    public int getCount() {
        return tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /**
     * 创建第 position 个标签的 View
     */
    public abstract View getView(FlowLayout parent, int position, T item);
}

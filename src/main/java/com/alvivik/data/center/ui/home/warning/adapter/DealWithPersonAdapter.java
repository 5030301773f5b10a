/*
 * Binds each ConditionBean in dataList to a row of one layout that shows the entry's name. The row
 * container is registered with the library's item-child click listener so taps on it can be
 * handled outside the adapter. The entry is read from dataList by position, not from the item
 * argument.
 */
package com.alvivik.data.center.ui.home.warning.adapter;

import android.content.Context;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.warning.bean.ConditionBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * <p>
 * 处理人适配器
 */
public class DealWithPersonAdapter extends BaseAdapter<ConditionBean> {

    public DealWithPersonAdapter(Context context, List<ConditionBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, final int position) {
        super.convert(helper, item, position);
        helper.setOnClickListener(R.id.rel_person_item, new SuperBaseAdapter.OnItemChildClickListener());
        TextView text_item_name = helper.getView(R.id.text_item_name);
        ConditionBean conditionBean = dataList.get(position);
        // A null entry leaves the name view untouched, so a recycled row would keep the text from
        // its earlier binding.
        if (conditionBean != null) {
            text_item_name.setText(conditionBean.getName());
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.layout_warn_deal_item;
    }
}

/*
 * Binds each BaseMultChoiceBean to a layout_project_item row showing its object name. Selected
 * rows get a grey background and blue text; other rows get the select_pressed_item drawable and
 * grey text. The selection flag is read on every bind, so callers set flags and then call
 * notifyDataSetChanged to redraw.
 */
package com.alvivik.data.center.ui.view.dialog;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.data.center.R;
import com.alvivik.data.center.SjzxApplication;
import com.alvivik.data.center.base.BaseMultChoiceBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

public class MultipleChoiceAdapter extends BaseAdapter<BaseMultChoiceBean> {

    public MultipleChoiceAdapter(Context context, List<BaseMultChoiceBean> list) {
        super(context, list);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.layout_project_item;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        super.convert(holder, item, position);
        LinearLayout lin_item_back = holder.getView(R.id.lin_item_back);
        TextView text_pro_item = holder.getView(R.id.text_pro_item);
        // Position is used directly as the list index here, while MultipleChoiceDialog's click
        // handler subtracts one before indexing.
        if (dataList.get(position).isSelected()) {
            lin_item_back.setBackgroundColor(mContext.getResources().getColor(R.color.color_EAEAEA));
            // Text colours come from the application context, while backgrounds use the adapter's
            // context.
            text_pro_item.setTextColor(SjzxApplication.getContext().getResources().getColor(R.color.blue));
        } else {
            lin_item_back.setBackground(mContext.getResources().getDrawable(R.drawable.select_pressed_item));
            text_pro_item.setTextColor(SjzxApplication.getContext().getResources().getColor(R.color.color_9B9B9B));
        }
        text_pro_item.setText(dataList.get(position).getObjectName());
    }
}

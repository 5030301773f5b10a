/*
 * Shows chosen SimpleInfoBean entries as a vertical chain in which each row has connector lines
 * above and below its text. The first row hides its upper line and the last row hides its lower
 * line, so the chain has open ends. The row text is the entry's dictionary value, or empty when
 * there is none.
 */
package com.alvivik.data.center.ui.home.followcareport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.followcareport.bean.SimpleInfoBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

public class SimpleTitleAdapter extends BaseAdapter<SimpleInfoBean> {
    public SimpleTitleAdapter(Context context, List<SimpleInfoBean> list) {
        super(context, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // The base adapter's convert runs before the connector lines and the text are set.
        super.convert(holder, item, position);
        View view_line_up = holder.getView(R.id.item_lq_up);
        View view_line_down = holder.getView(R.id.item_lq_down);

        // The position is checked against 0 before the last index, so in a list of 4 items
        // position 0 hides only its upper line, position 3 hides only its lower line, and
        // positions 1 and 2 show both.
        if (position == 0){
            view_line_up.setVisibility(View.INVISIBLE);
            view_line_down.setVisibility(View.VISIBLE);
        }else if (position == (dataList.size() -1)){
            view_line_up.setVisibility(View.VISIBLE);
            view_line_down.setVisibility(View.INVISIBLE);
        }else {
            view_line_up.setVisibility(View.VISIBLE);
            view_line_down.setVisibility(View.VISIBLE);
        }

        TextView showname = holder.getView(R.id.text_show_checked);
        SimpleInfoBean simpleInfoBean = dataList.get(position);
        // A null bean skips the text update, while the connector lines above are still set for
        // that row.
        if (simpleInfoBean != null){
            String name = "";
            // Any value that TextUtils.isEmpty rejects (null or "") is shown as an empty string.
            if (!TextUtils.isEmpty(simpleInfoBean.getDicValue()))
                name = simpleInfoBean.getDicValue();

            showname.setText(name);
        }
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {

        return R.layout.lqtype_checked_item;
    }
}

/*
 * Renders the checked ConditionBean entries, one row per entry with its name and a remove control
 * registered with the item-child click listener. Spacing depends only on position: the first row
 * gets a small top margin, and every row except the last shows a footer view that separates it
 * from the next.
 */
package com.alvivik.data.center.ui.home.warning.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.warning.bean.ConditionBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * <p>
 * 已勾选适配器
 */
public class HasOptionedAdapter extends BaseAdapter<ConditionBean> {

    public HasOptionedAdapter(Context context, List<ConditionBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, final int position) {
        super.convert(helper, item, position);
        helper.setOnClickListener(R.id.text_remove_checked, new SuperBaseAdapter.OnItemChildClickListener());
        View foot_bottom = helper.getView(R.id.view_item_foot);
        LinearLayout lin_optioned = helper.getView(R.id.lin_item_optioned);
        TextView text_checked_item = helper.getView(R.id.text_checked_item);
        ConditionBean conditionBean = dataList.get(position);
        if (conditionBean != null) {
            text_checked_item.setText(conditionBean.getName());
        }
        // Both branches set the margin because recycled rows keep their old layout params; a view
        // bound at position 0 with a 5dp top margin must go back to 0 when rebound at position 3.
        if (position == 0) {
            // The cast needs lin_item_optioned to sit directly in a RelativeLayout, or it throws
            // ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lin_optioned.getLayoutParams();
            params.setMargins(0, DisplayUtil.dpTopx(5), 0, 0);
            lin_optioned.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lin_optioned.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            lin_optioned.setLayoutParams(params);
        }

        // With a single entry, position 0 is also the last, so that row gets both the top margin
        // and a hidden footer.
        if (position == dataList.size() - 1) {
            foot_bottom.setVisibility(View.GONE);
        } else {
            foot_bottom.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.layout_has_checked_item;
    }
}

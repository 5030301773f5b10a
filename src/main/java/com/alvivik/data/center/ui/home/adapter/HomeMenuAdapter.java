/*
 * Binds one home menu row: a title and two child slots, where the first child fills the add slot
 * and the second fills the query slot. Colors and icons follow each roleStatus string. Only the
 * exact value "1" counts as usable, which gives a blue title, dark child text and the normal icon.
 * Any other value, including null or empty, gives grey text and the alternate icon. The two slot
 * containers are registered as item-child clicks on the holder on every bind.
 */
package com.alvivik.data.center.ui.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.bean.HomeChildrenBean;
import com.alvivik.data.center.ui.home.bean.HomeMenuBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

public class HomeMenuAdapter extends BaseAdapter<HomeMenuBean> {

    public HomeMenuAdapter(Context context, List<HomeMenuBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object data) {
        // Every position uses the same layout, whatever viewType and data are.
        return R.layout.item_home_menu;
    }

    @Override
    protected void convert(BaseViewHolder holder, Object data, int position) {
        // After the base convert runs, the item is read from dataList by position, not from the
        // data argument.
        super.convert(holder, data, position);
        // Both slot containers get click listeners on every bind, whatever the role status, so a
        // grey (unusable) slot still reports a click.
        holder.setOnClickListener(R.id.lin_add_report, new SuperBaseAdapter.OnItemChildClickListener());
        holder.setOnClickListener(R.id.lin_query_report, new SuperBaseAdapter.OnItemChildClickListener());
        TextView textTitle = holder.getView(R.id.text_menu_title);
        TextView textAdd = holder.getView(R.id.text_menu_add_report);
        TextView textQuery = holder.getView(R.id.text_menu_query_report);
        ImageView imageAdd = holder.getView(R.id.image_add_icon);
        ImageView imageQuery = holder.getView(R.id.image_query_icon);
        // A null entry skips every step below and leaves all views of the row as they were.
        HomeMenuBean bean = dataList.get(position);
        if (bean != null) {
            textTitle.setText(bean.getName());
            // The isEmpty check keeps equals off a null value. Only exactly "1" gives the blue
            // title, so "01" or "1 " stay grey.
            if (!TextUtils.isEmpty(bean.getRoleStatus()) && bean.getRoleStatus().equals("1")) {
                textTitle.setTextColor(mContext.getResources().getColor(R.color.color_3EA0F3));
            } else {
                textTitle.setTextColor(mContext.getResources().getColor(R.color.color_999999));
            }
            // A slot without a child stays empty, also in a row that showed another entry before.
            textAdd.setText("");
            imageAdd.setImageDrawable(null);
            textQuery.setText("");
            imageQuery.setImageDrawable(null);
            List<HomeChildrenBean> children = bean.getChildren();
            // With null or empty children, both slots stay cleared from the reset above.
            if (children != null && children.size() > 0) {
                // Child 0 always maps to the add slot. A null child leaves that slot empty.
                HomeChildrenBean childAdd = children.get(0);
                if (childAdd != null) {
                    // A null or empty child name is shown as an empty string.
                    textAdd.setText(TextUtils.isEmpty(childAdd.getName()) ? "" : childAdd.getName());
                    if (!TextUtils.isEmpty(childAdd.getRoleStatus()) && childAdd.getRoleStatus().equals("1")) {
                        // Usable children show their drawableId icon and unusable ones show their
                        // undrawableId icon; a child without an icon (id 0) shows none.
                        imageAdd.setImageResource(childAdd.getDrawableId());
                        textAdd.setTextColor(mContext.getResources().getColor(R.color.color_5F5F5F));
                    } else {
                        imageAdd.setImageResource(childAdd.getUndrawableId());
                        textAdd.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    }
                }
                // The query slot is bound only when a second child exists. With a single child,
                // it stays empty.
                if (children.size() > 1 && children.get(1) != null) {
                    HomeChildrenBean childQuery = children.get(1);
                    textQuery.setText(TextUtils.isEmpty(childQuery.getName()) ? "" : childQuery.getName());
                    // Same rule as the add slot: "1" shows drawableId with dark text, and anything
                    // else shows undrawableId with grey text.
                    if (!TextUtils.isEmpty(childQuery.getRoleStatus()) && childQuery.getRoleStatus().equals("1")) {
                        imageQuery.setImageResource(childQuery.getDrawableId());
                        textQuery.setTextColor(mContext.getResources().getColor(R.color.color_5F5F5F));
                    } else {
                        imageQuery.setImageResource(childQuery.getUndrawableId());
                        textQuery.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    }
                }

            }
        }
    }


}

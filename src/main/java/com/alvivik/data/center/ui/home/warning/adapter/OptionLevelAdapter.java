/*
 * Binds selectable ConditionBean options into rows that show a checkbox icon, the option's name,
 * and then either a phone number or a company section. Personal users, marked by utype, get the
 * phone number and other entries get the company section. The checked flag only picks the icon and
 * dims the company section. Two child views report clicks through item-child listeners, and
 * nothing here changes the flag or refreshes the list, so that is left to whoever handles those
 * clicks.
 */
package com.alvivik.data.center.ui.home.warning.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.warning.bean.ConditionBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;

import java.util.List;

/**
 * <p>
 * 选项层adapter
 */
public class OptionLevelAdapter extends BaseAdapter<ConditionBean> {

    public OptionLevelAdapter(Context context, List<ConditionBean> data) {
        super(context, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item, final int position) {
        super.convert(helper, item, position);
        helper.setOnClickListener(R.id.lin_show_company, new SuperBaseAdapter.OnItemChildClickListener());
        helper.setOnClickListener(R.id.lin_company_item, new SuperBaseAdapter.OnItemChildClickListener());

        ImageView image_box_option = helper.getView(R.id.image_box_option);
        TextView text_option_item = helper.getView(R.id.text_option_item);
        LinearLayout lin_show_company = helper.getView(R.id.lin_show_company);
        TextView text_deal_person_phone = helper.getView(R.id.text_deal_person_phone);

        ConditionBean conditionBean = dataList.get(position);
        if (conditionBean != null) {
            if (conditionBean.isChecked()) {
                image_box_option.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_box_checked));
                // Checked rows draw the company section at half opacity; the other branch resets
                // it to 1 because recycled views keep the last alpha set.
                lin_show_company.setAlpha(0.5f);
            } else {
                image_box_option.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_box_uncheck));
                lin_show_company.setAlpha(1f);
            }
            text_option_item.setText(conditionBean.getName());
            //是否为个人用户
            if (!TextUtils.isEmpty(conditionBean.getUtype()) && conditionBean.getUtype().equals("user")) {
                lin_show_company.setVisibility(View.GONE);
                text_deal_person_phone.setVisibility(View.VISIBLE);
                text_deal_person_phone.setText(conditionBean.getPhone());
            } else {
                text_deal_person_phone.setVisibility(View.GONE);
                lin_show_company.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getItemViewLayoutId(int position, Object item) {
        return R.layout.layout_option_item;
    }
}

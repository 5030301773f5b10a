/*
 * Renders SimpleInfoBean options as a selectable list in which each row's dictionary value is
 * styled by its checked flag. A checked row gets orange text, a white background and a visible
 * marker icon. An unchecked row gets grey text, the main background colour and no icon.
 */
package com.alvivik.data.center.ui.home.followcareport.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.followcareport.bean.SimpleInfoBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

public class LqtypeUnCheckedAdapter extends BaseAdapter<SimpleInfoBean> {
    public LqtypeUnCheckedAdapter(Context context, List<SimpleInfoBean> list) {
        super(context, list);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item, int position) {
        // The base adapter's convert runs first, and this row styling is then applied on top of
        // it.
        super.convert(holder, item, position);

        RelativeLayout lin_uncheck_bg = holder.getView(R.id.lin_uncheck_bg);
        TextView show_name = holder.getView(R.id.text_uncheck_name);
        ImageView show_icon = holder.getView(R.id.view_uncheck_show);

        SimpleInfoBean simpleInfoBean = dataList.get(position);

        // A null bean leaves the row's views exactly as they were last bound.
        if (simpleInfoBean != null){
            show_name.setText(simpleInfoBean.getDicValue());

            // Each branch sets the text colour, the background and the icon visibility together,
            // so a reused row view cannot mix the styles of two states.
            if (simpleInfoBean.isChecked()){
                show_name.setTextColor(mContext.getResources().getColor(R.color.color_FF8517));
                lin_uncheck_bg.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                show_icon.setVisibility(View.VISIBLE);
            }else {
                show_name.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                lin_uncheck_bg.setBackgroundColor(mContext.getResources().getColor(R.color.main_back_color));
                show_icon.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object item) {
        return R.layout.lqtype_uncheck_item;
    }
}

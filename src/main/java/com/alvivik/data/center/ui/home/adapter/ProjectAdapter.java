/*
 * Lists projects with one row layout and marks the selected one. A selected row gets a grey
 * background and a blue name, and the others get a pressed-state drawable and a grey name.
 * Selection is read from each ProjectBean's isSelected flag on bind, so after that flag changes,
 * the adapter must be notified before rows repaint.
 */
package com.alvivik.data.center.ui.home.adapter;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvivik.baselib.base.BaseAdapter;
import com.alvivik.data.center.R;
import com.alvivik.data.center.SjzxApplication;
import com.alvivik.data.center.ui.home.bean.ProjectBean;
import com.superrecycleview.superlibrary.adapter.BaseViewHolder;

import java.util.List;

public class ProjectAdapter extends BaseAdapter<ProjectBean> {
    public ProjectAdapter(Context context, List<ProjectBean> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getItemViewLayoutId(int viewType, Object data) {
        return R.layout.layout_project_item;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        LinearLayout linLayout = holder.getView(R.id.lin_item_back);
        TextView textType = holder.getView(R.id.text_pro_item);
        if (dataList.get(position).isSelected()) {
            linLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_EAEAEA));
            textType.setTextColor(SjzxApplication.getContext().getResources().getColor(R.color.blue));
        } else {
            linLayout.setBackground(mContext.getResources().getDrawable(R.drawable.select_pressed_item));
            textType.setTextColor(SjzxApplication.getContext().getResources().getColor(R.color.color_9B9B9B));
        }
        textType.setText(dataList.get(position).getProjectname());
    }
}

/*
 * Shows a fixed list of prebuilt views in a RecyclerView, one per position, and expands or
 * collapses each one according to the GroupBean at the same index. Because the view type is the
 * position itself, every position gets its own holder built from viewList. That means data and
 * viewList must keep the same length and order.
 */
package com.alvivik.data.center.ui.home.followcareport.detail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ExpandPinnedAdapter extends RecyclerView.Adapter<ExpandPinnedAdapter.ContentViewHolder> {

    private List<GroupBean> data;
    private List<View> viewList;

    public ExpandPinnedAdapter(Context context, List<GroupBean> data, List<View> viewList) {
        this.data = data;
        this.viewList = viewList;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position, so position 3 wraps viewList.get(3).
        return new ContentViewHolder(viewList.get(viewType));
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        GroupBean groupBean = data.get(position);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        // Views inflated without a parent have no layout params, so a new set is made here and
        // applied below.
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        if (groupBean.isExpand()) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            // Both GONE and a zero height are set, so a collapsed item takes up no vertical space.
            holder.itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        holder.itemView.setLayoutParams(params);

    }

    @Override
    public int getItemCount() {
        // The count comes from the views, not the data, so removing an entry from one list needs
        // the same removal from the other.
        return viewList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    protected static class ContentViewHolder extends RecyclerView.ViewHolder {

        public ContentViewHolder(View itemView) {
            super(itemView);
        }
    }
}

// Stand-in for the superrecycleview library's adapter.SuperBaseAdapter (not served by any registry):
// a RecyclerView adapter with header and footer views, one layout per item, item clicks and
// item-child clicks, written from the app's callers.
package com.superrecycleview.superlibrary.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表适配器。行的 position 计入头部 View：列表下标 = position - 头部数量。
 * 放进 SuperRecyclerView 时它的刷新头占第 0 项，所以点击回调的 position 比列表下标多 1。
 */
public abstract class SuperBaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int TYPE_HEADER = -10000;
    private static final int TYPE_FOOTER = -20000;

    protected Context mContext;
    protected List<T> mData;

    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnRecyclerViewItemChildClickListener onItemChildClickListener;

    public SuperBaseAdapter(Context context, List<T> data) {
        mContext = context;
        mData = data;
    }

    /**
     * 绑定一行数据
     *
     * @param position 数据在列表中的下标
     */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    /**
     * 返回一行数据使用的布局 id
     *
     * @param position 数据在列表中的下标
     */
    protected abstract int getItemViewLayoutId(int position, T item);

    public void addHeaderView(View header) {
        headerViews.add(header);
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    /**
     * 该位置是否是头部或尾部 View
     */
    private boolean isHeaderOrFooter(int position) {
        return position < headerViews.size() || position >= headerViews.size() + mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnRecyclerViewItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + mData.size() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerViews.size()) {
            return TYPE_HEADER + position;
        }
        int index = position - headerViews.size();
        if (index >= mData.size()) {
            return TYPE_FOOTER + index - mData.size();
        }
        // 布局 id 即 viewType
        return getItemViewLayoutId(index, mData.get(index));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
            return new BaseViewHolder(fullWidth(headerViews.get(viewType - TYPE_HEADER)));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
            return new BaseViewHolder(fullWidth(footerViews.get(viewType - TYPE_FOOTER)));
        }
        View itemView = LayoutInflater.from(mContext).inflate(viewType, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(itemView);
        // 监听在创建时设置，点击时再读取，重写 onBindViewHolder 的子类也能收到点击
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition() - headerViews.size());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        if (isHeaderOrFooter(position)) {
            return;
        }
        int index = position - headerViews.size();
        convert(holder, mData.get(index), index);
    }

    private View fullWidth(View view) {
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /**
     * 行点击回调，position = 适配器位置 - 头部数量
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * 行内子 View 点击回调，position = 布局位置 - 头部数量
     */
    public interface OnRecyclerViewItemChildClickListener {
        void onItemChildClick(SuperBaseAdapter adapter, View view, int position);
    }

    /**
     * 行内子 View 的点击监听，由 BaseViewHolder.setOnClickListener 记下所在行
     */
    public class OnItemChildClickListener implements View.OnClickListener {

        public RecyclerView.ViewHolder mViewHolder;

        @Override
        public void onClick(View v) {
            if (onItemChildClickListener != null) {
                onItemChildClickListener.onItemChildClick(SuperBaseAdapter.this, v,
                        mViewHolder.getLayoutPosition() - headerViews.size());
            }
        }
    }
}

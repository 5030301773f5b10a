// Stand-in for the superrecycleview library's recycleview.SuperRecyclerView (not served by any
// registry): a RecyclerView with pull-to-refresh (drag down at the top) and load-more (scrolling
// stops at the last item), written from the app's callers. Its refresh header is always adapter
// position 0, so the inner adapter's positions are one higher than the list index.
package com.superrecycleview.superlibrary.recycleview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.superrecycleview.superlibrary.utils.DimenUtil;

/**
 * 带下拉刷新和上拉加载更多的 RecyclerView
 */
public class SuperRecyclerView extends RecyclerView {

    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_LOAD_MORE_FOOTER = Integer.MIN_VALUE + 1;

    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing = false;
    private boolean loadingMore = false;
    private boolean noMore = false;
    private LoadingListener loadingListener;
    private WrapAdapter wrapAdapter;

    private final TextView refreshHeader;
    private final TextView loadMoreFooter;
    private final int refreshHeight;
    private final int touchSlop;
    private float downY;
    private boolean pulling = false;

    public SuperRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = DimenUtil.dip2px(context, 50);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshHeader = createStateView(context);
        loadMoreFooter = createStateView(context);
        setHeaderHeight(0);
        updateFooter();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    checkLoadMore();
                }
            }
        });
    }

    private TextView createStateView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setTextSize(14);
        return textView;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (loadMoreEnabled == enabled) {
            return;
        }
        loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        updateFooter();
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        loadingListener = listener;
    }

    /**
     * true：可刷新且已设置监听时显示刷新头并立即回调 onRefresh；false：结束刷新
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            completeRefresh();
        } else if (refreshEnabled && loadingListener != null) {
            startRefresh();
        }
    }

    public void completeRefresh() {
        refreshing = false;
        setHeaderHeight(0);
    }

    public void completeLoadMore() {
        loadingMore = false;
        updateFooter();
    }

    /**
     * 没有更多数据时不再触发加载更多，下一次刷新时复位
     */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        updateFooter();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.release();
        }
        wrapAdapter = adapter != null ? new WrapAdapter(adapter) : null;
        super.setAdapter(wrapAdapter);
        applySpanLookup(getLayoutManager());
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        applySpanLookup(layout);
    }

    /**
     * 网格布局里刷新头和加载更多占满一行
     */
    private void applySpanLookup(LayoutManager layout) {
        if (!(layout instanceof GridLayoutManager)) {
            return;
        }
        final GridLayoutManager gridLayoutManager = (GridLayoutManager) layout;
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (wrapAdapter == null) {
                    return 1;
                }
                return wrapAdapter.isFullRow(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    private void startRefresh() {
        refreshing = true;
        noMore = false;
        loadingMore = false;
        updateFooter();
        refreshHeader.setText("正在刷新...");
        setHeaderHeight(refreshHeight);
        loadingListener.onRefresh();
    }

    private void setHeaderHeight(int height) {
        // 收起时宽高都为 0，横向列表里也不占位置
        int width = height > 0 ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
        resize(refreshHeader, width, Math.max(height, 0));
    }

    /**
     * 在原 LayoutParams 上改宽高：RecyclerView 的 LayoutParams 记着所属的 ViewHolder，不能换新对象
     */
    private void resize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new RecyclerView.LayoutParams(width, height);
        }
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    private void updateFooter() {
        String text = null;
        if (loadingMore) {
            text = "正在加载...";
        } else if (noMore) {
            text = "没有更多了";
        }
        loadMoreFooter.setText(text);
        resize(loadMoreFooter, text != null ? ViewGroup.LayoutParams.MATCH_PARENT : 0, text != null ? refreshHeight : 0);
    }

    /**
     * 滚动停下且最后一条数据可见时加载更多
     */
    private void checkLoadMore() {
        if (!loadMoreEnabled || loadingListener == null || loadingMore || noMore || refreshing
                || wrapAdapter == null || wrapAdapter.inner.getItemCount() == 0
                || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // 最后一项是加载更多的尾部，倒数第二项是最后一条数据
        if (lastVisible >= wrapAdapter.getItemCount() - 2) {
            loadingMore = true;
            updateFooter();
            loadingListener.onLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float distance = ev.getY() - downY - touchSlop;
                if (!pulling && distance > 0 && canPull()) {
                    // 开始下拉：取消子 View 的按下状态，之后的移动由刷新头处理
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) {
                    int height = (int) (distance / 2);
                    refreshHeader.setText(height >= refreshHeight ? "释放立即刷新" : "下拉刷新");
                    setHeaderHeight(height);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && refreshHeader.getLayoutParams().height >= refreshHeight && loadingListener != null) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean canPull() {
        if (!refreshEnabled || refreshing || wrapAdapter == null || getLayoutManager() == null
                || !getLayoutManager().canScrollVertically() || !atTop()) {
            return false;
        }
        // 放在可滚动的父 View 里时，父 View 回到顶部才下拉刷新
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            if (((View) parent).canScrollVertically(-1)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 刷新头或第一项贴着顶部。刷新头高为 0 时 canScrollVertically(-1) 按平均行高估算，总是 true，不能用
     */
    private boolean atTop() {
        View first = getChildAt(0);
        int position = first == null ? 0 : getChildAdapterPosition(first);
        return position == 0 || (position == 1 && first.getTop() >= getPaddingTop());
    }

    /**
     * 刷新和加载更多的回调
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * 包装调用者的适配器：第 0 项是刷新头，开启加载更多时最后一项是加载尾部
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + 1, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + 1, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void release() {
            inner.unregisterAdapterDataObserver(observer);
        }

        private boolean isFooter(int position) {
            return loadMoreEnabled && position == getItemCount() - 1;
        }

        boolean isFullRow(int position) {
            return position == 0 || isFooter(position);
        }

        @Override
        public int getItemCount() {
            return 1 + inner.getItemCount() + (loadMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH_HEADER;
            }
            if (isFooter(position)) {
                return TYPE_LOAD_MORE_FOOTER;
            }
            return inner.getItemViewType(position - 1);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                return new StateViewHolder(refreshHeader);
            }
            if (viewType == TYPE_LOAD_MORE_FOOTER) {
                return new StateViewHolder(loadMoreFooter);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (position == 0 || isFooter(position)) {
                return;
            }
            inner.onBindViewHolder(holder, position - 1);
        }
    }

    private static class StateViewHolder extends ViewHolder {
        StateViewHolder(View itemView) {
            super(itemView);
        }
    }
}

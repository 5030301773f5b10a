/*
 * Draws a header bar above each RecyclerView item whose text from BindItemTextCallback is not
 * empty, keeps the first visible item's header pinned at the top, and reports taps on headers.
 * getItemOffsets reserves headerHeight above such items, onDraw paints headers into that space,
 * and onDrawOver paints the pinned copy over the items. getPinnedHeader computes the pinned bar's
 * rectangle for both drawing and hit-testing, so both use the same rule. The touch listener is
 * added from getItemOffsets, once per RecyclerView.
 */
package com.alvivik.data.center.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 分组标题（吸顶）装饰：标题不为空的每一项上方画一个标题栏，右侧箭头表示展开/收起，
 * 列表滚动时当前项的标题固定在顶部。点击标题栏回调 OnHeaderClickListener。
 */
public class NormalDecoration extends RecyclerView.ItemDecoration {

    private BindItemTextCallback callback;
    private OnHeaderClickListener onHeaderClickListener;
    private Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path arrowPath = new Path();
    /**
     * Zero until setHeaderHeight is called; in that case no space is reserved and headers have no
     * height.
     */
    private int headerHeight;
    private int textPaddingLeft;
    /**
     * Movement smaller than this on both axes between down and up counts as a tap.
     */
    private int touchSlop;
    //已添加点击监听的 RecyclerView
    private RecyclerView attachedView;

    public NormalDecoration(Context context, BindItemTextCallback callback) {
        this.callback = callback;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        arrowPaint.setStyle(Paint.Style.STROKE);
        arrowPaint.setStrokeWidth(3);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        arrowPaint.setColor(color);
    }

    public void setHeaderContentColor(int color) {
        headerPaint.setColor(color);
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size);
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setTextPaddingLeft(int textPaddingLeft) {
        this.textPaddingLeft = textPaddingLeft;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener onHeaderClickListener) {
        this.onHeaderClickListener = onHeaderClickListener;
    }

    private boolean hasHeader(int position) {
        // NO_POSITION, returned for a view with no adapter position, counts as no header, and the
        // callback is never asked about it.
        return position != RecyclerView.NO_POSITION && !TextUtils.isEmpty(callback.getItemText(position));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Runs for each laid-out item; attachTouchListener returns at once after the first call
        // for this RecyclerView.
        attachTouchListener(parent);
        if (hasHeader(parent.getChildAdapterPosition(view))) {
            // onDraw paints the header into this space; items without text get no extra space.
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect rect = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hasHeader(position)) {
                // Example: a child whose top is 300, with headerHeight 80, gets a bar from 220 to
                // 300 that spans the width inside the padding.
                rect.set(parent.getPaddingLeft(), child.getTop() - headerHeight,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop());
                drawHeader(c, rect, position);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        Rect rect = new Rect();
        // Drawn after the items, so the pinned bar covers content that scrolls under it.
        int position = getPinnedHeader(parent, rect);
        if (position != RecyclerView.NO_POSITION) {
            drawHeader(c, rect, position);
        }
    }

    /**
     * 计算吸顶标题的位置
     *
     * @return 吸顶标题对应的 position，没有则为 NO_POSITION
     */
    private int getPinnedHeader(RecyclerView parent, Rect outRect) {
        if (parent.getChildCount() == 0) {
            return RecyclerView.NO_POSITION;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        // The pinned bar normally sits at the top padding; a first visible item without header
        // text pins nothing, even when a later item has one.
        int top = parent.getPaddingTop();
        // 第一项的标题完全可见时不需要吸顶
        if (!hasHeader(position) || first.getTop() - headerHeight >= top) {
            return RecyclerView.NO_POSITION;
        }
        // 下一项的标题把吸顶标题顶上去
        for (int i = 1; i < parent.getChildCount(); i++) {
            View next = parent.getChildAt(i);
            if (hasHeader(parent.getChildAdapterPosition(next))) {
                int nextHeaderTop = next.getTop() - headerHeight;
                // Example: with top padding 0 and headerHeight 80, a next header at 50 is below
                // 80, so top becomes 50 - 80 = -30 and the pinned bar is pushed partly off screen;
                // only the nearest following header is checked.
                if (nextHeaderTop < top + headerHeight) {
                    top = nextHeaderTop - headerHeight;
                }
                break;
            }
        }
        outRect.set(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + headerHeight);
        return position;
    }

    private void drawHeader(Canvas c, Rect rect, int position) {
        c.drawRect(rect, headerPaint);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Centres the text vertically: ascent is negative, so subtracting the mean of ascent and
        // descent puts the middle of the text on the bar's centre line.
        float baseLine = rect.centerY() - (fm.ascent + fm.descent) / 2;
        c.drawText(callback.getItemText(position), rect.left + textPaddingLeft, baseLine, textPaint);
        //箭头：展开向上，收起向下
        float half = headerHeight / 8f;
        // The arrow's half-width is one eighth of the bar height; with headerHeight 80, half is
        // 10, the arrow is 20 wide, and its right tip sits textPaddingLeft from the bar's right
        // edge.
        float centerX = rect.right - textPaddingLeft - half;
        float centerY = rect.centerY();
        // A negative dy puts the middle point above the two ends, giving an upward chevron; a
        // positive dy gives a downward one.
        float dy = callback.getIsExpand(position) ? -half / 2 : half / 2;
        arrowPath.reset();
        arrowPath.moveTo(centerX - half, centerY - dy);
        arrowPath.lineTo(centerX, centerY + dy);
        arrowPath.lineTo(centerX + half, centerY - dy);
        c.drawPath(arrowPath, arrowPaint);
    }

    /**
     * 找到触摸点所在的标题栏
     */
    private int findHeader(RecyclerView parent, float x, float y) {
        Rect rect = new Rect();
        // The pinned bar is checked first because it lies on top of the regular headers and items
        // beneath it.
        int position = getPinnedHeader(parent, rect);
        if (position != RecyclerView.NO_POSITION && rect.contains((int) x, (int) y)) {
            return position;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            position = parent.getChildAdapterPosition(child);
            if (hasHeader(position)) {
                rect.set(parent.getPaddingLeft(), child.getTop() - headerHeight,
                        parent.getWidth() - parent.getPaddingRight(), child.getTop());
                if (rect.contains((int) x, (int) y)) {
                    return position;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    private void attachTouchListener(final RecyclerView parent) {
        // Stops a second listener from being added to the same RecyclerView on each getItemOffsets
        // call.
        if (attachedView == parent) {
            return;
        }
        attachedView = parent;
        parent.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            private int downPosition = RecyclerView.NO_POSITION;
            private float downX, downY;

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    downX = e.getX();
                    downY = e.getY();
                    downPosition = findHeader(rv, downX, downY);
                } else if (e.getAction() == MotionEvent.ACTION_UP) {
                    boolean isTap = Math.abs(e.getX() - downX) < touchSlop && Math.abs(e.getY() - downY) < touchSlop;
                    // The finger must lift on the same header it went down on; returning true then
                    // takes the event, so the item below does not also get the tap.
                    if (isTap && downPosition != RecyclerView.NO_POSITION
                            && findHeader(rv, e.getX(), e.getY()) == downPosition) {
                        onHeaderClickListener.headerClick(downPosition);
                        // Reset so that a later up without a matching down cannot fire again.
                        downPosition = RecyclerView.NO_POSITION;
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public interface BindItemTextCallback {
        /**
         * Empty or null text means the item has no header.
         */
        String getItemText(int position);

        boolean getIsExpand(int position);
    }

    public interface OnHeaderClickListener {
        void headerClick(int position);
    }
}

/*
 * Wraps a PopupWindow built in two stages. The setters only store options; apply then inflates the
 * layout, creates the window, wires outside-touch dismissal and hands the content view to
 * OnViewListener, so apply must come before show or dismiss. When dimming is on, showing adds a
 * black overlay with alpha from dimValue to dimView, and the dismiss listener removes it again
 * however the popup closes.
 */
package com.alvivik.baselib.ui.view.popview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow 的简单封装：链式设置内容、宽度、动画、背景变暗，apply() 后可在锚点 View 下方显示
 */
public class EasyPopup {

    private Context context;
    private int layoutId;
    private int width;
    private int animationStyle;
    private OnViewListener onViewListener;
    private boolean focusAndOutsideEnable;
    private boolean backgroundDimEnable;
    /**
     * Converted to an overlay alpha: 0.4 gives (int)(255 * 0.4) = 102.
     */
    private float dimValue;
    private ViewGroup dimView;
    /**
     * The overlay currently added to dimView, or null when none is shown; clearDim uses it to
     * remove the overlay once.
     */
    private ColorDrawable dimDrawable;
    private PopupWindow popupWindow;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        this.context = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public EasyPopup setWidth(int width) {
        this.width = width;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public EasyPopup setOnViewListener(OnViewListener onViewListener) {
        this.onViewListener = onViewListener;
        return this;
    }

    /**
     * 可获取焦点，点击外部关闭
     */
    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        this.focusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    /**
     * 显示时背景变暗
     */
    public EasyPopup setBackgroundDimEnable(boolean backgroundDimEnable) {
        this.backgroundDimEnable = backgroundDimEnable;
        return this;
    }

    /**
     * 变暗程度 0~1
     */
    public EasyPopup setDimValue(float dimValue) {
        this.dimValue = dimValue;
        return this;
    }

    /**
     * 变暗的 View
     */
    public EasyPopup setDimView(ViewGroup dimView) {
        this.dimView = dimView;
        return this;
    }

    /**
     * 创建弹窗，加载内容布局并回调 OnViewListener.initViews
     */
    public EasyPopup apply() {
        // Inflated with no parent, so the root's layout_width and layout_height are ignored; the
        // size comes from width below and a wrap-content height.
        View contentView = LayoutInflater.from(context).inflate(layoutId, null, false);
        // width must be set before apply, and showAtAnchorView also uses it for the x offset.
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(animationStyle);
        if (focusAndOutsideEnable) {
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The transparent background goes with outside touch, because on older Android
            // versions PopupWindow ignores outside touches when it has no background.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Dimming is undone here rather than in dismiss, so closing by an outside touch or the
        // back key also clears it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                clearDim();
            }
        });
        // Runs on every apply so the caller can find views and set listeners; a listener must be
        // set before apply or this throws NullPointerException.
        onViewListener.initViews(contentView, this);
        return this;
    }

    /**
     * 相对锚点 View 显示。调用方只用 yGravity = 2（在下方）、xGravity = 4（右边对齐）
     *
     * @param x x 方向偏移
     * @param y y 方向偏移
     */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        applyDim();
        // The x offset aligns the popup's right edge with the anchor's: with a 300px anchor and a
        // 200px width, x = 0 gives an offset of 100.
        popupWindow.showAsDropDown(anchor, anchor.getWidth() - width + x, y);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void applyDim() {
        if (backgroundDimEnable) {
            dimDrawable = new ColorDrawable(Color.BLACK);
            // The overlay is sized to dimView at show time, so it covers the view as it is laid
            // out at that moment.
            dimDrawable.setBounds(0, 0, dimView.getWidth(), dimView.getHeight());
            dimDrawable.setAlpha((int) (255 * dimValue));
            dimView.getOverlay().add(dimDrawable);
        }
    }

    private void clearDim() {
        if (dimDrawable != null) {
            dimView.getOverlay().remove(dimDrawable);
            // Nulling the field makes a second call do nothing.
            dimDrawable = null;
        }
    }

    public interface OnViewListener {
        void initViews(View view, EasyPopup basePopup);
    }
}

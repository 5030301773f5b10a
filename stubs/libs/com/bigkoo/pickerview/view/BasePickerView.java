// Stand-in for the pickerview library's picker base (not served by any registry): shows a picker
// as a dialog at the bottom of the screen, with the caller's custom layout and the wheel placed
// inside it.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.listener.CustomListener;

/**
 * 选择器的公共部分：底部弹框、自定义布局和滚轮容器。
 * 自定义布局里 id 为 pickerview_wheel_container 的 ViewGroup 放滚轮。
 */
public abstract class BasePickerView {

    /**
     * 自定义布局中放滚轮的容器 id 名
     */
    private static final String WHEEL_CONTAINER_ID = "pickerview_wheel_container";

    protected final Context context;
    private final FrameLayout contentContainer;
    private final Dialog dialog;

    protected BasePickerView(Context context, boolean outSideCancelable) {
        this.context = context;
        FrameLayout rootView = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(Color.WHITE);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    /**
     * 填充自定义布局，把滚轮放进它的容器，再交给调用者找按钮
     */
    protected void setUpLayout(int layoutRes, CustomListener customListener, View wheel) {
        View customView = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
        contentContainer.addView(customView);
        int containerId = context.getResources().getIdentifier(WHEEL_CONTAINER_ID, "id", context.getPackageName());
        ((ViewGroup) customView.findViewById(containerId)).addView(wheel);
        customListener.customLayout(customView);
    }

    /**
     * 显示前刷新滚轮内容
     */
    protected void onShow() {
    }

    /**
     * Unlike the pickerview library, this stub plays no slide-in or slide-out animation and simply
     * shows or dismisses the dialog.
     */
    public void show() {
        onShow();
        // 调用者只给了 Gravity.BOTTOM 时水平居中
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
        if ((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
            params.gravity |= Gravity.CENTER_HORIZONTAL;
            contentContainer.setLayoutParams(params);
        }
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * 选择器所在的 Dialog
     */
    public Dialog getDialog() {
        return dialog;
    }

    /**
     * 放自定义布局的容器，父 View 是 FrameLayout，可设置 FrameLayout.LayoutParams
     */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}

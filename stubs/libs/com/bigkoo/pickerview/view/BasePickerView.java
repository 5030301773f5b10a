// Stand-in for the pickerview library's picker base (not served by any registry): shows a picker
// as a dialog (or as a view over the bottom of the activity's content), with the caller's custom
// layout and the wheel placed inside it.
package com.bigkoo.pickerview.view;

import android.app.Activity;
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
 * 选择器的公共部分：弹框（或底部浮层）、自定义布局和滚轮容器。
 * 自定义布局里 id 为 pickerview_wheel_container 的 ViewGroup 放滚轮，没有时滚轮加在布局根 View 的末尾。
 */
public abstract class BasePickerView {

    /**
     * 自定义布局中放滚轮的容器 id 名
     */
    private static final String WHEEL_CONTAINER_ID = "pickerview_wheel_container";

    protected final Context context;
    private final FrameLayout rootView;
    private final FrameLayout contentContainer;
    private final boolean isDialog;
    private final boolean outSideCancelable;
    private Dialog dialog;

    protected BasePickerView(Context context, boolean isDialog, boolean outSideCancelable) {
        this.context = context;
        this.isDialog = isDialog;
        this.outSideCancelable = outSideCancelable;
        rootView = new FrameLayout(context);
        contentContainer = new FrameLayout(context);
        contentContainer.setBackgroundColor(Color.WHITE);
        // 吃掉内容区的点击，避免当成点击外部
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                window.setGravity(Gravity.BOTTOM);
            }
        } else {
            rootView.setBackgroundColor(Color.parseColor("#60000000"));
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BasePickerView.this.outSideCancelable) {
                        dismiss();
                    }
                }
            });
        }
    }

    /**
     * 填充自定义布局，把滚轮放进它的容器，再交给调用者找按钮
     */
    protected void setUpLayout(int layoutRes, CustomListener customListener, View wheel) {
        View customView = null;
        if (layoutRes != 0) {
            customView = LayoutInflater.from(context).inflate(layoutRes, contentContainer, false);
        }
        if (customView == null) {
            contentContainer.addView(wheel);
            return;
        }
        contentContainer.addView(customView);
        ViewGroup wheelParent = null;
        int containerId = context.getResources().getIdentifier(WHEEL_CONTAINER_ID, "id", context.getPackageName());
        if (containerId != 0 && customView.findViewById(containerId) instanceof ViewGroup) {
            wheelParent = customView.findViewById(containerId);
        } else if (customView instanceof ViewGroup) {
            wheelParent = (ViewGroup) customView;
        }
        if (wheelParent != null) {
            wheelParent.addView(wheel);
        } else {
            contentContainer.addView(wheel);
        }
        if (customListener != null) {
            customListener.customLayout(customView);
        }
    }

    /**
     * 显示前刷新滚轮内容
     */
    protected void onShow() {
    }

    public void show() {
        onShow();
        // 调用者只给了 Gravity.BOTTOM 时水平居中
        ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
            if ((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
                params.gravity |= Gravity.CENTER_HORIZONTAL;
                contentContainer.setLayoutParams(params);
            }
        }
        if (isDialog) {
            dialog.show();
        } else if (rootView.getParent() == null && context instanceof Activity) {
            ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
            content.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (isDialog) {
            dialog.dismiss();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    public boolean isShowing() {
        return isDialog ? dialog.isShowing() : rootView.getParent() != null;
    }

    /**
     * 弹框模式下的 Dialog，否则为 null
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

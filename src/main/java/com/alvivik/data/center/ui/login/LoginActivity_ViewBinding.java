/*
 * Binds LoginActivity's annotated view fields to views under a root view, and sends clicks from
 * the five onClick views to LoginActivity.onClick through debouncing listeners. Every lookup is
 * required, so construction fails when an id is missing from the layout. unbind reverses this: it
 * clears the target's fields and removes the listeners, and a second call throws.
 */
package com.alvivik.data.center.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.baselib.ui.view.CountDownTextView;
import com.alvivik.baselib.ui.view.RightDeleteEditText;
import com.alvivik.data.center.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value means the bindings were already cleared.
     */
    private LoginActivity target;

    /**
     * This and the following view fields are kept only so that unbind can remove their click
     * listeners.
     */
    private View textLoginWayView;

    private View countCodeView;

    private View textLoginView;

    private View linWxLoginView;

    private View textForgetPwdView;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so the whole window is searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // The view is assigned inside the call so the same instance serves both the field and the
        // listener.
        target.textLoginWay = Utils.castView(view = Utils.findRequiredView(source, R.id.text_login_way, "field 'textLoginWay' and method 'onClick'"), R.id.text_login_way, "field 'textLoginWay'", TextView.class);
        textLoginWayView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before passing the view to
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.linAccount = Utils.findRequiredViewAsType(source, R.id.lin_login_account, "field 'linAccount'", LinearLayout.class);
        target.linVercode = Utils.findRequiredViewAsType(source, R.id.lin_login_vercode, "field 'linVercode'", LinearLayout.class);
        target.editAccount = Utils.findRequiredViewAsType(source, R.id.edit_login_account, "field 'editAccount'", RightDeleteEditText.class);
        target.editPwd = Utils.findRequiredViewAsType(source, R.id.edit_login_pwd, "field 'editPwd'", RightDeleteEditText.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_login_phone, "field 'editPhone'", RightDeleteEditText.class);
        target.editVercode = Utils.findRequiredViewAsType(source, R.id.edit_login_vercode, "field 'editVercode'", RightDeleteEditText.class);
        target.textVersionCode = Utils.findRequiredViewAsType(source, R.id.text_version_code, "field 'textVersionCode'", TextView.class);
        target.countCode = Utils.castView(view = Utils.findRequiredView(source, R.id.btn_get_verificate_code, "field 'countCode' and method 'onClick'"), R.id.btn_get_verificate_code, "field 'countCode'", CountDownTextView.class);
        countCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // text_login has no field, only a click handler, so just the listener is set.
        view = Utils.findRequiredView(source, R.id.text_login, "method 'onClick'");
        textLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.lin_wx_login, "method 'onClick'");
        linWxLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_forget_pwd, "method 'onClick'");
        textForgetPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textLoginWay = null;
        target.linAccount = null;
        target.linVercode = null;
        target.editAccount = null;
        target.editPwd = null;
        target.editPhone = null;
        target.editVercode = null;
        target.textVersionCode = null;
        target.countCode = null;

        // Removing the listeners means the views no longer hold references to the cleared target.
        textLoginWayView.setOnClickListener(null);
        textLoginWayView = null;
        countCodeView.setOnClickListener(null);
        countCodeView = null;
        textLoginView.setOnClickListener(null);
        textLoginView = null;
        linWxLoginView.setOnClickListener(null);
        linWxLoginView = null;
        textForgetPwdView.setOnClickListener(null);
        textForgetPwdView = null;
    }
}

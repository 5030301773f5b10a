/*
 * Connects WXVerificationActivity's annotated fields to views in its layout, and routes clicks on
 * three views to its onClick. The constructor looks up each view, casts it where a field needs it,
 * and keeps the clickable views so unbind can detach their listeners. unbind then clears every
 * field and listener, and it may run only once.
 */
package com.alvivik.data.center.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.baselib.ui.view.CountDownTextView;
import com.alvivik.data.center.R;

public class WXVerificationActivity_ViewBinding implements Unbinder {
  private WXVerificationActivity target;

  private View btnGetVerificateCodeView;

  private View tvChangeModeView;

  private View btnVerificationView;

  @UiThread
  public WXVerificationActivity_ViewBinding(WXVerificationActivity target) {
    // Uses the window's decor view as the root, so every id is looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WXVerificationActivity_ViewBinding(final WXVerificationActivity target, View source) {
    this.target = target;

    View view;
    // A "required" lookup fails at bind time if the id is missing or the view has the wrong type,
    // rather than leaving the field null.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // The raw view is kept in a field so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.btn_get_verificate_code, "field 'btnGetVerificateCode' and method 'onClick'");
    target.btnGetVerificateCode = Utils.castView(view, R.id.btn_get_verificate_code, "field 'btnGetVerificateCode'", CountDownTextView.class);
    btnGetVerificateCodeView = view;
    // The debouncing listener drops a second click that arrives right after the first, so a double
    // tap starts only one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field 'etVerificationCode'", EditText.class);
    target.layoutPhoneVerification = Utils.findRequiredViewAsType(source, R.id.layout_phone_verification, "field 'layoutPhoneVerification'", LinearLayout.class);
    target.editUsername = Utils.findRequiredViewAsType(source, R.id.edit_username, "field 'editUsername'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    target.layoutAccountVerification = Utils.findRequiredViewAsType(source, R.id.layout_account_verification, "field 'layoutAccountVerification'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_change_mode, "field 'tvChangeMode' and method 'onClick'");
    target.tvChangeMode = Utils.castView(view, R.id.tv_change_mode, "field 'tvChangeMode'", TextView.class);
    tvChangeModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // btn_verification has no matching field; it is bound only for its click, with its id read in
    // onClick's switch.
    view = Utils.findRequiredView(source, R.id.btn_verification, "method 'onClick'");
    btnVerificationView = view;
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
    WXVerificationActivity target = this.target;
    // Calling unbind a second time throws, because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so the check above catches any later call.
    this.target = null;

    target.editPhone = null;
    target.btnGetVerificateCode = null;
    target.etVerificationCode = null;
    target.layoutPhoneVerification = null;
    target.editUsername = null;
    target.etPwd = null;
    target.layoutAccountVerification = null;
    target.tvChangeMode = null;

    // Removing the listeners breaks the views' links to the activity through the anonymous click
    // handlers.
    btnGetVerificateCodeView.setOnClickListener(null);
    btnGetVerificateCodeView = null;
    tvChangeModeView.setOnClickListener(null);
    tvChangeModeView = null;
    btnVerificationView.setOnClickListener(null);
    btnVerificationView = null;
  }
}

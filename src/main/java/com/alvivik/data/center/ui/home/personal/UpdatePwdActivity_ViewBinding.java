/*
 * Wires UpdatePwdActivity to its layout: the three password inputs and the two toggled rows are
 * found by id and stored in the activity, and the confirm button and the remember-password text
 * are sent to the activity's onClick. Lookups need the layout to be set first. unbind clears the
 * fields and listeners and may run only once.
 */
package com.alvivik.data.center.ui.home.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.baselib.ui.view.NoInterceptEventEditText;
import com.alvivik.data.center.R;

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  private UpdatePwdActivity target;

  private View sureUpdateView;

  private View rememberPwdView;

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // Without an explicit root, the whole window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType throws if the id is missing or the view cannot be cast to the
    // given class, so a layout mismatch fails at bind time.
    target.editOldPwd = Utils.findRequiredViewAsType(source, R.id.edit_old_pwd, "field 'editOldPwd'", NoInterceptEventEditText.class);
    target.editNewPwd = Utils.findRequiredViewAsType(source, R.id.edit_new_pwd, "field 'editNewPwd'", NoInterceptEventEditText.class);
    target.editConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edit_confirm_pwd, "field 'editConfirmPwd'", NoInterceptEventEditText.class);
    target.oldpwdLayout = Utils.findRequiredViewAsType(source, R.id.lin_input_od_pwd, "field 'oldpwdLayout'", LinearLayout.class);
    target.forgetpwd = Utils.findRequiredViewAsType(source, R.id.lin_forget_pwd, "field 'forgetpwd'", LinearLayout.class);
    // The button has a click binding only, so the view is kept here for unbind to detach.
    view = Utils.findRequiredView(source, R.id.sure_update_btn, "method 'onClick'");
    sureUpdateView = view;
    // Rapid repeated taps are debounced, so only one password request follows a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    // This click opens the SMS verification dialog in the activity.
    view = Utils.findRequiredView(source, R.id.text_remember_pwd, "method 'onClick'");
    rememberPwdView = view;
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
    UpdatePwdActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editOldPwd = null;
    target.editNewPwd = null;
    target.editConfirmPwd = null;
    target.oldpwdLayout = null;
    target.forgetpwd = null;

    // Removing the listeners releases the anonymous classes that hold the activity, so the views
    // no longer keep it reachable.
    sureUpdateView.setOnClickListener(null);
    sureUpdateView = null;
    rememberPwdView.setOnClickListener(null);
    rememberPwdView = null;
  }
}

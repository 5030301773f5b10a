/*
 * Wires PersonalInfoActivity to its layout: each required view is looked up by id under a root
 * view and stored in the activity's fields, and clicks on the head image and the update text are
 * sent to the activity's onClick. The lookups need the layout to be in place first, because a
 * missing view fails at once. unbind undoes both steps and works only once.
 */
package com.alvivik.data.center.ui.home.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.view.CircleImageView;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  private View imgHeadView;

  private View tvUpdateView;

  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // With no root given, the window's decor view is used, so every view in the activity's window
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws IllegalStateException with this description when the
    // id is not under source, so a layout without img_head fails here rather than later with a
    // null field.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    // Kept only so unbind can detach the click listener; the view itself is also stored in
    // target.imgHead.
    imgHeadView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // calls target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvLatestLoginDate = Utils.findRequiredViewAsType(source, R.id.tv_latest_login_date, "field 'tvLatestLoginDate'", TextView.class);
    // tv_update is bound for its click only and has no field on the activity, so it is held here
    // alone.
    view = Utils.findRequiredView(source, R.id.tv_update, "method 'onClick'");
    tvUpdateView = view;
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
    PersonalInfoActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvAccount = null;
    target.tvPhone = null;
    target.tvCompany = null;
    target.tvLatestLoginDate = null;

    // Clearing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep the finished activity reachable.
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    tvUpdateView.setOnClickListener(null);
    tvUpdateView = null;
  }
}

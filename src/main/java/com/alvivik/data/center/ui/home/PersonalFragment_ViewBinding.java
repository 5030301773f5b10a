/*
 * Connects PersonalFragment's five view fields and seven click targets to views under a
 * caller-supplied root, and removes them again on unbind. Every click target forwards to
 * target.onClick through a debouncing listener, so the fragment's switch on view id decides the
 * action. img_head and tv_version are each both a field and a click target. The other click-only
 * views are kept in fields solely so unbind can detach their listeners.
 */
package com.alvivik.data.center.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.view.CircleImageView;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  private View imgHeadView;

  private View tvVersionView;

  private View tvPersonalInfoView;

  private View tvChangePwdView;

  private View tvFeedbackView;

  private View linBindWxView;

  private View tvPrivateProtocolView;

  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both bindings: the found view is cast for the field, and the same object
    // keeps the listener, so unbind detaches it from the very view the field pointed to.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    imgHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_version, "field 'tvVersion' and method 'onClick'");
    target.tvVersion = Utils.castView(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
    tvVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.textWxNickname = Utils.findRequiredViewAsType(source, R.id.text_wx_nick_name, "field 'textWxNickname'", TextView.class);
    target.textBindwx = Utils.findRequiredViewAsType(source, R.id.text_bind_wx, "field 'textBindwx'", TextView.class);
    // Click-only views are never handed to the fragment; their only reference here is the field
    // used later by unbind.
    view = Utils.findRequiredView(source, R.id.tv_personal_info, "method 'onClick'");
    tvPersonalInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_pwd, "method 'onClick'");
    tvChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
    tvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_bind_wx, "method 'onClick'");
    linBindWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private_protocol, "method 'onClick'");
    tvPrivateProtocolView = view;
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
    PersonalFragment target = this.target;
    // Clearing target before anything else makes a repeated unbind throw rather than run again on
    // fields already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.tvUsername = null;
    target.tvVersion = null;
    target.textWxNickname = null;
    target.textBindwx = null;

    // Each listener is removed so the views no longer hold the anonymous classes that capture
    // target.
    imgHeadView.setOnClickListener(null);
    imgHeadView = null;
    tvVersionView.setOnClickListener(null);
    tvVersionView = null;
    tvPersonalInfoView.setOnClickListener(null);
    tvPersonalInfoView = null;
    tvChangePwdView.setOnClickListener(null);
    tvChangePwdView = null;
    tvFeedbackView.setOnClickListener(null);
    tvFeedbackView = null;
    linBindWxView.setOnClickListener(null);
    linBindWxView = null;
    tvPrivateProtocolView.setOnClickListener(null);
    tvPrivateProtocolView = null;
  }
}

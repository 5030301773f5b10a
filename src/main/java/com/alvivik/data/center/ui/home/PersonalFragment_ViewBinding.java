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

  private View view2131231018;

  private View view2131231449;

  private View view2131231431;

  private View view2131231413;

  private View view2131231418;

  private View view2131231069;

  private View view2131231433;

  /**
   * Only this two-argument form exists, so the caller supplies the view to search, for a fragment
   * its inflated root.
   */
  @UiThread
  public PersonalFragment_ViewBinding(final PersonalFragment target, View source) {
    this.target = target;

    View view;
    // img_head and tv_version are both fields and click targets: each is found once, cast to its
    // field type, then given a listener.
    view = Utils.findRequiredView(source, R.id.img_head, "field 'imgHead' and method 'onClick'");
    target.imgHead = Utils.castView(view, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    view2131231018 = view;
    // All seven listeners forward to the single onClick, which dispatches on the view id. The
    // debouncing base class drops a repeat tap that arrives before the first is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tvUsername'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_version, "field 'tvVersion' and method 'onClick'");
    target.tvVersion = Utils.castView(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view2131231449 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textWxNickname = Utils.findRequiredViewAsType(source, R.id.text_wx_nick_name, "field 'textWxNickname'", TextView.class);
    target.textBindwx = Utils.findRequiredViewAsType(source, R.id.text_bind_wx, "field 'textBindwx'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_personal_info, "method 'onClick'");
    view2131231431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_pwd, "method 'onClick'");
    view2131231413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
    view2131231418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_bind_wx, "method 'onClick'");
    view2131231069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private_protocol, "method 'onClick'");
    view2131231433 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // Unbinding is one-shot: a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views from the fragment.
    target.imgHead = null;
    target.tvUsername = null;
    target.tvVersion = null;
    target.textWxNickname = null;
    target.textBindwx = null;

    // Each listener captures target, so clearing them removes the views' references back to the
    // fragment.
    view2131231018.setOnClickListener(null);
    view2131231018 = null;
    view2131231449.setOnClickListener(null);
    view2131231449 = null;
    view2131231431.setOnClickListener(null);
    view2131231431 = null;
    view2131231413.setOnClickListener(null);
    view2131231413 = null;
    view2131231418.setOnClickListener(null);
    view2131231418 = null;
    view2131231069.setOnClickListener(null);
    view2131231069 = null;
    view2131231433.setOnClickListener(null);
    view2131231433 = null;
  }
}

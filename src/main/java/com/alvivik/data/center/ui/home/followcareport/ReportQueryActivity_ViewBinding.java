/*
 * Connects ReportQueryActivity's annotated fields to the views of a layout and sends taps on the
 * three tab views to the activity's onClick. Each lookup throws if a required view is missing or
 * has the wrong type. unbind undoes this once: it nulls the fields and detaches the click
 * listeners, and a second call throws IllegalStateException.
 */
package com.alvivik.data.center.ui.home.followcareport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;

public class ReportQueryActivity_ViewBinding implements Unbinder {
  private ReportQueryActivity target;

  /**
   * The tab views are kept here as well, so unbind can still detach their listeners after the
   * activity's fields have been set to null.
   */
  private View relReportCompView;

  private View relReportingView;

  private View relRejectTabView;

  @UiThread
  public ReportQueryActivity_ViewBinding(ReportQueryActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportQueryActivity_ViewBinding(final ReportQueryActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.message_view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.lin_tab_record, "field 'relReporting' and method 'onClick'");
    target.relReporting = Utils.castView(view, R.id.lin_tab_record, "field 'relReporting'", RelativeLayout.class);
    relReportingView = view;
    // DebouncingOnClickListener drops repeated taps that arrive before the previous tap has been
    // handled on the main thread, so one tab change fires per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_tab_list, "field 'relReportComp' and method 'onClick'");
    target.relReportComp = Utils.castView(view, R.id.lin_tab_list, "field 'relReportComp'", RelativeLayout.class);
    relReportCompView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_tab_reject, "field 'relRejectTab' and method 'onClick'");
    target.relRejectTab = Utils.castView(view, R.id.lin_tab_reject, "field 'relRejectTab'", RelativeLayout.class);
    relRejectTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.cursorIv = Utils.findRequiredViewAsType(source, R.id.img_line, "field 'cursorIv'", ImageView.class);
    target.homeView = Utils.findRequiredViewAsType(source, R.id.lin_top_view, "field 'homeView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportQueryActivity target = this.target;
    // Binding is single-use: the target is cleared first, so a repeated call fails here instead of
    // touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.relReporting = null;
    target.relReportComp = null;
    target.relRejectTab = null;
    target.cursorIv = null;
    target.homeView = null;

    relReportingView.setOnClickListener(null);
    relReportingView = null;
    relReportCompView.setOnClickListener(null);
    relReportCompView = null;
    relRejectTabView.setOnClickListener(null);
    relRejectTabView = null;
  }
}

/*
 * Binds ReportDetailActivity's RecyclerView field to the view with id recycler_view_layout and
 * clears it again on unbind. The one-argument constructor searches the window's decor view.
 * Unbinding a second time throws IllegalStateException.
 */
package com.alvivik.data.center.ui.home.followcareport.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;

public class ReportDetailActivity_ViewBinding implements Unbinder {
  private ReportDetailActivity target;

  @UiThread
  public ReportDetailActivity_ViewBinding(ReportDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportDetailActivity_ViewBinding(ReportDetailActivity target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or that view is not a RecyclerView.
    target.recyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.recycler_view_layout, "field 'recyclerViewLayout'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewLayout = null;
  }
}

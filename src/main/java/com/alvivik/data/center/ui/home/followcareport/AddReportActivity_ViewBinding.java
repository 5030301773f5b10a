/*
 * Butter Knife binding for AddReportActivity. The constructor finds the SuperRecyclerView by id
 * and stores it in the activity's recyclerView field, and unbind clears both that field and the
 * stored target.
 */
package com.alvivik.data.center.ui.home.followcareport;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class AddReportActivity_ViewBinding implements Unbinder {
  private AddReportActivity target;

  @UiThread
  public AddReportActivity_ViewBinding(AddReportActivity target) {
    // With no source given, the lookup runs over the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddReportActivity_ViewBinding(AddReportActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_add_item, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddReportActivity target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}

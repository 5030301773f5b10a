/*
 * Binds ResidentRecordListActivity's annotated fields to views found by id, either in the
 * activity's window decor view or in a given root. Clicks on the sort layout go to the activity's
 * onClick through a debouncing listener. unbind nulls those fields and detaches the click
 * listener, so it may run only once; a second call throws IllegalStateException.
 */
package com.alvivik.data.center.ui.home.resident;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class ResidentRecordListActivity_ViewBinding implements Unbinder {
  private ResidentRecordListActivity target;

  /**
   * Kept so that unbind can remove the click listener set on it.
   */
  private View relSortLayoutView;

  @UiThread
  public ResidentRecordListActivity_ViewBinding(ResidentRecordListActivity target) {
    // Without an explicit root, views are looked up in the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResidentRecordListActivity_ViewBinding(final ResidentRecordListActivity target,
      View source) {
    this.target = target;

    target.viewLine = Utils.findRequiredView(source, R.id.view_top_title, "field 'viewLine'");
    View view;
    // findRequiredView fails, naming the field, if the id is absent, so a layout that lacks any
    // bound view fails at binding time.
    view = Utils.findRequiredView(source, R.id.rel_sort_layout, "field 'relSortLayout' and method 'onClick'");
    target.relSortLayout = Utils.castView(view, R.id.rel_sort_layout, "field 'relSortLayout'", RelativeLayout.class);
    relSortLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_order_by_time, "field 'imageView'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResidentRecordListActivity target = this.target;
    // target doubles as the bound flag: it is null after the first unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewLine = null;
    target.relSortLayout = null;
    target.imageView = null;
    target.recyclerView = null;

    relSortLayoutView.setOnClickListener(null);
    relSortLayoutView = null;
  }
}

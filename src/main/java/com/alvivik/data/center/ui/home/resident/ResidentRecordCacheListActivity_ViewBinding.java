/*
 * Finds the activity's five annotated views under a root view, stores them into its fields, and
 * sets those fields back to null on unbind. layoutEditItem is not among them. The one-argument
 * constructor uses the window's decor view as the root.
 */
package com.alvivik.data.center.ui.home.resident;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class ResidentRecordCacheListActivity_ViewBinding implements Unbinder {
  private ResidentRecordCacheListActivity target;

  @UiThread
  public ResidentRecordCacheListActivity_ViewBinding(ResidentRecordCacheListActivity target) {
    // The decor view contains the whole activity layout, so every id below can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResidentRecordCacheListActivity_ViewBinding(ResidentRecordCacheListActivity target,
      View source) {
    this.target = target;
    // findRequiredViewAsType fails when the id is missing or the view has another type, and the
    // quoted field name identifies the field in that error.
    target.viewStubFoot = Utils.findRequiredViewAsType(source, R.id.view_stub_warn_foot, "field 'viewStubFoot'",
        ViewStub.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_warning_deal,"field 'recyclerView'",
        SuperRecyclerView.class);
    target.relTiplayout = Utils.findRequiredViewAsType(source,R.id.rel_warning_wait_deal, "field 'relTiplayout'",
        RelativeLayout.class);
    target.textWarnTip = Utils.findRequiredViewAsType(source,R.id.text_warning_deal, "field 'textWarnTip'",
        TextView.class);
    target.imageClose = Utils.findRequiredViewAsType(source,R.id.image_close_warn, "field 'imageClose'",
        ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ResidentRecordCacheListActivity target = this.target;
    // A second unbind throws instead of quietly clearing the fields again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
   }
    // The stored target is cleared before the fields, so any later unbind call fails the check
    // above.
    this.target = null;

    target.viewStubFoot = null;
    target.recyclerView = null;
    target.relTiplayout = null;
    target.textWarnTip = null;
    target.imageClose = null;
  }
}

/*
 * Butter Knife binding for ReportCacheListActivity. The constructor finds five views by id and
 * writes them into the activity's @BindView fields, and unbind nulls the same five fields and the
 * stored target. If a required id is missing from the layout, findRequiredViewAsType throws during
 * construction, and the description string names the field.
 */
package com.alvivik.data.center.ui.home.followcareport;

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

public class ReportCacheListActivity_ViewBinding implements Unbinder {
  private ReportCacheListActivity target;

  @UiThread
  public ReportCacheListActivity_ViewBinding(ReportCacheListActivity target) {
    // The lookup root is the window's decor view, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportCacheListActivity_ViewBinding(ReportCacheListActivity target, View source) {
    this.target = target;

    // The stub is bound before it is inflated. init() inflates it later and finds the footer views
    // itself.
    target.viewStubFoot = Utils.findRequiredViewAsType(source, R.id.view_stub_warn_foot, "field 'viewStubFoot'", ViewStub.class);
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_warning_deal, "field 'superRecyclerView'", SuperRecyclerView.class);
    target.relTiplayout = Utils.findRequiredViewAsType(source, R.id.rel_warning_wait_deal, "field 'relTiplayout'", RelativeLayout.class);
    target.textWarnTip = Utils.findRequiredViewAsType(source, R.id.text_warning_deal, "field 'textWarnTip'", TextView.class);
    target.imageClose = Utils.findRequiredViewAsType(source, R.id.image_close_warn, "field 'imageClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportCacheListActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewStubFoot = null;
    target.superRecyclerView = null;
    target.relTiplayout = null;
    target.textWarnTip = null;
    target.imageClose = null;
  }
}

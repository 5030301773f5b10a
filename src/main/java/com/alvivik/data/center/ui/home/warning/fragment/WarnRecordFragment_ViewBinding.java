/*
 * Connects the fragment's annotated fields and click handler to the views of a given layout, and
 * later releases them. The constructor looks up each required view by id and casts it to the
 * field's type. It gives the sort row and the close icon listeners that both forward to the
 * fragment's onClick. unbind may run only once; it clears the fields and detaches those listeners.
 */
package com.alvivik.data.center.ui.home.warning.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class WarnRecordFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards, which makes a second unbind throw.
   */
  private WarnRecordFragment target;

  /**
   * Both click views are kept so unbind can remove their listeners.
   */
  private View relSortLayoutView;
  private View imageCloseWarnView;

  @UiThread
  public WarnRecordFragment_ViewBinding(final WarnRecordFragment target, View source) {
    this.target = target;

    View view;
    // Fails at once if the view is missing or has another type; the quoted text names the field in
    // that error.
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_warning_deal, "field 'superRecyclerView'", SuperRecyclerView.class);
    target.relTiplayout = Utils.findRequiredViewAsType(source, R.id.rel_warning_wait_deal, "field 'relTiplayout'", RelativeLayout.class);
    // The sort row is both a field and a click source, so it is looked up once and then cast and
    // reused.
    view = Utils.findRequiredView(source, R.id.rel_sort_layout, "field 'relSortLayout' and method 'onClick'");
    target.relSortLayout = Utils.castView(view, R.id.rel_sort_layout, "field 'relSortLayout'", RelativeLayout.class);
    relSortLayoutView = view;
    // The debouncing listener ignores a tap that follows too closely on another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.textWarnTip = Utils.findRequiredViewAsType(source, R.id.text_warning_deal, "field 'textWarnTip'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_order_by_time, "field 'imageView'", ImageView.class);
    // The close icon has no field, only a click listener.
    view = Utils.findRequiredView(source, R.id.image_close_warn, "method 'onClick'");
    imageCloseWarnView = view;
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
    WarnRecordFragment target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.superRecyclerView = null;
    target.relTiplayout = null;
    target.relSortLayout = null;
    target.textWarnTip = null;
    target.imageView = null;

    // Dropping the listeners releases their hold on the fragment.
    relSortLayoutView.setOnClickListener(null);
    relSortLayoutView = null;
    imageCloseWarnView.setOnClickListener(null);
    imageCloseWarnView = null;
  }
}

/*
 * Binder that looks up the activity's recycler_optioned_person view as a SuperRecyclerView, from
 * the decor view by default or from a given root. unbind nulls it, and calling unbind twice throws
 * IllegalStateException.
 */
package com.alvivik.data.center.ui.home.warning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class HasOptionManActivity_ViewBinding implements Unbinder {
  private HasOptionManActivity target;

  @UiThread
  public HasOptionManActivity_ViewBinding(HasOptionManActivity target) {
    // The decor-view form requires the layout to be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HasOptionManActivity_ViewBinding(HasOptionManActivity target, View source) {
    this.target = target;

    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_optioned_person, "field 'superRecyclerView'", SuperRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HasOptionManActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.superRecyclerView = null;
  }
}

/*
 * Connects HomeFragment's view fields to the inflated layout and routes clicks on the project
 * title to HomeFragment.onClick through a debouncing listener. The constructor looks up both views
 * by id. unbind reverses this by clearing the fields, the listener and the saved view, and it can
 * run only once.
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
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View viewTextShowProject;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_home_menu, "field 'superRecyclerView'", SuperRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.text_show_project, "field 'textProject' and method 'onClick'");
    target.textProject = Utils.castView(view, R.id.text_show_project, "field 'textProject'", TextView.class);
    // Kept so unbind can remove the click listener after the fragment's field is cleared.
    viewTextShowProject = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.superRecyclerView = null;
    target.textProject = null;

    viewTextShowProject.setOnClickListener(null);
    viewTextShowProject = null;
  }
}

/*
 * Connects the views of SearchDealActivity's layout to its fields by id, and sends clicks on
 * text_has_optioned and text_sure_warn to its onClick. Each lookup is required, so a missing or
 * mistyped view fails with a message naming the field or method. unbind reverses this: it nulls
 * the fields and drops the two listeners, and a second call throws IllegalStateException.
 */
package com.alvivik.data.center.ui.home.warning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.view.SearchBarLayout;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

public class SearchDealActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private SearchDealActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View textOptionedView;

  private View sureWarnView;

  @UiThread
  public SearchDealActivity_ViewBinding(SearchDealActivity target) {
    // Binds against the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchDealActivity_ViewBinding(final SearchDealActivity target, View source) {
    this.target = target;

    View view;
    target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_company, "field 'superRecyclerView'", SuperRecyclerView.class);
    target.searchBarLayout = Utils.findRequiredViewAsType(source, R.id.search_layout_bar, "field 'searchBarLayout'", SearchBarLayout.class);
    target.recyclerResu = Utils.findRequiredViewAsType(source, R.id.recycler_search_resu, "field 'recyclerResu'", SuperRecyclerView.class);
    target.recyclerOptioned = Utils.findRequiredViewAsType(source, R.id.recycler_has_optioned, "field 'recyclerOptioned'", RecyclerView.class);
    // This view is both a field and a click source, hence a plain lookup followed by a typed cast.
    view = Utils.findRequiredView(source, R.id.text_has_optioned, "field 'textOptioned' and method 'onClick'");
    target.textOptioned = Utils.castView(view, R.id.text_has_optioned, "field 'textOptioned'", TextView.class);
    textOptionedView = view;
    // DebouncingOnClickListener drops further clicks until the main thread has run once more, so a
    // quick double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    target.layoutList = Utils.findRequiredViewAsType(source, R.id.lin_list_item, "field 'layoutList'", LinearLayout.class);
    target.textQueryResu = Utils.findRequiredViewAsType(source, R.id.text_query_resu, "field 'textQueryResu'", TextView.class);
    // text_sure_warn is bound for clicks only and gets no field.
    view = Utils.findRequiredView(source, R.id.text_sure_warn, "method 'onClick'");
    sureWarnView = view;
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
    SearchDealActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.superRecyclerView = null;
    target.searchBarLayout = null;
    target.recyclerResu = null;
    target.recyclerOptioned = null;
    target.textOptioned = null;
    target.layoutList = null;
    target.textQueryResu = null;

    // The listeners are removed so the views no longer reference the activity.
    textOptionedView.setOnClickListener(null);
    textOptionedView = null;
    sureWarnView.setOnClickListener(null);
    sureWarnView = null;
  }
}

/*
 * Wires HomeMainActivity's view fields and click handlers to views found under a root view, and
 * undoes that wiring on unbind. The constructors fill the pager, the two labels and the two icons.
 * They then attach debouncing listeners that pass clicks on the homepage and me layouts to
 * target.onClick. The two layout views are kept in fields only so unbind can detach their
 * listeners, and unbind can succeed once per instance.
 */
package com.alvivik.data.center.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.baselib.ui.view.DispatchViewPager;
import com.alvivik.data.center.R;

public class HomeMainActivity_ViewBinding implements Unbinder {
  private HomeMainActivity target;

  private View layoutHomepageView;

  private View layoutMeView;

  @UiThread
  public HomeMainActivity_ViewBinding(HomeMainActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeMainActivity_ViewBinding(final HomeMainActivity target, View source) {
    this.target = target;

    View view;
    target.dispatchViewPager = Utils.findRequiredViewAsType(source, R.id.layout_content_fragment, "field 'dispatchViewPager'", DispatchViewPager.class);
    target.tvHomepage = Utils.findRequiredViewAsType(source, R.id.tv_homepage, "field 'tvHomepage'", TextView.class);
    target.tvMe = Utils.findRequiredViewAsType(source, R.id.tv_me, "field 'tvMe'", TextView.class);
    target.imgHomepage = Utils.findRequiredViewAsType(source, R.id.img_homepage, "field 'imgHomepage'", ImageView.class);
    target.imgMe = Utils.findRequiredViewAsType(source, R.id.img_me, "field 'imgMe'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_homepage, "method 'onClick'");
    layoutHomepageView = view;
    // ButterKnife's debouncing listener ignores clicks that arrive while an earlier click is still
    // pending, which guards onClick against rapid double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_me, "method 'onClick'");
    layoutMeView = view;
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
    HomeMainActivity target = this.target;
    // target doubles as the bound flag: it is cleared before anything else, so a second unbind
    // call throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dispatchViewPager = null;
    target.tvHomepage = null;
    target.tvMe = null;
    target.imgHomepage = null;
    target.imgMe = null;

    // Removing the listeners drops the views' references to the anonymous classes, which capture
    // target.
    layoutHomepageView.setOnClickListener(null);
    layoutHomepageView = null;
    layoutMeView.setOnClickListener(null);
    layoutMeView = null;
  }
}

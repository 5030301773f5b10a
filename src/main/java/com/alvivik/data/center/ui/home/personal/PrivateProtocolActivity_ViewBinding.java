/*
 * Binds the tab layout and web view of PrivateProtocolActivity by id under ButterKnife's Unbinder
 * contract. The constructor looks the views up in the window's decor view or in a given root, and
 * unbind clears both fields.
 */
package com.alvivik.data.center.ui.home.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;

public class PrivateProtocolActivity_ViewBinding implements Unbinder {
  private PrivateProtocolActivity target;

  @UiThread
  public PrivateProtocolActivity_ViewBinding(PrivateProtocolActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivateProtocolActivity_ViewBinding(PrivateProtocolActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.layout_tab, "field 'tabLayout'", TabLayout.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateProtocolActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.webView = null;
  }
}

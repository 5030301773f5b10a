/*
 * Binds WarningListActivity's view stub and title view to its fields by id and clears both fields
 * on unbind. When no source view is given, the activity window's decor view is used. baseView is
 * looked up as a plain View, while viewStub is checked to be a ViewStub.
 */
package com.alvivik.data.center.ui.home.warning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;

public class WarningListActivity_ViewBinding implements Unbinder {
    private WarningListActivity target;

    @UiThread
    public WarningListActivity_ViewBinding(WarningListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WarningListActivity_ViewBinding(WarningListActivity target, View source) {
        this.target = target;

        target.viewStub = Utils.findRequiredViewAsType(source, R.id.view_stub_warn_list, "field 'viewStub'", ViewStub.class);
        target.baseView = Utils.findRequiredView(source, R.id.view_top_title, "field 'baseView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        WarningListActivity target = this.target;
        // Calling unbind a second time fails here instead of touching a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewStub = null;
        target.baseView = null;
    }
}

/*
 * Connects WarnDealPersonActivity's fields to views in its layout and later releases them. The
 * two-argument constructor looks up each view by id inside a source view and checks it against the
 * field's type, so a missing or mismatched id fails at bind time. The one-argument form uses the
 * activity window's decor view as that source. unbind may run only once after construction, since
 * it nulls the stored target along with the five fields.
 */
package com.alvivik.data.center.ui.home.warning;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;

public class WarnDealPersonActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null afterwards marks the bindings as already
     * cleared.
     */
    private WarnDealPersonActivity target;

    @UiThread
    public WarnDealPersonActivity_ViewBinding(WarnDealPersonActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WarnDealPersonActivity_ViewBinding(WarnDealPersonActivity target, View source) {
        this.target = target;

        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nest_scrollview, "field 'nestedScrollView'", NestedScrollView.class);
        target.viewStub = Utils.findRequiredViewAsType(source, R.id.lin_warn_detail, "field 'viewStub'", ViewStub.class);
        target.viewStubCenter = Utils.findRequiredViewAsType(source, R.id.lin_deal_person, "field 'viewStubCenter'", ViewStub.class);
        target.viewFoot = Utils.findRequiredViewAsType(source, R.id.view_stub_warn_reason, "field 'viewFoot'", ViewStub.class);
        target.viewBtnAction = Utils.findRequiredViewAsType(source, R.id.view_bottom_action, "field 'viewBtnAction'", ViewStub.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WarnDealPersonActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nestedScrollView = null;
        target.viewStub = null;
        target.viewStubCenter = null;
        target.viewFoot = null;
        target.viewBtnAction = null;
    }
}

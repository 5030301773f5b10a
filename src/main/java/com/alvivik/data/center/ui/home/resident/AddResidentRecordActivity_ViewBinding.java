/*
 * Wires the activity's annotated views and click handlers by looking each view up under a root
 * view and assigning it to the target's fields. The four clickable views each forward to
 * target.onClick through a debouncing listener. Those views are kept so unbind can detach their
 * listeners and clear every reference.
 */
package com.alvivik.data.center.ui.home.resident;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.view.form.FormActionAddLayout;

public class AddResidentRecordActivity_ViewBinding implements Unbinder {
    private AddResidentRecordActivity target;

    private View btnResetView;
    private View btnTemperateSaveView;
    private View btnSubmitView;
    private View layoutSelectCompanyView;

    @UiThread
    public AddResidentRecordActivity_ViewBinding(AddResidentRecordActivity target) {
        // With only the activity given, its window decor view is used as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddResidentRecordActivity_ViewBinding(final AddResidentRecordActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the view is absent or of another type. The quoted text
        // names the field in that error.
        target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
        target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
        target.addImgLayout = Utils.findRequiredViewAsType(source, R.id.add_deal_img, "field 'addImgLayout'", FormActionAddLayout.class);
        target.tvShowSelectCompany = Utils.findRequiredViewAsType(source, R.id.tv_show_select_company, "field 'tvShowSelectCompany'", TextView.class);
        target.tvSubmitter = Utils.findRequiredViewAsType(source, R.id.tv_submitter, "field 'tvSubmitter'", TextView.class);
        // Here the view is needed only for its listener, so plain findRequiredView is used. The
        // description names the method it serves.
        view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClick'");
        btnResetView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks, so one tap does
        // not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_temperate_save, "method 'onClick'");
        btnTemperateSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        btnSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_select_company, "method 'onClick'");
        layoutSelectCompanyView = view;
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
        AddResidentRecordActivity target = this.target;
        // A second unbind call throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvProjectName = null;
        target.tvCurrentTime = null;
        target.etDesc = null;
        target.addImgLayout = null;
        target.tvShowSelectCompany = null;
        target.tvSubmitter = null;

        // Listeners are removed before the references are dropped, so the views no longer hold the
        // activity through these callbacks.
        btnResetView.setOnClickListener(null);
        btnResetView = null;
        btnTemperateSaveView.setOnClickListener(null);
        btnTemperateSaveView = null;
        btnSubmitView.setOnClickListener(null);
        btnSubmitView = null;
        layoutSelectCompanyView.setOnClickListener(null);
        layoutSelectCompanyView = null;
    }
}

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

/**
 * Binds the activity's views and routes the four button clicks to its onClick. unbind may be
 * called only once.
 */
public class AddResidentRecordActivity_ViewBinding implements Unbinder {
    private AddResidentRecordActivity target;

    /**
     * These views are kept so unbind can detach their click listeners.
     */
    private View view2131230822;
    private View view2131230824;
    private View view2131230823;
    private View view2131231062;

    @UiThread
    public AddResidentRecordActivity_ViewBinding(AddResidentRecordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddResidentRecordActivity_ViewBinding(final AddResidentRecordActivity target, View source) {
        this.target = target;

        View view;
        target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
        target.tvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'tvCurrentTime'", TextView.class);
        target.etDesc = Utils.findRequiredViewAsType(source, R.id.et_desc, "field 'etDesc'", EditText.class);
        target.addImgLayout = Utils.findRequiredViewAsType(source, R.id.add_deal_img, "field 'addImgLayout'", FormActionAddLayout.class);
        target.tvShowSelectCompany = Utils.findRequiredViewAsType(source, R.id.tv_show_select_company, "field 'tvShowSelectCompany'", TextView.class);
        target.tvSubmitter = Utils.findRequiredViewAsType(source, R.id.tv_submitter, "field 'tvSubmitter'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_reset, "method 'onClick'");
        view2131230822 = view;
        // DebouncingOnClickListener drops rapid repeated taps, shared across all bound views, so
        // one quick double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_temperate_save, "method 'onClick'");
        view2131230824 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view2131230823 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.layout_select_company, "method 'onClick'");
        view2131231062 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddResidentRecordActivity target = this.target;
        // A second unbind fails loudly instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity no longer holds these view references after
        // unbind.
        target.tvProjectName = null;
        target.tvCurrentTime = null;
        target.etDesc = null;
        target.addImgLayout = null;
        target.tvShowSelectCompany = null;
        target.tvSubmitter = null;

        view2131230822.setOnClickListener(null);
        view2131230822 = null;
        view2131230824.setOnClickListener(null);
        view2131230824 = null;
        view2131230823.setOnClickListener(null);
        view2131230823 = null;
        view2131231062.setOnClickListener(null);
        view2131231062 = null;
    }
}

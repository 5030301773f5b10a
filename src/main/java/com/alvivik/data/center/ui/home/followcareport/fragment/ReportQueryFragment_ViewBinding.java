/*
 * Binds ReportQueryFragment's views for Butter Knife. The constructor looks up each annotated
 * field by id in the given root view and wires the sort bar and the close icon to the fragment's
 * onClick. unbind reverses this and may run only once per binding.
 */
package com.alvivik.data.center.ui.home.followcareport.fragment;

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

public class ReportQueryFragment_ViewBinding implements Unbinder {
    private ReportQueryFragment target;

    private View relSortLayoutView;
    private View imageCloseView;

    @UiThread
    public ReportQueryFragment_ViewBinding(final ReportQueryFragment target, View source) {
        this.target = target;

        View view;
        // The findRequired calls fail at bind time if the layout lacks an id or holds a different
        // view type, instead of leaving a null field.
        target.superRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_warning_deal, "field 'superRecyclerView'", SuperRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.rel_sort_layout, "field 'relSortLayout' and method 'onClick'");
        target.relSortLayout = Utils.castView(view, R.id.rel_sort_layout, "field 'relSortLayout'", RelativeLayout.class);
        // Kept so unbind can still remove the listener after the target's field is cleared.
        relSortLayoutView = view;
        // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has
        // run again after the first one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.layoutTip = Utils.findRequiredViewAsType(source, R.id.rel_warning_wait_deal, "field 'layoutTip'", RelativeLayout.class);
        target.textWarnTip = Utils.findRequiredViewAsType(source, R.id.text_warning_deal, "field 'textWarnTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.image_close_warn, "field 'imageClose' and method 'onClick'");
        target.imageClose = Utils.castView(view, R.id.image_close_warn, "field 'imageClose'", ImageView.class);
        imageCloseView = view;
        // Both clickable views call the same onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.imageSort = Utils.findRequiredViewAsType(source, R.id.image_order_by_time, "field 'imageSort'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportQueryFragment target = this.target;
        // Guards against a second unbind; target is cleared right after, so the check holds next
        // time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.superRecyclerView = null;
        target.relSortLayout = null;
        target.layoutTip = null;
        target.textWarnTip = null;
        target.imageClose = null;
        target.imageSort = null;

        relSortLayoutView.setOnClickListener(null);
        relSortLayoutView = null;
        imageCloseView.setOnClickListener(null);
        imageCloseView = null;
    }
}

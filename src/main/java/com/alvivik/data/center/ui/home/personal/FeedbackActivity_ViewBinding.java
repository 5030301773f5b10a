/*
 * Binds FeedbackActivity's input box and hint label by id and routes submit-button clicks to the
 * activity's onClick. unbind clears these and may run only once.
 */
package com.alvivik.data.center.ui.home.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View btnFeedbackView;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        // The activity form searches from the window's decor view, so the content layout must
        // already be set when binding runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_feedback, "field 'editFeedback'", EditText.class);
        target.textShowInput = Utils.findRequiredViewAsType(source, R.id.tv_show_input, "field 'textShowInput'", TextView.class);
        // The submit button gets no field, only a listener; btnFeedbackView keeps it so unbind can
        // detach that listener.
        view = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
        btnFeedbackView = view;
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
        FeedbackActivity target = this.target;
        // A second unbind throws here instead of failing later on a null field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editFeedback = null;
        target.textShowInput = null;

        btnFeedbackView.setOnClickListener(null);
        btnFeedbackView = null;
    }
}

/*
 * Binder that wires the detail activity's annotated views. The one-argument constructor looks them
 * up from the window's decor view and the two-argument one from any given root. unbind clears them
 * again. Each required lookup throws if the id is absent or the view has another type.
 */
package com.alvivik.data.center.ui.home.resident.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.view.form.FormShowImgLayout;

public class ResidentRecordDetailActivity_ViewBinding implements Unbinder {
  private ResidentRecordDetailActivity target;

  @UiThread
  public ResidentRecordDetailActivity_ViewBinding(ResidentRecordDetailActivity target) {
    // Searching the decor view means the content view must already be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ResidentRecordDetailActivity_ViewBinding(ResidentRecordDetailActivity target,
      View source) {
    this.target = target;

    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    target.tvReportTime = Utils.findRequiredViewAsType(source, R.id.tv_report_time, "field 'tvReportTime'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.tvCompany = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tvCompany'", TextView.class);
    target.tvSubmitter = Utils.findRequiredViewAsType(source, R.id.tv_submitter, "field 'tvSubmitter'", TextView.class);
    target.formShowImgLayout = Utils.findRequiredViewAsType(source, R.id.form_detail_pic, "field 'formShowImgLayout'", FormShowImgLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResidentRecordDetailActivity target = this.target;
    // A second unbind throws because target is nulled on the first call. Nulling the fields
    // afterwards drops the activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvProjectName = null;
    target.tvReportTime = null;
    target.tvContent = null;
    target.tvCompany = null;
    target.tvSubmitter = null;
    target.formShowImgLayout = null;
  }
}

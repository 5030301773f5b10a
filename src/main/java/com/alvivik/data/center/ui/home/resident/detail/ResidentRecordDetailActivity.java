/*
 * Screen showing the details of one resident record. init registers a ResidentLogic, reads the
 * record id from the launching Intent's "record_id" extra, shows progress and requests the detail
 * tagged with R.id.get_resident_record_detail. The reply arrives in onSuccessResponse, which
 * matches that tag, fills the text views and passes the record's images to the image layout.
 */
package com.alvivik.data.center.ui.home.resident.detail;

import android.os.Message;
import android.widget.TextView;

import butterknife.BindView;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.media.bean.ImageBean;
import com.alvivik.data.center.ui.home.resident.ResidentLogic;
import com.alvivik.data.center.ui.home.resident.bean.ResidentRecordBean;
import com.alvivik.data.center.ui.home.resident.bean.SubmitResidentBean;
import com.alvivik.data.center.ui.view.form.FormShowImgLayout;
import com.alvivik.data.center.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ResidentRecordDetailActivity extends BaseSjzxSiteActivity {

    @BindView(R.id.tv_project_name)
    TextView tvProjectName;
    @BindView(R.id.tv_report_time)
    TextView tvReportTime;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_submitter)
    TextView tvSubmitter;
    @BindView(R.id.form_detail_pic)
    FormShowImgLayout formShowImgLayout;
    private ResidentLogic residentLogic;

    @Override
    public void init() {
        residentLogic = registLogic(new ResidentLogic(mContext, mContext));
        // A missing extra yields null, which is passed on to the request unchanged.
        String recordId = getIntent().getStringExtra("record_id");
        showProgress();
        // This id resource is the msg.what that onSuccessResponse checks, so the request and the
        // handler must use the same tag.
        residentLogic.getResidentRecordDetail(recordId,R.id.get_resident_record_detail);
    }

    @Override
    protected void initToolbar() {
        new BaseActivity.TitleBuilder(mContext)
                .setShowToolbar(true).setTitle("记录详情").setShowBackEnable(true).build();
    }

    @Override
    protected void afterReloginAction(List<Integer> reloginUrls) {

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_resident_record_detail;
    }

    @Override
    public void onSuccessResponse(Message msg) {
        // The base handler runs first. After it, only the detail reply is handled, and a null
        // payload leaves the views untouched.
        super.onSuccessResponse(msg);
        BaseResult bean = (BaseResult) msg.obj;
        if (msg.what == R.id.get_resident_record_detail){
            ResidentRecordBean recordBean = (ResidentRecordBean) bean.getData();
            if (recordBean!=null){
                tvProjectName.setText(StringUtil.convertStringIfNull(recordBean.getProjectName()));
                tvReportTime.setText(StringUtil.convertStringIfNull(recordBean.getRecordTime()));
                tvContent.setText(StringUtil.convertStringIfNull(recordBean.getContent()));
                tvCompany.setText(StringUtil.convertStringIfNull(recordBean.getSupperName()));
                tvSubmitter.setText(StringUtil.convertStringIfNull(recordBean.getSubmitter()));
                // Each stored URL is wrapped in an ImageBean because the image layout takes
                // ImageBean items; two URLs give a two-item list in the same order.
                List<ImageBean> list = new ArrayList<>();
                for (SubmitResidentBean.ImgUrlBean urlBean : recordBean.getStationingUrls()) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.setImgUrl(urlBean.url);
                    list.add(imageBean);
                }
                //传递数据
                formShowImgLayout.notifyShowImgDataSetChanged(list);
            }
        }
    }
}

/*
 * Header card of the report detail. It finds a status icon, a status label and two form rows in
 * the given view, then fills them from a CacheDataDetailBean. The transport status string selects
 * the icon and label, and the project name and report number go into the form rows.
 */
package com.alvivik.data.center.ui.home.followcareport.detail.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.ui.home.followcareport.bean.CacheDataDetailBean;
import com.alvivik.data.center.ui.view.form.FormActionLayout;
import com.alvivik.data.center.util.StringUtil;

/**
 * 详情界面头部状态展示卡片
 */

public class HeadViewCard extends BaseCard {

    /**
     * These fields have no initializers because initView assigns them during the BaseCard
     * constructor, and an initializer would run afterwards and reset them to null.
     */
    private ImageView ivTransStatus;

    private TextView tvTransStatus;

    private FormActionLayout formHeadProject;

    private FormActionLayout formHeadNum;

    // 运输完成
    public static final String TRANSPROT_FINISH = "0";
    // 运输中
    public static final String TRANSPORTING = "1";
    // 运输拒绝
    public static final String TRANSPORT_REFUSE = "2";

    public HeadViewCard(Context context, View contentView) {
        super(context, contentView);
    }

    @Override
    public void initView() {
        // With a null content view every field stays null, and completeViewData uses them without
        // checks, so it needs a non-null view.
        if (contentView != null) {
            ivTransStatus = contentView.findViewById(R.id.img_transport_status);
            tvTransStatus = contentView.findViewById(R.id.tv_transport_status);

            formHeadProject = contentView.findViewById(R.id.form_head_project);
            formHeadNum = contentView.findViewById(R.id.form_head_num);
        }
    }

    public void completeViewData(CacheDataDetailBean bean) {
        // A null bean leaves the header unchanged.
        if (bean != null) {
            // A status other than "0", "1" or "2" matches no case and leaves the icon and text as
            // they were, while the project and number are still set.
            switch (StringUtil.convertStringIfNull(bean.getTstatus())) {
                case TRANSPROT_FINISH:
                    ivTransStatus.setImageResource(R.mipmap.icon_transport_finish);
                    tvTransStatus.setText("运输完成");
                    break;
                case TRANSPORTING:
                    ivTransStatus.setImageResource(R.mipmap.icon_transporting);
                    tvTransStatus.setText("运输中");
                    break;
                case TRANSPORT_REFUSE:
                    ivTransStatus.setImageResource(R.mipmap.icon_transport_refuse);
                    tvTransStatus.setText("运输拒绝");
                    break;
            }

            formHeadProject.setContentText(bean.getProjectname());

            formHeadNum.setContentText(bean.getReportNum());
        }
    }
}

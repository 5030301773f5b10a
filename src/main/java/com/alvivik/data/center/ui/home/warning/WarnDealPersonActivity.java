/*
 * Shows the detail of one warning record and, depending on the user's role and the list the screen
 * was opened from, lets the user assign handlers and a deadline, submit an explanation of the
 * warning, approve or reject a submission, or only read its handling history. init inflates a
 * role-specific set of ViewStubs and then requests the detail by id. onSuccessResponse fills the
 * shared warning fields, and setData routes to the role-specific filling. Every submission goes
 * through updateAlarmDate, which writes the form onto the bean passed in by the intent and sends
 * it. A successful update closes the screen. The chosen handlers are kept as JSON in shared
 * preferences, which the handler search screen and onRestart read back.
 */
package com.alvivik.data.center.ui.home.warning;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.ui.view.NoInterceptEventEditText;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.baselib.util.SharedPrefsUtil;
import com.alvivik.baselib.util.TimeUtils;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.warning.adapter.WarnRecordAdapter;
import com.alvivik.data.center.ui.home.warning.bean.AlarmDetailBean;
import com.alvivik.data.center.ui.home.warning.bean.ConditionBean;
import com.alvivik.data.center.ui.home.warning.bean.DealTitleBean;
import com.alvivik.data.center.ui.home.warning.bean.WarnListBean;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.ui.view.OptionLayout;
import com.alvivik.data.center.ui.view.dialog.DialogUtil;
import com.alvivik.data.center.ui.view.flowlayout.FlowLayout;
import com.alvivik.data.center.ui.view.flowlayout.TagAdapter;
import com.alvivik.data.center.ui.view.flowlayout.TagFlowLayout;
import com.alvivik.data.center.util.ActivityListUtil;
import com.alvivik.data.center.util.PwdCheckUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WarnDealPersonActivity extends BaseSjzxSiteActivity implements View.OnClickListener {
    /**
     * Each of the four stubs is given a layout resource and inflated in exactly one role-specific
     * setup method, so each stub is inflated at most once per screen.
     */
    @BindView(R.id.lin_warn_detail)
    ViewStub viewStub;
    @BindView(R.id.lin_deal_person)//处理人选择，变更原始数据
    ViewStub viewStubCenter;
    @BindView(R.id.view_stub_warn_reason)//预警异常说明
    ViewStub viewFoot;
    @BindView(R.id.view_bottom_action)
    ViewStub viewBtnAction;
    @BindView(R.id.nest_scrollview)
    NestedScrollView nestedScrollView;//预警反馈异常说明的ScrollView
    private TextView textWarnId;//预警编号
    private TextView textWarnDate;//预警时间
    private TextView textWarnLocation;//预警所在位置
    private TextView textWarnCheck;//预警检测单位
    private TextView textWarnContent;//预警内容
    private TextView textWarnDealMan;//预警处理人
    private TextView textDeadlineDate;//最迟处理时间
    private TextView textStatus;//代办事项状态（中间）
    private ImageView imageAddPerson;//添加预警 处理人
    private TextView textBtnAction;//处理待办事项按钮事件 提交
    private TextView textSwitchNo;//状态切换 否
    private TextView textSwitchYes;//状态切换 是
    private RecyclerView recyclerView;
    private LinearLayout explainLayout;//处理说明
    private LinearLayout originLayout;//原始数据状态
    private LinearLayout updateLayout;//可修改原始数据状态
    private LinearLayout reasonLayout;
    private TextView textExplain;
    private TextView textSoultion;
    private TextView textOriginal;
    private TextView textUpdate;
    private TextView textDeleteTitle;
    private NoInterceptEventEditText editTextReason;//预警原因说明
    private NoInterceptEventEditText editTextExplain;//预警处理说明
    private ImageView imageStatus;//待办事项状态icon
    private ImageView imageUpdate;//直接修改原始icon
    private ImageView imageDelete;//删除原始数据icon
    private NoInterceptEventEditText editUpdate;//修改原始数据值
    private TagFlowLayout flowLayout;//选择处理人 标签。
    private WarnLogic warnLogic;
    private OptionLayout optionLayout;
    /**
     * True means the "yes" option is active. The explanation and original-data sections are shown,
     * and a solution text is required on submit. setSwitchItem flips it.
     */
    private boolean isSwitched = true;//预警切换状态
    /**
     * True means "modify original data" is chosen, false means "delete". Only read while
     * isSwitched is true. changeDrawable flips it.
     */
    private boolean isUpdate = true;//修改/删除原始数据状态
    /**
     * Built by filterEmoji and attached by resovleConflict, so filterEmoji has to run before
     * either edit box is wired.
     */
    private InputFilter inputFilter;
    private UserInfoBean userInfoBean;
    /**
     * The same list instance backs the tag adapter, so changes are made in place and followed by
     * flowLayout.onChanged(). It is refilled from shared preferences in onRestart.
     */
    private List<ConditionBean> dealPersonBeans = new ArrayList<>();
    /**
     * This id string and the four below are rebuilt by getRequestParams from dealPersonBeans just
     * before an assignment is submitted.
     */
    private String projectedId = "";
    private String tenderIds = "";
    private String companyIds = "";
    private String deptIds = "";
    private String userIds = "";
    private BaseActivity.TitleBuilder builder;
    private AlarmDetailBean alarmBean;
    private WarnListBean intentBean;
    private WarnRecordAdapter warnRecordAdapter;
    private List<DealTitleBean> warnListBeans = new ArrayList<>();
    private View viewWarn;
    private View viewTop;
    private Gson gson;
    private String fragmentName;
    private DialogUtil dialogUtil;
    /**
     * Set by the approve or reject buttons just before updateAlarmDate, which copies it onto the
     * bean for the transport admin role.
     */
    private String status = ""; //预警处理状态 3同意  4拒绝
    /**
     * Comma-style list of assigned handler names, with "、" after every part. Built in
     * onSuccessResponse, and readers cut it back to the last "、".
     */
    private String dealMan;
    /**
     * Icons for title status "1" to "6", read in showTopStatus at index status minus one.
     */
    private int[] mDrawableStatus;

    @Override
    public void init() {
        // The list item that was tapped. Its id drives the detail request, and the same object is
        // edited and sent back on submit.
        intentBean = (WarnListBean) getIntent().getSerializableExtra("Bean");
        fragmentName = getIntent().getStringExtra("fragment");
        warnLogic = registLogic(new WarnLogic(this, mContext));
        gson = new Gson();
        // The role type of the stored user picks the layout here, in setData and in
        // updateAlarmDate.
        userInfoBean = warnLogic.getSpUser();
        // Opening from the warning-record or change-record list wins over any role and gives a
        // read-only view without action buttons.
        if (!TextUtils.isEmpty(fragmentName) && (fragmentName.equals("预警记录") || fragmentName.equals("变更记录"))) {
            setToolTiltle(fragmentName + "详情", false);
            transAdminDetail(false);    //预警记录
        } else if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_ZL_ADMIN)) {
            zlAdminDetail();
        } else if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_ADMIN)) {
            warnAdminDetail();
        } else if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_JT_ADMIN)) {
            transAdminDetail(true);
        }
        // Every branch above inflates viewWarn, so the shared warning fields can only be looked up
        // after the branch has run.
        textWarnId = viewWarn.findViewById(R.id.text_warn_sample_id);
        textWarnDate = viewWarn.findViewById(R.id.text_warn_date);
        textWarnLocation = viewWarn.findViewById(R.id.text_warn_location);
        textWarnCheck = viewWarn.findViewById(R.id.text_warn_check);
        textWarnContent = viewWarn.findViewById(R.id.text_warn_content);
        textDeadlineDate = viewWarn.findViewById(R.id.text_last_warn_date);
        textWarnDealMan = viewWarn.findViewById(R.id.text_warn_deal_man);
        // The reply arrives in onSuccessResponse or onErrorResponse, with R.id.get_alarm_by_id as
        // msg.what to tell it apart from the update calls.
        showProgress();
        warnLogic.getAlarmDateById(intentBean.getId(), R.id.get_alarm_by_id);
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_warn_deal_person;
    }

    /**
     * 质量管理员待处理预警详情
     */
    private void zlAdminDetail() {
        // A list name containing "待扭转" means the warning still has to be assigned. Any other list
        // shows the history view.
        if (fragmentName.contains("待扭转")) {
            viewStub.setLayoutResource(R.layout.warn_item_content);//预警单
            viewWarn = viewStub.inflate();
            viewStubCenter.setLayoutResource(R.layout.layout_warn_dealperson);//待处理人 管理栏
            View view = viewStubCenter.inflate();
            setMaTop(viewStubCenter, 5);
            //处理人选择
            flowLayout = view.findViewById(R.id.flow_tag_layout);
            optionLayout = view.findViewById(R.id.option_layout_date);
            optionLayout.setEditText("请选择日期");
            // Dates can be picked from today up to the limit returned by TimeUtils.get100Year.
            optionLayout.setDateRange(TimeUtils.getTodayDate(new Date()), TimeUtils.get100Year());
            imageAddPerson = view.findViewById(R.id.image_add_person);
            imageAddPerson.setOnClickListener(this);
            // Needs flowLayout and optionLayout, which are looked up just above.
            initDealPerson();//选择处理人
            viewBtnAction.setLayoutResource(R.layout.layout_warning_btn);
            View viewBtnAction = this.viewBtnAction.inflate();
            textBtnAction = viewBtnAction.findViewById(R.id.text_conver_other);
            textBtnAction.setOnClickListener(this);
        } else { //预警处理单记录详情页面 记录详情
            viewStub.setLayoutResource(R.layout.layout_warn_detail_status);//预警单状态
            View view = viewStub.inflate();
            textStatus = view.findViewById(R.id.text_warn_record);
            recyclerView = view.findViewById(R.id.recycler_warn_detail);
            imageStatus = view.findViewById(R.id.image_warn_record);
            //        预警处理详情
            initDealing();          // 预警处理记录页面UI显示
            // Must run before any reply reaches showTopStatus, which indexes this icon array.
            initStatusAndImage();
            viewStubCenter.setLayoutResource(R.layout.warn_item_content);//预警单
            viewWarn = viewStubCenter.inflate();
            setMaTop(viewStubCenter, 5);
            viewWarn.findViewById(R.id.lin_last_warn_date).setVisibility(View.VISIBLE);
            // Status "1" (in progress) adds a "重新选择" toolbar action that opens dialogUtil. The
            // dialog is created further down, before any tap can happen.
            if (intentBean.getStatus().equals("1")) {
                setToolTiltle("预警单详情", true);
                textStatus.setText("预警单处理中..");
                imageStatus.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_warn_dealnig));
            } else if (intentBean.getStatus().equals("2")) //异常
            {
                setToolTiltle("预警单详情", false);
                viewFoot.setLayoutResource(R.layout.warn_item_reason);//预警异常数据处理单
                View viewFoot = this.viewFoot.inflate();
                setMaTop(this.viewFoot, 5);
                textExplain = viewFoot.findViewById(R.id.text_show_explain);
                textSoultion = viewFoot.findViewById(R.id.text_show_solution);
                textOriginal = viewFoot.findViewById(R.id.text_show_original);
                textUpdate = viewFoot.findViewById(R.id.text_show_update);
                reasonLayout = viewFoot.findViewById(R.id.lin_show_warn_reason);
                explainLayout = viewFoot.findViewById(R.id.lin_show_warn_soultion);
                originLayout = viewFoot.findViewById(R.id.lin_show_warn_update);
                textDeleteTitle = viewFoot.findViewById(R.id.text_is_show_delete);

            }
            dialogUtil = new DialogUtil(mContext, "是否进行重新选择?");
            // The listener gets the pressed dialog button, and the re-assign call is sent only
            // when its text is "确定". Any other button does nothing here.
            dialogUtil.setSureOnClickListener(new DialogUtil.SureOnClickListener() {
                @Override
                public void onSureClick(View view) {
                    TextView textView = (TextView) view;
                    if (textView.getText().equals("确定")) {
                        againReverseById(intentBean.getId());        //重新扭转方法
                    }
                }
            });
        }
    }

    /**
     * The order of the icons matches title status values "1" to "6", as used by showTopStatus.
     */
    private void initStatusAndImage() {
        mDrawableStatus = new int[]{R.mipmap.icon_warn_dealnig, R.mipmap.icon_warn_wait_appoved
                , R.mipmap.icon_warnning_has_pass, R.mipmap.icon_warn_refreushed, R.mipmap.icon_warn_not_deal, R.mipmap.icon_warn_over};
    }

    /**
     * 设置ViewStub的上边距
     *
     * @param dp
     */
    private void setMaTop(ViewStub viewStub, int dp) {
        // The cast assumes the stub's layout params are LinearLayout params. The dp value is
        // converted to pixels before it is set as the top margin.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewStub.getLayoutParams();
        layoutParams.setMargins(0, DisplayUtil.dpTopx(dp), 0, 0);
        viewStub.setLayoutParams(layoutParams);
    }

    /**
     * 预警处理单配置页面UI显示
     */
    private void warnAdminDetail() {
        // Admin role: the warning card is followed by an explanation form and a single submit
        // button.
        viewStub.setLayoutResource(R.layout.warn_item_content);//预警单
        viewWarn = viewStub.inflate();
        viewWarn.findViewById(R.id.lin_tip_deal_man).setVisibility(View.VISIBLE);
        viewWarn.findViewById(R.id.view_warn_content).setVisibility(View.VISIBLE);
        viewWarn.findViewById(R.id.warn_date_line).setVisibility(View.VISIBLE);
        viewWarn.findViewById(R.id.rel_warn_con_deal_man).setVisibility(View.GONE);
        LinearLayout linearLayout = viewWarn.findViewById(R.id.lin_last_warn_date);
        linearLayout.setVisibility(View.VISIBLE);
        // Clears all margins of the deadline row inside the warning card.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        linearLayout.setLayoutParams(layoutParams);
        viewStubCenter.setLayoutResource(R.layout.layout_warn_explain);//预警说明
        viewTop = viewStubCenter.inflate();
        setMaTop(viewStubCenter, 5);
        viewBtnAction.setLayoutResource(R.layout.layout_warning_btn);
        View viewBtnAction = this.viewBtnAction.inflate();
        textBtnAction = viewBtnAction.findViewById(R.id.text_conver_other);
        textBtnAction.setText("提交");
        textBtnAction.setOnClickListener(this);
        // These three sections are shown or hidden by the yes/no switch and the modify/delete
        // choice.
        explainLayout = viewTop.findViewById(R.id.lin_explain_layout);
        originLayout = viewTop.findViewById(R.id.lin_origin_layout);
        updateLayout = viewTop.findViewById(R.id.lin_update_layout);
        textSwitchYes = viewTop.findViewById(R.id.text_switch_yes);
        textSwitchNo = viewTop.findViewById(R.id.text_switch_no);
        textSwitchYes.setOnClickListener(this);
        textSwitchNo.setOnClickListener(this);
        imageUpdate = viewTop.findViewById(R.id.image_update_data);
        imageDelete = viewTop.findViewById(R.id.image_delete_data);
        viewTop.findViewById(R.id.rel_update_data).setOnClickListener(this);
        viewTop.findViewById(R.id.rel_delete_data).setOnClickListener(this);
        editUpdate = viewTop.findViewById(R.id.edit_input_update_data);//修改原始数据
        editUpdate.setInterceptEvent(true);
        // Creates inputFilter here, before resovleConflict attaches it to the two explanation
        // boxes. editUpdate is not given the filter.
        filterEmoji();
        //特殊字符和emoji表情过滤
        editTextReason = viewTop.findViewById(R.id.edit_warn_reason);
        editTextReason.setInterceptEvent(true);
        resovleConflict(editTextReason);  //预警说明编辑框输入冲突解决
        editTextExplain = viewTop.findViewById(R.id.edit_warn_explain);
        editTextExplain.setInterceptEvent(true);
        resovleConflict(editTextExplain);
    }

    /**
     * 预警记录及交通管理员 详情界面
     */
    private void transAdminDetail(boolean isShow) {
        // Shared by the record-list view and the transport admin role. Both show the status
        // header, handling history, warning card and reason section.
        viewStub.setLayoutResource(R.layout.layout_warn_detail_status);
        View view = viewStub.inflate();
        textStatus = view.findViewById(R.id.text_warn_record);
        recyclerView = view.findViewById(R.id.recycler_warn_detail);
        imageStatus = view.findViewById(R.id.image_warn_record);
//        预警处理详情
        initDealing();
        initStatusAndImage();
        viewStubCenter.setLayoutResource(R.layout.warn_item_content);//预警单
        viewWarn = viewStubCenter.inflate();
        setMaTop(viewStubCenter, 5);
        viewWarn.findViewById(R.id.lin_last_warn_date).setVisibility(View.VISIBLE);
        viewFoot.setLayoutResource(R.layout.warn_item_reason);//预警异常数据处理单
        View viewFoot = this.viewFoot.inflate();
        setMaTop(this.viewFoot, 5);
        textExplain = viewFoot.findViewById(R.id.text_show_explain);
        textSoultion = viewFoot.findViewById(R.id.text_show_solution);
        textOriginal = viewFoot.findViewById(R.id.text_show_original);
        textUpdate = viewFoot.findViewById(R.id.text_show_update);
        reasonLayout = viewFoot.findViewById(R.id.lin_show_warn_reason);
        explainLayout = viewFoot.findViewById(R.id.lin_show_warn_soultion);
        originLayout = viewFoot.findViewById(R.id.lin_show_warn_update);
        textDeleteTitle = viewFoot.findViewById(R.id.text_is_show_delete);
        //交通系统管理员二选按钮
        if (isShow) {
            viewBtnAction.setLayoutResource(R.layout.layout_warning_two_btn);
            View viewBtnAction = this.viewBtnAction.inflate();
            viewBtnAction.findViewById(R.id.text_warn_detail_refrushed).setOnClickListener(this);
            viewBtnAction.findViewById(R.id.text_warn_agree).setOnClickListener(this);
        }
    }

    /**
     * 初始化已选择的待办事项处理人
     */
    private void initDealPerson() {
        //选择处理人
        flowLayout.setAdapter(new TagAdapter<ConditionBean>(dealPersonBeans) {
            @Override
            public View getView(FlowLayout parent, int position, ConditionBean s) {
                TextView tv;
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_warn_deal_item, flowLayout, false);
                tv = inflate.findViewById(R.id.text_item_name);
                tv.setText(s.getName());
                return inflate;
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a tag removes that handler and writes the shortened list back to
                // preferences, so onRestart and the search screen see the same selection.
                if (dealPersonBeans.size() > 0) {
                    dealPersonBeans.remove(position);
                    String json = gson.toJson(dealPersonBeans);
                    SharedPrefsUtil.putValue(mContext, SjzxConstants.OPTION_DATA_LIST, json);
                }
                flowLayout.onChanged();
                // Returning false leaves any further tag-click handling in TagFlowLayout to run.
                return false;
            }
        });

        optionLayout.setOnTimePickViewListener(new OptionLayout.OnTimePickViewListener() {
            @Override
            public void onTimePickSelect(Date date, View view) {
                // The picked date is shown as text in the option field, and updateAlarmDate later
                // reads it back from there as the deadline.
                optionLayout.setEditText(TimeUtils.getTime(date));
            }
        });
    }

    /**
     * 初始化待办事项处理记录
     */
    private void initDealing() {
        // The history list is bound to warnListBeans, which showTopStatus refills in place. That
        // list must not be replaced by a new instance, or the adapter stops seeing updates.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // With nested scrolling off, the list scrolls as part of the outer NestedScrollView
        // instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);//页面滚动问题
        warnRecordAdapter = new WarnRecordAdapter(mContext, warnListBeans);
        recyclerView.setAdapter(warnRecordAdapter);
        warnRecordAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initToolbar() {
        // builder is created here and used by setToolTiltle, which also runs from init,
        // zlAdminDetail and transAdminDetail to set the title.
        builder = new BaseActivity.TitleBuilder(mContext);
        setToolTiltle("预警单详情", false);
    }

    private void setToolTiltle(String title, boolean isOpen) {
        // With isOpen, the toolbar gets the "重新选择" action that opens dialogUtil. Without it, only
        // the title and back button are shown.
        if (isOpen) {
            builder.setTitle(title).setShowToolbar(true).setShowBackEnable(true)
                    .setShowRightAction(true).setRightActionTxt("重新选择").setOnRightActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogUtil.showDialog();//重新选择处理人
                }
            }).build();
        } else builder.setTitle(title).setShowToolbar(true).setShowBackEnable(true).build();
    }

    /**
     * 重新扭转处理方法
     *
     * @param id
     */
    private void againReverseById(String id) {
        // Its success reply (R.id.change_warn_deal) closes the screen in onSuccessResponse.
        warnLogic.againReverseById(id, R.id.change_warn_deal);
    }


    /**
     * 更新预警处理
     */
    private void updateAlarmDate() {
        // Each role validates its own fields and copies them onto intentBean. Any failed check
        // shows a toast and returns before anything is sent.
        if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_ZL_ADMIN)) {
            if (TextUtils.isEmpty(optionLayout.getEditText().toString()) || optionLayout.getEditText().equals("请选择日期")) {
                AppUtil.toast(mContext, "请选择预警截止日期");
                return;
            }
            if (dealPersonBeans.size() == 0) {
                AppUtil.toast(mContext, "请选择预警处理人");
                return;
            }
            // Fills projectedId and the four id lists from the chosen handlers before they are
            // copied onto the bean.
            getRequestParams(); //获取待办事项页面选择的处理人并拼接为 －Ｉｄｓ
            intentBean.setStatus("1");
            intentBean.setAlarmDeadline(optionLayout.getEditText());
            intentBean.setDistributeDealProjectId(projectedId);
            intentBean.setDistributeDealTenderIds(tenderIds);
            intentBean.setDistributeDealCompanyIds(companyIds);
            intentBean.setDistributeDealDeptIds(deptIds);
            intentBean.setDistributeDealUserIds(userIds);
        } else if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_ADMIN)) {
            // The reason is always required. The solution text is only required when "yes" is
            // active, and the new value only when "yes" and "modify" are both chosen.
            if (TextUtils.isEmpty(editTextReason.getText().toString())) {
                AppUtil.toast(mContext, "请输入预警原因说明");
                return;
            }
            if (isSwitched && TextUtils.isEmpty(editTextExplain.getText().toString())) {
                AppUtil.toast(mContext, "请输入预警解决情况说明");
                return;
            }
            if (isSwitched && isUpdate && TextUtils.isEmpty(editUpdate.getText())) {
                AppUtil.toast(mContext, "请输入修改数值");
                return;
            }
            intentBean.setStatus("2");
            intentBean.setAlarmReason(editTextReason.getText().toString());
            // Worked example: yes + modify gives isolve "1" and dealType "1". Yes + delete gives
            // "1" and "0". No gives isolve "0" and an empty dealType, solution and modifyData.
            intentBean.setAlarmSolution(isSwitched ? editTextExplain.getText().toString() : "");
            intentBean.setIsolve(isSwitched ? "1" : "0");
            intentBean.setDealType(isSwitched ? isUpdate ? "1" : "0" : "");
            intentBean.setModifyData(isSwitched ? editUpdate.getText().toString() : "");
        } else if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_JT_ADMIN)) {
            // status is "3" or "4", set by the agree or refuse button just before this call.
            intentBean.setStatus(status);
        }
        // On success the reply id R.id.update_warn_list closes the screen.
        warnLogic.updateAlarmDate(intentBean, R.id.update_warn_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the handler search screen with the project id and a single "组织单位" entry. The
            // chosen handlers come back through shared preferences and are loaded in onRestart.
            case R.id.image_add_person:
                //选择待办事项处理人
                Intent intent = new Intent(mContext, SearchDealActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", warnLogic.getSProject().getId());
                List<ConditionBean> listPerson = new ArrayList<>();
                ConditionBean conditionBean = new ConditionBean();
                conditionBean.setName("组织单位");
                conditionBean.setChecked(false);
                listPerson.add(conditionBean);
                bundle.putSerializable("Bean", (Serializable) listPerson);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.text_conver_other:
                updateAlarmDate();
                break;
            case R.id.text_switch_no:
            case R.id.text_switch_yes:
                // Both buttons go to the same toggle, which flips the current state; a tap on the
                // option already chosen changes nothing.
                if (isSwitched != (v.getId() == R.id.text_switch_yes)) {
                    setSwitchItem(textSwitchYes, textSwitchNo);
                }
                break;
            case R.id.rel_update_data:
            case R.id.rel_delete_data:
                // Same idea for modify/delete: only tapping the option that is not active flips
                // isUpdate.
                if (isUpdate != (v.getId() == R.id.rel_update_data)) {
                    changeDrawable(imageUpdate, imageDelete);
                }
                break;
            case R.id.text_warn_detail_refrushed:
                status = "4";
                updateAlarmDate();
                break;
            case R.id.text_warn_agree:
                status = "3";
                updateAlarmDate();
                break;
        }
    }

    /**
     * Restyles the two buttons so the other one looks active, hides or shows the explanation and
     * original-data sections, and then inverts isSwitched. Its callers pass the yes button first.
     */
    private void setSwitchItem(TextView textYes, TextView textNo) {
        if (isSwitched) {
            textNo.setTextColor(mContext.getResources().getColor(R.color.white));
            textNo.setBackground(mContext.getResources().getDrawable(R.drawable.border_blue_00b0ff_20));
            textYes.setTextColor(mContext.getResources().getColor(R.color.color_A3A3A3));
            textYes.setBackground(mContext.getResources().getDrawable(R.drawable.border_f3f3f3_20));
            explainLayout.setVisibility(View.GONE);
            originLayout.setVisibility(View.GONE);
        } else {
            textYes.setTextColor(mContext.getResources().getColor(R.color.white));
            textNo.setTextColor(mContext.getResources().getColor(R.color.color_A3A3A3));
            textNo.setBackground(mContext.getResources().getDrawable(R.drawable.border_f3f3f3_20));
            textYes.setBackground(mContext.getResources().getDrawable(R.drawable.border_blue_00b0ff_20));
            explainLayout.setVisibility(View.VISIBLE);
            originLayout.setVisibility(View.VISIBLE);
        }
        // The flip comes after the restyle because the branch above reads the state from before
        // the tap.
        isSwitched = !isSwitched;
    }

    /**
     * 状态切换
     *
     * @param imageUpdate
     * @param imageDelete
     */
    private void changeDrawable(ImageView imageUpdate, ImageView imageDelete) {
        // Moving from modify to delete checks the delete box and hides the new-value input. The
        // opposite move restores both.
        if (isUpdate) {
            imageUpdate.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_box_uncheck));
            imageDelete.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_box_checked));
            updateLayout.setVisibility(View.GONE);
        } else {
            imageUpdate.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_box_checked));
            imageDelete.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_box_uncheck));
            updateLayout.setVisibility(View.VISIBLE);
        }
        isUpdate = !isUpdate;
    }

    /**
     * 输入事件冲突解决方案
     */
    private void resovleConflict(NoInterceptEventEditText noInterceptEventEditText) {
        // setFilters replaces any filters the box already had with the single emoji filter.
        noInterceptEventEditText.setFilters(new InputFilter[]{inputFilter});
        noInterceptEventEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 解决滑动冲突
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    nestedScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    nestedScrollView.requestDisallowInterceptTouchEvent(true);
                }
                // Returning false lets the EditText still handle the touch for focus, the cursor
                // and typing.
                return false;
            }
        });
    }

    /**
     * 过滤emoji表情和特殊符号
     */
    private void filterEmoji() {
        inputFilter = new InputFilter() {
            // Compiled once per filter. The class matches any single character outside its allowed
            // set.
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_,.?!:;\u2026~_\\-\"\"/@*+'()<>{}/[/]()<>{}\\[\\]=%&$|\\/\u2640\u2642#\u00a5\u00a3\u00a2\u20ac\"^` \uff0c\u3002\uff1f\uff01\uff1a\uff1b\u2026\u2026\uff5e\u201c\u201d\u3001\u201c\uff08\uff09\u201d\u3001\uff08\u2014\u2014\uff09\u2018\u2019\uff20\u2018\u00b7\u2019\uff06\uff0a\uff03\u300a\u300b\uffe5\u300a\u3008\u3009\u300b\u3008\uff04\u3009\uff3b\uff3d\uffe1\uff3b\uff3d\uff5b\uff5d\uff5b\uff5d\uffe0\u3010\u3011\u3010\u3011\uff05\u3016\u3017\u3016\u3017\uff0f\u3014\u3015\u3014\u3015\uff3c\u300e\u300f\u300e\u300f\uff3e\u300c\u300d\u300c\u300d\uff5c\ufe41\ufe42\uff40\uff0e]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                // One disallowed character anywhere in the inserted text makes the whole insertion
                // empty, so a pasted string with one such character adds nothing. Returning null
                // keeps the input as typed.
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        // Every reply is cast to an alarm-detail result, but only the get_alarm_by_id case reads
        // the data.
        BaseResult<AlarmDetailBean> baseResult = (BaseResult<AlarmDetailBean>) msg.obj;
        // Only a success flag equal to "true" is handled. Anything else is ignored here.
        if ("true".equals(baseResult.getSuccess())) {
            switch (msg.what) {
                case R.id.change_warn_deal:
                    finish();
                    break;
                case R.id.get_alarm_by_id:
                    alarmBean = baseResult.getData();
                    if (alarmBean != null) {
                        textWarnId.setText(alarmBean.getAlarmOrderNumber());
                        textWarnDate.setText(alarmBean.getAlarmTime());
                        textWarnLocation.setText(alarmBean.getAlarmLocation());
                        textWarnCheck.setText(alarmBean.getCheckCompanyName());
                        String limit = "";
                        // Example: min "10", max "20" gives "10 — 20". Only max "20" gives "≤ 20".
                        // Only min "10" gives "≥ 10", because limit is still empty when the third
                        // check appends.
                        if (!TextUtils.isEmpty(alarmBean.getMinValue()) && !TextUtils.isEmpty(alarmBean.getMaxValue())) {
                            limit = alarmBean.getMinValue() + " — " + alarmBean.getMaxValue();
                        } else if (TextUtils.isEmpty(alarmBean.getMinValue()) && !TextUtils.isEmpty(alarmBean.getMaxValue())) {
                            limit = "≤ " + alarmBean.getMaxValue();
                        }
                        if (TextUtils.isEmpty(alarmBean.getMaxValue()) && !TextUtils.isEmpty(alarmBean.getMinValue())) {
                            limit = limit + "≥ " + alarmBean.getMinValue();
                        }
                        // When detection parameters are empty, the content stays empty even if a
                        // measured value or range exists.
                        textWarnContent.setText(TextUtils.isEmpty(alarmBean.getDetectionParameters()) ? "" :
                                alarmBean.getDetectionParameters() + "\n" +
                                        (TextUtils.isEmpty(alarmBean.getOriginalData()) ? "" : "检测值: " + alarmBean.getOriginalData() + "\n") +
                                        (TextUtils.isEmpty(limit) ? "" : "阈值范围: " + limit));
                        // Example: project "A" and user names "B" give "A、B、". Readers cut at the
                        // last "、" to get "A、B". When all names are empty the result is "" and
                        // readers show "".
                        dealMan = (TextUtils.isEmpty(alarmBean.getDistributeDealProjectName()) ? "" : alarmBean.getDistributeDealProjectName() + "、") +
                                (TextUtils.isEmpty(alarmBean.getDistributeDealTenderNames()) ? "" : alarmBean.getDistributeDealTenderNames() + "、") +
                                (TextUtils.isEmpty(alarmBean.getDistributeDealCompanyNames()) ? "" : alarmBean.getDistributeDealCompanyNames() + "、") +
                                (TextUtils.isEmpty(alarmBean.getDistributeDealDeptNames()) ? "" : alarmBean.getDistributeDealDeptNames() + "、") +
                                (TextUtils.isEmpty(alarmBean.getDistributeDealUserNames()) ? "" : alarmBean.getDistributeDealUserNames() + "、");
                        textDeadlineDate.setText(alarmBean.getAlarmDeadline());
                        // The shared card fields are set above. The role-specific parts depend on
                        // views that init inflated for the same role.
                        setData(alarmBean);
                    }
                    break;
                case R.id.update_warn_list:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void setData(AlarmDetailBean alarmBean) {
        // Uses the same order of checks as init, so each branch only touches views that init
        // inflated for that path.
        if (!TextUtils.isEmpty(fragmentName) && (fragmentName.equals("预警记录") || fragmentName.equals("变更记录"))) {
            detailRecord(alarmBean);    //预警记录和变更记录
        } else if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_ZL_ADMIN)) {
            // For the quality admin, only lists containing "已扭转" fill extra data. Status "2" has
            // the reason section and gets the full record, and other statuses get only the
            // handlers and the status header.
            if (!TextUtils.isEmpty(fragmentName) && fragmentName.contains("已扭转")) {
                if (intentBean.getStatus().equals("2")) {
                    detailRecord(alarmBean);
                } else {
                    textWarnDealMan.setText(TextUtils.isEmpty(dealMan) ? "" : dealMan.substring(0, dealMan.lastIndexOf("、")));
                    showTopStatus(alarmBean);
                }
            }
        } else if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_ADMIN)) {
            // Admin form: shows the time read by getReverseTime, the logged-in user as the
            // submitter, and the original data value.
            TextView textTipTime = viewWarn.findViewById(R.id.text_tip_deal_time);
            textTipTime.setText(alarmBean.getReverseTime());
            TextView textSubmitMan = viewTop.findViewById(R.id.text_submit_deal_man);//提交处理人
            textSubmitMan.setText(userInfoBean.getName());
            TextView textOrigin = viewTop.findViewById(R.id.text_original_data);
            textOrigin.setText(TextUtils.isEmpty(alarmBean.getOriginalData()) ? "" : alarmBean.getOriginalData());
        } else if (userInfoBean.getRoleType().equals(SjzxConstants.ROLE_TYPE_JT_ADMIN)) {
            detailRecord(alarmBean);
        }
    }

    private void showTopStatus(AlarmDetailBean alarmBean) {
        if (!TextUtils.isEmpty(alarmBean.getTitleStatus())) {
            // titleStatus "1" to "6" selects icon index 0 to 5 and a label. For example, "3" picks
            // index 2 and "预警单已通过". Parsing happens before the switch, so a non-numeric value
            // fails here.
            imageStatus.setImageDrawable(mContext.getResources().getDrawable(mDrawableStatus[Integer.parseInt(alarmBean.getTitleStatus()) - 1]));
            switch (alarmBean.getTitleStatus()) {
                case "1":
                    textStatus.setText("预警单处理中...");
                    break;
                case "2":
                    textStatus.setText("预警单待审批");
                    break;
                case "3":
                    textStatus.setText("预警单已通过");
                    break;
                case "4":
                    textStatus.setText("预警单已拒绝");
                    break;
                case "5":
                    textStatus.setText("默认预警单不进行处理");
                    break;
                case "6":
                    textStatus.setText("预警单超时暂未处理");
                    break;
            }
            // The adapter is given the same numeric status as the header.
            warnRecordAdapter.setStatus(Integer.parseInt(alarmBean.getTitleStatus()));
        }
        // The history list is cleared and refilled in place so the adapter bound in initDealing
        // sees the new rows.
        warnListBeans.clear();
        warnListBeans.addAll(alarmBean.getDealTitleStatusVOList());
        warnRecordAdapter.notifyDataSetChanged();
    }

    private void detailRecord(AlarmDetailBean alarmBean) {
        showTopStatus(alarmBean);
        // The named handler from the reply wins. Without it, the assigned names are shown without
        // the trailing "、".
        textWarnDealMan.setText(TextUtils.isEmpty(alarmBean.getDealUserName()) ? TextUtils.isEmpty(dealMan) ? "" : dealMan.substring(0, dealMan.lastIndexOf("、")) : alarmBean.getDealUserName());
        textExplain.setText(TextUtils.isEmpty(alarmBean.getAlarmReason()) ? "" : PwdCheckUtil.replaceStr(alarmBean.getAlarmReason()));
        textOriginal.setText(alarmBean.getOriginalData());
        // isolve "1" shows the solution text, and any other non-empty value hides only the
        // solution row. An empty isolve hides the reason, solution and original-data rows.
        if (!TextUtils.isEmpty(alarmBean.getIsolve())) {
            if (alarmBean.getIsolve().equals("1")) {
                textSoultion.setText(alarmBean.getAlarmSolution());//异常处理情况说明
            } else {
                explainLayout.setVisibility(View.GONE);
            }
        } else {
            reasonLayout.setVisibility(View.GONE);
            explainLayout.setVisibility(View.GONE);
            originLayout.setVisibility(View.GONE);
        }
        // dealType "1" shows the modified value. Any other value blanks the title and shows a
        // fixed delete-request text. An empty dealType hides the original-data row.
        if (!TextUtils.isEmpty(alarmBean.getDealType())) {
            if (alarmBean.getDealType().equals("1")) {
                textUpdate.setText(alarmBean.getModifyData());//修改数据
            } else { // 包含删除原始数据
                textDeleteTitle.setText("");
                textUpdate.setText("申请删除该条原始数据");
            }
        } else {
            originLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        super.onErrorResponse(msg);
        BaseResult baseResult = (BaseResult) msg.obj;
        // Any failed request only shows the server message, and the screen stays open.
        AppUtil.toast(mContext, baseResult.getMsg());

    }

    @Override
    protected void afterReloginAction(List<Integer> msgList) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only the assign mode reloads handlers. It rebuilds dealPersonBeans from the preference
        // JSON written by the search screen or by tag removal.
        if (!TextUtils.isEmpty(fragmentName) && fragmentName.contains("待扭转")) {
            ActivityListUtil.getInstence().cleanActivityList();
            String dealPersonString = SharedPrefsUtil.getValue(mContext, SjzxConstants.OPTION_DATA_LIST, "");
            // The list is cleared before the read, so an empty or missing preference leaves no
            // handlers selected.
            dealPersonBeans.clear();
            if (!TextUtils.isEmpty(dealPersonString)) {
                List<ConditionBean> dealBeanList = gson.fromJson(dealPersonString, new TypeToken<List<ConditionBean>>() {
                }.getType());
                dealPersonBeans.addAll(dealBeanList);
            }
            // Redraws the tags from the refilled list.
            flowLayout.onChanged();
        }

    }

    private void getRequestParams() {
        // All five strings are reset first, so repeated submits do not pile up ids.
        tenderIds = "";
        companyIds = "";
        deptIds = "";
        userIds = "";//清空并赋值
        projectedId = "";
        for (int i = 0; i < dealPersonBeans.size(); i++) {
            ConditionBean conditionBean = dealPersonBeans.get(i);
            // Entries with an empty utype are skipped. Otherwise the first match in the order
            // tender, company, dept, user, project decides the bucket.
            if (!TextUtils.isEmpty(conditionBean.getUtype())) {
                if (conditionBean.getUtype().contains("tender")) {
                    // Example: tender id "7" and users "9" and "12" give tenderIds "7," and
                    // userIds "9,12,". Each list id keeps a trailing comma.
                    tenderIds = tenderIds + conditionBean.getId() + ",";
                } else if (conditionBean.getUtype().contains("company")) {
                    companyIds = companyIds + conditionBean.getId() + ",";
                } else if (conditionBean.getUtype().contains("dept")) {
                    deptIds = deptIds + conditionBean.getId() + ",";
                } else if (conditionBean.getUtype().contains("user")) {
                    userIds = userIds + conditionBean.getId() + ",";
                } else if (conditionBean.getUtype().contains("project")) {
                    // Project ids are appended with no separator, so more than one project entry
                    // would run together into one string.
                    projectedId = projectedId + conditionBean.getId();
                }
            }
        }
    }

}

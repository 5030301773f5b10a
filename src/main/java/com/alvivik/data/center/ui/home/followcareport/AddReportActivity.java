/*
 * Runs a form screen that creates a report or edits a stored draft. The form has a header of trip
 * and sample fields, a list of test items with a header and a footer row, and a footer with up to
 * two photos and the reset, save and submit buttons. Each edit is mirrored into saveBean, which
 * BackTipMsg compares with an empty bean or with the loaded draft to decide whether leaving needs
 * a warning. Every lookup goes through ReportLogic with an R.id request tag, and onSuccessResponse
 * switches on that tag to fill the lists and open the matching picker. saveReport builds its
 * request from the views and the beans picked in this session, and falls back to the draft's ids
 * for fields the user did not touch.
 */
package com.alvivik.data.center.ui.home.followcareport;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.picture.CapturePhotoHelper;
import com.alvivik.baselib.picture.PicturePreviewActivity;
import com.alvivik.baselib.ui.view.NoInterceptEventEditText;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.baselib.util.SharedPrefsUtil;
import com.alvivik.baselib.util.TimeUtils;
import com.alvivik.baselib.util.UIUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.media.adapter.AddImgAdapter;
import com.alvivik.data.center.media.bean.ImageBean;
import com.alvivik.data.center.ui.home.followcareport.adapter.CheckItemAdapter;
import com.alvivik.data.center.ui.home.followcareport.adapter.LqtypeUnCheckedAdapter;
import com.alvivik.data.center.ui.home.followcareport.adapter.SimpleTitleAdapter;
import com.alvivik.data.center.ui.home.followcareport.bean.CacheDataDetailBean;
import com.alvivik.data.center.ui.home.followcareport.bean.CarCodeBean;
import com.alvivik.data.center.ui.home.followcareport.bean.CheckItemBean;
import com.alvivik.data.center.ui.home.followcareport.bean.CheckProBean;
import com.alvivik.data.center.ui.home.followcareport.bean.PoundHouseBean;
import com.alvivik.data.center.ui.home.followcareport.bean.SimpleInfoBean;
import com.alvivik.data.center.ui.home.followcareport.bean.SupplierBean;
import com.alvivik.data.center.ui.home.followcareport.bean.TenderBean;
import com.alvivik.data.center.ui.view.OptionLayout;
import com.alvivik.data.center.ui.view.dialog.BottomSelectDialogHelper;
import com.alvivik.data.center.ui.view.form.FormActionAddLayout;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随车报告添加
 */
public class AddReportActivity extends BaseSjzxSiteActivity implements
        SuperRecyclerView.LoadingListener, View.OnClickListener {

    /**
     * Created in init and used for every request; each request's last argument is an R.id that
     * comes back as msg.what in onSuccessResponse or onErrorResponse.
     */
    private ReportLogic reportLogic;
    private BottomSelectDialogHelper bottomSelectDialogHelper;
    //相机选择类
    private CapturePhotoHelper photoHelper;
    private CheckItemAdapter checkAdapter;//检测项适配器；
    /**
     * Backs checkAdapter. The adapter also holds a header and a footer view, so an adapter
     * position p maps to index p - 1 here.
     */
    private List<CheckItemBean> checkItemBeans = new ArrayList<>();

    private View headView,footView;
    private RelativeLayout addLayout;
    private TextView textShowCheckItem;
    private TextView transCode,textSubmiter;
    private OptionLayout optCreatime,optReportCar,optReportStp,optReportEdp,optReportPound;
    private OptionLayout optReportSn,optReportSt,optReportSs;
    private FormActionAddLayout addImgLayout;//添加图片layout
    private NoInterceptEventEditText editSimpleN;

    /**
     * Index in checkItemBeans of the row last tapped. The picker callbacks and the get_check_pro
     * and get_check_env responses read it later, so they act on the row that started the request.
     */
    private int mPosition = 0;

    /**
     * Beans picked in this session; null means nothing was picked since the screen opened or since
     * pageReset, and saveReport then uses the draft's stored id.
     */
    private CarCodeBean carCodeBean;
    private SupplierBean supplierBean;
    private TenderBean tenderBean;
    private PoundHouseBean poundHouseBean;
    /**
     * Three-level sample cascade: the type list is fetched for the chosen name, and the
     * specification list for the chosen type.
     */
    private SimpleInfoBean simpleNbean,simpleTbean,simpleSpbean;//汇总的 公共下拉数据；
    /**
     * Test-item picks for the row at mPosition: test type, project and environment.
     */
    private SimpleInfoBean checkTbean,checkPbean,checkEbean;//检测项 选择
    private List<CarCodeBean> carCodeBeans = new ArrayList<>();
    private List<SupplierBean> supplierBeans = new ArrayList<>();
    private List<TenderBean> tenderBeans = new ArrayList<>();
    private List<PoundHouseBean> poundHouseBeans = new ArrayList<>();
    private List<SimpleInfoBean> simpleNames =  new ArrayList<>();
    private List<SimpleInfoBean> simpleTypes =  new ArrayList<>();
    private List<SimpleInfoBean> simpleSpecis =  new ArrayList<>();
    private List<SimpleInfoBean> checkTypes =  new ArrayList<>();
    /**
     * uploadUrls holds the server URLs returned by uploads, and uploadImgList holds the previews.
     * Deleting a photo removes the same index from both lists, so their order must stay aligned.
     */
    private List<String> uploadUrls = new ArrayList<>();//上传后的图片地址集合
    private List<ImageBean> uploadImgList = new ArrayList<>();//查询图片
    /**
     * detailBean is the draft loaded by id and stays null for a new report. saveBean is read only
     * in BackTipMsg; saveReport builds its request from the views instead.
     */
    private CacheDataDetailBean detailBean;
    private CacheDataDetailBean saveBean;
    /**
     * 0 before any save, 1 for submit, 2 for save-as-draft. It is set by the footer buttons before
     * saveReport and passed to showReportDialog, where it picks the result layout and blocks
     * outside-touch dismissal.
     */
    private int state = 0;
    /**
     * uncheckList is the list shown in the lower part of the sample dialog. titleBeans always has
     * three slots (name, type, specification) shown above it.
     */
    private List<SimpleInfoBean> uncheckList = new ArrayList<>();
    private List<SimpleInfoBean> titleBeans = new ArrayList<>();
    private SimpleTitleAdapter simpleTitleAdapter;
    private LqtypeUnCheckedAdapter unCheckedAdapter;
    private Dialog simpleDialog;
    private SuperRecyclerView recyclerTitle,superUncheck;
    /**
     * Keys of the last committed specification, type and name. The sample dialog uses them to mark
     * the picked entries again when it is reopened or closed halfway.
     */
    private String smSKey,smTKey,smNkey;
    private Dialog mDialog;
    private BaseActivity.TitleBuilder builder;
    /**
     * True when the screen opened with an "id" extra. It hides the toolbar's right icon and makes
     * the result-dialog buttons finish the screen.
     */
    private boolean isEditDraft = false;

    @BindView(R.id.recycler_add_item)
    SuperRecyclerView recyclerView;//展示检测项数据；
    private OptionsPickerView optionsPickerView;

    @Override
    public void init() {
        // The header and footer must be inflated before initRecycler, because it adds them to the
        // adapter. initReportView and initReportFootView then look up their views inside those
        // inflated layouts.
        reportLogic = registLogic(new ReportLogic(this, mContext));
        headView = View.inflate(mContext, R.layout.add_report_head, null);
        footView = View.inflate(mContext, R.layout.add_report_foot, null);

        saveBean = new CacheDataDetailBean();

        // Fetches the first-level sample names up front so the sample dialog has a list when it
        // first opens; the get_simple_name response tags each name with level 0.
        reportLogic.getAsphaltType(R.id.get_simple_name);

        initRecycler();
        initReportView(headView);
        initReportFootView(footView);
        guideCache();//指示草稿箱
        // With a non-empty "id" extra the screen edits a stored draft: the toolbar is rebuilt
        // without the right icon and the draft is fetched, then get_cache_detail fills the form
        // through showDetail.
        if(getIntent() != null){
          String idStr =   getIntent().getStringExtra("id");
          if(!TextUtils.isEmpty(idStr)){
              isEditDraft = true;
              setToolAction(!isEditDraft);
              showProgress();
              reportLogic.getTempCarReportInfoById(idStr,R.id.get_cache_detail);
          }
        }
    }


    /**
     * Binds the header's fields and wires each one to its picker request or to its selection
     * handler.
     */
    private void initReportView(View headView) {
        headView.findViewById(R.id.text_create_transnum).setOnClickListener(this);

        TextView textViewPName = headView.findViewById(R.id.text_report_pname);
        textViewPName.setText(reportLogic.getSProject().getProjectname());

        transCode = headView.findViewById(R.id.text_show_trans_code);
        textShowCheckItem = headView.findViewById(R.id.text_show_item_check);
        textShowCheckItem.setVisibility(View.GONE);
        optCreatime = headView.findViewById(R.id.opt_report_time);
        optReportCar = headView.findViewById(R.id.opt_report_carcode);
        optReportStp = headView.findViewById(R.id.opt_report_startp);
        optReportEdp = headView.findViewById(R.id.opt_report_endp);
        optReportPound = headView.findViewById(R.id.opt_report_pound_house);

        editSimpleN = headView.findViewById(R.id.edit_report_simple_num);
        optReportSn = headView.findViewById(R.id.opt_report_simple_name);
        optReportSt = headView.findViewById(R.id.opt_report_simple_type);
        optReportSs = headView.findViewById(R.id.opt_report_simple_specifi);

        // The watcher copies only non-empty text, so clearing the field leaves the previous sample
        // number in saveBean.
        editSimpleN.setInterceptEvent(true);
        editSimpleN.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s.toString()))
                    saveBean.setSample(s.toString());
            }
        });

        // Only an upper bound, the current moment, is passed for the production-time picker; the
        // lower bound is null.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        optCreatime.setDateRange(null, calendar);
        optCreatime.setOnTimePickViewListener(new OptionLayout.OnTimePickViewListener() {
            @Override
            public void onTimePickSelect(Date date, View v) {
                optCreatime.setEditText(TimeUtils.getDatTime(date));
                saveBean.setProduceTime(optCreatime.getEditText().toString());
            }
        });

        // Cars are fetched for a supplier: the one picked now, else the draft's companyid, else an
        // empty id.
        optReportCar.setOnPickClickListener(new OptionLayout.OnPickClickListener() {
            @Override
            public void onClick(View v) {
                //获取车辆代码
                showProgress();
                reportLogic.getCars((supplierBean != null&& supplierBean.getId() != null) ?
                        supplierBean.getId() : (( detailBean != null &&detailBean.getCompanyid() != null)?detailBean.getCompanyid():"")
                        ,R.id.get_car_code);
            }
        });

        // The size check guards against a select event arriving while the list is empty, where
        // get(options1) would throw.
        optReportCar.setOnItemSelectListener(new OptionLayout.OnItemSelectListener() {
            @Override
            public void onItemSelect(int options1, int option2, int options3, View v) {
                if (carCodeBeans.size() > 0) {
                    carCodeBean = carCodeBeans.get(options1);
                    optReportCar.setEditText(carCodeBean.getPickerViewText());
                    saveBean.setPlate(carCodeBean.getPlate());
                }
            }
        });

        optReportStp.setOnPickClickListener(new OptionLayout.OnPickClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                reportLogic.getCompanyStation(R.id.get_supplier);
            }
        });
        // Cars belong to a supplier, so picking a start point clears the car text and list; the
        // next tap on the car field refetches the list for the new supplier.
        optReportStp.setOnItemSelectListener(new OptionLayout.OnItemSelectListener() {
            @Override
            public void onItemSelect(int options1, int option2, int options3, View v) {
                if (supplierBeans.size() > 0) {
                    supplierBean = supplierBeans.get(options1);
                    optReportStp.setEditText(supplierBean.getPickerViewText());
                    saveBean.setCompanyid(supplierBean.getId());

                    optReportCar.setEditText("");
                    carCodeBeans.clear();
                    optReportCar.notifyDataSetChanged(carCodeBeans);
                }
            }
        });
        optReportEdp.setOnPickClickListener(new OptionLayout.OnPickClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                reportLogic.getTenders(R.id.get_tenders);
            }
        });
        // Weighbridges depend on the destination section, so picking a section clears the
        // weighbridge text and list.
        optReportEdp.setOnItemSelectListener(new OptionLayout.OnItemSelectListener() {
            @Override
            public void onItemSelect(int options1, int option2, int options3, View v) {
                if (tenderBeans.size() > 0) {
                    tenderBean = tenderBeans.get(options1);
                    optReportEdp.setEditText(tenderBean.getPickerViewText());
                    saveBean.setEndid(tenderBean.getId());
                    poundHouseBeans.clear();
                    optReportPound.setEditText("");
                    optReportPound.notifyDataSetChanged(poundHouseBeans);
                }
            }
        });

        // Without a section picked now, the draft's endid is used only while the section field
        // shows text; after pageReset the field is empty and an empty id is sent.
        optReportPound.setOnPickClickListener(new OptionLayout.OnPickClickListener() {
            @Override
            public void onClick(View v) {
                if(tenderBean != null){
                    showProgress();
                    reportLogic.getWaagList(tenderBean.getId(), R.id.get_pound_house);
                }else {
                    showProgress();
                    reportLogic.getWaagList(TextUtils.isEmpty(optReportEdp.getEditText()) ? "" : (detailBean != null && detailBean.getEndid() != null) ?detailBean.getEndid() : "",
                            R.id.get_pound_house);
                }

            }
        });
        optReportPound.setOnItemSelectListener(new OptionLayout.OnItemSelectListener() {
            @Override
            public void onItemSelect(int options1, int option2, int options3, View view) {
                if (poundHouseBeans.size() > 0) {
                    poundHouseBean = poundHouseBeans.get(options1);
                    optReportPound.setEditText(poundHouseBean.getPickerViewText());
                    saveBean.setWaagId(poundHouseBean.getId());

                }
            }
        });

        // All three sample fields open the same dialog; the argument (0 name, 1 type, 2
        // specification) selects which level is shown when the cascade is already complete.
        optReportSn.setOnItemClickListener(new OptionLayout.OnItemClickListener() {
            @Override
            public void onClick(View v) {
                showOptionDialog(0);
            }
        });

        optReportSt.setOnItemClickListener(new OptionLayout.OnItemClickListener() {
            @Override
            public void onClick(View v) {
                showOptionDialog(1);
            }
        });
        optReportSs.setOnItemClickListener(new OptionLayout.OnItemClickListener() {
            @Override
            public void onClick(View v) {
                showOptionDialog(2);
            }
        });


    }

    /**
     * Binds the footer's add-item row, the three action buttons and the photo grid, and fills in
     * the submitter's name.
     */
    private void initReportFootView(View footView) {
        addLayout = footView.findViewById(R.id.rel_add_check_item);
        addLayout.setOnClickListener(this);
        footView.findViewById(R.id.text_reset_report).setOnClickListener(this);
        footView.findViewById(R.id.text_cache_report).setOnClickListener(this);
        footView.findViewById(R.id.text_submit_report).setOnClickListener(this);

        addImgLayout = footView.findViewById(R.id.form_add_img);

        textSubmiter = footView.findViewById(R.id.text_report_submiter);
        textSubmiter.setText(reportLogic.getSpUser().getName());
        photoHelper = new CapturePhotoHelper();
        //初始化图片选择dialog
        bottomSelectDialogHelper = new BottomSelectDialogHelper(mContext);
        //为添加图片布局配置监听事件
        addImgLayout.setOnClickItemListener(new AddImgAdapter.OnClickItemListener() {
            @Override
            public void onClickPicture(int position) {
                List<String> urls = new ArrayList<>();
                for(int i = 0;i<uploadImgList.size();i++){
                    urls.add(uploadImgList.get(i).getImgUrl());
                }
                //预览图片
                PicturePreviewActivity.actionStart(mContext, urls, position);
            }

            @Override
            public void onClickAddPicture() {
                //显示图片选择dialog
                bottomSelectDialogHelper.showAddPictureDialog(new BottomSelectDialogHelper.OnDialogItemClickListener() {
                    @Override
                    public void onTakePhoto() {
                        //拍照
                        photoHelper.onClick(getTakePhoto(), true, CapturePhotoHelper.TYPE_CAPTURE, 1,false);
                    }

                    // The album limit is 2 minus the photos already shown, so the form holds at
                    // most two photos: with one photo present the user can pick one more.
                    @Override
                    public void onSelectPicture() {
                        //相册选择
                        photoHelper.onClick(getTakePhoto(), true, 0,
                                2 - uploadImgList.size(),false);

                    }

                    @Override
                    public void recordVideo() {

                    }
                });
            }

            // The same position is removed from uploadUrls only if it exists there, since an
            // upload can still be pending while its preview is shown.
            @Override
            public void onDeletePicture(int position) {
                //删除图片
                if(uploadImgList.size() > 0){
                    uploadImgList.remove(position);
                    addImgLayout.removePictureDataSetChanged(position);
                    if(uploadUrls.size() > position){
                        uploadUrls.remove(position);
                        saveBean.setImageUrl(uploadUrls);
                    }
                }
            }
        });

    }

    /**
     * Sets up the vertical item list, with no load-more, the header and footer views, and the
     * child-click and confirm handlers that edit checkItemBeans.
     */
    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setLoadMoreEnabled(false);
        recyclerView.setLoadingListener(this);
        checkAdapter = new CheckItemAdapter(mContext,checkItemBeans);
        checkAdapter.addHeaderView(headView);
        checkAdapter.addFooterView(footView);
        recyclerView.setAdapter(checkAdapter);
        checkAdapter.notifyDataSetChanged();

        checkAdapter.setOnItemChildClickListener(new SuperBaseAdapter.OnRecyclerViewItemChildClickListener() {
            @Override
            public void onItemChildClick(SuperBaseAdapter superBaseAdapter, View childView, int position) {
                // Subtracting one skips the header view; a tap on adapter position 1 edits
                // checkItemBeans.get(0).
                mPosition = position -1;
                switch (childView.getId()){
                    // Opens the type picker with the row's own type list, which addItemIndex and
                    // showDetail set from checkTypes.
                    case R.id.lin_check_type:
                        initCustomPickerDialog(mContext,checkItemBeans.get(mPosition).getTypeList(),0);
                        break;
                    // Projects are fetched for the row's type key: the type picked in this row,
                    // else the draft's zbTypeId at the same index, else none. With no key, the
                    // picker opens on the row's current project list, which prompts for a type
                    // when that list is empty.
                    case R.id.lin_check_pro:
                        checkTbean = checkItemBeans.get(mPosition).getCheckType();
                        String norType =  checkTbean != null ? checkTbean.getDicKey()
                                : ((detailBean != null && detailBean.getCarData() != null && mPosition < detailBean.getCarData().size() && detailBean.getCarData().get(mPosition).getZbTypeId() != null)
                                ? detailBean.getCarData().get(mPosition).getZbTypeId() : "");
                        if (!TextUtils.isEmpty(norType)) {
                            showProgress();
                            //依据规范id 获取检测项目 列表
                            reportLogic.getTestParam(norType, R.id.get_check_pro);
                        } else {
                            initCustomPickerDialog(mContext,checkItemBeans.get(mPosition).getProList(),1);
                        }
                        break;
                    // Same pattern one level down: environments are fetched for the row's project
                    // key, with the draft's test_proid at the same index as fallback.
                    case R.id.lin_check_env:
                        checkPbean = checkItemBeans.get(mPosition).getCheckPname();
                        String norpid = checkPbean != null ? checkPbean.getDicKey() :
                                ((detailBean != null && detailBean.getCarData() != null && mPosition < detailBean.getCarData().size() && detailBean.getCarData().get(mPosition).getTest_proid() != null)
                                        ? detailBean.getCarData().get(mPosition).getTest_proid() : "");
                        if (!TextUtils.isEmpty(norpid)) {
                            showProgress();
                            reportLogic.getTestProid(norpid, R.id.get_check_env);
                        } else {
                            initCustomPickerDialog(mContext,checkItemBeans.get(mPosition).getEnvList(),2);
                        }
                        break;
                    // Tapping the value reopens the row for editing. This is refused while any
                    // other row is still unconfirmed; otherwise the row ends up unconfirmed,
                    // either through the early return or through the lines after the loops.
                    case R.id.lin_check_value:
                        if(checkItemBeans.size() > 0){
                            for(int i =0;i<checkItemBeans.size();i++){
                                if(i != mPosition){//判断其他检测项 状态是否为 确认添加
                                    if(!checkItemBeans.get(i).isConfirm()){
                                        showReportDialog("请先确定新增当前项目再添加其他项!", true, null,state);
                                        return;
                                    }
                                }
                            }//若为true 则下面 更新indexd除的状态即可  false 的话会return上面提示；
                            for(int i =0;i<checkItemBeans.size();i++) {
                                if (i == mPosition) {
                                    if (checkItemBeans.get(i).isConfirm() == true) {
                                        checkItemBeans.get(mPosition).setConfirm(false);
                                        checkAdapter.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        }
                        checkItemBeans.get(mPosition).setConfirm(false);
                        checkAdapter.notifyDataSetChanged();
                        break;
                    // When the last row is removed, updateUI hides the header label and puts back
                    // the 10dp margin above the add row.
                    case R.id.btn_check_delete:
                        if(checkItemBeans.size() > 0){
                            checkItemBeans.remove(mPosition);
                        }
                        checkAdapter.notifyDataSetChanged();
                        if(checkItemBeans.size() == 0){
                            updateUI(false,10);
                        }
                        break;
                }
            }
        });
        checkAdapter.setConfrimClickListener(new CheckItemAdapter.ConfirmClicklistener() {
            @Override
            public void confirmClick(int position, View v, String type, String pro, String env, String value) {
                if(v.getId() == R.id.btn_check_confirm){
                    if(checkItemBeans.size() > 1){
                        // Checks every pair, not only the row being confirmed. Two rows are
                        // duplicates when both project and environment display values are equal;
                        // rows with an empty or null project, or without an environment, are skipped.
                        for(int i = 0;i< checkItemBeans.size(); i++){
                            // j runs from the last index down to i + 1, so each unordered pair is
                            // compared once; with three rows the pairs are (0,2), (0,1), then
                            // (1,2).
                            for(int j =checkItemBeans.size()-1;j>i;j--){
                                if(checkItemBeans.get(i) != null && checkItemBeans.get(j) != null){
                                    if(checkItemBeans.get(i).getCheckPname() != null && !TextUtils.isEmpty(checkItemBeans.get(i).getCheckPname().getDicValue())
                                            && checkItemBeans.get(j).getCheckPname() != null && !TextUtils.isEmpty(checkItemBeans.get(j).getCheckPname().getDicValue()) ){
                                        if(checkItemBeans.get(i).getCheckPname().getDicValue().equals(checkItemBeans.get(j).getCheckPname().getDicValue())
                                                && checkItemBeans.get(i).getCheckEnv() != null && checkItemBeans.get(j).getCheckEnv() != null && checkItemBeans.get(i).getCheckEnv().getDicValue().equals(checkItemBeans.get(j).getCheckEnv().getDicValue()))
                                        {
                                            showReportDialog("检测项目选择重复，请重新选择 !", true, null,state);
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Reached only when no duplicate pair was found; the value comes from the
                    // adapter's callback for this row.
                    checkItemBeans.get(position).setCheckValue(value);
                    checkItemBeans.get(position).setConfirm(true);
                    checkAdapter.notifyDataSetChanged();
                    if(checkItemBeans.size() > 0){
                        // Rebuilds saveBean's carData from every row the same way saveReport does,
                        // with an empty string for a missing part, so BackTipMsg sees item edits.
                        List<CheckProBean> checkProBeans = new ArrayList<>();
                        for(int i =0;i<checkItemBeans.size();i++){
                            CheckItemBean itemBean =  checkItemBeans.get(i);
                            CheckProBean checkProBean = new CheckProBean();
                            checkProBean.setZbTypeId(itemBean.getCheckType() != null ? itemBean.getCheckType().getDicKey() : "");
                            checkProBean.setTest_proid(itemBean.getCheckPname() != null ? itemBean.getCheckPname().getDicKey() : "");
                            checkProBean.setTest_paramid(itemBean.getCheckEnv() != null ? itemBean.getCheckEnv().getDicKey() : "");
                            checkProBean.setData(TextUtils.isEmpty(itemBean.getCheckValue()) ? "" : itemBean.getCheckValue());
                            checkProBeans.add(checkProBean);
                        }
                        saveBean.setCarData(checkProBeans);
                    }
                }
            }
        });

    }

    /**
     * Shows the full-screen guide until the user taps its button. The flag key joins the user id
     * and a constant, so each user sees the guide once; closing it by an outside touch leaves the
     * flag false and it appears again next time.
     */
    private void guideCache() {
        if (!SharedPrefsUtil.getValue(mContext,
                reportLogic.getSpUser().getId()+"_"+SjzxConstants.SP_ADD_FOLLOW_CAR_REPORT, false)) {
            final Dialog tipDialog = new Dialog(mContext, R.style.MyDialogStyle);
            View tipView = LayoutInflater.from(mContext).inflate(R.layout.pop_view_guide_report, null);
            tipDialog.setContentView(tipView);
            tipView.findViewById(R.id.text_guide_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedPrefsUtil.putValue(mContext,
                            reportLogic.getSpUser().getId()+"_"+SjzxConstants.SP_ADD_FOLLOW_CAR_REPORT, true);
                    tipDialog.dismiss();
                }
            });
            Window dialogWindow = tipDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            tipDialog.setCanceledOnTouchOutside(true);
            tipDialog.show();
        }
    }

    @Override
    protected void initToolbar() {
        setToolAction(true);
    }

    /**
     * Rebuilds the title bar. Back runs BackTipMsg, and the right icon, shown only when right is
     * true, opens the draft list.
     */
    private void setToolAction(boolean right){
        builder = new BaseActivity.TitleBuilder(mContext);
        builder.setTitle("随车报告")
                .setShowToolbar(true).setShowBackEnable(true).setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackTipMsg();

            }
        }).setShowRightImgEnable(right).setRightDrawableId(R.mipmap.icon_title_right_action)
                .setOnRightImgClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mContext,ReportCacheListActivity.class));
                }
        }).build();

    }

    private void BackTipMsg() {
        // A draft is compared with the loaded detailBean, and a new report with a fresh empty
        // bean. showDetail copies the draft's fields into saveBean for this. The outcome depends
        // on CacheDataDetailBean.equals.
        boolean show = (isEditDraft && !saveBean.equals(detailBean)) || (!isEditDraft && !saveBean.equals(new CacheDataDetailBean()));
        // cancel false with state 0 gives the leave-confirmation layout, whose confirm button
        // finishes the screen.
        if(show)  showReportDialog("您暂未保存，\n是否放弃已编辑内容?",false,null,0);
        else finish();
    }

    /**
     * Opens a bottom picker for the row at mPosition: type 0 lists test types, 1 projects, 2
     * environments. A sample name must be chosen first.
     */
    private void initCustomPickerDialog(Context context,final List<SimpleInfoBean> optionsItems,final int type) {
        if(TextUtils.isEmpty(optReportSn.getEditText())){
            showReportDialog("请先选择样品名称、\n型号及规格！", true, null,state);
            return;
        }

        optionsPickerView = new OptionsPickerBuilder(context, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                if(optionsItems.size() > 0) {
                    // Choosing a higher level clears the levels below it: a type clears the
                    // project and environment, a project clears the environment. Any choice also
                    // marks the row unconfirmed, so it has to be confirmed again.
                    if (type == 0) {
                        checkTbean = optionsItems.get(options1);
                        checkItemBeans.get(mPosition).setCheckType(checkTbean);
                        checkItemBeans.get(mPosition).setCheckPname(null);
                        checkItemBeans.get(mPosition).setCheckEnv(null);
                    }else if (type == 1){
                        checkPbean = optionsItems.get(options1);
                        checkItemBeans.get(mPosition).setCheckPname(checkPbean);
                        checkItemBeans.get(mPosition).setCheckEnv(null);
                    }else if (type == 2){
                        checkEbean = optionsItems.get(options1);
                        checkItemBeans.get(mPosition).setCheckEnv(checkEbean);
                    }
                    checkItemBeans.get(mPosition).setConfirm(false);
                    checkAdapter.notifyDataSetChanged();
                }

            }
         }).setOutSideCancelable(true).setLayoutRes(R.layout.pickerview_custom_options,
                new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvFinish = v.findViewById(R.id.tv_option_finish);
                        tvFinish.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData sends the current wheel positions to onOptionsSelect
                                // above; the picker is then dismissed.
                                optionsPickerView.returnData();
                                optionsPickerView.dismiss();
                            }
                        });
                    }
                }).isDialog(true).setCyclic(false, false, false).build();

        Dialog pickerDialog = optionsPickerView.getDialog();
        if (pickerDialog != null) {
            // The dialog content is the screen width minus 30dp and sits at the bottom of the
            // window.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    UIUtil.getScreenWidth(context) - DisplayUtil.dpTopx(30f),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            optionsPickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = pickerDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
                dialogWindow.setGravity(Gravity.BOTTOM);
            }
        }
        // An empty type-1 or type-2 list shows a prompt to choose the level above; an empty type-0
        // list shows nothing.
        if (optionsItems == null || optionsItems.isEmpty()) {
            if(type == 1)  showReportDialog("请选择检测类型！", true, null,state);
            else if(type == 2)  showReportDialog("请选择检测项目！", true, null,state);
        } else {
            optionsPickerView.setPicker(optionsItems);
            if (!optionsPickerView.isShowing()) {
                optionsPickerView.show();
            }
        }
    }

    /**
     * Appends a blank, unconfirmed row whose type list is checkTypes.
     */
    private void addItemIndex(){
        CheckItemBean checkItemBean = new CheckItemBean();
        checkItemBean.setTypeList(checkTypes);

        checkItemBeans.add(checkItemBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.text_create_transnum:
                reportLogic.getReportNum(R.id.get_trans_num);
                break;
            // A new row can be added only when every existing row is confirmed. The label is then
            // shown with no top margin, and the previous row's picks are cleared so the new row
            // starts blank.
            case R.id.rel_add_check_item:
                if(checkItemBeans.size() > 0){
                    for(int i =0;i<checkItemBeans.size();i++){
                        if(!checkItemBeans.get(i).isConfirm()){
                            showReportDialog("请 【删除】 或 【确定新增】 检测项目 !", true, null,state);
                            return;
                        }
                    }
                }
                updateUI(true,0);
                addItemIndex();
                checkAdapter.notifyDataSetChanged();
                checkPbean = null;
                checkTbean = null;
                checkEbean = null;
                break;
            case R.id.text_reset_report:
                pageReset();
                break;
            case R.id.text_cache_report:
                // state is set before saveReport because both the checks there and the result
                // dialog read it.
                state = 2;
                saveReport();
                break;
            case R.id.text_submit_report:
                state = 1;
                saveReport();
                break;
        }
    }


    /**
     * Nothing is reloaded on pull-to-refresh, so the refresh is ended at once.
     */
    @Override
    public void onRefresh() {
        recyclerView.completeRefresh();
    }

    @Override
    public void onLoadMore() {
        recyclerView.completeLoadMore();
    }

    @Override
    public void takeSuccess(TResult result) {
        List<TImage> images = result.getImages();
        List<String> urls = new ArrayList<>();
        for(int j = 0; j <images.size(); j++){
            ImageBean imageBean = new ImageBean("file://" + images.get(j).getOriginalPath(),false);
            uploadImgList.add(imageBean);
            urls.add(images.get(j).getCompressPath());
        }
        addImgLayout.addPictureDataSetChanged(uploadImgList);
        showProgress();
        reportLogic.uploadReportImage(urls,R.id.report_upload_imgs);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Checks the form and sends it. Both submit and draft require a plate. The other checks run
     * only for submit (state 1). Both require every item row to be confirmed.
     */
    private void saveReport(){
        // A field counts as filled either by a bean picked now or by text shown from a loaded
        // draft; the same rule applies to the checks below.
        if (carCodeBean == null && TextUtils.isEmpty(optReportCar.getEditText())) {
            showReportDialog("请选择车牌号!", true, null,state);
            return;
        }
        if(state == 1){
            if (TextUtils.isEmpty(transCode.getText())){
                showReportDialog("请获取运输报告编号!", true, null,state);
                return;
            }
            if (TextUtils.isEmpty(optCreatime.getEditText())) {
                showReportDialog("请选择材料生产时间!", true, null,state);
                return;
            }
            if (supplierBean == null && TextUtils.isEmpty(optReportStp.getEditText())) {
                showReportDialog("请选择出发地!", true, null,state);
                return;
            }
            if (tenderBean == null && TextUtils.isEmpty(optReportEdp.getEditText())) {
                showReportDialog("请选择目的地标段!", true, null,state);
                return;
            }
            if (poundHouseBean == null && TextUtils.isEmpty(optReportPound.getEditText())) {
                showReportDialog("请选择磅房!", true, null,state);
                return;
            }
            if (TextUtils.isEmpty(optReportSn.getEditText()) || TextUtils.isEmpty(optReportSt.getEditText()) || TextUtils.isEmpty(optReportSs.getEditText())) {
                showReportDialog("请先选择样品名称、\n型号及规格!", true, null,state);
                return;
            }
            // Every row needs a type, project and environment with non-empty display values, plus
            // a non-empty value.
            if (checkItemBeans.size() > 0) {
                for (int i = 0; i < checkItemBeans.size(); i++) {
                    if (checkItemBeans.get(i).getCheckType() == null || checkItemBeans.get(i).getCheckPname() == null || checkItemBeans.get(i).getCheckEnv() == null
                            || TextUtils.isEmpty(checkItemBeans.get(i).getCheckType().getDicValue()) || TextUtils.isEmpty(checkItemBeans.get(i).getCheckPname().getDicValue())
                            || TextUtils.isEmpty(checkItemBeans.get(i).getCheckEnv().getDicValue()) || TextUtils.isEmpty(checkItemBeans.get(i).getCheckValue())) {
                        showReportDialog("请填写完整检测项目内容!", true, null,state);
                        return;
                    }
                }
            }

        }
        if (checkItemBeans.size() > 0) {
            for (int i = 0; i < checkItemBeans.size(); i++) {
                if (!checkItemBeans.get(i).isConfirm()) {
                    showReportDialog("请 【删除】 或 【确定新增】 检测项目 !", true, null,state);
                    return;
                }
            }
        }
        Map<String, Object> reportMap = new HashMap<>();
        // Sending the draft's id and asphaltReportid with the report marks it as that stored draft
        // rather than a new one.
        if(detailBean != null){
            reportMap.put("id",detailBean.getId());
            reportMap.put("asphaltReportid",detailBean.getAsphaltReportid());
        }
        reportMap.put("state",state);
        reportMap.put("projectid", reportLogic.getSProject().getId());
        reportMap.put("reportNum",transCode.getText().toString());//报告编号
        reportMap.put("produceTime",optCreatime.getEditText().toString());
        reportMap.put("plate",optReportCar.getEditText().toString());
        reportMap.put("sample", editSimpleN.getText().toString());//样品编号
        // Each id prefers the pick made in this session, then the draft's stored id, then an empty
        // string. A draft whose start point was left alone keeps its companyid.
        reportMap.put("companyid",supplierBean == null ?(detailBean != null ? detailBean.getCompanyid() : "") : supplierBean.getId());
        reportMap.put("endid",tenderBean == null ?(detailBean != null ? detailBean.getEndid() : "") :  tenderBean.getId());
        reportMap.put("waagId",poundHouseBean == null ? (detailBean != null ? detailBean.getWaagId() : "") : poundHouseBean.getId());
        reportMap.put("asphalt_typeid",simpleNbean == null ? (detailBean != null ? detailBean.getAsphalt_typeid() : "") : simpleNbean.getDicKey());
        reportMap.put("asphalt_noid",simpleTbean == null ? (detailBean != null ? detailBean.getAsphalt_noid() : "") : simpleTbean.getDicKey());
        reportMap.put("asphalt_standardid", simpleSpbean == null ? (detailBean != null ? detailBean.getAsphalt_standardid() : "") : simpleSpbean.getDicKey());
        reportMap.put("imageUrl",uploadUrls);

        // carData is added only when there are rows, so a report without items carries no carData
        // key.
        if(checkItemBeans.size() > 0){
            List<CheckProBean> checkProBeans = new ArrayList<>();
            for(int i =0;i<checkItemBeans.size();i++){
                CheckItemBean itemBean =  checkItemBeans.get(i);
                CheckProBean checkProBean = new CheckProBean();
                checkProBean.setZbTypeId(itemBean.getCheckType() != null ? itemBean.getCheckType().getDicKey() : "");
                checkProBean.setTest_proid(itemBean.getCheckPname() != null ? itemBean.getCheckPname().getDicKey() : "");
                checkProBean.setTest_paramid(itemBean.getCheckEnv() != null ? itemBean.getCheckEnv().getDicKey() : "");
                checkProBean.setData(TextUtils.isEmpty(itemBean.getCheckValue()) ? "" : itemBean.getCheckValue());
                checkProBeans.add(checkProBean);
            }
            reportMap.put("carData",checkProBeans);
        }
        showProgress();
        reportLogic.addCarReport(reportMap,R.id.save_report);

    }

    /**
     * Returns the form to an empty new-report state, including the dialog cascade and saveBean.
     * isEditDraft and detailBean are kept.
     */
    private void pageReset(){
        transCode.setText("");
        optCreatime.setEditText("");
        optReportCar.setEditText("");
        optReportStp.setEditText("");
        optReportEdp.setEditText("");
        optReportPound.setEditText("");

        editSimpleN.setText("");
        optReportSn.setEditText("");
        optReportSt.setEditText("");
        optReportSs.setEditText("");

        smSKey = "";
        smTKey = "";
        smNkey = "";

        carCodeBean = null;
        supplierBean = null;
        tenderBean  = null;
        poundHouseBean = null;
        simpleNbean = null;
        simpleTbean = null;
        simpleSpbean = null;
        checkPbean = null;
        checkTbean = null;
        checkEbean = null;

        // unCheckedAdapter exists only after the sample dialog was first built. When it does, the
        // dialog goes back to three blank title slots and the first-level names.
        if(unCheckedAdapter != null){
            uncheckList.clear();
            titleBeans.clear();
            for(int i =0;i<3;i++) titleBeans.add(new SimpleInfoBean("",""));
            uncheckList.addAll(simpleNames);
            unCheckedAdapter.notifyDataSetChanged();
            simpleTitleAdapter.notifyDataSetChanged();
        }

        checkItemBeans.clear();
        updateUI(false,10);
        checkAdapter.notifyDataSetChanged();

        uploadUrls.clear();
        addImgLayout.removeAllSetChanged();
        uploadImgList.clear();

        // Emptying saveBean lets BackTipMsg treat the reset form as unchanged in new-report mode.
        saveBean.setEmpty();
    }

    /**
     * Reuses one Dialog and replaces its content on each call; the state parameter shadows the
     * field of the same name.
     */
    public void showReportDialog(String content, boolean cancel, Drawable drawable, final int state) {
        if(mDialog == null)  mDialog = new Dialog(mContext, R.style.MyDialogStyle);
        // cancel true gives the warning layout: a close icon, the given drawable or the default
        // warning icon, and the text.
        if(cancel){
            View warnView = LayoutInflater.from(mContext).inflate(R.layout.layout_report_warn_dialog, null);
            mDialog.setContentView(warnView);
            warnView.findViewById(R.id.image_close_dialog).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
            ImageView warnImg = warnView.findViewById(R.id.image_tip_type);
            TextView textContent = warnView.findViewById(R.id.text_tip_content);

            warnImg.setImageDrawable(drawable == null ?  mContext.getResources().getDrawable(R.mipmap.icon_report_warn) : drawable);
            textContent.setText(content);
        }else {
            View tipView = LayoutInflater.from(mContext).inflate(R.layout.dialog_unbind_wx, null);
            mDialog.setContentView(tipView);
            // A non-zero state shows the result layout with the image and text; state 0 puts the
            // text into the input field, styled as a plain bold message.
            if(state != 0){
                tipView.findViewById(R.id.edit_input_phone).setVisibility(View.GONE);
                tipView.findViewById(R.id.rel_show_sub).setVisibility(View.VISIBLE);
                ImageView imageView = tipView.findViewById(R.id.image_report_sub);
                TextView  textReport = tipView.findViewById(R.id.text_report_sub);
                imageView.setImageDrawable(drawable);
                textReport.setText(content);
            }else {
                TextView editInput = tipView.findViewById(R.id.edit_input_phone);
                editInput.setText(TextUtils.isEmpty(content) ? "" : content);
                editInput.setTypeface(Typeface.DEFAULT,Typeface.BOLD);
                editInput.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f);
                editInput.setTextColor(getResources().getColor(R.color.color_333333));
            }
            final TextView textCancel = tipView.findViewById(R.id.text_cancel);
            textCancel.setTextColor(getResources().getColor(R.color.color_999999));
            textCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f);
            textCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    // The left button is the OK button only in the result layout of states 1 and
                    // 2, and it finishes the screen only when a draft was being edited.
                    if(textCancel.getText().equals("确定")){
                        if(isEditDraft) finish();
                    }
                }
            });
            final TextView textSure = tipView.findViewById(R.id.text_sure);
            textSure.setTextColor(getResources().getColor(R.color.color_108EE9));
            textSure.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            textSure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            // State 0 labels the buttons as cancel and confirm. States 1 and 2 label them as OK
            // and a go-and-view action.
            if(state == 0){
                textCancel.setText("取消");
                textSure.setText("确定");
            }else {
                textCancel.setText("确定");
                textSure.setText("去查看");
            }
            textSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();

                    // In states 1 and 2 the right button opens the query list after a submit or
                    // the draft list after a save, finishing first when a draft was edited; in
                    // state 0 it finishes the screen.
                    if(textSure.getText().equals("去查看")){
                        if(isEditDraft) finish();
                        if(state == 1)  startActivity(new Intent(mContext,ReportQueryActivity.class));
                        else if(state == 2) startActivity(new Intent(mContext,ReportCacheListActivity.class));
                    }else {
                        finish();
                    }
                }
            });

        }
        // Result dialogs of states 1 and 2 ignore outside touches. Since callers pass the state
        // field, warnings shown after a save attempt also ignore them.
        mDialog.setCanceledOnTouchOutside(state == 1 || state ==2 ? false:true );
        mDialog.show();
    }

    /**
     * Fills the form from a loaded draft. Keys go into the sm*Key fields for the sample dialog,
     * display names go into the views, and the same values go into saveBean so an unchanged draft
     * compares equal in BackTipMsg.
     */
    private void showDetail(CacheDataDetailBean detailBean){
        smNkey = detailBean.getAsphalt_typeid();
        smTKey = detailBean.getAsphalt_noid();
        smSKey = detailBean.getAsphalt_standardid();

        transCode.setText(detailBean.getReportNum());
        optCreatime.setEditText(detailBean.getProduceTime());
        optReportCar.setEditText(detailBean.getPlate());
        optReportStp.setEditText(detailBean.getCompanyname());
        optReportEdp.setEditText(detailBean.getTendername());
        optReportPound.setEditText(detailBean.getWaagName());
        editSimpleN.setText(detailBean.getSample());
        optReportSn.setEditText(detailBean.getAsphalt_typeid_name());
        optReportSt.setEditText(detailBean.getAsphalt_noid_name());
        optReportSs.setEditText(detailBean.getAsphalt_standardid_name());

        saveBean.setReportNum(detailBean.getReportNum());
        saveBean.setProduceTime(detailBean.getProduceTime());
        saveBean.setPlate(detailBean.getPlate());
        saveBean.setCompanyid(detailBean.getCompanyid());
        saveBean.setEndid(detailBean.getEndid());
        saveBean.setWaagId(detailBean.getWaagId());
        saveBean.setSample(detailBean.getSample());
        saveBean.setAsphalt_typeid(detailBean.getAsphalt_typeid());
        saveBean.setAsphalt_noid(detailBean.getAsphalt_noid());
        saveBean.setAsphalt_standardid(detailBean.getAsphalt_standardid());
        saveBean.setImageUrl(detailBean.getImageUrl());
        saveBean.setCarData(detailBean.getCarData());

        checkItemBeans.clear();
        // Each stored item becomes a confirmed row whose picks pair the stored keys with their
        // names; null entries are skipped.
        if(detailBean.getCarData() != null && detailBean.getCarData().size() > 0){
            for(int i =0;i<detailBean.getCarData().size();i++){
                CheckProBean checkProBean = detailBean.getCarData().get(i);
                if(checkProBean != null){
                    CheckItemBean checkItemBean =  new CheckItemBean();
                    checkItemBean.setTypeList(checkTypes);
                    checkItemBean.setCheckType(new SimpleInfoBean(checkProBean.getZbTypeId(),checkProBean.getZbTypeIdName()));
                    checkItemBean.setCheckPname(new SimpleInfoBean(checkProBean.getTest_proid(),checkProBean.getTestProidName()));
                    checkItemBean.setCheckEnv(new SimpleInfoBean(checkProBean.getTest_paramid(),checkProBean.getTestParamidName()));
                    checkItemBean.setCheckValue(checkProBean.getData());
                    checkItemBean.setConfirm(true);
                    checkItemBeans.add(checkItemBean);
                }
            }
            if(checkItemBeans.size() > 0) updateUI(true,0);
        }
        checkAdapter.notifyDataSetChanged();

        uploadUrls.clear();
        uploadImgList.clear();
        // Draft images are already remote URLs, so they serve both as previews and as uploadUrls,
        // with a null entry stored as an empty string.
        if(detailBean.getImageUrl() != null && detailBean.getImageUrl().size() > 0){
            for(int j = 0; j <detailBean.getImageUrl().size(); j++){
                ImageBean imageBean = new ImageBean(detailBean.getImageUrl().get(j),false);
                uploadImgList.add(imageBean);
                uploadUrls.add( TextUtils.isEmpty(detailBean.getImageUrl().get(j)) ? "" : detailBean.getImageUrl().get(j));
            }
        }
        addImgLayout.addPictureDataSetChanged(uploadImgList);
    }

    /**
     * Builds the sample dialog once and reuses it. The top list holds the three title slots and
     * the lower list holds the current level's options.
     */
    private void showOptionDialog(int type){
        if(simpleDialog == null) {
            simpleDialog = new Dialog(mContext, R.style.customDialogStyle);
            simpleDialog.setCancelable(true);
            simpleDialog.setCanceledOnTouchOutside(true);
            Window window = simpleDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            View view = View.inflate(mContext, R.layout.dialog_lqtype_option_test, null);
            window.setContentView(view);
            //设置对话框大小
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            view.findViewById(R.id.img_dismiss).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    simpleDialog.dismiss();
                    // Closing a complete cascade marks the committed keys again and refetches any
                    // list that has lost its entry, so a half-finished browse does not leave other
                    // entries marked.
                    if(TextUtils.isEmpty(optReportSn.getEditText()) || TextUtils.isEmpty(optReportSt.getEditText()) || TextUtils.isEmpty(optReportSs.getEditText()) ){
                        return;
                    }
                    simpleNbean = notifyList(simpleNames,smNkey);
                    simpleTbean = notifyList(simpleTypes,smTKey);
                    simpleSpbean = notifyList(simpleSpecis,smSKey);
                    if(simpleTbean == null) reportLogic.getAsphaltNoid(smNkey,R.id.get_option_type);
                    if(simpleSpbean == null) reportLogic.getAsphaltStandard(smTKey,R.id.get_option_speci);
                }
            });

            titleBeans.clear();
            for(int i =0;i<3;i++) titleBeans.add(new SimpleInfoBean("",""));
            recyclerTitle = view.findViewById(R.id.recycler_simple_title);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerTitle.setLayoutManager(linearLayoutManager);
            recyclerTitle.setRefreshEnabled(false);
            recyclerTitle.setLoadMoreEnabled(false);
            simpleTitleAdapter = new SimpleTitleAdapter(mContext, titleBeans);
            recyclerTitle.setAdapter(simpleTitleAdapter);
            simpleTitleAdapter.notifyDataSetChanged();
            // Tapping a title slot goes back to that level: lower slots are blanked and the lower
            // list shows that level's options.
            simpleTitleAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    int showType = titleBeans.get(position -1).getSimpleType();
                    uncheckList.clear();
                    if(showType == 0){
                        titleBeans.set(1,new SimpleInfoBean("",""));
                        titleBeans.set(2,new SimpleInfoBean("",""));
                        uncheckList.addAll(simpleNames);
                    }else if(showType == 1){
                        titleBeans.set(2, new SimpleInfoBean("", ""));
                        uncheckList.addAll(simpleTypes);
                    }else if(showType == 2){
                        uncheckList.addAll(simpleSpecis);
                    }
                    //刷新数据
                    simpleTitleAdapter.notifyDataSetChanged();
                    unCheckedAdapter.notifyDataSetChanged();

                }
            });

        LinearLayoutManager uncheckManager= new LinearLayoutManager(mContext);
            uncheckManager.setOrientation(LinearLayoutManager.VERTICAL);
         superUncheck = view.findViewById(R.id.super_unchecked_list);
         superUncheck.setLayoutManager(uncheckManager);
         superUncheck.setRefreshEnabled(false);
         superUncheck.setLoadMoreEnabled(false);
         unCheckedAdapter = new LqtypeUnCheckedAdapter(mContext,uncheckList);
         superUncheck.setAdapter(unCheckedAdapter);
         unCheckedAdapter.notifyDataSetChanged();
         unCheckedAdapter.setOnItemClickListener(new SuperBaseAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int position) {
                    // An option's level (0, 1 or 2) decides which title slot it fills.
                    int checkType = uncheckList.get(position -1).getSimpleType();
                    titleBeans.set(checkType,uncheckList.get(position -1));
                    simpleTitleAdapter.notifyDataSetChanged();
                    // Picking a name fetches its types and also the test types for it into
                    // checkTypes.
                    if(checkType == 0){
                        if(simpleNames.size() > 0){
                          simpleNbean =  simpleNames.get(position -1);
                            showProgress();
                            reportLogic.getAsphaltNoid(simpleNbean.getDicKey(),R.id.get_simple_type);
                            //获取 规范id
                            reportLogic.getNormType(simpleNbean.getDicKey(), R.id.get_check_type);
                        }
                    } else if(checkType == 1){
                        if(simpleTypes.size() > 0){
                           simpleTbean = simpleTypes.get(position -1);
                            showProgress();
                            reportLogic.getAsphaltStandard(simpleTbean.getDicKey(),R.id.get_simple_speci);
                            setRefrshList(simpleTypes,simpleTbean);
                        }
                    }else if(checkType == 2){
                        // Picking a specification commits all three levels to the fields, the keys
                        // and saveBean. Existing item rows are cleared because their test types
                        // came from the previous name.
                        if(simpleSpecis.size() > 0){
                          simpleSpbean = simpleSpecis.get(position -1);
                            setRefrshList(simpleSpecis,simpleSpbean);
                            simpleDialog.dismiss();
                            checkItemBeans.clear();
                            checkAdapter.notifyDataSetChanged();
                            updateUI(false,10);
                            optReportSn.setEditText(simpleNbean.getDicValue());
                            optReportSt.setEditText(simpleTbean.getDicValue());
                            optReportSs.setEditText(simpleSpbean.getDicValue());

                            smNkey = simpleNbean.getDicKey();
                            smTKey = simpleTbean.getDicKey();
                            smSKey = simpleSpbean.getDicKey();
                            saveBean.setAsphalt_typeid(smNkey);
                            saveBean.setAsphalt_noid(smTKey);
                            saveBean.setAsphalt_standardid(smSKey);
                        }
                    }
                    unCheckedAdapter.notifyDataSetChanged();
                }
            });

        }

        // With a complete cascade, reopening marks the committed entries and shows the level
        // chosen by type. A list without the committed key is refetched with the option tags,
        // whose responses mark the key again.
        boolean show = !TextUtils.isEmpty(optReportSn.getEditText()) && !TextUtils.isEmpty(optReportSt.getEditText()) && !TextUtils.isEmpty(optReportSs.getEditText());

        if(show){
            if(type == 0){
                simpleNbean = notifyList(simpleNames,smNkey);
                titleBeans.set(type,simpleNbean);
                titleBeans.set(1,new SimpleInfoBean("",""));
                titleBeans.set(2,new SimpleInfoBean("",""));
            }else if(type == 1){
                simpleNbean = notifyList(simpleNames,smNkey);
                simpleTbean = notifyList(simpleTypes,smTKey);
                titleBeans.set(0,simpleNbean);
                if(simpleTbean != null){
                    titleBeans.set(type,simpleTbean);
                    titleBeans.set(2,new SimpleInfoBean("",""));
                }else {
                    showProgress();
                    reportLogic.getAsphaltNoid(simpleNbean.getDicKey(), R.id.get_option_type);
                }
            }else {
                simpleNbean = notifyList(simpleNames,smNkey);
                simpleTbean = notifyList(simpleTypes,smTKey);
                simpleSpbean = notifyList(simpleSpecis, smSKey);
                // A reopened draft has no type list yet: its saved type stands for the pick.
                if(simpleTbean == null) simpleTbean = new SimpleInfoBean(smTKey, optReportSt.getEditText());
                titleBeans.set(0,simpleNbean);
                titleBeans.set(1,simpleTbean);
                if(simpleSpbean != null){
                    titleBeans.set(type,simpleSpbean);
                }else {
                    showProgress();
                    reportLogic.getAsphaltStandard(simpleTbean.getDicKey(),R.id.get_option_speci);
                }
            }

            unCheckedAdapter.notifyDataSetChanged();
            simpleTitleAdapter.notifyDataSetChanged();
        }
        simpleDialog.show();

    }

    /**
     * Marks the entry whose key equals key and unmarks the rest, and returns the last match or
     * null. A non-empty list also replaces uncheckList. For keys [a, b] and key b, it marks b and
     * returns b; an empty list returns null and leaves uncheckList alone.
     */
    private SimpleInfoBean notifyList( List<SimpleInfoBean> list,String key ){
        SimpleInfoBean checkBean = null;
        if(list.size() > 0){
            for(int i =0;i<list.size();i++){
                if(list.get(i).getDicKey().equals(key)){
                    list.get(i).setChecked(true);
                    checkBean = list.get(i);
                }else {
                    list.get(i).setChecked(false);
                }
            }
            uncheckList.clear();
            uncheckList.addAll(list);
        }
        return checkBean;
    }

    /**
     * Matches on the display value, not the key, so two options with the same value are both
     * marked.
     */
    private void setRefrshList( List<SimpleInfoBean> list, SimpleInfoBean checkBean){
        for(int i =0;i<list.size();i++){
            SimpleInfoBean infoBean  = list.get(i);
            if(infoBean.getDicValue().equals(checkBean.getDicValue())){
                infoBean.setChecked(true);
            }else {
                infoBean.setChecked(false);
            }
        }
    }

    /**
     * Callers pass (true, 0) when rows exist and (false, 10) when none do; top is in dp.
     */
    private void updateUI(boolean showText,int top){
        textShowCheckItem.setVisibility(showText ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)addLayout.getLayoutParams();
        layoutParams.setMargins(0, DisplayUtil.dpTopx(top),0,0);
        addLayout.setLayoutParams(layoutParams);

    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        final BaseResult result = (BaseResult) msg.obj;
        // Only a result whose success string is "true" is handled; msg.what is the request id
        // given to reportLogic.
        if ("true".equals(result.getSuccess())) {
            switch (msg.what){
                case R.id.get_trans_num://获取报告编号
                    String transNum = (String) result.getData();
                    transCode.setText( TextUtils.isEmpty(transNum) ? "" : transNum);
                    saveBean.setReportNum(transCode.getText().toString());
                    break;
                case R.id.get_car_code://获取车辆id
                    // Each lookup list is cleared before filling, so a failed or empty reply never
                    // shows stale entries; the picker opens only when the new list is not empty.
                    carCodeBeans.clear();
                    if(result.getData() != null){
                        carCodeBeans.addAll((List<CarCodeBean>) result.getData());
                        if(carCodeBeans != null && carCodeBeans.size() > 0){
                            optReportCar.notifyDataSetChanged(carCodeBeans);
                            optReportCar.showPickVerView();
                        }else  AppUtil.toast(mContext, "暂无数据");
                    }else AppUtil.toast(mContext,"暂无数据");
                    break;
                case R.id.get_supplier://供应商
                    supplierBeans.clear();
                    if(result.getData() != null){
                        supplierBeans.addAll((List<SupplierBean>) result.getData());
                        if(supplierBeans != null && supplierBeans.size() > 0){
                            optReportStp.notifyDataSetChanged(supplierBeans);
                            optReportStp.showPickVerView();
                        }else  AppUtil.toast(mContext, "暂无数据");
                    }else AppUtil.toast(mContext,"暂无数据");
                    break;
                case R.id.get_tenders://获取标段号
                    tenderBeans.clear();
                    if(result.getData() != null){
                        tenderBeans.addAll((List<TenderBean>) result.getData());
                        if(tenderBeans != null && tenderBeans.size() > 0){
                            optReportEdp.notifyDataSetChanged(tenderBeans);
                            optReportEdp.showPickVerView();
                        }else  AppUtil.toast(mContext, "暂无数据");
                    }else AppUtil.toast(mContext,"暂无数据");
                    break;
                case R.id.get_pound_house://获取磅房信息
                    poundHouseBeans.clear();
                    if(result.getData() != null){
                        poundHouseBeans.addAll((List<PoundHouseBean>) result.getData());
                        if(poundHouseBeans != null && poundHouseBeans.size() > 0){
                            optReportPound.notifyDataSetChanged(poundHouseBeans);
                            optReportPound.showPickVerView();
                        }else  AppUtil.toast(mContext, "暂无数据");
                    }else AppUtil.toast(mContext,"暂无数据");
                    break;
                // Each level tags its entries with 0, 1 or 2 for the dialog's click handlers, and
                // replaces uncheckList so the dialog shows the newest level.
                case R.id.get_simple_name://获取 样品 沥青名称
                    simpleNames.clear();
                    uncheckList.clear();
                    simpleNames.addAll((List<SimpleInfoBean>)result.getData());
                    for(int i =0;i<simpleNames.size();i++)  simpleNames.get(i).setSimpleType(0);
                    uncheckList.addAll(simpleNames);
                    if(unCheckedAdapter != null ) unCheckedAdapter.notifyDataSetChanged();
                    break;
                case R.id.get_simple_type://获取沥青类型
                    simpleTypes.clear();
                    uncheckList.clear();
                    simpleTypes.addAll((List<SimpleInfoBean>)result.getData());
                    for(int i =0;i<simpleTypes.size();i++)  simpleTypes.get(i).setSimpleType(1);
                    uncheckList.addAll(simpleTypes);
                    if(unCheckedAdapter != null ) unCheckedAdapter.notifyDataSetChanged();
                    break;
                case  R.id.get_simple_speci://获取 沥青  规范
                    simpleSpecis.clear();
                    uncheckList.clear();
                    simpleSpecis.addAll((List<SimpleInfoBean>)result.getData());
                    for(int i =0;i<simpleSpecis.size();i++)  simpleSpecis.get(i).setSimpleType(2);
                    uncheckList.addAll(simpleSpecis);
                    if(unCheckedAdapter != null ) unCheckedAdapter.notifyDataSetChanged();
                    break;
                // Like get_simple_type, but it also marks the entry whose key equals smTKey and
                // makes it simpleTbean. This request is sent only after the dialog exists, so
                // unCheckedAdapter is set.
                case R.id.get_option_type://获取沥青类型并回显已选项
                    simpleTypes.clear();
                    uncheckList.clear();
                    simpleTypes.addAll((List<SimpleInfoBean>)result.getData());
                    for(int i =0;i<simpleTypes.size();i++){
                        simpleTypes.get(i).setSimpleType(1);
                        if(!TextUtils.isEmpty(smTKey) && simpleTypes.get(i).getDicKey().equals(smTKey)){
                            simpleTypes.get(i).setChecked(true);
                            simpleTbean = simpleTypes.get(i);
                        }
                    }
                    uncheckList.addAll(simpleTypes);
                    unCheckedAdapter.notifyDataSetChanged();
                    break;
                case R.id.get_option_speci://获取沥青规范并回显已选项
                    simpleSpecis.clear();
                    uncheckList.clear();
                    simpleSpecis.addAll((List<SimpleInfoBean>)result.getData());
                    for(int i =0;i<simpleSpecis.size();i++){
                        simpleSpecis.get(i).setSimpleType(2);
                        if(!TextUtils.isEmpty(smSKey) && simpleSpecis.get(i).getDicKey().equals(smSKey)){
                            simpleSpecis.get(i).setChecked(true);
                            simpleSpbean = simpleSpecis.get(i);
                        }
                    }
                    uncheckList.addAll(simpleSpecis);
                    unCheckedAdapter.notifyDataSetChanged();
                    break;
                // checkTypes is filled after a name pick or a draft load; item rows read their
                // type list from it.
                case R.id.get_check_type://获取检测类型
                    checkTypes.clear();
                    checkTypes.addAll((List<SimpleInfoBean>)result.getData());
                    break;
                case R.id.get_check_pro://获取检测项目
                    if(result.getData() == null){//提示
                        AppUtil.toast(mContext,"暂无数据");
                        return;
                    }
                    // The list is stored on the row that was tapped, and the picker opens right
                    // away on it.
                    checkItemBeans.get(mPosition).setProList((List<SimpleInfoBean>)result.getData());
                    checkAdapter.notifyDataSetChanged();
                    initCustomPickerDialog(mContext,checkItemBeans.get(mPosition).getProList(),1);
                    break;
                case R.id.get_check_env://获取环节
                    if(result.getData() == null){//提示
                        AppUtil.toast(mContext,"暂无数据");
                        return;
                    }
                    checkItemBeans.get(mPosition).setEnvList((List<SimpleInfoBean>)result.getData());
                    checkAdapter.notifyDataSetChanged();
                    initCustomPickerDialog(mContext,checkItemBeans.get(mPosition).getEnvList(),2);
                    break;
                case R.id.save_report:
                    // The form is reset before the result dialog; the dialog's icon and text
                    // depend on whether this was a submit or a draft save.
                    pageReset();
                    showReportDialog(state == 1 ? "提交成功" : "暂存成功", false, state == 1 ? mContext.getResources().getDrawable(R.mipmap.icon_report_submit)
                            : (mContext.getResources().getDrawable(R.mipmap.icon_report_cache_succ)),state);
                    break;
                case R.id.get_cache_detail://编辑获取详情
                    detailBean = (CacheDataDetailBean)result.getData();
                    // Test types are fetched for the draft's sample name so its rows can be
                    // edited; showDetail then fills the form.
                    if(!TextUtils.isEmpty(detailBean.getAsphalt_typeid())){
                        reportLogic.getNormType(detailBean.getAsphalt_typeid(),R.id.get_check_type);
                    }
                    showDetail(detailBean);
                    break;
                case R.id.report_upload_imgs:
                    // Existing URLs are kept and the new ones appended; with one photo already
                    // uploaded and a reply of [u2], uploadUrls becomes [u1, u2].
                    if(uploadUrls.size()>0){
                        List<String> list = (List<String>) result.getData();
                        for(int i=0;i< list.size();i++){
                            uploadUrls.add(list.get(i));
                        }
                    }else{
                        uploadUrls.clear();
                        uploadUrls.addAll((List<String>) result.getData());
                    }
                    saveBean.setImageUrl(uploadUrls);
                    break;
            }
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        super.onErrorResponse(msg);
        BaseResult result = (BaseResult) msg.obj;
        // The server message is shown for every failed request.
        AppUtil.toast(mContext, result.getMsg());
        if (msg.what == R.id.report_upload_imgs) {
            // Photos whose upload failed leave the form, so uploadImgList stays index-aligned
            // with uploadUrls.
            uploadImgList.subList(uploadUrls.size(), uploadImgList.size()).clear();
            addImgLayout.addPictureDataSetChanged(uploadImgList);
        }
    }

    @Override
    protected void afterReloginAction(List<Integer> failedTaskIds) {

    }

    @Override
    public void onBackPressed() {
        // The system back key gets the same unsaved-changes check as the toolbar's back button.
        BackTipMsg();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_add_report;
    }

}

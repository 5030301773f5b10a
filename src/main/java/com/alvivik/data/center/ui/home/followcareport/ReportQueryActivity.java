/*
 * Shows report records on three tabbed pages and offers a filter popup whose query is posted on
 * EventBus. init builds the tab titles, the sliding underline and the pages, then the popup; each
 * page is a ReportQueryFragment given its title and a status code. The popup's picker fields load
 * their options on demand through ReportLogic, and the replies come back in onSuccessResponse
 * keyed by request id, where they fill the matching list and open its picker. The picked beans and
 * typed text are read when Query is pressed, and reset() clears them whenever the page changes or
 * Reset is pressed.
 */
package com.alvivik.data.center.ui.home.followcareport;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.base.BaseFragment;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.ui.view.NoInterceptEventEditText;
import com.alvivik.baselib.ui.view.popview.EasyPopup;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.baselib.util.TimeUtils;
import com.alvivik.baselib.util.UIUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.ui.home.adapter.CustomPageAdapter;
import com.alvivik.data.center.ui.home.followcareport.bean.CarCodeBean;
import com.alvivik.data.center.ui.home.followcareport.bean.PoundHouseBean;
import com.alvivik.data.center.ui.home.followcareport.bean.QueryDateBean;
import com.alvivik.data.center.ui.home.followcareport.bean.SupplierBean;
import com.alvivik.data.center.ui.home.followcareport.bean.TenderBean;
import com.alvivik.data.center.ui.home.followcareport.fragment.ReportQueryFragment;
import com.alvivik.data.center.ui.home.warning.bean.MsgBean;
import com.alvivik.data.center.ui.view.OptionLayout;
import com.alvivik.data.center.ui.view.ViewPagerUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReportQueryActivity extends BaseSjzxSiteActivity {

	@Override public int getLayoutID() {
		return R.layout.activity_warning_query;
	}

	@BindView(R.id.lin_top_view) RelativeLayout homeView;
	@BindView(R.id.lin_tab_record) RelativeLayout relReporting;
	@BindView(R.id.lin_tab_list) RelativeLayout relReportComp;
	@BindView(R.id.lin_tab_reject) RelativeLayout relRejectTab;
	@BindView(R.id.img_line) ImageView cursorIv;
	@BindView(R.id.message_view_pager) ViewPager viewPager;
	private int  lineWidth;//横线长度
	private int offset = 0;// 横线初始偏移量
	private int current_index = 0; // 当前页卡编号
	private int TAB_COUNT = 3;   //  tab数量
	/**
	 * strTitle and status are parallel arrays indexed by page position; status[i] is sent to page
	 * i as STATUS and is used in any query issued while page i is showing.
	 */
	private String[] strTitle,status;

	@Override public void init() {
		reportLogic = registLogic(new ReportLogic(this, mContext));
		relRejectTab.setVisibility(View.VISIBLE);
		strTitle = new String[]{"运输中","运输完成","运输拒收"};
		status=new String[]{"1","0","2"};
		// initImageView must run before initVPager because the page listener reads offset and
		// lineWidth once, when it is created; with the order reversed the cursor would step by
		// lineWidth alone.
		initImageView(cursorIv);
		RelativeLayout[] titles = new RelativeLayout[]{relReporting, relReportComp, relRejectTab};
		ViewPagerUtils.setTextTitle(titles,strTitle);
		initVPager(viewPager, titles);
		initPopLayout();

	}

	@Override protected void initToolbar() {
		new BaseActivity.TitleBuilder(mContext).setTitle("查询记录").setShowToolbar(true).setShowBackEnable(true).setShowRightImgEnable(true)
				.setRightDrawableId(R.mipmap.icon_record_filter).setOnRightImgClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				showPopLayout(v);
			}
		}).build();
	}

	/**
	 * Ties each tab view to a fixed page index: lin_tab_record is 0, lin_tab_list is 1 and
	 * lin_tab_reject is 2, the same order as strTitle and status.
	 */
	@OnClick({R.id.lin_tab_list, R.id.lin_tab_record, R.id.lin_tab_reject}) public void onClick(View view) {
		switch (view.getId()) {
			case R.id.lin_tab_list:
				if (viewPager.getCurrentItem() != 1) {
					viewPager.setCurrentItem(1);
				}
				break;
			case R.id.lin_tab_record:
				if (viewPager.getCurrentItem() != 0) {
					viewPager.setCurrentItem(0);
				}
				break;
			case R.id.lin_tab_reject:
				if (viewPager.getCurrentItem() != 2) {
					viewPager.setCurrentItem(2);
				}
				break;
		}
	}

	/**
	 * Centres the underline inside the first tab: offset is half the space left over once
	 * lineWidth is taken from one tab's share of the screen. For example, a 1080 px wide screen
	 * with a 225 px line gives (1080 / 3 - 225) / 2 = 67 px. If the line is wider than a tab's
	 * share, offset turns negative.
	 */
	private void initImageView(ImageView img) {
		lineWidth = DisplayUtil.dpTopx(75f);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		offset = (dm.widthPixels / TAB_COUNT - lineWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		img.setImageMatrix(matrix);
		// The cast requires cursorIv to sit in a LinearLayout; any other parent type throws
		// ClassCastException here.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) img.getLayoutParams();
		params.setMargins(offset, 0, 0, 0);
		img.setLayoutParams(params);
	}

	/**
	 * Builds one ReportQueryFragment per tab. Each fragment gets its title under TYPE and its
	 * status code under STATUS.
	 */
	private void initVPager(ViewPager vPager, final RelativeLayout[] titles) {
		List<BaseFragment> list = new ArrayList<>();
		for (int i = 0; i < TAB_COUNT; i++) {
			BaseFragment fragment = new ReportQueryFragment();
			Bundle bundle=new Bundle();
			bundle.putString("TYPE",strTitle[i]);
			bundle.putString("STATUS",status[i]);
			fragment.setArguments(bundle);
			list.add(fragment);
		}
		vPager.setAdapter(new CustomPageAdapter(getSupportFragmentManager(), list));
		vPager.setCurrentItem(0);
		// A limit equal to the tab count keeps every page alive, so switching tabs does not
		// recreate the other fragments.
		vPager.setOffscreenPageLimit(titles.length);
		ViewPagerUtils.setTextColor(0, titles);
		ViewPagerUtils.doAnimation(0, offset, lineWidth, current_index, cursorIv, titles);
		vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// tabStep is the width of one tab: the offset on both sides plus the line. It is fixed
			// when the listener is built; with the numbers above it is 67 * 2 + 225 = 359 px.
			private int tabStep = offset * 2 + lineWidth;

			@Override public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Clears every filter input and pick, then slides the cursor from the old tab to the
			// new one. Going from page 0 to page 2 moves it from 0 to 718 px over 300 ms, and
			// fillAfter keeps it at toX afterwards. current_index must be updated last because
			// fromX reads the previous value.
			@Override public void onPageSelected(int position) {
				reset();
				float fromX = tabStep * current_index;
				float toX = tabStep * position;
				Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(300);
				cursorIv.startAnimation(animation);
				ViewPagerUtils.setTextColor(position, titles);
				current_index = position;
			}

			@Override public void onPageScrollStateChanged(int arg0) {
			}
		});
	}
	private EasyPopup mQQPop;
	/**
	 * The popup spans the screen width, dims homeView to 0.4 while open and can be closed from
	 * outside. Its field views are looked up in initPopView once the content view is ready.
	 */
	private void initPopLayout() {
		mQQPop = EasyPopup.create().setContext(mContext).setContentView(R.layout.layout_report_query_option).setWidth(
				UIUtil.getScreenWidth(mContext)).setAnimationStyle(R.style.RightTop2PopAnim).
				setOnViewListener(new EasyPopup.OnViewListener() {
					@Override public void initViews(View view, EasyPopup basePopup) {
						initPopView(view);
					}
				}).setFocusAndOutsideEnable(true).setBackgroundDimEnable(true).setDimValue(0.4f).setDimView(homeView).apply();
	}

	private void showPopLayout(View anchorView ) {
		// Horizontal offset is 30 dp minus the anchor's width. At density 3, a 48 px anchor gives
		// 60 - 48 + 30 = 42 px.
		int offsetX = DisplayUtil.dpTopx(20f) - anchorView.getWidth() + DisplayUtil.dpTopx(10);
		int offsetY = DisplayUtil.dpTopx(1);
		mQQPop.showAtAnchorView(anchorView, 2, 4, offsetX, offsetY);

	}

	/**
	 * Filter widgets, assigned only in initPopView; they are null until the popup content has been
	 * set up.
	 */
	private NoInterceptEventEditText editTextCode;
	private OptionLayout startDate, endDate, startPlace, tender, bang, carCode;
	private ReportLogic reportLogic;

	/**
	 * Wires each filter field. The place, tender, pound house and car pickers fetch their options
	 * afresh on every tap and show progress meanwhile; the reply reaches onSuccessResponse under
	 * the same request id.
	 */
	private void initPopView(View contentView) {
		editTextCode = contentView.findViewById(R.id.edit_input_code);
		startDate = contentView.findViewById(R.id.option_start_date);
		endDate = contentView.findViewById(R.id.option_end_date);
		startPlace = contentView.findViewById(R.id.option_start_place);
		tender = contentView.findViewById(R.id.option_tender);
		bang = contentView.findViewById(R.id.option_bang);
		carCode = contentView.findViewById(R.id.option_car_code);
		editTextCode.setInterceptEvent(true);
		// Picking a start date limits the end date to the range from that day up to now, then
		// shows the formatted date.
		startDate.setOnTimePickViewListener(new OptionLayout.OnTimePickViewListener() {
			@Override public void onTimePickSelect(Date date, View v) {
				Calendar beginCal = Calendar.getInstance();
				beginCal.setTime(date);
				endDate.setDateRange(beginCal, Calendar.getInstance());
				startDate.setEditText(TimeUtils.getTime(date));
			}
		});
		// Picking an end date caps the start date at that day and passes no lower bound.
		endDate.setOnTimePickViewListener(new OptionLayout.OnTimePickViewListener() {
			@Override public void onTimePickSelect(Date date, View v) {
				Calendar endCal = Calendar.getInstance();
				endCal.setTime(date);
				startDate.setDateRange(null, endCal);
				endDate.setEditText(TimeUtils.getTime(date));
			}
		});
		startPlace.setOnPickClickListener(new OptionLayout.OnPickClickListener() {
			@Override public void onClick(View view) {
				showProgress();
				reportLogic.getCompanyListByTenAndPro(R.id.get_company);
			}
		});
		startPlace.setOnItemSelectListener(new OptionLayout.OnItemSelectListener() {
			@Override
			public void onItemSelect(int options1, int options2, int options3, View v) {
				// options1 indexes the current list; when the list is empty, for example after an
				// empty reply, the pick is ignored.
				if (supplierBeans.size() > 0) {
					supplierBean = supplierBeans.get(options1);
					startPlace.setEditText(supplierBean.getPickerViewText());
					// Cars are fetched per company, so a new supplier empties the loaded car list,
					// the car text and the picked car.
					carCodeBeans.clear();
					carCode.notifyDataSetChanged(carCodeBeans);
					carCode.setEditText("");
					carCodeBean = null;
				}
			}
		});
		tender.setOnPickClickListener(new OptionLayout.OnPickClickListener() {
			@Override public void onClick(View view) {
				showProgress();
				reportLogic.getTendersByCondition(R.id.get_tenders);
			}
		});
		tender.setOnItemSelectListener(new OptionLayout.OnItemSelectListener() {
			@Override
			public void onItemSelect(int options1, int options2, int options3, View v) {
				if (tenderBeans.size() > 0) {
					tenderBean = tenderBeans.get(options1);
					tender.setEditText(tenderBean.getPickerViewText());
					// Pound houses are fetched per tender, so a new tender empties the loaded list,
					// its text and the picked pound house.
					poundHouseBeans.clear();
					bang.notifyDataSetChanged(poundHouseBeans);
					bang.setEditText("");
					poundHouseBean = null;
				}
			}
		});
		bang.setOnPickClickListener(new OptionLayout.OnPickClickListener() {
			@Override public void onClick(View view) {
				showProgress();
				// Pound houses are requested for the chosen tender, or with an empty id when no
				// tender is picked.
				reportLogic.getWaagList(tenderBean == null ? "" : tenderBean.getId(),R.id.get_pound_house);
			}
		});
		bang.setOnItemSelectListener(new OptionLayout.OnItemSelectListener() {
			@Override
			public void onItemSelect(int options1, int options2, int options3, View v) {
				if (poundHouseBeans.size() > 0) {
					poundHouseBean = poundHouseBeans.get(options1);
					bang.setEditText(poundHouseBean.getPickerViewText());
				}
			}
		});
		carCode.setOnPickClickListener(new OptionLayout.OnPickClickListener() {
			@Override public void onClick(View view) {
				showProgress();
				// Cars are requested for the chosen supplier, or with an empty id when there is no
				// supplier or its id is null.
				reportLogic.getCarsByCompany((supplierBean == null || supplierBean.getId() == null) ? "" : supplierBean.getId(),
						R.id.get_car_code);
			}
		});
		carCode.setOnItemSelectListener(new OptionLayout.OnItemSelectListener() {
			@Override
			public void onItemSelect(int options1, int options2, int options3, View v) {
				if (carCodeBeans.size() > 0) {
					carCodeBean = carCodeBeans.get(options1);
					carCode.setEditText(carCodeBeans.get(options1).getPickerViewText());
				}
			}
		});
		contentView.findViewById(R.id.text_report_reset).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				reset();
			}
		});
		// Closes the popup and builds the query. Its status comes from the visible page, the dates
		// are the displayed text, and any unpicked item becomes an empty string. The query is
		// posted on the default EventBus under send_update_query for whichever subscriber handles
		// that id.
		contentView.findViewById(R.id.text_report_query).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mQQPop.dismiss();
				MsgBean<QueryDateBean> msgBean=new MsgBean<>();
				QueryDateBean bean=new QueryDateBean();
				bean.setStatus(status[viewPager.getCurrentItem()]);
				bean.setProjectid(reportLogic.getSProject().getId());
				bean.setReportNum(editTextCode.getText().toString());
				bean.setStartTime(startDate.getEditText().toString());
				bean.setEndTime(endDate.getEditText().toString());
				bean.setCompanyid(supplierBean!=null? supplierBean.getId():"");
				bean.setEndid(tenderBean != null ? tenderBean.getId() : "");
				bean.setWaagId(poundHouseBean != null ? poundHouseBean.getId() : "");
				bean.setPlate(carCodeBean != null ? carCodeBean.getPlate() : "");
				msgBean.setData(bean);
				msgBean.setMsgId(R.id.send_update_query);
				EventBus.getDefault().post(msgBean);
			}
		});
	}

	/**
	 * Current picks; null means nothing is chosen. reset() and the parent pickers set them back to
	 * null.
	 */
	private SupplierBean supplierBean;
	private TenderBean tenderBean;
	private PoundHouseBean poundHouseBean;
	private CarCodeBean carCodeBean;

	/**
	 * Clears all text fields and picks, but the loaded option lists are kept.
	 */
	private void reset() {
		editTextCode.setText("");
		startDate.setEditText("");
		endDate.setEditText("");
		startPlace.setEditText("");
		tender.setEditText("");
		bang.setEditText("");
		carCode.setEditText("");
		supplierBean=null;
		tenderBean=null;
		poundHouseBean=null;
		carCodeBean=null;
	}
	/**
	 * Option lists, each cleared and refilled entirely by its own reply. Picking a supplier or a
	 * tender also empties the car list or the pound-house list that depends on it.
	 */
	private List<SupplierBean> supplierBeans = new ArrayList<>();
	private List<TenderBean> tenderBeans = new ArrayList<>();
	private List<PoundHouseBean> poundHouseBeans = new ArrayList<>();
	private List<CarCodeBean> carCodeBeans = new ArrayList<>();

	/**
	 * Handles the replies to the four option requests. Replies whose success value is not the
	 * string "true" get only the base handling. An empty list shows a toast and leaves the picker
	 * closed and its items unrefreshed; the backing list is already empty, so the size guards
	 * ignore any pick.
	 */
	@Override public void onSuccessResponse(Message msg) {
		super.onSuccessResponse(msg);
		BaseResult baseBean = (BaseResult) msg.obj;
		if ("true".equals(baseBean.getSuccess())) {
			switch (msg.what) {
				case R.id.get_company:
					supplierBeans.clear();
					// The reply data must be a list of SupplierBean; the unchecked cast itself
					// passes, so a list of another type fails only when an element is read as
					// SupplierBean.
					supplierBeans.addAll((List<SupplierBean>) baseBean.getData());
					if (supplierBeans.size() > 0) {
						startPlace.notifyDataSetChanged(supplierBeans);
						startPlace.showPickVerView();
					}
					else {
						AppUtil.toast(mContext, "暂无数据");
					}
					break;
				case R.id.get_tenders:
					tenderBeans.clear();
					tenderBeans.addAll((List<TenderBean>) baseBean.getData());
					if (tenderBeans.size() > 0) {
						tender.notifyDataSetChanged(tenderBeans);
						tender.showPickVerView();
					}
					else {
						AppUtil.toast(mContext, "暂无数据");
					}
					break;
				case R.id.get_car_code:
					carCodeBeans.clear();
					carCodeBeans.addAll((List<CarCodeBean>) baseBean.getData());
					if (carCodeBeans.size() > 0) {
						carCode.notifyDataSetChanged(carCodeBeans);
						carCode.showPickVerView();
					}
					else {
						AppUtil.toast(mContext, "暂无数据");
					}
					break;
				case R.id.get_pound_house:
					poundHouseBeans.clear();
					poundHouseBeans.addAll((List<PoundHouseBean>) baseBean.getData());
					if (poundHouseBeans.size() > 0) {
						bang.notifyDataSetChanged(poundHouseBeans);
						bang.showPickVerView();
					}
					else {
						AppUtil.toast(mContext, "暂无数据");
					}
					break;
			}
		}
	}

	@Override protected void afterReloginAction(List<Integer> whatList) {

	}
}

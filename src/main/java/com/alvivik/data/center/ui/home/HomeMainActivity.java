/*
 * Hosts the two bottom tabs, home and personal, in a pager, and swaps their icon, text colour and
 * toolbar on tab clicks. init starts a version check; a successful reply whose version code is
 * above the installed one opens an update dialog leading to DownloadApkActivity. The toolbar's
 * right image, shown on the personal tab, logs the user out by clearing the stored token and
 * project before opening LoginActivity. Back needs two presses within two seconds to close the
 * screen.
 */
package com.alvivik.data.center.ui.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.base.BaseFragment;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.ui.FragmentAdapter;
import com.alvivik.baselib.ui.view.DispatchViewPager;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.SharedPrefsUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.login.LoginActivity;
import com.alvivik.data.center.ui.login.LoginLogic;
import com.alvivik.data.center.ui.updateapk.DownloadApkActivity;
import com.alvivik.data.center.ui.updateapk.bean.VersionUpdateBean;
import com.alvivik.data.center.ui.view.DialogAlertView;

import java.util.ArrayList;
import java.util.List;

public class HomeMainActivity extends BaseSjzxSiteActivity {

    @BindView(R.id.layout_content_fragment)
    DispatchViewPager dispatchViewPager;
    @BindView(R.id.img_me)
    ImageView imgMe;
    @BindView(R.id.img_homepage)
    ImageView imgHomepage;
    @BindView(R.id.tv_me)
    TextView tvMe;
    @BindView(R.id.tv_homepage)
    TextView tvHomepage;
    //首页
    private BaseFragment homepageFragment;
    //我的
    private BaseFragment personalFragment;
    private FragmentAdapter fragmentAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();

    private TitleBuilder titleBuilder;
    private LoginLogic loginLogic;

    @Override
    public int getLayoutID() {
        return R.layout.activity_main;
    }


    @Override
    public void init() {
        // The version reply arrives in onSuccessResponse under get_version_info.
        loginLogic = registLogic(new LoginLogic(this, mContext));
        loginLogic.getVersionInfo(R.id.get_version_info);
        homepageFragment = new HomeFragment();
        personalFragment = new PersonalFragment();
        // Insertion order sets the pager indices: home is 0 and personal is 1, the values onClick
        // passes to setCurrentItem.
        fragmentList.add(homepageFragment);
        fragmentList.add(personalFragment);
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        dispatchViewPager.setAdapter(fragmentAdapter);
    }

    @Override
    protected void initToolbar() {
        titleBuilder = new TitleBuilder(mContext);
        // An empty title hides the toolbar, matching the home tab.
        setToolbar("", false);
    }

    private void setToolbar(String title, boolean isShowImage) {
        // Rebuilt on every tab switch. The toolbar shows only for a non-empty title, and the exit
        // image only when isShowImage is true.
        titleBuilder.setTitle(title)
                .setShowToolbar(!AppUtil.isEmpty(title))
                .setShowRightImgEnable(isShowImage)
                .setRightDrawableId(R.mipmap.exit)
                .setOnRightImgClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //清除token，退出登录
                        BaseInfoSP.getInstance().removeInfo(mContext, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO);
                        BaseInfoSP.getInstance().removeInfo(mContext, SjzxConstants.SP_PROJECT_INFO);
                        SharedPrefsUtil.putValue(mContext, SjzxConstants.IS_RELOGIN, false);
                        startActivity(new Intent(mContext, LoginActivity.class));
                        // finish closes this screen, so back from the login screen does not return
                        // here.
                        finish();
                    }
                })
                .build();
    }

    /**
     * 关注主页
     */
    private void onFocusHomePage() {
        setToolbar("", false);
        // 修改主页tab按钮图标和标题颜色
        setTabState(tvHomepage, imgHomepage, R.mipmap.icon_home_checked, getResources().getColor(R.color.color_00BDFF));
    }

    /**
     * 关注我
     */
    private void onFocusMe() {
        setToolbar("我的", true);
        setTabState(tvMe, imgMe, R.mipmap.icon_me_checked, getResources().getColor(R.color.color_00BDFF));
    }

    private void resetTabState() {
        setTabState(tvHomepage, imgHomepage, R.mipmap.icon_home_uncheck, getResources().getColor(R.color.color_999999));
        setTabState(tvMe, imgMe, R.mipmap.icon_me_uncheck, getResources().getColor(R.color.color_999999));
    }

    private void setTabState(TextView tvTab, ImageView imageView, int drawableId, int color) {
        tvTab.setTextColor(color);

        imageView.setImageResource(drawableId);
    }

    @OnClick({R.id.layout_homepage, R.id.layout_me})
    public void onClick(View view) {
        // Both tabs are greyed first and then only the tapped one is highlighted, so one tab looks
        // active at a time.
        resetTabState();
        switch (view.getId()) {
            case R.id.layout_homepage:
                onFocusHomePage();
                // Passing false switches pages without the scroll animation.
                dispatchViewPager.setCurrentItem(0, false);
                break;
            case R.id.layout_me:
                onFocusMe();
                dispatchViewPager.setCurrentItem(1, false);
                break;
        }
    }

    /**
     * Time of the last back press that showed the exit toast; starting at 0, the first press
     * always toasts.
     */
    private long curTimeMillis = 0;

    @Override
    public void onBackPressed() {
        long timeMillis = System.currentTimeMillis();
        // E.g. a press at t then another at t+1500 ms closes the screen, while t+2500 ms toasts
        // again and restarts the window from that press.
        if (timeMillis - curTimeMillis <= 2000) {
            finish();
        } else {
            AppUtil.toast(mContext, "再按一次退出应用");
            curTimeMillis = timeMillis;
        }
    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        BaseResult result = (BaseResult) msg.obj;
        if ("true".equals(result.getSuccess())) {
            switch (msg.what) {
                case R.id.get_version_info:
                    VersionUpdateBean versionInfo = (VersionUpdateBean) result.getData();
                    if (versionInfo != null) {
                        // versionCode comes as text and is parsed; e.g. installed code 5 and
                        // server "6" show the dialog, while "5" or lower does nothing.
                        if (AppUtil.getLocalVersionCode(mContext) < Integer.parseInt(versionInfo.getVersionCode())) {
                            showUpdateDialog(versionInfo);
                        }
                    }
                    break;
            }
        }
    }


    private void showUpdateDialog(final VersionUpdateBean versionInfo) {
        // Built non-cancelable, with versionType 1 marking a forced update. Cancel does nothing,
        // and update passes the whole version bean to DownloadApkActivity as the version extra.
        new DialogAlertView.Builder(mContext)
                .setTitle("发现新版本 v" + versionInfo.getVersionName())
                .setMessage(versionInfo.getUpdateMessage())
                .setCancelable(false)
                .setForceupdate(versionInfo.getVersionType() == 1)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                })
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent download = new Intent(mContext, DownloadApkActivity.class);
                        download.putExtra("version",versionInfo);
                        startActivity(download);
                    }
                }).create().show();
    }

    @Override
    protected void afterReloginAction(List<Integer> requestIds) {

    }
}

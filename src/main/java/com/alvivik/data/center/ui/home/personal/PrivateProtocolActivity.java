/*
 * Shows the privacy policy and the user agreement in one WebView, with a tab strip to switch
 * between them. init sets up the WebView, loads the privacy page, then adds two tabs. Selecting
 * tab 0 loads the remote privacy URL, and any other tab loads a bundled asset page. The toolbar is
 * built with a back button and a fixed title.
 */
package com.alvivik.data.center.ui.home.personal;

import android.support.design.widget.TabLayout;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;

import java.util.List;

/**
 * <b>功能描述：</b>用户条款隐私协议<br/>
 * <br/>
 */

public class PrivateProtocolActivity extends BaseSjzxSiteActivity {

    /**
     * Holds the two tabs created in init: position 0 is privacy, position 1 is the user agreement.
     */
    @BindView(R.id.layout_tab)
    TabLayout tabLayout;
    @BindView(R.id.web_view)
    WebView webView;


    @Override
    public int getLayoutID() {
        return R.layout.activity_private_protocol;
    }

    @Override
    public void init() {

        // Settings are applied before the first loadUrl so that the first page already renders
        // with JavaScript, DOM storage and the wide viewport.
        WebSettings webSettings = webView.getSettings();

        webSettings.setUseWideViewPort(true);//将图片调整到适合WebView大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDefaultFontSize(12);
        webSettings.setDomStorageEnabled(true); // 开启 DOM storage API 功能
        // Loads the privacy page directly because the tab listener is registered only after the
        // tabs are added, so adding the first tab triggers no load.
        webView.loadUrl("https://docs.example/files/app-privacy-policy.htm");
        TabLayout.Tab privacyTab = tabLayout.newTab();
        privacyTab.setText("隐私条款");
        privacyTab.select();
        tabLayout.addTab(privacyTab);
        TabLayout.Tab agreementTab = tabLayout.newTab();
        agreementTab.setText("用户协议");
        tabLayout.addTab(agreementTab);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only the position decides the page: 0 gives the remote privacy URL, and anything
                // else, which here is only tab 1, gives the local asset file.
                if (tab.getPosition() == 0){
                    webView.loadUrl("https://docs.example/files/app-privacy-policy.htm");
                }else{
                    webView.loadUrl("file:///android_asset/用户协议.html");
                }
            }

            // Leaving a tab needs no action; the next selection replaces the page.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the current tab again does not reload its page.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initToolbar() {
        new TitleBuilder(mContext).setShowToolbar(true)
                .setShowBackEnable().setTitle("用户条款")
                .setShowRightAction(true).build();
    }

    /**
     * No work is replayed after re-login; this screen sends no logic requests.
     */
    @Override
    protected void afterReloginAction(List<Integer> list) {

    }
}

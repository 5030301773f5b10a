/*
 * Sends the two home-screen requests, project list and menu resources, each with the saved login
 * token and tagged with the caller's id so the reply can be routed.
 */
package com.alvivik.data.center.ui.home;

import android.content.Context;

import com.alvivik.data.center.base.BaseLogic;
import com.alvivik.data.center.ui.login.TokenBean;

public class HomeLogic extends BaseLogic {

    public HomeLogic(Object mc, Context context) {
        super(mc, context);
    }

    /**
     * 获取项目
     */
    public void getProjectList(int id) {
        TokenBean tokenBean = getSPToken();
        // Without a saved token nothing is sent, so no reply arrives for this id.
        if (tokenBean != null) {
            sendRequest(sjzxApi.getProjectList(tokenBean.getToken()), id);
        }
    }

    /**
     * 获取首页菜单资源
     */
    public void getResourceList(int id) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getResourceList(tokenBean.getToken()), id);
        }
    }
}

/*
 * Wraps the warning-related server calls used by the warning screens. Each method reads the saved
 * token, and the project-scoped calls also read the saved project. It then builds the matching
 * sjzxApi request and hands it to sendRequest with the caller's what code. The calling screen
 * switches on that code to tell responses apart, as WarningListActivity does with
 * R.id.get_warn_list and R.id.get_company_list. When the token or project is missing, the method
 * returns without sending anything.
 */
package com.alvivik.data.center.ui.home.warning;

import android.content.Context;

import com.alvivik.data.center.base.BaseLogic;
import com.alvivik.data.center.ui.home.bean.ProjectBean;
import com.alvivik.data.center.ui.home.warning.bean.WarnListBean;
import com.alvivik.data.center.ui.login.TokenBean;

import java.util.Map;

public class WarnLogic extends BaseLogic {
    public WarnLogic(Object activity, Context context) {
        super(activity, context);
    }

    /**
     * 获取预警列表
     * @param map
     * @param what
     */
    public void getAlarmDateList(Map<String,Object> map, int what){
        // When no token is stored, this call sends nothing; every method in this class has the
        // same guard.
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getAlarmDateList(map,tokenBean.getToken()),what);
        }
    }

    /**
     * 根据Id查询预警
     * @param id
     * @param what
     */
    public void getAlarmDateById(String id, int what){
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getAlarmDateById(id,tokenBean.getToken()),what);
        }
    }

    /**
     * 更新预警
     * @param bean
     * @param what
     */
    public void updateAlarmDate(WarnListBean bean, int what){
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.updateAlarmDate(bean,tokenBean.getToken()),what);
        }
    }

    /**
     * 获取项目下施工标段
     * @param what
     */
    public void getTenderByProjectId(int what){
        // Needs both a stored token and a stored project; the project's id scopes the query, and a
        // missing project skips the request silently.
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            ProjectBean projectBean = getSProject();
            if (projectBean != null) {
                sendRequest(sjzxApi.getTenderByProjectId(projectBean.getId(),tokenBean.getToken()),what);
            }
        }
    }

    /**
     * 根据条件获取处理列表
     * @param map
     * @param what
     */
    public void getDealListByCondtion(Map<String,Object> map, int what){
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getDealListByCondtion(map,tokenBean.getToken()),what);
        }
    }

    /**
     * 根据条件获取用户列表
     * @param map
     * @param what
     */
    public void getUserListByCondtion(Map<String,Object> map, int what){
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getUserListByCondtion(map,tokenBean.getToken()),what);
        }
    }

    /**
     * 根据id再次扭转
     * @param id
     * @param what
     */
    public void againReverseById(String id, int what){
        // Keyed only by the warning id and the token, like getAlarmDateById above.
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.againReverseById(id,tokenBean.getToken()),what);
        }
    }

    /**
     * 查询项目下所有公司信息
     * @param what
     */
    public void getCompanyByProjectId(int what){
        // Used by the filter popup's company picker in WarningListActivity, which passes
        // R.id.get_company_list and opens the picker from that response.
        TokenBean token = getSPToken();
        if(token != null){
            ProjectBean projectBean = getSProject();
            if(projectBean != null){
                sendRequest(sjzxApi.getCompanyByProjectId(projectBean.getId(),token.getToken()),what);
            }
        }
    }
}

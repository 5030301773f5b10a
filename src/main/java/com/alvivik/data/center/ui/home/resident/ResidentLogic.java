/*
 * Wraps the resident-record server calls. Each public method reads the saved login token and
 * returns without sending anything when none is stored. Otherwise it hands the matching sjzxApi
 * call and the caller's id to sendRequest, and the activity later switches on that same id in its
 * response handlers. getResidentListData also needs a saved project, and it writes that project's
 * id into the query before the call.
 */
package com.alvivik.data.center.ui.home.resident;

import android.content.Context;

import com.alvivik.data.center.base.BaseLogic;
import com.alvivik.data.center.ui.home.bean.ProjectBean;
import com.alvivik.data.center.ui.home.resident.bean.QueryResidentDataBean;
import com.alvivik.data.center.ui.home.resident.bean.SubmitResidentBean;
import com.alvivik.data.center.ui.login.TokenBean;
import com.alvivik.data.center.util.FileUtil;

import java.util.List;

public class ResidentLogic extends BaseLogic {

    /**
     * reqTag and the context go unchanged to BaseLogic; the list activity passes its context as
     * both.
     */
    public ResidentLogic(Object reqTag, Context _mContext){
        super(reqTag,_mContext);
    }

    public void getCompanyList(String projectId,int id) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null){
            // The project id and the stored token are sent as two separate values, and the
            // request is skipped when no token is stored, even if the project id is set.
            sendRequest(sjzxApi.getCompanyList(projectId,tokenBean.getToken()),id);
        }
    }

    /**
     * 上传驻场图片
     *
     * @param paths
     * @param id
     */
    public void uploadResidentImages(List<String> paths, int id) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean == null)  return;
        // FileUtil first turns the path list into a multipart body, and the token goes as a
        // separate argument.
        sendRequest(sjzxApi.uploadResidentImages(FileUtil.setMultipartBody(paths), tokenBean.getToken()), id);
    }

    /**
     * 获取驻场列表
     *
     * @param queryResidentDataBean
     * @param id
     */
    public void getResidentListData(QueryResidentDataBean queryResidentDataBean, int id) {
        TokenBean tokenBean = getSPToken();
        ProjectBean projectBean = getSProject();
        // A null query bean also stops the request, since its projectId field is about to be
        // written.
        if (tokenBean == null || projectBean == null || queryResidentDataBean == null
                ) {
            return;
        }

        // Whatever projectId the caller set is overwritten by the saved project's id; for example,
        // a saved project with id 12 becomes the string "12".
        queryResidentDataBean.projectId = String.valueOf(projectBean.getId());
        sendRequest(sjzxApi.getResidentListData
                (queryResidentDataBean, tokenBean.getToken()), id);
    }

    /**
     * 添加驻场记录
     *
     * @param submitResidentBean
     * @param id
     */
    public void addResidentData(SubmitResidentBean submitResidentBean, int id) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean == null) {
            return;
        }
        // The submit bean is passed on as given, with no null check of its own.
        sendRequest(sjzxApi.addResidentData
                (submitResidentBean, tokenBean.getToken()), id);
    }

    /**
     * 获取驻场记录详情
     *
     * @param recordId
     * @param id
     */
    public void getResidentRecordDetail(String recordId, int id) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean == null) {
            return;
        }
        sendRequest(sjzxApi.getResidentRecordDetail
                (recordId, tokenBean.getToken()), id);
    }

    /**
     * 删除驻场记录
     *
     * @param deleteIdList
     * @param id
     */
    public void deleteResidentRecord(List<String> deleteIdList, int id) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean == null) {
            return;
        }

        // The id list is passed as given, so an empty list is still sent as a request.
        sendRequest(sjzxApi.deleteResidentDataRecord(deleteIdList, tokenBean.getToken()), id);
    }
}

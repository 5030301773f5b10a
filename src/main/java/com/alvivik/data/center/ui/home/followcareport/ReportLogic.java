/*
 * Builds the server requests for the report screens and passes each one, with a handler id chosen
 * by the caller, to the base class's sendRequest. Every method except getReportNum first reads the
 * saved login token and does nothing when there is none. Project-scoped methods also need a saved
 * project with a non-empty id, which they pass as the first API argument. The remaining methods
 * pass their arguments through unchanged or wrap them: image paths become a multipart body, and
 * image ids go into a map under "strList".
 */
package com.alvivik.data.center.ui.home.followcareport;

import android.content.Context;
import android.text.TextUtils;

import com.alvivik.data.center.base.BaseLogic;
import com.alvivik.data.center.ui.home.followcareport.bean.QueryDateBean;
import com.alvivik.data.center.ui.home.followcareport.bean.ReportDataBean;
import com.alvivik.data.center.ui.home.followcareport.detail.SubmitDataBean;
import com.alvivik.data.center.ui.login.TokenBean;
import com.alvivik.data.center.util.FileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportLogic extends BaseLogic {
    public ReportLogic(Object owner, Context mContext) {
        super(owner, mContext);
    }

    /**
     * Unlike the other methods, this one neither checks nor passes a token.
     */
    public void getReportNum(int handlerId) {
        sendRequest(sjzxApi.getReportNum(), handlerId);
    }

    /**
     * Needs both the token and a non-empty project id, or no request is sent. superCompanyId goes
     * through as given.
     */
    public void getCars(String superCompanyId, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null && getSProject() != null && !TextUtils.isEmpty(getSProject().getId())) {
            sendRequest(sjzxApi.getCars(getSProject().getId(), superCompanyId, tokenBean.getToken()), handlerId);
        }
    }

    /**
     * Same guard as getCars, but it calls the getCarsByCompany endpoint with the same three
     * values.
     */
    public void getCarsByCompany(String superCompanyId, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null && getSProject() != null && !TextUtils.isEmpty(getSProject().getId())) {
            sendRequest(sjzxApi.getCarsByCompany(getSProject().getId(), superCompanyId, tokenBean.getToken()), handlerId);
        }
    }

    /**
     * Sends only the project id and token, under the same project guard.
     */
    public void getCompanyStation(int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null && getSProject() != null && !TextUtils.isEmpty(getSProject().getId())) {
            sendRequest(sjzxApi.getCompanyStation(getSProject().getId(), tokenBean.getToken()), handlerId);
        }
    }

    public void getTenders(int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null && getSProject() != null && !TextUtils.isEmpty(getSProject().getId())) {
            sendRequest(sjzxApi.getTenders(getSProject().getId(), tokenBean.getToken()), handlerId);
        }
    }

    /**
     * Same arguments and guard as getTenders, sent to the condition-based endpoint.
     */
    public void getTendersByCondition(int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null && getSProject() != null && !TextUtils.isEmpty(getSProject().getId())) {
            sendRequest(sjzxApi.getTendersByCondition(getSProject().getId(), tokenBean.getToken()), handlerId);
        }
    }

    /**
     * tenderId goes through unchanged next to the project id.
     */
    public void getWaagList(String tenderId, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null && getSProject() != null && !TextUtils.isEmpty(getSProject().getId())) {
            sendRequest(sjzxApi.getWaagList(getSProject().getId(), tenderId, tokenBean.getToken()), handlerId);
        }
    }

    /**
     * Needs only the token, with no project scoping. The same holds for the asphalt and test
     * lookups below.
     */
    public void getAsphaltType(int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getAsphaltType(tokenBean.getToken()), handlerId);
        }
    }

    public void getAsphaltNoid(String trademark, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getAsphaltNoid(trademark, tokenBean.getToken()), handlerId);
        }
    }

    public void getAsphaltStandard(String id, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getAsphaltStandard(id, tokenBean.getToken()), handlerId);
        }
    }

    public void getNormType(String asphaltNo, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getNormType(asphaltNo, tokenBean.getToken()), handlerId);
        }
    }

    public void getTestParam(String testmethod, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getTestParam(testmethod, tokenBean.getToken()), handlerId);
        }
    }

    public void getTestProid(String id, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getTestProid(id, tokenBean.getToken()), handlerId);
        }
    }

    /**
     * FileUtil.setMultipartBody turns the local file paths into the multipart upload body.
     */
    public void uploadReportImage(List<String> imagePathList, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.uploadReportImage(FileUtil.setMultipartBody(imagePathList), tokenBean.getToken()), handlerId);
        }
    }

    public void deleteReportImage(List<String> ids, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            Map<String, Object> paramsMap = new HashMap<>();
            // The id list is sent in a map body under the key "strList".
            paramsMap.put("strList", ids);
            sendRequest(sjzxApi.deleteReportImage(paramsMap, tokenBean.getToken()), handlerId);
        }
    }

    /**
     * paramsMap is passed through unchanged as the report body.
     */
    public void addCarReport(Map<String, Object> paramsMap, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.addCarReport(paramsMap, tokenBean.getToken()), handlerId);
        }
    }

    /**
     * startRow and pageable are strings here. ReportCacheListActivity converts its int offset and
     * page size with String.valueOf before calling.
     */
    public void getTempCarReport(String startRow, String pageable, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null && getSProject() != null && !TextUtils.isEmpty(getSProject().getId())) {
            sendRequest(sjzxApi.getTempCarReport(getSProject().getId(), startRow, pageable, tokenBean.getToken()), handlerId);
        }
    }

    public void getTempCarReportInfoById(String id, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getTempCarReportInfoById(id, tokenBean.getToken()), handlerId);
        }
    }

    /**
     * Sends the whole bean list, not only ids. ReportCacheListActivity passes the checked rows it
     * has already removed from its own list.
     */
    public void deleteCarReport(List<ReportDataBean> reportDataBeanList, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.deleteCarReport(reportDataBeanList, tokenBean.getToken()), handlerId);
        }
    }

    /**
     * The QueryDateBean goes through as the request body, guarded only by the token.
     */
    public void getStartCarReportList(QueryDateBean queryDateBean, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.getStartCarReportList(queryDateBean, tokenBean.getToken()), handlerId);
        }
    }

    /**
     * Project-scoped: it needs the token and a non-empty project id.
     */
    public void getCompanyListByTenAndPro(int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null && getSProject() != null && !TextUtils.isEmpty(getSProject().getId())) {
            sendRequest(sjzxApi.getCompanyListByTenAndPro(getSProject().getId(), tokenBean.getToken()), handlerId);
        }
    }

    /**
     * submitDataBean goes through unchanged, guarded only by the token.
     */
    public void submitTransportAcrossInfo(SubmitDataBean submitDataBean, int handlerId) {
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.submitTransportAcrossInfo(submitDataBean, tokenBean.getToken()), handlerId);
        }
    }

}

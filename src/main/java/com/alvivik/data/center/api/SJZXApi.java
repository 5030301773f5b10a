/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method maps to a
 * relative path, and Retrofit turns a call into a request whose response is wrapped in BaseResult
 * and delivered through an RxJava Observable. The calls cover account and login, the home menu and
 * projects, alarm messages, follow-car reports and stationing records. Input travels three ways: a
 * @Body object or map serialized by the configured converter, @Query pairs appended to the URL
 * even on POST, and @Path values substituted into the path. The login, verification-code,
 * password-reset, version-check, report-number and WeChat-login calls send no token; all other
 * calls carry the session token in a "token" header.
 */
package com.alvivik.data.center.api;

import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.data.center.base.BaseLimitPageBean;
import com.alvivik.data.center.ui.home.bean.HomeMenuBean;
import com.alvivik.data.center.ui.home.bean.ProjectBean;
import com.alvivik.data.center.ui.home.bean.UpdatepwdBean;
import com.alvivik.data.center.ui.home.followcareport.bean.CacheDataDetailBean;
import com.alvivik.data.center.ui.home.followcareport.bean.CarCodeBean;
import com.alvivik.data.center.ui.home.followcareport.bean.PoundHouseBean;
import com.alvivik.data.center.ui.home.followcareport.bean.QueryDateBean;
import com.alvivik.data.center.ui.home.followcareport.bean.ReportDataBean;
import com.alvivik.data.center.ui.home.followcareport.bean.SimpleInfoBean;
import com.alvivik.data.center.ui.home.followcareport.bean.SupplierBean;
import com.alvivik.data.center.ui.home.followcareport.bean.TenderBean;
import com.alvivik.data.center.ui.home.followcareport.detail.SubmitDataBean;
import com.alvivik.data.center.ui.home.resident.bean.CompanyBean;
import com.alvivik.data.center.ui.home.resident.bean.QueryResidentDataBean;
import com.alvivik.data.center.ui.home.resident.bean.ResidentRecordBean;
import com.alvivik.data.center.ui.home.resident.bean.ReturnResidentRecordBean;
import com.alvivik.data.center.ui.home.resident.bean.SubmitResidentBean;
import com.alvivik.data.center.ui.home.warning.bean.AlarmDetailBean;
import com.alvivik.data.center.ui.home.warning.bean.BidBean;
import com.alvivik.data.center.ui.home.warning.bean.CheckCompanyBean;
import com.alvivik.data.center.ui.home.warning.bean.ConditionBean;
import com.alvivik.data.center.ui.home.warning.bean.WarnListBean;
import com.alvivik.data.center.ui.login.TokenBean;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.ui.updateapk.bean.VersionUpdateBean;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so Retrofit resolves them under the base URL's own path. That base
 * must end with a slash for its last segment to be kept, and a leading slash here would drop the
 * whole base path. Methods typed as raw BaseResult declare no payload type, so callers can only
 * read success or failure from them. No request is sent until the returned Observable is
 * subscribed, and each new subscription sends the request again.
 */
public interface SJZXApi {
    /**
     * 获取版本信息（告诉用户当前是否有新版本）
     *
     * @return
     */
    @GET("sys/versionupdate/getlatestinfo")
    Observable<BaseResult<VersionUpdateBean>> getVersionInfo(@Query("appId") String appId);


    /**
     * 登录
     *
     * @return
     */
    @POST("app/login/loginByUsername")
    Observable<BaseResult<TokenBean>> loginByUsername(@Body Map<String, Object> map);

    /**
     * 手机号登录
     *
     * @return
     */
    @POST("app/login/loginByPhone")
    Observable<BaseResult<TokenBean>> loginByPhone(@Body Map<String, Object> map);

    /**
     * 手机号登录获取验证码
     *
     * @return
     */
    @POST("app/login/getVerifyCode")
    Observable<BaseResult> getVerifyCode(@Body Map<String, Object> map);

    /**
     * 忘记密码,验证验码
     *
     * @return
     */
    @POST("app/login/verifyCheck")
    Observable<BaseResult> verifyCheck(@Body Map<String, Object> map);

    /**
     * 忘记密码
     *
     * @return
     */
    @POST("app/login/forgetUpPassword")
    Observable<BaseResult> forgetUpPassword(@Body Map<String, Object> map);

    /**
     * 获取修改电话验证码
     *
     * @return
     */
    @POST("app/login/getUpdatePhoneVerifyCode")
    Observable<BaseResult> getUpdatePhoneVerifyCode(@Body Map<String, Object> map);

    /**
     * 修改密码
     *
     * @return
     */
    @POST("app/login/updatePassword")
    Observable<BaseResult> updatePwd(@Body UpdatepwdBean bean, @Header("token") String token);

    /**
     * 更换手机号码
     *
     * @return
     */
    @POST("app/login/updatePhone")
    Observable<BaseResult> updatePhone(@Body Map<String, String> map, @Header("token") String token);

    /**
     * 微信解绑
     *
     * @return
     */
    @POST("app/login/wxUntied")
    Observable<BaseResult> wxUntied(@Header("token") String token);

    /**
     * 意见反馈
     *
     * @return
     */
    @POST("app/login/questionFeedBack")
    Observable<BaseResult> feedbackQuestion(@Body Map<String, String> map, @Header("token") String token);

    /**
     * 获取用户信息
     *
     * @return
     */
    @POST("app/login/getUserInfo")
    Observable<BaseResult<UserInfoBean>> getUserInfo(@Header("token") String token);

    /**
     * 微信绑定
     *
     * @return
     */
    @POST("app/login/wxBind")
    Observable<BaseResult> wxBind(@Body Map<String, Object> map, @Header("token") String token);

    /**
     * 微信登录
     *
     * @return
     */
    @POST("app/login/wxLogin")
    Observable<BaseResult<TokenBean>> wxLogin(@Body Map<String, Object> map);

    @Multipart
    @POST("app/login/updateHeadImage")
    Observable<BaseResult> updateHeadImg(@Part List<MultipartBody.Part> file, @Header("token") String token);

    /* 首页模块    */

    /**
     * 获取用户角色菜单
     *
     * @return
     */
    @POST("app/project/getResourceList")
    Observable<BaseResult<List<HomeMenuBean>>> getResourceList(@Header("token") String token);

    /**
     * 获取项目信息
     *
     * @return
     */
    @POST("app/project/getProjectList")
    Observable<BaseResult<List<ProjectBean>>> getProjectList(@Header("token") String token);

    /**
     * 新增路表 最后一条数据的编码
     *
     * @return
     */
    @POST("app/carReport/getReportNum")
    Observable<BaseResult<String>> getReportNum();

    /*消息查询*/

    /**
     * == 查询筛选条件。得到预警条件类型==
     *
     * @param map         id:4
     * @param accessToken
     * @return
     */
    @POST("app/project/getDealListByCondtion")
    Observable<BaseResult<List<ConditionBean>>> getDealListByCondtion(@Body Map<String, Object> map, @Header("token") String accessToken);

    /**
     * == 预警消息查询  ==
     *
     * @param map         alarmRuleId:2 alarmRuleName:lqwc alarmCon:10 isDealId:0 dealUserId:0 pojectId:0
     * @param accessToken
     * @return
     */
    @POST("app/alarm/getAlarmDateList")
    Observable<BaseResult<BaseLimitPageBean<WarnListBean>>> getAlarmDateList(@Body Map<String, Object> map, @Header("token") String accessToken);

    /**
     * == 回复警告的时候。要有对应的编码查询标段相关的信息  ==
     *
     * @param id          0  选中的编号
     * @param accessToken 0
     * @return 1
     */
    @POST("app/project/getTenderByProjectId/{projectId}")
    Observable<BaseResult<List<BidBean>>> getTenderByProjectId(@Path("projectId") String id, @Header("token") String accessToken);

    /**
     * == 回复警告的时候。要有对应的编码查询  ==
     *
     * @param id          0  选中的编号
     * @param accessToken 0
     * @return 1
     */
    @POST("app/project/getCompanyByProjectId/{projectId}")
    Observable<BaseResult<List<CheckCompanyBean>>> getCompanyByProjectId(@Path("projectId") String id, @Header("token") String accessToken);


    /**
     * == 回复警告的时候。按条件查询用户列表  ==
     *
     * @param map         查询条件
     * @param accessToken 0
     * @return 1
     */
    @POST("app/project/getUserListByCondtion")
    Observable<BaseResult<List<ConditionBean>>> getUserListByCondtion(@Body Map<String, Object> map, @Header("token") String accessToken);


    /**
     * == 预警回复  ==
     *
     * @param accessToken 请求
     * @return
     */
    @POST("app/alarm/updateAlarmDate")
    Observable<BaseResult> updateAlarmDate(@Body WarnListBean map, @Header("token") String accessToken);

    /**
     * == 根据预警名字查询预警信息  ==
     *
     * @param accessToken 请求
     * @return
     */
    @POST("app/alarm/getAlarmDateById/{id}")
    Observable<BaseResult<AlarmDetailBean>> getAlarmDateById(@Path("id") String id, @Header("token") String accessToken);

    /**
     * == 重新给该用户发送预警信息信息  ==
     *
     * @param accessToken 请求
     * @return
     */
    @POST("app/alarm/againReverseById/{id}")
    Observable<BaseResult> againReverseById(@Path("id") String id, @Header("token") String accessToken);


    /*跟车报单*/

    /**
     * == 添加报单测试  ==
     *
     * @param map         报单数据
     * @param accessToken 0
     * @return 1
     */
    @POST("app/carReport/addCarReport")
    Observable<BaseResult> addCarReport(@Body Map<String, Object> map, @Header("token") String accessToken);

    /**
     * == 查询最后一条  ==
     *
     * @param map startTime  2018-01-01
     * @return
     */
    @POST("app/carReport/getStartCarReportList")
    Observable<BaseResult<List<ReportDataBean>>> getStartCarReportList(@Body QueryDateBean map, @Header("token") String accessToken);

    /**
     * == 测试数据类型查询  ==
     *
     * @param accessToken testProid:0001  id : 1
     * @return
     */
    @POST("app/carReport/getTestParam")
    Observable<BaseResult<List<SimpleInfoBean>>> getTestParam(@Query("testProid") String proid, @Header("token") String accessToken);

    /**
     * == 测试数据类型查询  ==
     *
     * @param accessToken param : 0001  id:1
     * @return
     */
    @POST("app/carReport/getTestProid")
    Observable<BaseResult<List<SimpleInfoBean>>> getTestProid(@Query("normType") String normType, @Header("token") String accessToken);

    /**
     * == 计量试验规范 查询  ==
     *
     * @param accessToken 0
     * @return param:规范编号id:1
     */
    @POST("app/carReport/getNormType")
    Observable<BaseResult<List<SimpleInfoBean>>> getNormType(@Query("lqlx") String lqlx, @Header("token") String accessToken);

    /**
     * == 计量骨料规格  ==
     *
     * @param accessToken 规范编号param:0   id :1
     * @return
     */
    @POST("app/carReport/getAsphaltNoid")
    Observable<BaseResult<List<SimpleInfoBean>>> getAsphaltNoid(@Query("lqlx") String lqlx, @Header("token") String accessToken);

    /**
     * == 计量骨料规格  ==
     *
     * @param accessToken 规范编号param:0   id :1
     * @return
     */
    @POST("app/carReport/getAsphaltStandard")
    Observable<BaseResult<List<SimpleInfoBean>>> getAsphaltStandard(@Query("asphaltNoid") String asphaltNoid, @Header("token") String accessToken);

    /**
     * == 计量骨料规格  ==
     *
     * @param accessToken 规范编号param:0   id :1
     * @return
     */
    @POST("app/carReport/getAsphaltType")
    Observable<BaseResult<List<SimpleInfoBean>>> getAsphaltType(@Header("token") String accessToken);

    /**
     * == 计量  跟车报单  ==
     *
     * @param accessToken
     * @return 合同段
     */
    @POST("app/carReport/getTenders")
    Observable<BaseResult<List<TenderBean>>> getTenders(@Query("projectId") String id, @Header("token") String accessToken);

    /**
     * == 计量  跟车报单  ==
     *
     * @param accessToken
     * @return
     */
    @POST("app/carReport/getTendersByCondition")
    Observable<BaseResult<List<TenderBean>>> getTendersByCondition(@Query("projectId") String id, @Header("token") String accessToken);

    /**
     * == 计量  跟车报单  ==
     *
     * @param accessToken
     * @return
     */
    @POST("app/carReport/getCarsByCompany")
    Observable<BaseResult<List<CarCodeBean>>> getCarsByCompany(@Query("projectId") String id, @Query("superCompanyId") String superCompanyId, @Header("token") String accessToken);

    /**
     * == 计量  跟车报单  ==
     *
     * @param tenderId 合同段id
     * @return
     */
    @POST("app/carReport/getWaagList")
    Observable<BaseResult<List<PoundHouseBean>>> getWaagList(@Query("projectId") String projectId, @Query("tenderId") String tenderId, @Header("token") String accessToken);

    /**
     * == 计量  跟车报单  ==
     *
     * @param accessToken
     * @return
     */
    @POST("app/carReport/getCars")
    Observable<BaseResult<List<CarCodeBean>>> getCars(@Query("projectId") String projectId, @Query("superCompanyId") String superCompanyId, @Header("token") String accessToken);

    /**
     * == 获取暂存  ==
     *
     * @param accessToken
     * @return
     */
    @POST("app/carReport/getTempCarReport")
    Observable<BaseResult<BaseLimitPageBean<ReportDataBean>>> getTempCarReport(@Query("projectId") String projectId, @Query("startRow") String startRow, @Query("pageSize") String pageSize, @Header("token") String accessToken);

    /**
     * == 提交报单数据  ==
     *
     * @param accessToken
     * @return
     */
    @POST("app/carReport/addStartWaagData")
    Observable<BaseResult> submitTransportAcrossInfo(@Body SubmitDataBean map, @Header("token") String accessToken);

    @POST("app/carReport/getCompanyListByTenAndPro")
    Observable<BaseResult<List<SupplierBean>>> getCompanyListByTenAndPro(@Query("projectId") String projectId, @Header("token") String accessToken);

    /**
     * Report photos are uploaded as caller-built multipart parts, the same way as the avatar. Here
     * the server answers with a payload declared as a list of strings, whereas the stationing
     * upload declares its result as a String array.
     */
    @Multipart
    @POST("app/carReport/uploadReportImage")
    Observable<BaseResult<List<String>>> uploadReportImage(@Part List<MultipartBody.Part> parts, @Header("token") String accessToken);

    /**
     * The body is a map filled by the caller, so its keys and values are set by the caller and the
     * server, not by this interface. The parameter name carBoBatch has no effect on the request;
     * only the annotations shape it.
     */
    @POST("app/carReport/deleteReportImage")
    Observable<BaseResult> deleteReportImage(@Body Map<String, Object> carBoBatch, @Header("token") String accessToken);

    /**
     * Deletes several reports in one request. The whole list of ReportDataBean objects is
     * serialized as the body, so the server receives full beans rather than bare ids. By contrast,
     * deleteResidentDataRecord sends a plain list of id strings. An empty list still produces a
     * request with an empty collection as its body.
     */
    @POST("app/carReport/deleteCarReport")
    Observable<BaseResult> deleteCarReport(@Body List<ReportDataBean> carBoBatch, @Header("token") String accessToken);

    /**
     * The Java name getCompanyStation maps to the path segment getCompanyList, while the method
     * actually named getCompanyList targets the stationing path getCompanyByUser. Match these
     * calls by their path annotations, not by their method names.
     */
    @POST("app/carReport/getCompanyList")
    Observable<BaseResult<List<SupplierBean>>> getCompanyStation(@Query("projectId") String projectId, @Header("token") String accessToken);

    /**
     * Fetches one temporarily saved report, passing its identifier as the query parameter "id" on
     * a body-less POST. getTempCarReport lists these saved reports one page at a time, with
     * startRow and pageSize passed as strings in the query.
     */
    @POST("app/carReport/getTempCarReportInfoById")
    Observable<BaseResult<CacheDataDetailBean>> getTempCarReportInfoById(@Query("id") String reportId, @Header("token") String accessToken);

    /**
     * 获取驻点数据
     *
     * @param data
     * @param token
     * @return
     */
    @POST("app/stationing/getStationingData")
    Observable<BaseResult<ReturnResidentRecordBean>> getResidentListData(@Body QueryResidentDataBean data, @Header("token") String token);


    /**
     * 获取公司列表
     *
     * @param projectId
     * @param accessToken
     * @return
     */
    @POST("app/stationing/getCompanyByUser")
    Observable<BaseResult<List<CompanyBean>>> getCompanyList(@Query("projectId") String projectId, @Header("token") String accessToken);

    /**
     * 获取驻点信息
     *
     * @param id
     * @param accessToken
     * @return
     */
    @POST("app/stationing/getStationingDataById")
    Observable<BaseResult<ResidentRecordBean>> getResidentRecordDetail(@Query("id") String id, @Header("token") String accessToken);


    /**
     * Stationing images are uploaded the same way as report images, as multipart parts built by
     * the caller. The payload here is declared as a String array rather than a List, so code
     * shared with the report upload must convert between the two. deleteResidentImages takes a
     * caller-built map to remove images.
     */
    @Multipart
    @POST("app/stationing/uploadStationingImage")
    Observable<BaseResult<String[]>> uploadResidentImages(@Part List<MultipartBody.Part> parts, @Header("token") String accessToken);

    /**
     * 删除图片
     *
     * @param map 要删除的图片
     * @param accessToken
     * @return
     */
    @POST("app/stationing/deleteStationingImage")
    Observable<BaseResult> deleteResidentImages(@Body Map<String, Object> map, @Header("token") String accessToken);


    /**
     * 添加驻点数据
     *
     * @param bean
     * @param accessToken
     * @return
     */
    @POST("app/stationing/addStationingData")
    Observable<BaseResult> addResidentData(@Body SubmitResidentBean bean, @Header("token") String accessToken);

    /**
     * 删除驻点数据
     *
     * @param ids
     * @param accessToken
     * @return
     */
    @POST("app/stationing/deleteStationingData")
    Observable<BaseResult> deleteResidentDataRecord(@Body List<String> ids, @Header("token") String accessToken);
}

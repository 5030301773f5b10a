/*
 * Sends Retrofit/RxJava requests and hands each outcome back to the owning Activity or Fragment as
 * a Message. A shared API object is built lazily in getApi and rebuilt only when the server base
 * URL changes, and each instance takes it in its constructor. sendRequest runs the call on the io
 * scheduler and turns HTTP and network errors into BaseResult failures. deliver then dispatches on
 * the main thread and, for status 401, also raises an invalid-token notice. The get* helpers read
 * the stored login token, user and project.
 */
package com.alvivik.data.center.base;

import android.content.Context;
import android.os.Message;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.base.BaseFragment;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.data.center.api.SJZXApi;
import com.alvivik.data.center.api.ServerIP;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.bean.ProjectBean;
import com.alvivik.data.center.ui.login.TokenBean;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.util.SaveInfoUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 业务逻辑基类：发送请求，把结果以 Message(what = 请求id, obj = BaseResult) 交给页面
 */
public class BaseLogic {

    /**
     * token 失效的 HTTP 状态码
     */
    private static final int CODE_INVALID_TOKEN = 401;
    /**
     * One client serves every rebuilt API, so switching the base URL does not create a new
     * OkHttpClient.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Base URL the cached api was built for; getApi compares it with the current one to decide
     * whether to rebuild.
     */
    private static String apiBaseUrl;
    private static SJZXApi api;

    /**
     * 接收结果的 Activity 或 Fragment
     */
    private Object target;
    protected Context mContext;
    /**
     * Captured once at construction, so an existing instance keeps the API for the URL that was
     * current then, even if ServerIP changes later.
     */
    protected SJZXApi sjzxApi;

    public BaseLogic(Object target, Context context) {
        this.target = target;
        this.mContext = context;
        this.sjzxApi = getApi();
    }

    /**
     * 按当前服务器地址取得接口
     */
    private static synchronized SJZXApi getApi() {
        String baseUrl = ServerIP.getBaseUrl();
        // Rebuilds when nothing is cached yet or the current base URL differs from apiBaseUrl;
        // synchronized keeps concurrent constructors from racing on these static fields.
        if (api == null || !baseUrl.equals(apiBaseUrl)) {
            if (okHttpClient == null) {
                okHttpClient = new OkHttpClient.Builder().build();
            }
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(SJZXApi.class);
            apiBaseUrl = baseUrl;
        }
        return api;
    }

    /**
     * 发送请求，结果在主线程交给页面
     *
     * @param requestId 请求id，即 Message.what
     */
    protected void sendRequest(Observable<? extends BaseResult> observable, final int requestId) {
        // subscribeOn io keeps the network call off the main thread, and observeOn mainThread
        // makes every callback, and so deliver, run where views may be touched.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseResult result) {
                        // A response that reached onNext is handed over as it is, whatever its
                        // success field says; the page decides what it means.
                        deliver(requestId, result, false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only HttpException carries a status code; every other Throwable gets the
                        // generic connection-failure message and no token handling.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            // Status 401 picks the re-login text and sets the flag that makes
                            // deliver also call dispatchInvalidToken. With status 500, for
                            // example, the result instead carries a message containing (500) and
                            // no token notice.
                            boolean invalidToken = httpException.code() == CODE_INVALID_TOKEN;
                            deliver(requestId, errorResult(httpException, invalidToken ? "登录已失效，请重新登录"
                                    : "服务器异常(" + httpException.code() + ")，请稍后重试"), invalidToken);
                        } else {
                            deliver(requestId, failResult("网络连接失败，请稍后重试"), false);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 失败结果，msg 与 error 都是原因
     */
    private BaseResult failResult(String reason) {
        BaseResult result = new BaseResult();
        result.setSuccess("false");
        result.setMsg(reason);
        result.setError(reason);
        return result;
    }

    /**
     * HTTP 错误：按 JSON 读出服务端返回的结果，读不出时用默认原因
     */
    private BaseResult errorResult(HttpException e, String reason) {
        BaseResult result = null;
        ResponseBody body = e.response() == null ? null : e.response().errorBody();
        if (body != null) {
            try {
                // body.string() consumes the error body, so it is read only once here. Gson
                // returns null for an empty body, and that case also falls back to failResult
                // below.
                result = new Gson().fromJson(body.string(), BaseResult.class);
            } catch (IOException | JsonParseException ignored) {
                result = null;
            }
        }
        // Prefers the server's own BaseResult, so its msg and success reach the page; the default
        // reason is used only when nothing could be parsed.
        return result == null ? failResult(reason) : result;
    }

    /**
     * 把结果交给页面；token 失效时再通知所在 Activity
     */
    private void deliver(int requestId, BaseResult result, boolean invalidToken) {
        // Message.obtain takes a pooled Message, and what carries the request id so one page can
        // tell several requests apart.
        Message msg = Message.obtain();
        msg.what = requestId;
        msg.obj = result;
        BaseActivity activity;
        // A Fragment reports through its own dispatchResponse, but its host Activity is still
        // resolved for the token notice. A null host means the fragment is detached, and then both
        // the result and the notice are dropped.
        if (target instanceof BaseFragment) {
            activity = (BaseActivity) ((BaseFragment) target).getActivity();
            if (activity == null) {
                return;
            }
            ((BaseFragment) target).dispatchResponse(msg);
        } else {
            activity = (BaseActivity) target;
            // A destroyed Activity gets nothing, neither the result nor the token notice.
            if (activity.isDestroyed()) {
                return;
            }
            activity.dispatchResponse(msg);
        }
        // Runs after dispatchResponse, so the page handles the error result before the re-login
        // flow starts.
        if (invalidToken) {
            activity.dispatchInvalidToken();
        }
    }

    /**
     * 本地保存的 token，没有时为 null（BaseInfoSP 找不到 key 时返回 ""）
     */
    protected TokenBean getSPToken() {
        // The instanceof test turns a missing key, and any value that is not a TokenBean, into
        // null, so callers need only a null check.
        Object object = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO);
        return object instanceof TokenBean ? (TokenBean) object : null;
    }

    /**
     * 本地保存的当前项目，没有时为 null
     */
    public ProjectBean getSProject() {
        return SaveInfoUtil.getSProject();
    }

    /**
     * 本地保存的登录用户信息，没有时为 null
     */
    public UserInfoBean getSpUser() {
        // Uses the same instanceof filter as getSPToken, so anything other than a UserInfoBean,
        // including a missing key, becomes null.
        Object object = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO);
        return object instanceof UserInfoBean ? (UserInfoBean) object : null;
    }
}

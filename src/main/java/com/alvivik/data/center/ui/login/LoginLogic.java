/*
 * Builds sjzxApi calls for login, verification codes, user info, password change and WeChat
 * binding, and hands each call to sendRequest together with the caller's request id, which tags
 * the reply. Methods acting for a logged-in user read the stored TokenBean through getSPToken and
 * send nothing when none is stored. The login, code and version methods instead check that sjzxApi
 * is non-null. verifyCheck, forgetUpPassword and wxLogin run neither check.
 */
package com.alvivik.data.center.ui.login;

import android.content.Context;

import com.alvivik.data.center.base.BaseLogic;
import com.alvivik.data.center.ui.home.bean.UpdatepwdBean;

import java.util.HashMap;
import java.util.Map;

public class LoginLogic extends BaseLogic {
    public LoginLogic(Object target, Context context) {
        super(target, context);
    }

    /**
     * 获取APP 版本信息
     *
     * @param requestId
     */
    public void getVersionInfo(int requestId) {
        if (sjzxApi != null) {
            sendRequest(sjzxApi.getVersionInfo("0"), requestId);
        }
    }

    /**
     * 通过用户名登录
     *
     * @param params    用户名密码
     * @param requestId
     */
    public void loginByUsername(Map<String, Object> params, int requestId) {
        // When sjzxApi is null nothing is sent, so the caller never gets a reply for this request
        // id.
        if (sjzxApi != null) {
            sendRequest(sjzxApi.loginByUsername(params), requestId);
        }
    }

    /**
     * 通过手机号登录
     *
     * @param params    手机号和验证码
     * @param requestId
     */
    public void loginByPhone(Map<String, Object> params, int requestId) {
        if (sjzxApi != null) {
            sendRequest(sjzxApi.loginByPhone(params), requestId);
        }
    }

    /**
     * 获取验证码
     *
     * @param phone     电话
     * @param requestId
     */
    public void getVerifyCode(String phone, int requestId) {
        if (sjzxApi != null) {
            // The phone number is wrapped in a map under the key phone, which is what the
            // getVerifyCode call takes.
            Map<String, Object> params = new HashMap<>();
            params.put("phone", phone);
            sendRequest(sjzxApi.getVerifyCode(params), requestId);
        }
    }

    /**
     * 获取用户信息
     *
     * @param requestId
     */
    public void getUserInfo(int requestId) {
        // Without a stored token no request goes out, so LoginActivity's login chain stops before
        // reaching home.
        TokenBean token = getSPToken();
        if (token != null) {
            sendRequest(sjzxApi.getUserInfo(token.getToken()), requestId);
        }
    }

    /**
     * 修改密码
     *
     * @param updateBean
     * @param requestId
     */
    public void updatePwd(UpdatepwdBean updateBean, int requestId) {
        TokenBean token = getSPToken();
        if (token != null) {
            // The token travels as a separate argument, apart from the password payload.
            sendRequest(sjzxApi.updatePwd(updateBean, token.getToken()), requestId);
        }
    }

    /**
     * 修改密码验证码校验
     *
     * @param params      手机号码和验证码
     * @param requestCode
     */
    public void verifyCheck(Map<String, Object> params, int requestCode) {
        // Takes the phone and smsCode entries built by the forgot-password dialog.
        sendRequest(sjzxApi.verifyCheck(params), requestCode);
    }

    /**
     * 忘记密码 修改密码
     *
     * @param params
     */
    public void forgetUpPassword(Map<String, Object> params, int requestCode) {
        sendRequest(sjzxApi.forgetUpPassword(params), requestCode);
    }

    /**
     * 绑定微信
     *
     * @param code
     * @param requestId
     */
    public void wxBind(String code, int requestId) {
        // Binding needs both the new authorization code and the current user's token.
        TokenBean token = getSPToken();
        if (token != null) {
            Map<String, Object> params = new HashMap<>();
            params.put("code", code);
            sendRequest(sjzxApi.wxBind(params, token.getToken()), requestId);
        }
    }

    /**
     * 微信解绑
     *
     * @param requestId
     */
    public void wxUntied(int requestId) {
        TokenBean token = getSPToken();
        if (token != null) {
            sendRequest(sjzxApi.wxUntied(token.getToken()), requestId);
        }
    }

    /**
     * 微信登录
     *
     * @param code
     * @param requestId
     */
    public void wxLogin(String code, int requestId) {
        // The authorization code from the WeChat client is sent under the key code, with no token,
        // since the user is not yet logged in.
        Map<String, Object> params = new HashMap<>();
        params.put("code", code);
        sendRequest(sjzxApi.wxLogin(params), requestId);
    }
}

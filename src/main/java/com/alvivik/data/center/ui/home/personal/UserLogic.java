/*
 * Sends user-account requests (avatar upload, feedback, phone-change code and phone update)
 * through the inherited sjzxApi and sendRequest. Three methods attach the token read by
 * getSPToken, and the caller's type value is handed to sendRequest unchanged with each request.
 * The token-based methods send nothing when no token is stored. The verification-code request
 * needs no token.
 */
package com.alvivik.data.center.ui.home.personal;

import android.content.Context;

import com.alvivik.data.center.base.BaseLogic;
import com.alvivik.data.center.ui.login.TokenBean;
import com.alvivik.data.center.util.FileUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserLogic extends BaseLogic {

    public UserLogic(Object target, Context context) {
        super(target, context);
    }

    /**
     * 修改用户头像
     */
    public void updateHeadImg(List<String> portrait, int type) {
        // A null token means no request is sent, so the caller gets no later response for this
        // type.
        TokenBean tokenBean = getSPToken();
        if (tokenBean != null) {
            sendRequest(sjzxApi.updateHeadImg(FileUtil.setMultipartBody(portrait),
                    tokenBean.getToken()), type);
        }
    }

    /**
     * 问题反馈
     */
    public void feedbackQuestion(String content, int type) {
        TokenBean tokenBean = getSPToken();
        // The map is built before the token check, but it is only used when a token exists.
        Map<String, String> param = new HashMap<>();
        param.put("content", content);
        if (tokenBean != null) {
            sendRequest(sjzxApi.feedbackQuestion(param, tokenBean.getToken()), type);
        }
    }

    /**
     * This is the only method that sends without a token, and the only one that checks sjzxApi for
     * null first.
     */
    public void getUpdatePhoneVerifyCode(String phoneNumber, int type) {
        if (sjzxApi == null) return;
        Map<String, Object> param = new HashMap<>();
        param.put("phone", phoneNumber);
        sendRequest(sjzxApi.getUpdatePhoneVerifyCode(param), type);
    }

    public void updatePhone(String phone, int type) {
        TokenBean tokenBean = getSPToken();
        Map<String, String> param = new HashMap<>();
        param.put("phone", phone);
        if (tokenBean != null) {
            sendRequest(sjzxApi.updatePhone(param, tokenBean.getToken()), type);
        }
    }

}

/*
 * Holds the token returned by login; getObjectName returns null rather than a name.
 */
package com.alvivik.data.center.ui.login;

import com.alvivik.baselib.base.BaseBean;

/**
 * 登录返回的token
 */
public class TokenBean extends BaseBean {
    private String token;

    public String getToken() {
        return token;
    }

    @Override
    public String getObjectName() {
        return null;
    }
}

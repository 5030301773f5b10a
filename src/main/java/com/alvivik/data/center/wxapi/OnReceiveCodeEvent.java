/*
 * Carries one authorization code from the WeChat callback to EventBus subscribers.
 */
package com.alvivik.data.center.wxapi;

/**
 * 微信授权返回的code（EventBus事件）
 */
public class OnReceiveCodeEvent {
    private String code;

    public OnReceiveCodeEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}

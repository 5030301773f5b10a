package com.alvivik.data.center.wxapi;

/**
 * 关闭登录页（EventBus事件）
 */
public class OnCloseLoginEvent {
}

/*
 * Generic message between pages: msgId tells receivers which kind of message it is, and data
 * carries a payload of any type.
 */
package com.alvivik.data.center.ui.home.warning.bean;

/**
 * 页面间消息（EventBus事件），msgId 区分消息类型
 */
public class MsgBean<T> {
    private int msgId;
    private T data;

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

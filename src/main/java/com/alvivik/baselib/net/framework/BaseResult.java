/*
 * Holds one response body: a success flag kept as a string, a message, error text and a payload of
 * type T, with plain getters and setters.
 */
package com.alvivik.baselib.net.framework;

/**
 * 接口返回的统一结构：{success, msg, error, data}
 */
public class BaseResult<T> {

    /**
     * "true" 表示成功
     */
    private String success;
    private String msg;
    private String error;
    /**
     * The payload type depends on the request; BaseActivity reads only the success field.
     */
    private T data;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

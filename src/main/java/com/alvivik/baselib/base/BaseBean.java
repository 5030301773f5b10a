package com.alvivik.baselib.base;

import java.io.Serializable;

/**
 * 实体基类
 */
public abstract class BaseBean implements Serializable {

    /**
     * 对象显示名
     */
    public abstract String getObjectName();
}

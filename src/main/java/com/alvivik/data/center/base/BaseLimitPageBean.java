package com.alvivik.data.center.base;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表数据
 */
public class BaseLimitPageBean<T> implements Serializable {
    /**
     * 当前页数据
     */
    private List<T> list;
    /**
     * 总条数
     */
    private String total;

    /**
     * Returned as a raw List: callers use the bean raw, and WarningListActivity declares the
     * list type itself as the type argument.
     */
    public List getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}

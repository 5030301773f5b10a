/*
 * Request parameters for querying resident records, all held as strings. state selects reported or
 * temporarily stored data and sort picks ascending or descending, using the constants below.
 */
package com.alvivik.data.center.ui.home.resident.bean;

public class QueryResidentDataBean {
    public String projectId;
    public String supperId;
    public String startRow;
    public String pageSize;
    /**
     * 1 直接上报  2 查询暂存数据
     */
    public String state;

    public String startTime;
    public String endTime;

    /**
     * 1 升序，2 降序
     */
    public String sort;

    public static final String SORT_ASC = "1";
    public static final String SORT_DESC = "2";
    public static final String STATE_LIST = "1";
    public static final String STATE_TEMP = "2";
}

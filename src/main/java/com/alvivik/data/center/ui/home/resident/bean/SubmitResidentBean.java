/*
 * Payload for submitting a resident record, with string fields plus a list of image URL holders.
 * state is SUBMIT_STATE_DIRECT to report directly or SUBMIT_STATE_TEMPORARY_STORAGE to store
 * temporarily.
 */
package com.alvivik.data.center.ui.home.resident.bean;

import java.util.List;

public class SubmitResidentBean {
    public String projectId;
    public String supperId;
    /**
     * 提交人
     */
    public String submitter;
    public String content;
    /**
     * 记录时间
     */
    public String recordTime;
    /**
     * 上报状态：1 直接上报  2 暂存
     */
    public String state;

    public String id;

    public List<ImgUrlBean> stationingUrls;

    public static final String SUBMIT_STATE_DIRECT = "1";
    public static final String SUBMIT_STATE_TEMPORARY_STORAGE = "2";

    public static class ImgUrlBean {
        public String url;
    }
}

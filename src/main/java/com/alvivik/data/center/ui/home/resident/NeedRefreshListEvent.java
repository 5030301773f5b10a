package com.alvivik.data.center.ui.home.resident;

/**
 * 用于通知 记录列表 需要刷新事件
 */

public class NeedRefreshListEvent {
}

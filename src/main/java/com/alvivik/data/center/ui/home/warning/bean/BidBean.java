package com.alvivik.data.center.ui.home.warning.bean;

/**
 * 项目下的标段
 */
public class BidBean {
}

/*
 * Base for the report cards: it holds the context and root view and calls the subclass's initView
 * from its constructor. It also provides view-mode and accept/refuse status constants shared by
 * the cards.
 */
package com.alvivik.data.center.ui.home.followcareport.detail.card;

import android.content.Context;
import android.view.View;

/**
 * 抽取card的基类，方便共用
 */

public abstract class BaseCard {

    protected Context mContext;

    protected View contentView;

    // 纯展示模式
    public static final int VIEW_MODE_ONLY_SHOW = 0;

    // 可输入的录入模式
    public static final int VIEW_MODE_ENABLE_INPUT = 1;

    // 补充模式
    public static final int VIEW_MODE_SUPPLEMENT = 2;

    // 接受的状态标识
    public static final String ACCEPT_STATUS = "1";

    // 拒绝的状态标识
    public static final String REFUSE_STATUS = "2";

    public BaseCard(Context context, View contentView) {
        this.mContext = context;
        this.contentView = contentView;
        // initView runs before the subclass constructor body and before the subclass's field
        // initializers.
        initView();
    }

    public abstract void initView();
}

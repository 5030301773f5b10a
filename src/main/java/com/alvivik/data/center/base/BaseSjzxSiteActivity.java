/*
 * Base Activity that answers an invalid token by opening the login page once, and that can
 * register itself with its depth in an ActivityListUtil list.
 */
package com.alvivik.data.center.base;

import android.content.Intent;

import com.alvivik.baselib.base.BaseTakePhotoActivity;
import com.alvivik.baselib.util.SharedPrefsUtil;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.warning.bean.ActivityBean;
import com.alvivik.data.center.ui.login.LoginActivity;
import com.alvivik.data.center.util.ActivityListUtil;

/**
 * 本应用 Activity 基类
 */
public abstract class BaseSjzxSiteActivity extends BaseTakePhotoActivity {

    /**
     * token 失效：标记需重新登录，并打开登录页（只打开一次）
     */
    @Override
    protected void onInvalidToken() {
        // After the first call isGoLogin stays true here, so several failed requests arriving
        // together open only one login page.
        if (isGoLogin) {
            return;
        }
        isGoLogin = true;
        // The relogin flag is both stored in preferences and passed as an Intent extra.
        SharedPrefsUtil.putValue(mContext, SjzxConstants.IS_RELOGIN, true);
        Intent intent = new Intent(mContext, LoginActivity.class);
        intent.putExtra(SjzxConstants.IS_RELOGIN, true);
        startActivity(intent);
    }

    /**
     * 把当前页面按层级加入页面栈，层级即加入前栈中的个数
     */
    public void addActivity(ActivityListUtil activityListUtil) {
        // The depth is the list size before adding; with 2 pages already listed, for example, this
        // page gets position 2.
        activityListUtil.addActivityToBeans(new ActivityBean(this, activityListUtil.getActivityListSize()));
    }
}

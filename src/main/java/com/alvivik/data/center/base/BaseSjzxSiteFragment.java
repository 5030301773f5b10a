package com.alvivik.data.center.base;

import com.alvivik.baselib.base.BaseFragment;

/**
 * 本应用 Fragment 基类
 */
public abstract class BaseSjzxSiteFragment extends BaseFragment {
}

/*
 * Thin subclass of FragmentAdapter that only passes the FragmentManager and page list on; all
 * paging behaviour comes from the base class.
 */
package com.alvivik.data.center.ui.home.adapter;

import android.support.v4.app.FragmentManager;

import com.alvivik.baselib.base.BaseFragment;
import com.alvivik.baselib.ui.FragmentAdapter;

import java.util.List;

/**
 * 标签页的 Fragment 适配器，每页一个 Fragment
 */
public class CustomPageAdapter extends FragmentAdapter {

    public CustomPageAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm, fragmentList);
    }
}

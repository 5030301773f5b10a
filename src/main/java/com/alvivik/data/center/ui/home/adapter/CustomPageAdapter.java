package com.alvivik.data.center.ui.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alvivik.baselib.base.BaseFragment;

import java.util.List;

/**
 * 标签页的 Fragment 适配器，每页一个 Fragment
 */
public class CustomPageAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragmentList;

    public CustomPageAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}

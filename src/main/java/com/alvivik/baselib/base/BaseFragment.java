/*
 * Base for pages hosted in a BaseActivity. It registers with EventBus in onCreate when a
 * @Subscribe method exists, inflates and binds the layout in onCreateView before calling init, and
 * forwards visibility hints to setUserVisibleStatus. Progress calls go to the host activity's
 * dialog, and dispatchResponse closes it and passes every result to onResponse without checking
 * success.
 */
package com.alvivik.baselib.base;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import butterknife.ButterKnife;

/**
 * Fragment 基类：进度框、网络结果分发、EventBus 注册
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 是否已跳转去重新登录
     */
    public static boolean isGoLogin;

    /**
     * Set only when onCreate registered this fragment, so onDestroy unregisters only in that case.
     */
    private boolean isRegisterEventBus;

    /**
     * 初始化，在布局绑定之后调用
     */
    public abstract void init();

    /**
     * 页面布局
     */
    public abstract int getContentView();

    /**
     * 页面对用户可见状态变化
     */
    public abstract void setUserVisibleStatus(boolean isVisibleToUser);

    /**
     * 重新登录后的处理
     *
     * @param requestIds 请求id
     */
    protected abstract void afterReloginAction(List<Integer> requestIds);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same scan as the activity, because EventBus rejects a subscriber class with no
        // @Subscribe method.
        if (BaseActivity.hasSubscribeMethod(getClass())) {
            EventBus.getDefault().register(this);
            isRegisterEventBus = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getContentView(), container, false);
        ButterKnife.bind(this, view);
        // init runs each time the view is created again, for example when a pager rebuilds the
        // page, not once per fragment.
        init();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can fire before the view exists, since pager adapters set the hint on fragments
        // before attaching them, so setUserVisibleStatus may run before init.
        setUserVisibleStatus(isVisibleToUser);
    }

    @Override
    public void onDestroy() {
        if (isRegisterEventBus) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 注册业务逻辑，返回传入的对象
     */
    public <T> T registLogic(T logic) {
        return logic;
    }

    /**
     * 显示所在 Activity 的进度框
     */
    public void showProgress() {
        ((BaseActivity) getActivity()).showProgress();
    }

    /**
     * 关闭所在 Activity 的进度框
     */
    public void hideProgress() {
        ((BaseActivity) getActivity()).hideProgress();
    }

    /**
     * 分发网络结果：先关闭进度框，再交给 onResponse
     *
     * @param msg what 为请求id，obj 为 BaseResult
     */
    public void dispatchResponse(Message msg) {
        // Closes the host's dialog, which requires the fragment to be attached to a BaseActivity.
        hideProgress();
        onResponse(msg);
    }

    /**
     * 网络结果（成功、失败都走这里）
     */
    protected void onResponse(Message msg) {
    }
}

/*
 * Adds TakePhoto camera and gallery picking to BaseActivity. Creation, state saving and activity
 * results are forwarded to one lazily built TakePhoto, with this activity as its result listener.
 * A failure shows the library's message as a toast; success and cancel do nothing unless
 * overridden.
 */
package com.alvivik.baselib.base;

import android.content.Intent;
import android.os.Bundle;

import com.alvivik.baselib.util.AppUtil;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

/**
 * 可拍照、选图的 Activity 基类
 */
public abstract class BaseTakePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {

    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TakePhoto restores its saved state before super.onCreate calls init, so init can already
        // use it.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that TakePhoto can handle the camera or gallery result it started and
        // report through this listener.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 获取 TakePhoto 实例
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
        AppUtil.toast(this, msg);
    }

    @Override
    public void takeCancel() {
    }
}

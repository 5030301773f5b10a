// Stand-in for TakePhoto's app.TakePhoto (com.jph.takephoto, not served here): picks pictures
// from the camera or the gallery through Android's own intents.
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

/**
 * 拍照、选图
 */
public interface TakePhoto {

    /**
     * 拍照
     */
    void onPickFromCapture();

    /**
     * 从相册选图
     *
     * @param limit 最多几张，大于 1 时可多选
     */
    void onPickMultiple(int limit);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 选图结果回调
     */
    interface TakeResultListener {

        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}

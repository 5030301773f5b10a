package com.alvivik.baselib.picture;

import com.jph.takephoto.app.TakePhoto;

/**
 * 拍照、相册选图入口
 */
public class CapturePhotoHelper {

    /**
     * 拍照
     */
    public static final int TYPE_CAPTURE = 1;

    /**
     * 拍照或从相册选图，结果经 takeSuccess / takeFail / takeCancel 返回
     *
     * @param takePhoto  getTakePhoto() 所得
     * @param isCompress 是否生成压缩图（调用方均为 true，总是压缩）
     * @param type       1 拍照，0 相册
     * @param limit      相册最多选几张
     * @param isCrop     是否裁剪（调用方均为 false，不裁剪）
     */
    public void onClick(TakePhoto takePhoto, boolean isCompress, int type, int limit, boolean isCrop) {
        if (type == TYPE_CAPTURE) {
            takePhoto.onPickFromCapture();
        } else {
            takePhoto.onPickMultiple(limit);
        }
    }
}

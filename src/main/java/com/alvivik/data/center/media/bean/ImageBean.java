/*
 * Plain holder for one image-list row used by both image adapters; when showPic is true,
 * AddImgAdapter draws the add button and does not load imgUrl.
 */
package com.alvivik.data.center.media.bean;

/**
 * 图片列表的一项：图片地址，或者"添加图片"按钮占位（showPic 为 true）
 */
public class ImageBean {
    private String imgUrl;//图片地址
    private boolean showPic;//true 为添加图片按钮

    public ImageBean() {
    }

    public ImageBean(String imgUrl, boolean showPic) {
        this.imgUrl = imgUrl;
        this.showPic = showPic;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isShowPic() {
        return showPic;
    }

    public void setShowPic(boolean showPic) {
        this.showPic = showPic;
    }
}

/*
 * Extends the picture preview screen so it can also replace the user's head image. When the intent
 * flag is set, the update button opens a bottom dialog for camera or gallery. The chosen image
 * comes back in takeSuccess, where it is shown at once and uploaded through UserLogic. The
 * server's success reply, matched by request id, writes the returned URL into the stored login
 * user info and refreshes the preview.
 */
package com.alvivik.data.center.ui.home.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.picture.CapturePhotoHelper;
import com.alvivik.baselib.picture.PicturePreviewActivity;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.media.bean.ImageBean;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.ui.view.dialog.BottomSelectDialogHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述：</b>预览头像<br/>
 * <br/>
 */

public class UpdateHeadImgActivity extends PicturePreviewActivity {

    /**
     * Intent extra key read in init; it is also written by actionStart.
     */
    public final static String IS_UPDATE_HEAD = "is_update_head";
    /**
     * Decides whether the update button is shown; with false the screen is only a preview.
     */
    private boolean isUpdateHead;
    private UserLogic userLogic;
    private List<ImageBean> imageBeanList = new ArrayList<>();
    private CapturePhotoHelper photoHelper;
    private BottomSelectDialogHelper bottomSelectDialogHelper;

    @Override
    public void init() {
        super.init();

        // Registered with the base class; the upload started in takeSuccess is answered in
        // onSuccessResponse with what equal to R.id.update_head_img.
        userLogic = registLogic(new UserLogic(mContext, mContext));

        photoHelper = new CapturePhotoHelper();

        bottomSelectDialogHelper = new BottomSelectDialogHelper(mContext);

        // A missing extra defaults to false, which hides tvUpdate below, so callers must opt in to
        // editing.
        isUpdateHead = getIntent().getBooleanExtra(IS_UPDATE_HEAD, false);

        tvUpdate.setVisibility(isUpdateHead ? View.VISIBLE : View.GONE);

        // Replaces any click handler the preview base set on tvUpdate; a tap now only opens the
        // camera/gallery choice.
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomSelectDialogHelper.showAddPictureDialog(new BottomSelectDialogHelper.OnDialogItemClickListener() {
                    @Override
                    public void onTakePhoto() {
                        // mode 1: capture with the camera
                        photoHelper.onClick(getTakePhoto(), true, CapturePhotoHelper.TYPE_CAPTURE, 1, false);
                    }

                    @Override
                    public void onSelectPicture() {
                        // mode 0: pick from the gallery
                        photoHelper.onClick(getTakePhoto(), true, 0, 1, false);
                    }

                    // Video is not a valid head image, so this choice does nothing.
                    @Override
                    public void recordVideo() {

                    }
                });
            }
        });
    }


    /**
     * The URL list is cast to Serializable for the extra, so it must be a serializable
     * implementation such as ArrayList; any other List throws ClassCastException here.
     */
    public static void actionStart(Context context, List<String> previewImgUrls, int position, boolean isUpdatHead) {
        Intent intent = new Intent(context, UpdateHeadImgActivity.class);
        intent.putExtra("preview_img_url", (Serializable) previewImgUrls);
        intent.putExtra("position", position);
        intent.putExtra(IS_UPDATE_HEAD, isUpdatHead);
        context.startActivity(intent);
    }

    @Override
    public void takeSuccess(TResult result) {
        List<TImage> list = result.getImages();

        List<String> imgPathList = new ArrayList<>();
        // The old preview entries are cleared, so after the reply's notifyDataSetChanged only the
        // new picture is shown.
        imgs.clear();
        for (int i = 0; i < list.size(); i++) {
            imgPathList.add(list.get(i).getCompressPath());
            imgs.add("file://" + list.get(i).getCompressPath());
        }

        // The progress indicator is shown before the request goes out; the reply arrives in
        // onSuccessResponse.
        showProgress();
        userLogic.updateHeadImg(imgPathList, R.id.update_head_img);

    }

    @Override
    public void takeFail(TResult result, String msg) {
        AppUtil.toast(mContext, msg);
    }

    @Override
    public void onSuccessResponse(Message msg) {
        BaseResult baseResult = (BaseResult) msg.obj;
        if (msg.what == R.id.update_head_img) {
            // For this request the result data is the new head image URL as a String.
            String url = (String) baseResult.getData();
            Object object = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO);
            // The stored user is updated only if the stored value is a UserInfoBean; otherwise
            // nothing is saved, but the preview is still refreshed and the toast still shown.
            if (object instanceof UserInfoBean) {
                UserInfoBean userInfoBean = (UserInfoBean) object;
                userInfoBean.setHeadImage(url);
                BaseInfoSP.getInstance().saveInfo(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO, userInfoBean);
            }
            // Redraws the preview from imgs, which takeSuccess already filled with the local file,
            // so no download of the new URL is needed.
            notifyDataSetChanged();
            AppUtil.toast(mContext, baseResult.getMsg());
        }
    }
}

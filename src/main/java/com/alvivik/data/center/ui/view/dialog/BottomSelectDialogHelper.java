/*
 * Shows a bottom-anchored dialog with three choices (gallery, take photo, record video) and
 * reports the tapped choice to a callback. The first call to showAddPictureDialog builds the
 * dialog and stores it in bottomDialog. Later calls reuse that dialog, so the buttons keep the
 * listener from the first call. Each call toggles visibility, and each option runs its callback
 * before dismissDialog closes the dialog.
 */
package com.alvivik.data.center.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvivik.baselib.util.DisplayUtil;
import com.alvivik.data.center.R;

/**
 * 底部弹窗工具
 */
public class BottomSelectDialogHelper {
    private Context mContext;

    public BottomSelectDialogHelper(Context context) {
        mContext = context;
    }

    /**
     * Null until the first showAddPictureDialog call; after that it holds the one dialog this
     * helper reuses.
     */
    private Dialog bottomDialog = null;

    /**
     * 添加照片
     **/
    public void showAddPictureDialog(final OnDialogItemClickListener onDialogItemClickListener) {
        // Built only once, so a listener passed on a later call is never wired to the buttons.
        if (bottomDialog == null) {
            bottomDialog = new Dialog(mContext, R.style.BottomDialog);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_content, null);
            TextView tvGallery = contentView.findViewById(R.id.tv_gallery);
            TextView tvTakePhoto = contentView.findViewById(R.id.tv_take_photo);
            TextView tv_record_video = contentView.findViewById(R.id.tv_record_video);
            tvGallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogItemClickListener != null) {
                        onDialogItemClickListener.onSelectPicture();
                    }
                    // The callback runs before the dialog is closed; with a null listener the tap
                    // only closes it.
                    dismissDialog();
                }
            });
            tvTakePhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogItemClickListener != null) {
                        onDialogItemClickListener.onTakePhoto();
                    }
                    dismissDialog();
                }
            });
            tv_record_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDialogItemClickListener != null) {
                        onDialogItemClickListener.recordVideo();
                    }
                    dismissDialog();
                }
            });
            bottomDialog.setContentView(contentView);
            bottomDialog.setCanceledOnTouchOutside(true);
            // A view inflated with a null root has no layout params until setContentView attaches
            // it, so this read must stay after that call.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
            // Width is the screen width less 16dp; for example, a 1080px screen where 16dp
            // converts to 48px gives 1032px.
            layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels - DisplayUtil.dpTopx(mContext, 16);
            layoutParams.bottomMargin = DisplayUtil.dpTopx(mContext, 8);
            contentView.setLayoutParams(layoutParams);
            bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
            bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        }
        // A call made while the dialog is visible hides it instead of showing it again.
        if (bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        } else {
            bottomDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never built or is already hidden.
     */
    private void dismissDialog() {
        if (bottomDialog != null && bottomDialog.isShowing()) {
            bottomDialog.dismiss();
        }
    }

    public interface OnDialogItemClickListener {
        void onSelectPicture();

        void onTakePhoto();

        void recordVideo();
    }

}

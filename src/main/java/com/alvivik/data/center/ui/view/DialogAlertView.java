/*
 * Builds the version update dialog: the Builder collects title, message, button texts, listeners
 * and flags, and create inflates the layout and wires them up. create reads the fields only once,
 * so the setters must be called before it, and the dialog it returns is not shown yet. With
 * forceupdate set, the cancel button and its divider are hidden and tapping confirm leaves the
 * dialog open, so the user cannot get past it unless cancelable is also true.
 */
package com.alvivik.data.center.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.alvivik.data.center.R;

/**
 * 版本更新提示框：标题、内容、取消和确定按钮。
 * 强制更新时不显示取消按钮，点击确定后提示框也不关闭。
 */
public class DialogAlertView extends Dialog {

    public DialogAlertView(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        /**
         * Passed to Dialog.setCancelable; false stops the back key and taps outside from closing
         * the dialog.
         */
        private boolean cancelable;
        //是否强制更新
        private boolean forceupdate;
        private String negativeText;
        private String positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setForceupdate(boolean forceupdate) {
            this.forceupdate = forceupdate;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public DialogAlertView create() {
            final DialogAlertView dialog = new DialogAlertView(context);
            // Must come before setContentView; dropping the title and clearing the window
            // background leaves only the inflated layout visible.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_alert, null);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            ((TextView) view.findViewById(R.id.tv_alert_title)).setText(title);
            ((TextView) view.findViewById(R.id.tv_alert_message)).setText(message);
            TextView tvNegative = view.findViewById(R.id.tv_alert_negative);
            TextView tvPositive = view.findViewById(R.id.tv_alert_positive);
            tvNegative.setText(negativeText);
            tvPositive.setText(positiveText);
            // The negative button and the divider are set GONE; their text and listener are still
            // set but cannot be tapped.
            if (forceupdate) {
                tvNegative.setVisibility(View.GONE);
                view.findViewById(R.id.view_alert_divider).setVisibility(View.GONE);
            }
            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling the listener, so the listener runs while the dialog
                    // is already closing; the listener is called without a null check, so it must
                    // be set before create.
                    dialog.dismiss();
                    negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 强制更新时不关闭，返回后仍需更新
                    if (!forceupdate) {
                        // Example: with forceupdate true the dialog stays on screen after confirm,
                        // so tapping confirm again calls the listener again.
                        dialog.dismiss();
                    }
                    // As with the negative button, the positive listener must be set before create
                    // is used.
                    positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            return dialog;
        }
    }
}

/*
 * Builds a two-button message dialog in the constructor. The given text shows in bold 15sp black,
 * next to a grey cancel button and a bold blue sure button. Both buttons close the dialog and then
 * call the same SureOnClickListener with the tapped view, so a caller tells them apart by the
 * view's id. showDialog displays the dialog if it is not already showing.
 */
package com.alvivik.data.center.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvivik.data.center.R;

public class DialogUtil {
    private Dialog mDialog;
    private Context context;
    /**
     * Public and read at click time; while it is null, either button only closes the dialog.
     */
    public DialogUtil.SureOnClickListener sureOnClickListener;

    public void setSureOnClickListener(DialogUtil.SureOnClickListener sureOnClickListener) {
        this.sureOnClickListener = sureOnClickListener;
    }

    public DialogUtil(Context context, String content) {
        this.context = context;
        initDialog(content);
    }

    private void initDialog(String content) {
        // Always null here, because initDialog runs only from the constructor.
        if (mDialog == null) {
            mDialog = new Dialog(context, R.style.MyDialogStyle);
        }
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_common_util, null);
        mDialog.setContentView(v);
        mDialog.setCanceledOnTouchOutside(true);
        TextView textContent = v.findViewById(R.id.edit_input_phone);
        // Null or empty content is shown as an empty string.
        textContent.setText(TextUtils.isEmpty(content) ? "" : content);
        textContent.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        textContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textContent.setTextColor(context.getResources().getColor(R.color.black));
        TextView cancleTV = v.findViewById(R.id.text_cancel);
        cancleTV.setTextColor(context.getResources().getColor(R.color.color_999999));
        cancleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Cancel also reports through onSureClick; the view passed is the text_cancel view.
        cancleTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (sureOnClickListener != null) {
                    sureOnClickListener.onSureClick(v);
                }
            }
        });

        TextView text_sure = v.findViewById(R.id.text_sure);
        text_sure.setTextColor(context.getResources().getColor(R.color.color_108EE9));
        text_sure.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
        text_sure.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Same steps as cancel, but the view passed to onSureClick is text_sure.
        text_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (sureOnClickListener != null) {
                    sureOnClickListener.onSureClick(v);
                }
            }
        });
    }

    public void showDialog() {
        if (mDialog != null) {
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        }
    }

    public interface SureOnClickListener {
        void onSureClick(View v);
    }
}

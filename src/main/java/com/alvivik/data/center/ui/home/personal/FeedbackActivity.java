/*
 * Collects free-text feedback and submits it through UserLogic. A text watcher hides the hint
 * label while the box holds text. The submit button sends the text only when it is non-empty, and
 * otherwise shows a toast. A success for the feedback_question request opens a non-cancelable
 * dialog whose confirm button closes both the dialog and the activity.
 */
package com.alvivik.data.center.ui.home.personal;

import android.app.Dialog;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;

import java.util.List;

/**
 * 意见反馈界面
 */
public class FeedbackActivity extends BaseSjzxSiteActivity {
    @BindView(R.id.edit_feedback)
    EditText editFeedback;
    @BindView(R.id.tv_show_input)
    TextView textShowInput;

    UserLogic userLogic;

    @Override
    public void init() {
        // Set before any request is made; the submit handler relies on userLogic being non-null.
        userLogic = registLogic(new UserLogic(mContext, mContext));
        editFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty text brings the hint label back, for example after every character is
                // deleted.
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    textShowInput.setVisibility(View.GONE);
                } else {
                    textShowInput.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void initToolbar() {
        new BaseActivity.TitleBuilder(mContext).setShowToolbar(true).setShowBackEnable().setTitle("意见反馈").setShowRightAction(true).build();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_feedback;
    }


    @Override
    protected void afterReloginAction(List<Integer> afterReloginList) {

    }

    @OnClick(R.id.btn_feedback)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_feedback:
                // TextUtils.isEmpty checks length only, so text made of spaces is still sent.
                if (!TextUtils.isEmpty(editFeedback.getText().toString())) {
                    showProgress();
                    // The request carries the feedback_question id, which is the id
                    // onSuccessResponse matches.
                    userLogic.feedbackQuestion(editFeedback.getText().toString(),R.id.feedback_question);
                } else {
                    AppUtil.toast(mContext, "请输入你的反馈");
                }
                break;
        }
    }


    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        BaseResult baseResult = (BaseResult) msg.obj;
        switch (msg.what){
            case R.id.feedback_question:
                // Only a success for feedback_question opens the dialog; other ids get only the
                // base handling.
                showDialog();
                break;
        }
    }


    private Dialog mDialog;

    private void showDialog() {
        // The Dialog object is created once and reused, but its content view and confirm listener
        // are rebuilt on each call.
        if (null == mDialog) {
            mDialog = new Dialog(mContext, R.style.MyDialogStyle);
        }
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_feedback_info, null);
        mDialog.setContentView(dialog);
        // Not cancelable, so the back key cannot close it. The confirm button is the only way out,
        // and it also ends the activity.
        mDialog.setCancelable(false);
        dialog.findViewById(R.id.text_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                finish();
            }
        });
        mDialog.show();
    }

}

/*
 * Lets the user change the login password in one of two modes. In normal mode the old password is
 * sent with a username from the stored login info. In reset mode the old password is skipped and a
 * phone number is sent instead; this mode is entered when a PHONE extra arrives or after an SMS
 * code is verified in a dialog. onClick checks the inputs and updatePwd picks the request. Replies
 * come to onSuccessResponse keyed by request id. A successful change or reset drops the stored
 * token and, after three seconds, restarts the task at the login screen.
 */
package com.alvivik.data.center.ui.home.personal;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.ui.view.CountDownTextView;
import com.alvivik.baselib.ui.view.NoInterceptEventEditText;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.bean.UpdatepwdBean;
import com.alvivik.data.center.ui.login.LoginActivity;
import com.alvivik.data.center.ui.login.LoginLogic;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.util.PwdCheckUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <b>功能描述：</b>修改密码<br/>
 * <br/>
 */

public class UpdatePwdActivity extends BaseSjzxSiteActivity {
    @BindView(R.id.edit_old_pwd)
    NoInterceptEventEditText editOldPwd;
    @BindView(R.id.edit_new_pwd)
    NoInterceptEventEditText editNewPwd;
    @BindView(R.id.edit_confirm_pwd)
    NoInterceptEventEditText editConfirmPwd;
    /**
     * Row for the old password; it is hidden once reset mode is entered, so the old password is no
     * longer asked for.
     */
    @BindView(R.id.lin_input_od_pwd)
    LinearLayout oldpwdLayout;
    /**
     * Hidden together with the old-password row in reset mode, since the SMS route is then no
     * longer needed.
     */
    @BindView(R.id.lin_forget_pwd)
    LinearLayout forgetpwd;
    /**
     * Read from storage in init and left null if the stored value is not a UserInfoBean; the
     * normal-mode request and the SMS dialog both read it.
     */
    private UserInfoBean userInfoBean;
    private LoginLogic loginLogic;
    /**
     * Comes from the PHONE extra or from the SMS dialog after its check; the reset request sends
     * it.
     */
    private String phone;
    @Override
    public int getLayoutID() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void init() {
        // Every request below goes through this logic; its replies arrive in onSuccessResponse and
        // onErrorResponse with the request id as what.
        loginLogic = registLogic(new LoginLogic(this, mContext));
        if(getIntent() != null){
            phone  = getIntent().getStringExtra("PHONE");
            if(!TextUtils.isEmpty(phone)){   // a phone number was passed in: reset without the old password
                oldpwdLayout.setVisibility(View.GONE);
                forgetpwd.setVisibility(View.GONE);
                isForgetPwd = true;
            }
        }
        Object userObject = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO);

        if (userObject instanceof UserInfoBean) {
            userInfoBean = (UserInfoBean) userObject;
        }
        editOldPwd.setInterceptEvent(true);
        editNewPwd.setInterceptEvent(true);
        editConfirmPwd.setInterceptEvent(true);
    }
    /**
     * Switches both the check in onClick, where the old password becomes optional, and the request
     * chosen by updatePwd.
     */
    private boolean isForgetPwd = false;

    private void updatePwd(boolean isforgetPwd){

        if(isforgetPwd){
            // The new-password text is passed as both confirm and new. onClick has already
            // required it to equal the confirm field, so the server gets matching values.
            forgetUpPassword(editNewPwd.getText().toString(),editNewPwd.getText().toString(),phone);
        }else{
            UpdatepwdBean updatepwdBean = new UpdatepwdBean();
            // Normal mode identifies the account by the stored username rather than by phone.
            updatepwdBean.setUserName(userInfoBean.getUsername());
            updatepwdBean.setPassword(editOldPwd.getText().toString());
            updatepwdBean.setNewPassword(editNewPwd.getText().toString());
            updatepwdBean.setConfirmPassword(editConfirmPwd.getText().toString());
            loginLogic.updatePwd(updatepwdBean,R.id.update_user_pwd);
        }
    }

    @Override
    protected void initToolbar() {
        new TitleBuilder(mContext).setShowToolbar(true)
                .setShowBackEnable().setTitle("修改密码")
                .setShowRightAction(true).build();
    }

    @Override
    protected void afterReloginAction(List<Integer> requestCodes) {
    }
    /**
     * Its success reply, get_verifi_code, starts the countdown on textCode.
     */
    private void getVerifyCode(String phone) {
        loginLogic.getVerifyCode(phone, R.id.get_verifi_code);
    }
    /**
     * The argument order is confirm, new, phone, and the map keys must match these names.
     */
    private void forgetUpPassword( String confirmPassword,String newPassword,String phone) {
        Map<String, Object> params = new HashMap<>();
        params.put("confirmPassword",confirmPassword);
        params.put("newPassword",newPassword);
        params.put("phone",phone);
        loginLogic.forgetUpPassword(params, R.id.update_forget_pwd);
    }
    /**
     * One dialog is shared by the SMS dialog and the success dialog; each call replaces its
     * content view, so only one of them is shown at a time.
     */
    private Dialog mDialog;
    /**
     * Reassigned each time the SMS dialog is built, so onSuccessResponse always starts the
     * countdown on the button that is currently shown.
     */
    private CountDownTextView textCode;
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.MyDialogStyle);
        }
        // Fresh content is inflated on each call, so the code field starts empty and the listeners
        // are bound to the new views.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_getpwd_code, null);
        mDialog.setContentView(contentView);
        final NoInterceptEventEditText  editPhone = contentView.findViewById(R.id.edit_input_phone);
        editPhone.setInterceptEvent(true);
        // The phone is filled from the stored user and cannot be edited, so the empty check below
        // fires only when the stored phone is empty.
        editPhone.setText(userInfoBean.getPhone());
        editPhone.setEnabled(false);
        final NoInterceptEventEditText  editCode = contentView.findViewById(R.id.edit_input_code);
        editCode.setInterceptEvent(true);
        textCode = contentView.findViewById(R.id.text_get_code);
        textCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editPhone.getText())) {
                    AppUtil.toast(mContext, "请输入手机号");
                    return;
                }
                showProgress();
                getVerifyCode(editPhone.getText().toString());
            }
        });
        // The button cannot be clicked while the countdown runs, which stops repeat code requests
        // until it finishes.
        textCode.setOnTickListener(new CountDownTextView.OnTickListener() {
            @Override
            public void onTick() {
                textCode.setClickable(false);
            }

            @Override
            public void onFinish() {

                textCode.setClickable(true);
            }
        });
        contentView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        contentView.findViewById(R.id.text_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editPhone.getText())) {
                    AppUtil.toast(mContext, "请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(editCode.getText())) {
                    AppUtil.toast(mContext, "请输入验证码");
                    return;
                }
                // The phone is saved before verification, so a later reset uses the number that
                // was checked.
                phone = editPhone.getText().toString();
                showProgress();
                Map<String, Object> params = new HashMap<>();
                params.put("phone", editPhone.getText().toString());
                params.put("smsCode", editCode.getText().toString());
                // A successful get_verifi_check reply closes the dialog and switches to reset
                // mode.
                loginLogic.verifyCheck(params, R.id.get_verifi_check);
            }
        });
        mDialog.show();
    }

    @OnClick({R.id.sure_update_btn,R.id.text_remember_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sure_update_btn:

                // In reset mode the hidden old-password field may stay empty.
                if (!isForgetPwd&&TextUtils.isEmpty(editOldPwd.getText().toString())) {
                    AppUtil.toast(mContext, "请输入旧密码");
                    return;
                }
                if(TextUtils.isEmpty(editNewPwd.getText().toString())){
                    AppUtil.toast(mContext, "请输入新密码");
                    return;
                }
                if(TextUtils.isEmpty(editConfirmPwd.getText().toString())){
                    AppUtil.toast(mContext, "请输入确认密码");
                    return;
                }
                // Both lengths are checked below, but after this equality check they are always
                // the same. For example, "abc12" has 5 characters and is rejected, while "abc123"
                // has 6 and passes.
                if(!editNewPwd.getText().toString().equals(editConfirmPwd.getText().toString())){
                    AppUtil.toast(mContext, "两次密码输入不一致");
                    return;
                }
                if(editNewPwd.getText().length() < 6 || editConfirmPwd.getText().length() < 6){
                    AppUtil.toast(mContext, "密码长度至少为6位");
                    return;
                }
                // The last check; the message shown on failure asks for both letters and digits.
                if(!PwdCheckUtil.isMfind(editNewPwd.getText().toString())){
                    AppUtil.toast(mContext, "新密码需同时包含字母和数字");
                    return;
                }

                updatePwd(isForgetPwd);
                break;
            case R.id.text_remember_pwd:
                showDialog();
                break;
        }
    }

    @Override
    public void onSuccessResponse(Message msg) {
        // The base class handles the reply first; after that, only a success value equal to the
        // string "true" counts as success, so null or any other value falls through to the toast.
        super.onSuccessResponse(msg);
        BaseResult result = (BaseResult) msg.obj;
        if("true".equals(result.getSuccess())){
            if (msg.what == R.id.update_user_pwd) {
                showSuccessDialog();
                // 新密码不保存在本地，只保存去掉密码的用户信息
                userInfoBean.setPassword(null);
                BaseInfoSP.getInstance().saveInfo(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO, userInfoBean);
                // The token is removed so that the next start needs a fresh login with the new
                // password.
                BaseInfoSP.getInstance().removeInfo(mContext, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO);
                // The 3000 ms delay keeps the success dialog on screen before leaving. Posting
                // through a view runs the block on the UI thread.
                editOldPwd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra(SjzxConstants.IS_RELOGIN, true);
                        // CLEAR_TASK with NEW_TASK removes every activity in the task, so the
                        // login screen becomes the only one and back cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, 3000);
            } else if (msg.what == R.id.get_verifi_code) {
                // Starts the button's countdown; the tick listener keeps the button disabled until
                // it finishes.
                textCode.init(60);
                textCode.start(0);
            } else if (msg.what == R.id.get_verifi_check) {
                // Verification only switches the mode; the password itself is sent later, when the
                // user confirms.
                oldpwdLayout.setVisibility(View.GONE);
                isForgetPwd = true;
                mDialog.dismiss();
                forgetpwd.setVisibility(View.GONE);
            } else if (msg.what == R.id.update_forget_pwd) {
                showSuccessDialog();
                BaseInfoSP.getInstance().removeInfo(mContext, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO);
                editOldPwd.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.putExtra(SjzxConstants.IS_RELOGIN, true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                }, 3000);
            }

        }else{
            // Any reply without success "true", for any request id, is shown to the user as the
            // server's message.
            AppUtil.toast(mContext,result.getMsg());
        }
    }
    /**
     * Reuses mDialog. If the SMS dialog was shown, its content is replaced and it stays open with
     * the success layout.
     */
    private void showSuccessDialog(){
        if(mDialog == null)
            mDialog = new Dialog(mContext,R.style.MyDialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_update_pwd,null);
        mDialog.setContentView(view);
        mDialog.show();
    }
    @Override
    public void onErrorResponse(Message msg) {
        super.onErrorResponse(msg);
        BaseResult result = (BaseResult) msg.obj;
         AppUtil.toast(mContext,result.getMsg());
    }
}

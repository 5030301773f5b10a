/*
 * Shows the signed-in user's stored profile and runs a phone-number change in steps linked by
 * request ids. The dialog's get-code button sends get_verifi_code, and its success starts a
 * countdown. Confirm then sends phone and code as get_verifi_check; its success closes the dialog
 * and sends update_phone, whose success updates the label and the saved profile. showDialog sets
 * the fields editPhone, textCode and mDialog, and the response handler reads them, so these
 * responses depend on the dialog having been built. Every error response shows the server message
 * as a toast.
 */
package com.alvivik.data.center.ui.home.personal;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.ui.view.CountDownTextView;
import com.alvivik.baselib.ui.view.NoInterceptEventEditText;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.login.LoginLogic;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.ui.view.CircleImageView;
import com.alvivik.data.center.util.StringUtil;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人信息
 */
public class PersonalInfoActivity extends BaseSjzxSiteActivity {
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    LoginLogic loginLogic;
    UserLogic userLogic;
    /**
     * Stays null until onResume finds a UserInfoBean in the store; both the head click and the
     * phone update check for that.
     */
    UserInfoBean userInfoBean = null;
    @BindView(R.id.tv_latest_login_date)
    TextView tvLatestLoginDate;

    @Override
    public void init() {
        loginLogic = registLogic(new LoginLogic(mContext, mContext));
        userLogic = registLogic(new UserLogic(mContext, mContext));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read on every resume, not once in init, so a profile saved while the screen was away
        // shows on return.
        Object obj = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO);
        // If anything else, or nothing, is stored under the key, the views keep their current
        // contents.
        if (obj instanceof UserInfoBean) {
            userInfoBean = (UserInfoBean) obj;
            setUserHead(userInfoBean.getHeadImage());
            tvAccount.setText(StringUtil.convertStringIfNull(userInfoBean.getUsername()));
            tvPhone.setText(StringUtil.convertStringIfNull(userInfoBean.getPhone()));
            // Company names arrive comma-separated and are shown one per line, so A,B becomes A
            // and B on two lines; the label scrolls when the list is long.
            tvCompany.setText(StringUtil.convertStringIfNull(userInfoBean.getCompanyNames()).replace(",", "\r\n"));
            tvCompany.setMovementMethod(ScrollingMovementMethod.getInstance());
            tvLatestLoginDate.setText(StringUtil.convertStringIfNull(userInfoBean.getLastLonginTime()));
        }
    }

    /**
     * The same icon is used as the placeholder and the error image. An empty URL shows the
     * placeholder.
     */
    private void setUserHead(String headUrl) {
        Picasso.with(mContext).
                load(TextUtils.isEmpty(headUrl) ? null : headUrl).error(R.mipmap.icon_warnning_has_pass).
                placeholder(R.mipmap.icon_warnning_has_pass).into(imgHead);
    }

    @Override
    protected void initToolbar() {
        new BaseActivity.TitleBuilder(mContext).setShowToolbar(true).setShowBackEnable().setTitle("个人信息").setShowRightAction(true).build();
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_personal_info;
    }


    @Override
    protected void afterReloginAction(List<Integer> afterReloginList) {

    }

    @OnClick({R.id.tv_update, R.id.img_head})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_update:
                showDialog();
                break;
            case R.id.img_head:
                List<String> strings = new ArrayList<>();
                // With no stored image URL, the placeholder's resource id is passed as a string in
                // place of a URL.
                strings.add((userInfoBean == null || TextUtils.isEmpty(userInfoBean.getHeadImage())) ? String.valueOf(R.mipmap.icon_warnning_has_pass) : userInfoBean.getHeadImage());
                UpdateHeadImgActivity.actionStart(mContext, strings, 0, true);
                break;
        }
    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        BaseResult baseResult = (BaseResult) msg.obj;
        switch (msg.what) {
            case R.id.get_verifi_code:
                // The countdown starts only after the code request succeeds; while it ticks, the
                // get-code button is not clickable.
                textCode.init(60L);
                textCode.start(0);
                break;
            case R.id.get_verifi_check:
                // Closes the dialog, then sends the number read back from the dialog's phone field
                // for the actual update.
                mDialog.dismiss();
                showProgress();
                userLogic.updatePhone(editPhone.getText().toString(),R.id.update_phone);
                break;
            case R.id.update_phone:
                AppUtil.toast(mContext, baseResult.getMsg());
                // Without a loaded profile the toast still appears, but neither the label nor the
                // store changes.
                if(userInfoBean!=null){
                    userInfoBean.setPhone(editPhone.getText().toString());
                    tvPhone.setText(editPhone.getText().toString());
                    // Saving the edited bean keeps the new number across later onResume reloads.
                    BaseInfoSP.getInstance().saveInfo(mContext,SjzxConstants.SP_KEY_LOGIN_USER_INFO,userInfoBean);
                }
                break;
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        super.onErrorResponse(msg);
        BaseResult baseResult = (BaseResult) msg.obj;
        // Any error response, whatever its request id, is shown as the server message.
        AppUtil.toast(mContext, baseResult.getMsg());
    }

    private Dialog mDialog;
    NoInterceptEventEditText editPhone;
    private CountDownTextView textCode;

    private void showDialog() {
        if (null == mDialog) {
            mDialog = new Dialog(PersonalInfoActivity.this, R.style.MyDialogStyle);
        }
        // A fresh layout is inflated on every call, so editPhone and textCode are replaced and
        // earlier input is lost; only the Dialog object is reused.
        View dialog = LayoutInflater.from(mContext).inflate(R.layout.dialog_getpwd_code, null);
        mDialog.setContentView(dialog);
        editPhone = dialog.findViewById(R.id.edit_input_phone);
        editPhone.setInterceptEvent(true);
        NoInterceptEventEditText editCode = dialog.findViewById(R.id.edit_input_code);
        editCode.setInterceptEvent(true);

        textCode = dialog.findViewById(R.id.text_get_code);
        textCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone field must be non-empty to request a code; its format is not checked
                // here.
                if (!TextUtils.isEmpty(editPhone.getText())) {
                    showProgress();
                    getVerifyCode(editPhone.getText().toString());
                } else {
                    AppUtil.toast(mContext, "请输入手机号");
                }
            }
        });
        // Blocks repeat code requests while the countdown runs and allows them again once it
        // finishes.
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
        dialog.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        dialog.findViewById(R.id.text_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be filled, phone checked first, before phone and smsCode are
                // sent for verification.
                if (!TextUtils.isEmpty(editPhone.getText())) {
                    if (!TextUtils.isEmpty(editCode.getText())) {
                        showProgress();
                        Map<String, Object> params = new HashMap<>();
                        params.put("phone", editPhone.getText().toString());
                        params.put("smsCode", editCode.getText().toString());
                        loginLogic.verifyCheck(params, R.id.get_verifi_check);
                    } else {
                        AppUtil.toast(mContext, "请输入验证码");
                    }
                } else {
                    AppUtil.toast(mContext, "请输入手机号");
                }

            }
        });
        mDialog.show();
    }

    private void getVerifyCode(String phone) {
        userLogic.getUpdatePhoneVerifyCode(phone, R.id.get_verifi_code);
    }


}

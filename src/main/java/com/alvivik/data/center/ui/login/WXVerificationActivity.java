/*
 * Drives a login screen that checks the user's identity by phone and SMS code or by username and
 * password, then links a WeChat account. Each LoginLogic request carries a resource id, and the
 * same id comes back as msg.what in onSuccessResponse or onErrorResponse, which picks the next
 * step. The chain is: login, save token, send WeChat auth request, OnReceiveCodeEvent delivers the
 * code, wxBind, fetch user info, open home. tokenResponse links the first and last steps, so the
 * login step must succeed before the user-info step.
 */
package com.alvivik.data.center.ui.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.base.BaseFragment;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.ui.view.CountDownTextView;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.SharedPrefsUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.HomeMainActivity;
import com.alvivik.data.center.wxapi.OnCloseLoginEvent;
import com.alvivik.data.center.wxapi.OnReceiveCodeEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WXVerificationActivity extends BaseSjzxSiteActivity {
    /**
     * Intent extra key read in init. It is an instance field, so callers cannot reach it without
     * an instance.
     */
    public String IS_RELOGIN = "is_relogin";
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.btn_get_verificate_code)
    CountDownTextView btnGetVerificateCode;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.layout_phone_verification)
    LinearLayout layoutPhoneVerification;
    @BindView(R.id.edit_username)
    EditText editUsername;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.layout_account_verification)
    LinearLayout layoutAccountVerification;
    @BindView(R.id.tv_change_mode)
    TextView tvChangeMode;

    /**
     * Read by the login branch of onClick to choose which fields to check and which request to
     * send. The tv_change_mode click flips it.
     */
    private boolean isPhoneVerification = true;
    private boolean isRelogin = false;
    private LoginLogic loginLogic;
    /**
     * Set only after a successful login response, and later passed to the home screen once user
     * info arrives.
     */
    private TokenBean tokenResponse;

    /**
     * Created and registered in init; authorizeWX uses it to send the WeChat request.
     */
    private IWXAPI api;

    @Override
    protected void afterReloginAction(List<Integer> actionList) {
    }

    @Override
    protected void initToolbar() {
        new TitleBuilder(mContext).setShowToolbar(true)
                .setShowBackEnable().setTitle("微信验证").build();
    }

    @Override
    public void init() {
        // A missing extra means a normal first login (false).
        isRelogin = getIntent().getBooleanExtra(IS_RELOGIN, false);
        loginLogic = registLogic(new LoginLogic(this, mContext));
        SjzxConstants.isCurrentAcceptWXMsg = false;


        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");

        // Keeps the button unclickable for the whole countdown, so a second code request cannot
        // start until onFinish restores it.
        btnGetVerificateCode.setOnTickListener(new CountDownTextView.OnTickListener() {
            @Override
            public void onTick() {
                btnGetVerificateCode.setClickable(false);
            }

            @Override
            public void onFinish() {
                btnGetVerificateCode.setClickable(true);
            }
        });

        tvChangeMode.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 获取验证码
     */
    private void getVerificateCode(String phone) {
        // The id passed here returns as msg.what, which starts the countdown in onSuccessResponse.
        loginLogic.getVerifyCode(phone, R.id.get_verifi_code);
    }

    /**
     * 账号密码登录
     */
    private void accountLogin(String username, String password) {
        Map<String, Object> map = new HashMap<>();
        map.put("phoneOrUsername", username);
        map.put("password", password);
        loginLogic.loginByUsername(map, R.id.account_login);
    }

    /**
     * 手机号登录
     */
    private void loginByPhone(String phone, String verifyCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("phone", phone);
        map.put("smsCode", verifyCode);
        loginLogic.loginByPhone(map, R.id.phone_login);
    }

    /**
     * 微信授权
     */
    private void authorizeWX() {
        // Without the client the request is not sent. The token saved just before stays stored,
        // and the bind chain stops here.
        if (!AppUtil.isApkInstalled(mContext, "com.tencent.mm")) {
            AppUtil.toast(mContext, "未安装微信客户端");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        api.sendReq(req);
    }

    @OnClick({R.id.btn_get_verificate_code, R.id.btn_verification, R.id.tv_change_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verificate_code:
                //获取验证码
                if (AppUtil.isEmpty(editPhone.getText().toString())) {
                    AppUtil.toast(mContext, "请输入手机号");
                    return;
                }
                showProgress("正在获取验证码...");
                getVerificateCode(editPhone.getText().toString());
                break;
            case R.id.btn_verification:
                //登录
                if (isPhoneVerification) {
                    //手机号登录
                    String phone = editPhone.getText().toString();
                    String verifyCode = etVerificationCode.getText().toString();
                    if (AppUtil.isEmpty(phone)) {
                        AppUtil.toast(this, "请输入手机号");
                        return;
                    }

                    if (AppUtil.isEmpty(verifyCode)){
                        AppUtil.toast(this, "请输入验证码");
                        return;
                    }
                    showProgress();
                    loginByPhone(phone, verifyCode);
                } else {
                    //账号密码登录
                    String username = editUsername.getText().toString();
                    String password = etPwd.getText().toString();

                    if (AppUtil.isEmpty(username)) {
                        AppUtil.toast(this, "请输入用户名");
                        return;
                    }
                    if (AppUtil.isEmpty(password)) {
                        AppUtil.toast(this, "请输入密码");
                        return;
                    }

                    showProgress();
                    accountLogin(editUsername.getText().toString(), etPwd.getText().toString());
                }
                break;
            case R.id.tv_change_mode:
                //切换方式
                isPhoneVerification = !isPhoneVerification;
                if (isPhoneVerification) {
                    layoutPhoneVerification.setVisibility(View.VISIBLE);
                    layoutAccountVerification.setVisibility(View.GONE);
                    tvChangeMode.setText("帐号密码验证？");
                } else {
                    layoutPhoneVerification.setVisibility(View.GONE);
                    layoutAccountVerification.setVisibility(View.VISIBLE);
                    tvChangeMode.setText("手机号验证？");
                }
                break;
        }
    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_szwh_wx_verification;
    }

    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        BaseResult baseResult = (BaseResult) msg.obj;
        switch (msg.what) {
            case R.id.get_verifi_code:
                // The countdown starts only after the server confirms the send, so a failed
                // request leaves the button clickable.
                btnGetVerificateCode.init(60);
                btnGetVerificateCode.start(0);
                break;
            case R.id.account_login:
            case R.id.phone_login:
                // Success is compared as the string "true". Any other value stops the chain here
                // without storing a token.
                if ("true".equals(baseResult.getSuccess())) {
                    tokenResponse = (TokenBean) baseResult.getData();
                    // The token is saved before WeChat authorization, so it stays stored even if
                    // the user cancels in WeChat.
                    BaseInfoSP.getInstance().saveInfo(mContext,
                            SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO,
                            tokenResponse);
                    authorizeWX();
                }
                break;
            // Binding succeeded on the server; user info is fetched next, and its result lands in
            // the case below.
            case R.id.setting_bind_wx:
                loginLogic.getUserInfo(R.id.get_user_info);
                break;
            case R.id.get_user_info:
                UserInfoBean userInfo = (UserInfoBean) baseResult.getData();
                BaseInfoSP.getInstance().saveInfo(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO, userInfo);
                SharedPrefsUtil.putValue(mContext, SjzxConstants.IS_RELOGIN, false);
                // Uses the token kept from the login step. If this activity was recreated since
                // then, the field would be null here.
                jumpToHome(tokenResponse);
                // For a relogin, the shared isGoLogin flags are cleared and RESULT_CANCELED is
                // returned to the caller.
                if (isRelogin) {
                    BaseActivity.isGoLogin = false;
                    BaseFragment.isGoLogin = false;
                    setResult(RESULT_CANCELED);
                }
                // Tells any subscribed screens that login has finished, so they can close
                // alongside this one.
                EventBus.getDefault().post(new OnCloseLoginEvent());
                finish();
                break;
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        super.onErrorResponse(msg);
        BaseResult result = (BaseResult) msg.obj;
        AppUtil.toast(mContext, result.getMsg());
    }

    /**
     * 跳转首页
     */
    private void jumpToHome(TokenBean tokenBean) {
        Intent intent = new Intent(mContext, HomeMainActivity.class);
        // The token travels to the home screen under the same key used to save it in preferences.
        intent.putExtra(SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO, tokenBean);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnReceiveCodeEvent event) {
        // Null events or empty codes are ignored, so no bind request is made without a code.
        if (event != null && !AppUtil.isEmpty(event.getCode())) {
            loginLogic.wxBind(event.getCode(), R.id.setting_bind_wx);
        }
    }
}

/*
 * Login screen that signs a user in with username and password, with phone and SMS code, or
 * through WeChat authorization, and also offers a forgot-password dialog. Clicks pass through
 * onClick, which checks the fields and hands LoginLogic a request tagged with an R.id request id.
 * Replies come back in onSuccessResponse or onErrorResponse, which branch on msg.what. A login
 * first stores a TokenBean, then fetches and stores a UserInfoBean, and only after that
 * goHomeActivity opens HomeMainActivity. WeChat codes arrive as EventBus events, and onEvent acts
 * on them only while SjzxConstants.isCurrentAcceptWXMsg is true.
 */
package com.alvivik.data.center.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.base.BaseActivity;
import com.alvivik.baselib.base.BaseFragment;
import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.ui.view.CountDownTextView;
import com.alvivik.baselib.ui.view.NoInterceptEventEditText;
import com.alvivik.baselib.ui.view.RightDeleteEditText;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.baselib.util.SharedPrefsUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteActivity;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.HomeMainActivity;
import com.alvivik.data.center.ui.home.personal.UpdatePwdActivity;
import com.alvivik.data.center.wxapi.OnCloseLoginEvent;
import com.alvivik.data.center.wxapi.OnReceiveCodeEvent;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录页
 */
public class LoginActivity extends BaseSjzxSiteActivity {

    /**
     * Mode toggle; its text names the mode the user can switch to, not the one currently shown.
     */
    @BindView(R.id.text_login_way)
    TextView textLoginWay;
    /**
     * Account/password panel; exactly one of this and linVercode is visible, flipped by the
     * text_login_way click.
     */
    @BindView(R.id.lin_login_account)
    LinearLayout linAccount;
    @BindView(R.id.lin_login_vercode)
    LinearLayout linVercode;

    @BindView(R.id.edit_login_account)
    RightDeleteEditText editAccount;
    @BindView(R.id.edit_login_pwd)
    RightDeleteEditText editPwd;
    @BindView(R.id.edit_login_phone)
    RightDeleteEditText editPhone;
    @BindView(R.id.edit_login_vercode)
    RightDeleteEditText editVercode;
    @BindView(R.id.text_version_code)
    TextView textVersionCode;

    /**
     * Countdown button in the SMS panel; onSuccessResponse starts it when a get_verify_code reply
     * succeeds.
     */
    @BindView(R.id.btn_get_verificate_code)
    CountDownTextView countCode;
    /**
     * Countdown button inside the forgot-password dialog; showDialog reassigns it on every call,
     * so it always points at the most recently inflated dialog content.
     */
    private CountDownTextView textCode;

    /**
     * 0 means account/password mode and 1 means SMS mode; login() reads it to choose which fields
     * to check and which request to send.
     */
    private int current_index = 0;
    private LoginLogic loginLogic;
    /**
     * Set from the launching intent in goLoginToHome; passed on to WXVerificationActivity, and
     * when true a finished login also resets the isGoLogin flags on BaseActivity and BaseFragment.
     */
    private boolean isRelogin = false;

    /**
     * Created lazily on first use and then reused; showDialog replaces its content view each time.
     */
    private Dialog mDialog;

    /**
     * Phone entered in the dialog, kept until get_verifi_check succeeds and then sent to
     * UpdatePwdActivity as the PHONE extra.
     */
    private String phone;
    private IWXAPI api;

    @Override
    protected void initToolbar() {

    }

    @Override
    public int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    public void init() {
        // The app id is registered with the SDK here so that the authorization request sent from
        // onClick can be delivered.
        api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
        api.registerApp("YOUR_WX_APP_ID");
        // The request ids handed to this logic object are the values that onSuccessResponse later
        // matches as msg.what.
        loginLogic = registLogic(new LoginLogic(this, mContext));
        textVersionCode.setText("版本信息 v" + AppUtil.getLocalVersionName(mContext));

        // Only a stored UserInfoBean counts as an earlier login; no value, or a value of any other
        // type, leaves the form empty.
        Object storedUser = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO);
        if (storedUser != null && storedUser instanceof UserInfoBean) {
            UserInfoBean userInfo = (UserInfoBean) storedUser;
            editAccount.setText(TextUtils.isEmpty(userInfo.getUsername()) ? "" : userInfo.getUsername());
            // Puts the cursor after the prefilled username.
            editAccount.setSelection(editAccount.getText().length());
            // Does not always leave the screen: goLoginToHome stays here when a relogin is flagged
            // or no token is stored.
            goLoginToHome();
        }
    }

    @Override
    protected void afterReloginAction(List<Integer> successRequestIds) {

    }

    /**
     * A single handler serves five views; LoginActivity_ViewBinding routes each view's clicks
     * here.
     */
    @OnClick({R.id.btn_get_verificate_code, R.id.text_login, R.id.lin_wx_login, R.id.text_login_way, R.id.text_forget_pwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verificate_code://获取验证码
                // A code request needs a phone number; the successful reply, tagged
                // get_verify_code, starts the countCode countdown.
                if (AppUtil.isEmpty(editPhone.getText().toString())) {
                    AppUtil.toast(mContext, "请输入手机号");
                    return;
                }
                showProgress("正在获取验证码...");
                getVerificateCode(editPhone.getText().toString(), R.id.get_verify_code);
                break;
            case R.id.text_login://登录
                login();
                break;
            case R.id.lin_wx_login://微信登录
                // Checks that the client package is installed before sending; otherwise the user
                // gets a toast and nothing is sent.
                if (!AppUtil.isApkInstalled(mContext, "com.tencent.mm")) {
                    AppUtil.toast(mContext, "未安装微信客户端");
                    return;
                }
                // The authorization code returned for this request comes back as an
                // OnReceiveCodeEvent and is handled in onEvent.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                api.sendReq(req);
                break;
            case R.id.text_login_way://登录方式切换
                // Example: from index 0 the label becomes 账号登录, the account panel hides, the SMS
                // panel shows, and the next login() uses the phone and code.
                if (current_index == 0) {
                    current_index = 1;
                    textLoginWay.setText("账号登录");
                    linAccount.setVisibility(View.GONE);
                    linVercode.setVisibility(View.VISIBLE);
                } else {
                    current_index = 0;
                    textLoginWay.setText("短信登录");
                    linAccount.setVisibility(View.VISIBLE);
                    linVercode.setVisibility(View.GONE);
                }
                break;
            case R.id.text_forget_pwd:
                showDialog();
                break;
        }
    }

    /**
     * Fields are checked in on-screen order and the first empty one stops the method with a toast;
     * the progress indicator shows only after every check passes.
     */
    private void login() {
        if (current_index == 0) {
            if (AppUtil.isEmpty(editAccount.getText().toString())) {
                AppUtil.toast(mContext, "请输入用户名");
                return;
            }
            if (AppUtil.isEmpty(editPwd.getText().toString())) {
                AppUtil.toast(mContext, "请输入密码");
                return;
            }
            showProgress("正在登录....");
            accountLogin(editAccount.getText().toString(), editPwd.getText().toString());
        } else {
            if (AppUtil.isEmpty(editPhone.getText().toString())) {
                AppUtil.toast(mContext, "请输入手机号");
                return;
            }

            if (AppUtil.isEmpty(editVercode.getText().toString())) {
                AppUtil.toast(mContext, "请输入验证码");
                return;
            }
            showProgress("正在登录....");
            loginByPhone(editPhone.getText().toString(), editVercode.getText().toString());
        }
    }

    /**
     * 用手机号或工号 登录
     *
     * @param username 手机号或工号
     * @param password 密码
     */
    private void accountLogin(String username, String password) {
        // The server takes either a phone number or a username under the same key.
        Map<String, Object> params = new HashMap<>();
        params.put("phoneOrUsername", username);
        params.put("password", password);
        loginLogic.loginByUsername(params, R.id.account_login);
    }

    /**
     * 手机号登录
     *
     * @param phone
     * @param vercode
     */
    private void loginByPhone(String phone, String vercode) {
        Map<String, Object> params = new HashMap<>();
        params.put("phone", phone);
        params.put("smsCode", vercode);
        loginLogic.loginByPhone(params, R.id.phone_login);
    }

    /**
     * LoginLogic reads the token from storage, so this must run after onSuccessResponse has saved
     * the token.
     */
    private void getUserInfo() {
        loginLogic.getUserInfo(R.id.get_user_info);
    }

    public void getVerificateCode(String phone, int request_id) {
        loginLogic.getVerifyCode(phone, request_id);
    }

    /**
     * Goes home only when neither the intent extra nor the stored IS_RELOGIN flag is set. For
     * example, extra false and stored flag true keeps the login form open. With no intent at all
     * it goes home directly.
     */
    public void goLoginToHome() {
        Intent intent = getIntent();
        if (intent != null) {
            isRelogin = intent.getBooleanExtra(SjzxConstants.IS_RELOGIN, false);
            boolean isStoredRelogin = SharedPrefsUtil.getValue(mContext, SjzxConstants.IS_RELOGIN, false);
            if (!isRelogin && !isStoredRelogin) {
                goHomeActivity();
            }
        }else{
            goHomeActivity();
        }
    }

    /**
     * 判断用户 跳转至 主页
     */
    private void goHomeActivity() {
        // Only a stored TokenBean lets the user leave; finish() takes the login screen off the
        // back stack so Back does not return to it.
        Object token = BaseInfoSP.getInstance().getValueByKey(mContext, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO);
        if (token != null && token instanceof TokenBean) {
            startActivity(new Intent(mContext, HomeMainActivity.class));
            finish();
        }
    }

    /**
     * 显示忘记密码对话框
     */
    private void showDialog() {
        // The Dialog is reused, but each call inflates a fresh view, so the listeners below are
        // bound to new fields every time.
        if (mDialog == null) {
            mDialog = new Dialog(this, R.style.MyDialogStyle);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_getpwd_code, null);
        mDialog.setContentView(view);
        // This local editPhone hides the field of the same name; the listeners below read the
        // dialog's phone field.
        NoInterceptEventEditText editPhone = view.findViewById(R.id.edit_input_phone);
        editPhone.setInterceptEvent(true);
        NoInterceptEventEditText editCode = view.findViewById(R.id.edit_input_code);
        editCode.setInterceptEvent(true);
        // onSuccessResponse starts this button's countdown when the reply tagged get_verifi_code
        // succeeds.
        textCode = view.findViewById(R.id.text_get_code);
        textCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editPhone.getText())) {
                    AppUtil.toast(mContext, "请输入手机号");
                    return;
                }
                showProgress("正在获取验证码...");
                getVerificateCode(editPhone.getText().toString(), R.id.get_verifi_code);
            }
        });
        // Keeps the button unclickable while the countdown runs, so no second code can be
        // requested until it ends.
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
        view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        view.findViewById(R.id.text_sure).setOnClickListener(new View.OnClickListener() {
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
                // Stored before the request so the get_verifi_check reply can forward it to
                // UpdatePwdActivity.
                phone = editPhone.getText().toString();
                Map<String, Object> params = new HashMap<>();
                params.put("phone", editPhone.getText().toString());
                params.put("smsCode", editCode.getText().toString());
                showProgress();
                loginLogic.verifyCheck(params, R.id.get_verifi_check);
            }
        });
        mDialog.show();
    }

    /**
     * Only results whose success value is the string "true" are acted on; any other result is left
     * to the superclass handling. msg.what selects the step of the flow.
     */
    @Override
    public void onSuccessResponse(Message msg) {
        super.onSuccessResponse(msg);
        BaseResult result = (BaseResult) msg.obj;
        if ("true".equals(result.getSuccess())) {
            switch (msg.what) {
                case R.id.setting_login_wx:
                    // Null data means the WeChat account has no login yet, so the user goes on to
                    // WXVerificationActivity; otherwise the token is stored and user info is
                    // fetched, as after a normal login.
                    if (result.getData() == null) {
                        startActivity(new Intent(mContext, WXVerificationActivity.class).putExtra(SjzxConstants.IS_RELOGIN, isRelogin));
                    } else {
                        TokenBean token = (TokenBean) result.getData();
                        if (token != null) {
                            BaseInfoSP.getInstance().saveInfo(mContext, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO, token);
                            getUserInfo();
                        }
                    }
                    break;

                // Both login modes continue the same way: store the token, then request user info
                // with it.
                case R.id.account_login:
                case R.id.phone_login:
                    TokenBean token = (TokenBean) result.getData();
                    BaseInfoSP.getInstance().saveInfo(mContext, SjzxConstants.SP_KEY_LOGIN_TOKEN_INFO, token);
                    getUserInfo();
                    break;

                // Last step of a login: store the user info, and clear the stored relogin flag so
                // a later start can go straight home from init. goHomeActivity then relies on the
                // token saved in the earlier step.
                case R.id.get_user_info:
                    UserInfoBean userInfo = (UserInfoBean) result.getData();
                    BaseInfoSP.getInstance().saveInfo(mContext, SjzxConstants.SP_KEY_LOGIN_USER_INFO, userInfo);
                    SharedPrefsUtil.putValue(mContext, SjzxConstants.IS_RELOGIN, false);
                    if (isRelogin) {
                        BaseActivity.isGoLogin = false;
                        BaseFragment.isGoLogin = false;
                    }
                    goHomeActivity();
                    break;

                // Both replies start a 60-second countdown; msg.what picks the dialog's textCode
                // or the page's countCode.
                case R.id.get_verify_code:
                case R.id.get_verifi_code:
                    if ("true".equals(result.getSuccess())) {
                        if (msg.what == R.id.get_verifi_code) {
                            textCode.init(60L);
                            textCode.start(0);
                        } else {
                            countCode.init(60L);
                            countCode.start(0);
                        }
                    }
                    break;

                // The code was accepted, so the dialog closes and password change continues in
                // UpdatePwdActivity.
                case R.id.get_verifi_check:
                    mDialog.dismiss();
                    Intent intent = new Intent(mContext, UpdatePwdActivity.class);
                    intent.putExtra("PHONE", phone);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onErrorResponse(Message msg) {
        super.onErrorResponse(msg);
        BaseResult result = (BaseResult) msg.obj;
        AppUtil.toast(mContext, result.getMsg());
    }

    @Override
    protected void onResume() {
        super.onResume();
        SjzxConstants.isCurrentAcceptWXMsg = true;
    }

    /**
     * Runs on the main thread; it ignores the event when the shared flag is false or the code is
     * empty, and otherwise sends the code tagged setting_login_wx.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnReceiveCodeEvent event) {
        if (SjzxConstants.isCurrentAcceptWXMsg) {
            if (event != null && !AppUtil.isEmpty(event.getCode())) {
                showProgress();
                loginLogic.wxLogin(event.getCode(), R.id.setting_login_wx);
            }
        }
    }

    /**
     * Closes this screen whenever an OnCloseLoginEvent is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClose(OnCloseLoginEvent event) {
        finish();
    }
}

/*
 * Shows the signed-in user's head image, name and app version, and links or unlinks a WeChat
 * account. The user comes from the login-info entry in BaseInfoSP, read again on every resume.
 * Server replies arrive in onResponse, keyed by the request id passed to LoginLogic. Binding runs
 * in steps: a click sends a SendAuth request, the auth code arrives as an OnReceiveCodeEvent,
 * onEvent submits it through wxBind, and a successful bind triggers getUserInfo, whose reply
 * refreshes both the stored copy and the labels. Unbinding goes through a confirm dialog and
 * wxUntied, and on success blanks the WeChat fields in the stored copy.
 */
package com.alvivik.data.center.ui.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alvivik.baselib.net.framework.BaseResult;
import com.alvivik.baselib.store.BaseInfoSP;
import com.alvivik.baselib.util.AppUtil;
import com.alvivik.data.center.R;
import com.alvivik.data.center.base.BaseSjzxSiteFragment;
import com.alvivik.data.center.constant.SjzxConstants;
import com.alvivik.data.center.ui.home.personal.FeedbackActivity;
import com.alvivik.data.center.ui.home.personal.PersonalInfoActivity;
import com.alvivik.data.center.ui.home.personal.PrivateProtocolActivity;
import com.alvivik.data.center.ui.home.personal.UpdateHeadImgActivity;
import com.alvivik.data.center.ui.home.personal.UpdatePwdActivity;
import com.alvivik.data.center.ui.login.LoginLogic;
import com.alvivik.data.center.ui.login.UserInfoBean;
import com.alvivik.data.center.ui.view.CircleImageView;
import com.alvivik.data.center.util.StringUtil;
import com.alvivik.data.center.wxapi.OnReceiveCodeEvent;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description : PersonalFragment  我
 */
public class PersonalFragment extends BaseSjzxSiteFragment {
    @BindView(R.id.img_head)
    CircleImageView imgHead;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.text_bind_wx)
    TextView textBindwx;
    @BindView(R.id.text_wx_nick_name)
    TextView textWxNickname;
    private Dialog mDialog;
    private LoginLogic loginLogic;
    /**
     * Last user read from storage or the server; it stays null until onResume finds a stored
     * UserInfoBean, and while null the bind row ignores clicks.
     */
    UserInfoBean userInfoBean = null;

    private IWXAPI api;

    @Override
    public void init() {
        api = WXAPIFactory.createWXAPI(getActivity(), "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // The instance returned by registLogic is the one kept and used for every later request.
        loginLogic = registLogic(new LoginLogic(this, getActivity()));
        // Prefixes the installed version name, e.g. "1.2.0" becomes "V1.2.0".
        tvVersion.setText("V" + AppUtil.getLocalVersionName(getActivity()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so the views follow whatever is currently stored; when the entry
        // is missing or not a UserInfoBean, the views and userInfoBean keep their previous values.
        Object obj = BaseInfoSP.getInstance().getValueByKey(getActivity(), SjzxConstants.SP_KEY_LOGIN_USER_INFO);
        if (obj instanceof UserInfoBean) {
            userInfoBean = (UserInfoBean) obj;
            setUserHead(userInfoBean.getHeadImage());
            tvUsername.setText(StringUtil.convertStringIfNull(userInfoBean.getName()));
            // An empty nickname means no linked account, so the button offers binding; otherwise
            // the nickname is shown in parentheses, e.g. "(abc)", and the button offers unbinding.
            if (TextUtils.isEmpty(userInfoBean.getWxNickname())) {
                textBindwx.setText("去绑定");
            } else {
                textWxNickname.setText("(" + userInfoBean.getWxNickname() + ")");
                textBindwx.setText("去解绑");
            }
        }
    }


    /**
     * The same mipmap serves as placeholder while loading and as fallback when the URL cannot be
     * loaded. An empty URL (no head image) shows the placeholder.
     */
    private void setUserHead(String url) {
        Picasso.with(getActivity())
                .load(TextUtils.isEmpty(url) ? null : url)
                .error(R.mipmap.icon_warnning_has_pass)
                .placeholder(R.mipmap.icon_warnning_has_pass)
                .into(imgHead);
    }

    @Override
    public void setUserVisibleStatus(boolean isVisibleToUser) {

    }

    @OnClick({R.id.img_head, R.id.tv_personal_info, R.id.tv_change_pwd, R.id.tv_feedback, R.id.lin_bind_wx
            , R.id.tv_private_protocol, R.id.tv_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head:
                // The image screen takes a list; without a head image the list holds the
                // placeholder's resource id as a decimal string instead of a URL.
                List<String> list = new ArrayList<>();
                list.add(userInfoBean == null || TextUtils.isEmpty(userInfoBean.getHeadImage())
                        ? String.valueOf(R.mipmap.icon_warnning_has_pass) : userInfoBean.getHeadImage());
                UpdateHeadImgActivity.actionStart(getActivity(),list,0,true);
                break;
            case R.id.tv_personal_info://个人信息
                startActivity(new Intent(getActivity(), PersonalInfoActivity.class));
                break;
            case R.id.tv_change_pwd://修改密码
                startActivity(new Intent(getActivity(), UpdatePwdActivity.class));
                break;
            case R.id.tv_feedback://意见反馈
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.tv_private_protocol:
                startActivity(new Intent(getActivity(), PrivateProtocolActivity.class));
                break;
            case R.id.lin_bind_wx:
                // Ignored while userInfoBean is null, because both branches depend on its
                // nickname.
                if (userInfoBean != null) {
                    if (TextUtils.isEmpty(userInfoBean.getWxNickname())) {
                        // The auth request needs the WeChat client, so its package is checked
                        // first, and a toast replaces the request when the package is missing.
                        if (!AppUtil.isApkInstalled(getActivity(), "com.tencent.mm")) {
                            AppUtil.toast(getActivity(), "未安装微信客户端");
                            return;
                        }
                        SendAuth.Req wxRequest = new SendAuth.Req();
                        wxRequest.scope = "snsapi_userinfo";
                        wxRequest.state = "none";
                        // The resulting auth code is not returned here; onEvent receives it later.
                        api.sendReq(wxRequest);
                    } else {
                        showDialog();
                    }
                }
                break;
        }
    }


    /**
     * The Dialog object is reused, but its layout is inflated fresh on each call and the listeners
     * go on that new view, so repeated calls don't stack listeners.
     */
    private void showDialog() {
        if (mDialog == null) {
            mDialog = new Dialog(getActivity(), R.style.MyDialogStyle);
        }
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_unbind_wx, null);
        mDialog.setContentView(dialogView);
        dialogView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.text_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                // Progress is shown before the request; the reply is handled under
                // setting_unbind_wx in onResponse.
                showProgress();
                wxUntied();
            }
        });
        mDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OnReceiveCodeEvent event) {
        // Null events and empty codes are ignored; a code goes to wxBind tagged setting_bind_wx,
        // so the reply lands in that onResponse branch.
        if (event != null) {
            if (!AppUtil.isEmpty(event.getCode())) {
                //传递code
                loginLogic.wxBind(event.getCode(), R.id.setting_bind_wx);
            }
        }
    }


    /**
     * 发起微信解绑
     */
    private void wxUntied() {
        loginLogic.wxUntied(R.id.setting_unbind_wx);
    }

    @Override
    protected void afterReloginAction(List<Integer> actions) {

    }

    @Override
    protected void onResponse(Message msg) {
        // super runs first so the base class sees every reply before the switch; msg.obj is cast
        // to BaseResult.
        super.onResponse(msg);
        BaseResult baseResult = (BaseResult) msg.obj;
        // Success is the string "true", compared from the constant side, so a null success value
        // falls through to the error toast.
        if ("true".equals(baseResult.getSuccess())) {
            switch (msg.what) {
                case R.id.get_user_info:
                    Object stored = BaseInfoSP.getInstance().getValueByKey(getActivity(), SjzxConstants.SP_KEY_LOGIN_USER_INFO);
                    // The server copy replaces the in-memory user; merging the three flags before
                    // saveInfo keeps them from being lost on the next onResume read.
                    userInfoBean = (UserInfoBean) baseResult.getData();
                    if (stored instanceof UserInfoBean) {
                        // 过磅权限由首页按菜单在本地设置，服务器的用户信息中没有，保留
                        userInfoBean.setEditTransStartPermission(((UserInfoBean) stored).isEditTransStartPermission());
                        userInfoBean.setEditTransArrivePermission(((UserInfoBean) stored).isEditTransArrivePermission());
                        userInfoBean.setEditTransLeavePermission(((UserInfoBean) stored).isEditTransLeavePermission());
                    }
                    BaseInfoSP.getInstance().saveInfo(getActivity(), SjzxConstants.SP_KEY_LOGIN_USER_INFO, userInfoBean);
                    if (TextUtils.isEmpty(userInfoBean.getWxNickname())) {
                        textBindwx.setText("去绑定");
                    } else {
                        textWxNickname.setText("(" + userInfoBean.getWxNickname() + ")");
                        textBindwx.setText("去解绑");
                    }
                    break;
                case R.id.setting_bind_wx://绑定微信
                    // The label flips at once, but the nickname text waits for the getUserInfo
                    // reply, which runs the get_user_info branch above and saves the new nickname.
                    textBindwx.setText("去解绑");
                    //重新获取userinfo
                    loginLogic.getUserInfo(R.id.get_user_info);
                    AppUtil.toast(getActivity(), getResources().getString(R.string.bind_wx_success));
                    break;
                case R.id.setting_unbind_wx: //解绑微信
                    if (userInfoBean != null) {
                        // 以保存的为准：首页可能已在其中设了过磅权限
                        userInfoBean = (UserInfoBean) BaseInfoSP.getInstance().getValueByKey(getActivity(), SjzxConstants.SP_KEY_LOGIN_USER_INFO);
                        // The WeChat fields are blanked on the freshly read stored object and
                        // saved back, so the next onResume shows the unbound state.
                        userInfoBean.setWxNickname("");
                        userInfoBean.setWxOpenid("");
                        userInfoBean.setWxUnionid("");
                        BaseInfoSP.getInstance().saveInfo(getActivity(), SjzxConstants.SP_KEY_LOGIN_USER_INFO, userInfoBean);
                        textBindwx.setText("去绑定");
                        textWxNickname.setText("");
                        AppUtil.toast(getActivity(), getResources().getString(R.string.unbind_wx_personal));
                    }
                    break;
            }

        } else {
            // Any failed reply, whatever its request id, only shows the server's error text.
            AppUtil.toast(getActivity(), baseResult.getError());
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_personal;
    }

}

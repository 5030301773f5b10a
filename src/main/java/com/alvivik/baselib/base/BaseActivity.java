/*
 * Base for screens that place each subclass layout inside a shared frame with a title bar. It
 * binds views, registers with EventBus when needed, and calls initToolbar and then init. Network
 * results arrive through dispatchResponse, which closes the progress dialog and routes on the
 * result's success string to onSuccessResponse or onErrorResponse; token loss arrives through
 * dispatchInvalidToken. TitleBuilder writes its settings into the shared title bar views each time
 * build runs, so it works only after setContentView has run in onCreate. The progress dialog is
 * created lazily, reused, and dismissed in onDestroy.
 */
package com.alvivik.baselib.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvivik.baselib.R;
import com.alvivik.baselib.net.framework.BaseResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.List;

import butterknife.ButterKnife;

/**
 * Activity 基类：标题栏、进度框、网络结果分发、EventBus 注册
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * 是否已跳转去重新登录
     */
    public static boolean isGoLogin;

    /**
     * Set to this activity in onCreate, and null before then.
     */
    protected Context mContext;
    /**
     * getLayoutID() 布局的根 View
     */
    protected View content;
    /**
     * Created by the first showProgress call and reused afterwards, so it stays null until then.
     */
    private ProgressDialog progressDialog;
    /**
     * Set only when onCreate registered this instance, so onDestroy unregisters only what was
     * registered.
     */
    private boolean isRegisterEventBus;

    /**
     * 页面布局
     */
    public abstract int getLayoutID();

    /**
     * 初始化，在 initToolbar() 之后调用
     */
    public abstract void init();

    /**
     * 初始化标题栏
     */
    protected abstract void initToolbar();

    /**
     * 重新登录后的处理
     *
     * @param requestIds 请求id
     */
    protected abstract void afterReloginAction(List<Integer> requestIds);

    /**
     * token 失效
     */
    protected abstract void onInvalidToken();

    /**
     * 是否全屏
     */
    public boolean isNeedFullScreen() {
        // Read once in onCreate, before the content view is set; returning true hides the status
        // bar.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (isNeedFullScreen()) {
            // Applied before setContentView, so the window flag is already in place when the
            // layout is attached.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The shared layout supplies the title bar views that TitleBuilder looks up, and the
        // base_content container for the subclass layout.
        setContentView(R.layout.activity_base);
        FrameLayout contentLayout = findViewById(R.id.base_content);
        // attachToRoot is false so the root's layout params are resolved against the FrameLayout;
        // the view is then added by hand and kept in content.
        content = LayoutInflater.from(this).inflate(getLayoutID(), contentLayout, false);
        contentLayout.addView(content);
        // Binding runs after the subclass layout is added, so ButterKnife can find its views by id
        // in the activity.
        ButterKnife.bind(this);
        // EventBus.register throws for a class with no @Subscribe method, so it is called only
        // when the scan finds one.
        if (hasSubscribeMethod(getClass())) {
            EventBus.getDefault().register(this);
            isRegisterEventBus = true;
        }
        // initToolbar runs before init, so init can rely on the title bar already being set up.
        initToolbar();
        init();
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving its window.
        hideProgress();
        if (isRegisterEventBus) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * 注册业务逻辑，返回传入的对象
     */
    public <T> T registLogic(T logic) {
        // Returns the argument unchanged, so a caller can create and assign a logic object in one
        // expression.
        return logic;
    }

    public void showProgress() {
        // Shows the dialog with a fixed default message.
        showProgress("加载中...");
    }

    public void showProgress(String msg) {
        // A finishing activity cannot reliably show a dialog, so the call is dropped.
        if (isFinishing()) {
            return;
        }
        // One dialog per activity; touches outside it do not close it, but the back key can still
        // cancel it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Calling again while the dialog is showing only replaces its message.
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 分发网络结果：先关闭进度框，success 为 "true" 走 onSuccessResponse，否则 onErrorResponse
     *
     * @param msg what 为请求id，obj 为 BaseResult
     */
    public void dispatchResponse(Message msg) {
        // The dialog closes before routing, for success and error alike.
        hideProgress();
        // msg.obj must be a BaseResult; any other type fails here with ClassCastException, and a
        // null obj fails at getSuccess.
        BaseResult result = (BaseResult) msg.obj;
        // Only the exact string "true" counts as success; null, "false" or "TRUE" all go to
        // onErrorResponse.
        if ("true".equals(result.getSuccess())) {
            onSuccessResponse(msg);
        } else {
            onErrorResponse(msg);
        }
    }

    /**
     * 分发 token 失效
     */
    public void dispatchInvalidToken() {
        onInvalidToken();
    }

    /**
     * Empty by default; subclasses override it to handle the request whose id is msg.what.
     */
    public void onSuccessResponse(Message msg) {
    }

    public void onErrorResponse(Message msg) {
    }

    /**
     * 类（含父类）是否有 @Subscribe 方法；EventBus 注册没有的类会抛异常
     */
    static boolean hasSubscribeMethod(Class<?> clazz) {
        // Walks from the concrete class up through its superclasses.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            String name = c.getName();
            // Stops at the first class whose name starts with java. or android., such as
            // AppCompatActivity or the support Fragment, so only app classes are scanned.
            if (name.startsWith("java.") || name.startsWith("android.")) {
                break;
            }
            // getDeclaredMethods includes private methods but not inherited ones, which is why
            // each superclass is checked in turn.
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 标题栏构造器：可反复 build()，每次按当前设置刷新标题栏
     */
    public static class TitleBuilder {

        /**
         * Cast from the constructor's Context, so that Context must be an Activity or the
         * constructor throws ClassCastException.
         */
        private Activity activity;
        private boolean showToolbar;
        private String title;
        private boolean showBack;
        private View.OnClickListener onBackClickListener;
        private boolean showRightAction;
        private String rightActionTxt;
        private View.OnClickListener onRightActionClickListener;
        private boolean showRightImg;
        private int rightDrawableId;
        private View.OnClickListener onRightImgClickListener;
        private boolean showRightLayout;
        private View rightLayoutView;

        public TitleBuilder(Context context) {
            this.activity = (Activity) context;
        }

        public TitleBuilder setShowToolbar(boolean showToolbar) {
            this.showToolbar = showToolbar;
            return this;
        }

        public TitleBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public TitleBuilder setShowBackEnable() {
            return setShowBackEnable(true);
        }

        public TitleBuilder setShowBackEnable(boolean showBack) {
            this.showBack = showBack;
            return this;
        }

        /**
         * 返回键点击，默认 finish()
         */
        public TitleBuilder setOnBackClickListener(View.OnClickListener listener) {
            this.onBackClickListener = listener;
            return this;
        }

        public TitleBuilder setShowRightAction(boolean showRightAction) {
            this.showRightAction = showRightAction;
            return this;
        }

        public TitleBuilder setRightActionTxt(String rightActionTxt) {
            this.rightActionTxt = rightActionTxt;
            return this;
        }

        public TitleBuilder setOnRightActionClickListener(View.OnClickListener listener) {
            this.onRightActionClickListener = listener;
            return this;
        }

        public TitleBuilder setShowRightImgEnable(boolean showRightImg) {
            this.showRightImg = showRightImg;
            return this;
        }

        public TitleBuilder setRightDrawableId(int rightDrawableId) {
            this.rightDrawableId = rightDrawableId;
            return this;
        }

        /**
         * 右侧图标点击，回调的 View 为该图标
         */
        public TitleBuilder setOnRightImgClickListener(View.OnClickListener listener) {
            this.onRightImgClickListener = listener;
            return this;
        }

        public TitleBuilder setShowRightLayout(boolean showRightLayout) {
            this.showRightLayout = showRightLayout;
            return this;
        }

        /**
         * 右侧自定义 View
         */
        public TitleBuilder setRightLayoutView(View rightLayoutView) {
            this.rightLayoutView = rightLayoutView;
            return this;
        }

        /**
         * Every field is applied on each call, so settings left at their defaults overwrite what
         * an earlier build showed; for example, a null title clears the title text.
         */
        public TitleBuilder build() {
            // Needs BaseActivity's shared layout; the ids are looked up in the activity's view
            // tree on every build.
            activity.findViewById(R.id.base_toolbar).setVisibility(showToolbar ? View.VISIBLE : View.GONE);

            TextView textTitle = activity.findViewById(R.id.base_text_title);
            textTitle.setText(title);

            ImageView imageBack = activity.findViewById(R.id.base_image_back);
            imageBack.setVisibility(showBack ? View.VISIBLE : View.GONE);
            // Without a custom listener, the back icon finishes the activity.
            if (onBackClickListener != null) {
                imageBack.setOnClickListener(onBackClickListener);
            } else {
                imageBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }

            TextView textRight = activity.findViewById(R.id.base_text_right);
            textRight.setVisibility(showRightAction ? View.VISIBLE : View.GONE);
            textRight.setText(rightActionTxt);
            // A null listener is passed straight through, which removes any listener set by an
            // earlier build.
            textRight.setOnClickListener(onRightActionClickListener);

            ImageView imageRight = activity.findViewById(R.id.base_image_right);
            imageRight.setVisibility(showRightImg ? View.VISIBLE : View.GONE);
            imageRight.setImageResource(rightDrawableId);
            imageRight.setOnClickListener(onRightImgClickListener);

            FrameLayout rightLayout = activity.findViewById(R.id.base_right_layout);
            // Old custom views are removed first, so repeated builds do not stack them.
            rightLayout.removeAllViews();
            // The same view was removed just above, so adding it again on a later build does not
            // hit the rule that a view has only one parent.
            if (rightLayoutView != null) {
                rightLayout.addView(rightLayoutView);
            }
            // The custom view is attached even when showRightLayout is false; only the container's
            // visibility hides it.
            rightLayout.setVisibility(showRightLayout ? View.VISIBLE : View.GONE);
            return this;
        }
    }
}

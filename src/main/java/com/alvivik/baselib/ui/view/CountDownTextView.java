/*
 * A TextView countdown driven by one Runnable posted on the main looper. start saves the current
 * text, then each tick shows the seconds left, calls onTick and reposts itself one second later.
 * At zero the saved text comes back and onFinish fires. isCounting makes repeated start calls do
 * nothing until the countdown ends.
 */
package com.alvivik.baselib.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时按钮（获取验证码）：每秒显示剩余秒数，结束后恢复原来的文字。
 * 倒计时期间不可点击。
 */
@SuppressLint("AppCompatCustomView")
public class CountDownTextView extends TextView {

    /**
     * Bound to the main looper, so ticks update the view on the UI thread whatever thread calls
     * start.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    //倒计时总秒数
    private long totalSeconds;
    //剩余秒数
    private long leftSeconds;
    //倒计时前的文字
    private CharSequence normalText;
    private boolean isCounting = false;
    private OnTickListener onTickListener;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置倒计时秒数
     */
    public void init(long seconds) {
        // Must be called before start, and only the next start reads it; with 0 the first tick
        // restores the text at once and calls onFinish.
        this.totalSeconds = seconds;
    }

    /**
     * 开始倒计时
     *
     * @param delay 延迟多少毫秒开始
     */
    public void start(int delay) {
        if (isCounting) {
            return;
        }
        isCounting = true;
        normalText = getText();
        leftSeconds = totalSeconds;
        // Example: init(60) then start(0) shows 60s, 59s and so on down to 1s, one second apart,
        // and restores the original text about 60 seconds after start.
        handler.postDelayed(tickRunnable, delay);
    }

    public void setOnTickListener(OnTickListener onTickListener) {
        this.onTickListener = onTickListener;
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (leftSeconds > 0) {
                setText(leftSeconds + "s");
                // Clickability is turned off on each tick rather than in start, so the view stays
                // clickable during the delay before the first tick.
                setClickable(false);
                if (onTickListener != null) {
                    onTickListener.onTick();
                }
                leftSeconds--;
                handler.postDelayed(this, 1000);
            } else {
                isCounting = false;
                setText(normalText);
                setClickable(true);
                if (onTickListener != null) {
                    onTickListener.onFinish();
                }
            }
        }
    };

    public interface OnTickListener {
        /**
         * 每秒回调一次
         */
        void onTick();

        /**
         * 倒计时结束
         */
        void onFinish();
    }
}

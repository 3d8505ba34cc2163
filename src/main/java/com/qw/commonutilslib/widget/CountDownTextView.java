package com.qw.commonutilslib.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * A text (e.g. the "send code" button) that counts down: prefix + remaining time + suffix while
 * counting, its normal text before and after. Setters return the view for chaining.
 */
public class CountDownTextView extends AppCompatTextView {

    public interface OnCountDownStartListener {
        void onCountDownStart();
    }

    public interface OnCountDownTickListener {
        void onCountDownTick(long untilFinished);
    }

    public interface OnCountDownFinishListener {
        void onCountDownFinish();
    }

    private String normalText;
    private String countDownPrefix = "";
    private String countDownSuffix = "";
    private boolean keepCountDownOnClose;
    private boolean clickableDuringCountDown = true;
    private boolean showFormattedTime;
    private TimeUnit timeUnit = TimeUnit.SECONDS;
    private Integer normalColor;
    private Integer countDownColor;
    private OnCountDownStartListener startListener;
    private OnCountDownTickListener tickListener;
    private OnCountDownFinishListener finishListener;
    private CountDownTimer timer;

    public CountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Text shown when not counting; an empty one keeps the text the view has. */
    public CountDownTextView setNormalText(String normalText) {
        this.normalText = normalText;
        if (timer == null && !TextUtils.isEmpty(normalText)) {
            setText(normalText);
        }
        return this;
    }

    public CountDownTextView setCountDownText(String prefix, String suffix) {
        countDownPrefix = prefix == null ? "" : prefix;
        countDownSuffix = suffix == null ? "" : suffix;
        return this;
    }

    /** With false the count stops when the view leaves the window (its page closes). */
    public CountDownTextView setKeepCountDownOnClose(boolean keep) {
        keepCountDownOnClose = keep;
        return this;
    }

    public CountDownTextView setClickableDuringCountDown(boolean clickable) {
        clickableDuringCountDown = clickable;
        return this;
    }

    /** true: remaining time as mm:ss (hh:mm:ss past an hour); false: a plain count of time units. */
    public CountDownTextView setShowFormattedTime(boolean formatted) {
        showFormattedTime = formatted;
        return this;
    }

    /** Unit of startCountDown's argument, of each tick and of the shown count. */
    public CountDownTextView setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
        return this;
    }

    /** Text colour when not counting. */
    public CountDownTextView setEndingColor(int color) {
        normalColor = color;
        if (timer == null) {
            setTextColor(color);
        }
        return this;
    }

    /** Text colour while counting. */
    public CountDownTextView setCountdownColor(int color) {
        countDownColor = color;
        return this;
    }

    public CountDownTextView setOnCountDownStartListener(OnCountDownStartListener listener) {
        startListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownTickListener(OnCountDownTickListener listener) {
        tickListener = listener;
        return this;
    }

    public CountDownTextView setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        finishListener = listener;
        return this;
    }

    /** Counts down from time (in the set time unit), replacing a count already running. */
    public void startCountDown(long time) {
        cancelTimer();
        if (TextUtils.isEmpty(normalText)) {
            normalText = getText().toString();
        }
        if (countDownColor != null) {
            setTextColor(countDownColor);
        }
        long step = timeUnit.toMillis(1);
        showRemaining(timeUnit.toMillis(time));
        timer = new CountDownTimer(timeUnit.toMillis(time), step) {
            @Override
            public void onTick(long millisUntilFinished) {
                showRemaining(millisUntilFinished);
                if (tickListener != null) {
                    tickListener.onCountDownTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                showNormal();
                if (finishListener != null) {
                    finishListener.onCountDownFinish();
                }
            }
        };
        timer.start();
        if (startListener != null) {
            startListener.onCountDownStart();
        }
    }

    @Override
    public boolean performClick() {
        if (timer != null && !clickableDuringCountDown) {
            return false;
        }
        return super.performClick();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (!keepCountDownOnClose) {
            cancelTimer();
        }
        super.onDetachedFromWindow();
    }

    private void showRemaining(long millis) {
        // Rounded up, so a count started at 60 shows 60 first and 1 last.
        long units = (millis + timeUnit.toMillis(1) - 1) / timeUnit.toMillis(1);
        String time;
        if (showFormattedTime) {
            long seconds = TimeUnit.MILLISECONDS.toSeconds(millis + 999);
            time = seconds >= 3600
                    ? String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
                    : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        } else {
            time = String.valueOf(units);
        }
        setText(countDownPrefix + time + countDownSuffix);
    }

    private void showNormal() {
        setText(normalText);
        if (normalColor != null) {
            setTextColor(normalColor);
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            showNormal();
        }
    }
}

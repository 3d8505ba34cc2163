/*
 * Shows a full-screen popup in which the user holds a button to record a voice clip, then uploads
 * the recorded file and reports the local path, server URL and length to a registered listener.
 * The constructor builds the view and the popup once, and show and dismiss then toggle that same
 * popup. Touches on the record button update the button image and are passed to the
 * EaseVoiceRecorderView. Its completion callback starts the upload through RetrofitApiClient, and
 * setCallback decides who receives the result.
 */
package com.qw.yjlive.mine_setting;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.widget.RoundProgressView;
import com.qw.yjlive.R;

import java.io.File;

/**
 * 个人设置录制声音控制类
 */

public class VoiceRecordPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Activity activity;
    private View contentView;
    private PopupWindow popupWindow;
    private EaseVoiceRecorderView voiceRecorderView;
    private RoundProgressView progressView;
    private ImageButton recordButton;
    /**
     * Stays null until setCallback is called; while it is null, a finished upload is only logged.
     */
    private VoiceRecordListener callback;

    public VoiceRecordPopupWindow(Activity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with no parent, so the popup's MATCH_PARENT size sets the layout bounds instead
        // of the layout's own root params.
        contentView = inflater.inflate(R.layout.layout_personal_voice_record, null, false);
        // A tap on the container area closes the popup through onClick.
        contentView.findViewById(R.id.ll_container).setOnClickListener(this);
        recordButton = contentView.findViewById(R.id.iv_record);
        progressView = contentView.findViewById(R.id.progress_view);
        voiceRecorderView = contentView.findViewById(R.id.voice_recorder);
        // Passes 20 as the recorder's maximum recording length.
        voiceRecorderView.setMaxRecordLength(20);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.setClippingEnabled(false);
        popupWindow.setAnimationStyle(0);
        // A translucent black backdrop sits behind the popup content.
        ColorDrawable dw = new ColorDrawable(0x20000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setOnDismissListener(this);
        recordButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // On cancel the take is discarded here, and the event is not passed to the
                    // recorder below, so no completion callback or upload follows.
                    case MotionEvent.ACTION_CANCEL:
                        voiceRecorderView.discardRecording();
                        voiceRecorderView.setVisibility(View.INVISIBLE);
                        recordButton.setImageResource(R.drawable.btn_voice_record);
                        dismiss();
                        break;
                    case MotionEvent.ACTION_DOWN:
                        recordButton.setImageResource(R.drawable.btn_voice_recording);
                        break;
                    // The popup closes on release, and the same UP event is still passed to the
                    // recorder afterwards, which can then report the finished clip.
                    case MotionEvent.ACTION_UP:
                        voiceRecorderView.setVisibility(View.INVISIBLE);
                        recordButton.setImageResource(R.drawable.btn_voice_record);
                        dismiss();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        recordButton.setImageResource(R.drawable.btn_voice_recording);
                        break;
                }
                // DOWN, MOVE and UP events go to the recorder, each with a new callback. Only the
                // callback for the event that ends a recording is expected to upload.
                if (event.getAction() != MotionEvent.ACTION_CANCEL)
                    voiceRecorderView.onPressToSpeakBtnTouch(v, event, new EaseVoiceRecorderView.EaseVoiceRecorderCallback() {
                        @Override
                        public void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength) {
                            ToastUtils.show("录制完成");
                            //语音录制完成，提交到服务器
                            uploadVoiceFile(voiceFilePath, voiceTimeLength);
                            Log.d("VoiceRecordPopupWindow", "onVoiceRecordComplete: " + voiceFilePath);
                        }
                    });
                // Returning false leaves the event unconsumed by this listener.
                return false;
            }
        });
    }

    private void uploadVoiceFile(final String voiceFilePath, final int voiceTimeLength) {
        RetrofitApiClient.getInstance().uploadVoice(new File(voiceFilePath), new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                // The response is cast to NetBaseResponseBean without a type check, and its data's
                // URL is passed on with the captured path and length.
                handleUploadResult((NetBaseResponseBean) o);
            }

            public void handleUploadResult(NetBaseResponseBean<UploadResultBean> bean) {
                String url = bean.getData().getUrl();
                Log.d("VoiceRecordPopupWindow", "uploadVoiceFile: " + url);
                if (callback != null)
                    callback.onVoiceUploaded(voiceFilePath, url, voiceTimeLength);
            }

            @Override
            public void onError(String err) {
                // A failed upload only shows the error text. The listener is not told.
                ToastUtils.show(err);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public void show(View view) {
        // Calling show again while the popup is open does nothing, so the progress reset and
        // placement happen once per opening.
        if (!popupWindow.isShowing()) {
            progressView.setCurrent(0);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // The popup is placed at the anchor's screen position, 2 pixels lower. For an anchor
            // at (0, 300) it appears at (0, 302).
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + 2);
        }
    }

    public void dismiss() {
        // The null check lets dismiss run safely from the touch handler and from onClick, even
        // when the popup is already closed.
        if (popupWindow != null && popupWindow.isShowing())
            popupWindow.dismiss();
    }


    @Override
    public void onDismiss() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_container:
                dismiss();
                break;
        }
    }

    /**
     * 设置监听器
     */
    public void setCallback(VoiceRecordListener callback) {
        this.callback = callback;
    }


    /**
     * 录制回调
     */
    public interface VoiceRecordListener {
        void onVoiceUploaded(String localFile, String serverUrl, int length);
    }
}

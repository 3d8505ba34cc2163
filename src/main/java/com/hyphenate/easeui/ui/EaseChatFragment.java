/*
 * Builds a one-to-one chat screen in code for the user named by the EXTRA_USER_ID argument. The
 * conversation is fetched once in onCreate, and MessageAdapter reloads all its messages on every
 * refreshSelectLast. That happens on resume, after each send, and when the SDK listener reports a
 * received or recalled message; the listener posts to the main thread through handler. Paid sends
 * share chargeCallback, which stores the balance the backend returns. The listener lives from
 * onViewCreated to onDestroyView. There the pending posts are cleared too, so none touch a
 * torn-down list.
 */
package com.hyphenate.easeui.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.hx.PermissionsManager;
import com.hyphenate.easeui.utils.ChatCostManager;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseVoiceRecorderView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.presenter.EaseChatImagePresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatTextPresenter;
import com.hyphenate.easeui.widget.presenter.EaseChatVoicePresenter;
import com.qw.commonutilslib.NetObserver;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.VChatGiftBean;
import com.qw.commonutilslib.c.ResultCallback;
import com.qw.commonutilslib.utils.DensityUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One-to-one chat with the user in the "userId" argument: the messages, newest at the bottom, and
 * an input bar for text, press-to-talk voice and pictures. Text goes out through ChatCostManager's
 * price checks; voice and pictures are checked with costMoney and charged once sent.
 */
public class EaseChatFragment extends Fragment {

    protected String toChatUsername;
    protected EMConversation conversation;
    protected View titleBar;
    protected TextView titleView;
    protected ListView listView;
    protected MessageAdapter messageAdapter;
    protected EditText editText;
    protected EaseVoiceRecorderView voiceRecorderView;
    /**
     * Kept so setTitleBar can be called before the view exists; onCreateView applies the stored
     * value.
     */
    private boolean showTitleBar = true;
    /**
     * Bound to the main looper so listener callbacks can update views; onDestroyView removes its
     * queued runnables.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Keeps the balance the backend answers after each paid message, as a call's minute charge does. */
    private final ResultCallback<NetBaseResponseBean> chargeCallback = new ResultCallback<NetBaseResponseBean>() {
        // The response data is parsed as JSON and currencyNumber is read as a double, then cut to
        // a long: 12.9 becomes 12. The updated user object is stored back in the session. If the
        // data is not valid JSON, only the stack trace is printed and the balance is left as it
        // was.
        @Override
        public void onSuccess(NetBaseResponseBean bean) {
            try {
                UserDetailInfoBean me = UserSessionManager.getInstance().getUserInfo();
                me.setCurrencyNumber((long) new JSONObject(bean.getData().toString()).getDouble("currencyNumber"));
                UserSessionManager.getInstance().setUserInfo(me);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(String msg) {
            ToastUtils.show(msg);
        }
    };

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // Messages from anyone else are ignored. Each matching message posts its own
                // read-mark and refresh, so a batch of three from the peer refreshes three times.
                if (toChatUsername.equals(message.getFrom())) {
                    handler.post(() -> {
                        conversation.markAllMessagesAsRead();
                        refreshSelectLast();
                    });
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> messages) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> messages) {
            // Recalled messages reload the whole list whatever conversation they come from.
            handler.post(() -> refreshSelectLast());
        }

        @Override
        public void onGroupMessageRead(List<EMGroupReadAck> groupReadAcks) {
        }

        @Override
        public void onReadAckForGroupMessageUpdated() {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            // Only the rows currently attached to the ListView are updated, in place. Each
            // EaseChatRow gets the changed message through updateView. Rows scrolled out of view
            // are rebuilt by getView later. The null check covers a post running after the list
            // was dropped.
            handler.post(() -> {
                if (listView == null) {
                    return;
                }
                for (int i = 0; i < listView.getChildCount(); i++) {
                    if (listView.getChildAt(i) instanceof EaseChatRow) {
                        ((EaseChatRow) listView.getChildAt(i)).updateView(message);
                    }
                }
            });
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument is required. getArguments() is used without a null check.
        toChatUsername = getArguments().getString(EaseConstant.EXTRA_USER_ID);
        // The true argument creates the conversation when none exists yet, so later calls on
        // conversation assume it is set.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, EMConversation.EMConversationType.Chat, true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 8dp converted to pixels for the title bar padding.
        int padding = DensityUtils.dp2px(getActivity(), 8f);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xfff5f5f5);

        LinearLayout bar = new LinearLayout(getActivity());
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(padding, padding, padding, padding);
        TextView back = new TextView(getActivity());
        back.setText("返回");
        back.setOnClickListener(v -> onBackPressed());
        bar.addView(back);
        titleView = new TextView(getActivity());
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(toChatUsername);
        // Weight 1 with width 0 lets the title take all width left after the back text.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        titleBar = bar;
        root.addView(bar);

        listView = new ListView(getActivity());
        listView.setDivider(null);
        messageAdapter = new MessageAdapter();
        listView.setAdapter(messageAdapter);
        // Height 0 with weight 1 gives the message list all space between the title bar and the
        // input bar.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        voiceRecorderView = new EaseVoiceRecorderView(getActivity());
        // Hidden at first; from then on onPressToSpeakBtnTouch handles the speak button's touches.
        voiceRecorderView.setVisibility(View.GONE);
        root.addView(voiceRecorderView);

        LinearLayout input = new LinearLayout(getActivity());
        input.setGravity(Gravity.CENTER_VERTICAL);
        input.setBackgroundColor(0xffffffff);
        Button voiceButton = new Button(getActivity());
        voiceButton.setText("语音");
        input.addView(voiceButton);
        editText = new EditText(getActivity());
        input.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        final Button speakButton = new Button(getActivity());
        speakButton.setText("按住 说话");
        speakButton.setVisibility(View.GONE);
        input.addView(speakButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button pictureButton = new Button(getActivity());
        pictureButton.setText("图片");
        input.addView(pictureButton);
        Button cameraButton = new Button(getActivity());
        cameraButton.setText("拍照");
        input.addView(cameraButton);
        Button sendButton = new Button(getActivity());
        sendButton.setText("发送");
        input.addView(sendButton);
        root.addView(input);

        voiceButton.setOnClickListener(v -> {
            // The speak button and the text field share one slot, and each press swaps which is
            // shown. The button label names the mode you would switch to.
            boolean toVoice = speakButton.getVisibility() != View.VISIBLE;
            speakButton.setVisibility(toVoice ? View.VISIBLE : View.GONE);
            editText.setVisibility(toVoice ? View.GONE : View.VISIBLE);
            voiceButton.setText(toVoice ? "键盘" : "语音");
        });
        speakButton.setOnTouchListener((v, event) -> {
            // Without RECORD_AUDIO, the first touch only asks for the permission. Returning false
            // drops the rest of that gesture, so the user must press again once it is granted, as
            // the granted toast asks.
            if (event.getAction() == MotionEvent.ACTION_DOWN && ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(getActivity(),
                        new String[]{Manifest.permission.RECORD_AUDIO}, new PermissionsManager.PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                ToastUtils.show("请按住说话");
                            }

                            @Override
                            public void onDenied(String permission) {
                                ToastUtils.show("需要录音权限才能发送语音消息");
                            }
                        });
                return false;
            }
            // The recorder decides what the touch does. When recording yields a file, a voice
            // message for the peer is built and goes through the paid path.
            return voiceRecorderView.onPressToSpeakBtnTouch(v, event, (voiceFilePath, voiceTimeLength) -> sendPaidMessage(
                    EMMessage.createVoiceSendMessage(voiceFilePath, voiceTimeLength, toChatUsername)));
        });
        pictureButton.setOnClickListener(v -> selectPicture(false));
        cameraButton.setOnClickListener(v -> selectPicture(true));
        // The raw field text is passed; sendTextMessage ignores blank text and clears the field
        // only after a send.
        sendButton.setOnClickListener(v -> sendTextMessage(editText.getText().toString()));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and removed in onDestroyView, so the listener only runs while the list
        // view exists.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Viewing the chat counts as reading it; the reload then scrolls to the newest message.
        conversation.markAllMessagesAsRead();
        refreshSelectLast();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        handler.removeCallbacksAndMessages(null);
    }

    public void setTitleBar(boolean show) {
        showTitleBar = show;
        // Before onCreateView there is no bar yet; the flag alone is applied when the bar is
        // built.
        if (titleBar != null) {
            titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Reloads the messages and scrolls to the newest. */
    public void refreshSelectLast() {
        // Null until onCreateView, so calls from the listener or public methods before then do
        // nothing.
        if (messageAdapter == null) {
            return;
        }
        messageAdapter.refresh();
        // The last index is count - 1, the newest message, since the conversation lists oldest
        // first and the adapter keeps that order.
        listView.setSelection(messageAdapter.getCount() - 1);
    }

    /** The user's balance changed, e.g. after a recharge or a call. */
    public void setCurrencyNum(long currencyNum) {
        // Updates the balance on the user object the session holds.
        UserSessionManager.getInstance().getUserInfo().setCurrencyNumber(currencyNum);
    }

    public void sendMessage(EMMessage message) {
        // A null message is ignored. Otherwise the SDK sends it and the list reloads at once.
        if (message == null) {
            return;
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        refreshSelectLast();
    }

    /** Shows a gift already paid for, in a message to the peer. */
    public void sendGiftMsg(long giftId, String giftPic, String giftName, long giftCount, double intimateValue) {
        // The gift is already paid, so this goes straight to sendMessage without a price check or
        // charge. Its display data rides in attributes: both call flags false, the gift JSON, the
        // gift-expression flag, and the intimate value as text, for example 2.5 becoming "2.5".
        EMMessage message = EMMessage.createTxtSendMessage("[礼物消息]", toChatUsername);
        message.setAttribute("is_voice_call", false);
        message.setAttribute("is_video_call", false);
        // 0 is passed as setMsgCommonAttr's second argument, the same as on every other send path
        // in this class.
        ChatCostManager.getInstance().setMsgCommonAttr(message, 0);
        EaseCommonUtils.setMessagePushInfo(message);
        VChatGiftBean giftBean = new VChatGiftBean();
        giftBean.setCurrencyName(giftName);
        giftBean.setCurrencyUrl(giftPic);
        giftBean.setGiftCount(String.valueOf(giftCount));
        giftBean.setId(giftId);
        try {
            // VChatGiftBean's toString text is parsed as JSON. If it does not parse, the message
            // is still sent, only without the gift attribute.
            message.setAttribute(EaseConstant.MESSAGE_ATTR_GIFT, new JSONObject(giftBean.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setAttribute(EaseConstant.MESSAGE_ATTR_IS_GIFT_EXPRESSION, true);
        message.setAttribute("intimateValue", String.valueOf(intimateValue));
        sendMessage(message);
    }

    /** Tells the peer their card was unlocked. */
    public void sendWxCardReadMessgae() {
        EMMessage message = EMMessage.createTxtSendMessage("[微信已查看]", toChatUsername);
        // Sent directly like the gift message, free of the paid-message checks.
        ChatCostManager.getInstance().setMsgCommonAttr(message, 0);
        message.setAttribute(EaseConstant.MESSAGE_ATTR_WX_CARD_READ, true);
        sendMessage(message);
    }

    public void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /** Sends the picked pictures, each once uploaded through the picture-message check. */
    public void setSelectedPic(ArrayList<RowsBean> pictures) {
        for (RowsBean picture : pictures) {
            // Each picture is uploaded by its own request. Replies may come back in any order, so
            // the pictures may be sent in a different order than picked. The message is built
            // before the upload and captured for the reply.
            final EMMessage message = EMMessage.createImageSendMessage(picture.path, false, toChatUsername);
            File file = new File(picture.path);
            // The part is always labelled image/png, whatever the file type.
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            RetrofitApiClient.getApi().checkImageMessage(part).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver<>(new RetrofitApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>>() {
                @Override
                public void onNext(NetBaseResponseBean<UploadResultBean> data) {
                    // A refused picture ("407") comes back without data and is not sent.
                    if (data.getData() == null) {
                        ToastUtils.show(data.getMsg());
                        return;
                    }
                    // The uploaded URL goes on the message as an attribute before the paid send,
                    // which checks the price and charges after delivery.
                    message.setAttribute("img_upload_url", data.getData().getUrl());
                    sendPaidMessage(message);
                }

                @Override
                public void onError(String msg) {
                    // A failed upload drops only this picture; the others go on.
                    ToastUtils.show(msg);
                }

                @Override
                public void onComplete() {
                }
            }));
        }
    }

    /** The picture buttons: camera or album. */
    protected void selectPicture(boolean openCamera) {
    }

    /** A presenter for messages with their own rows (by attribute); null for the standard rows. */
    protected EaseChatRowPresenter getCustomChatRow(EMMessage message) {
        // Subclasses return a presenter for messages with their own rows. The adapter falls back
        // to the standard ones on null.
        return null;
    }

    private void sendTextMessage(String content) {
        // Blank input such as "   " sends nothing.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        // sendTextMsg does not report whether it sent. The last message is compared by reference
        // before and after the call, and the field is cleared only when a new one appeared, so
        // text refused by the price checks stays for another try.
        EMMessage last = conversation.getLastMessage();
        ChatCostManager.getInstance().sendTextMsg(content, toChatUsername, false, false, chargeCallback, null);
        if (conversation.getLastMessage() != last) {
            editText.setText("");
        }
        refreshSelectLast();
    }

    /** Voice and pictures: price checked before (as ChatCostManager does, not for anchors), charged once sent. */
    private void sendPaidMessage(final EMMessage message) {
        // These attributes are added before the price check, so they are also on a message that
        // ends up not sent.
        ChatCostManager.getInstance().setMsgCommonAttr(message, 0);
        EaseCommonUtils.setMessagePushInfo(message);
        // Anchors skip the check. For others, a false from costMoney stops the send: no listener
        // is set and nothing is charged.
        if (!UserSessionManager.getInstance().getUserInfo().isIsAnchor() && !ChatCostManager.getInstance().costMoney(message)) {
            return;
        }
        // The status callback is set before sendMessage so no outcome is missed. The charge
        // happens only after the SDK reports the send succeeded, and its balance reply goes
        // through chargeCallback. A failed send only shows the error.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                ChatCostManager.getInstance().MSGDeductionAction(message, chargeCallback);
            }

            @Override
            public void onError(int code, String error) {
                ToastUtils.show(error);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        sendMessage(message);
    }

    protected class MessageAdapter extends BaseAdapter {
        /**
         * Empty until the first refresh, so the list shows nothing before refreshSelectLast runs.
         */
        private List<EMMessage> messages = new ArrayList<>();

        void refresh() {
            // The list is replaced with the conversation's loaded messages on every refresh, not
            // merged.
            messages = conversation.getAllMessages();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, since the list changes only by a full reload.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            EaseChatRowPresenter presenter = getCustomChatRow(message);
            // Image and voice messages get their own presenters. Every other type, including text,
            // falls back to the text presenter.
            if (presenter == null) {
                presenter = message.getType() == EMMessage.Type.IMAGE ? new EaseChatImagePresenter()
                        : message.getType() == EMMessage.Type.VOICE ? new EaseChatVoicePresenter()
                        : new EaseChatTextPresenter();
            }
            // convertView is ignored, so each call builds a new row. createChatRow comes before
            // setup, which fills that row for the message.
            EaseChatRow row = presenter.createChatRow(getActivity(), message, position, this);
            presenter.setup(message, position);
            return row;
        }
    }
}

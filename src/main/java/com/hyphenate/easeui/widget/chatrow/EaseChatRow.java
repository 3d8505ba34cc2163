package com.hyphenate.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.widget.presenter.EaseChatRowPresenter;
import com.hyphenate.exceptions.HyphenateException;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.utils.ImageLoader;

/**
 * One message in the chat list. Subclasses inflate their layout, which holds the common views
 * (time, avatar, bubble, send progress and status), into the row and fill in its content.
 */
public abstract class EaseChatRow extends LinearLayout {
    /** A time line is shown when more than this has passed since the message above. */
    private static final long TIME_GAP = 5 * 60 * 1000;

    protected LayoutInflater inflater;
    protected Context context;
    protected BaseAdapter adapter;
    protected EMMessage message;
    protected int position;
    protected Activity activity;

    protected TextView timeStampView;
    protected ImageView userAvatarView;
    protected View bubbleLayout;
    protected ProgressBar progressBar;
    protected ImageView statusView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        this.activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        setOrientation(VERTICAL);
        onInflateView();
        timeStampView = findViewById(R.id.timestamp);
        userAvatarView = findViewById(R.id.iv_userhead);
        bubbleLayout = findViewById(R.id.bubble);
        progressBar = findViewById(R.id.progress_bar);
        statusView = findViewById(R.id.msg_status);
        // Sent messages sit on the right: the row is mirrored, the bubble's content is not.
        if (message.direct() == EMMessage.Direct.SEND) {
            setLayoutDirection(LAYOUT_DIRECTION_RTL);
            if (bubbleLayout != null) {
                bubbleLayout.setLayoutDirection(LAYOUT_DIRECTION_LTR);
            }
        }
        onFindViewById();
    }

    /** Fills the row for the message at the position; bubble taps go to the presenter. */
    public void setUpView(EMMessage message, int position, final EaseChatRowPresenter presenter) {
        this.message = message;
        this.position = position;
        setUpBaseView();
        onSetUpView();
        if (bubbleLayout != null) {
            bubbleLayout.setOnClickListener(v -> presenter.onBubbleClick(this.message));
        }
    }

    /** Shows the message's new state, e.g. once sending finished. */
    public void updateView(EMMessage msg) {
        if (msg.getMsgId().equals(message.getMsgId())) {
            message = msg;
            updateStatus();
            onViewUpdate(msg);
        }
    }

    private void setUpBaseView() {
        if (timeStampView != null) {
            Object previous = position > 0 ? adapter.getItem(position - 1) : null;
            if (previous instanceof EMMessage && message.getMsgTime() - ((EMMessage) previous).getMsgTime() < TIME_GAP) {
                timeStampView.setVisibility(GONE);
            } else {
                timeStampView.setText(DateUtils.formatDateTime(context, message.getMsgTime(),
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
                timeStampView.setVisibility(VISIBLE);
            }
        }
        if (userAvatarView != null) {
            String avatar = null;
            if (message.direct() == EMMessage.Direct.SEND) {
                avatar = UserSessionManager.getInstance().getUserInfo().getAvatar();
            } else {
                try {
                    avatar = message.getStringAttribute("avatar");
                } catch (HyphenateException e) {
                    // the sender left no avatar: the default one is shown
                }
            }
            ImageLoader.getInstance().loadImage(userAvatarView, avatar);
        }
        updateStatus();
    }

    /** Send progress while sending, an error mark when it failed. */
    private void updateStatus() {
        boolean inProgress = message.direct() == EMMessage.Direct.SEND
                && (message.status() == EMMessage.Status.INPROGRESS || message.status() == EMMessage.Status.CREATE);
        boolean failed = message.direct() == EMMessage.Direct.SEND && message.status() == EMMessage.Status.FAIL;
        if (progressBar != null) {
            progressBar.setVisibility(inProgress ? VISIBLE : GONE);
        }
        if (statusView != null) {
            statusView.setImageResource(android.R.drawable.stat_notify_error);
            statusView.setVisibility(failed ? VISIBLE : GONE);
        }
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onViewUpdate(EMMessage msg);

    protected abstract void onSetUpView();
}

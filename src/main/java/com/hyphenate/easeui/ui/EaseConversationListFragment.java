package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroupReadAck;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.qw.commonutilslib.c.IndexListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The conversations of the signed-in user, newest first. It refreshes when shown and when messages
 * arrive, and tells the registered listeners the unread total on each refresh. A bar above the
 * list shows while the chat client is disconnected.
 */
public class EaseConversationListFragment extends Fragment {

    protected EaseConversationList conversationListView;
    protected LinearLayout errorItemContainer;

    private final List<IndexListener> chatMsgNotifyListeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            handler.post(() -> refresh());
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
            handler.post(() -> refresh());
        }

        @Override
        public void onGroupMessageRead(List<EMGroupReadAck> groupReadAcks) {
        }

        @Override
        public void onReadAckForGroupMessageUpdated() {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            handler.post(() -> refresh());
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        errorItemContainer = new LinearLayout(getActivity());
        errorItemContainer.setOrientation(LinearLayout.VERTICAL);
        errorItemContainer.setVisibility(View.GONE);
        root.addView(errorItemContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        conversationListView = new EaseConversationList(getActivity());
        root.addView(conversationListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        setUpView();
    }

    protected void initView() {
        conversationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                addScrollCall(!view.canScrollVertically(-1));
            }
        });
    }

    /** Loads the conversations and starts listening for messages; may run more than once. */
    protected void setUpView() {
        conversationListView.refresh(loadConversationList());
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
        if (EMClient.getInstance().isConnected()) {
            errorItemContainer.setVisibility(View.GONE);
        } else {
            onConnectionDisconnected();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        handler.removeCallbacksAndMessages(null);
    }

    protected void onConnectionDisconnected() {
        errorItemContainer.setVisibility(View.VISIBLE);
    }

    /** Reloads the list and tells the listeners the unread total. */
    public void refresh() {
        if (conversationListView != null) {
            conversationListView.refresh(loadConversationList());
        }
        int unread = EMClient.getInstance().chatManager().getUnreadMessageCount();
        for (IndexListener listener : new ArrayList<>(chatMsgNotifyListeners)) {
            listener.onSelect(unread);
        }
    }

    public void addChatMsgNotifyChangedListener(IndexListener listener) {
        if (listener != null && !chatMsgNotifyListeners.contains(listener)) {
            chatMsgNotifyListeners.add(listener);
        }
    }

    /** Called while the list scrolls; true when it is at its top. */
    public void addScrollCall(boolean changed) {
    }

    public void checkAll() {
        conversationListView.adapter.checkAll();
    }

    /** Edit status needs at least one conversation. */
    public boolean canSwitchEditStatus() {
        return conversationListView != null && conversationListView.adapter.getCount() > 0;
    }

    public void switchEditStatus(boolean editStatus) {
        if (conversationListView != null) {
            conversationListView.setEditStatus(editStatus);
        }
    }

    public boolean isEditing() {
        return conversationListView != null && conversationListView.isEditStatus();
    }

    /** Conversations with messages, the one with the newest message first. */
    protected List<EMConversation> loadConversationList() {
        List<EMConversation> list = new ArrayList<>();
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                list.add(conversation);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        return list;
    }
}

package com.qw.yjlive.home.fragment.msg;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.adapter.EaseConversationAdapter;
import com.hyphenate.easeui.hx.HxManager;
import com.hyphenate.easeui.hx.InviteMessgeDao;
import com.hyphenate.easeui.model.EaseAtMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.ui.EaseConversationListFragment;
import com.hyphenate.util.NetUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.JPushVo;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.c.IndexListener;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.yjlive.LittleHelperActivity;
import com.qw.yjlive.R;

import java.util.ArrayList;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Conversation list that starts a call on tap, deletes conversations, and forwards scroll changes
 * to a listener. Above it, the system and helper messages with the unread pushes counted for each.
 */
public class InnerMsgFragment extends EaseConversationListFragment {

	private TextView networkErrorText;

	public interface ScrollListener {
		void onScrollChanged(boolean changed);
	}

	private ScrollListener scrollListener;

	private TextView systemUnreadView;
	private TextView helperUnreadView;
	/** Which of the two LittleHelperActivity pages was opened last: its read event clears that count. */
	private boolean systemMsgOpened;
	private final CompositeDisposable noticeEvents = new CompositeDisposable();

	@Override
	protected void initView() {
		super.initView();
		// Adds a network error row to the base container; its text view later receives the offline
		// message.
		LinearLayout included = (LinearLayout) View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
		errorItemContainer.addView(included);
		networkErrorText = (TextView)included.findViewById(R.id.tv_connect_errormsg);

		// 系统消息 and 消息助手 between the error row and the conversations
		View notices = View.inflate(getActivity(), R.layout.em_msg_notice_entries, null);
		((ViewGroup) errorItemContainer.getParent()).addView(notices, 1);
		systemUnreadView = notices.findViewById(R.id.tv_system_msg_unread);
		helperUnreadView = notices.findViewById(R.id.tv_helper_msg_unread);
		notices.findViewById(R.id.ll_system_msg).setOnClickListener(v -> openNotices(true));
		notices.findViewById(R.id.ll_helper_msg).setOnClickListener(v -> openNotices(false));
		// PushMessageReceiver posts each counted push; LittleHelperActivity posts data 0 once shown
		noticeEvents.add(RxBus.getInstance().observeEvent(JPushVo.class).subscribe(vo -> showNoticeCounts()));
		noticeEvents.add(RxBus.getInstance().observeEvent(NetBaseResponseBean.class).subscribe(read -> {
			if (Long.valueOf(0).equals(read.getData())) {
				if (systemMsgOpened) {
					UserSessionManager.lastOnlineTime = 0;
				} else {
					UserSessionManager.lastPollTime = 0;
				}
				showNoticeCounts();
			}
		}));
		showNoticeCounts();
	}

	private void openNotices(boolean systemMsg) {
		systemMsgOpened = systemMsg;
		startActivity(new Intent(getActivity(), LittleHelperActivity.class).putExtra("is_system_msg", systemMsg));
	}

	/** The unread system pushes (lastOnlineTime) and helper pushes (lastPollTime); none hides the count. */
	private void showNoticeCounts() {
		showUnread(systemUnreadView, UserSessionManager.lastOnlineTime);
		showUnread(helperUnreadView, UserSessionManager.lastPollTime);
	}

	private static void showUnread(TextView view, long unread) {
		view.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
		view.setText(unread > 99 ? "99+" : String.valueOf(unread));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		noticeEvents.clear();
	}

	@Override
	protected void setUpView() {
		super.setUpView();
		// register context menu
		registerForContextMenu(conversationListView);
		conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMConversation conversation = conversationListView.getItem(position);
				// Null items and taps made in edit status are ignored, so selecting rows never
				// starts a call.
				if (conversation == null){
					return;
				}
				if (conversationListView.isEditStatus()) {
					return;
				}
				String username = conversation.conversationId();
				// A conversation with the current user shows a toast instead of a call.
				if (username.equals(EMClient.getInstance().getCurrentUser()))
					Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
				else {
					// Group conversations do nothing on tap. A single conversation's id is parsed
					// as a numeric user id, e.g. "1024" becomes 1024L.
					if (!conversation.isGroup()){
						final ChatCallManager callManager = ChatCallManager.getInstance();
						callManager.startCall(getActivity(), Long.parseLong(username),
								username, false, 0);
					}
				}
			}
		});

		conversationListView.setItemDeleteClickListener(new EaseConversationAdapter.ItemDeleteClickListener() {
			@Override
			public void onItemDeleteClick(View v, int position) {
				deleteConversationAt(position, false);
			}
		});

		super.setUpView();
	}

	@Override
	protected void onConnectionDisconnected() {
		super.onConnectionDisconnected();
		// With a network present it reconnects; without one it only changes the error text.
		if(NetUtils.hasNetwork(getActivity())){
			//连接到服务器
			HxManager.getInstance().connectHx(getActivity());

		}else{
			networkErrorText.setText(R.string.the_current_network);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Any other menu item still deletes the conversation, but keeps its messages.
		boolean deleteMessage = false;
		if (item.getItemId() == R.id.delete_message) {
			deleteMessage = true;
		} else {
			item.getItemId();
		}
		deleteConversationAt(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position,deleteMessage);
		return true;
	}

	/**
	 * 删除选中的会话
	 */
	public boolean deleteSelectedConversations() {
		// Returns false when the list or adapter is not ready or nothing is checked. Returns true
		// once every checked row has been tried.
		if(conversationListView != null && conversationListView.adapter != null) {
			int count = conversationListView.adapter.getCheckCount();
			ArrayList<Integer> checkPositions = conversationListView.adapter.getCheckPositions();

			if (count == 0) {
				ToastUtils.show("请选择要删除的会话");
				return false;
			}

			// The loop stops at the first position without a conversation, so later checked rows
			// are skipped. A failure on one row is logged and the loop continues.
			for (int i = 0; i < checkPositions.size(); i++) {
				int position = checkPositions.get(i);
				EMConversation tobeDeleteCons = conversationListView.getItem(position);
				if (tobeDeleteCons == null) {
					break;
				}
				// 删除此会话
				if (tobeDeleteCons.getType() == EMConversation.EMConversationType.GroupChat) {
					EaseAtMessageHelper.get().removeAtMeGroup(tobeDeleteCons.conversationId());
				}
				try {
					EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.conversationId(), false);
					InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
					inviteMessgeDao.deleteMessage(tobeDeleteCons.conversationId());
				} catch (Exception e) {
				    e.printStackTrace();
                }
			}
			refresh();
			ToastUtils.show("删除成功");
			return true;
		}
		return false;
	}

	/**
	 * deleteMessage is passed to the chat SDK and also decides whether the ding message records
	 * are removed.
	 */
	private void deleteConversationAt(int position, boolean deleteMessage) {
		EMConversation conversation = conversationListView.getItem(position);
		if (conversation == null){
			return;
		}
		if (conversation.getType() == EMConversation.EMConversationType.GroupChat){
			EaseAtMessageHelper.get().removeAtMeGroup(conversation.conversationId());
		}
		try {
			EMClient.getInstance().chatManager().deleteConversation(conversation.conversationId(), deleteMessage);
			InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(getActivity());
			inviteMessgeDao.deleteMessage(conversation.conversationId());
			if (deleteMessage) {
				EaseDingMessageHelper.get().delete(conversation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		refresh();
	}

	public void registerChatListener(IndexListener listener) {
		// Refreshes the list before the listener is attached.
		refresh();
		addChatMsgNotifyChangedListener(listener);
	}

	public void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void addScrollCall(boolean changed) {
		// Scroll changes are dropped while no listener is set.
		if (scrollListener != null) {
			scrollListener.onScrollChanged(changed);
		}
	}
}

/*
 * Shows a list of server-fetched helper entries in one of two modes, chosen by the "is_system_msg"
 * extra, and lets the user call or greet the user named on an entry. loadMessages runs from
 * initData and again on every onResume. showMessages splits the rows by news type into
 * systemMsgList and helperMsgList and gives one of them to the adapter. A greet click starts a
 * chain of requests: checkUserBlacklist fetches the target's chat info, fetchPresetMessages
 * fetches quick greetings, showPresetDialog sends the chosen text, and markCalled flags the
 * matching rows. The header's left badge mirrors the chat unread count.
 */
package com.qw.yjlive;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.ChatCostManager;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.adapter.LittleHelperAdapter;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.ChatUserInfoBean;
import com.qw.commonutilslib.bean.LittleHelperBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.holders.LittleHelperHolder;
import com.qw.commonutilslib.c.ResultCallback;
import com.qw.commonutilslib.utils.RxBus;
import com.qw.commonutilslib.widget.HeadView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 小助手消息
 */
public class LittleHelperActivity extends BaseActivity {
    /**
     * Read from the "is_system_msg" extra and true when the extra is absent. It picks the header
     * title and the type sent by loadMessages ("1" when true, "8" otherwise). For non-female users
     * it also picks which split list is shown. The unread badge appears only when it is false.
     */
    public boolean isSystemMsg;
    private Button leftButton;
    private Button middleButton;
    private Button rightButton;
    private View topBgView;
    private LittleHelperAdapter adapter;
    private RecyclerView recyclerView;
    private ConstraintLayout emptyView;//占位符
    private TextView emptyTips;
    private final int modeZero = 0;
    private final int modeOne = 1;
    private final int modeTwo = 2;
    private int tabIndex = modeZero;
    private HeadView headView2;
    /**
     * Both lists are rebuilt as new lists on each non-empty response in showMessages. Rows of news
     * type 4, 5, 8 or 10 go to helperMsgList and every other row goes to systemMsgList.
     */
    private List<LittleHelperBean> systemMsgList;
    private List<LittleHelperBean> helperMsgList;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_little_helper;
    }

    @Override
    public void findView(View view) {
        NetBaseResponseBean<Long> netBase = new NetBaseResponseBean<>();
        netBase.setData(0L);
        //向通知列表发送已读消息事件
        RxBus.getInstance().post(netBase);

        isSystemMsg = getIntent().getBooleanExtra("is_system_msg", true);

        headView2 = view.findViewById(R.id.common_head_view);
        // showUnreadCount, called at the end of this method, reads headView2.leftText with no null
        // check, so the layout is expected to contain common_head_view.
        if (headView2 != null) {
            headView2.setTitle(isSystemMsg ? "系统消息" : "消息助手");
        }

        emptyView = view.findViewById(R.id.view_empty);
        emptyTips = view.findViewById(R.id.tv_empty_tips);

        //设置空布局文案
        emptyTips.setText("暂无数据，请提供文案");

        topBgView = view.findViewById(R.id.top_view_bg);
        leftButton = view.findViewById(R.id.btn_left);
        middleButton = view.findViewById(R.id.btn_middle);
        rightButton = view.findViewById(R.id.btn_right);
        recyclerView = view.findViewById(R.id.rv_helper);

        adapter = new LittleHelperAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // reverseLayout puts adapter position 0 at the bottom and higher positions above it.
        // showMessages reverses the server rows before handing them over and then scrolls to
        // position 0.
        layoutManager.setReverseLayout(true);
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setItemCallback(this::onItemClick);

        adapter.setHolderListener(new LittleHelperHolder.GreetListener() {
            @Override
            public void onGreetClick(View view, LittleHelperBean rowsBean) {
                // Only rows of news type 4, 5, 8 or 10 that have a non-zero operateUserId start
                // the greet chain. A greet click on any other row does nothing.
                String newsType = rowsBean.getNewsType();
                if (TextUtils.equals("4", newsType) || TextUtils.equals("5", newsType)
                        || TextUtils.equals("8", newsType)
                        || TextUtils.equals("10", newsType)) {
                    if (rowsBean.getOperateUserId() != 0) {
                        checkUserBlacklist(String.valueOf(rowsBean.getOperateUserId()));
                    }
                }
            }
        });

        showUnreadCount();

        topBgView.setVisibility(View.GONE);
        leftButton.setVisibility(View.GONE);
        middleButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
    }

    /**
     * Types 4, 5, 8 and 10 start a call to the row's operateUserId, passing the same id again in
     * string form. Type 7 opens AnchorAuthenticationActivity, and any other type is ignored.
     * Unlike the greet path, this path does not filter out a zero operateUserId.
     */
    private void onItemClick(View v, LittleHelperBean bean, int position) {
        String newsType = bean.getNewsType();

        if (TextUtils.equals("4", newsType) || TextUtils.equals("5", newsType)
                || TextUtils.equals("8", newsType)
                || TextUtils.equals("10", newsType)) {
            //使用 operateUserId 来进行呼叫（适用于 4 、5、8、10 ）
            ChatCallManager.getInstance().startCall(this, bean.getOperateUserId(),
                    String.valueOf(bean.getOperateUserId()), false, 0);

            // 跳转到主播认证页面
        } else if (TextUtils.equals("7", newsType)) {
            jumpTo(AnchorAuthenticationActivity.class);
        }
    }

    @Override
    public void initData() {
        loadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume in addition to initData, so every return to this screen refetches
        // the list and replaces the adapter items.
        loadMessages();
    }

    public void loadMessages() {
        // The type argument is "1" in system mode and "8" otherwise. On failure the error text is
        // only shown as a toast, and the current items stay in place.
        apiClient.getLittleHelper(isSystemMsg ? "1" : "8", new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                NetBaseResponseBean<BaseInnerBean<LittleHelperBean>> netBase = (NetBaseResponseBean<BaseInnerBean<LittleHelperBean>>) o;
                handleResponse(netBase);
            }

            public void handleResponse(NetBaseResponseBean<BaseInnerBean<LittleHelperBean>> netBase) {
                List<LittleHelperBean> rows = netBase.getData().getRows();
                showMessages(rows);
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.show(errMsg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void showMessages(List<LittleHelperBean> rowsBeans) {
        // A null or empty response returns before the lists are rebuilt, so the adapter keeps
        // whatever it showed before.
        if (rowsBeans == null || rowsBeans.size() == 0) {
            return;
        }
        systemMsgList = new ArrayList<>();
        helperMsgList = new ArrayList<>();
        // Reverses the caller's list in place, so both split lists follow the reversed order. For
        // example, rows [A, B, C] are examined as C, B, A.
        Collections.reverse(rowsBeans);
        for (int i = 0; i < rowsBeans.size(); i++) {
            LittleHelperBean rowsBean = rowsBeans.get(i);
            String newsType = rowsBean.getNewsType();
            if (TextUtils.equals("10", newsType) || TextUtils.equals("8", newsType) || TextUtils.equals("4", newsType) || TextUtils.equals("5", newsType)) {
                helperMsgList.add(rowsBean);
            } else {
                systemMsgList.add(rowsBean);
            }
        }
        // Female users get systemMsgList whatever the value of isSystemMsg; for other users
        // isSystemMsg chooses between the two lists. For example, a non-female user with
        // isSystemMsg false sees only rows of types 4, 5, 8 and 10.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            adapter.setItems(systemMsgList);
        } else {
            if (isSystemMsg) {
                adapter.setItems(systemMsgList);
            } else {
                adapter.setItems(helperMsgList);
            }
        }
        recyclerView.scrollToPosition(0);
    }


    @Override
    //收到新消息时刷新未读数
    public void onMessageReceived(List<EMMessage> messages) {
        super.onMessageReceived(messages);
        showUnreadCount();
    }

    /**
     * 统计未读消息数
     */
    private void showUnreadCount() {
        // Counts unread messages across all chat conversations, not only this list. The badge
        // shows only when the count is positive and the screen is not in system mode. For example,
        // 150 unread renders as "99+" and 7 renders as "7".
        int unRead = EMClient.getInstance().chatManager().getUnreadMessageCount();
        if (unRead > 0 && !isSystemMsg) {
            headView2.leftText.setVisibility(View.VISIBLE);
            headView2.leftText.setText(unRead > 99 ? "99+" : String.valueOf(unRead));
            headView2.leftText.setBackgroundResource(R.drawable.pink_oval_bg);
        } else {
            headView2.leftText.setVisibility(View.GONE);
        }
    }

    /**
     * targetId comes from String.valueOf on a non-zero operateUserId, so parsing it back to a long
     * here and in the later steps returns the same number.
     */
    private void checkUserBlacklist(String targetId) {
        // 校验是不是对面在黑名单
        RetrofitApiClient.getInstance().getChatUserInfo(Long.parseLong(targetId), new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                NetBaseResponseBean<ChatUserInfoBean> netBase = (NetBaseResponseBean<ChatUserInfoBean>) o;
                handleResponse(netBase);
            }

            public void handleResponse(NetBaseResponseBean<ChatUserInfoBean> netBase) {
                // The video price is requested and the returned user info is cached before the
                // black flag is checked, so both happen even when the greet is then refused.
                ChatCallManager.getInstance().loadVideoPrice(Long.parseLong(targetId));
                //缓存对方用户信息
                ChatCallManager.getInstance().cacheUserInfo(netBase.getData());
                // Only a non-black result moves on to fetching greetings. A request error ends the
                // chain silently, because onError has an empty body.
                if (netBase.getData().isBlack()) {
                    ToastUtils.show("对方已将你加入黑名单！");
                } else {
                    fetchPresetMessages(targetId);
                }
            }

            @Override
            public void onError(String errMsg) {
            }


            @Override
            public void onComplete() {

            }
        });
    }

    private void fetchPresetMessages(String targetId) {
        // 如果不在黑名单，弹出快捷发消息弹框
        RetrofitApiClient.getInstance().getQuickGreetings(new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                NetBaseResponseBean<List<String>> netBase = (NetBaseResponseBean<List<String>>) o;
                handleResponse(netBase);
            }

            public void handleResponse(NetBaseResponseBean<List<String>> netBase) {
                // The response data is the list of greeting strings. showPresetDialog does nothing
                // when that list is null or empty.
                List<String> tipList = netBase.getData();
                showPresetDialog(targetId, tipList);
            }

            @Override
            public void onError(String errMsg) {

            }


            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 展示预设留言确认框
     */
    private void showPresetDialog(String targetId, List<String> tipList) {
        if (null != tipList && tipList.size() > 0) {
            DialogUtils.showQuickGreetsDialog(new DialogUtils.QuickGreetCallback() {

                @Override
                public void onGreetSelected(Dialog dialog, String greetText) {
                    // The chosen text is sent to targetId through ChatCostManager with two
                    // callbacks. The ResultCallback's onFail only closes the dialog. The
                    // ChatMsgCallBack closes the dialog and reports the outcome with a toast.
                    ChatCostManager.getInstance().sendTextMsg(greetText, targetId, true, true, new ResultCallback() {
                        @Override
                        public void onSuccess(Object object) {

                        }

                        @Override
                        public void onFail(String error) {
                            if (!isDestroyed() && !isFinishing()) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    }, new ChatCostManager.ChatMsgCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            // Each callback first checks isDestroyed and isFinishing, because the
                            // send can complete after the screen has been left.
                            if (!isDestroyed() && !isFinishing()) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }

                                // With a zero delay, the toast is queued on the handler's looper
                                // instead of being shown inside the callback.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("消息发送成功");
                                    }
                                }, 0);

                                //改变一下打招呼状态
                                markCalled(targetId);
                            }
                        }

                        @Override
                        public void onFail() {
                            if (!isDestroyed() && !isFinishing()) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }

                                // The failure path does not call markCalled, so alreadyCall stays
                                // unchanged on the rows.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show("消息发送失败");
                                    }
                                }, 0);
                            }
                        }
                    });
                }

            }, tipList);
        }
    }

    /**
     * After the server accepts the greet, every adapter row whose operateUserId string equals
     * targetId gets alreadyCall set to "1", and the whole list is redrawn. If several rows name
     * the same user, all of them change.
     */
    private void markCalled(String targetId) {
        RetrofitApiClient.getInstance().markAnchorGreeted(Long.parseLong(targetId), new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                NetBaseResponseBean netBase = (NetBaseResponseBean) o;
                handleResponse(netBase);
            }

            public void handleResponse(NetBaseResponseBean netBase) {
                List<LittleHelperBean> rowsBeans = adapter.getItems();
                for (LittleHelperBean rowsBean : rowsBeans) {
                    if (String.valueOf(rowsBean.getOperateUserId()).equals(targetId)) {
                        rowsBean.setAlreadyCall("1");
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String errMsg) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}

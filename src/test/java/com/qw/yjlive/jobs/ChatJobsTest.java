/*
 * Walks chat and call flows as a signed-in user, feeding messages and calls in through the chat
 * client and checking the backend balance after each charge. payingUser seeds a non-anchor account
 * with coins, and tests add level "2" where a flow needs a VIP. Peer records such as 10002 and
 * 10004 get the prices and intimacy each flow reads. The helpers find, texts and button walk the
 * view tree so screens can be driven by type and text, and AppStart.until polls until the
 * asynchronous replies land.
 */
package com.qw.yjlive.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.hx.ChatActivity;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.yjlive.AppStart;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.MsgFragment;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * J23-J29: chat, the messages tab, calls, call history and rating, quick greeting and greeting
 * templates; from the launcher against the backend and chat stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * The shared backend is stopped once, after the last test.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void j23_j24_incomingMessageListedThenAnsweredInTheChat() {
        // A paying VIP user (not an anchor) with 100 coins; the peer charges 5 a text message.
        payingUser(10003, "13800000233", 100);
        AppStart.backend().user(10003).addProperty("level", "2");
        // Each text message to peer 10004 costs 5 coins, so the balance checks below step from 100
        // to 95 to 90.
        AppStart.backend().user(10004).addProperty("textNumber", "5");
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), "13800000233");
        AppStart.assertScreen("HomeActivity", home);
        receive("10004", "你好，在吗");
        // The received message makes this the only conversation on the tab, which
        // chatFromMessagesTab requires.
        Activity chat = chatFromMessagesTab(home, "你好，在吗");
        View root = chat.getWindow().getDecorView();
        find(root, EditText.class).get(0).setText("在的");
        button(root, "发送").performClick();
        // The backend balance after the first charge: 100 − 5 = 95.
        AppStart.until(() -> AppStart.backend().user(10003).get("currencyNumber").getAsLong() == 95);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("10004");
        assertEquals("在的", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        // The message counts as sent only once the chat client reports SUCCESS and the message
        // list shows its text.
        AppStart.until(() -> conversation.getLastMessage().status() == EMMessage.Status.SUCCESS
                && texts(find(root, ListView.class).get(0)).contains("在的"));
        // the app keeps the balance each charge answers: 90 after a second message
        find(root, EditText.class).get(0).setText("还在");
        button(root, "发送").performClick();
        // This second balance is read from the app's session rather than from the backend.
        AppStart.until(() -> UserSessionManager.getInstance().getUserInfo().getCurrencyNumber() == 90);
        // A picture picked in the system picker is sent too, at the peer's picture price.
        AppStart.backend().user(10004).addProperty("imgNumber", "7");
        // The picture button opens the system picker that pickPicture answers.
        button(root, "图片").performClick();
        AppStart.pickPicture(chat);
        // At the picture price set above: 90 − 7 = 83 on the backend.
        AppStart.until(() -> AppStart.backend().user(10003).get("currencyNumber").getAsLong() == 83);
        assertEquals(EMMessage.Type.IMAGE, conversation.getLastMessage().getType());
        // a chat whose peer can't be loaded never gets its chat, and back closes it
        home.startActivity(new Intent(home, ChatActivity.class).putExtra("userId", "99999"));
        // Id 99999 has no backend record, so the chat screen opened for it cannot load its peer.
        Activity unknown = AppStart.next();
        AppStart.until(() -> "用户不存在".equals(lastToast()));
        unknown.onBackPressed();
        // Back finishes the screen even though the chat never loaded.
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void j24_batchDeleteOfTwoOfThreeConversations() {
        AppStart.backend().user(10001).addProperty("phonenumber", "13800000241");
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), "13800000241");
        // Three senders give three conversations, one row each.
        for (String from : new String[]{"10002", "10003", "10004"}) {
            receive(from, "你好");
        }
        home.findViewById(R.id.tv_tab_msg).performClick();
        View msgTab = null;
        // The loop ends holding the view of the MsgFragment among the home screen's fragments.
        for (Fragment f : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            msgTab = f instanceof MsgFragment ? f.getView() : msgTab;
        }
        // On this tab the view with id iv_search toggles edit mode.
        View deleteIcon = msgTab.findViewById(R.id.iv_search);
        AppStart.until(() -> !find(home.getWindow().getDecorView(), EaseConversationList.class).isEmpty());
        EaseConversationList list = find(home.getWindow().getDecorView(), EaseConversationList.class).get(0);
        AppStart.until(() -> list.getChildCount() == 3);
        // 取消 leaves edit mode; the delete action takes the tab bar's place while editing
        deleteIcon.performClick();
        assertEquals(View.GONE, home.findViewById(R.id.ll_home_tabs).getVisibility());
        msgTab.findViewById(R.id.tv_left).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_tabs).getVisibility());
        deleteIcon.performClick();
        // A short run lets the rows redraw with their check boxes before they are ticked.
        AppStart.run(100);
        // Ticking rows 0 and 2 leaves one of the three conversations.
        find(list, CheckBox.class).get(0).performClick();
        find(list, CheckBox.class).get(2).performClick();
        home.findViewById(R.id.tv_home_delete).performClick();
        // Both the adapter and the chat client drop to one conversation, and leaving edit mode
        // brings the tab bar back and hides the delete action.
        AppStart.until(() -> list.getAdapter().getCount() == 1 && "删除成功".equals(lastToast()));
        assertEquals(1, EMClient.getInstance().chatManager().getAllConversations().size());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_home_tabs).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.tv_home_delete).getVisibility());
    }

    /** Opens the one conversation, whose last message is last, from the messages tab; the chat screen. */
    private static Activity chatFromMessagesTab(Activity home, String last) {
        home.findViewById(R.id.tv_tab_msg).performClick();
        AppStart.until(() -> !find(home.getWindow().getDecorView(), EaseConversationList.class).isEmpty());
        EaseConversationList list = find(home.getWindow().getDecorView(), EaseConversationList.class).get(0);
        // The tap below always takes position 0, so the list must hold only the conversation whose
        // text includes last.
        AppStart.until(() -> list.getAdapter().getCount() == 1 && texts(list).contains(last));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity chat = AppStart.next();
        AppStart.assertScreen("ChatActivity", chat);
        // The peer's name shows once the chat screen has loaded that user.
        AppStart.until(() -> texts(chat.getWindow().getDecorView()).contains("阿杰"));
        return chat;
    }

    @Test
    public void j30_wechatCardInAChatWithEnoughIntimacyOffersTheIdForCoins() {
        // A VIP paying user; 阿杰 sends his WeChat card, and their intimacy (400) is above the threshold (300).
        payingUser(10003, "13800000303", 100);
        AppStart.backend().user(10003).addProperty("level", "2");
        AppStart.backend().user(10004).addProperty("intimateValue", "400");
        AppStart.backend().user(10004).addProperty("wechatPriceNumber", "50");
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), "13800000303");
        // The em_wx_card attribute, whose wxJg of 50 matches the peer's wechatPriceNumber, turns
        // this text message from 10004 into a WeChat card.
        EMMessage card = EMMessage.createTxtSendMessage("名片", EMClient.getInstance().getCurrentUser());
        card.setFrom("10004");
        card.setAttribute("em_wx_card", "{\"wxJg\":\"50\"}");
        EMClient.getInstance().chatManager().receiveMessage(card);
        ListView messages = find(chatFromMessagesTab(home, "名片").getWindow().getDecorView(), ListView.class).get(0);
        // The newest message is the list's last child, and its bubble exists only once that row is
        // bound.
        AppStart.until(() -> messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.bubble) != null);
        messages.getChildAt(messages.getChildCount() - 1).findViewById(R.id.bubble).performClick();
        // With intimacy 400 above the threshold, the tap offers the ID for 50 coins in a dialog.
        AppStart.until(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("查看微信需消费50聊币"));
    }

    /**
     * Seeds a phone for login, non-anchor status and a starting balance; tests add further fields
     * such as level to the same record afterwards.
     */
    private static void payingUser(long userId, String phone, long coins) {
        AppStart.backend().user(userId).addProperty("phonenumber", phone);
        AppStart.backend().user(userId).addProperty("isAnchor", false);
        AppStart.backend().user(userId).addProperty("currencyNumber", coins);
    }

    @Test
    public void j28_quickGreetingFromAProfileIsSentOnce() {
        payingUser(10003, "13800000283", 100);
        Activity detail = profileOf("13800000283", "10002");
        ImageView greet = detail.findViewById(R.id.iv_greets);
        // The greeting icon shows only after the profile has loaded.
        AppStart.until(() -> greet.getVisibility() == View.VISIBLE);
        greet.performClick();
        // Waits for the dialog whose btn_1 holds the first greeting template.
        AppStart.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_1) != null);
        Button first = ShadowDialog.getLatestDialog().findViewById(R.id.btn_1);
        assertEquals("你好呀", first.getText().toString());
        first.performClick();
        AppStart.until(() -> "消息发送成功".equals(lastToast()));
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("10002");
        assertEquals("你好呀", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        // After one greeting the icon stops taking taps.
        assertFalse(greet.isClickable());
        // The stand-in remembers the greeting: the profile opened again offers no greeting.
        detail.finish();
        // Passing null skips login, and the app is relaunched from the splash with the saved
        // session.
        Activity again = profileOf(null, "10002");
        AppStart.until(() -> !again.findViewById(R.id.iv_greets).isClickable());
    }

    @Test
    public void j26_j27_videoCallFromAProfileIsChargedRecordedAndRated() throws Exception {
        // A VIP paying user; the anchor's video minute costs 40.
        payingUser(10003, "13800000263", 100);
        AppStart.backend().user(10003).addProperty("level", "2");
        Activity detail = profileOf("13800000263", "10002");
        // The video button first opens the beauty settings screen, and confirming it starts the
        // call.
        detail.findViewById(R.id.tv_video).performClick();
        Activity beauty = AppStart.next();
        AppStart.assertScreen("FaceunitySettingActivity", beauty);
        beauty.findViewById(R.id.iv_faceuntiy_confirm).performClick();
        Activity call = AppStart.next();
        AppStart.assertScreen("VideoCallActivity", call);
        AppStart.until(() -> EMClient.getInstance().callManager().getCurrentCallSession() != null);
        // The peer answering starts the charge: 100 − 40 = 60 once the first minute is billed.
        EMClient.getInstance().callManager().peerAnswers();
        AppStart.until(() -> AppStart.backend().user(10003).get("currencyNumber").getAsLong() == 60);
        // Hanging up leads to the rating screen.
        call.findViewById(R.id.btn_refuse_call).performClick();
        Activity rating = AppStart.next();
        AppStart.assertScreen("ChatResultEvaluationActivity", rating);
        rating.findViewById(R.id.iv_star_4).performClick();
        ((EditText) rating.findViewById(R.id.et_desc)).setText("很开心");
        rating.findViewById(R.id.btn_confirm).performClick();
        AppStart.until(rating::isFinishing);
        // After the rating screen closes, a dialog with visible text appears.
        AppStart.until(() -> ShadowDialog.getLatestDialog() != null
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).size() > 0);
    }

    @Test
    public void j25_j27_incomingVoiceCallIsAnsweredChargedAndRated() throws Exception {
        payingUser(10003, "13800000253", 100);
        AppStart.backend().user(10003).addProperty("level", "2");
        AppStart.assertScreen("HomeActivity", AppStart.phoneLogin(AppStart.toLogin(), "13800000253"));
        EMClient.getInstance().callManager().peerCalls("10002", "voice", "{}");
        Activity call = AppStart.next();
        AppStart.assertScreen("VoiceCallActivity", call);
        call.findViewById(R.id.btn_answer_call).performClick();
        // Answering the voice call charges 20, leaving 80 of the 100.
        AppStart.until(() -> AppStart.backend().user(10003).get("currencyNumber").getAsLong() == 80);
        // Hanging up opens the rating screen, which five stars and confirm close.
        call.findViewById(R.id.btn_refuse_call).performClick();
        Activity rating = AppStart.next();
        AppStart.assertScreen("ChatResultEvaluationActivity", rating);
        rating.findViewById(R.id.iv_star_5).performClick();
        rating.findViewById(R.id.btn_confirm).performClick();
        AppStart.until(rating::isFinishing);
    }

    /** Signs in (unless phone is null) and opens a user's profile through the search on the home screen. */
    private static Activity profileOf(String phone, String userId) {
        Activity home = phone == null ? homeScreen() : AppStart.phoneLogin(AppStart.toLogin(), phone);
        AppStart.assertScreen("HomeActivity", home);
        // A one-second run lets the home screen's pending work finish before search is tapped.
        AppStart.run(1000);
        home.findViewById(R.id.iv_search).performClick();
        Activity search = AppStart.next();
        EditText input = search.findViewById(R.id.et_content);
        input.setText(userId);
        // The IME search action starts the lookup, which opens AnchorDetailActivity for the typed
        // id.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity detail = AppStart.next();
        AppStart.assertScreen("AnchorDetailActivity", detail);
        // The name fills in only when the profile reply arrives.
        AppStart.until(() -> ((TextView) detail.findViewById(R.id.tv_user_name)).length() > 0);
        // the greeting dialog reads the chat user, which loads beside the profile
        AppStart.until(() -> ChatCallManager.getInstance().getCurrentUser() != null
                && String.valueOf(ChatCallManager.getInstance().getCurrentUser().getUserId()).equals(userId));
        return detail;
    }

    /** The app started again from the launcher by a signed-in user. */
    private static Activity homeScreen() {
        // With a saved session the splash routes on, and callers expect the next screen to be
        // home.
        AppStart.assertScreen("SplashActivity", AppStart.launch());
        return AppStart.next();
    }

    /** The chat server delivers a text message from another user to the signed-in one. */
    private static void receive(String from, String text) {
        // createTxtSendMessage addresses the message to the current user, and setFrom makes it
        // come from the peer before receiveMessage delivers it.
        EMMessage message = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        message.setFrom(from);
        EMClient.getInstance().chatManager().receiveMessage(message);
    }

    /**
     * Gives the latest toast's text, read from tv_tips when the toast uses the app's own layout
     * and otherwise from the plain toast.
     */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView tips = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_tips);
        return tips == null ? ShadowToast.getTextOfLatestToast() : tips.getText().toString();
    }

    /**
     * Returns the first Button under root, in depth-first order, whose text equals text exactly,
     * and fails the test when none does.
     */
    private static Button button(View root, String text) {
        for (Button b : find(root, Button.class)) {
            if (text.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Lists the texts of the shown TextViews under view in tree order; Buttons count too, and
     * isShown drops views inside hidden parents.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView t : find(view, TextView.class)) {
            if (t.isShown()) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /**
     * Collects view and each descendant that is an instance of type, parent before children, so
     * index 0 is the first match in tree order.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }
}

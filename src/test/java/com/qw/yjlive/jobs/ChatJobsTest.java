package com.qw.yjlive.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.qw.yjlive.AppStart;
import com.qw.yjlive.R;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * J23-J29: chat, the messages tab, calls, call history and rating, quick greeting and greeting
 * templates; from the launcher against the backend and chat stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    @Test
    public void j23_j24_incomingMessageListedThenAnsweredInTheChat() {
        // A paying user (not an anchor) with 100 coins; the peer charges 5 a text message.
        payingUser(10003, "13800000233", 100);
        AppStart.backend().user(10004).addProperty("textNumber", "5");
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), "13800000233");
        AppStart.assertScreen("HomeActivity", home);
        receive("10004", "你好，在吗");
        home.findViewById(R.id.tv_tab_msg).performClick();
        AppStart.run(500);
        EaseConversationList list = find(home.getWindow().getDecorView(), EaseConversationList.class).get(0);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(texts(list).contains("你好，在吗"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity chat = AppStart.next();
        AppStart.assertScreen("ChatActivity", chat);
        AppStart.run(500);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("阿杰"));
        View root = chat.getWindow().getDecorView();
        find(root, EditText.class).get(0).setText("在的");
        button(root, "发送").performClick();
        AppStart.run(300);
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation("10004");
        assertEquals("在的", ((EMTextMessageBody) conversation.getLastMessage().getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, conversation.getLastMessage().status());
        assertTrue(texts(find(root, ListView.class).get(0)).contains("在的"));
        assertEquals(95, AppStart.backend().user(10003).get("currencyNumber").getAsLong());
    }

    private static void payingUser(long userId, String phone, long coins) {
        AppStart.backend().user(userId).addProperty("phonenumber", phone);
        AppStart.backend().user(userId).addProperty("isAnchor", false);
        AppStart.backend().user(userId).addProperty("currencyNumber", coins);
    }

    /** The chat server delivers a text message from another user to the signed-in one. */
    private static void receive(String from, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, EMClient.getInstance().getCurrentUser());
        message.setFrom(from);
        EMClient.getInstance().chatManager().receiveMessage(message);
    }

    private static Button button(View root, String text) {
        for (Button b : find(root, Button.class)) {
            if (text.equals(b.getText().toString())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (TextView t : find(view, TextView.class)) {
            if (t.isShown()) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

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

/*
 * Drives the app's money flows end to end under Robolectric. Each test seeds user records in the
 * backend returned by AppStart.backend(), signs in through AppStart helpers, and takes each new
 * screen with AppStart.next(). It then polls AppStart.until() until the screens or the backend
 * balances (ingotNumber, currencyNumber) reach the expected state. Helpers lay out lists so their
 * rows exist, read the text of the app's custom toasts, walk view trees for grids and text, and
 * call the pay page's JavaScript bridge by reflection. The backend is stopped once, after the last
 * test of the class.
 */
package com.qw.yjlive.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.yjlive.AppStart;
import com.qw.yjlive.R;
import com.qw.yjlive.mine_setting.MyInviteActivity;
import com.qw.yjlive.mine_setting.WithdrawActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J30-J38: gifts, recharge, VIP, ingot exchange, invitations and withdrawals; from the launcher
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest {

    /**
     * Runs once after all tests of the class, not after each test, so the tests here do not stop
     * the backend between them.
     */
    @AfterClass
    public static void stopBackend() {
        AppStart.stopBackend();
    }

    /** The text of the last toast (the app's toasts carry their text in their own view). */
    private static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Falls back to ShadowToast's plain text when there is no toast, the toast has no custom
        // view, or that view has no tv_tips.
        TextView tips = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.tv_tips);
        return tips == null ? ShadowToast.getTextOfLatestToast() : tips.getText().toString();
    }

    /**
     * Lays the list out on every call, because findViewByPosition only finds views that layout has
     * bound. It returns null for a position with no bound view in the 1080x1920 area. The plain
     * ints act as UNSPECIFIED measure specs of size 1080 and 1920, unlike the EXACTLY specs used
     * elsewhere in this class.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void j36_exchangeIngotsForCash() {
        // a woman anchor (sex "1") earns ingots; her Mine button opens the exchange
        AppStart.backend().user(10003).addProperty("sex", "1");
        // Starting at 2500 and ending at 1500 after one exchange means the first row debits 1000
        // ingots in the backend.
        AppStart.backend().user(10003).addProperty("ingotNumber", 2500);
        Activity home = AppStart.mineTab(10003, "13800000361");
        // For this user, with sex "1", the recharge button leads to the ingot exchange screen
        // instead of the coin web page that j34 reaches.
        home.findViewById(R.id.btn_recharge).performClick();
        Activity exchange = AppStart.next();
        AppStart.assertScreen("IngotExchangeActivity", exchange);
        // Waits for both the balance text and a bound first row, since the click below needs the
        // row's button.
        AppStart.until(() -> "2500.00".contentEquals(((TextView) exchange.findViewById(R.id.tv_yb_num)).getText())
                && row(exchange.findViewById(R.id.rv_exchange), 0) != null);
        row(exchange.findViewById(R.id.rv_exchange), 0).findViewById(R.id.btn_exchange).performClick();
        Activity confirm = AppStart.next();
        AppStart.assertScreen("AliPayResultActivity", confirm);
        confirm.findViewById(R.id.btn_confirm).performClick();
        // The toast only appears after the confirm screen's request succeeds, so it is awaited
        // before the backend balance is checked.
        AppStart.until(() -> "已成功提交  2个工作日内完成审核！".equals(lastToast()));
        assertEquals(1500, AppStart.backend().user(10003).get("ingotNumber").getAsLong());
        // the result reaches the exchange screen; a second exchange the same day is refused
        shadowOf(exchange).receiveResult(confirm.getIntent(), shadowOf(confirm).getResultCode(), null);
        AppStart.run(1000);
        row(exchange.findViewById(R.id.rv_exchange), 0).findViewById(R.id.btn_exchange).performClick();
        AppStart.until(() -> "每天只能申请一次提现".equals(lastToast()));
        // The refused attempt opens no new screen.
        assertNull(AppStart.next());
        // the withdrawal records list the exchange
        exchange.findViewById(R.id.tv_right).performClick();
        Activity records = AppStart.next();
        AppStart.assertScreen("WithdrawalActivity", records);
        assertEquals("提现记录", ((TextView) records.findViewById(R.id.tv_head_title)).getText().toString());
        // Exactly one record is expected: the exchange made above.
        AppStart.until(() -> ((RecyclerView) records.findViewById(R.id.rv_history_list)).getAdapter().getItemCount() == 1);
    }

    /** The pay page's web view in the web screen the app opened. */
    private static WebView payPage(Activity web) {
        // Assumes the web view is the first child of fl_web; the cast fails if another view sits
        // there.
        return (WebView) ((ViewGroup) web.findViewById(R.id.fl_web)).getChildAt(0);
    }

    /** A call the pay page makes on the app's NativeFunction bridge. */
    private static void pageCalls(WebView page, String function, String argument) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("NativeFunction");
        // Looks up the object registered as NativeFunction on the WebView and calls its one-String
        // method by name, as page JavaScript would. Exceptions thrown inside it arrive wrapped in
        // InvocationTargetException.
        Method method = bridge.getClass().getMethod(function, String.class);
        // Lets the call go through even if the bridge class is not public.
        method.setAccessible(true);
        method.invoke(bridge, argument);
    }

    @Test
    public void j34_rechargeCoinsByAlipayEndsUnpaid() throws Exception {
        Activity home = AppStart.mineTab(10001, "13800000341");
        home.findViewById(R.id.btn_recharge).performClick();
        Activity web = AppStart.next();
        AppStart.assertScreen("CommonWebViewActivity", web);
        assertEquals("聊币", ((TextView) web.findViewById(R.id.tv_head_title)).getText().toString());
        String url = shadowOf(payPage(web)).getLastLoadedUrl();
        // Only the prefix and one fragment are checked, so other query parameters between them may
        // vary.
        assertTrue(url, url.startsWith("http://sh.backend.example/yujian-web/payDynamic/chatcoin?zfway=2&"));
        assertTrue(url, url.contains("&userId=10001&platform=android&status=1"));
        // Sends an order string as the page would; the flow then opens the result screen, which
        // must read 购买失败.
        pageCalls(payPage(web), "alipayForGoods", "app_id=0&biz_content=%7B%7D&method=alipay.trade.app.pay");
        Activity result = AppStart.next();
        AppStart.assertScreen("AliPayEntryActivity", result);
        assertEquals("购买失败", ((TextView) result.findViewById(R.id.tv_result_title)).getText().toString());
        // the recharge records
        web.findViewById(R.id.tv_right).performClick();
        Activity records = AppStart.next();
        AppStart.assertScreen("WithdrawalActivity", records);
        // Gives the records screen a second to set its title before it is read.
        AppStart.run(1000);
        assertEquals("充值记录", ((TextView) records.findViewById(R.id.tv_head_title)).getText().toString());
    }

    @Test
    public void j35_buyVipOpensTheVipPayPageAndWechatPayNeedsTheApp() throws Exception {
        // Level "1" is asserted unchanged at the end, showing the failed WeChat payment granted
        // nothing.
        AppStart.backend().user(10001).addProperty("level", "1");
        Activity home = AppStart.mineTab(10001, "13800000351");
        home.findViewById(R.id.iv_vip_recharge).performClick();
        Activity web = AppStart.next();
        AppStart.assertScreen("CommonWebViewActivity", web);
        assertEquals("购买VIP", ((TextView) web.findViewById(R.id.tv_head_title)).getText().toString());
        String url = shadowOf(payPage(web)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://sh.backend.example/yujian-web/payDynamic/vipbuy?zfway=2&"));
        assertTrue(url, url.endsWith("&userId=10001&platform=android&status=1&viptype=0"));
        // The payGoods call carries WeChat fields. It must end in the toast awaited below, with no
        // new screen opened.
        pageCalls(payPage(web), "payGoods", "{\"appId\":\"wx0\",\"prepayId\":\"p1\",\"rechargeType\":2}");
        AppStart.until(() -> "微信未安装或者版本太低，请检查".equals(lastToast()));
        assertNull(AppStart.next());
        assertEquals("1", AppStart.backend().user(10001).get("level").getAsString());
    }

    /** Signs in user 10001 and opens the profile of 10002 through the search on the home screen. */
    private static Activity profileOf10002(String phone) {
        // Gives 10001 this phone so that the phone login below signs in as 10001.
        AppStart.backend().user(10001).addProperty("phonenumber", phone);
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), phone);
        AppStart.assertScreen("HomeActivity", home);
        // Lets the home screen settle for two seconds before the search icon is used.
        AppStart.run(2000);
        home.findViewById(R.id.iv_search).performClick();
        Activity search = AppStart.next();
        EditText input = search.findViewById(R.id.et_content);
        input.setText("10002");
        // Submits the query the way the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity detail = AppStart.next();
        AppStart.assertScreen("AnchorDetailActivity", detail);
        // A non-empty name shows the profile data has arrived.
        AppStart.until(() -> ((TextView) detail.findViewById(R.id.tv_user_name)).length() > 0);
        return detail;
    }

    /**
     * Depth-first, pre-order search that returns the first GridView, or null when the tree has
     * none (or the view is null).
     */
    private static GridView firstGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = firstGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void j31_sendAGiftFromAProfileAndJ33_seeItInTheGiftRecords() {
        // Granted before the flow so these permission checks pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // 100 coins less the 34 left after one gift puts the second grid item at 66. A second one
        // is then more than the 34 left, which is why the recharge dialog appears.
        AppStart.backend().user(10001).addProperty("currencyNumber", 100);
        Activity detail = profileOf10002("13800000311");
        detail.findViewById(R.id.iv_gift_enter).performClick();
        AppStart.run(300);
        // Switches the gift panel to the tab whose grid is awaited below.
        detail.findViewById(R.id.tv_normal).performClick();
        View screen = detail.getWindow().getDecorView();
        // Measures and lays out the whole window on each poll, because the grid is added into the
        // container later and is not laid out until then.
        AppStart.until(() -> {
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            GridView shown = firstGrid(detail.findViewById(R.id.fl_gift_display_container));
            return shown != null && shown.getAdapter().getCount() == 2;
        });
        GridView gifts = firstGrid(detail.findViewById(R.id.fl_gift_display_container));
        // Selects the second gift by simulating an item click with a freshly bound view for
        // position 1.
        gifts.performItemClick(gifts.getAdapter().getView(1, null, gifts), 1, gifts.getAdapter().getItemId(1));
        detail.findViewById(R.id.btn_giving).performClick();
        AppStart.assertScreen("ShowGiftAnimationActivity", AppStart.next());
        AppStart.until(() -> AppStart.backend().user(10001).get("currencyNumber").getAsLong() == 34);
        // a second gift is more than the balance: the recharge dialog
        AppStart.run(4200);
        detail.findViewById(R.id.iv_gift_enter).performClick();
        AppStart.run(1000);
        // Reuses the grid found earlier, relying on the reopened panel to show the same GridView.
        gifts.performItemClick(gifts.getAdapter().getView(1, null, gifts), 1, gifts.getAdapter().getItemId(1));
        detail.findViewById(R.id.btn_giving).performClick();
        AppStart.run(1000);
        // The unchanged 34 and a shown dialog together show the send was refused, not charged.
        assertEquals(34, AppStart.backend().user(10001).get("currencyNumber").getAsLong());
        assertNotNull(ShadowDialog.getLatestDialog());

        // J33: 晴天 (10002, a man here) opens his own profile from the charm ranking and shows his
        // gift wall with its switch; then his profile's gift row opens the gifts he received
        AppStart.backend().user(10002).addProperty("sex", "1");
        AppStart.backend().user(10002).addProperty("phonenumber", "13800000332");
        Activity home = AppStart.phoneLogin(AppStart.toLogin(), "13800000332");
        home.findViewById(R.id.tv_tab_discovery).performClick();
        AppStart.until(() -> "晴天".contentEquals(((TextView) home.findViewById(R.id.tv_first_name)).getText()));
        home.findViewById(R.id.tv_first_name).performClick();
        RecyclerView own = AppStart.next().findViewById(R.id.rv_list);
        // A one-element array lets the lambda below store the switch it finds.
        View[] wallSwitch = new View[1];
        AppStart.until(() -> {
            // Stops at the first row whose title starts with 收到礼物 and takes that row's iv_status
            // switch; other rows leave the slot null.
            for (int i = 0; wallSwitch[0] == null && i < own.getAdapter().getItemCount(); i++) {
                View row = row(own, i);
                TextView title = row == null ? null : row.findViewById(R.id.tv_auth_tips_title);
                wallSwitch[0] = title != null && title.getText().toString().startsWith("收到礼物") ? row.findViewById(R.id.iv_status) : null;
            }
            return wallSwitch[0] != null;
        });
        wallSwitch[0].performClick();
        // The switch is saved in the backend as seeGift "1".
        AppStart.until(() -> "1".equals(AppStart.backend().user(10002).get("seeGift").getAsString()));
        // Signs back in as 10001, now with a new phone, to view 10002's profile as a visitor.
        Activity again = profileOf10002("13800000331");
        RecyclerView rows = again.findViewById(R.id.rv_list);
        View giftRow = null;
        // Scans the rows once, without waiting, for the row holding ll_gift_container.
        for (int i = 0; giftRow == null && i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            giftRow = row != null && row.findViewById(R.id.ll_gift_container) != null ? row : null;
        }
        giftRow.performClick();
        Activity records = AppStart.next();
        AppStart.assertScreen("MyGiftActivity", records);
        assertEquals("收到礼物", ((TextView) records.findViewById(R.id.tv_head_title)).getText().toString());
        // The one record is the gift 10001 sent in the first half.
        AppStart.until(() -> ((RecyclerView) records.findViewById(R.id.recycler_gift)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void j30_payToViewTheWechatIdFromAProfile() {
        AppStart.backend().user(10002).addProperty("wechat", "qing_wx");
        // Price 50 against 80 coins leaves 30 after the one payment, the value awaited and
        // rechecked below.
        AppStart.backend().user(10002).addProperty("wechatPriceNumber", "50");
        AppStart.backend().user(10002).addProperty("intimateValue", "-1");
        AppStart.backend().user(10001).addProperty("level", "2");
        AppStart.backend().user(10001).addProperty("currencyNumber", 80);
        View view = wechatView(profileOf10002("13800000301"));
        // the WeChat card reads the chat user, which loads beside the profile
        AppStart.until(() -> ChatCallManager.getInstance().getCurrentUser() != null
                && "qing_wx".equals(ChatCallManager.getInstance().getCurrentUser().getWechat()));
        // Before payment the card shows 查看 instead of the id.
        assertEquals("查看", ((TextView) view).getText().toString());
        view.performClick();
        AppStart.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        AppStart.until(() -> AppStart.backend().user(10001).get("currencyNumber").getAsLong() == 30);
        // A single TextView must hold the label and the id on two lines, since texts() collects
        // each TextView's whole text.
        AppStart.until(() -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("微信号\nqing_wx"));
        // paid once: the profile opened again shows the id without a second charge
        Dialog shown = ShadowDialog.getLatestDialog();
        // Signs in and opens the profile again; this time the id must show while the balance stays
        // at 30.
        wechatView(profileOf10002("13800000301")).performClick();
        AppStart.until(() -> ShadowDialog.getLatestDialog() != shown
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("微信号\nqing_wx"));
        assertEquals(30, AppStart.backend().user(10001).get("currencyNumber").getAsLong());
    }

    @Test
    public void j37_j38_aCopiedInviteMakesTheNewUserAnInviteeAndEarningsWithdrawInCents() throws Exception {
        // 小雨 (10001) shares her invitation; a new user has it on the clipboard when the app first opens
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("invite", "{\"channel\":\"10001\"}"));
        Activity login = AppStart.toLogin();
        AppStart.run(1000);
        // A phone with no account leads to sex selection, which shows a new user was created.
        AppStart.assertScreen("SexSelectActivity", AppStart.phoneLogin(login, "13800000371"));
        // Reads the new user's id from the signed-in session.
        long invitee = UserSessionManager.getInstance().getUserInfo().getUserId();
        assertEquals("10001", AppStart.backend().user(invitee).get("superiorId").getAsString());
        // the invitee recharged 8140 coins: 1% of it, 81.40, is the inviter's to withdraw
        AppStart.backend().list("currencyLog", invitee)
                .add(JsonParser.parseString("{\"currencyName\":\"充值\",\"price\":8140}").getAsJsonObject());
        Activity home = AppStart.mineTab(10001, "13800000372");
        // Opens the invite and withdraw screens directly by Intent instead of through Mine's
        // menus.
        home.startActivity(new Intent(home, MyInviteActivity.class));
        Activity invite = AppStart.next();
        // One invitee is expected: the user created above.
        AppStart.until(() -> "1".contentEquals(((TextView) invite.findViewById(R.id.tv_invite_number)).getText()));
        invite.startActivity(new Intent(invite, WithdrawActivity.class));
        Activity withdraw = AppStart.next();
        TextView earnings = withdraw.findViewById(R.id.tv_invite_earnings);
        AppStart.until(() -> "81.40".contentEquals(earnings.getText()));
        // the account query has answered: no account is bound yet
        Field missing = WithdrawActivity.class.getDeclaredField("accountMissing");
        missing.setAccessible(true);
        AppStart.until(() -> {
            try {
                return missing.getBoolean(withdraw);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        ((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText(".");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // so the bind dialog asks for one, checked by the SMS code sent to the phone
        AppStart.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View bind = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) bind.findViewById(R.id.et_zfb_name)).setText("小雨");
        ((EditText) bind.findViewById(R.id.et_zfb_account)).setText("xy@example.com");
        ((EditText) bind.findViewById(R.id.et_bind_phone_num)).setText("13800000373");
        // Asks the backend to send a code to this phone. The code is then read back from the
        // backend and typed in.
        bind.findViewById(R.id.tv_get_verify_num).performClick();
        AppStart.until(() -> AppStart.backend().smsCode("13800000373") != null);
        ((EditText) bind.findViewById(R.id.et_phone_verify_code)).setText(AppStart.backend().smsCode("13800000373"));
        bind.findViewById(R.id.btn_confirm).performClick();
        // once bound the withdrawal goes on, and "." asks for an amount
        AppStart.until(() -> "请输入提现金额".equals(lastToast()));
        // The bound account is stored in the backend's alipay list for 10001.
        assertEquals("xy@example.com", AppStart.backend().list("alipay", 10001).get(0).get("alipayCode").getAsString());
        ((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText("30");
        withdraw.findViewById(R.id.btn_withdraw).performClick();
        // 81.40 − 30 = 51.40 shows the withdrawal was taken from the earnings in cents.
        AppStart.until(() -> "51.40".contentEquals(earnings.getText()));
    }

    /** The WeChat id's 查看 in a profile's details. */
    private static View wechatView(Activity detail) {
        RecyclerView rows = detail.findViewById(R.id.rv_list);
        View view = null;
        for (int i = 0; view == null && i < rows.getAdapter().getItemCount(); i++) {
            View row = row(rows, i);
            view = row == null ? null : row.findViewById(R.id.tv_wx);
        }
        return view;
    }

    /**
     * Collects the text of every TextView in the tree, depth-first in pre-order.
     */
    private static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}

/*
 * Inflates app layouts with AppTheme into a throwaway FrameLayout parent and checks them without
 * running their screens. The first test walks every XML file in the layout source folder. The
 * third checks fixed lists of view ids for visible words, a drawable or GONE visibility. Both
 * collect every failure into one list and assert once, so a single run reports them all. The login
 * test alone goes through AppStart, reaching the login screen and following its two agreement
 * links into web screens.
 */
package com.qw.yjlive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @AfterClass
    public static void stopBackend() {
        // The login test starts the backend through AppStart.toLogin, so it is stopped once the
        // class ends.
        AppStart.stopBackend();
    }

    @Test
    public void everyLayoutInflatesWithTheViewsItsCodeLooksUp() throws Exception {
        // The app theme is applied so that theme attributes referenced in the layouts resolve
        // during inflation.
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> failures = new ArrayList<>();
        // The path is relative to the working directory, so the test must run from the module
        // root. For each file, the name without ".xml" is looked up as a field of R.layout.
        for (String file : new File("src/main/res/layout").list()) {
            String name = file.replace(".xml", "");
            try {
                // The parent supplies layout params only; because attachToRoot is false, nothing
                // is added to it.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(context), false);
            } catch (Exception | Error e) {
                // Inflation errors come wrapped, so the chain is followed to its deepest cause,
                // which names the real problem.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failures.add(name + ": " + cause);
            }
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    @Test
    public void loginAgreementLinksOpenTheirPages() {
        Activity login = AppStart.toLogin();
        // Both login buttons must show some text, counting hints and any child text.
        assertTrue(words(login.findViewById(R.id.phone_login_view)).length() > 0);
        assertTrue(words(login.findViewById(R.id.wx_login_view)).length() > 0);
        TextView agreement = login.findViewById(R.id.tv_ss);
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The agreement text must carry exactly two clickable spans.
        assertEquals(2, links.length);
        String[] pages = {"用户协议", "隐私政策"};
        // The first link must cover characters 2 to 8, and the second must run from 9 to the end
        // of the text.
        int[][] ranges = {{2, 8}, {9, text.length()}};
        for (int i = 0; i < 2; i++) {
            assertEquals(ranges[i][0], text.getSpanStart(links[i]));
            assertEquals(ranges[i][1], text.getSpanEnd(links[i]));
            AppStart.run(2100); // the app opens one page per 2 s
            // The span's onClick is called directly, as a tap on that range would.
            links[i].onClick(agreement);
            Activity web = AppStart.next();
            AppStart.assertScreen("CommonWebViewActivity", web);
            // Each web screen must show the name of the page it was opened for.
            assertTrue(words(web.getWindow().getDecorView()).contains(pages[i]));
        }
    }

    /**
     * Each control the code leaves without a word gets one from its layout, each icon-only control it leaves without a
     * picture gets one; views the code only shows start gone.
     */
    @Test
    public void controlsHaveWordsOrPicturesAndShownOnlyViewsStartGone() {
        // Each row lists a layout first and then the ids in it that must show words.
        int[][] worded = {
                {R.layout.activity_guidance, R.id.btn_go_login},
                {R.layout.activity_sex_select, R.id.cb_sex_man, R.id.cb_sex_woman, R.id.tv_age},
                {R.layout.activity_mine_about, R.id.liv_item_private_policy, R.id.liv_item_user_agreement, R.id.liv_item_version_name},
                {R.layout.dialog_upgrade, R.id.btn_upgrade},
                {R.layout.fragment_star, R.id.ll_template_empty, R.id.tv_tips, R.id.tv_refresh},
                {R.layout.activity_greetings_edit, R.id.tv_text, R.id.tv_album, R.id.tv_voice, R.id.tv_bottom_tips, R.id.head},
                {R.layout.activity_greetings_template, R.id.tv_bottom_tips},
                {R.layout.activity_game_matching, R.id.tv_cancel},
                {R.layout.activity_withdraw_new, R.id.tv_modify_account},
                {R.layout.fragment_mine_page_fans, R.id.tv_bottom_tips},
                {R.layout.fragment_mine_page_visitors, R.id.tv_bottom_tips},
                {R.layout.layout_dialog_star, R.id.tv_title_left, R.id.tv_title_right},
                {R.layout.view_mine_head, R.id.tv_fk_num, R.id.tv_fs_num, R.id.tv_gz_num},
                {R.layout.view_top_notify_msg_normal, R.id.iv_replay},
                {R.layout.fragment_rank_list, R.id.tv_charm, R.id.tv_rich},
                {R.layout.view_gift_store, R.id.tv_normal, R.id.tv_vip, R.id.tv_recharge},
                {R.layout.view_anchor_detail, R.id.tv_title_left, R.id.tv_title_right},
                {R.layout.ease_row_chat_recharge_message, R.id.tv_go_2_recharge},
                {R.layout.activity_my_invite, R.id.item_earnings_withdraw, R.id.item_award_detail, R.id.item_invite_user, R.id.item_invite_anchor},
                {R.layout.activity_anchor_auth, R.id.liv_item_complete_info, R.id.liv_item_phone_auth, R.id.liv_item_id_auth, R.id.liv_item_video_auth, R.id.liv_item_union_code},
                {R.layout.activity_modify_personal_info, R.id.liv_item_user_nick_name, R.id.liv_item_user_age, R.id.liv_item_user_sex,
                        R.id.liv_item_user_profession, R.id.liv_item_user_city, R.id.liv_item_user_stature, R.id.liv_item_user_emotion,
                        R.id.liv_item_user_tag, R.id.liv_item_user_voice, R.id.liv_item_user_wx_id},
                {R.layout.activity_dynamic_list, R.id.headView},
                {R.layout.activity_publish_dynamic, R.id.ll_visible, R.id.itv_location_content},
        };
        // Each id listed here must be an ImageView, or the cast below throws, and it must carry a
        // drawable.
        int[][] pictured = {
                {R.layout.activity_dynamic_list, R.id.iv_left},
                {R.layout.dialog_upgrade, R.id.iv_close},
                {R.layout.layout_dialog_star, R.id.iv_close},
                {R.layout.dialog_greetings_des, R.id.iv_close},
                {R.layout.activity_game_matching, R.id.ib_go_2_c},
        };
        // Each id listed here must start GONE when its layout is inflated.
        int[][] gone = {
                {R.layout.fragment_star, R.id.ll_template_empty, R.id.lv_select_list},
                {R.layout.fragment_mine, R.id.iv_no_disturb},
                {R.layout.activity_modify_personal_info, R.id.iv_signature_check},
                {R.layout.dialog_modify_changed, R.id.tv_notice},
                {R.layout.em_activity_voice_call, R.id.chronometer},
                {R.layout.view_anchor_detail, R.id.btn_attention, R.id.sv_detail_stars},
                {R.layout.view_anchor_detail_item_title, R.id.iv_status},
                {R.layout.view_center_switch_img, R.id.iv_center},
                {R.layout.view_mine_mid, R.id.bv_adv},
        };
        List<String> failures = new ArrayList<>();
        for (int[] row : worded) {
            View layout = inflate(row[0]);
            for (int i = 1; i < row.length; i++) {
                // A missing id is also reported as "no word", because words returns an empty
                // string for null.
                if (words(layout.findViewById(row[i])).isEmpty()) failures.add(name(row[0]) + " " + name(row[i]) + ": no word");
            }
        }
        for (int[] row : pictured) {
            View layout = inflate(row[0]);
            for (int i = 1; i < row.length; i++) {
                // Unlike the words check, a missing id or a view that is not an ImageView throws
                // here and stops the test.
                if (((ImageView) layout.findViewById(row[i])).getDrawable() == null) failures.add(name(row[0]) + " " + name(row[i]) + ": no picture");
            }
        }
        for (int[] row : gone) {
            View layout = inflate(row[0]);
            for (int i = 1; i < row.length; i++) {
                if (layout.findViewById(row[i]).getVisibility() != View.GONE) failures.add(name(row[0]) + " " + name(row[i]) + ": shown");
            }
        }
        // The add buttons stay reachable when the editor's empty view is hidden.
        if (inflate(R.layout.activity_greetings_edit).findViewById(R.id.ll_empty).findViewById(R.id.tv_text) != null) {
            // findViewById searches ll_empty and everything under it, so a non-null result means
            // tv_text would be hidden along with the empty view.
            failures.add("activity_greetings_edit tv_text: inside ll_empty");
        }
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }

    /**
     * Each call inflates a fresh copy, so the checks see only the layout's initial state.
     */
    private static View inflate(int layout) {
        ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    /**
     * Turns an id into its resource entry name so that failure messages read as layout and view
     * names.
     */
    private static String name(int id) {
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }

    /** The text and hints a user sees in a view and its children. */
    private static String words(View view) {
        // Collects depth-first: a view's own text and hint come before its children's, and the
        // result is trimmed. A null view or a view with no text gives "".
        StringBuilder words = new StringBuilder();
        if (view instanceof TextView) {
            // The hint is appended only when one is set, so an unset hint adds nothing.
            words.append(((TextView) view).getText()).append(((TextView) view).getHint() == null ? "" : ((TextView) view).getHint());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                words.append(words(((ViewGroup) view).getChildAt(i)));
            }
        }
        return words.toString().trim();
    }
}

/*
 * Maps a holder type name to a newly built list view holder, each paired with its own layout
 * resource. Callers get the single shared factory from getInstance() and call createHolder() with
 * a type name, a parent view group and a tag; the name is compared against fixed strings in order
 * and the first match builds the holder. The tag matters for one type only, and one type reads the
 * current user session to pick its layout. Names that match no branch produce null, so callers
 * must check the result before use.
 */
package com.qw.commonutilslib.holders.factory;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.holders.AlbumHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemDataHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemDividerHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemEvaluationHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemGiftHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemLabelHolder;
import com.qw.commonutilslib.holders.AnchorDetailItemTitleHolder;
import com.qw.commonutilslib.holders.AttentionHolder;
import com.qw.commonutilslib.holders.AwardDetailHolder;
import com.qw.commonutilslib.holders.BaseHolder;
import com.qw.commonutilslib.holders.BlackMenuHolder;
import com.qw.commonutilslib.holders.CallRecordHolder;
import com.qw.commonutilslib.holders.ChatResultEvaluationHolder;
import com.qw.commonutilslib.holders.DailyTaskSignHolder;
import com.qw.commonutilslib.holders.GameMatchItemHolder;
import com.qw.commonutilslib.holders.GreetingsEditHolder;
import com.qw.commonutilslib.holders.GreetingsTemplateHolder;
import com.qw.commonutilslib.holders.IngotExchangeHolder;
import com.qw.commonutilslib.holders.InnerNearbyGridViewHolder;
import com.qw.commonutilslib.holders.InnerNearbyViewHolder;
import com.qw.commonutilslib.holders.InnerRecommendViewHolder;
import com.qw.commonutilslib.holders.InviteUserListHolder;
import com.qw.commonutilslib.holders.LittleHelperHolder;
import com.qw.commonutilslib.holders.MatchChatGridViewHolder;
import com.qw.commonutilslib.holders.MineBottomGridHolder;
import com.qw.commonutilslib.holders.MinePageFansVisitorHolder;
import com.qw.commonutilslib.holders.RankListItemHolder;
import com.qw.commonutilslib.holders.RecommendBannerHolder;
import com.qw.commonutilslib.holders.ShortVideoHolder;
import com.qw.commonutilslib.holders.TaskCenterItemHolder;
import com.qw.commonutilslib.holders.TaskCenterTitleHolder;
import com.qw.commonutilslib.holders.WithDrawLogHolder;
import com.qw.commonutilslib.holders.WithDrawalHolder;

public class HolderFactory {

    /**
     * Written by getInstance() on every call with the one instance from InstanceHolder, then
     * returned.
     */
    private static HolderFactory instance;

    /**
     * The JVM initialises this nested class, and so builds INSTANCE, only on its first access, and
     * class initialisation is thread-safe, so every caller sees the same factory without locking.
     */
    private static class InstanceHolder {
        public static final HolderFactory INSTANCE = new HolderFactory();
    }

    public static HolderFactory getInstance() {
        instance = InstanceHolder.INSTANCE;
        return instance;
    }

    /**
     * 创建一个  ViewHolder
     */
    public BaseHolder createHolder(String viewHolderType, ViewGroup rootView, int typeTag) {
        // TextUtils.equals accepts null, so a null type name matches no branch and reaches the
        // null return. Each match builds a new holder per call with nothing cached, and rootView
        // is asked for its context or passed as parent, so it must be non-null once a name
        // matches.
        if (TextUtils.equals("AlbumHolder", viewHolderType)) {
            // typeTag is ignored here; the holder gets a fixed third argument of 0.
            return new AlbumHolder(R.layout.view_album_item, rootView.getContext(), 0);
        } else if (TextUtils.equals("AnchorDetailItemDataHolder", viewHolderType)) {
            return new AnchorDetailItemDataHolder(R.layout.view_anchor_detail_item_data, rootView.getContext());
        } else if (TextUtils.equals("AnchorDetailItemDividerHolder", viewHolderType)) {
            return new AnchorDetailItemDividerHolder(R.layout.view_anchor_detail_item_divider, rootView.getContext());
        } else if (TextUtils.equals("AnchorDetailItemEvaluationHolder", viewHolderType)) {
            return new AnchorDetailItemEvaluationHolder(R.layout.view_anchor_detail_item_evaluation, rootView.getContext());
        } else if (TextUtils.equals("AnchorDetailItemGiftHolder", viewHolderType)) {
            return new AnchorDetailItemGiftHolder(R.layout.view_anchor_detail_item_gift, rootView.getContext());
        } else if (TextUtils.equals("AnchorDetailItemLabelHolder", viewHolderType)) {
            return new AnchorDetailItemLabelHolder(R.layout.view_anchor_detail_item_label, rootView.getContext());
        } else if (TextUtils.equals("AnchorDetailItemTitleHolder", viewHolderType)) {
            return new AnchorDetailItemTitleHolder(R.layout.view_anchor_detail_item_title, rootView.getContext());
        } else if (TextUtils.equals("AttentionHolder", viewHolderType)) {
            return new AttentionHolder(R.layout.view_msg_attention_list_item, rootView.getContext());
        } else if (TextUtils.equals("BlackMenuHolder", viewHolderType)) {
            return new BlackMenuHolder(R.layout.view_black_menu_item, rootView.getContext());
        } else if (TextUtils.equals("CallRecordHolder", viewHolderType)) {
            // Some holders also receive rootView as their parent while others receive only its
            // context; which form is used is fixed per type.
            return new CallRecordHolder(R.layout.view_call_record_item, rootView, rootView.getContext());
        } else if (TextUtils.equals("ChatResultEvaluationHolder", viewHolderType)) {
            return new ChatResultEvaluationHolder(R.layout.view_chat_result_tag, rootView.getContext());
        } else if (TextUtils.equals("GameMatchItemHolder", viewHolderType)) {
            return new GameMatchItemHolder(R.layout.view_game_match_item, rootView.getContext());
        } else if (TextUtils.equals("GreetingsEditHolder", viewHolderType)) {
            // typeTag picks one of three layouts for the same holder class: 2 gives the album
            // layout, 3 the voice layout, and any other value, 0 included, the text layout.
            if (typeTag == 2) {
                return new GreetingsEditHolder(R.layout.view_greetings_edit_alubm, rootView.getContext());
            } else if (typeTag == 3) {
                return new GreetingsEditHolder(R.layout.view_greetings_edit_voice, rootView.getContext());
            } else {
                return new GreetingsEditHolder(R.layout.view_greetings_edit_txt, rootView.getContext());
            }
        } else if (TextUtils.equals("GreetingsTemplateHolder", viewHolderType)) {
            return new GreetingsTemplateHolder(R.layout.view_greetings_template, rootView.getContext());
        } else if (TextUtils.equals("IngotExchangeHolder", viewHolderType)) {
            return new IngotExchangeHolder(R.layout.view_ingot_exchange, rootView.getContext());
        } else if (TextUtils.equals("InnerNearbyGridViewHolder", viewHolderType)) {
            return new InnerNearbyGridViewHolder(R.layout.view_inner_nearby_grid_item, rootView, rootView.getContext());
        } else if (TextUtils.equals("InnerNearbyViewHolder", viewHolderType)) {
            return new InnerNearbyViewHolder(R.layout.view_inner_nearby_item, rootView, rootView.getContext());
        } else if (TextUtils.equals("InnerRecommendViewHolder", viewHolderType)) {
            // The layout is chosen from the session at creation time: female users get
            // view_inner_fragment_item2, others view_inner_fragment_item; a holder already built
            // keeps its layout if the session later changes.
            int layoutRes = UserSessionManager.getInstance().isFemaleUser() ? R.layout.view_inner_fragment_item2 : R.layout.view_inner_fragment_item;
            InnerRecommendViewHolder viewHolder = new InnerRecommendViewHolder(layoutRes, rootView.getContext());
            return viewHolder;
        } else if (TextUtils.equals("LittleHelperHolder", viewHolderType)) {
            return new LittleHelperHolder(R.layout.view_item_helper, rootView.getContext());
        } else if (TextUtils.equals("MineBottomHolder", viewHolderType)) {
            // The key MineBottomHolder builds a MineBottomGridHolder, so the key string differs
            // from the class name and callers must pass the key.
            return new MineBottomGridHolder(R.layout.view_mine_bottom_grid_item, rootView.getContext());
        } else if (TextUtils.equals("MinePageFansVisitorHolder", viewHolderType)) {
            return new MinePageFansVisitorHolder(R.layout.mine_page_fans_visitor_layout, rootView, rootView.getContext());
        } else if (TextUtils.equals("RankListItemHolder", viewHolderType)) {
            return new RankListItemHolder(R.layout.view_rank_list_item, rootView, rootView.getContext());
        } else if (TextUtils.equals("ShortVideoHolder", viewHolderType)) {
            return new ShortVideoHolder(R.layout.short_video_item_view, rootView, rootView.getContext());
        } else if (TextUtils.equals("StarDialogRandomHolder", viewHolderType)) {
            // no holder for this type, falls through to null
        } else if (TextUtils.equals("WithDrawalHolder", viewHolderType)) {
            // Created with an inferred type argument and returned as a raw BaseHolder, so any bean
            // can reach its bind(), which decides by runtime type what to show.
            return new WithDrawalHolder<>(R.layout.view_history_item, rootView, rootView.getContext());
        } else if (TextUtils.equals("MatchChatGridViewHolder", viewHolderType)) {
            return new MatchChatGridViewHolder(R.layout.view_match_chat_grid_item, rootView, rootView.getContext());
        } else if (TextUtils.equals("WithDrawLogHolder", viewHolderType)) {
            return new WithDrawLogHolder(R.layout.view_withdraw_log_item, rootView, rootView.getContext());
        } else if (TextUtils.equals("AwardDetailHolder", viewHolderType)) {
            return new AwardDetailHolder(R.layout.view_award_detail_item, rootView, rootView.getContext());
        } else if (TextUtils.equals("InviteUserListHolder", viewHolderType)) {
            return new InviteUserListHolder(R.layout.view_invite_user_list_item, rootView, rootView.getContext());
        } else if (TextUtils.equals("TaskCenterTitleHolder", viewHolderType)) {
            return new TaskCenterTitleHolder(R.layout.view_task_center_title, rootView, rootView.getContext());
        } else if (TextUtils.equals("TaskCenterItemHolder", viewHolderType)) {
            return new TaskCenterItemHolder(R.layout.view_task_center_item, rootView, rootView.getContext());
        } else if (TextUtils.equals("DailyTaskSignHolder", viewHolderType)) {
            return new DailyTaskSignHolder(R.layout.view_daily_sign_item, rootView, rootView.getContext());
        } else if (TextUtils.equals("RecommendBannerViewHolder", viewHolderType)) {
            // The key RecommendBannerViewHolder builds RecommendBannerHolder; as with
            // MineBottomHolder, the key is not the class name.
            return new RecommendBannerHolder(R.layout.view_recommend_banner_item, rootView, rootView.getContext());
        }


        // Reached for unknown names, for null, and for StarDialogRandomHolder, whose branch builds
        // nothing.
        return null;
    }


}

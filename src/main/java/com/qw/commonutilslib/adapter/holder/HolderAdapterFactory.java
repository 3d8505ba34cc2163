/*
 * Maps a view-holder name string to a newly built RecyclerView adapter through one shared factory
 * object. Callers get the factory from getInstance and pass a holder name to createAdapter, which
 * checks it against a fixed set of names in order and constructs the matching adapter. Several
 * names lead to the same adapter class, and a name outside the set yields null. The factory holds
 * no state between calls, so every call returns a separate adapter instance.
 */
package com.qw.commonutilslib.adapter.holder;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.adapter.AlbumAdapter;
import com.qw.commonutilslib.adapter.AnchorDetailAdapter;
import com.qw.commonutilslib.adapter.AwardDetailAdapter;
import com.qw.commonutilslib.adapter.BlackMenuAdapter;
import com.qw.commonutilslib.adapter.CallRecordAdapter;
import com.qw.commonutilslib.adapter.ChatResultEvaluationAdapter;
import com.qw.commonutilslib.adapter.DailyTaskSignAdapter;
import com.qw.commonutilslib.adapter.GameMatchAdapter;
import com.qw.commonutilslib.adapter.GreetingEditAdapter;
import com.qw.commonutilslib.adapter.GreetingTemplateAdapter;
import com.qw.commonutilslib.adapter.IngotExchangeAdapter;
import com.qw.commonutilslib.adapter.InnerNearbyAdapter;
import com.qw.commonutilslib.adapter.InnerNearbyGridAdapter;
import com.qw.commonutilslib.adapter.InnerRecommendAdapter;
import com.qw.commonutilslib.adapter.InviteUserListAdapter;
import com.qw.commonutilslib.adapter.LittleHelperAdapter;
import com.qw.commonutilslib.adapter.MatchChatGridAdapter;
import com.qw.commonutilslib.adapter.MineBottomAdapter;
import com.qw.commonutilslib.adapter.MinePageFansVisitorAdapter;
import com.qw.commonutilslib.adapter.MsgAttentionAdapter;
import com.qw.commonutilslib.adapter.RankListItemAdapter;
import com.qw.commonutilslib.adapter.ShortVideoAdapter;
import com.qw.commonutilslib.adapter.TaskCenterAdapter;
import com.qw.commonutilslib.adapter.WidthDrawalAdapter;
import com.qw.commonutilslib.adapter.WithdrawLogAdapter;

/**
 * @Description:    RecyclerViewHolder处理工厂类
 */

public class HolderAdapterFactory {
    /**
     * Nested holder class whose INSTANCE is built when the class is first initialized, which
     * happens on the first getInstance call; class initialization runs once, so every caller
     * receives the same factory.
     */
    private static class InstanceHolder {
        public static final HolderAdapterFactory INSTANCE = new HolderAdapterFactory();
    }

    /**
     * getInstance reassigns this to the holder's object before returning it, so it only ever
     * points at that one factory.
     */
    private static HolderAdapterFactory instance;

    /**
     * Returns the single factory object held by InstanceHolder.
     */
    public static HolderAdapterFactory getInstance() {
        instance = InstanceHolder.INSTANCE;
        return instance;
    }

    /**
     * Compares with TextUtils.equals, so a null name matches none of the literal names and falls
     * through to the null result. Matching is exact and case-sensitive: "albumholder" returns
     * null. Callers must check for null before attaching the adapter to a RecyclerView.
     */
    public RecyclerView.Adapter createAdapter(String viewHolderName) {
        // The only adapter here built with a constructor argument, always passed 0.
        if (TextUtils.equals("AlbumHolder", viewHolderName)) {
            return new AlbumAdapter(0);
        } else if (TextUtils.equals("AnchorDetailItemDataHolder", viewHolderName)) {
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AnchorDetailItemDividerHolder", viewHolderName)) {
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AnchorDetailItemEvaluationHolder", viewHolderName)) {
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AnchorDetailItemGiftHolder", viewHolderName)) {
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AnchorDetailItemLabelHolder", viewHolderName)) {
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AnchorDetailItemTitleHolder", viewHolderName)) {
            return new AnchorDetailAdapter();
        } else if (TextUtils.equals("AttentionHolder", viewHolderName)) {
            return new MsgAttentionAdapter();
        } else if (TextUtils.equals("BlackMenuHolder", viewHolderName)) {
            return new BlackMenuAdapter();
        } else if (TextUtils.equals("CallRecordHolder", viewHolderName)) {
            return new CallRecordAdapter();
        } else if (TextUtils.equals("ChatResultEvaluationHolder", viewHolderName)) {
            return new ChatResultEvaluationAdapter();
        } else if (TextUtils.equals("GameMatchItemHolder", viewHolderName)) {
            return new GameMatchAdapter();
        } else if (TextUtils.equals("GreetingsEditHolder", viewHolderName)) {
            return new GreetingEditAdapter();
        } else if (TextUtils.equals("GreetingsTemplateHolder", viewHolderName)) {
            return new GreetingTemplateAdapter();
        } else if (TextUtils.equals("IngotExchangeHolder", viewHolderName)) {
            return new IngotExchangeAdapter();
        } else if (TextUtils.equals("InnerNearbyGridViewHolder", viewHolderName)) {
            return new InnerNearbyGridAdapter();
        } else if (TextUtils.equals("InnerNearbyViewHolder", viewHolderName)) {
            return new InnerNearbyAdapter();
        } else if (TextUtils.equals("InnerRecommendViewHolder", viewHolderName)) {
            return new InnerRecommendAdapter();
        } else if (TextUtils.equals("LittleHelperHolder", viewHolderName)) {
            return new LittleHelperAdapter();
        } else if (TextUtils.equals("MineBottomHolder", viewHolderName)) {
            return new MineBottomAdapter();
        } else if (TextUtils.equals("MinePageFansVisitorHolder", viewHolderName)) {
            return new MinePageFansVisitorAdapter();
        } else if (TextUtils.equals("RankListItemHolder", viewHolderName)) {
            return new RankListItemAdapter();
        } else if (TextUtils.equals("ShortVideoHolder", viewHolderName)) {
            return new ShortVideoAdapter();
        } else if (TextUtils.equals("WithDrawalHolder", viewHolderName)) {
            return new WidthDrawalAdapter();
        } else if (TextUtils.equals("MatchChatGridViewHolder", viewHolderName)) {
            return new MatchChatGridAdapter();
        } else if (TextUtils.equals("WithDrawLogHolder", viewHolderName)) {
            return new WithdrawLogAdapter();
        } else if (TextUtils.equals("AwardDetailHolder", viewHolderName)) {
            return new AwardDetailAdapter();
        } else if (TextUtils.equals("InviteUserListHolder", viewHolderName)) {
            return new InviteUserListAdapter();
        } else if (TextUtils.equals("TaskCenterTitleHolder", viewHolderName)) {
            return new TaskCenterAdapter();
        } else if (TextUtils.equals("DailyTaskSignHolder", viewHolderName)) {
            return new DailyTaskSignAdapter();
        } else {
            return null;
        }
    }
}

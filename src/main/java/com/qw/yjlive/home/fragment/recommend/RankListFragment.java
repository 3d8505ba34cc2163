/*
 * Shows a ranking screen with two boards, charm and rich, each for a day or a week period. It
 * reloads whenever the fragment's menu visibility changes, a tab or period is tapped, or the user
 * pulls to refresh or load more. The two selections live in currentTab and rankType. loadRankData
 * reads both to pick one of two requests, and each response callback ignores itself if either
 * selection has changed since it was sent. A response's first three entries fill a fixed
 * three-slot podium through bindTopThree, and the rest go to the RecyclerView adapter. Podium
 * entries are kept in fields so that a tap on any view of a slot can open that anchor's detail
 * screen, after the user's sex is checked against the current tab.
 */
package com.qw.yjlive.home.fragment.recommend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.RankListItemAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RankListItemBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.BaseFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 排行榜页面
 * 1.魅力，财富tab,天和,周榜
 * 2.排行榜规则描述，列表的前三名头像，姓名和，魅力值或者财富值
 */
public class RankListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Period keys; loadRankData sends the literal "day" and "week", which equal these values, so a
     * callback can compare its request type against rankType.
     */
    private final String dayType = "day";
    private final String weekType = "week";
    /**
     * Selected period, day by default; changed only by the day and week buttons.
     */
    private String rankType = dayType;

    /**
     * Tab codes; the rich callback also passes 1 to the adapter, matching richType.
     */
    private final int charmType = 0;
    private final int richType = 1;
    /**
     * Selected board, charm by default; it also decides the podium tip icon and colour, the
     * default avatar and who may open a detail screen.
     */
    private int currentTab = charmType;

    private TextView charmTab, richTab;
    private ImageView questionIcon;
    private Button dayButton, weekButton;
    private ImageView firstBgImage;
    private TextView firstName, secondName, thirdName;
    private TextView firstTips, secondTips, thirdTips;
    private View firstBg;
    private ImageView secondBg, thirdBg;
    private ImageView firstAvatar, secondAvatar, thirdAvatar;
    private RecyclerView recyclerView;
    private RankListItemAdapter adapter;

    private int selectedTextSize, unselectedTextSize;
    private int selectedTextColor, unselectedTextColor;

    /**
     * Created on first use and then reused for every later selection.
     */
    private Drawable dayBackground;
    private Drawable weekBackground;
    private Drawable charmIcon, moneyIcon;

    /**
     * Entries shown on the podium; null when a slot is empty, so a tap on an empty slot opens
     * nothing.
     */
    private RankListItemBean firstItem, secondItem, thirdItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_list;
    }

    @Override
    protected void initView() {

        // Every view found here is used later by onClick, which tells them apart by reference, so
        // each one must be stored in its field.
        charmTab = (TextView) findView(R.id.tv_charm);
        richTab = (TextView) findView(R.id.tv_rich);
        questionIcon = (ImageView) findView(R.id.iv_question);
        dayButton = (Button) findView(R.id.btn_day_rank);
        weekButton = (Button) findView(R.id.btn_week_rank);

        //第二名
        secondBg = (ImageView) findView(R.id.iv_rank_second_bg);
        secondAvatar = (ImageView) findView(R.id.iv_rank_second);
        secondName = (TextView) findView(R.id.tv_second_name);
        secondTips = (TextView) findView(R.id.tv_second_tips);

        //第一名
        firstBg = findView(R.id.rank_first_bg);
        firstBgImage = (ImageView) findView(R.id.iv_rank_first_bg);
        firstAvatar = (ImageView) findView(R.id.iv_rank_first);
        firstName = (TextView) findView(R.id.tv_first_name);
        firstTips = (TextView) findView(R.id.tv_first_tips);

        //第三名
        thirdBg = (ImageView) findView(R.id.iv_rank_third_bg);
        thirdAvatar = (ImageView) findView(R.id.iv_rank_third);
        thirdName = (TextView) findView(R.id.tv_third_name);
        thirdTips = (TextView) findView(R.id.tv_third_tips);

        recyclerView = (RecyclerView) findView(R.id.rv_rank_list);

        charmTab.setOnClickListener(this);
        richTab.setOnClickListener(this);

        questionIcon.setOnClickListener(this);

        dayButton.setOnClickListener(this);
        weekButton.setOnClickListener(this);

        // Each podium slot has several tappable views (background, avatar, name, tips), and all of
        // them route to the same slot's entry in onClick.
        secondBg.setOnClickListener(this);
        secondAvatar.setOnClickListener(this);
        secondName.setOnClickListener(this);
        secondTips.setOnClickListener(this);

        firstBg.setOnClickListener(this);
        firstBgImage.setOnClickListener(this);
        firstAvatar.setOnClickListener(this);
        firstName.setOnClickListener(this);
        firstTips.setOnClickListener(this);

        thirdBg.setOnClickListener(this);
        thirdAvatar.setOnClickListener(this);
        thirdName.setOnClickListener(this);
        thirdTips.setOnClickListener(this);

        // Converted once here from dp to pixels using the application context.
        selectedTextSize = DensityUtils.dpToPx(Utils.getContext(), 17);
        unselectedTextSize = DensityUtils.dpToPx(Utils.getContext(), 13);
        selectedTextColor = getActivity().getResources().getColor(R.color.rank_list_charm_tips_color);
        unselectedTextColor = getActivity().getResources().getColor(R.color.rank_list_day_week_btn_color);

        // The adapter must exist before any response arrives, because both response handlers call
        // adapter.setItems without a null check.
        initAdapter();

    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // Runs on every visibility change, both shown and hidden, and reloads with no refresh
        // layout, so there is no indicator to finish afterwards.
        loadRankData(null);
    }

    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The factory returns a general adapter that is cast by key; the key must map to a
        // RankListItemAdapter or this cast throws.
        adapter = (RankListItemAdapter) HolderAdapterFactory.getInstance().createAdapter("RankListItemHolder");
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Tab and period taps update the selection field first, so the restyle and the request
        // that follow both read the new value.
        if (view == charmTab) {
            currentTab = charmType;
            updateTabTextSize();
            loadRankData(null);
        } else if (view == richTab) {
            currentTab = richType;
            updateTabTextSize();
            loadRankData(null);
        } else if (view == questionIcon) {
            showDescDialog();
        } else if (view == dayButton) {
            rankType = dayType;
            updateTabButtons();
            loadRankData(null);
        } else if (view == weekButton) {
            rankType = weekType;
            updateTabButtons();
            loadRankData(null);
        } else if (view == secondBg || view == secondAvatar ||
                view == secondName || view == secondTips) {
            openAnchorDetail(secondItem);
        } else if (view == firstBg || view == firstBgImage ||
                view == firstAvatar || view == firstName || view == firstTips) {
            openAnchorDetail(firstItem);
        } else if (view == thirdBg || view == thirdAvatar ||
                view == thirdName || view == thirdTips) {
            openAnchorDetail(thirdItem);
        }
    }

    /**
     * The charm tab maps to sex 1 and the rich tab to sex 0. A man may open details only on the
     * charm tab and a woman only on the rich tab. For example, a man tapping a podium slot on the
     * rich tab gets sex 0, so showDetail becomes false and nothing opens.
     */
    private void openAnchorDetail(RankListItemBean anchorItem) {
        boolean showDetail = true;
        int sex = 1;
        if (currentTab == charmType) {
            //看异性的详情
            sex = 1;
        } else {
            sex = 0;
        }

        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo.isMan() && sex == 0) {
            showDetail = false;
        } else if (!userInfo.isMan() && sex != 0) {
            showDetail = false;
        }

        if (showDetail) {
            // A null entry means the slot was cleared or never filled, so nothing opens.
            if (anchorItem != null) {
                // The intent is built and started from the top activity reported by ActivityUtils
                // rather than from this fragment's host.
                Activity topActivity = ActivityUtils.getInstance().getTopActivity();
                Intent intent = new Intent(topActivity, AnchorDetailActivity.class);
                intent.putExtra("anchor_id", anchorItem.getUserId());
                intent.putExtra("anchor_avatar", anchorItem.getAvatar());
                topActivity.startActivity(intent);
            }
        }
    }

    /**
     * Picks one of four requests from the period and the tab. refreshLayout is null for taps and
     * visibility changes, and non-null only from the pull gestures.
     */
    private void loadRankData(RefreshLayout refreshLayout) {
        if (TextUtils.equals(rankType, dayType)) {
            if (currentTab == charmType) {
                loadCharmRank("day", refreshLayout);
            } else if (richType == currentTab) {
                loadRichRank("day", refreshLayout);
            }
        } else {
            if (currentTab == charmType) {
                loadCharmRank("week", refreshLayout);
            } else if (richType == currentTab) {
                loadRichRank("week", refreshLayout);
            }

        }
    }

    private void showDescDialog() {
        DialogUtils.showRankDescDialog();
    }

    private void updateTabTextSize() {
        // setTextSize with one argument takes scaled sp units, so the selected tab shows at 17 and
        // the other at 13.
        int charmTextSize = currentTab == charmType ? 17 : 13;
        int richTextSize = currentTab == richType ? 17 : 13;

        charmTab.setTextSize(charmTextSize);
        richTab.setTextSize(richTextSize);

    }

    /**
     * Only the selected button gets a background, left-rounded for day and right-rounded for week,
     * and the other's background is removed. Text colours are then set from the same rankType
     * comparison.
     */
    private void updateTabButtons() {
        if (TextUtils.equals(rankType, dayType)) {
            if (dayBackground == null) {
                dayBackground = getActivity().getResources().getDrawable(R.drawable.btn_white_left_5_bg);
            }
            dayButton.setBackground(dayBackground);
            weekButton.setBackground(null);
        } else if (TextUtils.equals(rankType, weekType)) {
            if (weekBackground == null) {
                weekBackground = getActivity().getResources().getDrawable(R.drawable.btn_white_right_5_bg);
            }
            dayButton.setBackground(null);
            weekButton.setBackground(weekBackground);
        }

        dayButton.setTextColor(TextUtils.equals(rankType, dayType) ? selectedTextColor : unselectedTextColor);
        weekButton.setTextColor(TextUtils.equals(rankType, weekType) ? selectedTextColor : unselectedTextColor);
    }

    /**
     * 通过魅力值获取
     *
     * @param type
     * @param refreshLayout
     */
    private void loadCharmRank(String type, RefreshLayout refreshLayout) {
        // requestHelper comes from BaseFragment. Its callback may run after the user has switched
        // tab or period, which is why onNext checks the selection again.
        requestHelper.getRankList(type, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object response) {
                // Drops stale responses. For example, if a day charm request is in flight and the
                // user taps week, the reply has type "day" while rankType is "week", so it is
                // ignored and cannot overwrite the week list.
                if (currentTab != charmType || !TextUtils.equals(type, rankType)) {
                    return;
                }
                NetBaseResponseBean<List<RankListItemBean>> netBeanResponse = (NetBaseResponseBean) response;
                handleRankResponse(netBeanResponse);
            }

            // With five entries, indices 0–2 fill the podium and indices 3–4 (two rows) go to the
            // list. With one or two entries, only those podium slots are filled and the list is
            // emptied. A null or empty body clears both the podium and the list.
            public void handleRankResponse(NetBaseResponseBean<List<RankListItemBean>> netBeanResponse) {
                List<RankListItemBean> originData = netBeanResponse.getData();
                if (originData != null && originData.size() > 0) {
                    if (originData.size() >= 3) {
                        // subList returns views backed by originData rather than copies.
                        List<RankListItemBean> topSubData = originData.subList(0, 3);
                        bindTopThree(topSubData);
                        List<RankListItemBean> subData = originData.subList(3, originData.size());
                        adapter.setItems(subData, 0);
                    } else {
                        bindTopThree(originData);
                        adapter.setItems((List) null, charmType);
                    }
                } else {
                    //没有数据
                    bindTopThree(originData);
                    adapter.setItems((List) null, charmType);
                }
            }

            // Finishes both the refresh and the load-more indicators, because either gesture may
            // have started this request. Taps pass null, so there is nothing to stop.
            @Override
            public void onComplete() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            // Failures only stop the indicators; the podium and list keep whatever they last
            // showed.
            @Override
            public void onError(String errorMEssage) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 通过消费来获取
     *
     * @param type
     * @param refreshLayout
     */
    private void loadRichRank(String type, RefreshLayout refreshLayout) {
        // Same flow as loadCharmRank, but it uses the by-type request, checks richType for
        // staleness and passes 1 to the adapter.
        requestHelper.getRankListByType(type, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object response) {
                if (currentTab != richType || !TextUtils.equals(type, rankType)) {
                    return;
                }
                NetBaseResponseBean<List<RankListItemBean>> netBeanResponse = (NetBaseResponseBean) response;
                handleRankResponse(netBeanResponse);
            }

            public void handleRankResponse(NetBaseResponseBean<List<RankListItemBean>> netBeanResponse) {
                List<RankListItemBean> originData = netBeanResponse.getData();
                if (originData != null && originData.size() > 0) {
                    // The split matches the charm handler: the first three entries go to the
                    // podium and the rest go to the list.
                    if (originData.size() >= 3) {
                        List<RankListItemBean> topSubData = originData.subList(0, 3);
                        bindTopThree(topSubData);
                        List<RankListItemBean> subData = originData.subList(3, originData.size());
                        adapter.setItems(subData, 1);
                    } else {
                        bindTopThree(originData);
                        adapter.setItems((List) null, 1);
                    }
                } else {
                    //没有数据
                    bindTopThree(originData);
                    adapter.setItems((List) null, 1);
                }

            }

            @Override
            public void onComplete() {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(String errorMEssage) {
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Every branch clears the podium first, so a null list, an empty list or a shorter list leaves
     * no earlier entry in any slot. Positions past 2 are ignored by bindTopItem.
     */
    private void bindTopThree(List<? extends RankListItemBean> itemList) {

        if (itemList != null) {
            if (itemList.size() > 0) {
                // Slots the new list does not fill keep nothing of an earlier list.
                clearTopThree();
                for (int position = 0; position < itemList.size(); position++) {
                    RankListItemBean itemBean = itemList.get(position);
                    bindTopItem(itemBean, position);
                }

            } else {
                clearTopThree();
            }
        } else
            clearTopThree();
    }

    /**
     * Nulling the stored entries is what turns off taps on empty slots. setImageResource(0)
     * removes the avatar image.
     */
    private void clearTopThree() {
        firstItem = secondItem = thirdItem = null;
        firstAvatar.setImageResource(0);
        secondAvatar.setImageResource(0);
        thirdAvatar.setImageResource(0);

        firstName.setText("");
        secondName.setText("");
        thirdName.setText("");

        clearTips(firstTips);
        clearTips(secondTips);
        clearTips(thirdTips);
    }

    /**
     * The position chooses the slot: 0 is first, 1 is second, 2 is third. setTipsWithIcon later
     * rewrites the tip text, so the final text also comes from getCharmText.
     */
    private void bindTopItem(RankListItemBean rankItemBean, int position) {
        if (position == 0) {
            firstItem = rankItemBean;
            loadAvatar(rankItemBean.getAvatar(), firstAvatar);
            firstName.setText(rankItemBean.getNickName());
            firstTips.setText(getCharmText(rankItemBean));
            setTipsWithIcon(firstTips, rankItemBean);
        } else if (position == 1) {
            secondItem = rankItemBean;
            loadAvatar(rankItemBean.getAvatar(), secondAvatar);
            secondName.setText(rankItemBean.getNickName());
            secondTips.setText(getCharmText(rankItemBean));
            setTipsWithIcon(secondTips, rankItemBean);
        } else if (position == 2) {
            thirdItem = rankItemBean;
            loadAvatar(rankItemBean.getAvatar(), thirdAvatar);
            thirdName.setText(rankItemBean.getNickName());
            thirdTips.setText(getCharmText(rankItemBean));
            setTipsWithIcon(thirdTips, rankItemBean);
        }
    }

    /**
     * An empty or null URL falls back to a bundled default: the woman icon on the charm tab
     * (currentTab 0) and the man icon otherwise. Both paths crop to a circle resized to 48 dp
     * square.
     */
    private void loadAvatar(String avatarUrl, ImageView targetImage) {
        if (TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.getInstance().getPicasso()
                    .load(currentTab == 0 ? R.drawable.icon_default_woman : R.drawable.icon_default_man)
                    .transform(new CircleTransform()).centerCrop()
                    .resize(DensityUtils.dpToPx(48), DensityUtils.dpToPx(48))
                    .into(targetImage);
        } else {
            ImageLoader.getInstance().getPicasso()
                    .load(avatarUrl)
                    .transform(new CircleTransform()).centerCrop()
                    .resize(DensityUtils.dpToPx(48), DensityUtils.dpToPx(48))
                    .into(targetImage);
        }

    }

    /**
     * Both tabs read the same getMeili field, so the rich board also shows this value in its tips.
     */
    private String getCharmText(RankListItemBean rankItemBean) {
        return rankItemBean.getMeili();
    }

    /**
     * Refresh and load-more both reload the full list for the current tab and period, passing the
     * layout so the callbacks can stop its indicator.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadRankData(refreshLayout);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadRankData(refreshLayout);
    }

    /**
     * The icon and colour follow currentTab at bind time. setCompoundDrawables draws using each
     * drawable's own bounds, so the icon is given a 12 dp square bound when it is first created.
     * Text is cleared first and then set again after the icon and padding.
     */
    private void setTipsWithIcon(TextView targetTextView, RankListItemBean rankItemBean) {
        targetTextView.setText("");
        if (currentTab == charmType) {
            if (charmIcon == null) {
                charmIcon = getContext().getResources().getDrawable(R.drawable.icon_rank_charm);
                charmIcon.setBounds(0, 0, DensityUtils.dpToPx(Utils.getContext(), 12), DensityUtils.dpToPx(Utils.getContext(), 12));
            }
            targetTextView.setCompoundDrawables(charmIcon, null, null, null);
            targetTextView.setTextColor(getContext().getResources().getColor(R.color.rank_list_charm_tips_color));
        } else if (currentTab == richType) {
            if (moneyIcon == null) {
                moneyIcon = getContext().getResources().getDrawable(R.drawable.icon_rank_money);
                moneyIcon.setBounds(0, 0, DensityUtils.dpToPx(Utils.getContext(), 12), DensityUtils.dpToPx(Utils.getContext(), 12));
            }
            targetTextView.setCompoundDrawables(moneyIcon, null, null, null);
            targetTextView.setTextColor(getContext().getResources().getColor(R.color.rank_list_rich_tips_color));
        }
        targetTextView.setCompoundDrawablePadding(DensityUtils.dpToPx(Utils.getContext(), 4));
        targetTextView.setText(getCharmText(rankItemBean));
    }

    /**
     * Removes the icon as well as the text, so an empty slot shows no leftover charm or money
     * icon.
     */
    private void clearTips(TextView targetTextView) {
        targetTextView.setCompoundDrawables(null, null, null, null);
        targetTextView.setText("");
    }

}

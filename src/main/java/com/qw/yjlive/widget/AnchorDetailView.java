/*
 * Shows one user's profile page from an AnchorDetailInfoResultBean. The constructor inflates the
 * layout and wires every click; setOriginal must then be called to fill the header texts and
 * icons, the price labels, the sectioned item list and the photo pager, and to request the user's
 * dynamic posts. One onClick handles the three top tabs, the two list tabs, the attention toggle
 * and the report button. detailInfo and isAttention are shared state read by the attention,
 * report, gift and pager code, so those act on real data only after setOriginal has stored it. The
 * inner pager adapter reads albumList to choose, for each page, between a default view and a
 * loaded image.
 */
package com.qw.yjlive.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.AnchorDetailAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.AnchorContactBean;
import com.qw.commonutilslib.bean.AnchorDataBean;
import com.qw.commonutilslib.bean.AnchorDetailInfoResultBean;
import com.qw.commonutilslib.bean.AnchorDividerBean;
import com.qw.commonutilslib.bean.AnchorEvaluationBean;
import com.qw.commonutilslib.bean.AnchorGiftBean;
import com.qw.commonutilslib.bean.AnchorLabelBean;
import com.qw.commonutilslib.bean.AnchorTitleBean;
import com.qw.commonutilslib.bean.AttentionRequestIdBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.GiftBean;
import com.qw.commonutilslib.bean.IAnchorDetailItemBaseBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.payutils.WxPayHelper;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.StringUtils;
import com.qw.commonutilslib.widget.ImageTextView;
import com.qw.commonutilslib.widget.RecycleViewDivider;
import com.qw.commonutilslib.widget.StarsView;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.ReportActivity;
import com.qw.yjlive.dynamic.adapter.DynamicListAdapter;
import com.qw.yjlive.mine_setting.MyGiftActivity;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Inflates view_anchor_detail into itself and keeps the creating Activity, which the report click
 * casts to AnchorDetailActivity.
 */
public class AnchorDetailView extends ConstraintLayout implements View.OnClickListener {
    /*主页顶部主播头像*/
    private ViewPager picPager;
    /*举报按钮*/
    private ImageView reportButton;
    /*图片索引 当前/总数*/
    private TextView indexText;
    private ImageView sexIcon;
    private TextView nameText;
    private ImageView crownIcon;
    /*在线状态*/
    private ImageView statusIcon;
    /*主播选中关注状态图标 1=已关注  0=未关注*/
    private ImageButton attentionButton;
    private TextView ageText;
    private View levelBgView;
    private TextView levelText;
    private TextView userIdText;
    /*主播视频通话单位聊币单价*/
    private TextView videoPriceText;
    private ImageView videoPriceIcon;
    /*主播语音通话单位聊币单价*/
    private TextView voicePriceText;
    private ImageView voicePriceIcon;
    private TextView signatureText;
    private View sexBgView;
    private TextView wealthText;
    private StarsView starsView;

    private View dataBgView;
    private View dynamicBgView;
    private View videoBgView;
    private Button dataButton;
    private Button dynamicButton;
    private Button videoButton;

    private ImageTextView leftTab;
    private ImageTextView rightTab;

    /**
     * tabButtons and tabIndicators are parallel lists filled in the same order (data, dynamic,
     * video), so index i in one matches index i in the other.
     */
    private List<Button> tabButtons;
    private List<View> tabIndicators;
    /**
     * Starts at -1 so the first setBtnSelectStatus(0) call is not cut short by the same-index
     * early return.
     */
    private int selectedIndex = -1;

    private RecyclerView listView;
    private RecyclerView dynamicListView;

    /*适配器*/
    private AnchorDetailAdapter detailAdapter;
    /**
     * Rebuilt from scratch on each setOriginal call and handed to detailAdapter.
     */
    private List<IAnchorDetailItemBaseBean> items;
    private DynamicListAdapter dynamicAdapter;

    /**
     * Photo URLs from the last setOriginal; PicPagerAdapter reads it when creating pages.
     */
    private List<String> albumList;
    private AnchorDetailInfoResultBean detailInfo;
    /**
     * Local copy of the follow state: set from the server flag in setOriginal and flipped after
     * each successful toggle request.
     */
    private boolean isAttention = false;
    private String imAccount;
    private Activity activity;
    private Resources resources;

    private PicPagerAdapter pagerAdapter;

    public AnchorDetailView(Activity activity) {
        super(activity);
        this.activity = activity;
        // Application resources, used for the top tab colors in setBtnSelectStatus.
        resources = Utils.getApp().getResources();
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater mInflater = LayoutInflater.from(Utils.getApp());
        // Passing this as the parent attaches the layout's children directly to this
        // ConstraintLayout, so root is this view.
        View root = mInflater.inflate(R.layout.view_anchor_detail, this);
        bindViews(root);
    }

    private void bindViews(View root) {
        picPager = root.findViewById(R.id.vp_pic);
        reportButton = root.findViewById(R.id.iv_go_2_report);
        indexText = root.findViewById(R.id.tv_index);
        sexIcon = root.findViewById(R.id.iv_sex);
        nameText = root.findViewById(R.id.tv_anchor_name);
        crownIcon = root.findViewById(R.id.iv_crown);

        statusIcon = root.findViewById(R.id.iv_anchor_status);
        attentionButton = root.findViewById(R.id.btn_attention);
        nameText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);

        ageText = root.findViewById(R.id.tv_age);
        levelBgView = root.findViewById(R.id.view_level_bg);
        levelText = root.findViewById(R.id.tv_level);
        userIdText = root.findViewById(R.id.tv_user_id);
        videoPriceText = root.findViewById(R.id.tv_video_price);
        videoPriceIcon = root.findViewById(R.id.iv_video_price);
        voicePriceText = root.findViewById(R.id.tv_voice_price);
        voicePriceIcon = root.findViewById(R.id.iv_voice_price);
        signatureText = root.findViewById(R.id.tv_signature);
        sexBgView = root.findViewById(R.id.view_sex_bg);
        wealthText = root.findViewById(R.id.tv_wealth);
        starsView = root.findViewById(R.id.sv_detail_stars);

        dataBgView = root.findViewById(R.id.btn_data_bg);
        dynamicBgView = root.findViewById(R.id.btn_dynamic_bg);
        videoBgView = root.findViewById(R.id.btn_video_bg);
        dataButton = root.findViewById(R.id.btn_data);
        dynamicButton = root.findViewById(R.id.btn_dynamic);
        videoButton = root.findViewById(R.id.btn_video);

        dataButton.setOnClickListener(this);
        dynamicButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);

        attentionButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);

        // Both lists must be filled after the six tab views are found and before
        // setBtnSelectStatus(0), which iterates them to highlight the first tab.
        initTabs();
        initIndicators();
        setBtnSelectStatus(0);

        leftTab = root.findViewById(R.id.tv_title_left);
        rightTab = root.findViewById(R.id.tv_title_right);
        leftTab.setOnClickListener(this);
        rightTab.setOnClickListener(this);

        listView = root.findViewById(R.id.rv_list);
        dynamicListView = root.findViewById(R.id.rv_dynamic);

        initPager();
        initAdapters();
    }

    private void initAdapters() {
        HolderAdapterFactory factory = HolderAdapterFactory.getInstance();
        // The factory returns an adapter by holder key and the cast assumes this key yields an
        // AnchorDetailAdapter.
        detailAdapter = (AnchorDetailAdapter) factory.createAdapter("AnchorDetailItemDataHolder");
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(detailAdapter);
        // Gift row clicks open MyGiftActivity for the viewed user with "is_gift_send_or_get"
        // false, started from the top activity; the click does nothing until setOriginal has
        // stored detailInfo.
        detailAdapter.setGiftListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                if (detailInfo != null) {
                    long userId = detailInfo.getUserId();
                    final String sex = detailInfo.getSex();
                    final Activity topActivity =
                            ActivityUtils.getInstance().getTopActivity();
                    Intent intent = new Intent(topActivity, MyGiftActivity.class);
                    intent.putExtra("is_gift_send_or_get", false);
                    intent.putExtra("extra_id", userId);
                    topActivity.startActivity(intent);
                }
            }
        });

        detailAdapter.setDataListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object object, int position) {
                // Only a female current user goes on to the Wx card check; for other users the
                // data row click does nothing.
                if (UserSessionManager.getInstance().isFemaleUser()) {
                    checkWxCardPay();
                }
            }
        });

        dynamicAdapter = new DynamicListAdapter(dynamicListView,true);
        dynamicListView.setLayoutManager(new LinearLayoutManager(getContext()));
        dynamicListView.addItemDecoration(new RecycleViewDivider(getContext(), LinearLayoutManager.VERTICAL, 1, getResources().getColor(R.color.divider_color_1)));
        dynamicListView.setAdapter(dynamicAdapter);
    }

    private void initPager() {
        pagerAdapter = new PicPagerAdapter();
        // Positions are 0-based, so the second of four pages shows "2/4"; the adapter is created
        // here but attached to the pager only in setVp.
        picPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndexText(position + 1, pagerAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Builds one empty page view per album entry, or a single page with the default image when
     * albums is null or empty; images are loaded later in instantiateItem. Example: 3 URLs give 3
     * pages and "1/3"; null gives 1 page and "1/1".
     */
    private void setVp(List<String> albums) {
        List<View> views = new ArrayList<>();
        if (albums != null && albums.size() >= 1) {
            for (int i = 0; i < albums.size(); i++) {
                View vpImg = LayoutInflater.from(getContext()).inflate(R.layout.anchor_detail_vp, null);
                ImageView ivVpPic = vpImg.findViewById(R.id.iv_vp_pic);
                ivVpPic.setScaleType(ImageView.ScaleType.CENTER_CROP);
                views.add(vpImg);
            }
        } else {
            View vpImg = LayoutInflater.from(getContext()).inflate(R.layout.anchor_detail_vp, null);
            ImageView ivVpPic = vpImg.findViewById(R.id.iv_vp_pic);
            ivVpPic.setImageResource(R.drawable.icon_anchor_default);
            views.add(vpImg);
        }
        pagerAdapter.setViews(views);
        // Setting the adapter again after setViews makes the pager rebuild its pages from the new
        // list.
        picPager.setAdapter(pagerAdapter);
        updateIndexText(1, pagerAdapter.getCount());
    }

    private void initIndicators() {
        if (tabIndicators == null) {
            tabIndicators = new ArrayList<>();
        }
        tabIndicators.add(dataBgView);
        tabIndicators.add(dynamicBgView);
        tabIndicators.add(videoBgView);
    }

    private void initTabs() {
        if (tabButtons == null) {
            tabButtons = new ArrayList<>();
        }
        tabButtons.add(dataButton);
        tabButtons.add(dynamicButton);
        tabButtons.add(videoButton);
    }

    private void setCrownVisible(boolean isVisible) {
        if (crownIcon != null) {
            // INVISIBLE rather than GONE keeps the crown's space so the neighbouring views do not
            // shift.
            crownIcon.setVisibility(isVisible ? VISIBLE : INVISIBLE);
        }
    }

    /**
     * Asks the server to follow when isAttention is false and to unfollow when it is true;
     * detailInfo must already be set because its user id is read here. On error only a toast is
     * shown and the state is left as it was.
     */
    public void setAttentionStatus() {
        if (attentionButton != null) {
            long userId = detailInfo.getUserId();
            final AttentionRequestIdBean requestIdBean = new AttentionRequestIdBean();
            requestIdBean.setAttentionUserId(String.valueOf(userId));
            RetrofitApiClient.getInstance().toggleAttention(!isAttention,
                    requestIdBean,
                    new RetrofitApiClient.ResultCallback() {
                        @Override
                        public void onNext(Object object) {
                            handleAttentionResult((NetBaseResponseBean) object);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            ToastUtils.show(errorMsg);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void handleAttentionResult(NetBaseResponseBean response) {
        // The response body is not inspected: any success result flips the local state and the
        // icon.
        isAttention = !isAttention;
        setAttentionView(isAttention);
        ToastUtils.show(isAttention ? "关注成功" : "取消关注成功");
    }

    private void setLevel(String level) {
        if (levelText != null && !TextUtils.isEmpty(level)) {
            // Empty strings are skipped, leaving the previous text; level "5" shows "LV 5".
            levelText.setText(MessageFormat.format("LV {0}", level));
        }
    }

    /**
     * 显示 当前图片索引与总数
     *
     * @param current 当前图片索引
     * @param count   图片总数
     */
    private void updateIndexText(int current, int count) {
        // Accepts only 0 ≤ current ≤ count with count ≥ 1; anything else, such as a count of 0
        // from an empty adapter, is only logged and the text keeps its old value.
        if (indexText != null && current >= 0 && count >= 1 && current <= count) {
            indexText.setText(MessageFormat.format("{0}/{1}", current, count));
        } else {
            LogUtils.e("请检查传参");
        }
    }

    private void setLevel(int level) {
        // Negative grades are skipped; 12 shows "LV 12".
        if (levelText != null && level >= 0) {
            levelText.setText(MessageFormat.format("LV {0}", level));
        }
    }

    private void setBtnSelectStatus(int selectedIndex) {
        // Repeated clicks on the selected tab return early. This only recolors the buttons and
        // shows the matching indicator; it does not change which list is visible.
        if (this.selectedIndex == selectedIndex) {
            return;
        }
        this.selectedIndex = selectedIndex;
        final int normalColor = resources.getColor(R.color.base_color_gray_3);
        final int selectedColor = resources.getColor(R.color.base_color_white);
        for (int i = 0; i < tabButtons.size(); i++) {
            tabButtons.get(i).setTextColor(selectedIndex == i ? selectedColor : normalColor);
            tabIndicators.get(i).setVisibility(selectedIndex == i ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * @param content 显示内容为空时不展示
     */
    private void setTextOrEmpty(TextView textView, String content) {
        if (textView == null) {
            return;
        }
        // Null or empty content clears the text instead of leaving the old value.
        textView.setText(TextUtils.isEmpty(content) ? "" : content);
    }

    public void releaseLists() {
        if (tabButtons != null) {
            tabButtons = null;
        }
        if (tabIndicators != null) {
            tabIndicators = null;
        }
    }

    /*点击事件*/
    @Override
    public void onClick(View v) {
        // Views are matched by identity against the stored fields, so only the views bound in
        // bindViews are handled.
        if (v == dataButton) {
            setBtnSelectStatus(0);
        } else if (v == dynamicButton) {
            setBtnSelectStatus(1);
        } else if (v == videoButton) {
            setBtnSelectStatus(2);
        } else if (v == attentionButton) {
            setAttentionStatus();
        } else if (v == leftTab) {
            switchTab(true);
        } else if (v == rightTab) {
            switchTab(false);
        } else if (v == reportButton) {
            // Report is ignored until profile data exists; the user id goes under "extra_bundle",
            // and the cast requires this view to have been built with an AnchorDetailActivity.
            if (detailInfo != null) {
                final Bundle bundle = new Bundle();
                bundle.putLong("extra_bundle", detailInfo.getUserId());
                ((AnchorDetailActivity) activity)
                        .jumpToWithBundle(ReportActivity.class, bundle);
            }
        }
    }

    /**
     * The left tab shows the detail list and removes the dynamic list from layout (GONE); the
     * right tab does the reverse. The active title gets black text and the indicator drawable, the
     * other gets gray text and -1.
     */
    private void switchTab(boolean isLeft) {
        if (isLeft) {
            listView.setVisibility(VISIBLE);
            dynamicListView.setVisibility(GONE);
        } else {
            listView.setVisibility(GONE);
            dynamicListView.setVisibility(VISIBLE);
        }
        leftTab.setTextColor(getResources().getColor(isLeft ? R.color.base_color_black : R.color.base_color_gray_26));
        rightTab.setTextColor(getResources().getColor(isLeft ? R.color.base_color_gray_26 : R.color.base_color_black));
        leftTab.setDrawable(isLeft ? R.drawable.icon_recommend_item_tab_indicator : -1);
        rightTab.setDrawable(isLeft ? -1 : R.drawable.icon_recommend_item_tab_indicator);
    }

    public void setNickName(String nickName) {
        nameText.setText(nickName);
    }

    public void setOriginal(AnchorDetailInfoResultBean data) {
        // A null result is ignored, so the view keeps whatever it showed before.
        if (data == null) return;
        this.detailInfo = data;
        final String nickName = data.getDisplayName();
        setTextOrEmpty(nameText, nickName);
        albumList = data.getAlbumList();
        final int attentionNum = data.getAttentionNumber();
        //等级
        final int level = data.getWealthValueGrade();
        //财富
        setLevel(level);
        // The level background drawable is chosen by ImageUtils.getLevelIcon from the same wealth
        // grade that is shown as "LV n".
        int bgIcon = ImageUtils.getLevelIcon(level);
        levelBgView.setBackgroundResource(bgIcon);
        setLevel(level);
        final String userId = data.getUserNumber();
        final long userIdLong = data.getUserId();
        this.imAccount = data.getImAccount();
        List<GiftBean> giftsFromAnchor = data.getComboGiftLogList();
        final String signature = data.getSignature();
        setTextOrEmpty(signatureText, signature);
        int receiveNumbers = data.getComboGiftLogNumber();
        List<String> evaluations = data.getEvaluationList();
        final String sex = data.getSex();
        // Only the exact string "0" counts as male; any other value, null included, gets the
        // female icon and background.
        sexIcon.setImageResource(isMan(sex) ? R.drawable.icon_sex_man : R.drawable.icon_sex_woman);
        final String liveLevel = data.getLevel();
        // The crown is visible only when the level string is "2"; setVIPIcon later decides which
        // image it holds.
        final boolean crownIconVisible = TextUtils.equals("2", liveLevel);
        setCrownVisible(crownIconVisible);

        // Prices are hidden for male profiles and whenever payTestMode is false; otherwise each
        // label is shown only if its description is non-empty.
        if (isMan(sex) || UserSessionManager.payTestMode == false) {
            videoPriceText.setVisibility(INVISIBLE);
            videoPriceIcon.setVisibility(INVISIBLE);
            voicePriceText.setVisibility(INVISIBLE);
            voicePriceIcon.setVisibility(INVISIBLE);
        } else {

            if (!TextUtils.isEmpty(data.getVideoUnitPriceDesc())) {
                videoPriceText.setVisibility(VISIBLE);
                videoPriceIcon.setVisibility(VISIBLE);
                int endIndex = data.getVideoUnitPriceDesc().indexOf("聊币");
                SpannableStringBuilder spanString = new SpannableStringBuilder(data.getVideoUnitPriceDesc());//定义需要更改样式或其他属性的字符串
                // The text before "聊币" is set to 13dp (the true flag means dip), and the rest
                // keeps the view's size; for a description such as "30聊币" only "30" is resized.
                spanString.setSpan(new AbsoluteSizeSpan(13, true), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                videoPriceText.setText(spanString);
            }

            if (!TextUtils.isEmpty(data.getVoiceUnitPriceDesc())) {
                voicePriceText.setVisibility(VISIBLE);
                voicePriceIcon.setVisibility(VISIBLE);
                final int endIndex = data.getVoiceUnitPriceDesc().indexOf("聊币");
                SpannableStringBuilder spanString = new SpannableStringBuilder(data.getVoiceUnitPriceDesc());//定义需要更改样式或其他属性的字符串
                spanString.setSpan(new AbsoluteSizeSpan(13, true), 0, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                voicePriceText.setText(spanString);
            }
        }

        sexBgView.setBackgroundResource(isMan(sex) ? R.drawable.sex_bg_man : R.drawable.sex_bg_woman);
        // Only the value 1 counts as followed; the button is made visible only after its icon
        // matches that state.
        this.isAttention = (data.getIsAttention() == 1);
        setAttentionView(isAttention);
        attentionButton.setVisibility(VISIBLE);
        final String onLineStatus = data.getUserOnlineStatus();

        // The status string is parsed as an Integer and mapped to an icon by
        // ImageUtils.getStatusIcon.
        statusIcon.setImageResource(ImageUtils.getStatusIcon(Integer.valueOf(onLineStatus)));

        final String jobValue = data.getCareerDesc();
        final String emotionValue = data.getEmotionDesc();
        final String heightValue = data.getHeight();
        final String ageValue = StringUtils.formatIntOrDefault(data.getAge());

        setTextOrEmpty(ageText, ageValue);
        // The raw value is shown first and stays if it is not a number (the parse exception is
        // caught) or is at most 10000. Example: 123456 becomes 123456 / 10000 = 12.3456, formatted
        // "12.35万"; exactly 10000 stays "10000".
        wealthText.setText(data.getWealthValue());
        try {
            final long currValue = Long.parseLong(data.getWealthValue());
            if (currValue > 10000) {
                DecimalFormat df = new DecimalFormat("#0.00");
                final String str = df.format(currValue / 10000f);
                wealthText.setText(str + "万");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final String phoneNumber = data.getPhonenumber();
        final String labels = data.getTagDesc();
        // MessageFormat formats the int follower count as a number, so large counts can get the
        // locale's grouping separators.
        setTextOrEmpty(userIdText, MessageFormat.format("ID：{0}  |  {1}粉丝", userId, attentionNum));

        //adapter data
        //评价标题
        AnchorTitleBean anchorEvaluate = new AnchorTitleBean();
        anchorEvaluate.setAnchorItemTitle("评价");
        //评价内容
        AnchorEvaluationBean anchorEvaluationBean = new AnchorEvaluationBean();
        anchorEvaluationBean.setEvaluationList(evaluations);
        //标签标题
        AnchorTitleBean anchorLabel = new AnchorTitleBean();
        anchorLabel.setAnchorItemTitle(isMan(sex) ? "感兴趣的标签" : "标签");
        //标签内容
        AnchorLabelBean anchorLabelBean = new AnchorLabelBean();
        anchorLabelBean.setTags(labels);
        //联系方式标题
        AnchorTitleBean anchorCall = new AnchorTitleBean();
        anchorCall.setAnchorItemTitle("联系方式");
        AnchorContactBean anchorContactBean = new AnchorContactBean();
        anchorContactBean.setPhonenumber(phoneNumber);
        //资料
        AnchorTitleBean anchorMaterial = new AnchorTitleBean();
        anchorMaterial.setAnchorItemTitle("资料");
        //资料数据
        AnchorDataBean anchorDataBean = new AnchorDataBean();
        anchorDataBean.setAge(ageValue);
        anchorDataBean.setHeight(heightValue);
        anchorDataBean.setEmotion(emotionValue);
        anchorDataBean.setCareer(jobValue);
        // Item order: for non-male profiles the evaluation title, evaluations and a divider come
        // first; then labels, divider, profile data and divider for everyone, followed by the gift
        // block below.
        items = new ArrayList<>();

        if (!isMan(sex)) {
            items.add(anchorEvaluate);
            items.add(anchorEvaluationBean);
            items.add(new AnchorDividerBean());
        }

        items.add(anchorLabel);
        items.add(anchorLabelBean);
        items.add(new AnchorDividerBean());
        items.add(anchorMaterial);
        items.add(anchorDataBean);
        items.add(new AnchorDividerBean());
        // Female viewers get the gift block only when canSeeGifts is true. Everyone else always gets
        // it, with canSeeGifts passed as the allowed flag.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            if (data.canSeeGifts()) {
                //来自主播的礼物标题
                AnchorTitleBean anchorGiftTitle = new AnchorTitleBean();
                // The title string takes the received gift count as its format argument.
                anchorGiftTitle.setAnchorItemTitle(getResources().getString(R.string.anchor_detail_gift_from, String.valueOf(receiveNumbers)));
                //来自主播的礼物内容
                AnchorGiftBean anchorGiftBean = new AnchorGiftBean();
                anchorGiftBean.setComboGiftLogList(giftsFromAnchor);
                items.add(anchorGiftTitle);
                items.add(anchorGiftBean);
            }
        } else {
            AnchorTitleBean anchorGiftTitle = new AnchorTitleBean();
            String giftString = getResources().getString(R.string.anchor_detail_gift_from, String.valueOf(receiveNumbers));
            // For non-female viewers the title also carries the user id and the canSeeGifts flag,
            // so the adapter gets both with the title item.
            anchorGiftTitle.setUserId(data.getUserId());
            anchorGiftTitle.setAllowedView(data.canSeeGifts());
            anchorGiftTitle.setAnchorItemTitle(giftString);
            //来自主播的礼物内容
            AnchorGiftBean anchorGiftBean = new AnchorGiftBean();
            anchorGiftBean.setComboGiftLogList(giftsFromAnchor);
            items.add(anchorGiftTitle);
            items.add(anchorGiftBean);
        }
        // Replaces the adapter's items with the freshly built list.
        detailAdapter.setItems(items);

        // Must run after albumList is stored, since PicPagerAdapter reads albumList while creating
        // pages.
        setVp(albumList);

        // The result replaces dynamicAdapter's data in handleMediaResult; errors are ignored, so
        // the previous list stays.
        RetrofitApiClient.getInstance()
                .getDynamicList(1, 1,
                        String.valueOf(userIdLong),
                        UserSessionManager.getInstance().getUserIdString(), 6, new RetrofitApiClient.ResultCallback() {
                            @Override
                            public void onNext(Object object) {
                                handleMediaResult((NetBaseResponseBean<BaseInnerBean<UserMediaInfo>>) object);
                            }

                            @Override
                            public void onError(String errorMsg) {

                            }

                            @Override
                            public void onComplete() {

                            }
                        });

        setVIPIcon(data);
        // Stars are shown only to female viewers; for others starsView's visibility is left as it
        // is.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            starsView.setDetailStars(data.getStarLevel());
            starsView.setVisibility(VISIBLE);
        }
    }

    private void handleMediaResult(NetBaseResponseBean<BaseInnerBean<UserMediaInfo>> response) {
        // Replaces the whole dynamic list with the returned rows.
        dynamicAdapter.replaceData(response.getData().getRows());
    }

    /**
     * Female viewers always get the authentication image in the crown view; other viewers get a
     * VIP image only when the level is "2", chosen by vipType 1 versus any other value. Visibility
     * still comes from setCrownVisible, so a loaded image stays hidden unless the level is "2".
     */
    private void setVIPIcon(AnchorDetailInfoResultBean data) {
        if (crownIcon != null) {
            if (UserSessionManager.getInstance().isFemaleUser()) {
                ImageLoader.getInstance().getPicasso().load(R.drawable.icon_anchor_authentication).into(crownIcon);
            } else {
                final String level = data.getLevel();
                if (TextUtils.equals("2", level)) {
                    int vip_type = data.getVipType();
                    ImageLoader.getInstance().getPicasso().load(vip_type == 1 ? R.drawable.icon_vip_s : R.drawable.icon_vip_w).into(crownIcon);
                }
            }
        }
    }

    /**
     * 0 为男性
     */
    private boolean isMan(String sex) {
        // Only the exact string "0" is male; null or any other value returns false.
        return TextUtils.equals("0", sex);
    }

    /*关注按钮*/
    private void setAttentionView(boolean isAttention) {
        if (attentionButton != null) {
            attentionButton.setImageResource(isAttention ? R.drawable.icon_attentioned1 : R.drawable.icon_attention1);
        }
    }

    public boolean isAttentioned() {
        return this.isAttention;
    }


    /**
     * Pages are prebuilt views from setVp; a page is taken from views by position and shown again
     * after it is removed.
     */
    private class PicPagerAdapter extends PagerAdapter {
        private Picasso picasso;

        private List<View> views;

        public void setViews(List<View> views) {
            this.views = views;
            picasso = ImageLoader.getInstance().getPicasso();
        }

        @Override
        public int getCount() {
            // Returns 0 until setViews has been called.
            return views == null ? 0 : views.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the same view instance that instantiateItem added; it stays in views and can
            // be added again later.
            container.removeView(views.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final View view = views.get(position);
            // 无相册时只显示默认图
            if (albumList == null || position >= albumList.size()) {
                container.addView(view);
                return view;
            }
            ImageView imageView = view.findViewById(R.id.iv_vp_pic);
            final String albumUrl = albumList.get(position);
            boolean isUrlEmpty = TextUtils.isEmpty(albumUrl);
            // An empty URL loads the gender picture resource; a real URL loads from the network.
            // Both show the default image while loading and a gender picture on error.
            if (isUrlEmpty) {
                picasso.load(isMan(detailInfo.getSex()) ? R.drawable.icon_recommend_man : R.drawable.icon_recommend_woman)
                        .placeholder(R.drawable.icon_anchor_default)
                        .error(!isMan(detailInfo.getSex()) ? R.drawable.icon_recommend_woman : R.drawable.icon_recommend_man)
                        .into(imageView);
            } else {
                picasso.load(albumUrl)
                        .placeholder(R.drawable.icon_anchor_default)
                        .error(!isMan(detailInfo.getSex()) ? R.drawable.icon_recommend_woman : R.drawable.icon_recommend_man)
                        .into(imageView);
            }
            container.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself, so identity is the page-to-object
            // match.
            return view == object;
        }
    }

    /**
     * 发送已查看对方微信号的消息
     */
    private void sendSeekMessage() {
        // Builds a text message to ChatCallManager's target user, marks it SUCCESS, and adds the
        // current user's currency number, a JSON payload and a notification-suppress flag as
        // attributes before sending it through the chat manager.
        EMMessage message
                = EMMessage.createTxtSendMessage("对方已查看你的微信号",
                String.valueOf(ChatCallManager.getInstance().getTargetUserId()));
        message.setStatus(EMMessage.Status.SUCCESS);
        message.setAttribute("userMoney",
                String.valueOf(
                        UserSessionManager.getInstance()
                                .getUserInfo().getCurrencyNumber())
        );
        // If building the JSON attribute fails, the exception is only printed and the message is
        // still sent without it.
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("wxMsg", "对方已查看你的微信号");
            JSONObject object = new JSONObject(map);
            message.setAttribute("em_msgWxSeek", object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        message.setAttribute("em_ignore_notification",true);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void checkWxCardPay() {
        // Only the pay callback sends the notice message to the other user; the read callback does
        // nothing.
        WxPayHelper.checkWxCardAccess(new WxPayHelper.WxCardCallback() {
            @Override
            public void onWxCardPayCallback() {
                sendSeekMessage();
            }

            @Override
            public void onWxCardReadCallback() {

            }
        });
    }
}

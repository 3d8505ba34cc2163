/*
 * Renders one item of the helper message list as a left-side bubble with a default round avatar.
 * bindNews(), which also receives the adapter, fills the row. It stores the item in the bean
 * field, sets the time, tip text and colour, and the content with highlighting. It then decides
 * whether to show the time label by comparing against the previous item fetched from the adapter.
 * Taps on the bubble and the greet icon go to listeners installed through the two setters; the
 * greet handler reads the bean stored by the latest bindNews() call.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.adapter.LittleHelperAdapter;
import com.qw.commonutilslib.bean.LittleHelperBean;
import com.qw.commonutilslib.c.DebouncedClickListener;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.StringUtils;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LittleHelperHolder extends BaseHolder<LittleHelperBean> {

    private TextView timeView;

    private LinearLayout leftContent;

    private ImageView leftHeadIcon;

    private TextView leftContentView;

    private View dividerView;

    private TextView tipsView;

    private ImageView greetsIcon;

    private LinearLayout rightContent;

    private ImageView rightHeadIcon;

    private TextView rightContentView;

    private Picasso picasso;

    private OnItemClickListener<LittleHelperBean> itemClickListener;

    /**
     * Item from the latest bindNews() call. The greet click handler and updateGreetsButton both
     * read it, so it must be assigned before either runs.
     */
    private LittleHelperBean bean;

    private GreetListener greetListener;

    public LittleHelperHolder(int position, Context context) {
        super(position, context);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        leftContent = (LinearLayout) itemView.findViewById(R.id.ll_left_content);
        leftHeadIcon = (ImageView) itemView.findViewById(R.id.iv_left_head_icon);
        leftContentView = (TextView) itemView.findViewById(R.id.tv_left_content);
        dividerView = itemView.findViewById(R.id.view_divider_line);
        tipsView = (TextView) itemView.findViewById(R.id.tv_tips);
        greetsIcon = (ImageView) itemView.findViewById(R.id.iv_greets);
        rightContent = (LinearLayout) itemView.findViewById(R.id.ll_right_content);
        rightHeadIcon = (ImageView) itemView.findViewById(R.id.iv_right_head_icon);
        rightContentView = (TextView) itemView.findViewById(R.id.tv_right_content);
        picasso = ImageLoader.getInstance().getPicasso();

        UserSessionManager.getInstance().getUserInfo().getAvatar();
    }

    @Override
    public void bind(LittleHelperBean bean, int position) {

    }


    public void bindNews(LittleHelperAdapter adapter, final LittleHelperBean news, final int position) {
        bean = news;
        // A null or empty date shows as an empty label.
        String time = TextUtils.isEmpty(news.getNewsDate()) ? "" : news.getNewsDate();
        timeView.setText(time);

        String type = news.getNewsType();
        tipsView.setText(newsTypeTip(type));
        // Types 4, 5, 8 and 10 get the first colour, and only they show the greet icon, and only
        // in pay test mode. Type 7 gets a tip text but the other colour.
        boolean red = TextUtils.equals("4", type) || TextUtils.equals("10", type) || TextUtils.equals("5", type) || TextUtils.equals("8", type);
        tipsView.setTextColor(context.getResources().getColor(red ? R.color.base_color_813dff : R.color.base_color_pink_10));
        greetsIcon.setVisibility( red && UserSessionManager.payTestMode ? View.VISIBLE : View.GONE);

        // Runs after bean is assigned above, because it reads the call state from that field.
        updateGreetsButton();

        // Every item uses the left bubble; the right bubble is always hidden here.
        leftContent.setVisibility(View.VISIBLE);
        rightContent.setVisibility(View.GONE);

        String content = news.getNewsContent();

        // When a remark is present, that substring of the content is highlighted. For type "2" the
        // text is then replaced with number colouring, so any remark highlight is discarded.
        if (TextUtils.isEmpty(news.getRemark())) {
            leftContentView.setText(content);
        } else {
            StringUtils.highlightSubstring(leftContentView, content, news.getRemark(), R.color.base_color_blue_14);
        }

        if (TextUtils.equals("2", type)) {
            SpannableStringBuilder span = StringUtils.colorNumbers(content, R.color.base_color_pink_10);
            leftContentView.setText(span);
        }

        picasso.load(R.drawable.icon_default_woman)
                .transform(new CircleTransform())
                .into(leftHeadIcon);

        // The first row always shows its time; later rows compare with the previous item's time.
        if (position == 0) {
            timeView.setVisibility(View.VISIBLE);
        } else {
            LittleHelperBean last = adapter.getItem(position - 1);
            if (last != null && !TextUtils.isEmpty(news.getNewsDate()) && !TextUtils.isEmpty(last.getNewsDate())) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {

                    Date time1 = sdf.parse(news.getNewsDate());
                    Date time2 = sdf.parse(last.getNewsDate());
                    // Taking the absolute gap makes the check independent of list order. For
                    // example, 10:00:00 against 10:02:30 gives 150000 ms, under 180000, so the
                    // label hides; 10:03:00 gives exactly 180000, so it shows.
                    long gap = time1.getTime() - time2.getTime();
                    gap = gap < 0 ? -gap : gap;
                    // messages less than three minutes apart share one time label
                    timeView.setVisibility(gap < 180000 ? View.GONE : View.VISIBLE);

                } catch (Exception e) {
                    // A time that fails to parse shows the label rather than hiding it.
                    e.printStackTrace();
                    timeView.setVisibility(View.VISIBLE);
                }
            } else {
                // A missing previous item, or an empty time on either side, also shows the label.
                timeView.setVisibility(View.VISIBLE);
            }

        }

        // Applied after the tip text and colour above; showBottomView() alone decides whether the
        // tip row is shown.
        setTipsVisible(news.showBottomView());

        // Captures this bind's item and position. The click does nothing until
        // setOnItemClickListener has been called.
        leftContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, news, position);
                }
            }
        });

        greetsIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick() {
                // Items that are already called are ignored here, as well as being made
                // unclickable in updateGreetsButton.
                if (bean.isAlreadyCall()) {
                    return;
                }
                if (greetListener != null) {
                    greetListener.onGreetClick(greetsIcon, bean);
                }
            }
        });

    }


    /**
     * Does nothing outside pay test mode. Otherwise it switches to the disabled drawable and turns
     * off clicks once the item is already called, and to the enabled drawable with clicks on
     * otherwise.
     */
    private void updateGreetsButton() {
        if (greetsIcon == null ||
                !UserSessionManager.payTestMode) {
            return;
        }
        if (greetsIcon.getVisibility() == View.INVISIBLE) {
            greetsIcon.setVisibility(View.VISIBLE);
        }
        greetsIcon.setImageResource(bean.isAlreadyCall() ? R.drawable.icon_anchor_detail_greets_disable : R.drawable.icon_anchor_detail_greets_enable);
        greetsIcon.setClickable(!bean.isAlreadyCall());
    }


    /**
     * Types 4 and 5 share one prompt, type 7 has its own, and types 8 and 10 share a third. Any
     * other type, including null, gets an empty string.
     */
    private String newsTypeTip(String type) {
        String tip = "";
        if (TextUtils.equals("4", type) || TextUtils.equals("5", type)) {
            tip = "赶紧去撩他吧";
        } else if (TextUtils.equals("7", type)) {
            tip = "重新认证";
        } else if (TextUtils.equals("8", type) || TextUtils.equals("10", type)) {
            tip = "点击发起会话";
        }
        return tip;
    }

    private void setTipsVisible(boolean show) {
        tipsView.setVisibility(show ? View.VISIBLE : View.GONE);
    }


    public void setOnItemClickListener(OnItemClickListener<LittleHelperBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public void setGreetListener(GreetListener greetListener) {
        this.greetListener = greetListener;
    }


    /**
     * Lets the list owner react to a greet tap with the icon and the item. It is only called when
     * the item is not already called.
     */
    public interface GreetListener {

        void onGreetClick(View view, LittleHelperBean news);
    }
}

/*
 * Custom RelativeLayout that shows one gift entry: an icon loaded by URL through the shared
 * Picasso instance, a name, a number, an optional tag badge and a selectable background. Callers
 * pass a bean and a style code to setGiftViewByType, which stores both and calls bindGift.
 * bindGift picks fields by the bean's concrete class, then applies the style chosen by
 * setGiftViewType. initView looks up the child views once, and every other method relies on the
 * constructor having run it.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qw.commonutilslib.R;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.BaseGiftBean;
import com.qw.commonutilslib.bean.GiftBean;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.squareup.picasso.Picasso;

/**
 * 礼物item
 */
public class GiftView extends RelativeLayout {
    private ImageView currencyIcon;//礼物图标
    private TextView nameView;//礼物名
    private TextView numView;//礼物对应币数量
    private Picasso picasso;
    private LinearLayout itemContainer;
    /**
     * Style code stored by setGiftViewByType and read in bindGift. Values 1, 2 and 3 each select a
     * style. Any other value leaves text colour and size as they already are.
     */
    private int giftType;
    private RelativeLayout innerBg;
    private ImageView tagIcon;
    /**
     * The constructor taking a flag assigns this before initView runs, and the other constructors
     * keep true. It is read only at construction.
     */
    private boolean showBackground = true;
    /**
     * Last bean passed to setGiftViewByType.
     */
    private BaseGiftBean gift;
    private Context appContext;

    public GiftView(Context context) {
        super(context);
        initView(context);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GiftView(Context context, boolean showBackground) {
        super(context);
        this.showBackground = showBackground;
        initView(context);
    }

    private void initView(Context context) {
        appContext = context;
        // Inflates with the application context from Utils rather than the constructor's context
        // and attaches the layout as children of this view.
        View inflate = LayoutInflater.from(Utils.getAppContext()).inflate(R.layout.gift_view, this);
        currencyIcon = inflate.findViewById(R.id.iv_gift);
        nameView = inflate.findViewById(R.id.tv_gift_name);
        numView = inflate.findViewById(R.id.tv_gift_num);
        picasso = ImageLoader.getInstance().getPicasso();
        itemContainer = inflate.findViewById(R.id.gift_item_container);
        innerBg = inflate.findViewById(R.id.rl_inner_bg);
        tagIcon = inflate.findViewById(R.id.iv_tag);
        // Resource id 0 removes the background. setBackgroundSelected can still set one later.
        if (!showBackground){
            innerBg.setBackgroundResource(0);
        }
    }

    private void bindGift(BaseGiftBean baseGiftBean) {
        // A null bean leaves whatever was bound before on screen.
        if (baseGiftBean == null) {
            return;
        }
        // Bean types other than these two are ignored, and the views keep their old content.
        if (baseGiftBean instanceof GiftBean) {
            String giftName = "";
            GiftBean giftBean = (GiftBean) baseGiftBean;
            setGift(giftBean.getCurrencyUrl());
            // A null or empty name is shown as an empty string.
            nameView.setText(!TextUtils.isEmpty(giftBean.getCurrencyName()) ? giftBean.getCurrencyName() : giftName);
            numView.setText(String.valueOf(giftBean.getGiftNumber()));
            setGiftViewType(giftType);
        } else if (baseGiftBean instanceof GiftComboItemBean) {
            GiftComboItemBean giftBean = (GiftComboItemBean) baseGiftBean;
            String giftName = "";
            setGift(giftBean.getCurrencyUrl());
            nameView.setText(!TextUtils.isEmpty(giftBean.getCurrencyName()) ? giftBean.getCurrencyName() : giftName);
            // Combo items show getCurrencyNumber, while plain gifts above show getGiftNumber. Both
            // are formatted with String.valueOf.
            numView.setText(String.valueOf(giftBean.getCurrencyNumber()));
            // Only combo items carry a tag, so a plain gift never changes the tag image.
            setGiftViewTag(giftBean.getGiftTag());
            setGiftViewType(giftType);
        }
    }

    private void setGiftViewTag(String giftTag) {
        if (tagIcon != null) {
            // "1" shows the new badge and "2" the hot badge. Any other value, including null,
            // leaves the image the tag view already had.
            if (TextUtils.equals("1", giftTag)) {
                tagIcon.setImageResource(R.drawable.icon_new);
            } else if (TextUtils.equals("2", giftTag)) {
                tagIcon.setImageResource(R.drawable.icon_hot);
            }
        }
    }

    /**
     * 为礼物条目添加样式
     */
    private void setGiftViewType(int now_type) {
        // For example, type 3 goes to setGiftViewDrawables: 10sp light text plus the unit icon
        // after the number.
        if (now_type == 1) {
            setGiftViews();
        } else if (now_type == 2) {
            setAnchorDetailViews();
        } else if (now_type == 3) {
            setGiftViewDrawables();
        }
    }

    private void setAnchorDetailViews() {
        setTextColorRes(nameView, R.color.anchor_detail_text_color_light);
        setTextColorRes(numView, R.color.anchor_detail_text_color_light);

        setTextSizeSp(nameView, 10);
        setTextSizeSp(numView, 10);
    }

    private void setTextViewDrawable(TextView target) {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_unit);
        // setCompoundDrawables draws at the bounds given, so they are set here to a 9dp square.
        drawable.setBounds(0, 0, DensityUtils.dpToPx(getContext(), 9.0F), DensityUtils.dpToPx(getContext(), 9.0F));
        target.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), 5.0F));
        // Only the right slot is filled, so the unit icon follows the number text.
        target.setCompoundDrawables(null, null, drawable, null);
        target.setCompoundDrawablePadding(2);
    }

    private void setGiftViewDrawables() {
        setTextColorRes(nameView, R.color.anchor_detail_text_color_light);
        setTextColorRes(numView, R.color.anchor_detail_text_color_light);

        setTextSizeSp(nameView, 10);
        setTextSizeSp(numView, 10);

        setTextViewDrawable(numView);
    }

    private void setGiftViews() {
        setTextColorRes(nameView, R.color.base_color_black_6);
        setTextColorRes(numView, R.color.base_color_black_6);

        setTextSizeSp(nameView, 12);
        setTextSizeSp(numView, 12);
    }

    private void setTextColorRes(TextView view, int colorRes) {
        // Resolves a colour resource id to its colour value through the view's own context.
        view.setTextColor(getContext().getResources().getColor(colorRes));
    }

    private void setTextSizeSp(TextView view, int size) {
        // The SP unit makes the size follow the user's font scale.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    private void setGift(String currencyUrl) {
        // An empty or null URL skips loading and keeps the icon already shown.
        if (!TextUtils.isEmpty(currencyUrl)) {
            picasso.load(currencyUrl)
                    .into(currencyIcon);
        }
    }
    /**
     * Public entry point: stores the bean and the style code, then binds them in one step.
     */
    public void setGiftViewByType(BaseGiftBean giftBean, int type) {
        gift = giftBean;
        giftType = type;
        bindGift(gift);
    }

    public void setBackgroundSelected(boolean selected) {
        // Selected uses the highlighted drawable. Unselected restores the gray rounded one, even
        // if showBackground was false.
        innerBg.setBackgroundResource(selected ? R.drawable.icon_gift_selected_bg : R.drawable.gray_27_round_5_bg);
    }
}

/*
 * A followed-user row showing avatar, nickname, signature, age tag and a follow button that
 * toggles the follow state on the server. initViews inflates the layout and draws the button as
 * followed; setViewData stores the item, fills the views and resets the state to followed. A
 * button click sends the opposite state through RetrofitApiClient, and the flag and icon change
 * only when the request reports success. loadAvatar and toggleAttention both use the stored
 * itemData and return early while it is still null.
 */
package com.qw.commonutilslib.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AttentionRequestIdBean;
import com.qw.commonutilslib.bean.MyAttentionItemBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.squareup.picasso.Picasso;

public class ListItemView2 extends ConstraintLayout implements View.OnClickListener {
    private ImageButton attentionButton;
    /**
     * Starts true, and setViewData sets it back to true, so every newly bound row starts as
     * followed.
     */
    private boolean attentioned = true;
    private TextView nameView;
    private TextView signView;
    private TextView ageView;
    private NiceImageView avatarView;
    private MyAttentionItemBean itemData;
    private ImageView sexView;
    private View sexBackgroundView;
    private OnAvatarClickListener avatarClickListener;

    public ListItemView2(Context context) {
        super(context);
        initViews();

    }

    public ListItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }


    private void initViews() {
        // Inflated with the application context rather than the view's own context.
        View rootView = LayoutInflater.from(Utils.getAppContext()).inflate(R.layout.view_list_item_2, this);
        avatarView = (NiceImageView) rootView.findViewById(R.id.iv_head_pic);
        sexBackgroundView = rootView.findViewById(R.id.view_sex_bg);
        nameView =  rootView.findViewById(R.id.tv_name);
        signView =  rootView.findViewById(R.id.tv_sign);
        sexView = rootView.findViewById(R.id.iv_sex);
        ageView =  rootView.findViewById(R.id.tv_age);
        attentionButton =  rootView.findViewById(R.id.btn_right);
        attentionButton.setOnClickListener(this);

        setAttentionView(attentioned);
        // The sex badge and its background are hidden here, and nothing else in this class shows
        // them again.
        sexBackgroundView.setVisibility(View.GONE);
        sexView.setVisibility(View.GONE);
        // The background is chosen from the signed-in user's sex, not from the item's sex.
        sexBackgroundView.setBackgroundResource(UserSessionManager.getInstance().isFemaleUser() ? R.drawable.sex_bg_woman : R.drawable.sex_bg_man);
    }


    /**
     * Picasso loads the followed or not-followed icon, resized to 57×25 dp converted to pixels,
     * into the button.
     */
    private void setAttentionView(boolean attentioned) {
        if (attentionButton != null){
            Picasso picasso = ImageLoader.getInstance().getPicasso();
            picasso.load(attentioned ? R.drawable.icon_attentioned : R.drawable.icon_attention)
            .resize(DensityUtils.dp2px(Utils.getAppContext(), 57), DensityUtils.dp2px(Utils.getAppContext(), 25))
            .into(attentionButton);
        }
    }


    /**
     * Sex "0" picks the man default image, and any other value picks the woman one. An empty URL
     * loads the default directly; otherwise the default shows only if loading fails. Both paths
     * crop the image to a circle.
     */
    private void loadAvatar(ImageView imageView, String userImgUrl) {
        if (itemData == null){
            return;
        }
        Picasso picasso = ImageLoader.getInstance().getPicasso();
        if (TextUtils.isEmpty(userImgUrl)){
            picasso.load(TextUtils.equals("0", itemData.getSex()) ? R.drawable.icon_default_man : R.drawable.icon_default_woman)
            .transform(new CircleTransform())
            .into(imageView);
        }else {
            picasso.load(userImgUrl)
                    .transform(new CircleTransform())
                    .error(TextUtils.equals("0", itemData.getSex()) ? R.drawable.icon_default_man : R.drawable.icon_default_woman)
                    .into(imageView);
        }
    }

    public void setOnAvatarClickListener(OnAvatarClickListener listener){
        this.avatarClickListener = listener;
    }


    private void setRightRes(int res) {
        if (attentionButton != null){
            attentionButton.setImageResource(res);
        }
    }

    private void setTextOrEmpty(TextView textView, String content){
        if (textView != null){
            textView.setText(TextUtils.isEmpty(content) ? "" : content);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the follow button triggers a request; other clicks are ignored.
        if (attentionButton == v){
            toggleAttention();
        }
    }

    /**
     * Sends the opposite of the current state. The flag is set to the requested state only in onNext,
     * so a failed request leaves the button as it was and shows the error text.
     */
    private void toggleAttention(){
        if (itemData == null){
            return;
        }
        final long attentionUserId = itemData.getAttentionUserId();
        AttentionRequestIdBean requestIdBean = new AttentionRequestIdBean();
        requestIdBean.setAttentionUserId(String.valueOf(attentionUserId));
        // Captured as final so the callback sets the flag to what was sent, even if the field
        // changes in the meantime.
        final boolean requestedState = !attentioned;
        RetrofitApiClient.getInstance().toggleAttention(requestedState, requestIdBean, new RetrofitApiClient.ResultCallback() {

            @Override
            public void onNext(Object o) {
                // The response body is cast but not read; reaching onNext counts as success.
                onAttentionChanged((NetBaseResponseBean) o);
            }

            public void onAttentionChanged(NetBaseResponseBean data) {
                attentioned = requestedState;
                setAttentionView(attentioned);
                ToastUtils.show(requestedState ? "关注成功" : "取消关注成功");
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * A null item is ignored and the row keeps its previous data. Otherwise the views are filled,
     * the follow state is reset, and the avatar click is rebound to this item.
     */
    public void setViewData(final MyAttentionItemBean item) {
        if (item == null){
            return;
        }

        itemData = item;

        String avatar = item.getAvatar();
        loadAvatar(avatarView, avatar);
        setTextOrEmpty(nameView, item.getNickName());
        setTextOrEmpty(signView, item.getSignature());
        // The age goes through the session manager's tag binder instead of a plain setText.
        UserSessionManager.getInstance().bindSexTag(ageView, String.valueOf(item.getAge()));

        String sex = item.getSex();
        sexView.setImageResource(TextUtils.equals("0", sex) ?  R.drawable.icon_tag_man : R.drawable.icon_tag_woman);
        attentioned = true;
        setAttentionView(attentioned);

        // The listener field is read at click time, so a listener set after binding is still
        // called.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (avatarClickListener != null){
                    avatarClickListener.onAvatarClick(item);
                }
            }
        });
    }

    public  interface OnAvatarClickListener{
        void onAvatarClick(MyAttentionItemBean item);
    }
}

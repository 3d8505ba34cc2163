/*
 * Binds a row for two kinds of records: a visitor, which shows a visit time and hides the
 * signature, and a followed user, which hides the time and shows a signature and a follow button.
 * Viewers who are neither VIP nor anchor see "****" in place of names and a blurred avatar loaded
 * on a background thread. Avatar and row taps send the user id, worked out per record type, to a
 * TargetListener. The follow button sends a toggle request and flips the holder's isAttention
 * after each delivered response.
 */
package com.qw.commonutilslib.holders;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.qw.commonutilslib.BlurUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.AttentionRequestIdBean;
import com.qw.commonutilslib.bean.AttentionUserListBean;
import com.qw.commonutilslib.bean.MinePageBaseBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.VisitorResultBean;
import com.qw.commonutilslib.c.ActionCallback;
import com.qw.commonutilslib.c.TargetListener;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;

public class MinePageFansVisitorHolder extends BaseHolder<MinePageBaseBean> {
    private ImageView avatarView;
    private TextView nameView;
    private TextView ageView;
    private TextView signView;
    private TextView timeView;
    private ConstraintLayout containerView;
    /**
     * Mirrors the follow state of the bound row. setAttentionIcon sets it on bind, handleResult
     * flips it, and toggleAttention sends its negation as the requested state.
     */
    private boolean isAttention;
    private ImageButton attentionButton;
    private TargetListener listener;

    public MinePageFansVisitorHolder(int layoutId, ViewGroup parent, Context context) {
        super(layoutId, parent, context);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_head_pic);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        ageView = (TextView) itemView.findViewById(R.id.tv_age);
        signView = (TextView) itemView.findViewById(R.id.tv_sign);
        timeView = (TextView) itemView.findViewById(R.id.tv_time);
        containerView = (ConstraintLayout) itemView.findViewById(R.id.item_container);
        attentionButton = (ImageButton) itemView.findViewById(R.id.ib_right_attention);
    }

    @Override
    public void bind(final MinePageBaseBean record, int position) {
        if (record instanceof VisitorResultBean) {
            VisitorResultBean baseBean = (VisitorResultBean) record;
            signView.setVisibility(View.GONE);
            UserSessionManager.getInstance().bindSexTag(ageView, String.valueOf(baseBean.getAge()));
            timeView.setText(baseBean.getCreateTime());
            loadAvatar(avatarView, baseBean.getAvatar());
            // A VIP session or an anchor user sees the real nickname; everyone else sees "****".
            if (UserSessionManager.getInstance().isVipLevel() || UserSessionManager.getInstance().getUserInfo().isIsAnchor()) {
                nameView.setText(baseBean.getNickName());
            } else {
                nameView.setText("****");
            }
        } else if (record instanceof AttentionUserListBean) {
            final AttentionUserListBean userInfo = (AttentionUserListBean) record;
            timeView.setVisibility(View.GONE);
            nameView.setText(userInfo.getNickName());
            UserSessionManager.getInstance().bindSexTag(ageView, String.valueOf(userInfo.getAge()));
            signView.setText(userInfo.getSignature());
            loadAvatar(avatarView, userInfo.getAvatar());
            // vip 或主播显示 关注按钮
            attentionButton.setVisibility((UserSessionManager.getInstance().isVipLevel()
                    || UserSessionManager.getInstance().getUserInfo().isIsAnchor())
                    ? View.VISIBLE : View.GONE);
            setAttentionIcon(userInfo.isAttention());
            // vip 或主播显示 昵称
            if (UserSessionManager.getInstance().isVipLevel() || UserSessionManager.getInstance().getUserInfo().isIsAnchor()) {
                nameView.setText(userInfo.getNickName());
            } else {
                nameView.setText("****");
            }
        }
        // 关注
        attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (record instanceof AttentionUserListBean) {
                    toggleAttention((AttentionUserListBean) record);
                }
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Sends the id from getVisitorId and the avatar URL; rows of any other type
                    // send 0 and "".
                    listener.onTargetNamed(getVisitorId(record), getAvatarUrl(record));
                }
            }
        });
        containerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onTargetSelected(getVisitorId(record));
                }
            }
        });
    }

    private void setAttentionIcon(boolean isAttention) {
        this.isAttention = isAttention;
        if (attentionButton != null) {
            // Picasso loads the followed or not-followed icon, resized to 57 x 25 dp.
            ImageLoader.getInstance().getPicasso().load(isAttention ?
                    R.drawable.icon_attentioned :
                    R.drawable.icon_attention)
                    .resize(DensityUtils.dp2px(Utils.getApp(), 57.0F),
                            DensityUtils.dp2px(Utils.getApp(), 25.0F))
                    .into(attentionButton);
        }
    }

    private void toggleAttention(final AttentionUserListBean model) {
        long userId = model.getUserId();
        AttentionRequestIdBean params = new AttentionRequestIdBean();
        params.setAttentionUserId(String.valueOf(userId));
        // Requests the opposite of the current isAttention; when a response arrives, handleResult
        // flips the local state to match.
        RetrofitApiClient.getInstance().toggleAttention(!isAttention, params, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                handleResult((NetBaseResponseBean) o);
            }

            // The local state flips for every response delivered to onNext, and the record keeps it
            // for the next bind. The toast text follows the new state.
            public void handleResult(NetBaseResponseBean result) {
                isAttention = !isAttention;// 切换关注
                model.setAttention(isAttention);
                setAttentionIcon(isAttention);
                ToastUtils.show(isAttention ? "关注成功" : "取消关注成功");
            }

            @Override
            public void onError(String msg) {
                // On error only the message is shown; isAttention, the record and the icon stay
                // unchanged.
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void loadAvatar(final ImageView view, final String url) {
        // The URL is kept as a view tag so the background blur result can check it still belongs
        // to this row.
        view.setTag(R.id.iv_head_pic, url);
        // An empty URL gets a default image chosen by the viewing user's sex, not by the row's.
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadImageRes(view, !UserSessionManager.getInstance().isFemaleUser() ?
                    R.drawable.icon_default_man
                    : R.drawable.icon_default_woman);
            return;
        }
        // 开通vip或主播，加载原图
        if (UserSessionManager.getInstance().isVipLevel() || UserSessionManager.getInstance().getUserInfo().isIsAnchor()) {
            ImageLoader.getInstance().loadImage(view, url);
        } else {
            // 模糊处理
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = BlurUtils.downloadAndBlur(url, 100);
                    if (bitmap != null) {
                        UserSessionManager.getInstance().runOnMain(new ActionCallback() {
                            @Override
                            public void doSomething() {
                                // Applied only if the view's tag still equals this URL, so a
                                // reused row that has since been bound to another avatar ignores
                                // the late result.
                                if (url.equals(view.getTag(R.id.iv_head_pic))) {
                                    view.setImageBitmap(bitmap);
                                }
                            }
                        });
                    }
                }
            }).start();
        }
    }

    private long getVisitorId(MinePageBaseBean record) {
        if (record instanceof VisitorResultBean) {
            return ((VisitorResultBean) record).getVisitorsUserId();
        } else if (record instanceof AttentionUserListBean) {
            return ((AttentionUserListBean) record).getUserId();
        }
        // Record types other than the two handled ones return 0.
        return 0;
    }

    private String getAvatarUrl(MinePageBaseBean record) {
        if (record instanceof VisitorResultBean) {
            return ((VisitorResultBean) record).getAvatar();
        } else if (record instanceof AttentionUserListBean) {
            return ((AttentionUserListBean) record).getAvatar();
        }
        // Record types other than the two handled ones return an empty string.
        return "";
    }

    public void setOnItemClickListener(TargetListener listener) {
        this.listener = listener;
    }
}

/*
 * Binds one feed post, a UserMediaInfo, into a list row: author avatar, name, text, address line,
 * follow and review-status icons, like count, and either an inline video player or an image grid.
 * bind resets every view from the item and the current session, and onClick routes the row's
 * buttons to follow, like, delete, report, block, share and chat actions. Network actions go
 * through RetrofitApiClient callbacks that change the bound item in place and then redraw only the
 * affected view. Deletes and follow changes are reported outward through the two listener
 * interfaces, and updateAttention lets the outside push a follow change back in.
 */
package com.qw.yjlive.dynamic.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.ChatCallManager;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.bean.AttentionRequestIdBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.UserMediaInfo;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.utils.CircleTransform;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.widget.ImageTextView;
import com.qw.commonutilslib.widget.NiceImageView;
import com.qw.commonutilslib.widget.SampleCoverVideo;
import com.qw.commonutilslib.widget.VideoPreviewActivity;
import com.qw.yjlive.AnchorDetailActivity;
import com.qw.yjlive.R;
import com.qw.yjlive.ReportActivity;
import com.qw.yjlive.dynamic.gallery.ImageGalleryOpener;
import com.qw.commonutilslib.holders.BaseHolder;
import com.qw.yjlive.widget.Multi2ImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every click handler reads mediaInfo, which only bind assigns, so a row must be bound before its
 * buttons can be used.
 */
public class DynamicListHolder extends BaseHolder<UserMediaInfo> implements View.OnClickListener {

    private UserMediaInfo mediaInfo;
    /**
     * Adapter position recorded at the last bind. It is passed to the player as its play position
     * and to DeleteListener after a delete.
     */
    private int position; //第几条数据
    private DeleteListener deleteListener;
    private AttentionListener attentionListener;
    /**
     * Read once in the constructor from the session's female-user flag. bind uses it only to
     * choose the fallback avatar drawable.
     */
    private boolean isAnchorUser = false;
    /**
     * When true, bind hides the more button and the follow button, and openAnchorDetail returns
     * without opening anything.
     */
    private boolean readOnly = false; //只读模式

    private NiceImageView avatarView; //头像
    private TextView nameView; //昵称
    private TextView timeView; //时间、位置信息
    private ImageButton followButton; //关注按钮
    private ImageButton statusButton; //审核状态
    private TextView contentView; //文字动态
    private SampleCoverVideo videoPlayer; //视频
    private ImageView playIcon; //播放按钮
    private Multi2ImageView imagesView; //相册预览
    private ImageTextView praiseView; //点赞数，按钮

    /**
     * One builder per holder, reconfigured and applied to videoPlayer each time a video post is
     * bound.
     */
    GSYVideoOptionBuilder videoOptionBuilder;

    /**
     * Looks up the child views once, and registers this holder for the avatar, follow, more,
     * share, chat and praise clicks. readOnly is fixed for the life of the holder.
     */
    public DynamicListHolder(int resId, ViewGroup parent, Context context, boolean readOnly) {
        super(resId, parent, context);

        this.readOnly = readOnly;

        avatarView = itemView.findViewById(R.id.niv_anchor_pic);
        nameView = itemView.findViewById(R.id.tv_anchor_name);
        nameView.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
        timeView = itemView.findViewById(R.id.tv_time_info);
        followButton = itemView.findViewById(R.id.ibtn_follow);
        statusButton = itemView.findViewById(R.id.ibtn_status);
        contentView = itemView.findViewById(R.id.tv_dynamic_content);
        videoPlayer = itemView.findViewById(R.id.video_item_player);
        playIcon = itemView.findViewById(R.id.iv_play);
        imagesView = itemView.findViewById(R.id.multi_imageview);
        praiseView = itemView.findViewById(R.id.tv_praise);

        avatarView.setOnClickListener(this);
        followButton.setOnClickListener(this);
        itemView.findViewById(R.id.ibtn_more).setOnClickListener(this);
        itemView.findViewById(R.id.tv_share).setOnClickListener(this);
        itemView.findViewById(R.id.tv_chat).setOnClickListener(this);
        itemView.findViewById(R.id.tv_praise).setOnClickListener(this);

        // Captured at construction, so this holder does not see a later change of the session's
        // user.
        isAnchorUser = UserSessionManager.getInstance().isFemaleUser();//判断自己是不是女生用户

        videoOptionBuilder = new GSYVideoOptionBuilder();
    }

    /**
     * Rows are recycled, so every view is set on each call rather than left from the previous
     * item. For example, empty text hides contentView with GONE, and an empty address clears
     * timeView.
     */
    public void bind(UserMediaInfo item, int position) {
        mediaInfo = item;
        this.position = position;

        //默认头像：女性用户为女性头像，否则为男性头像
        int defaultHeads = isAnchorUser ? R.drawable.icon_recommend_woman : R.drawable.icon_recommend_man;
        // Own posts swap the fallback. A female viewer sees the woman icon for other people's
        // posts and the man icon for her own.
        if (TextUtils.equals(item.getUserId(), UserSessionManager.getInstance().getUserIdString())) {
            //头像是自己的，显示头像相反
            defaultHeads = isAnchorUser ? R.drawable.icon_recommend_man : R.drawable.icon_recommend_woman;
        }
        // With no avatar URL, the fallback drawable itself is loaded so that the circle transform
        // still applies. Otherwise the fallback serves as placeholder and error image.
        if (TextUtils.isEmpty(item.getAvatar())) {
            ImageLoader.getInstance().getPicasso().load(defaultHeads)
                    .placeholder(defaultHeads).error(defaultHeads).transform(new CircleTransform()).into(avatarView);
        } else {
            ImageLoader.getInstance().getPicasso().load(item.getAvatar()).placeholder(defaultHeads)
                    .error(defaultHeads).transform(new CircleTransform()).into(avatarView);
        }
        //用户昵称
        nameView.setText(item.getNickName());

        //文字动态内容
        if (!TextUtils.isEmpty(item.getText())) {
            contentView.setText(item.getText());
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
        //时间、地址信息
        if (!TextUtils.isEmpty(item.getAddress())) {
            timeView.setText(item.getAddress());
        } else {
            timeView.setText("");
        }
        //隐藏私信按钮
        itemView.findViewById(R.id.tv_chat).setVisibility(View.INVISIBLE);
        // INVISIBLE rather than GONE, so the header layout keeps the same spacing in read-only
        // mode.
        itemView.findViewById(R.id.ibtn_more).setVisibility(readOnly ? View.INVISIBLE : View.VISIBLE);
        updateFollowButton();
        updateStatusView();
        updatePraiseView();

        // Each of these either shows its section or sets it GONE on its own, so a post with both a
        // video URL and pictures shows both.
        setupVideo();
        setupAlbum();
    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.niv_anchor_pic:
                openAnchorDetail();
                break;
            case R.id.ibtn_follow:
                toggleFollow();
                break;
            case R.id.ibtn_more:
                showMoreMenu();
                break;
            case R.id.tv_share:
                shareDynamic();
                break;
            case R.id.tv_chat:
                openChat();
                break;
            case R.id.tv_praise:
                // Asks for the opposite of the current like flag. The flag and the count change
                // only after the server reports success.
                requestLike(!mediaInfo.isLike());
                break;
        }
    }

    /**
     * 视频播放处理
     */
    private void setupVideo() {
        // An empty or null video URL marks a non-video post. Both the player and the play icon are
        // hidden so a recycled row shows no old video.
        if (TextUtils.isEmpty(mediaInfo.getVideoUrl())) {
            //非视频动态
            videoPlayer.setVisibility(View.GONE);
            playIcon.setVisibility(View.GONE);
            return;
        }
        videoPlayer.setVisibility(View.VISIBLE);
        playIcon.setVisibility(View.VISIBLE);
        // The post's frame image is used as the cover, with a bundled drawable as fallback.
        videoPlayer.loadCover(mediaInfo.getFrameImg(), R.drawable.icon_voice_chat_bg);
        videoPlayer.setCoverImageScaleType(ImageView.ScaleType.CENTER_CROP);

        adjustVideoSize(mediaInfo.getWidth(), mediaInfo.getHeight());

        // Extra request header map, handed to the player together with the video URL.
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");

        // Touch gestures over the inline view are off and cache-while-play is on. The play tag
        // plus the row position identify this row to the shared GSYVideoManager, which tracks the
        // playing video across rows.
        videoOptionBuilder
                .setIsTouchWiget(false)
                .setUrl(mediaInfo.getVideoUrl())
                .setVideoTitle("")
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayTag("DynamicListHolder")
                .setMapHeadData(header)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setPlayPosition(position)
                .setVideoAllCallBack(new GSYSampleCallBack() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        // Inline playback starts muted, while playback that is already fullscreen
                        // keeps its sound.
                        if (!videoPlayer.isIfCurrentIsFullscreen()) {
                            //静音
                            GSYVideoManager.instance().setNeedMute(true);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        // The mute flag lives on the global manager, so it is set again on leaving
                        // fullscreen, or the inline view would keep the sound turned on in
                        // fullscreen.
                        super.onQuitFullscreen(url, objects);
                        //静音
                        GSYVideoManager.instance().setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                        //取消静音并设置标题
                        GSYVideoManager.instance().setNeedMute(false);
                        // Takes the first extra callback argument as the title. It goes through
                        // getCurrentPlayer because in fullscreen that returns the separate
                        // fullscreen player, not videoPlayer.
                        videoPlayer.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                    }
                }).build(videoPlayer);

        //隐藏title
        videoPlayer.getTitleTextView().setVisibility(View.GONE);
        //隐藏返回按钮
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // Replaces the default fullscreen handler. The two flags are startWindowFullscreen's
        // action bar and status bar options.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.startWindowFullscreen(context, false, true);
            }
        });
        // The start button does not play inline. It opens VideoPreviewActivity with the post's URL
        // and cover frame.
        videoPlayer.getStartButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPreviewActivity.start(context, mediaInfo.getVideoUrl(), mediaInfo.getFrameImg());
            }
        });
    }

    /**
     * 调整视频播放器大小
     * @param width 视频宽
     * @param height 视频高
     */
    private void adjustVideoSize(int width, int height) {
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        // The division is integer division, done first. Example: a max width of 777 gives 777 / 3
        // = 259, times 2 = 518. The height is (int)(518 * 1.4f) = 725.
        params.width = getAlbumMaxWidth() / 3 * 2;//按照2/3来处理
        params.height = (int)(params.width * 1.4f);
        videoPlayer.setLayoutParams(params);
    }

    /**
     * 处理相册图片，不是相册动态显示为空
     */
    private void setupAlbum() {
        List<UserMediaInfo.DynamicAlbumListBean> pictures = mediaInfo.getDynamicAlbumList();
        // A null or empty list both mean this is not an album post.
        if (pictures == null || pictures.size() == 0) {
            imagesView.setVisibility(View.GONE);
            return;
        }
        imagesView.setVisibility(View.VISIBLE);

        List<String> images = new ArrayList<>();
        for (UserMediaInfo.DynamicAlbumListBean item : pictures) {
            images.add(item.getAlbumUrl());
        }
        // Aspect ratio handed to the grid, as the post's width over its height, or 1.0 when the
        // width is 0. Example: 1080 x 1920 gives 0.5625.
        float ratio = 1.0f;
        if (mediaInfo.getWidth() != 0) {
            ratio = (float)mediaInfo.getWidth() / (float)mediaInfo.getHeight();
        }
        imagesView.setMaxWidth(getAlbumMaxWidth());
        imagesView.setList(images, ratio);
        // A new opener is attached on each bind.
        imagesView.setOnItemClickListener(new ImageGalleryOpener());
    }

    /**
     * 相册显示的最大宽度
     * @return 宽度
     */
    private int getAlbumMaxWidth() {
        // Screen width minus 101dp of horizontal space. Example: a 1080px screen at density 3
        // leaves 1080 - 303 = 777px.
        int maxWidth = ScreenUtils.getDisplayWidth() - DensityUtils.dipToPx(context, 101.0f);
        return maxWidth;
    }

    /**
     * 更新关注按钮显示
     */
    private void updateFollowButton() {
        // Hidden in read-only mode or on the viewer's own post. equals is called on getUserId(),
        // so the item's user id must not be null.
        followButton.setVisibility((readOnly || mediaInfo.getUserId().equals(UserSessionManager.getInstance().getUserIdString()))
                ? View.INVISIBLE : View.VISIBLE);
        // The icon tracks the follow flag even while the button is hidden, so it is correct if
        // readOnly or ownership differ on a later bind.
        followButton.setImageResource(mediaInfo.isAttention() ? R.drawable.icon_followed_dynamic : R.drawable.icon_follow_dynamic);
    }

    /**
     * 显示审核状态图标(仅自己的动态)
     */
    private void updateStatusView() {
        // Only the viewer's own posts get an icon. Status "0" shows the auditing drawable and "2"
        // the audit-no drawable, while "1" and any other value hide the button.
        if (mediaInfo.getUserId().equals(UserSessionManager.getInstance().getUserIdString())) {
            //自己的
            if ("1".equals(mediaInfo.getStatus())) {
                statusButton.setVisibility(View.GONE);
            } else if ("0".equals(mediaInfo.getStatus())) {
                statusButton.setImageResource(R.drawable.icon_auditing);
                statusButton.setVisibility(View.VISIBLE);
            } else if ("2".equals(mediaInfo.getStatus())) {
                statusButton.setImageResource(R.drawable.icon_audit_no);
                statusButton.setVisibility(View.VISIBLE);
            } else {
                statusButton.setVisibility(View.GONE);
            }
        } else {
            statusButton.setVisibility(View.GONE);
        }
    }

    /**
     * 更新点赞数及点赞按钮
     */
    private void updatePraiseView() {
        praiseView.setDrawable(mediaInfo.getIsLike() == 0 ? R.drawable.icon_praise : R.drawable.icon_praised);
        // The count is capped in text only. 1000 shows "999+", while 999 shows "999".
        praiseView.setText(mediaInfo.getLikeCount() > 999 ? "999+" : String.valueOf(mediaInfo.getLikeCount()));
    }

    /**
     * 点头像跳转个人主页，自己的或只读模式不跳
     */
    private void openAnchorDetail() {
        // Tapping your own avatar, or any avatar in read-only mode, does nothing.
        if (TextUtils.equals(mediaInfo.getUserId(), UserSessionManager.getInstance().getUserIdString())
            || readOnly) {
            return;
        }
        Intent anchorDetailIntent = new Intent(context, AnchorDetailActivity.class);
        // The user id is parsed as a long for the extra, so a non-numeric id throws
        // NumberFormatException here.
        anchorDetailIntent.putExtra("anchor_id", Long.parseLong(mediaInfo.getUserId()));
        anchorDetailIntent.putExtra("anchor_avatar", mediaInfo.getAvatar());
        context.startActivity(anchorDetailIntent);
    }

    /**
     * 显示更多菜单
     */
    private void showMoreMenu() {
        List<String> menuTypes = new ArrayList<>();
        int dialogType; //dialog类型
        // Ownership decides both the menu entries and the dialog type: 1 with a delete entry, 2
        // with report and block entries.
        boolean isSelfDynamic = mediaInfo.getUserId().equals(UserSessionManager.getInstance().getUserIdString());
        if (isSelfDynamic) {
            menuTypes.add("删除");
            dialogType = 1;
        } else {
            menuTypes.add("举报");
            menuTypes.add("拉黑");
            dialogType = 2;
        }
        menuTypes.add("取消");
        // The listener matches entries by label text, so the strings added above and the ones
        // compared below must stay identical. "取消" has no branch, so choosing it does nothing
        // here.
        DialogUtils.showListDialogWithColors(menuTypes, dialogType, new OnItemClickListener<String>() {
            @Override
            public void onItemClick(View v, String o, int position) {
                if (o.equals("删除")) {
                    confirmDelete();
                } else if (o.equals("举报")) {
                    //跳转举报页面
                    context.startActivity(new Intent(context, ReportActivity.class));
                } else if (o.equals("拉黑")) {
                    //调接口拉黑
                    blockUser();
                }
            }
        });
    }

    /**
     * 显示分享弹窗
     */
    private void shareDynamic() {
        // Nothing from this post is passed to the share dialog.
        DialogUtils.showShareDialogSimple();
    }

    /**
     * 关注/取消关注
     */
    private void toggleFollow() {
        AttentionRequestIdBean reqData = new AttentionRequestIdBean();
        reqData.setAttentionUserId(mediaInfo.getUserId());
        // Requests the opposite of the current follow flag. The local state flips only in onNext.
        RetrofitApiClient.getInstance().toggleAttention(!mediaInfo.isAttention(), reqData, new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(NetBaseResponseBean data) {
                // Flips 0 to 1 or 1 to 0. The toast and the listener below then read the new
                // value.
                mediaInfo.setIsAttention(!mediaInfo.isAttention() ? 1 : 0);
                updateFollowButton();
                ToastUtils.show(mediaInfo.isAttention() ? "关注成功" : "取消关注成功");
                //通知外层
                if (attentionListener != null) {
                    attentionListener.onAttentionChanged(mediaInfo.getUserId(), mediaInfo.getIsAttention());
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 外部关注状态变化时调此方法，更新状态
     * @param userId 用户id
     * @param status 关注状态
     */
    public void updateAttention(String userId, int status) {
        // Does nothing before the first bind, for a different user's row, or when the status
        // already matches, which avoids a needless redraw. The item itself is updated, so the
        // state survives a rebind.
        if (mediaInfo != null && mediaInfo.getUserId().equals(userId)
            && mediaInfo.getIsAttention() != status) {
            mediaInfo.setIsAttention(status);
            updateFollowButton();
        }
    }

    /**
     * 点赞接口
     * @param like 是否点赞
     */
    private void requestLike(boolean like) {
        RetrofitApiClient.getInstance().setDynamicLike(like, mediaInfo.getId(), new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(NetBaseResponseBean o) {
                // like is the value captured when the request was made. The count moves by one
                // from the local value and is not reloaded from the server: 12 becomes 13 on like
                // and goes back to 12 on unlike.
                mediaInfo.setIsLike(like ? 1 : 0);
                mediaInfo.setLikeCount(like ? (mediaInfo.getLikeCount() + 1) : (mediaInfo.getLikeCount() - 1));
                updatePraiseView();
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 再次确认
     */
    private void confirmDelete() {
        // Only the right button, "确定", goes on to the delete request. The left button does
        // nothing.
        DialogUtils.showConfirmDialog("是否删除该动态", "取消", "确定", new TwoButtonListener() {
            @Override
            public void rightClick() {
                deleteDynamic();
            }

            @Override
            public void leftClick() {

            }
        });
    }

    /**
     * 删除动态接口调用
     */
    private void deleteDynamic() {
        List<String> idsList = new ArrayList<>();
        // The API takes a list of ids, and this request sends just the bound post's id.
        idsList.add(mediaInfo.getId());

        RetrofitApiClient.getInstance().deleteDynamics(idsList, new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(NetBaseResponseBean response) {
                ToastUtils.show("删除成功");
                if (deleteListener != null) {
                    // Passes the position from the last bind, so the outer list can remove that
                    // row.
                    deleteListener.onDelete(position);
                }
            }

            @Override
            public void onComplete() {

            }

            // Errors are shown as a toast, like the other requests.
            @Override
            public void onError(String ex) {
                ToastUtils.show(ex);
            }

        });
    }

    /**
     * 拉黑接口
     */
    private void blockUser() {
        // The user id is parsed as a long, with true as the flag. On success only a toast appears:
        // this row is not changed or removed.
        RetrofitApiClient.getInstance().setBlacklist(Long.parseLong(mediaInfo.getUserId()), true, new RetrofitApiClient.ResultCallback<NetBaseResponseBean>() {
            @Override
            public void onNext(NetBaseResponseBean o) {
                ToastUtils.show("拉黑成功");
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 私信接口
     */
    private void openChat() {
        //非自己才可以聊天
        if (TextUtils.equals(mediaInfo.getUserId(), UserSessionManager.getInstance().getUserIdString())) {
            //自己的动态不能私聊
            return;
        }
        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            ToastUtils.show("未获取到用户信息");
            return;
        }
        if (mediaInfo == null) {
            return;
        }
        // The user id doubles as the other side's name passed to startCall.
        final String otherSideName = mediaInfo.getUserId();
        final long anchorId = Long.parseLong(mediaInfo.getUserId());
        // Female users and anchors start the same call from the top activity. Everyone else is
        // offered the authentication dialog instead.
        if (UserSessionManager.getInstance().isFemaleUser()) {
            //女性用户直接发起通话
            Activity topActivity = ActivityUtils.getInstance().getTopActivity();
            ChatCallManager.getInstance().startCall(topActivity, anchorId, otherSideName, false, 0);
        } else if (userInfo.isIsAnchor()) {
            Activity topActivity = ActivityUtils.getInstance().getTopActivity();
            ChatCallManager.getInstance().startCall(topActivity, anchorId, otherSideName, false, 0);
        } else {
            //主播未认证
            DialogUtils.showConfirmDialog("您还没有完成主播认证\n通过认证后才能聊天哦~", "取消", "去认证", new TwoButtonListener() {
                @Override
                public void rightClick() {
                    //开始认证流程
                    try{
                        Activity topActivity = ActivityUtils.getInstance().getTopActivity();
                        // The activity is loaded by name through reflection, so this string must
                        // match the class. If the class is not found, the stack trace is printed
                        // and nothing opens.
                        Class<?> c = Class.forName("com.qw.yjlive.AnchorAuthenticationActivity");
                        topActivity.startActivity(new Intent(topActivity, c));
                    }catch(ClassNotFoundException e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void leftClick() {

                }
            });
        }
    }

    //外层监听删除
    public interface DeleteListener {
        /**
         * Called with the position from the last bind, after the server confirms the delete.
         */
        void onDelete(int position);
    }

    //关注事件通知
    public interface AttentionListener {
        /**
         * Called with the user id and the new follow value, 1 or 0, after a follow toggle
         * succeeds.
         */
        void onAttentionChanged(String userId, int attentionStatus);
    }
    /**
     * 设置删除回调
     * @param listener 删除回调
     */
    public void setDeleteListener(DeleteListener listener) {
        // Holds one listener. A later call replaces it, and null turns off delete notifications.
        this.deleteListener = listener;
    }

    /**
     * 设置关注回调
     * @param listener 关注回调
     */
    public void setAttentionListener(AttentionListener listener) {
        // Holds one listener. A later call replaces it, and null turns off follow-change
        // notifications.
        this.attentionListener = listener;
    }
}

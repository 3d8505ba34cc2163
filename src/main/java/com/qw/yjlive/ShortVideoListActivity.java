/*
 * Shows a full-screen, vertically paged list of anchor videos and plays the one on the current
 * page. The page listener stops playback and shows the thumbnail when a page leaves, then starts
 * the page that arrives. A touch listener on the list closes the screen on a wide horizontal
 * swipe, and loads a further page from the API on an upward swipe at the last item. Tapping an
 * item opens a gift store, and a successful gift is sent as a chat message to the anchor at
 * currentPosition. The onPause and onResume callbacks pause and resume the video in child 0, and
 * onDestroy releases all players.
 */
package com.qw.yjlive;

import android.graphics.drawable.AnimationDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.utils.ChatCostManager;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.adapter.ShortVideoAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.VChatGiftBean;
import com.qw.commonutilslib.c.GiftSendListener;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.utils.ScreenUtils;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.widget.EmptyControlVideo;
import com.qw.commonutilslib.widget.GestureView;
import com.qw.commonutilslib.ToastUtils;
import com.qw.yjlive.widget.ShortVideoLayoutManager;
import com.qw.yjlive.widget.PageSwitchListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShortVideoListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private ShortVideoAdapter adapter;
    private ShortVideoLayoutManager layoutManager;
    /**
     * Adapter index of the page now shown; it stays -1 until initData copies the intent extra into
     * it, and onPageSelected, handleResponse and sendGiftMessage all read or move it.
     */
    private int currentPosition = -1;
    /**
     * True from the first event of a gesture until ACTION_UP or ACTION_CANCEL, so that downX and
     * downY hold the coordinates of whichever event arrived first.
     */
    private boolean touchStarted = false;
    private int downX = 0;
    private int downY = 0;
    /**
     * Guards loadMoreVideos so that only one request is in flight: it is set to 1 before the call
     * and cleared to 0 in onComplete.
     */
    private volatile int loadingCount = 0;
    RelativeLayout guideContainer;
    ImageView guideImage;
    AnimationDrawable guideAnimation;
    /**
     * True while the guide's first, animated frame is on screen, so the first tap swaps the image
     * and the next tap hides the guide.
     */
    private boolean guideShowing;

    @Override
    public boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_short_video;
    }

    @Override
    public void setupImmersionBar() {
        // isFitsSystemWindows returns false, so the status bar is transparent and the videos draw
        // under it; the navigation bar is also hidden.
        ImmersionBar.with(this).fitsSystemWindows(isFitsSystemWindows())
                .statusBarColor(isFitsSystemWindows() ? R.color.base_color_black : android.R.color.transparent)
                .flymeOSStatusBarFontColor(android.R.color.white).keyboardEnable(isKeyboardEnabled())
                .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                .init();
    }

    @Override
    public void findView(View view) {
        // The shared flag stays off while this screen is open; onDestroy and the horizontal-swipe
        // exit set it back to true.
        UserSessionManager.autoRefresh = false;
        // The guide shows by default until onGuideClicked stores false under this key, so after
        // that it never returns.
        guideShowing = PreferenceStore.getDefault().getBoolean("key_guide_pic", true);
        guideContainer = view.findViewById(R.id.guide_container);
        guideImage = view.findViewById(R.id.iv_guide);
        if (guideShowing) {
            guideContainer.setVisibility(View.VISIBLE);
            guideImage.setClickable(true);
            guideImage.setImageResource(R.drawable.short_video_guide_animation);
            guideAnimation = (AnimationDrawable) guideImage.getDrawable();
            guideAnimation.start();
            guideImage.setOnClickListener(view1 -> onGuideClicked(view1));
        }
        recyclerView = view.findViewById(R.id.rv_short_video);
        layoutManager = new ShortVideoLayoutManager(this, RecyclerView.VERTICAL, false);
        // The factory builds the adapter from a string key, and the cast assumes that key yields a
        // ShortVideoAdapter.
        adapter = (ShortVideoAdapter) HolderAdapterFactory.getInstance().createAdapter("ShortVideoHolder");
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setClickCallback(new OnItemClickListener() {

            @Override
            public void onItemClick(View view, Object bean, int pos) {
                openAnchor(view, (AnchorDetailBean) bean , pos);
            }

            public void openAnchor(View view, AnchorDetailBean itemData, int pos) {
                // The tapped item only supplies the name and id shown in the store;
                // sendGiftMessage reads the recipient from currentPosition.
                showGiftStore(itemData.getNickName(), itemData.getUserId(), giftListener);
            }
        });
        setupPagingAndSwipe();
    }

    private void onGuideClicked(View view) {
        // A first tap stops the animation and shows a second, still image. Because guideShowing is
        // then false, a second tap takes the else branch and hides the whole container.
        if (guideShowing) {
            guideAnimation.stop();
            guideImage.setImageResource(R.drawable.icon_short_video_guide_2);
        } else {
            guideContainer.setVisibility(View.GONE);
        }
        guideShowing = false;
        PreferenceStore.getDefault().putBoolean("key_guide_pic", false);
    }

    @Override
    public void initData() {
        // The extra defaults to 0 when absent. The same index seeds currentPosition, the layout
        // manager and the adapter before the list is filled from the shared anchor list and
        // scrolled to it.
        int detailPostion = getIntent().getIntExtra("extra_video_position", 0);
        currentPosition = detailPostion;
        layoutManager.setCurrentPosition(currentPosition);
        List<AnchorDetailBean> items = UserSessionManager.getInstance().getAnchorList();
        adapter.setScrollPosition(detailPostion);
        adapter.setItems(items);
        scrollToItem(layoutManager, recyclerView, detailPostion);
    }

    private void setupPagingAndSwipe() {
        layoutManager.setOnPageChangeListener(new PageSwitchListener() {
            @Override
            public void onPageDetached(boolean isBottom, int position) {
                // The argument is a child index, not an adapter position: child 0 when isBottom is
                // true, otherwise child 1.
                showThumbAndStop(isBottom == true ? 0 : 1);
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                currentPosition = position;
                // Child 0 is taken as the newly selected page, while the URL comes from the
                // adapter position just stored in currentPosition.
                playVideoAt(0);
            }
        });

        //左右滑动关闭页面，在最后一条上滑加载更多视频
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The first event seen after a reset records the start point; later MOVE events
                // leave it unchanged.
                if (!touchStarted){
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    touchStarted = true;
                }
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL){
                    //actionUp & actionCancel
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();
                    int xOff = upX - downX;
                    int yOff = upY - downY;

                    // Horizontal movement wins only when it is strictly larger than vertical
                    // movement. With a 1080 px wide display the threshold is 108 px, so xOff -150
                    // and yOff 40 closes the screen, while xOff 100 does not.
                    if (Math.abs(xOff) > Math.abs(yOff)) {
                        if (Math.abs(xOff) > (ScreenUtils.getDisplayWidth() / 10.0F)) {
                            UserSessionManager.autoRefresh = true;
                            finish();
                        }
                    } else if (yOff < 0){
                        //已滑到最后一条时加载更多
                        if (adapter != null && currentPosition > 0 && currentPosition == adapter.getItemCount() - 1) {
                            // The request runs only on an upward swipe (yOff < 0) that ends on the
                            // last item, and only when currentPosition is above 0, so a list shown
                            // at position 0 never loads more here.
                            loadMoreVideos();
                        }
                    }
                    touchStarted = false;
                    downX = 0;
                    downY = 0;
                }
                // Returning false leaves the event to the RecyclerView, so paging still scrolls
                // while this listener only watches the gesture.
                return false;
            }
        });
    }

    /**
     * The argument is a child index among attached views. A child that is not attached, as in an
     * empty list, has no thumbnail to show, and the videos are released all the same.
     */
    private void showThumbAndStop(int position) {
        View curItemView = recyclerView.getChildAt(position);
        if (curItemView != null) {
            ImageView thumb = curItemView.findViewById(R.id.img_thumb);
            ImageView status = curItemView.findViewById(R.id.iv_play_status);
            thumb.setVisibility(View.VISIBLE);
        }
        // Every player is released even when no child was found at that index.
        com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
    }

    private void playVideoAt(int position) {
        // Assumes the child exists; an index with no attached view would make the later
        // findViewById calls fail.
        View curItemView = recyclerView.getChildAt(position);
        EmptyControlVideo videoView = curItemView.findViewById(R.id.video_view);
        ImageView playStatus = curItemView.findViewById(R.id.iv_play_status);
        GestureView gestureView = curItemView.findViewById(R.id.gesture_control_view);
        ImageView thumb = curItemView.findViewById(R.id.img_thumb);
        playStatus.setVisibility(View.GONE);
        // On the last item the parent is again allowed to intercept touches, which leaves the
        // upward swipe free to reach the list's touch listener.
        if (currentPosition == adapter.getItemCount() - 1) {
            gestureView.getParent().requestDisallowInterceptTouchEvent(false);
        }
        // The URL comes from currentPosition rather than the position argument, so currentPosition
        // must already point at the page being started.
        videoView.setUp(((AnchorDetailBean) adapter.getItems().get(currentPosition)).getVideoUrl(), true, "");
        //视频播放逻辑
        videoView.startPlayLogic();
        gestureView.setOnGestureListener(new GestureView.GestureCallback() {
            // Each started page gets its own listener holding its own playing flag, which begins
            // as true because startPlayLogic has just been called.
            boolean playing = true;
            int pausedPosition = 0;
            @Override
            public void onDown() {

            }

            @Override
            public void onSingleTap() {
                // Single and double taps both toggle: while playing they show the status icon,
                // pause and record the position; while paused they hide it and resume through the
                // shared video manager.
                playStatus.setVisibility(playing == true ? View.VISIBLE : View.GONE);
                if (playing) {
                    playStatus.setVisibility(View.VISIBLE);
                    videoView.onVideoPause();
                    pausedPosition = videoView.getCurrentPositionWhenPlaying();
                    playing = false;
                } else {
                    playStatus.setVisibility(View.GONE);
                    videoView.getGSYVideoManager().start();
                    playing = true;
                }
            }

            @Override
            public void onDoubleTap() {
                playStatus.setVisibility(playing == true ? View.VISIBLE : View.GONE);
                if (playing) {
                    playStatus.setVisibility(View.VISIBLE);
                    videoView.onVideoPause();
                    pausedPosition = videoView.getCurrentPositionWhenPlaying();
                    playing = false;
                } else {
                    playStatus.setVisibility(View.GONE);
                    videoView.getGSYVideoManager().start();
                    playing = true;
                }
            }

            @Override
            public void onScroll(float dx, float dy) {

            }
        });
    }

    private void pauseCurrentVideo() {
        // Both this method and resumeCurrentVideo act on child 0, the page playVideoAt starts, and
        // do nothing when no child is attached yet.
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            View curItemView = recyclerView.getChildAt(0);
            EmptyControlVideo videoView = curItemView.findViewById(R.id.video_view);
            ImageView playStatus = curItemView.findViewById(R.id.iv_play_status);
            playStatus.setVisibility(View.VISIBLE);
            videoView.onVideoPause();
        }
    }

    private void resumeCurrentVideo() {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            View curItemView = recyclerView.getChildAt(0);
            EmptyControlVideo videoView = curItemView.findViewById(R.id.video_view);
            ImageView playStatus = curItemView.findViewById(R.id.iv_play_status);
            playStatus.setVisibility(View.GONE);
            videoView.getGSYVideoManager().start();
        }
    }

    /**
     * Only a successful send produces a chat message, and the price is not passed on; a failure
     * does nothing.
     */
    private GiftSendListener giftListener = new GiftSendListener() {
            @Override
            public void giftSendSuccess(long id, String giftUrl, String giftName, long count, double price) {
                sendGiftMessage(id, giftUrl, giftName, count);
            }

            @Override
            public void giftSendFail() {

            }
    };

    public void sendGiftMessage(long giftId, String giftUrl, String giftName, long giftCnt) {
        UserSessionManager.getInstance().getUserInfo();
        // The message goes to the user id of the anchor at currentPosition, so a page change
        // before the gift succeeds changes the recipient.
        EMMessage emMsg = EMMessage.createTxtSendMessage("[礼物消息]", String.valueOf(adapter.getItems().get(currentPosition).getUserId()));
        ChatCostManager.getInstance().setMsgCommonAttr(emMsg, 0);
        emMsg.setAttribute("is_voice_call", false);
        emMsg.setAttribute("is_video_call", false);
        VChatGiftBean vChatGiftBean = new VChatGiftBean();
        vChatGiftBean.setCurrencyName(giftName);
        vChatGiftBean.setCurrencyUrl(giftUrl);
        vChatGiftBean.setGiftCount(String.valueOf(giftCnt));
        vChatGiftBean.setId(giftId);
        // The bean's toString output must be JSON text; if parsing fails the trace is printed and
        // the message is still sent without the em_gift attribute.
        String giftAttr = vChatGiftBean.toString();
        try {
            emMsg.setAttribute("em_gift", new JSONObject(giftAttr));
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
        }
        emMsg.setAttribute("em_is_gift_expression", true);
        EMClient.getInstance().chatManager().sendMessage(emMsg);
    }

    /**
     * 定位到指定位置
     * @param manager
     * @param recyclerView
     * @param pos
     */
    public static void scrollToItem(LinearLayoutManager manager, RecyclerView recyclerView, int pos) {
        // When the target is already visible, its child index is pos minus the first visible
        // position. For example, with items 3 to 5 visible, pos 4 is child 1, and the list scrolls
        // by that child's top so the item lines up with the top edge.
        int fristItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        if (pos <= fristItem){
            //跳转位置在第一个可见item之前，直接跳转
            recyclerView.scrollToPosition(pos);
        }else if (pos <= lastItem){
            //跳转位置在屏幕中，获取指定item的top
            int top = recyclerView.getChildAt(pos - fristItem).getTop();
            //按top滚动到指定位置
            recyclerView.scrollBy(0, top);
        }else {
            //跳转位置在最后一个可见item之后，直接跳转
            recyclerView.scrollToPosition(pos);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseCurrentVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCurrentVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared flag is set back to true before all players are released through child 0.
        UserSessionManager.autoRefresh = true;
        showThumbAndStop(0);
    }

    private synchronized void loadMoreVideos(){
        // Because the method is synchronized and checks the counter, a second swipe while a
        // request is pending is ignored.
        if (loadingCount == 0) {
            loadingCount++;
            apiClient.getAnchorList(UserSessionManager.shortcutType
                    , 0
                    , new RetrofitApiClient.ResultCallback() {
                        @Override
                        public void onNext(Object o) {
                            // The cast assumes the callback delivers a paged response of anchor
                            // items.
                            handleResponse((NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>) o);
                        }

                        @Override
                        public void onComplete() {
                            // A completed request clears the guard and advances the shared page
                            // counter that the next request passes first.
                            dismissLoadingDialog();
                            loadingCount = 0;
                            UserSessionManager.shortcutType++;
                        }

                        @Override
                        public void onError(String e) {
                            dismissLoadingDialog();
                            // An error steps the counter back by one; loadingCount is not cleared
                            // in this branch.
                            --UserSessionManager.shortcutType;
                            ToastUtils.show(e);
                        }

                        public void handleResponse(NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> response) {
                            // New rows are appended to the adapter's own list, and
                            // currentPosition, which was the last index, is pre-incremented so the
                            // scroll lands on the first appended item.
                            List<AnchorDetailBean> array = response.getData().getRows();
                            if (array != null && array.size() != 0) {
                                List<AnchorDetailBean> items = adapter.getItems();
                                items.addAll(array);
                                adapter.setItems(items);
                                // Moves on to the first new video.
                                scrollToItem(layoutManager, recyclerView, ++currentPosition);
                            } else {
                                if (loadingCount == 1) {
                                    ToastUtils.show("当前已经没有更多视频啦~");
                                }
                                // An empty page steps the counter back; if onComplete then follows
                                // and adds one, the counter ends where it started, so the same
                                // page is requested next time.
                                --UserSessionManager.shortcutType;
                            }
                        }
                    });
        }
    }
}

/*
 * Drives a match screen. It first shows a CenterSwitchImgView built from anchor avatars, then
 * after a delay asks the server for matches and switches to a two-column grid of them.
 * fetchAnchors fills anchors, falling back to a cached JSON list. loadAvatars then fetches each
 * avatar on its own thread and hands the circular bitmaps to the view once every load has finished
 * or failed. fetchMatchList caches the first two matched videos before showing the grid, and
 * setViewState swaps which views are visible, while playback follows the fragment's visibility and
 * lifecycle.
 */
package com.qw.yjlive.home.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.reflect.TypeToken;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.adapter.MatchChatGridAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.AnchorDetailBean;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.utils.DensityUtils;
import com.qw.commonutilslib.utils.ProgressResponseCallback;
import android.text.TextUtils;
import com.qw.commonutilslib.utils.VideoCacheManager;
import com.qw.commonutilslib.utils.voice.VoiceMediaPlayerManager;
import com.qw.commonutilslib.widget.CenterSwitchImgView;
import com.qw.commonutilslib.widget.VideoManager;
import com.qw.yjlive.R;
import com.qw.yjlive.home.fragment.recommend.GridSpacingItemDecoration;
import com.qw.yjlive.widget.radar.custom.RadarViewGroup;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public class LightningChatFragment extends BaseFragment
    implements View.OnClickListener, RadarViewGroup.OnItemSelectedListener {
  /**
   * Anchors from the flash-chat list, or from the cache when the server returns none; avatarUrls
   * holds their avatars at the same indexes.
   */
  List<AnchorDetailBean> anchors;
  List<String> avatarUrls;
  /**
   * Circular bitmaps in the order their loads finish, which need not match the anchor order.
   */
  List<Bitmap> avatarBitmaps;

  private CenterSwitchImgView switchImageView;
  private TextView matchButton;
  private TextView matchStatusView;
  private ConstraintLayout listContainer;
  private RecyclerView matchRecyclerView;
  private TextView changeButton;

  private MatchChatGridAdapter gridAdapter;

  @Override protected void initView() {
    switchImageView = (CenterSwitchImgView) findView(R.id.csiv_view);
    matchButton = (TextView) findView(R.id.btn_match);
    matchStatusView = (TextView) findView(R.id.tv_match_status);
    listContainer = (ConstraintLayout) findView(R.id.container_list);
    matchRecyclerView = (RecyclerView) findView(R.id.rv_match);
    changeButton = (TextView) findView(R.id.tv_change);

    matchButton.setOnClickListener(this);
    changeButton.setOnClickListener(this);

    initPlaceholder();

    setupMatchGrid();

    loadRecommend();
    // State 1 shows the avatar view with the status text while waiting; the match request starts
    // one second later through a Handler on this thread.
    setViewState(1);

    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        fetchMatchList();
      }
    }, 1000);
  }

  private void initPlaceholder() {
  }

  private void setupMatchGrid() {
    gridAdapter =
        (MatchChatGridAdapter) HolderAdapterFactory.getInstance().createAdapter("MatchChatGridViewHolder");
    gridAdapter.setHasStableIds(true);

    matchRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    // Two columns, with 5dp converted to pixels as the spacing.
    matchRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2,
        DensityUtils.dp2px(Utils.getApp(), 5), true));
    matchRecyclerView.setAdapter(gridAdapter);
  }

  private void loadRecommend() {
    fetchAnchors();
  }

  @Override protected int getLayoutId() {
    return R.layout.fragment_lightning_chat;
  }

  /**
   * The match button has no action here. The change button returns to the waiting state and
   * requests a new match after 1.2 seconds.
   */
  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_match:
        break;
      case R.id.tv_change:
        setViewState(1);
        v.postDelayed(new Runnable() {
          @Override public void run() {
            fetchMatchList();
          }
        }, 1200);
        break;
    }
  }

  private void fetchAnchors() {
    requestHelper.getFlashChatList(UserSessionManager.getInstance().ratioX,
        UserSessionManager.getInstance().ratioY, new RetrofitApiClient.ResultCallback() {
          @Override public void onNext(Object data) {
            final NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> baseInnerBeanNetBaseResponseBean =
                (NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>) data;

            BaseInnerBean<AnchorDetailBean> innerBeans = baseInnerBeanNetBaseResponseBean.getData();
            // With no data object the callback returns early, leaving anchors unchanged and
            // loading no avatars.
            if (innerBeans == null) {
              return;
            }
            anchors = innerBeans.getRows();
            loadAvatars();
          }

          @Override public void onError(String errMessage) {
            dismissLoading();
            ToastUtils.show(errMessage);
          }

          @Override public void onComplete() {

          }
        });
  }

  private void loadAvatars() {
    // A null or empty server list is replaced by the JSON stored under key_recommend_list, when
    // that string is non-empty.
    if ((anchors == null) || (anchors.size() == 0)) {
      String cachedAnchors =
          PreferenceStore.getDefault().getString("key_recommend_list");
      if (!TextUtils.isEmpty(cachedAnchors)) {
        Type type = new TypeToken<ArrayList<AnchorDetailBean>>() {
        }.getType();
        anchors = GsonUtils.fromJson(cachedAnchors, type);
      }
    }
    // neither the server nor the cache delivered a list
    if (anchors == null) {
      return;
    }

    avatarUrls = new ArrayList<>();
    avatarBitmaps = new ArrayList<>();
    for (int i = 0; i < anchors.size(); i++) {
      AnchorDetailBean ad = anchors.get(i);
      String url = ad.getAvatar();
      avatarUrls.add(url);
    }

    // Holds the number of avatars expected and is only read, both as the loop bound and as the
    // target that loadedAvatarCount must reach. With an empty list no thread starts and setConfig
    // is not called.
    final AtomicInteger loadCount = new AtomicInteger(avatarUrls.size());

    for (int i = 0; i < loadCount.get(); i++) {
      final int finalIndex = i;
      // One thread per avatar: for example, 6 anchors start 6 threads, each passing its own index
      // to loadAvatar.
      new Thread(() -> {
        loadAvatar(finalIndex, loadCount);
      }).start();
    }
  }

  /**
   * Loads avatar i through Glide, crops it to a circle and appends it to avatarBitmaps. The call
   * that raises loadedAvatarCount to the total passes the whole list to switchImageView.
   */
  private void loadAvatar(int i, AtomicInteger loadCount) {
    try {
      Glide.with(getContext())
          .asBitmap()
          .load(avatarUrls.get(i))
          .centerCrop()
          .into(new SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap resource,
                Transition<? super Bitmap> transition) {
              Bitmap circleBitmap = ImageUtils.toCircle(resource);
              avatarBitmaps.add(circleBitmap);
              loadedAvatarCount++;
              if (loadedAvatarCount == loadCount.get()) {
                switchImageView.setConfig(avatarBitmaps);
              }
            }
          });
    } catch (Exception e) {
      // If setting up the request throws, the avatar is still counted on the view's thread, so the
      // view is configured with whichever bitmaps did arrive; for example, 5 successes plus 1
      // failure out of 6 still reach 6.
      switchImageView.post(() -> {
        loadedAvatarCount++;
        if (loadedAvatarCount == loadCount.get()) {
          switchImageView.setConfig(avatarBitmaps);
        }
      });
      e.printStackTrace();
    }
  }

  /**
   * Counts finished avatar loads, successful or failed, and is compared with the expected total.
   */
  private int loadedAvatarCount;

  private void fetchMatchList() {
    requestHelper.getFlashChatMatch(new RetrofitApiClient.ResultCallback() {
      @Override public void onNext(Object data) {
        final NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>> baseInnerBeanNetBaseResponseBean =
            (NetBaseResponseBean<BaseInnerBean<AnchorDetailBean>>) data;
        BaseInnerBean<AnchorDetailBean> innerBean = baseInnerBeanNetBaseResponseBean.getData();
        if (innerBean == null) {
          return;
        }
        final List<AnchorDetailBean> as = innerBean.getRows();
        // Only a non-empty match list moves on to video caching; otherwise the screen keeps its
        // current state.
        if ((as != null) && (as.size() > 0)) {
          playVideos(as);
        }
      }

      @Override public void onError(String errMessage) {
        dismissLoading();
        ToastUtils.show(errMessage);
      }

      @Override public void onComplete() {
        dismissLoading();
        gridAdapter.getItemCount();
      }
    });
  }

  private void playVideos(List<AnchorDetailBean> anchorBeans) {
    if (gridAdapter == null) {
      return;
    }
    if (anchorBeans.size() > 0) {
      // Only the first two anchors' videos are cached, and with one anchor the second URL is an
      // empty string. For example, 4 matches cache videos 0 and 1, but all 4 go into the grid.
      String url1 = anchorBeans.get(0).getVideo_url();
      String url2 = "";
      if (anchorBeans.size() > 1) {
        url2 = anchorBeans.get(1).getVideo_url();
      }
      VideoCacheManager.getInstance()
          .startCache(url1, url2, new ProgressResponseCallback() {
            @Override public void onResponse(Object response, int id) {
              onCacheReady((Boolean) response, id);
            }

            // A caching failure still fills the grid and switches to state 2, so the grid appears
            // whether or not caching worked.
            @Override public void onError(Call call, Exception e, int id) {
              gridAdapter.setItems(anchorBeans);
              setViewState(2);
            }

            public void onCacheReady(Boolean ready, int videoIndex) {
              gridAdapter.setItems(anchorBeans);
              setViewState(2);
            }
          });
    }
  }

  /**
   * State 0 shows only the avatar view, 1 adds the status text to it, and 2 shows only the match
   * list. matchButton is hidden in every state, and any other value changes nothing.
   */
  private void setViewState(int state) {
    if (state == 0) {
      switchImageView.setVisibility(View.VISIBLE);
      matchButton.setVisibility(View.INVISIBLE);
      matchStatusView.setVisibility(View.INVISIBLE);
      listContainer.setVisibility(View.INVISIBLE);
    } else if (state == 1) {
      switchImageView.setVisibility(View.VISIBLE);
      matchButton.setVisibility(View.INVISIBLE);
      matchStatusView.setVisibility(View.VISIBLE);
      listContainer.setVisibility(View.INVISIBLE);
    } else if (state == 2) {
      switchImageView.setVisibility(View.INVISIBLE);
      matchButton.setVisibility(View.INVISIBLE);
      matchStatusView.setVisibility(View.INVISIBLE);
      listContainer.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onItemSelected(int position) {

  }

  @Override public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    // Remembered so that onResume does not restart videos while the page is hidden.
    pageHidden = hidden;
    if (!hidden) {
      VideoManager.resumeAll();
    } else {
      VideoManager.pauseAll();
    }
  }

  private boolean pageHidden = false;

  @Override public void onResume() {
    super.onResume();
    if (!pageHidden) {
      VideoManager.resumeAll();
    }
  }

  /**
   * Stops voice playback and pauses all videos whenever the fragment leaves the foreground.
   */
  @Override public void onPause() {
    super.onPause();
    VoiceMediaPlayerManager.getInstance(getActivity()).stop();
    VideoManager.pauseAll();
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Releases every GSYVideoPlayer video when the fragment is destroyed.
    com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();
  }
}

/*
 * Warms the video proxy cache for up to two URLs and calls the listener's onResponse(true, 0) once
 * both count as ready: already cached, empty URL, at least half downloaded, failed, or timed out
 * after about five seconds. Each startCache bumps cacheSession and captures it, and the HTTP
 * callbacks and timer message ignore any session that is no longer current. notifyIfBothCached
 * ends a session through release, which drops the listener and cancels the timer and requests.
 */
package com.qw.commonutilslib.utils;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;
import com.qw.commonutilslib.Utils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

public class VideoCacheManager {
  private Handler handler;
  private ProgressResponseCallback cacheListener;
  private HttpProxyCacheServer proxyCacheServer;
  private volatile boolean firstCached = false;
  private volatile boolean secondCached = false;

  private Timer timer;
  private TimerTask timerTask;

  private int timeoutCount = 0;
  private volatile int cacheSession = 0;
  private RequestCall firstCall;
  private RequestCall secondCall;

  private static VideoCacheManager instance;

  public VideoCacheManager() {
    // Handler() binds to the Looper of the thread running the constructor, so the first
    // getInstance call must happen on a thread with a Looper; timer messages are handled on that
    // thread.
    handler = new Handler(){
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // arg1 carries the session that scheduled the timeout, so a timer from an older session
        // cannot mark the current one done.
        if(msg.what==1 && msg.arg1 == cacheSession) {
          firstCached = true;
          secondCached = true;
          notifyIfBothCached();
        }
      }
    };
    proxyCacheServer = com.shuyu.gsyvideoplayer.cache.ProxyCacheManager.instance().getProxy(Utils.getApp());
  }

  public static VideoCacheManager getInstance() {
    if (instance == null) {
      synchronized (VideoCacheManager.class) {
        if (instance == null) {
          instance = new VideoCacheManager();
        }
      }
    }
    return instance;
  }

  public void startCache(String videoUrl1, String videoUrl2, ProgressResponseCallback listener) {
    firstCached = false;
    secondCached = false;
    // Clears the previous session's listener, timer and requests before the session counter moves
    // on.
    release();
    final int session = ++cacheSession;
    Log.d("VideoCacheManager", "startCache: " + videoUrl1 + " , " + videoUrl2);
    cacheListener = listener;
    // With both URLs empty, the listener gets onError with a NullPointerException, and no timer or
    // request is started.
    if (TextUtils.isEmpty(videoUrl1) && TextUtils.isEmpty(videoUrl2)) {
      Log.e("VideoCacheManager", "startCache: url is null");
      if(cacheListener!=null){
        cacheListener.onError(null,new NullPointerException(),0);
      }
      return;
    }
    // An empty URL needs no download, so its side counts as cached from the start.
    if (TextUtils.isEmpty(videoUrl1)) {
      firstCached = true;
    } else {
      firstCached = proxyCacheServer.isCached(videoUrl1);
      Log.d("VideoCacheManager", "startCache: isCache1 = " + firstCached);
    }
    if (TextUtils.isEmpty(videoUrl2)) {
      secondCached = true;
    } else {
      secondCached = proxyCacheServer.isCached(videoUrl2);
      Log.d("VideoCacheManager", "startCache: isCache2 = " + secondCached);
    }
    if (firstCached && secondCached) {
      notifyIfBothCached();
    } else {
      timer = new Timer();
      // 每秒计数一次，满6次视为超时，按已缓存处理
      timerTask = new TimerTask() {
        @Override
        public void run() {
          timeoutCount++;
          if (timeoutCount >= 6) {
              // The task runs at once and then every 1000 ms, so the sixth run, about 5 s after
              // start, posts the timeout message. It keeps posting each second until stopTimer
              // cancels it.
              handler.obtainMessage(1, session, 0).sendToTarget();
          }
        }
      };
      timer.schedule(timerTask, 0, 1000);
      if (!TextUtils.isEmpty(videoUrl1) && !firstCached) {
        String proxyUrl = proxyCacheServer.getProxyUrl(videoUrl1);
        // Fetching the proxy URL makes the proxy server download and store the original video; the
        // response body itself is not used.
        firstCall = OkHttpUtils.get().url(proxyUrl).build();
        firstCall.execute(new ProgressResponseCallback() {
          @Override
          public void onResponse(Object response, int id) {
            if (session != cacheSession) return;
            firstCached = true;
            notifyIfBothCached();
          }

          @Override
          public void onError(Call call, Exception e, int id) {
            if (session != cacheSession) return;
            // A failed download still counts as ready, so the listener is notified rather than
            // waiting for the timeout.
            firstCached = true;
            notifyIfBothCached();
          }

          @Override
          public void inProgress(float progress, long total, int id) {
            // Progress of 0.5 or more marks this side ready, while the download keeps going until
            // release cancels it.
            if (progress >= 0.5f && session == cacheSession) {
              firstCached = true;
              notifyIfBothCached();
            }
          }
        });
      }
      if (!TextUtils.isEmpty(videoUrl2) && !secondCached) {
        String proxyUrl = proxyCacheServer.getProxyUrl(videoUrl2);
        secondCall = OkHttpUtils.get().url(proxyUrl).build();
        secondCall.execute(new ProgressResponseCallback() {
          @Override
          public void onResponse(Object response, int id) {
            if (session != cacheSession) return;
            secondCached = true;
            notifyIfBothCached();
          }

          @Override
          public void onError(Call call, Exception e, int id) {
            if (session != cacheSession) return;
            secondCached = true;
            notifyIfBothCached();
          }

          @Override
          public void inProgress(float progress, long total, int id) {
            if (progress >= 0.5f && session == cacheSession) {
              secondCached = true;
              notifyIfBothCached();
            }
          }
        });
      }
    }
  }
  private void notifyIfBothCached() {
    if (firstCached && secondCached) {
      if (cacheListener != null) {
        // Notifies before release, because release clears cacheListener. Later triggers in the
        // same session then find a null listener and do nothing.
        cacheListener.onResponse(true, 0);
      }
      release();
    }
  }
  public void release() {
    cacheListener = null;
    stopTimer();
    if (firstCall != null) {
      firstCall.cancel();
      firstCall = null;
    }
    if (secondCall != null) {
      secondCall.cancel();
      secondCall = null;
    }
  }

  private void stopTimer() {
    // Resets the tick count so the next session times out after another six ticks.
    timeoutCount = 0;
    if(timerTask!=null) {
      timerTask.cancel();
      timerTask=null;
    }
    if (timer != null){
      timer.cancel();
      timer=null;
    }
  }
}

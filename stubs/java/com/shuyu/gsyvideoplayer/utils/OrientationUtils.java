// Stand-in for GSYVideoPlayer (not served here; a native player): the rotation helper of a player. No sensor
// listener here: the screen type changes only through the activity's requested orientation.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private Activity activity;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        this.activity = activity;
    }

    /** Turns the screen back to portrait; returns the time to wait for it (0 when already portrait). */
    public int backToProtVideo() {
        if (getScreenType() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || activity == null) {
            return 0;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return 500;
    }

    public void setEnable(boolean enable) {
        // there is no sensor listener here to switch on or off
    }

    public void releaseListener() {
        activity = null;
    }

    public int getScreenType() {
        int requested = activity == null ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : activity.getRequestedOrientation();
        return requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}

// Stand-in for EasyPhotos (com.huantansheng:easyphotos, a device gallery picker; not served here): the album
// options. There is no gallery screen here, so the options have nothing to act on and start() shows nothing:
// the callback is not called (as when the user leaves the album without choosing).
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.setting.Setting;

import java.util.ArrayList;

public class AlbumBuilder {
    private AlbumBuilder() {
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        Setting.imageEngine = imageEngine;
        return new AlbumBuilder();
    }

    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        return this;
    }

    public AlbumBuilder setCount(int selectorMaxCount) {
        return this;
    }

    public AlbumBuilder setCameraLocation(int cLocation) {
        return this;
    }

    public AlbumBuilder setMinFileSize(long minFileSize) {
        return this;
    }

    public AlbumBuilder setSelectedPhotoPaths(ArrayList<String> selectedPhotoPaths) {
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    public AlbumBuilder filter(String... types) {
        return this;
    }

    public AlbumBuilder setGif(boolean shouldShow) {
        return this;
    }

    public AlbumBuilder setVideo(boolean shouldShow) {
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        return this;
    }

    public void start(SelectCallback callback) {
        // no gallery screen to show here
    }
}

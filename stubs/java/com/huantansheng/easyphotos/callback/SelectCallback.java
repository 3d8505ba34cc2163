// Stand-in for EasyPhotos (com.huantansheng:easyphotos, a device gallery picker; not served here): the result
// callback of the album.
package com.huantansheng.easyphotos.callback;

import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.util.ArrayList;

public abstract class SelectCallback {
    public abstract void onResult(ArrayList<Photo> photos, boolean isOriginal);
}

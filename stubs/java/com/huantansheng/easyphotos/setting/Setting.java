// Stand-in for EasyPhotos (com.huantansheng:easyphotos, a device gallery picker; not served here): the album's
// settings; imageEngine is the loader given to the last createAlbum.
package com.huantansheng.easyphotos.setting;

import com.huantansheng.easyphotos.engine.ImageEngine;

public class Setting {
    public static ImageEngine imageEngine = null;
}

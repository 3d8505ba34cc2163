package com.qw.commonutilslib.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.VChatGiftBean;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the app's packaged data: asset files, drawables by name and gift message bodies.
 */
public class AppResourceHelper {

    /** The gift carried in a chat message (JSON), or null when the text is not one. */
    public static VChatGiftBean parseGiftBean(String json) {
        try {
            return new Gson().fromJson(json, VChatGiftBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The whole asset file as UTF-8 text, "" when it cannot be read. */
    public String readAssetFile(String fileName) {
        try (InputStream in = Utils.getApp().getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /** The drawable named iconName, 0 when there is none. */
    public int getIconResId(String iconName) {
        return Utils.getApp().getResources().getIdentifier(iconName, "drawable", Utils.getApp().getPackageName());
    }
}

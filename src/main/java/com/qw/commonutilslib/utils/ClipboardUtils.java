package com.qw.commonutilslib.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clipboard access.
 */
public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    public static void copyText(String text) {
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * At login, when the install attribution gave no inviter (no channel), takes the install
     * parameters from an invite copied to the clipboard: a JSON object with "channel" or "data".
     */
    public static void checkClipboard() {
        if (!StringUtils.isEmptyOrNull(UserSessionManager.getInstance().getInstallSuperiorId())) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) Utils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
            return;
        }
        String text = clip.getItemAt(0).getText().toString().trim();
        try {
            JSONObject json = new JSONObject(text);
            if (json.has("channel") || json.has("data")) {
                UserSessionManager.getInstance().setInstallParams(text);
            }
        } catch (JSONException e) {
            // not an invite
        }
    }
}

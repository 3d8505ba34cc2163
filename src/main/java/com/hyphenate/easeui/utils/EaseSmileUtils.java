/*
 * Turns chat text into a Spannable in which each occurrence of a known emoji name is covered by
 * its picture, 18dp square. The name-to-file map is read from preferences and parsed from JSON on
 * every call, and entries whose file is missing are skipped, so their names stay as plain
 * characters.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.utils.DensityUtils;

import java.io.File;
import java.util.Map;

/**
 * Shows the app's emoji (names such as "emoji_001", stored by EmojiManager in the preference
 * "emoji_net_list" with their picture files) as pictures inside chat text.
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        // Null text becomes an empty spannable, which the length check below returns at once.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text == null ? "" : text);
        String emojisStr = PreferenceStore.getDefault().getString("emoji_net_list");
        if (TextUtils.isEmpty(emojisStr) || spannable.length() == 0) {
            return spannable;
        }
        Map<String, String> emojis = new Gson().fromJson(emojisStr, new TypeToken<Map<String, String>>() {
        }.getType());
        if (emojis == null) {
            return spannable;
        }
        String plain = spannable.toString();
        int size = DensityUtils.dp2px(context, 18f);
        for (Map.Entry<String, String> entry : emojis.entrySet()) {
            // Empty names are skipped because indexOf("") would match at every position; entries
            // without a readable file are skipped so no broken picture is shown.
            if (TextUtils.isEmpty(entry.getKey()) || entry.getValue() == null || !new File(entry.getValue()).isFile()) {
                continue;
            }
            int index = plain.indexOf(entry.getKey());
            while (index >= 0) {
                // A new Drawable is decoded for each occurrence, so every span has its own
                // instance and bounds.
                Drawable drawable = Drawable.createFromPath(entry.getValue());
                if (drawable != null) {
                    drawable.setBounds(0, 0, size, size);
                    spannable.setSpan(new ImageSpan(drawable), index, index + entry.getKey().length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // The search resumes just past each match: for "emoji_001" in
                // "aemoji_001emoji_001" the spans cover [1,10) and then [10,19).
                index = plain.indexOf(entry.getKey(), index + entry.getKey().length());
            }
        }
        return spannable;
    }
}

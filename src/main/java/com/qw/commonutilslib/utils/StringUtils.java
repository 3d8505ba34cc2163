/*
 * Static text helpers for an Android app: null and empty checks that also treat the literal text
 * "null" as empty, placeholder substitution for unset values, numeric and CJK-range tests, and
 * span-based styling of TextViews. The colour helpers resolve a colour resource through the
 * application context from Utils.getApp() and attach ForegroundColorSpans. The emoji path runs
 * through setTextWithEmoji. That method first rebuilds the shared static emojiPatterns map from a
 * JSON map stored in PreferenceStore. It then replaces each literal match in the text with an 18dp
 * ImageSpan, loaded either from a file path or from a drawable resource. A random name builder
 * joins one entry from a surname table with one entry from a given-name table.
 */
package com.qw.commonutilslib.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.bean.EaseNetEmojicon;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds only static members; the one piece of shared state is emojiPatterns, which
 * loadEmojiPatterns writes and setTextWithEmoji reads straight afterwards.
 */
public final class StringUtils {
    /**
     * Maps a literal-text pattern to its icon source, either a String file path or an Integer
     * drawable resource id. It is refilled on each setTextWithEmoji call, and because HashMap has
     * no defined iteration order, the patterns are applied in an unspecified order.
     */
    private static final Map<Pattern, Object> emojiPatterns = new HashMap<Pattern, Object>();

    /**
     * Treats null, a zero-length sequence and the exact four-character text "null" as empty, so a
     * value that was stringified from a null reference still counts as missing; " null" or "NULL"
     * do not.
     */
    public static boolean isEmptyOrNull(CharSequence str) {
        if (str == null || str.length() == 0 || TextUtils.equals("null", str))
            return true;
        else
            return false;
    }

    /**
     * Compares two {@link CharSequence} arguments for sequence equality.
     */
    public static boolean contentEquals(CharSequence a, CharSequence b) {
        // The same reference, including both arguments being null, counts as equal without
        // inspecting any content.
        if (a == b) {
            return true;
        }
        if (a != null && b != null) {
            int length = a.length();
            // Sequences of different lengths can never be equal, so the per-character walk only
            // runs on equal-length input.
            if (length == b.length()) {
                // Two Strings use String.equals, while mixed types fall back to a char-by-char
                // walk; so contentEquals("ab", new SpannableStringBuilder("ab")) is true, although
                // "ab".equals on that builder would be false.
                if (a instanceof String && b instanceof String) {
                    return a.equals(b);
                } else {
                    for (int i = 0; i < length; i++) {
                        if (a.charAt(i) != b.charAt(i)) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        // Reached when exactly one argument is null or when the lengths differ.
        return false;
    }

    /**
     * 文字高亮
     *
     * @param textview
     * @param str       要设置的字符串
     * @param highlight 要高亮的字符串
     * @param colorRes
     */
    public static void highlightSubstring(TextView textview, String str, String highlight, int colorRes) {
        // When either string is null or empty, nothing happens and the TextView keeps whatever
        // text it had before.
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(highlight)) {
            // Only the first occurrence is coloured: for str "aXbX" and highlight "X", start is 1
            // and end is 2, and the later X stays uncoloured.
            int start = str.indexOf(highlight);
            // A missing substring logs a message and returns before setText, so the view is left
            // unchanged.
            if (start == -1) {
                LogUtils.log("数据异常,请检查");
                return;
            }
            int end = start + highlight.length();
            SpannableStringBuilder pp = new SpannableStringBuilder(str);
            // colorRes is a colour resource id resolved through the application's Resources, not
            // an ARGB value.
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(Utils.getApp().getResources().getColor(colorRes));
            // the span also covers one character on each side of the match, clamped to the text
            pp.setSpan(blackSpan, Math.max(0, start - 1), Math.min(str.length(), end + 1), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // Replaces the whole text of the view with the spanned copy of str.
            textview.setText(pp);
        }
    }

    /**
     * Colours every digit and every '.' in raw one character at a time, using the colour resource
     * id color, and returns the builder without touching any view.
     */
    public static SpannableStringBuilder colorNumbers(String raw, int color) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(raw);
        // The pattern is matched against single characters, so only one digit can satisfy it and a
        // lone '-' fails, which leaves minus signs uncoloured. For raw "a-1.5" the spans cover
        // indices 2, 3 and 4.
        Pattern p = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        for (int i = 0; i < raw.length(); i++) {
            char a = raw.charAt(i);
            // The explicit '.' test is needed because a single dot never matches the number
            // pattern on its own.
            if (p.matcher(String.valueOf(a)).matches() || TextUtils.equals(".", String.valueOf(a))) {
                // A new ForegroundColorSpan is created for every character, since one span object
                // can only be attached at one range.
                spannable.setSpan(new ForegroundColorSpan(Utils.getApp().getResources().getColor(color)), i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Therefore to see if any character of the string is a Chinese character, test the value of the unicode character.
     * If the value falls within 4e00 to 9fa5 then the character is a Chinese character.
     */
    public static boolean containsChinese(String str) {
        // find() succeeds as soon as any single character falls in the range, wherever it sits in
        // the string; an empty string has no such character and gives false.
        Pattern pattern = Pattern.compile("[\u4E00-\u9FA5]");
        Matcher matcher = pattern.matcher(str);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepts plain decimal numbers with an optional leading minus. BigDecimal first rejects
     * unparsable text by throwing, and its canonical toString is then checked against the pattern.
     */
    public static boolean isNumeric(String str) {
        Pattern numberPattern = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");
        try {
            // Parsing normalises the text, so "+5" becomes "5" and passes. "1e3" becomes "1E+3"
            // and "0.00000001" becomes "1E-8", and the pattern rejects both, so such inputs return
            // false even though BigDecimal accepted them.
            BigDecimal b = new BigDecimal(str);
            str = b.toString();
        } catch (Exception e) {
            // Catching Exception also covers a null str, which the BigDecimal String constructor
            // rejects with a NullPointerException.
            return false;
        }
        Matcher matcher = numberPattern.matcher(str);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Both -1 and 0 count as "not filled in" and map to the fixed placeholder text; any other int,
     * including other negatives, is printed as it is.
     */
    public static String formatIntOrDefault(int num) {
        if (num == -1 || num == 0)
            return "未填";
        else
            return String.valueOf(num);
    }

    /**
     * String counterpart of formatIntOrDefault: null, empty, "-1" and "0" give the same
     * placeholder, while " 0" or "0.0" pass through unchanged.
     */
    public static String stringOrDefault(String str) {
        if (TextUtils.equals("-1", str) || TextUtils.isEmpty(str) || TextUtils.equals("0", str))
            return "未填";
        else
            return str;
    }

    /**
     * 随机中文姓名
     *
     * @param isSingleLastName 是否随机复姓 true: 单姓  false: 复姓
     */
    public static String randomChineseName(boolean isSingleLastName, int twoOrThree) {

        // Table of one-character surnames, used when isSingleLastName is true.
        String[] lastNamess = new String[]{"\u891a", "\u536b", "\u6c88", "\u97e9", "\u5c24", "\u65bd", "\u91d1", "\u9b4f", "\u67cf",
                "\u4e91", "\u82cf", "\u82b1", "\u4efb", "\u67f3", "\u5c91", "\u6ed5", "\u5e38", "\u5085", "\u4f0d",
                "\u987e", "\u7941", "\u660e", "\u795d", "\u84dd", "\u8def", "\u7ae5", "\u8363", "\u4faf", "\u71d5",
                "\u6e29", "\u664f", "\u6155", "\u8fde", "\u5546", "\u58a8", "\u4f5f", "\u8a00", "\u798f", "\u695a",
                "\u79e6", "\u6708", "\u51b7"};

        // Table of two-character surnames, used for the compound-surname case.
        String[] doublelastNamess = new String[]{"\u6b27\u9633", "\u592a\u53f2", "\u7aef\u6728", "\u4e0a\u5b98", "\u53f8\u9a6c", "\u4e1c\u65b9",
                "\u72ec\u5b64", "\u5357\u5bab", "\u4e07\u4fdf", "\u95fb\u4eba", "\u590f\u4faf", "\u8bf8\u845b",
                "\u5c09\u8fdf", "\u516c\u7f8a", "\u8d6b\u8fde", "\u6fb9\u53f0", "\u7687\u752b", "\u5b97\u653f",
                "\u6fee\u9633", "\u516c\u51b6", "\u592a\u53d4", "\u7533\u5c60", "\u516c\u5b59", "\u6155\u5bb9",
                "\u4ef2\u5b59", "\u949f\u79bb", "\u5b87\u6587", "\u53f8\u5f92", "\u9c9c\u4e8e", "\u53f8\u7a7a",
                "\u95fe\u4e18", "\u5b50\u8f66", "\u4e93\u5b98", "\u53f8\u5bc7", "\u5deb\u9a6c", "\u516c\u826f",
                "\u4e50\u6b63", "\u8c37\u6881", "\u62d3\u8dcb", "\u5939\u8c37", "\u8f69\u8f95", "\u4ee4\u72d0",
                "\u6bb5\u5e72", "\u767e\u91cc", "\u547c\u5ef6", "\u4e1c\u90ed", "\u6881\u4e18", "\u897f\u95e8",
                "\u7b2c\u4e94", "\u8d2f\u4e18", "\u5357\u8363", "\u5b50\u4e66", "\u5b50\u6851", "\u5373\u58a8",
                "\u8fbe\u595a", "\u891a\u5e08", "\u5434\u94ed"};

        // Given-name table; most entries are two characters, but some are one and some are four,
        // so the full name length varies with the draw.
        String[] firstNames = new String[]{"\u667a\u5bb8", "\u6b63\u8c6a", "\u660a\u7136", "\u5fd7\u6cfd", "\u660e\u6770", "\u660e\u667a",
                "\u6770\u51fa", "\u5f18\u6587", "\u70e8\u4f1f", "\u82d1\u535a", "\u9e4f\u6d9b", "\u708e\u5f6c",
                "\u9e64\u8f69", "\u4f1f\u6cfd", "\u541b\u660a", "\u71a0\u5f64", "\u9e3f\u714a", "\u535a\u6d9b",
                "\u82d1\u6770", "\u9ece\u6615", "\u70e8\u9716", "\u54f2\u701a", "\u96e8\u6cfd", "\u6977\u745e",
                "\u5efa\u8f89", "\u81f4\u8fdc", "\u4fca\u9a70", "\u96e8\u6cfd", "\u70e8\u78ca", "\u56fd\u8c6a",
                "\u4f1f\u5947", "\u6587\u535a", "\u5929\u4f51", "\u6587\u660a", "\u4fee\u6770", "\u9ece\u6615",
                "\u8fdc\u822a", "\u65ed\u5c27", "\u82f1\u6770", "\u5723\u6770", "\u4fca\u6960", "\u9e3f\u6d9b",
                "\u4f1f\u797a", "\u8363\u8f69", "\u6d69\u5b87", "\u664b\u9e4f", "\u747e\u745c", "\u5609\u61ff",
                "\u715c\u57ce", "\u61ff\u8f69", "\u70e8\u534e", "\u715c\u797a", "\u667a\u5bb8", "\u6b63\u8c6a",
                "\u660a\u7136", "\u5fd7\u6cfd", "\u660e\u6770", "\u5f18\u6587", "\u70e8\u4f1f", "\u82d1\u535a",
                "\u9e4f\u6d9b", "\u708e\u5f6c", "\u9e64\u8f69", "\u4f1f\u6cfd", "\u541b\u660a", "\u71a0\u5f64",
                "\u9e3f\u714a", "\u535a\u6d9b", "\u82d1\u6770", "\u9ece\u6615", "\u70e8\u9716", "\u54f2\u701a",
                "\u96e8\u6cfd", "\u6977\u745e", "\u5efa\u8f89", "\u4fca\u9a70", "\u96e8\u6cfd", "\u70e8\u78ca",
                "\u56fd\u8c6a", "\u4f1f\u5947", "\u6587\u535a", "\u5929\u4f51", "\u6587\u660a", "\u4fee\u6770",
                "\u9ece\u6615", "\u8fdc\u822a", "\u65ed\u5c27", "\u82f1\u6770", "\u5723\u6770", "\u4fca\u6960",
                "\u9e3f\u6d9b", "\u4f1f\u797a", "\u8363\u8f69", "\u6d69\u5b87", "\u664b\u9e4f",
                "\u5b58\u5e0c\u51b7\u51bd", "\u4f1f\u5fd7", "\u5b9c\u7136", "\u5eb7\u76db", "\u9e3f\u7fb2",
                "\u777f\u660e", "\u6587\u658c", "\u4e50\u610f", "\u5b50\u5e73", "\u534e\u7693", "\u7ff0\u91c7",
                "\u9a9e\u5317", "\u8fdc\u5fb7", "\u6cf0\u9e3f", "\u9e4f\u7a0b", "\u660a\u7a79", "\u6657\u65e5",
                "\u4e50\u6c60", "\u5b89\u90a6", "\u5b9c\u4eba", "\u6c38\u957f", "\u5fb7\u8fd0", "\u826f\u6750",
                "\u777f\u5fb7", "\u5929\u5143", "\u4e50\u90a6", "\u9ad8\u6d01", "\u9a70\u7693", "\u627f\u8f7d",
                "\u654f\u667a", "\u5947\u601d", "\u632f\u51ef", "\u5609\u73cd", "\u5f18\u4f1f", "\u65b0\u7ff0",
                "\u661f\u6656", "\u6db5\u7166", "\u66dc\u680b", "\u82f1\u54f2", "\u627f\u671b", "\u5fb7\u5bff",
                "\u9038\u660e", "\u5f6c\u70b3", "\u9e3f\u6587", "\u8fd0\u9a8f", "\u5149\u8f89", "\u4fca\u827e",
                "\u7ecf\u4e98", "\u667a\u9633", "\u6587\u5f6c", "\u70e8\u71a0", "\u9e3f\u5353", "\u9633\u66e6",
                "\u9a8f\u4f1f", "\u70e8\u7136", "\u5929\u6750", "\u4ee4\u6893", "\u6d69\u6b4c", "\u9ad8\u5bd2",
                "\u66dc\u66e6", "\u661f\u7235", "\u521a\u6d01", "\u8fdc\u9a9e", "\u5143\u9b41", "\u667a\u5b57",
                "\u6668\u6fe1", "\u548c\u987a", "\u9e3f\u4e91", "\u8fd0\u9e4f", "\u777f\u6148", "\u4fee\u8fdc",
                "\u9e4f\u6d9b", "\u6c38\u5bff", "\u548c\u6d3d", "\u5609\u5e86", "\u5efa\u672c", "\u96e8\u661f",
                "\u4f1f\u624d", "\u9633\u7166", "\u7ecf\u7eb6", "\u51ef\u65cb", "\u51a0\u7389", "\u6cf0\u6cb3",
                "\u66dc\u745e", "\u5fd7\u65b0", "\u82f1\u8d44", "\u701a\u73a5", "\u9e3f\u796f", "\u70b3\u541b",
                "\u9038\u6625", "\u5b66\u535a", "\u627f\u5f3c", "\u5eb7\u987a", "\u6d69\u6c14", "\u51ef\u98ce",
                "\u5947\u9083", "\u5cfb\u7199", "\u5f18\u56fe", "\u661f\u777f", "\u610f\u8fdc", "\u66dc\u707f",
                "\u548c\u60a6", "\u6f8e\u6e43", "\u5efa\u4e2d", "\u8fd0\u9e3f", "\u6c38\u5143", "\u6c38\u671b",
                "\u5bb6\u9a8f", "\u9ad8\u6fb9", "\u5f18\u65b9", "\u8fb0\u948a", "\u6b23\u6021", "\u817e\u9a8f",
                "\u5065\u67cf", "\u9ad8\u6b4c", "\u5f18\u6bc5", "\u66fe\u742a", "\u624d\u82f1", "\u9a8f\u5947",
                "\u6d66\u548c", "\u5174\u601d", "\u5fd7\u52c7", "\u4fca\u609f", "\u9a8f\u9038", "\u8fd0\u5347",
                "\u6210\u4ec1", "\u6602\u7199", "\u5947\u9038", "\u5fb7\u66dc", "\u601d\u806a", "\u6587\u77f3",
                "\u6587\u5149", "\u9e3f\u6656", "\u5efa\u4e1a", "\u5174\u8fd0", "\u6587\u5eb7", "\u6602\u7136",
                "\u6602\u6770", "\u5dcd\u6602", "\u7389\u97f5", "\u5efa\u5b89", "\u4e50\u5bb9", "\u9ad8\u65fb",
                "\u8018\u6d9b", "\u6587\u8f69", "\u9e64\u8f69", "\u601d\u6dfc", "\u5f00\u5b87", "\u9ad8\u97f5",
                "\u96c5\u5065", "\u9038\u4ed9", "\u4fca\u9038", "\u9e4f\u8fd0", "\u624d\u54f2", "\u535a\u660e",
                "\u98de\u9f99", "\u65b0\u89c9", "\u654f\u8fbe", "\u98de\u7ff0", "\u5b87\u8fbe", "\u521a\u8c6a",
                "\u5fb7\u6cfd", "\u5947\u6587", "\u5eb7\u4e50", "\u5ba3\u6717", "\u667a\u660e", "\u670b\u5174",
                "\u6d69\u7136", "\u5174\u65fa", "\u9e4f\u9cb8", "\u6db5\u4eae", "\u989c\u9a8f", "\u4fe1\u539a",
                "\u9e3f\u5b9d", "\u70e8\u9716", "\u6657\u6631", "\u6c38\u65b0", "\u9633\u590f", "\u9510\u7acb",
                "\u5bc5\u9a8f", "\u4fee\u4f1f", "\u5b89\u5b81", "\u6b63\u6587", "\u797a\u7965", "\u5929\u7a7a",
                "\u9e3f\u8f69", "\u5609\u7965", "\u660e\u6717", "\u9ad8\u8f69\u9510\u5fd7", "\u91d1\u946b",
                "\u9ece\u6615", "\u5947\u5fd7", "\u8574\u85c9", "\u52c7\u6377", "\u7ff0\u6797", "\u4fca\u8d24",
                "\u9633\u6cfd", "\u6e29\u4e66", "\u6b23\u5fb7", "\u5149\u8fdc", "\u8fd0\u826f", "\u535a\u8fbe",
                "\u5f18\u548c", "\u9e3f\u535a", "\u5b66\u771f", "\u6210\u5316", "\u6e29\u97e6", "\u5947\u81f4",
                "\u660e\u54c1", "\u660a\u82cd", "\u5143\u601d", "\u5174\u5fb7", "\u9e4f\u9cb2", "\u5b63\u840c",
                "\u4fca\u6377", "\u9633\u7fbd", "\u826f\u5965", "\u5efa\u5fb7", "\u9ad8\u9088", "\u5eb7\u80dc",
                "\u5947\u7565", "\u4fca\u53cb", "\u6cfd\u6c11", "\u666f\u80dc", "\u9ad8\u61ff", "\u81ea\u73cd",
                "\u7ecf\u4e49", "\u627f\u4e1a", "\u5174\u4e1a", "\u82f1\u52cb", "\u5efa\u7ae0", "\u9e3f\u7199",
                "\u4e2d\u9707", "\u5143\u7eac", "\u661f\u9611", "\u548f\u601d", "\u5b89\u5fd7", "\u5411\u7b1b",
                "\u7389\u6cfd", "\u82f1\u97f6", "\u4f1f\u535a", "\u5b50\u8fb0", "\u9274", "\u891a", "\u9752", "\u88c5",
                "\u679c", "\u5cb8", "\u7fce", "\u91cf", "\u552f", "\u4e34", "\u95fb", "\u5954", "\u4f55", "\u7ff1",
                "\u5e2d", "\u620e", "\u8096", "\u6781", "\u536b", "\u797a", "\u67f3", "\u6d6a", "\u5904", "\u98d8",
                "\u8c6b", "\u6e29", "\u7269", "\u4efb", "\u8d64", "\u7ec5", "\u671d", "\u767e", "\u666e", "\u6807",
                "\u676d", "\u6de1", "\u6d41", "\u5c1e", "\u70c8", "\u4ee4", "\u5c06", "\u5e15", "\u79e6", "\u671b",
                "\u76f4", "\u4faf", "\u5dcd", "\u60e0", "\u4ef0", "\u7ecf", "\u7855", "\u731b", "\u61cb", "\u80af",
                "\u6726", "\u5fc5", "\u6084", "\u73ca", "\u7eda", "\u9a6c", "\u6cd6", "\u5ff5", "\u6167", "\u51af",
                "\u82a6", "\u7eff", "\u60a0", "\u957f", "\u804a", "\u6094", "\u8282", "\u886b", "\u8863", "\u6634",
                "\u7ebf", "\u7089", "\u90c1", "\u94c6", "\u585e", "\u6148", "\u57f9", "\u795d", "\u82d7", "\u5fc6",
                "\u96d5", "\u7af9", "\u7d20", "\u6797", "\u5b87", "\u78ca", "\u58eb", "\u82ae", "\u9633", "\u5609",
                "\u594e", "\u5e0c", "\u7eaa", "\u73f8", "\u4f1f", "\u541b", "\u6cfd", "\u667a", "\u66e6", "\u65ed",
                "\u5411", "\u82d2", "\u7444", "\u63a3", "\u987a", "\u8212", "\u822a", "\u6960", "\u6db5", "\u88d5",
                "\u6678", "\u5148", "\u5146", "\u6e05", "\u68a6", "\u70e8", "\u8fb0", "\u9f50", "\u65f2", "\u707f",
                "\u4fdd", "\u8d8b", "\u9e92", "\u65f7", "\u5947", "\u6cba", "\u6709", "\u9706", "\u4f26", "\u5e73",
                "\u826f", "\u81f4", "\u61a7", "\u7ff0", "\u656c", "\u9053", "\u5229", "\u8d35", "\u6e90", "\u539a",
                "\u594b", "\u5584", "\u5b8f", "\u5baa", "\u8c26", "\u591c", "\u627f", "\u5982", "\u8fde", "\u9ad8",
                "\u7a0b", "\u663e", "\u74a8", "\u633a", "\u540d", "\u53cb", "\u9e23", "\u6c5f", "\u661f", "\u52b1",
                "\u5e05", "\u6bc5", "\u632f", "\u793a", "\u6c14", "\u817e", "\u4ea8", "\u8a89", "\u7a37", "\u6717",
                "\u7aef", "\u6f84", "\u5f6c", "\u8f69", "\u542b", "\u84b2", "\u4e52", "\u6bb5", "\u73ae", "\u884c",
                "\u4ead", "\u4ed1", "\u84dd", "\u5f71", "\u97ec", "\u51fd", "\u514b", "\u76db", "\u714a", "\u4e66",
                "\u56ed", "\u521d", "\u7487", "\u6656", "\u6811", "\u73c2", "\u559c", "\u548c", "\u5357", "\u52e4",
                "\u6768", "\u6839", "\u4ed5", "\u6e58", "\u626c", "\u4e1a", "\u5176", "\u6606", "\u6d32", "\u5bbe",
                "\u624d", "\u6654", "\u65f6", "\u9ece", "\u838e", "\u6000", "\u5b5f", "\u80b2", "\u6743", "\u6657",
                "\u5143", "\u7115", "\u8302", "\u609f", "\u715c", "\u7075", "\u6602", "\u5bb0", "\u5195", "\u51e4",
                "\u5c0a", "\u7956", "\u6995", "\u5fa1", "\u5f6c", "\u8f69", "\u542b", "\u84b2", "\u4e52", "\u865a",
                "\u884c", "\u4ead", "\u4ed1", "\u84dd", "\u5f71", "\u97ec", "\u51fd", "\u514b", "\u76db", "\u8861",
                "\u829d", "\u6657", "\u660a", "\u8bd7", "\u7426", "\u81f3", "\u6db5", "\u4f26", "\u65f6", "\u6620",
                "\u5fd7", "\u83f1", "\u7eb6", "\u58eb", "\u6c38", "\u81f4", "\u5609", "\u65f7", "\u793a", "\u548f",
                "\u667a", "\u5b89", "\u8f6e", "\u4e16", "\u52c7", "\u4e2d", "\u6602", "\u5f8b", "\u4e1a", "\u53cb",
                "\u5fe0", "\u6556", "\u9f50", "\u8f7c", "\u6853", "\u6797", "\u8a00", "\u7fa4", "\u4e66", "\u6709",
                "\u5ba3", "\u9881", "\u7565", "\u4f1f", "\u9aa2", "\u5dde", "\u6e05", "\u5b8f", "\u5145", "\u4f51",
                "\u6d32", "\u5ead", "\u9a6c", "\u6fee", "\u4e39", "\u4e50", "\u90a6", "\u8fc8", "\u536b", "\u5e73",
                "\u4e7e", "\u699c", "\u5bb8", "\u851a", "\u65f2", "\u4e1c", "\u5b9d", "\u6634", "\u6811", "\u6750",
                "\u7eaa", "\u4fdd", "\u8302", "\u6cd3", "\u68cb", "\u7af9", "\u8446", "\u6d69", "\u9b4f", "\u59a4",
                "\u94f8", "\u52bb", "\u73ab", "\u6654", "\u6e1d", "\u58ee", "\u7f9a", "\u9633", "\u6587", "\u745c",
                "\u5353", "\u63a3", "\u594e", "\u8239", "\u4e0e", "\u8431", "\u8c79", "\u6885", "\u6c76", "\u65ed",
                "\u6fef", "\u9a7e", "\u548c", "\u822a", "\u5b87", "\u5b5c", "\u90b6", "\u671b", "\u6b66", "\u7fbd",
                "\u5d0a", "\u9706", "\u5e0c", "\u96e8", "\u51b0", "\u8499", "\u624d", "\u51f0", "\u817e", "\u5907",
                "\u5bc6", "\u6eaa", "\u6cf0", "\u5b50", "\u8f88", "\u5195", "\u5e05", "\u8bed", "\u831c", "\u84d3",
                "\u6dfc", "\u66e6", "\u7389", "\u6893", "\u5f3c", "\u6c11", "\u5947", "\u79be", "\u7efc", "\u78a7",
                "\u6d0b", "\u971e", "\u8fde", "\u7956", "\u539a", "\u6668", "\u5148", "\u6631", "\u8679", "\u6714",
                "\u6d4e", "\u5f6a", "\u6dcf", "\u8d24", "\u510b", "\u51ac", "\u9f84", "\u9997", "\u5a34", "\u94b0",
                "\u680b", "\u4f20", "\u8237", "\u5fa1", "\u7aef", "\u6f9c", "\u7136", "\u78ca", "\u88d5", "\u6bb5",
                "\u633a", "\u540d", "\u6625", "\u8a89", "\u5929", "\u660e", "\u704f", "\u5802", "\u78ab", "\u83b1",
                "\u9e23", "\u53cc", "\u6e0a", "\u8317", "\u5143", "\u5bbe", "\u6751", "\u5baa", "\u8f89", "\u94ce",
                "\u94ed", "\u732e", "\u5f6d", "\u7b56", "\u8c0b", "\u7965", "\u5bd2", "\u6db5", "\u6e0a", "\u660e",
                "\u5fb7", "\u8f69", "\u9ed8", "\u964c", "\u6e05", "\u5b87"};

        // The lengths come from the arrays themselves, so entries can be added or removed without
        // changing the index arithmetic; nextInt(n) yields 0 to n-1, which is always a valid
        // index.
        int startLen = lastNamess.length;
        int secondLen = doublelastNamess.length;
        int thirdLen = firstNames.length;
        StringBuffer sb = new StringBuffer();
        // A fresh Random is created on each call.
        Random random = new Random();
        // true picks a one-character surname and false a two-character one, as the Javadoc states;
        // for example, false combined with a two-character given name yields a four-character
        // name.
        if (isSingleLastName) {
            sb.append(lastNamess[random.nextInt(startLen)]);
            sb.append(firstNames[random.nextInt(thirdLen)]);
        } else {
            sb.append(doublelastNamess[random.nextInt(secondLen)]);
            sb.append(firstNames[random.nextInt(thirdLen)]);
        }

        return sb.toString();
    }

    /**
     * Because the pattern map is rebuilt on every call, changes saved under emoji_net_list take
     * effect the next time text is set.
     */
    public static void setTextWithEmoji(Context context, TextView textView, String text) {
        // Works on a Spannable copy of text, so spans can be added and removed before the view
        // receives the result.
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        loadEmojiPatterns();
        Set<Map.Entry<Pattern, Object>> entrySet = emojiPatterns.entrySet();
        for (Map.Entry<Pattern, Object> entry : entrySet) {
            Matcher matcher = entry.getKey().matcher(spannable);
            // Each pattern is a quoted literal, so find() walks the exact occurrences of that
            // emoji text from left to right.
            while (matcher.find()) {
                boolean set = true;
                // An ImageSpan lying fully inside the current match is removed, so the new icon
                // replaces it. A span that extends past either end means another code already
                // claims part of these characters, and this match is left alone.
                for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class)) {
                    if (spannable.getSpanStart(span) >= matcher.start() && spannable.getSpanEnd(span) <= matcher.end())
                        spannable.removeSpan(span);
                    else {
                        set = false;
                        break;
                    }
                }
                if (set) {
                    Object value = entry.getValue();
                    // A String value that does not start with "http" is treated as a local file
                    // path; any other value is cast to Integer and loaded as a drawable resource
                    // id.
                    if (value instanceof String && !((String) value).startsWith("http")) {
                        File file = new File((String) value);
                        // A missing path or a directory skips only this occurrence, and the while
                        // loop moves on to the next match.
                        if (!file.exists() || file.isDirectory()) {
                            continue;
                        }
                        // Drawable.createFromPath returns null when the file cannot be decoded, so
                        // bounds are only set on a non-null result.
                        Drawable drawable = Drawable.createFromPath((String) value);
                        if (drawable != null) {
                            // The bounds fix the icon at an 18dp square, converted to pixels for
                            // the device density, so the span has a definite size within the line.
                            drawable.setBounds(0, 0, DensityUtils.dp2px(context, 18f), DensityUtils.dp2px(context, 18f));
                        }
                        ImageSpan span = new ImageSpan(drawable);
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from spreading onto text
                        // inserted at either edge.
                        spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        // Resource icons get the same 18dp bounds and the same span flag as file
                        // icons.
                        Drawable drawable = context.getResources().getDrawable((Integer) value);
                        if (drawable != null) {
                            drawable.setBounds(0, 0, DensityUtils.dp2px(context, 18f), DensityUtils.dp2px(context, 18f));
                        }
                        ImageSpan span = new ImageSpan(drawable);
                        spannable.setSpan(span, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        }

        // BufferType.SPANNABLE asks the TextView to keep the text as a Spannable, so the image
        // spans are retained.
        textView.setText(spannable, TextView.BufferType.SPANNABLE);
    }

    /**
     * Reads the emoji table saved as JSON under emoji_net_list and compiles one literal pattern
     * per entry into emojiPatterns.
     */
    private static void loadEmojiPatterns() {
        // Pattern has no value equality, so stale entries would pile up on every load
        emojiPatterns.clear();
        List<EaseNetEmojicon> emojicons = new ArrayList<>();
        // An absent value, an empty string or the text "null" leaves the list empty, so the map
        // stays cleared and no emoji are replaced.
        String emojisStr = PreferenceStore.getDefault().getString("emoji_net_list");
        if (!StringUtils.isEmptyOrNull(emojisStr)) {
            // Gson parses the JSON object into a raw Map; each JSON value is passed as the first
            // constructor argument and its key as the second.
            Map<String, String> maps = com.blankj.utilcode.util.GsonUtils.fromJson(emojisStr, Map.class);
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                emojicons.add(new EaseNetEmojicon(value, key, EaseNetEmojicon.Type.NORMAL));
            }
        }
        // The list is copied into an array before the patterns are built, and the entries are read
        // back in list order.
        EaseNetEmojicon[] emojicon = new EaseNetEmojicon[emojicons.size()];
        for (int i = 0; i < emojicons.size(); i++) {
            emojicon[i] = emojicons.get(i);
        }
        for (EaseNetEmojicon emojiconGroupEntity : emojicon) {
            if (emojiconGroupEntity == null)
                continue;
            // Pattern.quote makes the emoji text match literally, so characters such as '[' or '.'
            // in a code are not read as regex syntax.
            emojiPatterns.put(Pattern.compile(Pattern.quote(emojiconGroupEntity.getEmojiText())), emojiconGroupEntity.getIcon());
        }
    }

}

package com.qw.commonutilslib;

import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

/**
 * Phone number check, and the audio read ahead at start-up.
 */
public final class PhoneValidator {

    /** Mainland mobile numbers: 11 digits, starting with 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9][0-9]{9}");

    private PhoneValidator() {
    }

    public static boolean isValidPhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    /**
     * Reads a packaged sound once so the first ring starts without waiting for storage. The path
     * is "type/name.ext", e.g. "raw/call_ring.mp3"; an unknown sound is skipped.
     */
    public static void preloadAudio(String path) {
        int slash = path.indexOf('/');
        int dot = path.lastIndexOf('.');
        String type = path.substring(0, slash);
        String name = path.substring(slash + 1, dot > slash ? dot : path.length());
        Resources res = Utils.getApp().getResources();
        int id = res.getIdentifier(name, type, Utils.getApp().getPackageName());
        if (id == 0) {
            return;
        }
        byte[] buffer = new byte[8192];
        try (InputStream in = res.openRawResource(id)) {
            while (in.read(buffer) != -1) {
                // read through to the end
            }
        } catch (IOException e) {
            LogUtils.error("preloadAudio", String.valueOf(e));
        }
    }
}

/*
 * Reads audio length and displayed video size. Each call creates its own MediaMetadataRetriever
 * and releases it in finally, and read failures become 0 or {0, 0}.
 */
package com.qw.commonutilslib.utils;

import android.media.MediaMetadataRetriever;

import java.util.HashMap;

/**
 * Facts read from audio and video files.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    /** Length in whole seconds of a local or remote audio file, 0 when it cannot be read. */
    public static int getAudioDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Paths starting with "http" go to the URL overload with an empty header map; every
            // other path is opened as a local file.
            if (path.startsWith("http")) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else {
                retriever.setDataSource(path);
            }
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Duration metadata is in milliseconds, and integer division truncates: 61999 ms gives
            // 61 s.
            return ms == null ? 0 : (int) (Long.parseLong(ms) / 1000);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    /** {width, height} of a video as displayed (rotation applied), {0, 0} when unreadable. */
    public static int[] getVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            int width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            // A 1920x1080 clip with rotation 90 returns {1080, 1920}.
            return rotation == 90 || rotation == 270 ? new int[]{height, width} : new int[]{width, height};
        } catch (RuntimeException e) {
            return new int[]{0, 0};
        } finally {
            release(retriever);
        }
    }

    private static int parse(String value) {
        // Missing metadata counts as 0. A non-numeric value throws, and the caller turns that into
        // {0, 0}.
        return value == null ? 0 : Integer.parseInt(value);
    }

    private static void release(MediaMetadataRetriever retriever) {
        // An exception from release is swallowed, so it cannot replace the value already being
        // returned.
        try {
            retriever.release();
        } catch (Exception e) {
            // already released
        }
    }
}

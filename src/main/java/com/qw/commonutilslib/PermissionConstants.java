package com.qw.commonutilslib;

import android.Manifest;

/**
 * Permission groups requested together.
 */
public final class PermissionConstants {

    public static final String[] CAMERA = {Manifest.permission.CAMERA};

    /** Taking a photo or picking one from the album. */
    public static final String[] PHOTO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** Recording a video with sound and saving it. */
    public static final String[] RECORD_VIDEO_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private PermissionConstants() {
    }
}

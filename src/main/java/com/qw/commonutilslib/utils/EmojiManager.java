/*
 * Builds the emoji lookup map in three steps: it unpacks emoji.zip into its own folder, names each
 * remaining file by its base name, and stores the name-to-path map as JSON. The update method is
 * synchronized on the singleton, so two runs cannot unpack into the folder or write the preference
 * at the same time.
 */
package com.qw.commonutilslib.utils;

import android.os.Environment;

import com.google.gson.Gson;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Keeps the chat emoji list: the packaged emoji.zip, once copied to EmojiDownload by
 * UserSessionManager.unpackEmojiAssets, is unpacked there and each picture is stored under its name
 * (e.g. "emoji_001") in the preference "emoji_net_list", which utils.StringUtils.setTextWithEmoji
 * reads.
 */
public class EmojiManager {

    private static final EmojiManager INSTANCE = new EmojiManager();

    public static EmojiManager getInstance() {
        return INSTANCE;
    }

    private EmojiManager() {
    }

    public synchronized void updateEmojiList() {
        // This is null when external storage is unavailable; nothing is written then, and the
        // earlier preference stays.
        File downloads = Utils.getApp().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (downloads == null) {
            return;
        }
        File dir = new File(downloads, "EmojiDownload");
        File zip = new File(dir, "emoji.zip");
        // Even without the zip, the folder's current files are listed, so an earlier unpacked set
        // is written again.
        if (zip.exists()) {
            unzip(zip, dir);
        }
        // listFiles gives null when the folder does not exist or cannot be read.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Map<String, String> emojis = new HashMap<>();
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // "emoji_001.png" becomes the key "emoji_001". A name whose dot is at index 0 and the
            // zip itself are skipped. If two files share a base name, the one listed last wins.
            if (file.isFile() && dot > 0 && !name.endsWith(".zip")) {
                emojis.put(name.substring(0, dot), file.getAbsolutePath());
            }
        }
        PreferenceStore.getDefault().putString("emoji_net_list", new Gson().toJson(emojis));
    }

    private void unzip(File zip, File dir) {
        try (ZipFile zipFile = new ZipFile(zip)) {
            java.util.Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // Only the last path part of each entry is kept, so every picture lands directly
                // in dir, and same-named entries from different zip folders collapse into one.
                File out = new File(dir, new File(entry.getName()).getName());
                // Existing files are never overwritten, so a repeat run only adds pictures that
                // are missing.
                if (entry.isDirectory() || out.exists()) {
                    continue;
                }
                try (InputStream in = zipFile.getInputStream(entry);
                     OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } catch (IOException e) {
                    // The partial file is deleted so that the next run's exists check does not
                    // skip it; the rethrow stops unpacking the rest of the archive.
                    out.delete();
                    throw e;
                }
            }
        } catch (IOException e) {
            LogUtils.error("EmojiManager", String.valueOf(e));
        }
    }
}

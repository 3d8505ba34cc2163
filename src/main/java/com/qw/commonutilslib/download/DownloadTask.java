/*
 * Downloads one URL into a file on its own thread and resumes from the file's current length
 * through an HTTP Range header. pause() only raises a flag, which the copy loop checks before each
 * read. Events pass through post() to a main-looper Handler.
 */
package com.qw.commonutilslib.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file download on a background thread. pause() stops it; start() again continues from the
 * bytes already on disk. The listener is called on the main thread.
 */
public class DownloadTask {

    /**
     * One client shared by every task, so connections are pooled rather than created per download.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final DownloadRequest request;
    private final DownloadListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written on the caller's thread and read on the download thread, hence volatile.
     */
    private volatile boolean paused;
    private volatile boolean running;

    public DownloadTask(DownloadRequest request, DownloadListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * Synchronized together with the running check, so two quick calls cannot start two threads.
     */
    public synchronized void start() {
        if (running) {
            return;
        }
        running = true;
        paused = false;
        new Thread(this::download, "download").start();
    }

    public void pause() {
        paused = true;
    }

    private void download() {
        File dir = new File(request.getDirPath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, request.getFileName());
        // Bytes already on disk, or 0 when the file does not exist; this is the resume offset.
        long done = file.length();
        post(() -> listener.onStart());
        Request.Builder builder = new Request.Builder().url(request.getUrl());
        if (done > 0) {
            builder.header("Range", "bytes=" + done + "-");
        }
        try (Response response = CLIENT.newCall(builder.build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            // A success other than 206 means the whole file was sent, so writing restarts at 0 and
            // setLength drops the old bytes.
            if (response.code() != 206) {
                done = 0;
            }
            // For example, 1000 bytes on disk and a 206 body of 4000 give 5000. After a 500-byte
            // chunk, progress is 1500/5000 = 0.3.
            long total = done + body.contentLength();
            try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[8192];
                int len;
                // -1 matches no percent, so the first chunk always reports progress.
                int lastPercent = -1;
                while (!paused && (len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    final float progress = total > 0 ? (float) done / total : 0f;
                    // Reported once per whole percent, not for every chunk.
                    if ((int) (progress * 100) != lastPercent) {
                        lastPercent = (int) (progress * 100);
                        post(() -> listener.onProgress(progress));
                    }
                }
            }
            // A paused loop ends quietly: no success is reported, and the partial file stays on
            // disk for the next start().
            if (!paused) {
                post(() -> listener.onSuccess());
            }
        } catch (IOException e) {
            post(() -> listener.onFail());
        } finally {
            // Cleared on every exit, so a later start() can run again.
            running = false;
        }
    }

    /**
     * Drops the event when no listener was given, so the lambdas never dereference null.
     */
    private void post(Runnable runnable) {
        if (listener != null) {
            mainHandler.post(runnable);
        }
    }
}

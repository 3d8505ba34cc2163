// Stand-in for the video compressor (com.compressor.video, MediaCodec transcoding; not served here, and MediaCodec
// does not run on the JVM): compress() copies the source file to the destination unchanged on a worker thread and
// reports onStart, then onProgress(1) and onFinish(success) on the main thread; size and bitrate are not applied.
package com.compressor.video;

import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoCompressor {
    public interface CompressCallback {
        void onStart();

        void onFinish(boolean success);

        void onProgress(float percent);
    }

    public static void compress(String srcPath, String destPath, int outWidth, int outHeight, int bitrate, CompressCallback callback) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        callback.onStart();
        new Thread(() -> {
            boolean success;
            try (InputStream in = new FileInputStream(srcPath); OutputStream out = new FileOutputStream(destPath)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                success = true;
            } catch (IOException e) {
                success = false;
            }
            boolean result = success;
            mainHandler.post(() -> {
                if (result) {
                    callback.onProgress(1f);
                }
                callback.onFinish(result);
            });
        }).start();
    }
}

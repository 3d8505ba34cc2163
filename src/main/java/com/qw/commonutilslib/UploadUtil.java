/*
 * Uploads images and videos to the server as a multipart part named "file" through the Retrofit
 * API, and NetObserver delivers each response to the caller's callback on the main thread. Images
 * are compressed on an AsyncTask background thread before upload. uploadVideo first re-encodes the
 * video with a bitrate cap into an app directory. uploadOriginalShortVideo sends the file as it
 * is, together with its width, its height and the session token. Exceptions raised while preparing
 * an upload are reported through callback.onError with a fixed message.
 */
package com.qw.commonutilslib;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.util.Log;

import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.utils.FileUtils;
import com.qw.commonutilslib.utils.MediaUtils;
import com.qw.commonutilslib.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadUtil {
    public static void uploadImage(String imagePath, RetrofitApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>> callback) {
        // Raw AsyncTask: doInBackground compresses off the main thread, then onPostExecute
        // receives the File it returned and starts the upload on the main thread.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                // The cast holds because execute passes an Integer[]; compressImage ignores its
                // contents.
                return compressImage((Integer[]) objects);
            }

            @Override
            protected void onPostExecute(Object object) {
                uploadPart((File) object);
            }

            protected File compressImage(Integer... voids) {
                // The compressed copy returned by ImageUtils.compressImageFile, not imagePath
                // itself, is the file that gets uploaded.
                return new File(ImageUtils.compressImageFile(imagePath));
            }

            protected void uploadPart(File file) {
                super.onPostExecute(file);
                // 图片用MediaType.parse("image/png")
                RequestBody requestBody = RequestBody.create(MediaType.parse("image/png"), file);
                // 指定上传的文件名
                String fileName = MediaUrlUtils.buildFileName(file.getName()) + FileUtils.getFileExtension(imagePath);
                // The server file name is the compressed file's own name; the name built from
                // buildFileName plus the original path's extension is used only when that name is
                // empty.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file",
                        StringUtils.isEmptyOrNull(file.getName()) ? fileName : file.getName(), requestBody);

                // The request runs on the IO scheduler, and NetObserver passes the result to
                // callback on the main thread.
                RetrofitApiClient.getApi()
                        .uploadImage(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new NetObserver(callback));
            }
        }.execute(new Integer[0]);
    }

    public static void uploadVideo(String videoPath, RetrofitApiClient.ResultCallback<NetBaseResponseBean<UploadResultBean>> callback) {
        try {
            String rootPath = FileUtils.getDirPath(Utils.getContext(), "silicompressor/videos");
            File di = new File(rootPath);
            if (!di.exists()) {
                di.mkdirs();
            }
            // Each call writes to VIDEOSIMMER_ followed by a yyyyMMdd_HHmmss timestamp under
            // silicompressor/videos, so two calls within the same second target the same path.
            final String outputPath = rootPath + File.separator + "VIDEOSIMMER_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".mp4";
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            int bitrate;
            try {
                retriever.setDataSource(videoPath);
                // When the metadata has no bitrate, extractMetadata returns null and parseInt
                // throws, so the outer catch reports 上传失败 and no compression starts.
                bitrate = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
            } finally {
                // Released in finally so the retriever is freed even when setDataSource or parsing
                // throws.
                retriever.release();
            }
            int finalKeyFrameInterval = 0;
            // Caps the target bitrate at 2160000: a 5000000 source is encoded at 2160000, while a
            // 1500000 source keeps 1500000.
            int finalBitrate = bitrate > 2160000 ? 2160000 : bitrate;
            com.compressor.video.VideoCompressor.compress(videoPath, outputPath, finalKeyFrameInterval,
                    0, finalBitrate, new com.compressor.video.VideoCompressor.CompressCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish(boolean success) {
                            // On success the compressed file at outputPath is uploaded rather than
                            // videoPath, although the fallback name still takes its extension from
                            // videoPath.
                            if (success) {
                                // 压缩后的视频文件
                                File file = new File(outputPath);
                                // 用MediaType.parse("multipart/form-data")
                                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                                // 指定上传的文件名
                                String fileName = MediaUrlUtils.buildFileName(file.getName()) + FileUtils.getFileExtension(videoPath);

                                MultipartBody.Part body = MultipartBody.Part.createFormData("file",
                                        StringUtils.isEmptyOrNull(file.getName()) ? fileName : file.getName(), requestBody);

                                RetrofitApiClient.getApi()
                                        .uploadVideo(body)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new NetObserver(callback));
                            } else {
                                // A failed compression skips the upload and reports 压缩视频失败 to the
                                // caller.
                                callback.onError("压缩视频失败");
                            }
                        }

                        @Override
                        public void onProgress(float onProgress) {
                            Log.d("UploadUtil", "uploadVideo onProgress: " + onProgress);
                        }
                    });
        } catch (Exception e) {
            // Exceptions thrown while creating the directory, reading metadata or starting
            // compression end here with the generic 上传失败 message.
            e.printStackTrace();
            callback.onError("上传失败");
        }
    }

    public static void uploadOriginalShortVideo(String videoPath, RetrofitApiClient.ResultCallback<NetBaseResponseBean> callback) {
        try {
            File file = new File(videoPath);
            String fileName = MediaUrlUtils.buildFileName(file.getName()) + FileUtils.getFileExtension(videoPath);
            fileName = StringUtils.isEmptyOrNull(file.getName()) ? fileName : file.getName();
            Log.d("UploadUtil", "uploadOriginalShortVideo: " + videoPath + " , " + fileName);
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

            Map<Object, Object> requestBodyMap = new HashMap<>();
            // The result is read as width at index 0 and height at index 1; both go out as string
            // form fields ahead of the file part.
            int[] whs = MediaUtils.getVideoSize(videoPath);
            requestBodyMap.put("width", whs[0]);
            requestBodyMap.put("height", whs[1]);

            MultipartBody requestBody2 = new MultipartBody.Builder()
                    .addFormDataPart("width", String.valueOf(whs[0]))
                    .addFormDataPart("height", String.valueOf(whs[1]))
                    .addFormDataPart("file", fileName, requestBody)
                    .build();

            // The user token from UserSessionManager goes with this request, and the original file
            // is sent without compression.
            RetrofitApiClient.getApi()
                    .uploadMyVideo(UserSessionManager.getInstance().getUserToken(), requestBody2)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NetObserver(callback));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError("上传失败");
        }
    }
}

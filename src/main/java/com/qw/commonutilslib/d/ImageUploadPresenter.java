/*
 * Uploads a list of local images one at a time. Each file is compressed off the main thread and
 * sent as a multipart part, and the server reply comes back through the
 * RetrofitApiClient.ResultCallback methods. currentIndex is the shared cursor: onNext and onError
 * sort the current image into uploadedList or failedList, then either start the next upload or, at
 * the last index, hand both lists to UploadCallback. An error without the violation text ends the
 * batch through onUploadFailed without advancing.
 */
package com.qw.commonutilslib.d;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.MediaUrlUtils;
import com.qw.commonutilslib.NetObserver;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadKeyBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.utils.FileUtils;
import com.qw.commonutilslib.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class ImageUploadPresenter implements RetrofitApiClient.ResultCallback {
    private Context context;
    private UploadCallback callback;
    /**
     * Images whose reply code was "200", each paired with the URL the server returned.
     */
    private List<UploadKeyBean> uploadedList;
    //图片违规上传列表
    private List<UploadKeyBean> failedList;
    private List<String> imagePaths;
    /**
     * Index into imagePaths of the upload in flight. Only one request runs at a time, so the reply
     * handlers read this index to tell which file answered.
     */
    private int currentIndex;

    public ImageUploadPresenter(Context context, UploadCallback callback) {
        this.context = context;
        this.callback = callback;
        uploadedList = new ArrayList<>();
        failedList = new ArrayList<>();
    }

    @Override
    public void onNext(Object response) {
        // NetObserver passes the reply as an Object; it is treated as the upload response for the
        // current image.
        onFileUploaded((NetBaseResponseBean) response);
    }

    public void startUpload(List<String> fileList) {
        // With an empty list nothing is uploaded and the callback is never called.
        if (fileList.size() == 0) {
            return;
        }
        uploadedList.clear();
        failedList.clear();
        currentIndex = 0;
        imagePaths = fileList;
        // Only the first file starts here; each reply starts the next one, so the uploads run in
        // sequence.
        uploadFile(imagePaths.get(currentIndex));
    }

    public void onFileUploaded(NetBaseResponseBean<UploadResultBean> responseBean) {
        Log.i("ImagesUploadPresenter", "onFileUploadedSuccess: " + currentIndex);
        UploadResultBean data = responseBean.getData();
        // A reply with no data still yields a key, with an empty URL.
        UploadKeyBean keyBean = new UploadKeyBean(imagePaths.get(currentIndex), data != null ? data.getUrl() : "");
        // Code "200" counts as uploaded and "407" as rejected. Any other code goes into neither
        // list, but the batch still moves on.
        if (responseBean.getCode().equals("200")) {
            uploadedList.add(keyBean);
        } else if (responseBean.getCode().equals("407")) {
            failedList.add(keyBean);
        }
        //上传完毕
        if (currentIndex == imagePaths.size() - 1) {
            if (callback != null) {
                callback.onUploadFinished(uploadedList, failedList);
            }
        } else {
            currentIndex++;
            uploadFile(imagePaths.get(currentIndex));
        }
    }

    @Override
    public void onError(String msg) {
        // An error message that contains the violation text is treated like a 407: the image is
        // recorded with an empty URL and the batch continues. Any other error stops the batch, and
        // the lists gathered so far are not passed on.
        if (msg.contains("图片违规")) {
            UploadKeyBean keyBean = new UploadKeyBean(imagePaths.get(currentIndex), "");
            failedList.add(keyBean);
            //上传完毕
            if (currentIndex == imagePaths.size() - 1) {
                if (callback != null) {
                    callback.onUploadFinished(uploadedList, failedList);
                }
            } else {
                currentIndex++;
                uploadFile(imagePaths.get(currentIndex));
            }
        } else {
            if (callback != null) {
                callback.onUploadFailed();
            }
        }
    }

    /**
     * Completion is ignored; progress is driven only by onNext and onError.
     */
    @Override
    public void onComplete() {

    }

    public void uploadFile(final String imagePath) {
        // AsyncTask compresses the image in doInBackground off the main thread, then sends it from
        // onPostExecute on the main thread.
        new AsyncTask<Integer, Integer, File>() {
            @Override
            protected File doInBackground(Integer... params) {
                // The path returned by ImageUtils is wrapped in a File; the original imagePath is
                // still used for the extension below.
                File file = new File(ImageUtils.compressImageFile(imagePath));
                return file;
            }

            @Override
            protected void onPostExecute(File file) {
                uploadFile(file);
            }

            //上传
            protected void uploadFile(File file) {
                super.onPostExecute(file);
                // The body is always labelled image/png, whatever the real file type is.
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/png"), file);
                String fileName;
                fileName = MediaUrlUtils.buildFileName(file.getName());
                //文件后缀名
                String fileType = FileUtils.getFileExtension(imagePath);
                //拼接文件名和文件后缀
                fileName = fileName + fileType;
                //文件名为空时使用拼接的文件名
                String name = file.getName();
                // The part name is "file". The compressed file's own name is used, and the built
                // name with the original extension is used only when that name is empty.
                MultipartBody.Part body = MultipartBody.Part.createFormData("file", !StringUtils.isEmptyOrNull(name) ? name : fileName, requestFile);
                // The request runs on the io scheduler and its result is observed on the main
                // thread, so onNext and onError, and with them the next uploadFile call, run on
                // the main thread.
                RetrofitApiClient.getApi().uploadImage(body)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new NetObserver(ImageUploadPresenter.this));
            }
        }.execute();
    }

    /**
     * Receives both lists once every image has been answered, or onUploadFailed when an error
     * without the violation text stops the batch.
     */
    public interface UploadCallback {
        void onUploadFinished(List<UploadKeyBean> keys, List<UploadKeyBean> errorKeys);

        void onUploadFailed();
    }
}

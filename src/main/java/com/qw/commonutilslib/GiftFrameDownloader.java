/*
 * Downloads gift animation frame images to external storage, one folder per gift id, and announces
 * completion through RxBus. downloadGiftFrames filters out gifts whose folder already holds enough
 * files, checks the write-storage permission, then starts one thread per remaining gift. Each
 * thread fetches its frames through ImageLoader and writes them as PNG files. The thread for the
 * last gift joins all the others before it downloads, so its RxBus post of that gift comes after
 * every other gift's frames are done.
 */
package com.qw.commonutilslib;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.qw.commonutilslib.bean.GiftComboItemBean;
import com.qw.commonutilslib.bean.GiftImgBean;
import com.qw.commonutilslib.utils.ImageLoader;
import com.qw.commonutilslib.utils.RxBus;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责下载礼物大图 礼物帧图片
 */
public class GiftFrameDownloader {

    private static final String TAG = "AnimationUtils";

    private Picasso picasso;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and JVM class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private final static GiftFrameDownloader instance = new GiftFrameDownloader();
    }

    private GiftFrameDownloader() {

    }

    public static GiftFrameDownloader getInstance() {
        return InstanceHolder.instance;
    }


    public void downloadGiftFrames(List<GiftComboItemBean> entities){
        Log.d(TAG, "loadFrames: 开始下载礼物数据");
        if (entities == null) return;
        List<GiftComboItemBean> needDowns = getBeansNeedingDownload(entities);
        // When every gift is already on disk, no permission check, thread or RxBus post happens.
        if (needDowns.size() == 0) return;
        // Without write permission nothing is downloaded and no event is posted.
        if (!PermissionUtils.isGranted(new String[]{
                "android.permission.WRITE_EXTERNAL_STORAGE"})) {
            Log.e(TAG, "loadFrames: 未获得存储权限，无法保存礼物大图到本地");
            return;
        }
        try {
            // Only exceptions thrown while creating or starting threads are caught here; failures
            // inside the threads are not.
            startDownloadThreads(needDowns);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 需要的下载内容没有下载过 就加入需要下载集合
     * @param entities 场景礼物集合
     * @return 需要下载的场景礼物集合
     */
    private List<GiftComboItemBean> getBeansNeedingDownload(List<GiftComboItemBean> entities) {
        List<GiftComboItemBean> beans = new ArrayList<>();
        for(int i=0;i<entities.size();i++){
            GiftComboItemBean bean = entities.get(i);
            long ids = bean.getId();
            // The folder name is the gift id, the same path createFrameFiles writes to.
            String presymbolPath = Environment.getExternalStorageDirectory().getPath() + "/frames/" + ids;
            File file = new File(presymbolPath);
            if(!file.exists()){
                beans.add(bean);
            } else {
                File[] files = file.listFiles();
                if(files != null) {
                    List<GiftImgBean> imageItems = bean.getGiftImgList();
                    // A gift that has a folder but an empty frame list is skipped; getGiftImgList
                    // must not return null here.
                    if(imageItems.size() == 0 )continue;
                    // Compares the file count with the frame count, so a gift with 5 frames and 3
                    // saved files is downloaded again in full, while 5 or more files count as
                    // complete. If listFiles returns null, the gift is skipped.
                    if(files.length < imageItems.size()){
                        beans.add(bean);
                    }
                }
            }
        }
        return beans;
    }


    /**
     * 启动下载线程下载数据
     * @param beans 需要下载的场景礼物集合
     */
    private void startDownloadThreads(List<GiftComboItemBean> beans) {
        if(beans == null)
            return;

        // Starts one thread per gift, with no limit. The thread for the last list position waits for the others.
        List<Thread> others = new ArrayList<>();
        for(int i=0;i<beans.size();i++) {
            GiftComboItemBean bean = beans.get(i);
            int index = i;
            Thread thread = new Thread(()->{
                // Only the thread at position size-1 joins; by the time it starts, others holds
                // every earlier thread and is not changed again.
                if (index == beans.size() - 1) {
                    for (Thread other : others) {
                        try {
                            other.join();
                        } catch (InterruptedException e) {
                            // Restores the interrupt flag and returns, so the last gift is neither
                            // downloaded nor posted.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                }
                downloadAndNotify(bean, index, beans);
            });
            // With 3 gifts, threads 0 and 1 go into others, and thread 2 joins both.
            if (index < beans.size() - 1) others.add(thread);
            thread.start();
        }
    }

    private void downloadAndNotify(GiftComboItemBean bean,int i,List beans) {
        createFrameFiles(bean);
        // Only the thread for the last list position posts to RxBus. It starts downloading only
        // after the other threads have finished.
        if (i == beans.size() - 1) {
            Log.d(TAG, "createFrameFiles: 最后一个礼物已下载  通知UI更新");
            // The event object is the gift at the last position.
            RxBus.getInstance().post(bean);
        }
    }

    /**
     * 创建帧图片到本地
     * @param bean 需要下载的场景礼物
     */
    private void createFrameFiles(GiftComboItemBean bean) {
        String ids = String.valueOf(bean.getId());
        List<GiftImgBean> imageItems = bean.getGiftImgList();
        // When external storage is not mounted nothing is written, yet the caller still posts for
        // the last gift.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String rootPath = Environment.getExternalStorageDirectory().getPath() + "/frames";
            File rootDir = new File(rootPath);
            // mkdir creates only one level, so the frames root must exist before the per-gift
            // folder.
            if (!rootDir.exists())
                rootDir.mkdir();
            String presymbolPath = Environment.getExternalStorageDirectory().getPath() + "/frames/" + ids;
            File dir = new File(presymbolPath);
            if (!dir.exists()) {
                dir.mkdir();
            }

            if (imageItems != null && imageItems.size() > 0) {
                picasso = ImageLoader.getInstance().getPicasso();
                for (int i = 0; i < imageItems.size(); i++) {
                    // The frames of one gift download one after another on the calling thread.
                    downloadFrame(imageItems, i, presymbolPath);
                }
            }
        }
    }

    /**
     * 下载一帧帧图片到本地
     * @param imageItems 帧图片
     * @param idnex 下标
     * @param presymbolPath 文件路径
     */
    private void downloadFrame( List<GiftImgBean> imageItems, int idnex,  String presymbolPath) {
        // A null bitmap leaves that frame unsaved, so the folder's file count falls short and the
        // gift is selected again next time.
        Bitmap bitmap = ImageLoader.getInstance().loadBitmap(imageItems.get(idnex).getUrl());
        if (bitmap != null)
            saveFrame(bitmap, presymbolPath, idnex);
    }

    private void saveFrame(Bitmap bitmap, String presymbolPath, int idnex) {
        File folder = new File(presymbolPath);
        if (!folder.exists())
            folder.mkdir();
        String[] split = presymbolPath.split("/");
        // The name is the last path segment (the gift id), then the index, ending in ".png_"; for
        // id 42 and index 3 this gives "42_3.png_".
        String fileName = split[split.length-1] + "_" + idnex + ".png" + "_";
        File frameFile = new File(folder, fileName);

        FileOutputStream out = null;
        try {

            out = new FileOutputStream(frameFile);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            frameFile.delete();
        }
    }
}

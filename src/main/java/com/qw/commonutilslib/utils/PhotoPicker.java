/*
 * Singleton for getting pictures into the app. Album pickers build an EasyPhotos album and pass
 * the chosen Photo list to a PhotoResultCallback. showPickDialog launches the system camera or
 * gallery, whose results reach the top activity's onActivityResult under requestCodeCamera or
 * requestCodeAlbum, and cropImage starts UCrop. The batch flow keeps state in fields across calls:
 * startAlbumSelect stores the listener and limit, loadAlbumPhotos computes how many photos may
 * still be picked, uploadPhotos resets the counters and starts one upload per photo, and
 * notifyResult reports the session rows once every upload has ended.
 */
package com.qw.commonutilslib.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qw.commonutilslib.ActivityUtils;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.GlideImageLoader;
import com.qw.commonutilslib.LogUtils;
import com.qw.commonutilslib.PermissionConstants;
import com.qw.commonutilslib.PermissionRequester;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.Utils;
import com.qw.commonutilslib.R;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.c.AlbumSelectListener;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/***
 * 拍照、相册选择、图片裁剪及上传 工具类
 */
public class PhotoPicker {

  /**
   * Batch counters: uploadDone counts uploads that reached onError or onComplete, uploadSuccess
   * counts server replies with code 200, and uploadTotal is the batch size. uploadPhotos resets
   * them for each batch.
   */
  private volatile int uploadDone = 0;
  private volatile int uploadTotal;
  private volatile int uploadSuccess = 0;
  /**
   * Number of photos the album may still return, computed in loadAlbumPhotos from maxCount and the
   * current rows.
   */
  private int selectableCount = 0;
  /**
   * The caller's onActivityResult must match these codes to tell camera results from album
   * results.
   */
  public static final int requestCodeCamera = EasyPermissions.generateRequestCode();
  public static final int requestCodeAlbum = EasyPermissions.generateRequestCode();
  private AlbumSelectListener albumSelectListener;
  private int maxCount;
  /**
   * Trailing row of type 1001 that is appended after uploads. It is rebuilt on each
   * loadAlbumPhotos and removed before uploading.
   */
  private RowsBean placeholderBean;

  public interface PhotoResultCallback {
    void onResult(ArrayList<Photo> photos, boolean selectedOriginal);
  }

  private PhotoPicker() {
  }

  private static PhotoPicker instance;

  /**
   * Created lazily, with a second null check inside the class lock so concurrent first calls build
   * one instance.
   */
  public static PhotoPicker getInstance() {
    if (instance == null) {
      synchronized (PhotoPicker.class) {
        if (instance == null) {
          instance = new PhotoPicker();
        }
      }
    }
    return instance;
  }

  public File uriToFile(Uri uri) {
    // Looks up the file path in the MediaStore DATA column through the top activity. When the
    // query returns no cursor, the URI's own path is used instead.
    Cursor c = ActivityUtils.getInstance().getTopActivity().managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
    String path;
    if (c == null) {
      path = uri.getPath();
    } else {
      int column_index = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
      c.moveToFirst();
      path = c.getString(column_index);
    }
    return new File(path);
  }

  public void pickMedia(int type, int maxCount, PhotoResultCallback callback) {
    Activity activity = ActivityUtils.getInstance().getTopActivity();
    // Type 0 opens the image album and 1 the video album; any other value does nothing and the
    // callback is never called.
    if (type == 0) {
      pickImages(activity, maxCount, callback);
    } else if (type == 1) {
      pickVideos(activity, maxCount, callback);
    }
  }

  public void pickImages(Activity activity, int maxCount, PhotoResultCallback callback) {
    EasyPhotos.createAlbum(activity, false, GlideImageLoader.getInstance())
        .setFileProviderAuthority(activity.getPackageName() + ".fileprovider")
        .setCount(maxCount)
        .setPuzzleMenu(false)
        .setCleanMenu(false)
        .start(new SelectCallback() {
          @Override
          public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
            if (callback != null) {
              callback.onResult(photos, selectedOriginal);
            }

          }
        });
  }

  public void pickImagesWithOption(boolean selectGrid, int maxCount, PhotoResultCallback callback) {
    Activity activity = ActivityUtils.getInstance().getTopActivity();
    // selectGrid chooses between two albums that share the same count and menu settings: one
    // created with the true flag and camera location 0, and a plain one created with false.
    if (selectGrid) {
      EasyPhotos.createAlbum(activity, true, GlideImageLoader.getInstance())
          .setFileProviderAuthority(activity.getPackageName() + ".fileprovider")
          .setCameraLocation(0)
          .setCount(maxCount)
          .setPuzzleMenu(false)
          .setCleanMenu(false)
          .start(new SelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
              if (callback != null) {
                callback.onResult(photos, selectedOriginal);
              }
            }
          });
    } else {
      EasyPhotos.createAlbum(activity, false, GlideImageLoader.getInstance())
          .setFileProviderAuthority(activity.getPackageName() + ".fileprovider")
          .setCount(maxCount)
          .setPuzzleMenu(false)
          .setCleanMenu(false)
          .start(new SelectCallback() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
              if (callback != null) {
                callback.onResult(photos, selectedOriginal);
              }

            }
          });
    }
  }

  public void pickImagesSelected(Activity activity, int maxCount, ArrayList<String> selectedImages, PhotoResultCallback callback) {
    EasyPhotos.createAlbum(activity, true, GlideImageLoader.getInstance())
        .setFileProviderAuthority(activity.getPackageName() + ".fileprovider")
        .setCameraLocation(0)
        .setSelectedPhotoPaths(selectedImages)
        .setCount(maxCount)
        .setPuzzleMenu(false)
        .setCleanMenu(false)
        .start(new SelectCallback() {
          @Override
          public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
            if (callback != null) {
              callback.onResult(photos, selectedOriginal);
            }

          }
        });
  }

  public void pickVideos(Activity activity, int maxCount, PhotoResultCallback callback) {
    EasyPhotos.createAlbum(activity, true, GlideImageLoader.getInstance())
        .setFileProviderAuthority(activity.getPackageName() + ".fileprovider")
        .setCount(maxCount)
        .setPuzzleMenu(false)
        .setCleanMenu(false)
        .filter(new String[]{"video"})
        .start(new SelectCallback() {
          @Override
          public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
            if (callback != null) {
              callback.onResult(photos, selectedOriginal);
            }

          }
        });
  }

  public void pickImagesWithLimit(Activity activity, int maxCount, int minImageSize, PhotoResultCallback callback) {
    // Same configuration as pickVideos, including the video filter, with a minimum file size
    // added.
    EasyPhotos.createAlbum(activity, true, GlideImageLoader.getInstance())
        .setFileProviderAuthority(activity.getPackageName() + ".fileprovider")
        .setCount(maxCount)
        .setMinFileSize(minImageSize)
        .setPuzzleMenu(false)
        .setCleanMenu(false)
        .filter(new String[]{"video"})
        .start(new SelectCallback() {
          @Override
          public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
            if (callback != null) {
              callback.onResult(photos, selectedOriginal);
            }

          }
        });
  }

  public void pickImagesOnly(Activity activity, int maxCount, int minFileSize, PhotoResultCallback callback) {
    EasyPhotos.createAlbum(activity, false, GlideImageLoader.getInstance())
        .setFileProviderAuthority(activity.getPackageName() + ".fileprovider")
        .setCount(maxCount)
        .setMinFileSize(minFileSize)
        .setVideo(false)
        .setGif(true)
        .setPuzzleMenu(false)
        .setCleanMenu(false)
        .start(new SelectCallback() {
          @Override
          public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
            if (callback != null) {
              callback.onResult(photos, selectedOriginal);
            }

          }
        });
  }

  public void showPickDialog() {
    String[] items = new String[]{"相机", "相册", "取消"};
    List<String> strings = new ArrayList<>();
    strings.add(items[0]);
    strings.add(items[1]);
    strings.add(items[2]);
    // Positions follow the items array: 0 opens the camera, 1 opens the album, and 2 (cancel)
    // triggers nothing here.
    DialogUtils.showListDialog(strings, new OnItemClickListener<String>() {
      @Override
      public void onItemClick(View view, String o, int position) {
        if (position == 0) {
          openCamera();
        }
        if (position == 1) {
          PhotoPicker.this.openAlbum();
        }
      }
    });
  }

  public Uri cameraUri;
  public File cameraFile;

  private void openCamera() {
    // The target file name is the current time in ms plus .jpg, in the external storage root. The
    // path is saved under cameraPathName so getCameraFile can rebuild it when cameraFile is null.
    String pathName = Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg";
    PreferenceStore.getDefault().putString("cameraPathName", pathName);
    File currentPhoto = new File(pathName);
    cameraFile = currentPhoto;
    Activity activity = ActivityUtils.getInstance().getTopActivity();
    // The URI is built before permissions are asked, so cameraFile and cameraUri are set even if
    // the user refuses.
    cameraUri = toContentUri(activity, currentPhoto);

    // Only activities implementing PermissionRequester can launch the camera; for any other top
    // activity the method ends here.
    if (activity instanceof PermissionRequester) {
      ((PermissionRequester) activity).requestPermissionsWithRationale(new PermissionRequester.PermissionGrantListener() {
        @Override
        public void agreeAllPermission() {
          //jump to system camera
          Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
          // EXTRA_OUTPUT makes the camera write the full image to cameraUri, so the caller reads
          // the picture from cameraFile rather than from the result intent.
          intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
          intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
          // Checks that some app can handle the capture intent before starting it; otherwise the
          // failure is logged and shown as a toast.
          if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivityForResult(intent, requestCodeCamera);
          } else {
            LogUtils.e("  相机开启失败 ");
            ToastUtils.show("  相机开启失败 ");
          }

        }
      }, "修改头像需要您授予相机相关权限", PermissionConstants.PHOTO_PERMISSIONS);
    }
  }

  public Uri getCameraUri(){
    // When null, the URI is rebuilt from getCameraFile, which falls back to the stored path.
    if(cameraUri==null){
      cameraUri = PhotoPicker.getInstance().toContentUri(ActivityUtils.getInstance().getTopActivity(),PhotoPicker.getInstance().getCameraFile());
    }
    return cameraUri;
  }
  public File getCameraFile(){
    if(cameraFile==null){
      String pathName = PreferenceStore.getDefault().getString("cameraPathName");

      File currentPhoto = new File(pathName);
      cameraFile = currentPhoto;
    }
    return cameraFile;
  }
  //相册
  public void openAlbum() {
    Activity activity = ActivityUtils.getInstance().getTopActivity();
    if (activity instanceof PermissionRequester) {
      ((PermissionRequester) activity).requestPermissionsWithRationale(new PermissionRequester.PermissionGrantListener() {
        @Override
        public void agreeAllPermission() {
          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_PICK);
          intent.setType("image/*");
          activity.startActivityForResult(intent, requestCodeAlbum);
        }
      }, "修改头像需要您授予相关权限", PermissionConstants.PHOTO_PERMISSIONS);
    }

  }

  /**
   * Starts UCrop on the given activity and returns at once the absolute path the crop will be
   * written to. The file exists only after UCrop reports success for requestCode.
   */
  public static String cropImage(Activity activity, Uri imgUri, int requestCode, float aspectRatioX, float aspectRatioY) {
    String ext = "jpg";
    String cropImagePath;
    File outPutFileDir = new File(FileUtils.getCacheDir(Utils.getContext(), "image/crop"));
    if (!outPutFileDir.exists()) {
      outPutFileDir.mkdirs();
    }
    File outPutFile = new File(outPutFileDir, "crop_" + System.currentTimeMillis() + "." + ext);
    cropImagePath = outPutFile.getAbsolutePath();

    // 加入ucrop
    UCrop uCrop = UCrop.of(imgUri, Uri.fromFile(outPutFile));
    UCrop.Options options = new UCrop.Options();
    options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
    options.setHideBottomControls(true);
    options.setToolbarColor(ActivityCompat.getColor(activity, R.color.colorPrimary));
    options.setStatusBarColor(ActivityCompat.getColor(activity, R.color.colorPrimary));
    // Shows a circular dimmed overlay with a fixed aspect ratio, because free-style cropping is
    // off; the bottom controls are hidden.
    options.setCircleDimmedLayer(true);
    options.setFreeStyleCropEnabled(false);
    options.setShowCropGrid(false);
    // Caps the output at 1080 by 1080 pixels. With aspectRatioX = aspectRatioY = 1, the result is
    // a square no larger than 1080 px a side.
    uCrop.withMaxResultSize(1080, 1080);
    uCrop.withOptions(options);
    uCrop.withAspectRatio(aspectRatioX, aspectRatioY);
    uCrop.start(activity, requestCode);
    return cropImagePath;
  }

  private Uri toContentUri(Activity context, File variablePath) {
    if (context == null || variablePath == null) {
      throw new NullPointerException();
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      String authority = context.getPackageName() + ".fileprovider";
      return FileProvider.getUriForFile(context.getApplicationContext(), authority, variablePath);
    }
    return Uri.fromFile(variablePath);
  }

  /**
   * Entry point of the batch flow. The listener and count stay in fields that loadAlbumPhotos,
   * uploadPhotos and notifyResult read later.
   */
  public void startAlbumSelect(int count, AlbumSelectListener listener) {
    albumSelectListener = listener;
    setMaxCount(count);
    loadAlbumPhotos();
  }

  private void setMaxCount(int count) {
    maxCount = count;
  }

  private void loadAlbumPhotos() {

    // A fresh placeholder is built each time, so the contains checks here, in uploadPhotos and in
    // notifyResult depend on RowsBean.equals to match an existing placeholder row.
    placeholderBean = new RowsBean();
    placeholderBean.setType("1001");
    placeholderBean.setAlbumUrl("local_url");
    placeholderBean.setPath("local_path");
    List<RowsBean> rows = UserSessionManager.getInstance().getRows();
    // Slots left: maxCount minus current rows, adding one back when the placeholder is among them.
    // With maxCount 9 and 4 rows including the placeholder, this gives 9 - 4 + 1 = 6; without the
    // placeholder it gives 5.
    selectableCount = maxCount - rows.size() + (rows.contains(placeholderBean) ? 1 : 0);
    PhotoPicker.getInstance().pickMedia(0, selectableCount, new PhotoResultCallback() {
      @Override
      public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
        List<RowsBean> rowsBeans = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
          Photo olePhoto = photos.get(i);

          RowsBean rowsBean = new RowsBean();
          // The id is the current thread's CPU time in ms, from
          // SystemClock.currentThreadTimeMillis.
          rowsBean.setId(SystemClock.currentThreadTimeMillis());
          rowsBean.setAlbumUrl("");
          rowsBean.setStatus("");
          rowsBean.setDuration(olePhoto.duration);
          rowsBean.setHeight(olePhoto.height);
          rowsBean.setWidth(olePhoto.width);
          rowsBean.setSelected(olePhoto.selected);
          rowsBean.setSize(olePhoto.size);
          rowsBean.setName(olePhoto.name);
          rowsBean.setPath(olePhoto.path);
          rowsBean.setTime(olePhoto.time);
          rowsBean.setType(olePhoto.type);
          rowsBean.setUri(olePhoto.uri.toString());
          rowsBean.setSelectedOriginal(olePhoto.selectedOriginal);

          rowsBeans.add(rowsBean);
        }
        uploadPhotos(rowsBeans);
      }
    });

  }

  private void uploadPhotos(List<RowsBean> rowsBeans) {
    // Counters restart per batch; notifyResult compares them with uploadTotal to know when every
    // upload has ended.
    uploadDone = 0;
    uploadSuccess = 0;
    List<RowsBean> uiRows = UserSessionManager.getInstance().getRows();
    // The placeholder leaves the list while uploads run, and notifyResult appends it again once
    // all have ended.
    if (uiRows.contains(placeholderBean)) {
      uiRows.remove(placeholderBean);
    }
    // With an empty selection, uploadTotal is 0 and no upload starts, so notifyResult never runs
    // and the listener is not called.
    uploadTotal = rowsBeans.size();
    for (int i = 0; i < rowsBeans.size(); i++) {
      RowsBean rowsBean = rowsBeans.get(i);
      // Each photo is uploaded from its local path, one request per photo, all started without
      // waiting for the others.
      RetrofitApiClient.getInstance().uploadFile(10002, new File(rowsBean.path), new RetrofitApiClient.ResultCallback() {
        @Override
        public void onNext(Object result) {
          NetBaseResponseBean<UploadResultBean> netBaseResponseBean = (NetBaseResponseBean<UploadResultBean>) result;
          // Only a response code of "200" counts as success. The row is then added to the session
          // and its URI updated to the URL the server returned.
          if (TextUtils.equals(netBaseResponseBean.getCode(), String.valueOf(200))) {
            uploadSuccess++;
            UserSessionManager.getInstance().addRow(rowsBean);
            UserSessionManager.getInstance().updateRowUri(true, rowsBean, netBaseResponseBean.getData().getUrl());
          }
        }

        @Override
        public void onError(String message) {
          // Both onError and onComplete count an upload as ended, and notifyResult reports the
          // batch once that count reaches uploadTotal. An error message here replaces the default
          // toast text.
          uploadDone++;
          notifyResult(message);
        }

        @Override
        public void onComplete() {
          uploadDone++;
          // An empty error string makes notifyResult fall back to its default toast text if any
          // upload in the batch failed.
          notifyResultDone();
        }
      });
    }
  }

  /**
   * Runs only when the ended count equals uploadTotal. The count of successful uploads in this
   * batch is compared with the batch size. The placeholder is added back while there are maxCount
   * rows or fewer, so with maxCount 9 the list can reach 10 entries.
   */
  private void notifyResult(String error) {
    if (uploadTotal == uploadDone) {
      List<RowsBean> rowsList = UserSessionManager.getInstance().getRows();
      if (uploadSuccess < uploadTotal) {
        // With 3 uploads of which 2 succeeded, 2 < 3, so a toast shows the error text or, when
        // that is empty, the default message.
        ToastUtils.show(TextUtils.isEmpty(error) ? "图片检测不通过或检测超时,不予显示" : error);
      }
      if (rowsList.size() <= maxCount && !rowsList.contains(placeholderBean)) {
        rowsList.add(placeholderBean);
      }
      if (albumSelectListener != null) {
        // The listener receives the session rows list, with the placeholder included when it was
        // added.
        albumSelectListener.albumSelectResult(rowsList);
      }
    }
  }

  private void notifyResultDone() {
    notifyResult("");
  }
}

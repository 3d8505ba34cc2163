/*
 * Runs the two-photo ID verification screen. It loads the user's existing verification record,
 * shows that record's two images, and locks or unlocks editing according to the record's status.
 * The user can replace either side with a camera shot or a gallery pick. Each new photo is
 * previewed and uploaded at once through UploadUtil, and the returned URL is kept in positiveUrl
 * or antiUrl and in PreferenceStore. The confirm button sends both URLs with the record id. Four
 * request codes carry the slot (hold or front) and the source from the choice dialog, through the
 * permission request and the picker, to onActivityResult.
 */
package com.qw.yjlive.mine_setting;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.EasyPermissions;
import com.qw.commonutilslib.ImageUtils;
import com.qw.commonutilslib.PermissionConstants;
import com.qw.commonutilslib.PermissionRequester;
import com.qw.commonutilslib.PreferenceStore;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UploadUtil;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.bean.AddUserRealInfoRequestBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.bean.UserDetailInfoBean;
import com.qw.commonutilslib.bean.UserInfoRequestBean;
import com.qw.commonutilslib.bean.UserRealNameResultBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.c.TwoButtonListener;
import com.qw.commonutilslib.utils.PhotoPicker;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 实名认证
 */
public class RealNameAuthenticationActivity extends BaseActivity {
    private ImageView frontImageView;
    private TextView holdTipsView;
    private TextView backTipsView;
    private ImageView holdImageView;
    private ImageView takeHoldPhotoView;
    private ImageView takeFrontPhotoView;
    private Button confirmButton;
    private UserDetailInfoBean userDetail;

    /**
     * Each code names one slot and one source. openCamera, uploadPhoto and handlePickResult branch
     * on these exact values, and photoUris is keyed by the two camera codes.
     */
    private final int holdCameraCode = EasyPermissions.generateRequestCode();
    private final int frontCameraCode = EasyPermissions.generateRequestCode();
    private final int holdAlbumCode = EasyPermissions.generateRequestCode();
    private final int frontAlbumCode = EasyPermissions.generateRequestCode();
    /**
     * TYPE_HOLD and TYPE_FRONT are only passed to showPhotoSourceDialog, where they choose between
     * the hold and front request codes.
     */
    private final int TYPE_HOLD = 0;
    private final int TYPE_FRONT = 1;
    /**
     * photoFile and photoUri hold the last camera target. openCamera sets them before the
     * permission prompt, so the granted callback reuses them.
     */
    private File photoFile;
    private Uri photoUri;
    // 保存获取的照片uri
    private SparseArray<Uri> photoUris;
    /**
     * Holds the file resolved from the last gallery pick. uploadPhoto reads it right after
     * handlePickResult sets it.
     */
    private File albumFile;

    // 正面,反面路径,上传用
    private String positivePath;
    private String antiPath;

    // 正面,反面上传后的地址
    private String positiveUrl;
    private String antiUrl;
    // 认证记录id
    private long authId;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_real_name_auth;
    }

    @Override
    public void findView(View view) {
        holdTipsView = (TextView) view.findViewById(R.id.tv_hold_tips);
        backTipsView = (TextView) view.findViewById(R.id.tv_front_tips);
        setStyledTip(holdTipsView, "身份证头像面\n（人像清晰,证件完整）");
        setStyledTip(backTipsView, "身份证国徽面\n（文字清晰,四角完整）");
        holdImageView = (ImageView) view.findViewById(R.id.iv_hold_pic);
        frontImageView = (ImageView) view.findViewById(R.id.iv_front_pic);
        takeHoldPhotoView = (ImageView) view.findViewById(R.id.iv_take_hold_photo);
        takeFrontPhotoView = (ImageView) view.findViewById(R.id.iv_take_front_photo);
        confirmButton = (Button) view.findViewById(R.id.btn_confirm);

        // Clicks on the two preview images reach only super.onClick, because the switch in onClick
        // has no case for them.
        confirmButton.setOnClickListener(this);
        holdImageView.setOnClickListener(this);
        frontImageView.setOnClickListener(this);
        takeHoldPhotoView.setOnClickListener(this);
        takeFrontPhotoView.setOnClickListener(this);

        // 恢复数据
        if (savedInstanceState != null) {
            // Restores what onSaveInstanceState wrote under the same keys. Only camera shots are
            // reloaded into the previews, because gallery picks are never stored in photoUris.
            userDetail = savedInstanceState.getParcelable("userInfo");
            photoUris = savedInstanceState.getSparseParcelableArray("uriPathSa");
            positivePath = savedInstanceState.getString("positivePath");
            antiPath = savedInstanceState.getString("antiPath");
            positiveUrl = savedInstanceState.getString("positiveUrl");
            antiUrl = savedInstanceState.getString("antiUrl");
            if (photoUris != null) {
                picasso.load(photoUris.get(holdCameraCode)).into(holdImageView);
                picasso.load(photoUris.get(frontCameraCode)).into(frontImageView);
            }
        }
    }

    @Override
    public void closeActivity() {
        finish();
    }

    /**
     * Shrinks everything from the first full-width （ to the end of the text to 10dp, so the title
     * line keeps its normal size. For the hold tip, the （ sits at index 7, after six characters
     * and the newline, so the span covers 7 to 18. The text must contain （: otherwise indexOf
     * returns -1 and setSpan rejects a negative start.
     */
    private void setStyledTip(TextView textView, String s) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(s);
        int i = s.indexOf("（");
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(10, true);
        stringBuilder.setSpan(absoluteSizeSpan, i, s.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(stringBuilder);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Photo choice works only while the camera icons are clickable; setPhotosClickable(false)
        // turns this off for status 1.
        switch (view.getId()) {
            case R.id.btn_confirm:
                submitRealNameInfo();
                break;
            case R.id.iv_take_hold_photo:
                showPhotoSourceDialog(TYPE_HOLD);
                break;
            case R.id.iv_take_front_photo:
                showPhotoSourceDialog(TYPE_FRONT);
                break;

        }
    }

    /**
     * Positions 0 and 1 in the list dialog map to camera and gallery. Position 2 (取消) matches no
     * branch and does nothing. The slot type picks the request code, and the hold code is the
     * default for any other type value.
     */
    private void showPhotoSourceDialog(final int photoType) {
        List<String> listData = new ArrayList();
        listData.add("相机");
        listData.add("相册");
        listData.add("取消");
        DialogUtils.showListDialog(listData, new OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String o, int position) {
                if (position == 0) {
                    int requestCode = holdCameraCode;
                    if (photoType == TYPE_HOLD) {
                        requestCode = holdCameraCode;
                    } else if (photoType == TYPE_FRONT) {
                        requestCode = frontCameraCode;
                    }
                    openCamera(requestCode);
                } else if (position == 1) {
                    int requestCode = holdAlbumCode;
                    if (photoType == TYPE_HOLD) {
                        requestCode = holdAlbumCode;
                    } else if (photoType == TYPE_FRONT) {
                        requestCode = frontAlbumCode;
                    }
                    pickImageFromGallery(requestCode);
                }
            }
        });
    }

    /**
     * Opens the system picker for any image once PHOTO_PERMISSIONS are granted. The result comes
     * back to onActivityResult with the same request code.
     */
    private void pickImageFromGallery(final int requestCode) {
        requestPermissionsWithRationale(new PermissionRequester.PermissionGrantListener() {
            @Override
            public void agreeAllPermission() {
                Intent intent = new Intent();
                //相册开启方式
                intent.setAction(Intent.ACTION_PICK);
                //相册图片类型
                intent.setType("image/*");
                startActivityForResult(intent, requestCode);
            }
        }, "修改头像需要您授予相关权限", PermissionConstants.PHOTO_PERMISSIONS);
    }

    @Override
    public void initData() {
        // 请求服务
        loadRealNameInfo();
    }

    private void loadRealNameInfo() {
        UserDetailInfoBean userInfo = UserSessionManager.getInstance().getUserInfo();
        UserInfoRequestBean requestBean = new UserInfoRequestBean();
        requestBean.setNickName(userInfo.getNickName());
        requestBean.setAge(requestBean.getAge());
        requestBean.setAvatar(userInfo.getAvatar());
        requestBean.setSex(userInfo.getSex());
        requestBean.setProvince(userInfo.getProvince());
        requestBean.setCity(userInfo.getCity());
        requestBean.setCareer(userInfo.getCareer());
        requestBean.setHeight(userInfo.getHeight());
        requestBean.setEmotion(userInfo.getEmotion());
        requestBean.setTag(userInfo.getTag());
        requestBean.setSignature(userInfo.getSignature());

        // Fetches the record with the session token and casts the untyped result for
        // applyRealNameInfo. On error only a toast appears, and the views keep their layout
        // defaults.
        apiClient.getRealNameInfo(UserSessionManager.getInstance().getUserToken(), new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                NetBaseResponseBean<UserRealNameResultBean> resultBean = (NetBaseResponseBean<UserRealNameResultBean>) o;
                applyRealNameInfo(resultBean);
            }

            @Override
            public void onError(String message) {
                ToastUtils.show(message);
            }

            @Override
            public void onComplete() {
            }
        });

    }

    /**
     * A null response or null data returns early and changes nothing. authId is kept for
     * submitRealNameInfo. The hold preview gets the record's positive URL and the front preview
     * the anti URL, the same slot-to-URL pairing uploadPhoto uses.
     */
    private void applyRealNameInfo(NetBaseResponseBean<UserRealNameResultBean> resultBean) {
        if (resultBean == null) {
            return;
        }
        UserRealNameResultBean data = resultBean.getData();
        if (data == null) {
            return;
        }
        String holdUrl = data.getAntiUrl(); // 反面
        String backUrl = data.getPositiveUrl(); // 正面
        authId = data.getId();
        String status = data.getStatus();

        loadImage(holdImageView, backUrl);
        loadImage(frontImageView, holdUrl);

        // status must be a decimal integer string; Integer.valueOf throws NumberFormatException
        // for null or any other text.
        int stateCode = Integer.valueOf(status);
        applyAuthStatus(stateCode);
    }

    // 设置状态
    private void applyAuthStatus(int stateCode) {
        // Status 0 (pending) and status 2 (rejected) both leave the form editable with the submit
        // button shown. Status 1 (passed) switches to the passed icons, hides the submit button
        // and locks all four image views. Any other code changes nothing here, and
        // showAuthStatusDialog shows nothing for it.
        if (stateCode == 0) { // 待审核
            applyPassedState(false);
            setPhotosClickable(true);
        } else if (stateCode == 1) { // 审核通过
            applyPassedState(true);
            setPhotosClickable(false);
        } else if (stateCode == 2) { // 审核不通过
            applyPassedState(false);
            setPhotosClickable(true);
        }
        showAuthStatusDialog(stateCode);
    }

    // 设置不同状态的效果
    private void applyPassedState(boolean passed) {
        // Both camera icons always get the same drawable; the second line writes the condition
        // inverted but gives the same result. When passed, the confirm button is both hidden and
        // made unclickable.
        takeHoldPhotoView.setImageResource(passed ? R.drawable.icon_identify_authentication_passed : R.drawable.icon_identity_authentication_upload);
        takeFrontPhotoView.setImageResource(!passed ? R.drawable.icon_identity_authentication_upload : R.drawable.icon_identify_authentication_passed);
        confirmButton.setClickable(!passed);
        confirmButton.setVisibility(passed ? View.GONE : View.VISIBLE);
    }

    // 设置是否可以点击
    private void setPhotosClickable(boolean clickable) {
        holdImageView.setClickable(clickable);
        frontImageView.setClickable(clickable);
        takeHoldPhotoView.setClickable(clickable);
        takeFrontPhotoView.setClickable(clickable);

    }


    private void loadImage(ImageView iv, String path) {
        picasso.load(path).into(iv);
    }

    /**
     * Builds the output file and its URI before asking for permission, so the stored path and URI
     * exist even if the prompt is refused. The file is named after the current time in
     * milliseconds plus .jpg. It goes in the app-specific Pictures directory on Q and later, and
     * in the external storage root before that.
     */
    private void openCamera(final int requestCode) {
        if (photoUris == null) {
            photoUris = new SparseArray();
        }
        // 创建一个File对象用于存储拍照后的照片
        File photoDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? getExternalFilesDir(Environment.DIRECTORY_PICTURES) : Environment.getExternalStorageDirectory();
        String photoPath = photoDir.getPath() + "/" + System.currentTimeMillis() + ".jpg";
        photoFile = new File(photoPath);
        photoUri = buildPhotoUri(this, photoFile);
        // The hold shot's path becomes positivePath and the front shot's path becomes antiPath;
        // uploadPhoto reads them back by request code.
        if (requestCode == holdCameraCode) {
            positivePath = photoPath;
        } else if (requestCode == frontCameraCode) {
            antiPath = photoPath;
        }
        // handlePickResult reads this URI back with the same code to show the captured photo.
        photoUris.put(requestCode, photoUri);
        requestPermissionsWithRationale(new PermissionRequester.PermissionGrantListener() {
            @Override
            public void agreeAllPermission() {
                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // If no camera app can handle the intent, a toast appears and no result will
                // arrive.
                if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(takePhotoIntent, requestCode);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(takePhotoIntent, requestCode);
                    } else {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, photoFile.getAbsolutePath());
                        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(takePhotoIntent, requestCode);
                    }
                } else {
                    ToastUtils.show("相机不可用");
                }
            }
        }, "修改头像需要您授予相机相关权限", PermissionConstants.PHOTO_PERMISSIONS);
    }

    // 生成photoUri
    private Uri buildPhotoUri(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri photoUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(context.getApplicationContext(), getPackageName() + ".fileprovider", file);
        } else {
            photoUri = Uri.fromFile(file);
        }
        return photoUri;
    }

    /**
     * Picks the local file by request code. Camera codes use the path saved by openCamera, and
     * gallery codes use albumFile set just before by handlePickResult. On success, hold codes fill
     * positiveUrl and front codes fill antiUrl, the fields submitRealNameInfo sends. The
     * preference key is user_real_positive_url for hold codes and user_real_anti_url for any other
     * code. The loading dialog opened by handlePickResult closes in onComplete or onError.
     */
    private void uploadPhoto(final int requestCode) {
        String imagePath = "";
        if (requestCode == holdCameraCode) {
            imagePath = positivePath;
        } else if (requestCode == frontCameraCode) {
            imagePath = antiPath;
        } else if (requestCode == frontAlbumCode || requestCode == holdAlbumCode) {
            imagePath = albumFile.getAbsolutePath();
        }
        UploadUtil.uploadImage(imagePath, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                NetBaseResponseBean<UploadResultBean> resultBean = (NetBaseResponseBean<UploadResultBean>) o;
                UploadResultBean result = resultBean.getData();
                if (requestCode == holdCameraCode || requestCode == holdAlbumCode) {
                    positiveUrl = result.getUrl();
                } else if (requestCode == frontCameraCode || requestCode == frontAlbumCode) {
                    antiUrl = result.getUrl();
                }
                String key = "";
                if (requestCode == holdCameraCode || requestCode == holdAlbumCode) {
                    key = "user_real_positive_url";
                } else {
                    key = "user_real_anti_url";
                }
                PreferenceStore.getDefault().putString(key, result.getUrl());
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                ToastUtils.show(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns before showLoadingDialog, so no dialog is left open.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        handlePickResult(requestCode, data);
    }

    /**
     * Shows the loading dialog first; every branch then closes it, either directly or through
     * uploadPhoto's callbacks. Gallery results need a non-null data Intent: its URI becomes
     * albumFile for the upload, and a bitmap decoded from it becomes the preview.
     */
    private void handlePickResult(int requestCode, Intent data) {
        showLoadingDialog();
        if (requestCode == holdAlbumCode || requestCode == frontAlbumCode) {
            Uri uri = data.getData();
            albumFile = PhotoPicker.getInstance().uriToFile(uri);
            Bitmap bitmap = ImageUtils.loadBitmapFromIntent(getAppContext(), data);
            if (requestCode == holdAlbumCode) {
                holdImageView.setImageBitmap(bitmap);
            } else {
                frontImageView.setImageBitmap(bitmap);
            }
            uploadPhoto(requestCode);
        } else if (requestCode == holdCameraCode
                || requestCode == frontCameraCode) {
            // 拍照结果使用拍照前保存在photoUris中的uri
            if (photoUris == null) {
                // photoUris is null when this instance neither launched the camera nor restored
                // the URIs from saved state, so there is nothing to show and the user is asked to
                // take the photo again.
                dismissLoadingDialog();
                ToastUtils.show("内存不足，返回异常，请重新拍照");
                return;
            }
            Uri uri = photoUris.get(requestCode);
            ImageView targetView;
            if (requestCode == holdCameraCode) {
                targetView = holdImageView;
            } else {
                targetView = frontImageView;
            }
            picasso.load(uri).into(targetView);
            uploadPhoto(requestCode);
        } else {
            // Unknown request codes only close the dialog.
            dismissLoadingDialog();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Sends authId from the loaded record (0 when no record was loaded) together with whatever
     * positiveUrl and antiUrl hold at that moment, which may be restored values. On success the
     * screen closes; on error the dialog closes and a toast shows the message.
     */
    private void submitRealNameInfo() {
        AddUserRealInfoRequestBean requestBean = new AddUserRealInfoRequestBean();
        requestBean.setId(authId);
        requestBean.setPositiveUrl(positiveUrl);
        requestBean.setAntiUrl(antiUrl);
        showLoadingDialog();
        apiClient.addRealNameInfo(UserSessionManager.getInstance().getUserToken(), requestBean, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object o) {
                NetBaseResponseBean netBase = (NetBaseResponseBean) o;
                dismissLoadingDialog();
                finish();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                ToastUtils.show(message);
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the session's user info rather than the userDetail field, plus the camera URIs,
        // local paths and uploaded URLs, under the keys findView reads back.
        outState.putParcelable("userInfo", UserSessionManager.getInstance().getUserInfo());
        outState.putSparseParcelableArray("uriPathSa", photoUris);
        outState.putString("positivePath", positivePath);
        outState.putString("antiPath", antiPath);
        outState.putString("positiveUrl", positiveUrl);
        outState.putString("antiUrl", antiUrl);
        super.onSaveInstanceState(outState);
    }

    /**
     * Only status 0 and status 2 show a dialog, and its left button does nothing. For 0, the right
     * button closes the screen. For 2, it resets both previews to the placeholder drawables
     * without clearing positiveUrl or antiUrl.
     */
    private void showAuthStatusDialog(final int stateCode) {
        String text = "";
        String confirmText = "";
        if (stateCode == 0) {
            text = "您的资料已提交审核，1-2个工作日完成审核。";
            confirmText = "我知道了";
        } else if (stateCode == 2) { // 审核不通过
            text = "认证不通过，请重新提交资料审核。";
            confirmText = "重新认证";
        } else {
            return;
        }

        DialogUtils.showSimpleConfirmDialog(text, "", confirmText, new TwoButtonListener() {
            @Override
            public void leftClick() {

            }

            @Override
            public void rightClick() {
                if (stateCode == 0) {
                    finish();
                } else { // 重新审核
                    holdImageView.setImageResource(R.drawable.icon_hold_identity_authentication);
                    frontImageView.setImageResource(R.drawable.icon_front_identity_authentication);
                }
            }
        });
    }
}

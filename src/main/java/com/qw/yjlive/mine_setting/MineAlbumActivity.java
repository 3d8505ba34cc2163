/*
 * Shows the signed-in user's album in a three-column grid, with an add placeholder at the end
 * while there are fewer than nine photos. Tapping the placeholder opens the picker for the
 * remaining slots; each picked file is uploaded, its returned URL is added to the album, and
 * RefreshCallback then reloads the list. Tapping a photo offers a preview, which passes the row as
 * JSON to PreViewActivity, or deletion, which also reloads on success. The grid's items are set
 * only by loadAlbum, from the server's list.
 */
package com.qw.yjlive.mine_setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.qw.commonutilslib.DialogUtils;
import com.qw.commonutilslib.RetrofitApiClient;
import com.qw.commonutilslib.ToastUtils;
import com.qw.commonutilslib.UserSessionManager;
import com.qw.commonutilslib.adapter.AlbumAdapter;
import com.qw.commonutilslib.adapter.holder.HolderAdapterFactory;
import com.qw.commonutilslib.bean.BaseInnerBean;
import com.qw.commonutilslib.bean.NetBaseResponseBean;
import com.qw.commonutilslib.bean.RowsBean;
import com.qw.commonutilslib.bean.UploadResultBean;
import com.qw.commonutilslib.c.OnItemClickListener;
import com.qw.commonutilslib.utils.PhotoPicker;
import com.qw.yjlive.BaseActivity;
import com.qw.yjlive.PreViewActivity;
import com.qw.yjlive.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 我的相册：上传、预览、删除相册照片
 */
public class MineAlbumActivity extends BaseActivity {

    /**
     * Album capacity; it decides both whether the placeholder is shown and how many photos may be
     * picked.
     */
    private static final int maxCount = 9;

    private AlbumAdapter albumAdapter;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_album;
    }

    @Override
    public void findView(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_album);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        albumAdapter = (AlbumAdapter) HolderAdapterFactory.getInstance().createAdapter("AlbumHolder");
        albumAdapter.setClickListener(new OnItemClickListener<RowsBean>() {
            @Override
            public void onItemClick(View view, RowsBean row, int position) {
                // The placeholder sits right after the last photo, so its position equals the
                // photo count: with 4 photos it is at index 4, and 9 - 4 = 5 photos may be picked.
                if (TextUtils.equals("1001", row.getType())) {
                    pickPhotos(maxCount - position);
                } else {
                    showPhotoActions(row);
                }
            }
        });
        recyclerView.setAdapter(albumAdapter);
    }

    @Override
    public void initData() {
        loadAlbum();
    }

    private void loadAlbum() {
        apiClient.getAlbumList(UserSessionManager.getInstance().getUserToken(), UserSessionManager.getInstance().getUserIdString(),
                new RetrofitApiClient.ResultCallback() {
                    @Override
                    public void onNext(Object data) {
                        // This endpoint's response wraps a paged row list; a null page or null
                        // rows is treated as an empty album.
                        BaseInnerBean<RowsBean> page = ((NetBaseResponseBean<BaseInnerBean<RowsBean>>) data).getData();
                        List<RowsBean> rows = new ArrayList<>();
                        if (page != null && page.getRows() != null) {
                            rows.addAll(page.getRows());
                        }
                        // 未满时末尾是添加图片的占位项
                        if (rows.size() < maxCount) {
                            // At 9 or more rows no placeholder is added, so the add entry
                            // disappears once the album is full.
                            RowsBean addItem = new RowsBean();
                            addItem.setType("1001");
                            rows.add(addItem);
                        }
                        albumAdapter.setItems(rows);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(msg);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void pickPhotos(int count) {
        PhotoPicker.getInstance().pickMedia(0, count, new PhotoPicker.PhotoResultCallback() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean selectedOriginal) {
                // Each photo gets its own upload request, and every successful one triggers its
                // own album reload.
                for (Photo photo : photos) {
                    uploadPhoto(new File(photo.path));
                }
            }
        });
    }

    private void uploadPhoto(File file) {
        showLoadingDialog();
        apiClient.uploadPhotoByType(1, file, new RetrofitApiClient.ResultCallback() {
            @Override
            public void onNext(Object data) {
                // Two steps: the file is uploaded first, then its URL is attached to the album.
                // With null data the second step is skipped, and onComplete still dismisses the
                // loading dialog.
                UploadResultBean result = ((NetBaseResponseBean<UploadResultBean>) data).getData();
                if (result != null) {
                    apiClient.addAlbumPhotos(UserSessionManager.getInstance().getUserToken(),
                            Collections.singletonList(result.getUrl()), new RefreshCallback());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtils.show(msg);
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    private void showPhotoActions(final RowsBean row) {
        DialogUtils.showListDialog(Arrays.asList("查看", "删除", "取消"), new OnItemClickListener<String>() {
            @Override
            public void onItemClick(View view, String item, int position) {
                if (position == 0) {
                    Bundle bundle = new Bundle();
                    // PreViewActivity receives the whole row as JSON under the "preVideo" key.
                    bundle.putString("preVideo", new Gson().toJson(row));
                    jumpToWithBundle(PreViewActivity.class, bundle);
                } else if (position == 1) {
                    // Removal by id; the grid does not change until RefreshCallback reloads it.
                    apiClient.removeAlbumPhotos(UserSessionManager.getInstance().getUserToken(),
                            Collections.singletonList(row.getId()), new RefreshCallback());
                }
            }
        });
    }

    /**
     * 相册增删成功后重新加载
     */
    private class RefreshCallback implements RetrofitApiClient.ResultCallback {
        @Override
        public void onNext(Object data) {
            // The list is reloaded rather than patched, so the placeholder and the order follow
            // the server's list.
            loadAlbum();
        }

        @Override
        public void onError(String msg) {
            ToastUtils.show(msg);
        }

        @Override
        public void onComplete() {
        }
    }
}

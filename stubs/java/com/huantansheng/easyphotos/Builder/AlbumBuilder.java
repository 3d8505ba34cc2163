// Stand-in for EasyPhotos (com.huantansheng:easyphotos, a device gallery picker; not served here): the album
// options and start. There is no album screen of its own here: start() hands on to the host's picker, the
// system's ACTION_GET_CONTENT for pictures or (filtered to "video") videos, several when the count allows it,
// through a small result fragment on the calling activity (as the library hands on to its own album screen).
// The returned items, at most the count and none smaller than the minimum file size, reach the callback as
// Photos (name, uri, path, time, size, type, width/height, duration); a content item is copied into the app's
// cache to get a file path. Leaving the picker without choosing calls nothing. The album's camera cell,
// preselected paths and puzzle/clean menus have no counterpart in the system picker.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.setting.Setting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

public class AlbumBuilder {
    private static final int REQUEST_ALBUM = 0x3e0;

    private final Activity activity;
    private int count = 1;
    private long minFileSize;
    private boolean onlyVideo;
    private boolean showVideo;

    private AlbumBuilder(Activity activity) {
        this.activity = activity;
    }

    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        Setting.imageEngine = imageEngine;
        return new AlbumBuilder(activity);
    }

    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        return this;
    }

    public AlbumBuilder setCount(int selectorMaxCount) {
        count = selectorMaxCount;
        return this;
    }

    public AlbumBuilder setCameraLocation(int cLocation) {
        return this;
    }

    public AlbumBuilder setMinFileSize(long minFileSize) {
        this.minFileSize = minFileSize;
        return this;
    }

    public AlbumBuilder setSelectedPhotoPaths(ArrayList<String> selectedPhotoPaths) {
        return this;
    }

    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    public AlbumBuilder filter(String... types) {
        onlyVideo = Arrays.asList(types).equals(Arrays.asList("video"));
        return this;
    }

    /** GIFs are among the pictures the system picker offers. */
    public AlbumBuilder setGif(boolean shouldShow) {
        return this;
    }

    public AlbumBuilder setVideo(boolean shouldShow) {
        showVideo = shouldShow;
        return this;
    }

    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        return this;
    }

    public void start(SelectCallback callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(onlyVideo ? "video/*" : showVideo ? "*/*" : "image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        if (showVideo && !onlyVideo) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        ResultFragment fragment = new ResultFragment();
        fragment.builder = this;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, ResultFragment.class.getName()).commitNow();
        fragment.startActivityForResult(intent, REQUEST_ALBUM);
    }

    private ArrayList<Photo> photos(Intent data) {
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<Photo> photos = new ArrayList<>();
        for (Uri uri : uris) {
            Photo photo = photo(activity, uri);
            if (photo != null && photo.size >= minFileSize && photos.size() < count) {
                photos.add(photo);
            }
        }
        return photos;
    }

    /** The item as a Photo; null when it can't be read. */
    private static Photo photo(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        String name = uri.getLastPathSegment();
        try (Cursor c = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (c != null && c.moveToFirst() && c.getString(0) != null) {
                name = c.getString(0);
            }
        } catch (RuntimeException e) {
            // a file item has no provider to ask
        }
        File file;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            file = new File(uri.getPath());
        } else {
            file = new File(context.getCacheDir(), "album/" + System.currentTimeMillis() + "_" + new File(name).getName());
            file.getParentFile().mkdirs();
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException | RuntimeException e) {
                return null;
            }
        }
        if (!file.isFile()) {
            return null;
        }
        String type = resolver.getType(uri);
        if (type == null) {
            type = URLConnection.guessContentTypeFromName(file.getName());
        }
        int width = 0;
        int height = 0;
        long duration = 0;
        if (type != null && type.startsWith("video")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getPath());
                width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
                // not a video the host can read: its size stays unknown
            }
        } else {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), bounds);
            width = bounds.outWidth;
            height = bounds.outHeight;
            if (type == null) {
                type = bounds.outMimeType;
            }
        }
        Photo photo = new Photo(name, uri, file.getAbsolutePath(), file.lastModified(), width, height, file.length(), duration, type);
        photo.selected = true;
        return photo;
    }

    private static long parse(String number) {
        return number == null ? 0 : Long.parseLong(number);
    }

    /** Receives the system picker's answer for the activity that started the album. */
    public static class ResultFragment extends Fragment {
        private AlbumBuilder builder;
        private SelectCallback callback;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (requestCode == REQUEST_ALBUM && resultCode == Activity.RESULT_OK && data != null && callback != null) {
                callback.onResult(builder.photos(data), false);
            }
        }
    }
}

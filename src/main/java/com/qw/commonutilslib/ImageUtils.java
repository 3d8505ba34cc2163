package com.qw.commonutilslib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.blankj.utilcode.util.PathUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.qw.commonutilslib.utils.FileUtils;
import com.qw.commonutilslib.utils.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * Bitmap and picture-file helpers, and the level and online-status icons.
 */
public final class ImageUtils {

    /** Longest side of an uploaded photo after compression. */
    private static final int MAX_UPLOAD_SIDE = 1280;

    private ImageUtils() {
    }

    /** Badge background for a wealth level: one colour per ten levels, the last from 30 up. */
    public static int getLevelIcon(int level) {
        if (level < 10) {
            return R.drawable.level_bg_1;
        } else if (level < 20) {
            return R.drawable.level_bg_2;
        } else if (level < 30) {
            return R.drawable.level_bg_3;
        }
        return R.drawable.level_bg_4;
    }

    /** Online-status dot: 1 offline, 3 busy (in a call), 5 do not disturb, else online. */
    public static int getStatusIcon(int status) {
        switch (status) {
            case 1:
                return R.drawable.icon_status_offline;
            case 3:
                return R.drawable.icon_status_busy;
            case 5:
                return R.drawable.icon_status_disturb;
            default:
                return R.drawable.icon_status_online;
        }
    }

    public static Bitmap toCircle(Bitmap bitmap) {
        return com.blankj.utilcode.util.ImageUtils.toRound(bitmap);
    }

    /** The same picture on a white background, for receivers that drop transparency. */
    public static Bitmap fadeToWhite(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /** JPEG bytes of the bitmap, quality lowered until they fit in maxKb kilobytes. */
    public static byte[] compressBitmapToBytes(Bitmap bitmap, int maxKb) {
        return com.blankj.utilcode.util.ImageUtils.compressByQuality(bitmap, maxKb * 1024L);
    }

    /** {width, height} of a single picture with the given width/height ratio in a maxWidth square. */
    public static int[] calculateDisplaySize(Context context, float ratio, int maxWidth) {
        if (ratio >= 1) {
            return new int[]{maxWidth, (int) (maxWidth / ratio)};
        }
        return new int[]{(int) (maxWidth * ratio), maxWidth};
    }

    /** The picture a gallery or camera result points to, or null when it cannot be read. */
    public static Bitmap loadBitmapFromIntent(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        Uri uri = data.getData();
        if (uri == null) {
            Object thumbnail = data.getExtras() == null ? null : data.getExtras().get("data");
            return thumbnail instanceof Bitmap ? (Bitmap) thumbnail : null;
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    /**
     * A JPEG copy of the photo, no longer than 1280 px on its longest side, in the app cache.
     * The original path is returned when the photo cannot be decoded or written.
     */
    public static String compressImageFile(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_UPLOAD_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File out = new File(FileUtils.getCacheDir(Utils.getApp(), "image/compress"),
                (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        boolean saved = writeBitmap(bitmap, out, Bitmap.CompressFormat.JPEG, 80);
        bitmap.recycle();
        return saved ? out.getAbsolutePath() : path;
    }

    /**
     * A PNG of the video's first frame in the app cache, or of the picture itself when the file is
     * a picture (the album uploads pictures this way); "" when neither can be read.
     */
    public static String getVideoCoverPath(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Bitmap frame;
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            frame = null;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
        if (frame == null) {
            frame = BitmapFactory.decodeFile(videoPath);
        }
        if (frame == null) {
            return "";
        }
        File out = new File(FileUtils.getCacheDir(Utils.getApp(), "video/cover"),
                new File(videoPath).getName() + ".png");
        return writeBitmap(frame, out, Bitmap.CompressFormat.PNG, 100) ? out.getAbsolutePath() : "";
    }

    /**
     * A black-on-white QR code of text, width x height px; with withLogo the app icon is drawn in
     * the middle (the code then uses the highest error correction so it stays readable). Null
     * when the text cannot be encoded.
     */
    public static Bitmap createQRCode(String text, int width, int height, boolean withLogo) {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        hints.put(EncodeHintType.ERROR_CORRECTION, withLogo ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        if (withLogo) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Drawable logo = Utils.getApp().getApplicationInfo().loadIcon(Utils.getApp().getPackageManager());
            int size = Math.min(width, height) / 5;
            int left = (width - size) / 2;
            int top = (height - size) / 2;
            logo.setBounds(new Rect(left, top, left + size, top + size));
            logo.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    public static String getExternalStoragePath() {
        return PathUtils.getExternalStoragePath();
    }

    /** Writes the bitmap as JPEG to dir/name (dir is created) and returns the file's path; "" when it cannot be written. */
    public static String saveBitmap(Bitmap bitmap, String dir, String name) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name);
        return writeBitmap(bitmap, file, Bitmap.CompressFormat.JPEG, 100) ? file.getAbsolutePath() : "";
    }

    /** Fetches the start-page picture into the image cache so the next start shows it at once. */
    public static void downloadSplashBackground(String url) {
        ImageLoader.getInstance().getPicasso().load(url).fetch();
    }

    private static boolean writeBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}

// Stand-in for uCrop (com.yalantis:ucrop, an image crop screen; not served here): a plain crop screen with no
// gestures. It decodes the source picture, cuts the centred part of the requested aspect ratio, scales it down
// to the largest size asked for and writes it as JPEG to the requested output, then returns RESULT_OK with the
// output, or UCrop.RESULT_ERROR with the error when the source can't be read or the output written. The gesture
// constants are those of the library's screen.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        Uri output = request.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            Bitmap picture = crop(request);
            try (OutputStream out = getContentResolver().openOutputStream(output)) {
                if (out == null || !picture.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    throw new IOException("Can't write " + output);
                }
            }
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap crop(Intent request) throws IOException {
        Uri input = request.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            throw new IOException("Can't read the picture " + input);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float ratioX = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = request.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        if (ratioX > 0 && ratioY > 0) {
            width = Math.min(width, Math.max(1, Math.round(source.getHeight() * ratioX / ratioY)));
            height = Math.min(height, Math.max(1, Math.round(width * ratioY / ratioX)));
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        float scale = 1;
        int maxX = request.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = request.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxX > 0 && maxY > 0) {
            scale = Math.min(1, Math.min((float) maxX / width, (float) maxY / height));
        }
        return scale < 1 ? Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)),
                Math.max(1, Math.round(height * scale)), true) : cropped;
    }
}

/*
 * Collects the source Uri, output Uri and options in one Intent through chained calls, then start
 * sends it. CropImageActivity reads the same extra keys; options never set are absent and read
 * there as false or 0.
 */
package com.gardarix.meiyuexiu.view.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builder that opens CropImageActivity for a picture. The result comes back to the starting
 * Activity under REQUEST_CROP; on RESULT_OK getOutput(data) is the written JPEG.
 */
public class Crop {
    /**
     * Request code to match in the caller's onActivityResult.
     */
    public static final int REQUEST_CROP = 6709;

    /**
     * Package-private keys shared with CropImageActivity.
     */
    static final String EXTRA_SQUARE = "square";
    static final String EXTRA_MAX_X = "max_x";
    static final String EXTRA_MAX_Y = "max_y";

    private final Intent cropIntent = new Intent();

    public Crop(Uri source) {
        cropIntent.setData(source);
    }

    public Crop output(Uri output) {
        // Without an output Uri, confirming on the crop screen fails with a toast.
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        return this;
    }

    public Crop asSquare() {
        cropIntent.putExtra(EXTRA_SQUARE, true);
        return this;
    }

    public Crop withMaxSize(int width, int height) {
        cropIntent.putExtra(EXTRA_MAX_X, width);
        cropIntent.putExtra(EXTRA_MAX_Y, height);
        return this;
    }

    public void start(Activity activity) {
        // Call last; the intent is reused, so options set after one start apply to the next.
        cropIntent.setClass(activity, CropImageActivity.class);
        activity.startActivityForResult(cropIntent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        // The Uri echoed back by the crop screen; the result intent must not be null.
        return result.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }
}

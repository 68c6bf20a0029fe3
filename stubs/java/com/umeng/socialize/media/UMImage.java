// Stand-in for the Umeng share SDK's UMImage: an image to share (a resource or a bitmap).
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
    public enum CompressStyle { SCALE }

    public CompressStyle compressStyle;

    /**
     * Keeps no image here, unlike the Umeng SDK's UMImage.
     */
    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, Bitmap bitmap) {
    }
}

package com.gardarix.meiyuexiu.utils;

import android.graphics.Bitmap;

/**
 * Result of DownLoadImageService; called on its background thread.
 */
public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadFailed();
}

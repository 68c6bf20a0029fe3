// Part of the Qiniu storage replacement: upload options; callers only pass null.
package com.qiniu.android.storage;

public final class UploadOptions {
}

// Plain stand-in for the Qupai SDK's QupaiUploadListener (the video SDK cannot be had).
package com.duanqu.qupai.upload;

public interface QupaiUploadListener {
    void onUploadProgress(String uuid, long uploadedBytes, long totalBytes);

    void onUploadError(String uuid, int errorCode, String message);

    void onUploadComplte(String uuid, int responseCode, String responseMessage);
}

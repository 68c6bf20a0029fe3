// Plain stand-in for the Qupai SDK's UploadService (the video cloud cannot be had): an upload
// reports full progress, then completes with a made-up video URL, on a background thread.
package com.duanqu.qupai.upload;

import android.content.Context;

import com.duanqu.qupai.bean.QupaiUploadTask;

import java.io.File;

public class UploadService {
    private static final UploadService INSTANCE = new UploadService();
    private QupaiUploadListener listener;

    public static UploadService getInstance() {
        return INSTANCE;
    }

    public void setQupaiUploadListener(QupaiUploadListener listener) {
        this.listener = listener;
    }

    public QupaiUploadTask createTask(Context context, String uuid, File video, File thumbnail,
                                      String accessToken, String space, int shareType,
                                      String tags, String description) {
        return new QupaiUploadTask(uuid, video, thumbnail, accessToken, space, shareType, tags, description);
    }

    public void startUpload(final QupaiUploadTask task) {
        if (task.video == null || !task.video.isFile()) {
            throw new IllegalArgumentException("no video file: " + task.video);
        }
        final QupaiUploadListener l = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The access token is never checked, so every upload of an existing file
                // completes; the SDK's upload needs a valid token from AuthService.
                long size = Math.max(task.video.length(), 1);
                l.onUploadProgress(task.uuid, size, size);
                l.onUploadComplte(task.uuid, 200, "http://video.qupai.example/" + task.space + "/" + task.uuid + ".mp4");
            }
        }).start();
    }
}

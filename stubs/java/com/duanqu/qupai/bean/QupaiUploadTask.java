// Plain stand-in for the Qupai SDK's QupaiUploadTask (the video SDK cannot be had): the
// arguments of one upload.
package com.duanqu.qupai.bean;

import java.io.File;

public class QupaiUploadTask {
    public final String uuid, accessToken, space, tags, description;
    public final File video, thumbnail;
    public final int shareType;

    public QupaiUploadTask(String uuid, File video, File thumbnail, String accessToken,
                           String space, int shareType, String tags, String description) {
        this.uuid = uuid;
        this.video = video;
        this.thumbnail = thumbnail;
        this.accessToken = accessToken;
        this.space = space;
        this.shareType = shareType;
        this.tags = tags;
        this.description = description;
    }
}

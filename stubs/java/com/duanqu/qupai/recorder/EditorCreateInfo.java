// Plain stand-in for the Qupai SDK's EditorCreateInfo (the video SDK cannot be had): what the
// recording screen records and where it writes the video and its thumbnail.
package com.duanqu.qupai.recorder;

import android.content.Intent;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class EditorCreateInfo {
    public VideoSessionCreateInfo sessionCreateInfo;
    public Intent nextIntent;
    public int thumbnailWidth, thumbnailHeight;
    public String outputVideoPath, outputThumbnailPath;

    public void setSessionCreateInfo(VideoSessionCreateInfo info) {
        sessionCreateInfo = info;
    }

    public void setNextIntent(Intent intent) {
        nextIntent = intent;
    }

    public void setOutputThumbnailSize(int w, int h) {
        thumbnailWidth = w;
        thumbnailHeight = h;
    }

    public void setOutputVideoPath(String path) {
        outputVideoPath = path;
    }

    public void setOutputThumbnailPath(String path) {
        outputThumbnailPath = path;
    }
}

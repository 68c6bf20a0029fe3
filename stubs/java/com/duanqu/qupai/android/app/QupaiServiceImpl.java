// Plain stand-in for the Qupai SDK's QupaiServiceImpl (the video SDK cannot be had): opens the
// stand-in recording screen, QupaiRecordActivity.
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.content.Intent;

import com.duanqu.qupai.recorder.EditorCreateInfo;

public class QupaiServiceImpl {
    private final EditorCreateInfo info;

    private QupaiServiceImpl(EditorCreateInfo info) {
        this.info = info;
    }

    public void showRecordPage(Activity activity, int requestCode) {
        // Reported as the clip's length, unlike a real recording of any length.
        int minSeconds = info.sessionCreateInfo == null ? 0 : info.sessionCreateInfo.outputDurationMin;
        Intent intent = new Intent(activity, QupaiRecordActivity.class)
                .putExtra(QupaiRecordActivity.VIDEO, info.outputVideoPath)
                .putExtra(QupaiRecordActivity.THUMBNAIL, info.outputThumbnailPath)
                .putExtra(QupaiRecordActivity.WIDTH, info.thumbnailWidth)
                .putExtra(QupaiRecordActivity.HEIGHT, info.thumbnailHeight)
                .putExtra(QupaiRecordActivity.DURATION, minSeconds * 1000L);
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {
        private EditorCreateInfo info;

        public Builder setEditorCreateInfo(EditorCreateInfo info) {
            this.info = info;
            return this;
        }

        public QupaiServiceImpl build() {
            return new QupaiServiceImpl(info);
        }
    }
}

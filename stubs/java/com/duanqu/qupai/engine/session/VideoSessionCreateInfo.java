// Plain stand-in for the Qupai SDK's VideoSessionCreateInfo (the camera session cannot be had):
// keeps the recording settings it was built with.
package com.duanqu.qupai.engine.session;

public class VideoSessionCreateInfo {
    public int outputDurationLimit, outputDurationMin, beautyProgress, cameraFacing;
    public int videoWidth, videoHeight, captureHeight;
    public boolean beautySkinOn, beautySkinViewOn, flashLightOn, timelineTimeIndicator;
    public MovieExportOptions movieExportOptions;

    public static class Builder {
        private final VideoSessionCreateInfo o = new VideoSessionCreateInfo();

        // Seconds.
        public Builder setOutputDurationLimit(int v) {
            o.outputDurationLimit = v;
            return this;
        }

        // Seconds.
        public Builder setOutputDurationMin(int v) {
            o.outputDurationMin = v;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions v) {
            o.movieExportOptions = v;
            return this;
        }

        public Builder setBeautyProgress(int v) {
            o.beautyProgress = v;
            return this;
        }

        public Builder setBeautySkinOn(boolean v) {
            o.beautySkinOn = v;
            return this;
        }

        public Builder setCameraFacing(int v) {
            o.cameraFacing = v;
            return this;
        }

        public Builder setVideoSize(int w, int h) {
            o.videoWidth = w;
            o.videoHeight = h;
            return this;
        }

        public Builder setCaptureHeight(int v) {
            o.captureHeight = v;
            return this;
        }

        public Builder setBeautySkinViewOn(boolean v) {
            o.beautySkinViewOn = v;
            return this;
        }

        public Builder setFlashLightOn(boolean v) {
            o.flashLightOn = v;
            return this;
        }

        public Builder setTimelineTimeIndicator(boolean v) {
            o.timelineTimeIndicator = v;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return o;
        }
    }
}

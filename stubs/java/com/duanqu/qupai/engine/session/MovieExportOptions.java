// Plain stand-in for the Qupai SDK's MovieExportOptions (the video encoder cannot be had): keeps
// the encoder settings it was built with.
package com.duanqu.qupai.engine.session;

import java.util.HashMap;
import java.util.Map;

public class MovieExportOptions {
    public String videoProfile, videoPreset, outputVideoTune;
    public int videoBitrate, videoRateCRF, outputVideoLevel;
    public final Map<String, String> muxerOptions = new HashMap<>();

    public static class Builder {
        private final MovieExportOptions o = new MovieExportOptions();

        public Builder setVideoProfile(String v) {
            o.videoProfile = v;
            return this;
        }

        public Builder setVideoBitrate(int v) {
            o.videoBitrate = v;
            return this;
        }

        public Builder setVideoPreset(String v) {
            o.videoPreset = v;
            return this;
        }

        public Builder setVideoRateCRF(int v) {
            o.videoRateCRF = v;
            return this;
        }

        public Builder setOutputVideoLevel(int v) {
            o.outputVideoLevel = v;
            return this;
        }

        public Builder setOutputVideoTune(String v) {
            o.outputVideoTune = v;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            o.muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return o;
        }
    }
}

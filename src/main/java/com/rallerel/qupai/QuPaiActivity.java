/*
 * A screen whose only job is to launch the recorder. onCreate reads the options passed as string
 * and boolean extras and fills in defaults for any that are empty. It builds export, session and
 * editor settings from them and opens the recorder page under request code 1. The output video and
 * thumbnail share one timestamped path from FileUtils and differ only in .mp4 and .png. When the
 * recorder returns, its result Intent goes straight back to whoever started this screen, and the
 * screen closes.
 */
package com.rallerel.qupai;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;

import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;

public class QuPaiActivity extends Activity {

    /**
     * Duration limits in seconds, used when the minDuration or maxDuration extra is empty.
     */
    public static int DEFAULT_DURATION_MAX_LIMIT = 8;
    public static int DEFAULT_DURATION_LIMIT_MIN = 2;

    /**
     * 800 * 1024 = 819,200, used as the bitrate when no bitRate extra is given.
     */
    public static int DEFAULT_BITRATE = 800 * 1024;
    public static int DEFAULT_VIDEO_RATE_CRF = 6;
    /**
     * These encoder settings go unchanged to MovieExportOptions; no extra overrides them.
     */
    public static String DEFAULT_VIDEO_Preset = "faster";

    public static int DEFAULT_VIDEO_LEVEL = 30;
    public static String DEFAULT_VIDEO_TUNE = "zerolatency";

    /**
     * This key and value pair is handed to configureMuxer as a single muxer option.
     */
    public static String DEFAULT_VIDEO_MOV_FLAGS_KEY = "movflags";
    public static String DEFAULT_VIDEO_MOV_FLAGS_VALUE = "+faststart";

    private int mMinDuration;
    private int mMaxDuration;
    private int mVideoBitrate;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mCaptureHeight;
    private int mBeautySkinProgress;

    /**
     * The request code for the recorder page; onActivityResult here does not check it.
     */
    private static int QUPAI_RECORD_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent data = getIntent();

        final String minDuration = data.getStringExtra("minDuration");
        final String maxDuration = data.getStringExtra("maxDuration");
        final String bitRate = data.getStringExtra("bitRate");
        final String videoWidth = data.getStringExtra("videoWidth");
        final String videoHeight = data.getStringExtra("videoHeight");
        final String captureHeight = data.getStringExtra("captureHeight");
        final String beautySkinProgress = data.getStringExtra("beautySkinProgress");

        final Boolean beautySkinViewOn = data.getBooleanExtra("beautySkinViewOn", false);
        final Boolean flashlightViewOn = data.getBooleanExtra("flashlightViewOn", false);
        final Boolean timelineIndicatorOn = data.getBooleanExtra("timelineIndicatorOn", false);


        // Each numeric extra is parsed with Integer.valueOf, so a non-numeric string throws
        // NumberFormatException and stops onCreate; a null or empty string falls back to the
        // default.
        if (!TextUtils.isEmpty(minDuration)) {
            mMinDuration = Integer.valueOf(minDuration);
        } else {
            mMinDuration = DEFAULT_DURATION_LIMIT_MIN;
        }

        if (!TextUtils.isEmpty(maxDuration)) {
            mMaxDuration = Integer.valueOf(maxDuration);
        } else {
            mMaxDuration = DEFAULT_DURATION_MAX_LIMIT;
        }

        if (!TextUtils.isEmpty(bitRate)) {
            mVideoBitrate = Integer.valueOf(bitRate);
        } else {
            mVideoBitrate = DEFAULT_BITRATE;
        }

        if (!TextUtils.isEmpty(videoWidth)) {
            mVideoWidth = Integer.valueOf(videoWidth);
        } else {
            // The default capture size is 480 x 480, with capture height 118 and beauty level 80
            // below.
            mVideoWidth = 480;
        }

        if (!TextUtils.isEmpty(videoHeight)) {
            mVideoHeight = Integer.valueOf(videoHeight);
        } else {
            mVideoHeight = 480;
        }

        if (!TextUtils.isEmpty(captureHeight)) {
            mCaptureHeight = Integer.valueOf(captureHeight);
        } else {
            mCaptureHeight = 118;
        }

        if (!TextUtils.isEmpty(beautySkinProgress)) {
            mBeautySkinProgress = Integer.valueOf(beautySkinProgress);
        } else {
            mBeautySkinProgress = 80;
        }

        // Only the bitrate comes from the caller; profile, preset, CRF, level, tune and muxer
        // flags are fixed.
        MovieExportOptions movie_options = new MovieExportOptions.Builder()
                .setVideoProfile("high")
                .setVideoBitrate(mVideoBitrate)
                .setVideoPreset(DEFAULT_VIDEO_Preset)
                .setVideoRateCRF(DEFAULT_VIDEO_RATE_CRF)
                .setOutputVideoLevel(DEFAULT_VIDEO_LEVEL)
                .setOutputVideoTune(DEFAULT_VIDEO_TUNE)
                .configureMuxer(DEFAULT_VIDEO_MOV_FLAGS_KEY, DEFAULT_VIDEO_MOV_FLAGS_VALUE)
                .build();

        // The beauty filter is always on and the back camera is always chosen; the three boolean
        // extras were read with a default of false when absent.
        VideoSessionCreateInfo create_info = new VideoSessionCreateInfo.Builder()
                .setOutputDurationLimit(mMaxDuration)//max duration  sec
                .setOutputDurationMin(mMinDuration)
                .setMovieExportOptions(movie_options)
                .setBeautyProgress(mBeautySkinProgress)  // default is 80.
                .setBeautySkinOn(true)
                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setVideoSize(mVideoWidth, mVideoHeight) // capture width x height
                .setCaptureHeight(mCaptureHeight)
                .setBeautySkinViewOn(beautySkinViewOn)
                .setFlashLightOn(flashlightViewOn)
                .setTimelineTimeIndicator(timelineIndicatorOn)
                .build();

        EditorCreateInfo _CreateInfo = new EditorCreateInfo();
        _CreateInfo.setSessionCreateInfo(create_info);
        _CreateInfo.setNextIntent(null);
        _CreateInfo.setOutputThumbnailSize(360, 640);

        // One timestamp per launch names both outputs, as in <workspace>/<stamp>.mp4 and
        // <workspace>/<stamp>.png.
        String outputPath = FileUtils.newOutgoingFilePath(QuPaiActivity.this);
        _CreateInfo.setOutputVideoPath(outputPath + ".mp4");

        _CreateInfo.setOutputThumbnailPath(outputPath + ".png");

        QupaiServiceImpl qupaiService = new QupaiServiceImpl.Builder().setEditorCreateInfo(_CreateInfo).build();

        qupaiService.showRecordPage(QuPaiActivity.this, QUPAI_RECORD_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is sent whatever resultCode was, with the recorder's Intent, possibly null, as
        // data; QuPaiModule then checks that data is non-null.
        setResult(Activity.RESULT_OK, data);

        // Finishing here delivers the result to the starter, QuPaiModule, which launched this
        // screen under request code 100.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Exposes the recorder, upload and cache folder to scripts running in the host web view. init
 * authenticates with an app key and secret and stores the returned token and space name in static
 * fields, which upload later sends, so init must complete before upload. record starts
 * QuPaiActivity with the script's options as extras; onActivityResult gets the outcome, copies the
 * thumbnail into the workspace and reports the video path, thumbnail path and duration.
 * getCacheSize and clearCache measure and delete that workspace folder. Each pending script
 * callback sits in a field and is replaced by the next call of the same method, so a late result
 * from an earlier call reaches the newer callback.
 */
package com.rallerel.qupai;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.duanqu.qupai.bean.QupaiUploadTask;
import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.upload.AuthService;
import com.duanqu.qupai.upload.QupaiAuthListener;
import com.duanqu.qupai.upload.QupaiUploadListener;
import com.duanqu.qupai.upload.UploadService;
import com.google.common.io.Files;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.annotation.UzJavascriptMethod;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class QuPaiModule extends UZModule {

    public static String VIDEOPATH;

    /**
     * Set only by a successful init, from the auth response message; it stays null until then and
     * is passed as is to every upload task.
     */
    public static String accessToken;

    /**
     * The auth listener reads this field when auth finishes, not the argument that was captured at
     * call time.
     */
    private UZModuleContext mInitJsCallback;

    /**
     * Set to null after each reply, so the null checks in onActivityResult keep a reply from being
     * sent twice.
     */
    private UZModuleContext mJsCallback;

    /**
     * Replaced on each upload call; progress, error and completion all reply through it.
     */
    private UZModuleContext mUploadCallback;

    public static String domain = "http://apicloud.s.qupai.me";

    public QuPaiModule(UZWebView webView) {
        super(webView);

    }

    @UzJavascriptMethod
    public void jsmethod_init(final UZModuleContext moduleContext) {
        mInitJsCallback = moduleContext;
        String appKey = moduleContext.optString("appKey");
        String appsecret = moduleContext.optString("appsecret");
        // This overwrites the static default space, so later uploads use this value.
        space = moduleContext.optString("space");

        AuthService service = AuthService.getInstance();
        service.setQupaiAuthListener(new QupaiAuthListener() {
            @Override
            public void onAuthError(int errorCode, String message) {
                try {
                    JSONObject ret = new JSONObject();
                    JSONObject error = new JSONObject();
                    ret.put("status", false);
                    error.put("msg", message);
                    // A failure goes to the script's error callback as status false, with the
                    // message under msg.
                    mInitJsCallback.error(ret, error, true);
                } catch (Exception e) {
                    return;
                }
            }

            @Override
            public void onAuthComplte(int responseCode, String responseMessage) {
                // The response message itself is kept as the access token that upload sends.
                accessToken = responseMessage;
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("status", true);
                    ret.put("accessToken", responseMessage);
                    mInitJsCallback.success(ret, true);
                } catch (Exception e) {
                    return;
                }
            }
        });

        // The result reaches the script only through the listener registered above.
        service.startAuth(getContext(), appKey, appsecret, space);
    }

    /**
     * onActivityResult checks this request code to tell the recorder's reply from other activity
     * results.
     */
    static final int ACTIVITY_REQUEST_CODE_A = 100;

    @UzJavascriptMethod
    public void jsmethod_record(final UZModuleContext moduleContext) {
        mJsCallback = moduleContext;

        String minDuration = moduleContext.optString("minDuration");
        String maxDuration = moduleContext.optString("maxDuration");
        String bitRate = moduleContext.optString("bitRate");
        String videoWidth = moduleContext.optString("videoWidth");
        String videoHeight = moduleContext.optString("videoHeight");
        String captureHeight = moduleContext.optString("captureHeight");
        String beautySkinProgress = moduleContext.optString("beautySkinProgress");
        String watermarkImage = moduleContext.optString("watermarkImage");
        String watermarkPosition = moduleContext.optString("watermarkPosition");
        Boolean beautySkinViewOn = moduleContext.optBoolean("beautySkinViewOn");
        Boolean flashlightViewOn = moduleContext.optBoolean("flashlightViewOn");
        Boolean timelineIndicatorOn = moduleContext.optBoolean("timelineIndicatorOn");

        // Every option goes across as an extra, and QuPaiActivity parses the numbers and applies
        // its defaults for empty ones.
        Intent intent = new Intent(getContext(), QuPaiActivity.class);
        intent.putExtra("minDuration", minDuration);
        intent.putExtra("maxDuration", maxDuration);
        intent.putExtra("bitRate", bitRate);
        intent.putExtra("videoWidth", videoWidth);
        intent.putExtra("videoHeight", videoHeight);
        intent.putExtra("captureHeight", captureHeight);
        intent.putExtra("beautySkinProgress", beautySkinProgress);
        intent.putExtra("watermarkImage", makeRealPath(watermarkImage));
        intent.putExtra("watermarkPosition", watermarkPosition);
        intent.putExtra("beautySkinViewOn", beautySkinViewOn);
        intent.putExtra("flashlightViewOn", flashlightViewOn);
        intent.putExtra("timelineIndicatorOn", timelineIndicatorOn);
        try {
            // If the launch throws, the script gets status false through success, not error, and
            // the callback is released.
            startActivityForResult(intent, ACTIVITY_REQUEST_CODE_A);
        } catch (Exception e) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", false);
            } catch (JSONException e1) {
                // eat exception
            }
            mJsCallback.success(ret, true);
            mJsCallback = null;
        }
    }

    @UzJavascriptMethod
    public void jsmethod_upload(UZModuleContext moduleContext) {
        mUploadCallback = moduleContext;

        final String videoPath = moduleContext.optString("videoPath");
        final String thumbnailPath = moduleContext.optString("thumbnailPath");
        int shareType = moduleContext.optInt("shareType", 1);
        final String description = moduleContext.optString("description");
        final String tags = moduleContext.optString("tags");

        UploadService uploadService = UploadService.getInstance();
        uploadService.setQupaiUploadListener(new QupaiUploadListener() {
            @Override
            public void onUploadProgress(String uuid, long uploadedBytes, long totalBytes) {
                // The percent is computed in long arithmetic before the cast, so large byte counts
                // don't overflow: 512 of 2048 bytes gives 100*512/2048 = 25.
                final int percentsProgress = (int) (100L * uploadedBytes / totalBytes);
                try {
                    JSONObject ret = new JSONObject();
                    ret.put("progress", percentsProgress);
                    // Progress replies pass false as the last argument, while completion and error
                    // pass true.
                    mUploadCallback.success(ret, false);
                } catch (Exception e) {
                    return;
                }
            }

            @Override
            public void onUploadError(String uuid, int errorCode, String message) {
            	try {
                    JSONObject ret = new JSONObject();
                    JSONObject error = new JSONObject();
                    ret.put("status", false);
                    error.put("msg", message);
                    mUploadCallback.error(ret, error, true);
                } catch (Exception e) {
                    return;
                }
            }

            @Override
            public void onUploadComplte(String uuid, int responseCode, String responseMessage) {
                try {
					JSONObject ret = new JSONObject();
					ret.put("status", true);
					// remoteId is the upload's response message, unchanged.
					ret.put("remoteId", responseMessage);
					mUploadCallback.success(ret, true);
				} catch (Exception e) {
					return;
				}
            }
        });

        // A fresh random UUID identifies this task; the listener methods above ignore their uuid
        // argument.
        String uuid = UUID.randomUUID().toString();
        // Uses accessToken and space as last set by init, or the static defaults, a null token and
        // "workspace", if init never ran.
        startUpload(createUploadTask(getContext(), uuid, new File(videoPath),
                new File(thumbnailPath), accessToken, space, shareType, tags, description));
    }

    private QupaiUploadTask createUploadTask(Context context, String uuid, File _VideoFile,
            File _Thumbnail, String accessToken, String space, int share, String tags, String description) {
        UploadService uploadService = UploadService.getInstance();
        // share is the script's shareType, which defaults to 1.
        return uploadService.createTask(context, uuid, _VideoFile, _Thumbnail, accessToken, space, share, tags, description);
    }

    private void startUpload(QupaiUploadTask data) {
        try {
            UploadService uploadService = UploadService.getInstance();
            uploadService.startUpload(data);
        } catch (IllegalArgumentException exc) {
            // Only IllegalArgumentException is caught; any other exception from startUpload goes
            // up to the caller.
            Log.d("upload", "Missing some arguments. " + exc.getMessage());
            // The script's upload callback gets the failure, as from onUploadError.
            try {
                mUploadCallback.error(new JSONObject().put("status", false), new JSONObject().put("msg", exc.getMessage()), true);
            } catch (JSONException e) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reply counts only with RESULT_OK, request code 100 and a non-null Intent; anything
        // else reports status false.
        if (resultCode == Activity.RESULT_OK && requestCode == ACTIVITY_REQUEST_CODE_A
                && data != null) {
            EditorResult result = new EditorResult(data);
            String videoPath = result.getPath();
            // Only the first thumbnail entry is used below.
            String[] thum = result.getThumbnail();
            long duration = result.getDuration();
            JSONObject ret = new JSONObject();
            if (result != null && mJsCallback != null) {
                try {
                    ret.put("status", true);
					// The thumbnail is copied into the workspace under the video's base name, so
					// .../<stamp>.mp4 gives <workspace><stamp>.png. Any failure here, an empty
					// thumbnail array included, reports status false.
					File fromFile = new File(thum[0]);
					// getVideoWorksSpace recreates the folder if clearCache removed it, so the
					// copy target's parent exists.
					String workspace = FileUtils.getVideoWorksSpace(mContext);
                    File toFile = new File(workspace + Files.getNameWithoutExtension(videoPath) + ".png");
                    Files.copy(fromFile, toFile);
                    JSONObject path = new JSONObject();
                    path.put("videoPath", videoPath);
                    path.put("thumbnailPath", toFile.getPath());
                    path.put("duration", duration);
                    ret.put("data", path);
                } catch (Exception e) {
					try {
						ret.put("status", false);
					} catch (JSONException e1) {
					}
					e.printStackTrace();
				}
            } else {
                try {
                    ret.put("status", false);
                } catch (JSONException e) {
                    // eat exception
                }
            }
            // The reply goes through success even when status is false, and the callback is
            // dropped afterwards.
            if (mJsCallback != null) {
                mJsCallback.success(ret, true);
            }
            mJsCallback = null;
        } else {
            JSONObject ret = new JSONObject();
            try {
                ret.put("status", false);
            } catch (JSONException e) {
                // eat exception
            }
            if (mJsCallback != null) {
                mJsCallback.success(ret, true);
            }
            mJsCallback = null;
        }
    }

    @UzJavascriptMethod
    public void jsmethod_getCacheSize(UZModuleContext moduleContext) {
    	try {
        	// The size is in megabytes from FileUtils.getDirSize; any exception leaves the script
        	// without a reply.
        	String workspace = FileUtils.getVideoWorksSpace(mContext);
			File workFile = new File(workspace);
			double cacheSize = FileUtils.getDirSize(workFile);
			JSONObject ret = new JSONObject();
            ret.put("status", true);
            ret.put("cacheSize", cacheSize);
            moduleContext.success(ret, true);
        } catch (Exception e) {
            return;
        }
    }

    @UzJavascriptMethod
    public void jsmethod_clearCache(UZModuleContext moduleContext) {
    	try {
        	String workspace = FileUtils.getVideoWorksSpace(mContext);
        	// deleteDir also removes the workspace folder itself; the next getVideoWorksSpace call
        	// recreates it.
        	FileUtils.deleteDir(new File(workspace));
        	JSONObject ret = new JSONObject();
            ret.put("status", true);
            moduleContext.success(ret, true);
        } catch (Exception e) {
        	return;
        }
    }

    public static String THUMBNAILPATH = VIDEOPATH + ".png";
    //水印
    public static String WATER_MARK_PATH  = "assets://Qupai/watermark/qupai-logo.png";
    // 水印位置
    public static int WATER_MARK_POSITION = 1;
    //自定义空间名称
    public static String space = "workspace";
}

// Working replacement for the Qiniu storage SDK's UploadManager (the real one only reaches Qiniu's
// cloud): posts the file as multipart/form-data to the backend replacement's upload URL (system
// property qiniu.upload.url) and reports the answer on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {
    private final OkHttpClient client;

    public UploadManager(Configuration config) {
        client = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.responseTimeout, TimeUnit.SECONDS).build();
    }

    /**
     * The options are ignored, unlike the Qiniu SDK, whose options carry extra parameters, a MIME
     * type, a progress handler and a cancellation signal.
     */
    public void put(final String filePath, final String key, final String token,
                    final UpCompletionHandler handler, UploadOptions options) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResponseInfo info;
                JSONObject json = null;
                try {
                    File file = new File(filePath);
                    MultipartBody.Builder form = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM).addFormDataPart("token", token);
                    if (key != null) form.addFormDataPart("key", key);
                    form.addFormDataPart("file", file.getName(),
                            RequestBody.create(MediaType.parse("application/octet-stream"), file));
                    String url = System.getProperty("qiniu.upload.url", "http://localhost:8088/qiniu/upload");
                    Request req = new Request.Builder().url(url).post(form.build()).build();
                    try (Response r = client.newCall(req).execute()) {
                        try {
                            json = new JSONObject(r.body().string());
                        } catch (JSONException notJson) {
                            json = null;
                        }
                        String error = json != null ? json.optString("error", null)
                                : r.isSuccessful() ? null : r.message();
                        info = new ResponseInfo(r.code(), error);
                    }
                } catch (IOException e) {
                    info = new ResponseInfo(-1, e.toString());
                }
                final ResponseInfo done = info;
                final JSONObject answer = json;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        handler.complete(key, done, answer);
                    }
                });
            }
        }).start();
    }
}

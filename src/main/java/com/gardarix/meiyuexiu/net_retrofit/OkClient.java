/*
 * Builds one shared OkHttpClient on first use, with a 10 MB disk cache and three interceptors. The
 * network interceptor attaches the auth token to every request except login and SMS-code requests,
 * and marks responses as fresh for 3 seconds. The offline interceptor makes requests read only
 * from cache when there is no connection. A logging interceptor is added only in debuggable
 * builds. getInstance returns the static client, which the private constructor fills.
 */
package com.gardarix.meiyuexiu.net_retrofit;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.utils.NetworkUtil;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkClient {
    /**
     * Only marks that setup has run. Callers receive the static client field, not this object.
     */
    private static volatile OkClient sOkClient;

    public static final int DEFAULT_TIMOUT = 30;    //设置网络请求超时时间秒
    public static final int WRITE_TIME = 30;
    private static OkHttpClient client;
    /**
     * Registered as a network interceptor, so it runs only for requests that actually reach the
     * network, not for answers served from the cache.
     */
    static final Interceptor NetCacheInterceptor = chain -> {
        Request request = chain.request();
        // Takes the last path segment. For a path ending in /LeaderLoginAsync the segment is
        // "LeaderLoginAsync", so that request goes out without a token.
        String[] splits = request.url().encodedPath().split("/");
        String s = splits[splits.length - 1];
        if (!s.equals("LeaderLoginAsync") && !s.equals("SendSmsForLogin")) {
            // Uses the in-memory token first and falls back to the one stored in Hawk under
            // "token" only when it is empty. If both are empty, the request keeps whatever headers
            // it already had.
            String token = MyApplication.Token;
            if (TextUtils.isEmpty(token)) {
                token = Hawk.get("token", MyApplication.Token);
            }
            if (!TextUtils.isEmpty(token)) {
                // Removing before adding guarantees a single Authorization header, replacing any
                // the caller set.
                request = request.newBuilder()
                        .removeHeader("Authorization")
                        .addHeader("Authorization", token)
                        .build();
            }
        }
        Response response = chain.proceed(request);
        response = response.newBuilder()
                .header("Cache-Control", "public, max-age=" + 3)
                .removeHeader("Pragma")// 清除头信息
                .build();
        return response;
    };

    /**
     * Added as an application interceptor, so it sees every call. When offline, OkHttp answers
     * only from cache and accepts entries up to 60 seconds stale; with no usable entry it returns
     * a 504 response instead of using the network.
     */
    static final Interceptor OfflineCacheInterceptor = chain -> {
        Request request = chain.request();
        // 无网络时只读取缓存，最多接受过期60秒的缓存
        if (!NetworkUtil.isNetworkConnected(MyApplication.getContext())) {
            request = request.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 60)
                    .build();
        }
        return chain.proceed(request);
    };
    static final Interceptor debugInterceptor = chain -> {
        Request request = chain.request();
        /*这个chain里面包含了request和response，所以你要什么都可以从这里拿*/
        Response response = chain.proceed(request);
        // peekBody copies at most 1 MB (1024 * 1024 bytes), so logging leaves the real body unread
        // for the caller. Larger bodies are logged cut short.
        ResponseBody responseBody = response.peekBody(1024 * 1024);
        Log.e("httpresponse", "url: " + response.request().url());

        if ("POST".equals(request.method())) {
            StringBuilder builder = new StringBuilder();
            // Only form-encoded POST bodies are logged field by field. Other body types log just
            // the URL and the response.
            if (request.body() instanceof FormBody) {
                FormBody formBody = (FormBody) request.body();
                for (int index = 0; index < formBody.size(); index++) {
                    builder.append(formBody.encodedName(index) + "=" + formBody.encodedValue(index) + ",");
                }
                // Drops the trailing comma; an empty form leaves nothing to drop.
                if (builder.length() > 0) builder.delete(builder.length() - 1, builder.length());
                Log.e("httpresponse","| RequestParams:{" + builder.toString() + "}");
            }
        }
        Log.e("httpresponse","response: " + responseBody.string());
        return response;
    };

    /**
     * Double-checked locking on the volatile sOkClient runs the constructor once across threads.
     * The client it returns was assigned inside that constructor.
     */
    public static OkHttpClient getInstance() {
        if (sOkClient == null) {
            synchronized (OkClient.class) {
                if (sOkClient == null) {
                    sOkClient = new OkClient();
                }
            }
        }
        return client;
    }

    private OkClient() {
        initOkHttpClient();
    }

    public void initOkHttpClient() {
        // A 10 * 1024 * 1024 byte (10 MB) cache in the "a_cache" folder under the app's cache
        // directory.
        File cacheDirectory = new File(MyApplication.getContext().getCacheDir(), "a_cache");
        Cache cache = new Cache(cacheDirectory, 10 * 1024 * 1024);
        // Application interceptors run in the order added: the offline one, then logging when
        // present. The network interceptor runs after the cache, closest to the connection.
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                .cache(cache)
                .addNetworkInterceptor(NetCacheInterceptor)
                .addInterceptor(OfflineCacheInterceptor)
                .retryOnConnectionFailure(true)//启动错误重试
        ;
        // FLAG_DEBUGGABLE is set only on debuggable builds, so release builds log nothing.
        if ((MyApplication.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            builder.addInterceptor(debugInterceptor);
        }
        builder.connectTimeout(DEFAULT_TIMOUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMOUT, TimeUnit.SECONDS);
        client = builder.build();
    }

}

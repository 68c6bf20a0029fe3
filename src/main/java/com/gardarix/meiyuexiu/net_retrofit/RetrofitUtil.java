/*
 * Builds one Retrofit instance on first use, on the shared OkHttp client with Gson conversion and
 * the RxJava call adapter, and creates service proxies from it. The base URL is fixed at that
 * moment from the isDev flag stored in Hawk, so changing the flag later does not affect this
 * instance.
 */
package com.gardarix.meiyuexiu.net_retrofit;

import com.orhanobut.hawk.Hawk;
import com.gardarix.meiyuexiu.app.AppConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitUtil<T> {
    private static volatile RetrofitUtil mInstance;
    private Retrofit mRetrofit;

    //构造方法私有
    private RetrofitUtil() {
        // The stored flag wins over the compiled default, and AppConfig.NET_HOST is rewritten here
        // for any other code that reads it.
        AppConfig.isDev=Hawk.get("isDev",AppConfig.isDev);
        AppConfig.NET_HOST=AppConfig.isDev?AppConfig.NET_HOT_TEST:AppConfig.NET_HOT_RELEASE;
        mRetrofit = new Retrofit.Builder()
                .client(OkClient.getInstance())
                .baseUrl(AppConfig.NET_HOST)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }


    public static RetrofitUtil getInstance() {
        if (mInstance == null) {
            synchronized (RetrofitUtil.class) {
                if (mInstance == null) {
                    mInstance = new RetrofitUtil();
                }
            }
        }
        return mInstance;
    }

    public T create(Class<T> cls) {
        // Each call builds a new proxy for the given interface, sharing this Retrofit's client,
        // base URL and converters.
        return mRetrofit.create(cls);
    }

}

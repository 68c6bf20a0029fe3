/*
 * Uploads a list of local images to Qiniu and reports the parsed responses through the success or
 * failure listener. updateQiNiuImage compresses the files with Luban off the main thread and
 * replaces the paths in the caller's list with the compressed ones. It then calls submitImage,
 * which fetches an upload token and uploads the files one after another with imageUpload.
 * imageUpload reads the static QINIU_TOKEN, which HttpTokenExpireFunc refreshes when a retry needs
 * it. All of this runs within the given lifecycle.
 */
package com.gardarix.meiyuexiu.utils.qiniu_image;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.NetBaseBean;
import com.gardarix.meiyuexiu.bean.QiNiuNetBean;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;

/**
 * 上传qiniu helper
 */

public class ImageUpdateHepler {
    /**
     * Static and shared with HttpTokenExpireFunc, so a token fetched for one upload remains in
     * place for later uploads and later helper instances.
     */
    public static String QINIU_TOKEN;
    private ArrayList<String> mImageList;

    private UpdateImageSuccessListener successListener;
    private UpdateImageFailListener failureListener;
    /**
     * Set in updateQiNiuImage, which must run before imageUpload uses it.
     */
    private UploadManager mUploadManager;

    public ImageUpdateHepler() {
    }

    public interface UpdateImageFailListener {
        void failure();
    }

    public interface UpdateImageSuccessListener {
        void success(List<QiNiuBean> qiNiuBeanList);
    }

    public void setFailureListener(UpdateImageFailListener failureListener) {
        this.failureListener = failureListener;
    }

    public void setSuccessListener(UpdateImageSuccessListener successListener) {
        this.successListener = successListener;
    }

    public void updateQiNiuImage(final LifecycleProvider<ActivityEvent> lifecycle, final ArrayList<String> imageList) {
        // Files above 1 MB (putThreshhold) are sent in 512 KB chunks over HTTPS. The connect
        // timeout is 10 and the response timeout is 60.
        Configuration configuration = new Configuration
                .Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .useHttps(true)
                .responseTimeout(60).build();
        mUploadManager = new UploadManager(configuration);
        // This is the same list object as imageList, so the paths that onNext writes are the ones
        // submitImage uploads.
        mImageList = imageList;
        // bindToLifecycle stops the chain when the Activity's lifecycle ends. Compression runs on
        // the io scheduler, and results come back on the main thread.
        Observable.just(imageList)
                .compose(lifecycle.<ArrayList<String>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .map(new Func1<ArrayList<String>, List<File>>() {
                    @Override
                    public List<File> call(ArrayList<String> strings) {
                        try {
                            return Luban.with(MyApplication.getContext())
                                    .load(strings)
                                    .get();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A failed compression ends in onError, which uploads the chosen
                            // images as they are.
                            throw new RuntimeException(e);
                        }
                    }
                })
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<File>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onCompleted() {
                        // onCompleted comes after onNext, so the list already holds the compressed
                        // paths at this point.
                        submitImage(lifecycle);
                    }

                    @Override
                    public void onError(Throwable e) {
                        submitImage(lifecycle);
                    }

                    @Override
                    public void onNext(List<File> files) {
                        // Clears and refills the caller's list in place, replacing each original
                        // path with its compressed file's absolute path.
                        imageList.clear();
                        for (int i = 0; i < files.size(); i++) {
                            imageList.add(files.get(i).getAbsolutePath());
                        }
                    }
                });
    }

    private void submitImage(final LifecycleProvider<ActivityEvent> lifecycle) {
        // An empty or null list shows a toast and returns without calling either listener.
        if(mImageList==null||mImageList.size()==0){
            Toast.makeText(MyApplication.getContext(),"请选择图片后再上传",Toast.LENGTH_SHORT).show();
            return;
        }
        // Fetches a token first. The upload itself starts in onCompleted, after onNext has had a
        // chance to store the token.
        Api.getUserServiceIml().getQiNiuToken(new ProgressSubscriber<QiNiuNetBean>(false, null, new SubscriberOnNextListener<QiNiuNetBean>() {
            @Override
            public void onNext(QiNiuNetBean o) {
                if (o.isSuccess()) {
                    QINIU_TOKEN = o.getResult().getToken();
                }
            }

            @Override
            public void onError(NetBaseBean.ErrorBean errorBean) {
                super.onError(errorBean);
                ToastUtils.s("图片上传失败");
                if(failureListener!=null){
                    failureListener.failure();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // On a reply that is not a success, QINIU_TOKEN keeps its earlier value, so the
                // upload goes ahead with that token if one exists.
                if(!TextUtils.isEmpty(QINIU_TOKEN)){
                    List<Observable<QiNiuBean>> obList = new ArrayList<>();
                    for (int i = 0; i < mImageList.size(); i++) {
                        obList.add(imageUpload(mImageList.get(i)));
                    }
                    final List<QiNiuBean> qiNiuBeanList = new ArrayList<>();
                    // concat subscribes to each upload only after the previous one completes.
                    // Files therefore go up one at a time, and the beans arrive in list order.
                    Observable.concat(obList)
                            .compose(lifecycle.<QiNiuBean>bindToLifecycle())
                            .subscribeOn(Schedulers.io())
                            .unsubscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<QiNiuBean>() {
                                @Override
                                public void onCompleted() {
                                    // If no bean was collected, the upload is reported as a
                                    // failure.
                                    if(qiNiuBeanList.size()==0){
                                        ToastUtils.s("图片上传失败");
                                        if(failureListener!=null){
                                            failureListener.failure();
                                        }
                                        return;
                                    }
                                    if(successListener!=null){
                                        successListener.success(qiNiuBeanList);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // An error that HttpTokenExpireFunc did not retry ends every
                                    // remaining upload. The beans collected so far are dropped and
                                    // only failure is reported.
                                    ToastUtils.s("图片上传失败");
                                    if(failureListener!=null){
                                        failureListener.failure();
                                    }
                                }

                                @Override
                                public void onNext(QiNiuBean qiNiuBean) {
                                    qiNiuBeanList.add(qiNiuBean);
                                }
                            });
                }else{
                    ToastUtils.s("图片token失效");
                    if(failureListener!=null){
                        failureListener.failure();
                    }
                }

            }
        }));
    }

    private Observable<QiNiuBean> imageUpload(final String imageUrl) {
        return Observable.create(new Observable.OnSubscribe<QiNiuBean>() {
            @Override
            public void call(final Subscriber<? super QiNiuBean> subscriber) {
                // The key is null and the options are null. QINIU_TOKEN is read each time this
                // runs, so a resubscription from retryWhen uses the refreshed token.
                mUploadManager.put(imageUrl, null, QINIU_TOKEN, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, JSONObject response) {
                        if (info.isOK()) {
                            Gson gson = new Gson();
                            // A successful response's JSON is parsed into one QiNiuBean, which is
                            // emitted before the upload completes.
                            QiNiuBean qiNiuBean = gson.fromJson(response.toString(), QiNiuBean.class);
                            subscriber.onNext(qiNiuBean);
                            subscriber.onCompleted();
                        }else {
                            // Wraps the status code and error text so that HttpTokenExpireFunc can
                            // decide whether to retry.
                            QiNiuTokenError qiNiuTokenError = new QiNiuTokenError(info.statusCode,info.error);
                            subscriber.onError(qiNiuTokenError);
                        }
                    }
                }, null);

            }

        }).retryWhen(new HttpTokenExpireFunc());
    }
}

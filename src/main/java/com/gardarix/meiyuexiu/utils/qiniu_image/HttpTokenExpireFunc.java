/*
 * Decides, for an upload wrapped in retryWhen, whether a failure is retried. Failures with codes
 * -4, 401 or -5 trigger a fresh token fetch. A successful fetch stores the token in
 * ImageUpdateHepler.QINIU_TOKEN, and the emission resubscribes the upload. Any other failure ends
 * the upload with the original error.
 */
package com.gardarix.meiyuexiu.utils.qiniu_image;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gardarix.meiyuexiu.app.AppConfig;
import com.gardarix.meiyuexiu.bean.QiNiuNetBean;
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent;
import com.gardarix.meiyuexiu.net_retrofit.iml.UserServiceIml;
import com.gardarix.meiyuexiu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HttpTokenExpireFunc implements Func1<Observable<? extends Throwable>, Observable<?>> {

	/**
	 * Counts retries for this instance. imageUpload creates a new instance for each file, so each
	 * upload has its own count.
	 */
	private int count = 0;

	@Override
	public Observable<?> call(Observable<? extends Throwable> observable) {
		return observable.flatMap(new Func1<Throwable, Observable<?>>() {
			@Override
			public Observable<?> call(Throwable throwable) {

				// The cast is unchecked. It holds for imageUpload, which emits only
				// QiNiuTokenError.
				QiNiuTokenError e = (QiNiuTokenError) throwable;

				// Allows up to 10 retries for these codes. The eleventh such failure, or any other
				// code, ends the upload.
				if (count < 10 && (e.getStatusCode() == -4
                //token失效
                || e.getStatusCode() == 401
                || e.getStatusCode() == -5)) {

					Log.e("zz","ResponseInfo.InvalidArgument == "+e.getStatusCode());
					//token失效
					//重新请求
					count++;

					// Each item this fetch emits makes retryWhen resubscribe the upload, which
					// reads QINIU_TOKEN again. An error from the fetch itself ends the upload.
					return UserServiceIml.getInstance().apiInterface.getQiNiuToken().doOnNext(new Action1<QiNiuNetBean>() {
						@Override
						public void call(QiNiuNetBean o) {
                            if(o.isSuccess()){
                                // A successful fetch resets count to 0, so the limit of 10 counts
                                // only retries whose token reply was not a success.
                                count = 0;
                                ImageUpdateHepler.QINIU_TOKEN = o.getResult().getToken();
                            }
						}
					});

				} else {
                    //token失效
                    if (AppConfig.showDecToast){
                        EventBus.getDefault().post(new MessageEvent<>(1000));
                        // The toast is posted to the main thread, whichever thread this runs on,
                        // and the error below is returned at once.
                        if ( e!=null) {
                            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.s("token 失效 请重新登陆 "));
                        }else {
                            new Handler(Looper.getMainLooper()).post(() -> ToastUtils.s("token 失效"));
                        }
                    }
                    Log.e("zz","token 失效 == "+e.getStatusCode() + "   ss == "+e.getError());
					// An error returned here ends retryWhen with the same throwable, which reaches
					// the upload subscriber's onError.
					return Observable.error(throwable);
				}

			}
		});
	}


}

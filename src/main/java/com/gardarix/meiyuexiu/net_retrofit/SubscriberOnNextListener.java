/*
 * Callback that ProgressSubscriber forwards to. Only onNext must be implemented; onCompleted and
 * onError do nothing unless overridden.
 */
package com.gardarix.meiyuexiu.net_retrofit;

import com.gardarix.meiyuexiu.bean.NetBaseBean;

/**
 *     请求结果回调处理
 */
public abstract class SubscriberOnNextListener <T> {

    public abstract void onNext(T t);

    public void onCompleted() {}

    public void onError(NetBaseBean.ErrorBean errorTag) {}

}

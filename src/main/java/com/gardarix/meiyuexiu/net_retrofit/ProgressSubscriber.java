/*
 * RxJava Subscriber that shows a BufferCircleDialog when the request starts and dismisses it on
 * result, completion, error or cancel. It turns connection exceptions into toasts and HTTP 401
 * into a re-login. It checks both the outer success flag and, for CommonBean, the inner result.
 * Only successful responses reach the listener's onNext; failures go to its onError or just a
 * toast.
 */
package com.gardarix.meiyuexiu.net_retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.util.Util;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.NetBaseBean;
import com.gardarix.meiyuexiu.utils.CommonUtil;
import com.gardarix.meiyuexiu.utils.ToastUtils;
import com.gardarix.meiyuexiu.view.BufferCircleDialog;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

/**
 *     用于在Http请求开始时，自动显示一个ProgressDialog
 *     在Http请求结束是，关闭ProgressDialog
 *     调用者自己对请求数据进行处理
 */
public class ProgressSubscriber<T extends NetBaseBean> extends Subscriber<T> {
    /**
     * May be null. Responses are still checked and toasts shown, but nothing is forwarded, and
     * onCompleted then does not dismiss the dialog.
     */
    private SubscriberOnNextListener<T> mListener;

    /**
     * 显示Progress dialog
     */
    private BufferCircleDialog mPd;
    /**
     * 弹出Progress dialog的context
     */
    private Context mContext;

    /**
     * Unlike the other constructors, this one always creates the dialog, without checking context
     * or a flag.
     */
    public ProgressSubscriber(Context context, SubscriberOnNextListener<T> listener) {
        this.mListener = listener;
        this.mContext = context;
        mPd = new BufferCircleDialog(context);
    }

    public ProgressSubscriber(boolean showProgress, Context context, SubscriberOnNextListener<T> listener) {
        this.mListener = listener;
        this.mContext = context;
        if (showProgress&&context!=null){
            mPd = new BufferCircleDialog(mContext);
        }
    }

    public ProgressSubscriber(Context context, boolean showProgress, String prMessage, SubscriberOnNextListener<T> listener) {
        this.mListener = listener;
        this.mContext = context;
        if (mContext!=null&&showProgress){
            mPd = new BufferCircleDialog(mContext);
        }
        // setMessage is called only when a dialog was created and the text is non-empty.
        if (mPd!=null&&!TextUtils.isEmpty(prMessage)){
            mPd.setMessage(prMessage);
        }
    }

    /**
     * 显示Progress Dialog
     */
    private void showProgressDialog() {
        // Exceptions from showing the dialog are swallowed, so onStart still returns and the
        // request proceeds.
        try {
            if (mPd != null) {
                mPd.showDialog();
            }
        }catch (Exception e){
        }
    }

    /**
     * 取消Progress Dialog
     */
    private void dismissProgressDialog() {
        try {
            if (mPd != null) {
                mPd.cancelDialog();
                // Clearing the field turns later dismiss calls into no-ops. onNext, onCompleted
                // and onError can all reach here for the same request.
                mPd = null;
            }
        }catch (Exception e){
        }
    }

    /**
     * 订阅开始时，调用此方法
     */
    @Override
    public void onStart() {
        super.onStart();
        showProgressDialog();
    }

    /**
     * 完成，隐藏ProgressDialog
     */
    @Override
    public void onCompleted() {
        // Without a listener, or off the main thread, both the dismissal and the callback are
        // skipped.
        if (mListener!=null&& Util.isOnMainThread()){
            dismissProgressDialog();
            mListener.onCompleted();
        }
    }

    /**
     * 对错误进行统一处理
     * 隐藏ProgressDialog
     */
    @Override
    public void onError(Throwable e) {
        // Timeouts, refused connections and unknown hosts get fixed messages. Any other error
        // shows its own message, whatever the thread or listener.
        if (e instanceof SocketTimeoutException) {
            ToastUtils.l("连接超时");
        } else if (e instanceof ConnectException) {
            ToastUtils.l("当前网络异常，请检查网络连接");
        } else if (e instanceof UnknownHostException) {
            ToastUtils.l("连接服务异常，请检查网络连接");
        } else {
            ToastUtils.l(e.getMessage());
        }
        if (mListener!=null&& Util.isOnMainThread()){
            // Wraps the throwable in the same ErrorBean type that server errors use, so a listener
            // handles both through one onError.
            NetBaseBean.ErrorBean errorBean = new NetBaseBean.ErrorBean();
            errorBean.setMessage(e.getMessage());
            errorBean.setDetails(e.getLocalizedMessage());
            mListener.onError(errorBean);
            if (e instanceof HttpException) {
                HttpException httpException = (HttpException) e;
                // A 401 sends the user back to login, but only when a listener exists and this
                // runs on the main thread.
                if (httpException.code()==401){
                    CommonUtil.Companion.reLogin(mContext);
                }
            }
        }


        // Runs whether or not a listener was set.
        dismissProgressDialog();
    }

    /**
     * 将onNext方法中的返回结果交给Activity或Fragment自己处理
     *
     * @param response 网络请求返回的对象，类型为泛型
     */
    @Override
    public void onNext(T response) {
        // Dismissed before any check, so every response closes the dialog, whether it succeeded or
        // failed.
        dismissProgressDialog();
        // With a null listener, a failed response is not stopped here and falls through to the
        // checks below.
        if (!response.isSuccess()&&mListener!=null){
            ToastUtils.l(response.error.getMessage());
            mListener.onError(response.error);
            return;
        }
        // A response can succeed at the outer level yet carry a failed inner result. That case
        // only shows a toast and reaches neither onNext nor onError. The message is taken from the
        // inner msg, then the outer error message, then the response's toString().
        if (response instanceof CommonBean) {
            if (!((CommonBean) response).getResult().isSuccess()) {
                //其他错误提示
                String errStr = ((CommonBean) response).getResult().getMsg();
                if (TextUtils.isEmpty(errStr) && response.getError() != null) {
                    errStr = response.getError().getMessage();
                }
                if (TextUtils.isEmpty(errStr)) errStr = response.toString();
                if (!TextUtils.isEmpty(errStr)) {
                    ToastUtils.l(errStr);
                }
                return;
            }
        }
        if (mListener!=null) {
            mListener.onNext(response);
        }
    }

    /**
     * 取消ProgressDialog的时候，取消对observable的订阅，同时也取消了http请求
     */
    public void onCancelProgress() {
        dismissProgressDialog();
        // Checking first lets repeated cancel calls pass without unsubscribing twice.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}

/*
 * Lets a signed-in user withdraw balance to a bound Alipay or WeChat account after an SMS code
 * check. init reads the withdrawal way from the intent and loads the balance from one of two
 * sources. Once a positive balance is known, it asks the server for the bound account, and if none
 * comes back it shows the bind dialog. Binding runs Alipay auth on a worker thread whose result
 * comes back through mHandler, or WeChat auth through the Umeng listener, and a successful bind
 * sets payType and repeats the account lookup. Sending a code and applying both read the typed
 * amount and check it against mTotalAmount, which all these callbacks share.
 */
package com.gardarix.meiyuexiu.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.gardarix.meiyuexiu.R;
import com.gardarix.meiyuexiu.activity.base.BaseActivity;
import com.gardarix.meiyuexiu.app.MyApplication;
import com.gardarix.meiyuexiu.bean.CommonBean;
import com.gardarix.meiyuexiu.bean.GetTransferUserBean;
import com.gardarix.meiyuexiu.bean.LeaderCash;
import com.gardarix.meiyuexiu.bean.LeaderInfoBean;
import com.gardarix.meiyuexiu.bean.NetBaseBean;
import com.gardarix.meiyuexiu.bean.StringBean;
import com.gardarix.meiyuexiu.bean.ZXBean;
import com.gardarix.meiyuexiu.bean.commonbean.AuthResult;
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent;
import com.gardarix.meiyuexiu.net_retrofit.Api;
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber;
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener;
import com.gardarix.meiyuexiu.utils.DecimaStringFormat;
import com.gardarix.meiyuexiu.view.BindCrashAccountDialog;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class WithDrawalActivity extends BaseActivity implements View.OnClickListener {


    public static final int MAX_WITHDRAWAL = 10;
    private EditText edInuputAmount;
    /**
     * Balance from the server. It stays 0 until a response arrives, so until then any positive
     * amount counts as over the limit; a loaded value of 0 or less hides the form.
     */
    private Double mTotalAmount = 0d;
    private Timer mTimer; //定时器
    /**
     * Seconds elapsed in the current code countdown, reset to 0 when it reaches 60.
     */
    private int times = 0;
    private TextView tvSendVertifyCode;
    /**
     * While this is -1, no account is known and every click in onClick opens the bind dialog
     * instead.
     */
    private int payType = -1; //提现账号，0==阿里，1==微信
    /**
     * 0 loads the balance from leader info, and 8 and 10 load it from leader cash; the same value
     * is also sent to Apply.
     */
    private int withdrawWay = 0;

    private ImageView imgWeiXin;
    private ImageView imgZFB;

    /**
     * Set only from a successful GetTransferUser lookup; the success screen takes the avatar and
     * nickname from it.
     */
    private GetTransferUserBean.ResultBean getTransferUserBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_with_drawal;
    }

    @Override
    protected void init() {
        // Integer.parseInt throws on a non-numeric extra, and an absent or empty extra means way
        // 0. A number other than 0, 8 or 10 loads no balance, which leaves mTotalAmount at 0.
        String withdrawWayStr = getIntent().getStringExtra("withdrawWay");
        if (TextUtils.isEmpty(withdrawWayStr)) {
            withdrawWay = 0;
        } else {
            withdrawWay = Integer.parseInt(withdrawWayStr);
        }
        edInuputAmount = findViewById(R.id.edInuputAmount);
        tvSendVertifyCode = findViewById(R.id.tvSendVertifyCode);
        imgWeiXin = findViewById(R.id.imgWeiXin);
        imgZFB = findViewById(R.id.imgZFB);

        // finish() does not end init, so the statements below still run; the following null check
        // keeps them from dereferencing the missing user.
        if (MyApplication.userInfoBean == null) {
            finish();
        }

        if (MyApplication.userInfoBean != null) {
            ((TextView) findViewById(R.id.tvPhotoTips)).setText("验证码发送至：" + MyApplication.userInfoBean.userName);
        }


        findViewById(R.id.btn_confirm).setOnClickListener(this);
        findViewById(R.id.tvSendVertifyCode).setOnClickListener(this);
        findViewById(R.id.tvWithdrawAll).setOnClickListener(this);
        findViewById(R.id.iconDelete).setOnClickListener(this);

        tvSendVertifyCode.setOnClickListener(this);

        imgWeiXin.setOnClickListener(this);
        imgZFB.setOnClickListener(this);

        // Keeps the typed amount to at most two decimal places by dropping the newest character
        // when a third decimal appears.
        edInuputAmount.addTextChangedListener(new TextWatcher() {
            boolean deleteLastChar = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {//如果包含小数点
                    // For "12.345" the length is 6 and the last dot is at 2, so 6 - 2 = 4 flags a
                    // delete and the text becomes "12.34"; "12.34" gives 3 and is kept.
                    if (s.length() - s.toString().lastIndexOf(".") >= 4) {//判断小数点后的字数是否大于2
                        deleteLastChar = true;//将标志置为true
                    } else {
                        deleteLastChar = false;
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //判断是否需要删除
                if (deleteLastChar) {
                    // setText re-enters this watcher with the shortened text, and its
                    // onTextChanged recomputes the flag, so one edit removes only one character.
                    edInuputAmount.setText(s.toString().substring(0, s.toString().length() - 1));
                    edInuputAmount.setSelection(edInuputAmount.getText().length());
                }

                // The raw text is parsed with Double.parseDouble; a lone "." is no amount yet. This
                // only warns; the amount is checked again against the balance when sending the
                // code and when applying.
                if (!TextUtils.isEmpty(s.toString()) && !".".equals(s.toString()) && Double.parseDouble(s.toString()) > mTotalAmount) {
                    showMsg("超过当前可提现金额");
                }
            }
        });

        // Clears any stored WeChat authorization with no callback, so isAuthorize in bindWechat
        // starts from a cleared state.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        // Loads the balance; the account lookup follows only when the balance is positive.
        getChainLeaderShopSellerIndex();
    }


    //先检查是否绑定了提现账号，有->刷新选中账号，否->请求绑定账号
    private void checkIsBinded() {
        // The lookup is posted with a 500 ms delay on the input field's message queue, so it
        // starts on the main thread.
        edInuputAmount.postDelayed(new Runnable() {
            @Override
            public void run() {
                Api.getUserServiceIml().GetTransferUser(WithDrawalActivity.this, new ProgressSubscriber<>(true, WithDrawalActivity.this, new SubscriberOnNextListener<GetTransferUserBean>() {
                    @Override
                    public void onNext(GetTransferUserBean getTransferUserBean) {
                        // A null, empty or unsuccessful reply counts as unbound and opens the bind
                        // dialog. A good reply copies the account and its payType, then redraws
                        // the two icons.
                        if (getTransferUserBean != null && getTransferUserBean.getResult() != null && getTransferUserBean.isSuccess()) {
                            WithDrawalActivity.this.getTransferUserBean = getTransferUserBean.getResult();

                            payType = getTransferUserBean.getResult().getPayType();
                            updateCheck();
                        } else {
                            //绑定支付宝微信

                            bindAccount();
                        }
                    }
                }));
            }
        }, 500);
    }

    //获取余额数据
    private void getChainLeaderShopSellerIndex() {
        // Way 8 asks for leader cash type 1 and way 10 for type 2, so the same screen serves two
        // balances.
        if (withdrawWay == 0) {
            obtainUserInfo();
        } else if (withdrawWay == 8 || withdrawWay == 10) {
            int type = withdrawWay == 8 ? 1 : 2;
            Api.getShopServiceIml().getLeaderCash(type, new ProgressSubscriber<>(WithDrawalActivity.this, new SubscriberOnNextListener<ZXBean<LeaderCash>>() {
                @Override
                public void onNext(ZXBean<LeaderCash> bean) {

                    mTotalAmount = bean.getResult().getBalance();
                    // A zero or negative balance swaps the form for the no-withdrawal panel and
                    // returns before the account lookup, so no bind dialog appears.
                    if(mTotalAmount <= 0){
                        findViewById(R.id.llContent).setVisibility(View.GONE);
                        findViewById(R.id.rlNonWithdraw).setVisibility(View.VISIBLE);
                        return;
                    }
                    ((TextView) findViewById(R.id.tvAmountTip)).setText("可提现金额:¥" + DecimaStringFormat.DecimaTFormat("" + mTotalAmount));
                    ((TextView) findViewById(R.id.tvWithdrrawTip)).setText("可提现金额¥" + DecimaStringFormat.DecimaTFormat("" + mTotalAmount) + "元");

                    checkIsBinded();
                }
            }));
        }
    }

    private void obtainUserInfo() {
        Api.getUserServiceIml().getLeaderInfo(0, WithDrawalActivity.this, new ProgressSubscriber<>(false, WithDrawalActivity.this, new SubscriberOnNextListener<ZXBean<LeaderInfoBean>>() {
            @Override
            public void onNext(ZXBean<LeaderInfoBean> leaderInfoBeanZXBean) {
                if (leaderInfoBeanZXBean.isSuccess()) {
                    // Replaces the shared MyApplication.userInfoBean, the same field init checks,
                    // before filling the screen from it.
                    MyApplication.userInfoBean = leaderInfoBeanZXBean.getResult();
                    bindData(leaderInfoBeanZXBean.getResult());

                }
            }
        }));
    }

    private void bindData(LeaderInfoBean data) {
        if (data != null) {
            // Takes the balance from staffCharactor.canWithdrawAmount, with the same zero check as
            // the leader-cash path.
            mTotalAmount = data.staffCharactor.canWithdrawAmount;
            if(mTotalAmount <= 0){
                findViewById(R.id.llContent).setVisibility(View.GONE);
                findViewById(R.id.rlNonWithdraw).setVisibility(View.VISIBLE);
                return;
            }
            ((TextView) findViewById(R.id.tvAmountTip)).setText("可提现金额:¥" + DecimaStringFormat.DecimaTFormat("" + mTotalAmount));
            ((TextView) findViewById(R.id.tvWithdrrawTip)).setText("可提现金额¥" + DecimaStringFormat.DecimaTFormat("" + mTotalAmount) + "元");

            checkIsBinded();

        }
    }

    /**
     * Created on first need and reused afterwards; both bind flows dismiss it when the server
     * answers.
     */
    private BindCrashAccountDialog mDialog;

    private void bindAccount() {
        if (mDialog == null) {
            mDialog = new BindCrashAccountDialog(this);
            mDialog.setClickListener(new BindCrashAccountDialog.ClickListener() {
                @Override
                public void clickBindState(int bindStatus) {
                    // Only TYPE_ALI selects Alipay; every other status goes to WeChat.
                    if (bindStatus == BindCrashAccountDialog.TYPE_ALI) {
                        //绑定支付宝
                        bindAli();
                    } else {
                        //绑定微信
                        bindWechat();
                    }
                }
            });
        }
        // Repeated calls while still unbound leave an already open dialog as it is.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void bindWechat() {
        showProgress("微信授权中...");
        // Both branches report to mAuthListener: an unauthorized client runs the OAuth flow first,
        // and an authorized one only fetches platform info.
        if (!UMShareAPI.get(this).isAuthorize(this, SHARE_MEDIA.WEIXIN)) {
            UMShareAPI.get(this).doOauthVerify(this, SHARE_MEDIA.WEIXIN, mAuthListener);
        } else {
            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, mAuthListener);
        }
    }

    private void bindAli() {
        // The server supplies the Alipay auth parameter string; if the reply is not a success,
        // nothing further happens here.
        Api.getUserServiceIml().GetOpenAuthParameters(WithDrawalActivity.this, new ProgressSubscriber<StringBean>(WithDrawalActivity.this, new SubscriberOnNextListener<StringBean>() {
            @Override
            public void onNext(StringBean stringBean) {
                if (stringBean.isSuccess()) {
                    Runnable authRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造AuthTask 对象
                            AuthTask authTask = new AuthTask(WithDrawalActivity.this);
                            // 调用授权接口，获取授权结果
                            Map<String, String> result = authTask.authV2(stringBean.getResult(), true);

                            Message msg = new Message();
                            msg.what = SDK_AUTH_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    Thread authThread = new Thread(authRunnable);
                    authThread.start();
                }
            }
        }));
    }

    /**
     * The what code that tags Alipay auth results; it is the only case mHandler handles.
     */
    private static final int SDK_AUTH_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // 该函数运行在 主线程/UI 线程中
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG:
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    // The auth code from a successful result goes to BindAlipay. On any failure,
                    // updateCheck redraws the icons from the unchanged payType.
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        //后台重新绑定支付宝账户

                        Api.getUserServiceIml().BindAlipay(authResult.getAuthCode(), WithDrawalActivity.this, new ProgressSubscriber<>(WithDrawalActivity.this, new SubscriberOnNextListener<GetTransferUserBean>() {
                            @Override
                            public void onError(NetBaseBean.ErrorBean errorBean) {
                                super.onError(errorBean);
                                showMsg("授权失败");
                                updateCheck(); //刷新当前选中绑定账号
                            }

                            @Override
                            public void onNext(GetTransferUserBean getBindAliPayUserBeanZXBean) {
                                if (mDialog != null && mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                                if (getBindAliPayUserBeanZXBean.isSuccess()) {
                                    showMsg("授权成功");
                                    // payType switches to Alipay at once, and checkIsBinded
                                    // reloads the account details; getTransferUserBean changes
                                    // only if that lookup succeeds.
                                    payType = 0;
                                    checkIsBinded();
                                } else {
                                    showMsg("授权失败");
                                    updateCheck(); //刷新当前选中绑定账号
                                }
                            }
                        }));
                    } else {
                        // 其他状态值则为授权失败
                        showMsg("授权失败");
                        updateCheck(); //刷新当前选中绑定账号
                    }
                    break;
            }
        }
    };

    private UMAuthListener mAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            showProgress("微信授权中...");
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            dismissProgress();
            // A null or empty map carries no credentials. Otherwise the openid and access_token
            // entries are sent to BindWeChat.
            if (map == null || map.isEmpty()) {
                showMsg("微信授权失败");
                updateCheck(); //刷新当前选中绑定账号
            } else {
                Api.getUserServiceIml().BindWeChat(map.get("openid"), map.get("access_token"), WithDrawalActivity.this, new ProgressSubscriber<>(WithDrawalActivity.this, new SubscriberOnNextListener<GetTransferUserBean>() {
                    @Override
                    public void onError(NetBaseBean.ErrorBean errorBean) {
                        super.onError(errorBean);
                        showMsg("微信授权失败");
                        updateCheck(); //刷新当前选中绑定账号
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(GetTransferUserBean getBindWechatUserBeanZXBean) {
                        if (mDialog != null && mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        if (getBindWechatUserBeanZXBean.isSuccess() && getBindWechatUserBeanZXBean.getResult() != null) {
                            showMsg("微信授权成功");
                            // Marks WeChat as the account, then repeats the lookup so the icons
                            // and stored account details follow the server.
                            payType = 1;
                            checkIsBinded();
                        } else {
                            showMsg("微信授权失败");
                            updateCheck(); //刷新当前选中绑定账号
                        }
                    }
                }));

            }

        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            dismissProgress();
            showMsg("微信授权失败");
            updateCheck(); //刷新当前选中绑定账号
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            dismissProgress();
            showMsg("微信授权失败");
            updateCheck(); //刷新当前选中绑定账号
        }
    };


    @Override
    public void onClick(View v) {
        // Applies to every click, including delete and withdraw-all, so nothing else works until
        // an account is known.
        if (payType == -1) {
            bindAccount();
            return;
        }
        switch (v.getId()) {
            case R.id.tvSendVertifyCode:
                obtainVerifyCode();
                break;
            case R.id.tvWithdrawAll:
                // Fills the field with the formatted balance; the text watcher also runs on this
                // text.
                edInuputAmount.setText(DecimaStringFormat.DecimaTFormat("" + mTotalAmount));
                break;
            case R.id.btn_confirm:
                withDraw();
                break;
            case R.id.iconDelete:
                edInuputAmount.setText("");
                break;
            case R.id.imgWeiXin:
                // Clicking the account already in use only redraws. Otherwise a bind starts, and
                // updateCheck keeps showing the old choice until the bind callback changes
                // payType.
                if (payType != 1) {
                    //绑定微信
                    bindWechat();
                }

                updateCheck();
                break;
            case R.id.imgZFB:
                if (payType != 0) {
                    //绑定支付宝
                    bindAli();
                }
                updateCheck();
                break;
        }
    }

    /**
     * Resets both icons to white before marking one, so payType -1 or any other value leaves both
     * unmarked.
     */
    private void updateCheck() {
        //全部为未选中状态
        imgWeiXin.setImageResource(R.drawable.reduvo_white);
        imgZFB.setImageResource(R.drawable.reduvo_white);

        if (payType == 0) //支付宝
        {
            imgWeiXin.setImageResource(R.drawable.reduvo_white);
            imgZFB.setImageResource(R.drawable.reduvo_blue);
        } else if (payType == 1) //微信
        {
            imgWeiXin.setImageResource(R.drawable.reduvo_blue);
            imgZFB.setImageResource(R.drawable.reduvo_white);
        }
    }

    //    验证码
    private void obtainVerifyCode() {
        // Refuses empty and "." input, then refuses an amount equal to 0 or above the balance; the
        // minimum of 10 is checked only when applying.
        String amount = edInuputAmount.getText().toString();
        if (!TextUtils.isEmpty(amount) && !".".equals(amount)) {
            double needPayMoney = Double.parseDouble(amount);
            if (needPayMoney == 0) {
                showMsg("提现金额需要大于0");
                return;
            }
            if (needPayMoney > mTotalAmount) {
                showMsg("超过当前可提现金额");
                return;
            }
            Api.getUserServiceIml().SendSmsForNewWithdraw(WithDrawalActivity.this, new ProgressSubscriber<>(WithDrawalActivity.this, new SubscriberOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean commonBean) {
                    if (commonBean.isSuccess()) {
                        showMsg("发送验证码成功，请注意查收");
                        // Countdown: the first tick, after one second, shows "59s再次发送", and the
                        // 60th tick restores the label, re-enables the button and cancels the
                        // timer.
                        mTimer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                // TimerTask runs on the timer's own thread, so the counter and
                                // label are updated on the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        times++;
                                        String info = (60 - times) + "s再次发送";
                                        if (times == 60) {
                                            times = 0;
                                            tvSendVertifyCode.setEnabled(true);
                                            mTimer.cancel();
                                            info = "获取验证码";
                                        }
                                        tvSendVertifyCode.setText(info);
                                    }
                                });

                            }
                        };
                        // Disabling the label stops further clicks from requesting another code
                        // until the countdown ends.
                        tvSendVertifyCode.setEnabled(false);
                        mTimer.schedule(task, 1000, 1000);
                    } else {
                        showMsg(commonBean.getError().getMessage());
                    }
                }
            }));
        } else {
            showMsg("请输入金额");
        }
    }

    private void withDraw() {
        String amount = edInuputAmount.getText().toString();

        if (!TextUtils.isEmpty(amount) && !".".equals(amount)) {
            double needPayMoney = Double.parseDouble(amount);
            // Checks against the parsed value, so "9.99" is refused and "10" passes.
            if (needPayMoney < 10) {
                showMsg("最低提现金额" + 10 + "元");
                return;
            }
            if (needPayMoney > mTotalAmount) {
                showMsg("超过当前可提现金额");
                return;
            }
            EditText edVertifyCode = findViewById(R.id.edVertifyCode);
            String code = edVertifyCode.getText().toString();
            // Any code of six or more characters is accepted here; shorter input only shows a
            // prompt.
            if (!TextUtils.isEmpty(code) && code.length() >= 6) {
                // Remaining balance after this withdrawal, e.g. a balance of 50.5 and amount "20"
                // give 30.5.
                double finalMoney = mTotalAmount - Double.parseDouble(amount);
                // The amount is sent as the typed string, not the parsed double.
                Api.getUserServiceIml().Apply(withdrawWay, amount, code, WithDrawalActivity.this, new ProgressSubscriber<>(WithDrawalActivity.this, new SubscriberOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean.isSuccess()) {
                            // Posts an event with code 1001 through EventBus before opening the
                            // success screen.
                            EventBus.getDefault().post(new MessageEvent<>("", 1001));
                            Intent intent = new Intent();
                            intent.putExtra("data", finalMoney + "");

                            Bundle bundle = new Bundle();
                            // getTransferUserBean is set only by a successful account lookup; a bind
                            // sets payType before that lookup returns, and the lookup may fail, so
                            // the account is shown only when it is known.
                            if (getTransferUserBean != null) {
                                bundle.putString(WithDrawalSuccessActivity.Companion.getKEY_HEADER(), getTransferUserBean.getHeadImage());
                                bundle.putString(WithDrawalSuccessActivity.Companion.getKEY_NICK_NAME(), getTransferUserBean.getNickName());
                            }
                            bundle.putString(WithDrawalSuccessActivity.Companion.getKEY_MONEY(), amount + "元");

                            startActivity(WithDrawalSuccessActivity.class, bundle);

                            // Hands the remaining-balance string back to the caller under "data"
                            // before closing.
                            setResult(RESULT_OK, intent);

                            finish();
                        }
                    }
                }));


            } else {
                showMsg("请输入6位验证码");
                return;
            }
        } else {
            showMsg("请输入提现金额");
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimer is null if no code was ever sent; cancelling stops ticks from updating the label
        // after the activity is destroyed.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }


}

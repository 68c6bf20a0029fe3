/*
 * Sells a code: on start the screen fetches the price into applyAmount and shows it, the user
 * picks WeChat (payType 1) or Alipay (payType 0), and submit asks the server for an order with
 * that price and type. A successful order is kept in payResult and passed to pay. For Alipay, pay
 * runs the SDK on a worker thread and reports back through mHandler; for WeChat, the outcome
 * arrives as an EventBus event in wxPaySuccess. Both routes end in paySuccess, which looks up the
 * bought code by the order's trade number, returns it to the caller and opens
 * ActiveBuySuccessActivity. submit relies on the price fetch having finished, and paySuccess
 * relies on submit having stored payResult.
 */
package com.gardarix.meiyuexiu.activity.newhaird

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.bean.ApplyAmount
import com.gardarix.meiyuexiu.bean.CodeNum
import com.gardarix.meiyuexiu.bean.CProxyRechargeResult
import com.gardarix.meiyuexiu.bean.OrderInfoBean
import com.gardarix.meiyuexiu.bean.PayResult
import com.gardarix.meiyuexiu.bean.WeChatPayOrderBean
import com.gardarix.meiyuexiu.bean.ZXBean
import com.gardarix.meiyuexiu.bean.commonbean.MessageEvent
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.DecimaStringFormat
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

//续费续费
class ActiveBuyActivity : BaseActivity(), View.OnClickListener {
    /**
     * Set only when merchantBuyCode reports success; paySuccess later reads its outTradeNo.
     */
    private var payResult: CProxyRechargeResult? = null
    private lateinit var imgWeiXin: ImageView
    private lateinit var imgZFB: ImageView
    private lateinit var tvPrice: TextView
    private lateinit var btnSubmit: TextView
    /**
     * Channel chosen on screen: 1 sends a WeChat request, 0 runs Alipay, and any other value makes
     * pay show a failure message; it starts at 1.
     */
    var payType = 1
    /**
     * what value for messages posted by the Alipay worker thread, so that mHandler handles only
     * those.
     */
    private val PAY_RESULT = 2
    /**
     * Null until the price response arrives, and submit dereferences it.
     */
    private var applyAmount: ApplyAmount? = null

    override fun init() {
        imgWeiXin = findViewById(R.id.imgWeiXin)
        imgZFB = findViewById(R.id.imgZFB)
        tvPrice = findViewById(R.id.tvPrice)
        btnSubmit = findViewById(R.id.btnSubmit)
        imgWeiXin.setOnClickListener(this)
        imgZFB.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
        // The price request is sent as soon as the screen opens; its response fills applyAmount
        // and shows the price formatted by DecimaStringFormat.
        Api.getShopServiceIml().getApplyAmount(ProgressSubscriber(this, object : SubscriberOnNextListener<ZXBean<ApplyAmount>>() {
            override fun onNext(t: ZXBean<ApplyAmount>?) {
                applyAmount = t!!.result
                tvPrice.text = DecimaStringFormat.DecimaTFormat(applyAmount!!.price)
            }
        }))
    }

    override fun getLayoutId(): Int = R.layout.activity_active_buy

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imgWeiXin -> {
                payType = 1
                updateCheck()
            }
            R.id.imgZFB -> {
                payType = 0
                updateCheck()
            }
            R.id.btnSubmit -> {
                submit()
            }
        }
    }


    private fun submit() {
        Api.getShopServiceIml().merchantBuyCode(applyAmount!!.price, payType, ProgressSubscriber(this, object : SubscriberOnNextListener<CProxyRechargeResult>() {
            override fun onNext(t: CProxyRechargeResult?) {
                // A null response or null result counts as failure, so the message shown can
                // itself be null.
                val res = t?.result?.success ?: false
                if (res) {
                    payResult = t
                    pay(t)
                } else {
                    val msg = t?.error?.message
                    showMsg(msg)
                }
            }
        }))
    }

    /**
     * Created on the main thread during construction, so the Alipay worker can hand its result
     * back here to touch the UI.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == PAY_RESULT) {
                val messageEvent = msg.obj as OrderInfoBean
                val payStr = messageEvent.result
                val payResult = PayResult(payStr)
                val resultStatus = payResult.resultStatus
                // Only status "9000" parsed from the Alipay result string leads to paySuccess;
                // every other status shows a failure message.
                if (TextUtils.equals(resultStatus, "9000")) {
                    paySuccess()
                } else {
                    showMsg("支付失败")
                }
            }
        }
    }

    /**
     * Both icons are reset first and then the selected one is highlighted, so a payType other than
     * 0 or 1 leaves both unselected.
     */
    private fun updateCheck() {
        imgWeiXin.setImageResource(R.drawable.reduvo_white)
        imgZFB.setImageResource(R.drawable.reduvo_white)
        if (payType == 0) {
            imgWeiXin.setImageResource(R.drawable.reduvo_white)
            imgZFB.setImageResource(R.drawable.reduvo_blue)
        } else if (payType == 1) {
            imgWeiXin.setImageResource(R.drawable.reduvo_blue)
            imgZFB.setImageResource(R.drawable.reduvo_white)
        }
    }

    /**
     * The code lookup runs 3 * 1000 ms = 3 s after payment is confirmed and uses the trade number
     * from payResult; if payResult is null, a null trade number is sent.
     */
    private fun paySuccess() {
        showProgress(null)
        Handler().postDelayed({
            Api.getShopServiceIml().getCodeByTradeNo(payResult?.result?.outTradeNo, ProgressSubscriber(this@ActiveBuyActivity, object : SubscriberOnNextListener<ZXBean<CodeNum>>() {
                override fun onNext(t: ZXBean<CodeNum>?) {
                    val bundle = Bundle()
                    // The code goes into both the result intent for the caller and the bundle for
                    // ActiveBuySuccessActivity, and both use the key "commonKey" that the next
                    // screen reads.
                    bundle.putString("commonKey", t!!.result.codeNum)
                    val intent = Intent()
                    intent.putExtra("commonKey", t.result.codeNum)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                    startActivity(ActiveBuySuccessActivity::class.java, bundle)
                }
            }))
        }, 3 * 1000L)
    }

    private fun pay(recomPayBean: CProxyRechargeResult?) {
        val builder = Gson()
        if (payType == 0) {
            // The Alipay path rejects a null response, a false success flag or an empty payBody
            // before starting the SDK.
            if (recomPayBean == null || !recomPayBean.isSuccess || TextUtils.isEmpty(recomPayBean.result.payBody)) {
                showMsg("支付失败")
                return
            }
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread and posts its
            // result string to mHandler wrapped in an OrderInfoBean.
            val aliPayRunnable = Runnable {
                val alipay = PayTask(this@ActiveBuyActivity)
                val result = alipay.payV2(recomPayBean!!.result.payBody, true)
                val msg = Message()
                msg.what = PAY_RESULT
                msg.obj = OrderInfoBean(0, result)
                mHandler.sendMessage(msg)
            }
            val aliPayThread = Thread(aliPayRunnable)
            aliPayThread.start()
        } else if (payType == 1) {
            if (!recomPayBean!!.isSuccess || TextUtils.isEmpty(recomPayBean.result.payBody)) {
                showMsg("支付失败")
                return
            }
            val api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
            if (!api.isWXAppInstalled) {
                showMsg("未安装微信")
                return
            }
            // payBody is parsed as JSON into WeChatPayOrderBean, which supplies the prepay id,
            // nonce, timestamp and sign, while the app and partner ids are fixed strings.
            val orderInfoBean = builder.fromJson(recomPayBean.result.payBody, WeChatPayOrderBean::class.java)
            if (orderInfoBean != null) {
                api.registerApp("YOUR_WECHAT_APP_ID")
                val request = PayReq()
                request.appId = "YOUR_WECHAT_APP_ID"
                request.partnerId = "YOUR_WECHAT_PARTNER_ID"
                request.prepayId = orderInfoBean.prepayid
                request.packageValue = "Sign=WXPay"
                request.nonceStr = orderInfoBean.noncestr
                request.timeStamp = orderInfoBean.timestamp
                request.sign = orderInfoBean.sign
                api.sendReq(request)
            } else {
                showMsg("支付失败")
            }
        } else {
            showMsg("支付失败")
        }
    }

    /**
     * The WeChat payment outcome arrives here on the main thread; only state code 211 runs
     * paySuccess, and any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxPaySuccess(msg: MessageEvent<Any?>) {
        if (msg.stateCode == 211) {
            paySuccess()
        }
    }

    override fun isReceiveEvent(): Boolean = true
}

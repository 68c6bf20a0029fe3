/*
 * Edits the sales commission percentage for one card item passed in through the intent, then
 * submits it to the server. init reads the Commission extra, puts its name in the header, fills
 * the percentage input when a ratio is already set, and wires the submit button. onClick sends the
 * entered text with the item's cutBaseId and closes the screen with RESULT_OK once the response
 * arrives. init must run first, since onClick relies on commission and layMoneySale.
 */
package com.gardarix.meiyuexiu.activity.newhaird.setting

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.bean.Commission
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.DecimaStringFormat
import com.gardarix.meiyuexiu.view.CommonOptionEdit
import com.gardarix.meiyuexiu.view.HeadView

/**
 * 介绍：会员提成设置
 */
class MemberCommissionSetActivity : BaseActivity(), View.OnClickListener {

    var headView: HeadView? = null
    var layMoneySale: CommonOptionEdit? = null
    var btnSubmit: TextView? = null

    var commission: Commission? = null

    override fun getLayoutId(): Int = R.layout.activity_commission_set

    override fun init() {
        // The caller must put a Commission under "commonKey".
        commission = intent.getSerializableExtra("commonKey") as Commission
        headView = findViewById(R.id.headView) as HeadView?
        headView?.setCenterText(if (commission != null) commission!!.cardSkuName else null)
        layMoneySale = findViewById(R.id.layMoneySale) as CommonOptionEdit?
        layMoneySale?.initData("销售提成", "请填写", "%", 0, false)
        layMoneySale?.setRightText("%")
        // Only a positive stored ratio fills the field; zero leaves it empty so the "请填写" hint
        // shows.
        if (commission!!.cardRatio > 0) {
            layMoneySale!!.setInputTextValue(DecimaStringFormat.deleteMostTwo(commission!!.cardRatio))
        }
        layMoneySale?.setInputDouble()
        btnSubmit = findViewById(R.id.btnSubmit) as TextView?
        btnSubmit?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnSubmit -> {
                val cardRatio = layMoneySale!!.editStr
                // Empty input sends nothing and shows no message.
                if (TextUtils.isEmpty(cardRatio)) {
                    return
                }
                val subscriber = ProgressSubscriber<CommonBean?>(this, object : SubscriberOnNextListener<CommonBean?>() {
                    override fun onNext(commonBean: CommonBean?) {
                        // This result is set only from onNext, after a response is delivered.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }
                })
                // The ratio goes out as the raw input string, not parsed into a number.
                Api.getShopServiceIml().updateCardRatio(cardRatio, commission!!.cutBaseId, subscriber)
            }
        }
    }
}

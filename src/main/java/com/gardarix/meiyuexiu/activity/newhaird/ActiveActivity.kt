/*
 * Collects an activation code, sends it through applyLeaderCode, and on success opens
 * SubmitInfoActivity with the boolean extra "commonKey" set to true; on failure it shows the
 * server's message. The right_text view opens ActiveBuyActivity with request code 11. When that
 * activity returns RESULT_OK, its string extra "commonKey" fills the input box, so a code just
 * bought can be applied at once. All views are bound in init before any listener can use them.
 */
package com.gardarix.meiyuexiu.activity.newhaird

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.utils.CommonUtil

/**
 * 用户激活激活码
 */
class ActiveActivity : BaseActivity() {


    /**
     * These lateinit views are assigned in init; any access before that throws.
     */
    private lateinit var editText: EditText
    private lateinit var btnApply: TextView
    private lateinit var tvTips: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_active
    }

    override fun init() {

        editText = findViewById(R.id.editText) as EditText
        btnApply = findViewById(R.id.btnApply) as TextView
        tvTips = findViewById(R.id.tvTips) as TextView


        findViewById<View>(R.id.right_text).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Request code 11 must match the check in onActivityResult, or a bought code is
                // never filled in.
                startActivityForResult(ActiveBuyActivity::class.java, 11, null)
            }
        })
        btnApply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val code = editText.text.toString()

                // Only an empty string is rejected; a code made of spaces is still sent.
                if (TextUtils.isEmpty(code)) {
                    showMsg("请输入激活码")
                    return
                }

                Api.getShopServiceIml().applyLeaderCode(code, ProgressSubscriber(this@ActiveActivity, object : SubscriberOnNextListener<CommonBean?>() {
                    override fun onNext(t: CommonBean?) {
                        // t is asserted non-null, so a null response throws instead of showing a
                        // message.
                        if (t!!.result.isSuccess) {
                            startActivity(SubmitInfoActivity::class.java, Bundle().apply {
                                putBoolean("commonKey", true)
                            })
                        } else {
                            showMsg(t.result.msg)
                        }
                    }


                }))

            }

        })
        // Links part of the tip text to CommonUtil.callPhone with the same number the text shows,
        // so changing the number means changing both places.
        CommonUtil.setSpan(tvTips, "温馨提示：\n1.本激活码只适应于老板账号申请。\n2.已经购买请直接输入激活码，如果未购买请点击右上角“购买”进行购买。\n3.忘记已购买的激活码，请联系我司服务人员，电话：13000000000。", arrayOf(85), arrayOf(96), arrayOf(View.OnClickListener {
            CommonUtil.callPhone("13000000000",this)
        }))


    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The check on resultCode matters: a cancelled return can carry null data, and the data!!
        // that follows would throw.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            editText.setText(data!!.extras.getString("commonKey"))
        }
    }
}

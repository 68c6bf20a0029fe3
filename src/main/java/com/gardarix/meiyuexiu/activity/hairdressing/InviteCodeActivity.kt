/*
 * Invites a sub-account by phone number. The button handler trims the entered text, rejects an
 * empty value with a message, and otherwise sends it to addSubAccount. On success it shows a
 * confirmation dialog and clears the field, and the screen stays open for another invite.
 */
package com.gardarix.meiyuexiu.activity.hairdressing

import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.bean.CommonBean
import com.gardarix.meiyuexiu.net_retrofit.Api
import com.gardarix.meiyuexiu.net_retrofit.ProgressSubscriber
import com.gardarix.meiyuexiu.net_retrofit.SubscriberOnNextListener
import com.gardarix.meiyuexiu.view.SimpleTipsDialog

/**
 * Description:通过手机号邀请子账号界面
 */
class InviteCodeActivity : BaseActivity(), View.OnClickListener {
    /**
     * Hint text shown in the success dialog below the 邀请成功 title.
     */
    var successTips = "提示：可前往手艺人管理 设置手艺人服务项目"
    var editText: EditText? = null
    var btnInvite: Button? = null


    override fun getLayoutId(): Int {
        return R.layout.activity_invite_code
    }

    override fun init() {
        editText = findViewById(R.id.editText)
        btnInvite = findViewById(R.id.btnInvite)
        btnInvite?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnInvite -> {
                // The string template turns the Editable into text, and trim means a field holding
                // only spaces counts as empty and is not sent.
                val phone: String = "${editText?.text}".trim()
                if (TextUtils.isEmpty(phone)) {
                    showMsg("请输入手机号")
                    return
                }
                Api.getShopServiceIml().addSubAccount(phone,
                        ProgressSubscriber<CommonBean>(this, object : SubscriberOnNextListener<CommonBean?>() {
                            override fun onNext(t: CommonBean?) {
                                // Runs only on a successful response; clearing the input once the
                                // dialog opens readies the form for the next number.
                                showSuccess()
                                editText?.text?.clear()
                            }
                        }))
            }


        }
    }

    private fun showSuccess() {
        val dialog = SimpleTipsDialog(this)
        dialog.setTitle("邀请成功")
        dialog.setImgRes(R.drawable.img_success)
        dialog.setTips(successTips)
        dialog.setBtnConfirmText("知道了")
        dialog.show()
    }

}

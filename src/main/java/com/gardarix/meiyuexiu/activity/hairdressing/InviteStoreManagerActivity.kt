/*
 * Invites someone by phone number to manage a leader's store, reusing the invite-code layout. init
 * reads the leader id from the intent. The button handler trims the phone, rejects an empty value
 * with a message, then calls addStoreManager with the leader id and the phone. A successful invite
 * shows a confirmation dialog, and dismissing that dialog closes the activity, unlike the
 * sub-account invite screen, which stays open.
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
 * Description:邀请店家成为店铺管理界面
 */
class InviteStoreManagerActivity : BaseActivity(), View.OnClickListener {
    var successTips = "提示：可前往手艺人管理 设置手艺人服务项目"
    var editText: EditText? = null
    var btnInvite: Button? = null
    /**
     * Read from the StoreManagerActivity.LEADER_ID extra; it is 0 when the extra is missing and is
     * sent as it is.
     */
    var leaderId = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_invite_code
    }

    override fun init() {
        leaderId = intent.getIntExtra(StoreManagerActivity.LEADER_ID, 0)
        editText = findViewById(R.id.editText)
        btnInvite = findViewById(R.id.btnInvite)
        btnInvite?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btnInvite ->{
                // Input of only whitespace trims to empty and is rejected before any request is
                // made.
                val phone = "${editText?.text}".trim()
                if (TextUtils.isEmpty(phone)){
                    showMsg("请输入手机号")
                    return
                }
                Api.getShopServiceIml().addStoreManager(leaderId, phone,
                        ProgressSubscriber<CommonBean>(this, object : SubscriberOnNextListener<CommonBean?>() {
                            override fun onNext(t: CommonBean?) {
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
        // Setting the listener after show still works, because dismissal happens only later when
        // the user closes the dialog; that then finishes this activity.
        dialog.setOnDismissListener {
             finish()
        }
    }

}

/*
 * Shows a withdrawal confirmation screen from the avatar URL, nickname and amount passed in the
 * launching Intent, stamps the current time, and returns RESULT_OK when the return button is
 * pressed.
 */
package com.gardarix.meiyuexiu.activity

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity
import com.gardarix.meiyuexiu.utils.CommonUtil
import com.gardarix.meiyuexiu.utils.DateUtil
import java.util.Date

/**
 * 提现成功页面
 */
class WithDrawalSuccessActivity : BaseActivity() {
    /**
     * These are the extra names callers use when filling the launching Intent, and init reads each
     * of them back.
     */
    companion object {
        var KEY_HEADER = "keyHeader"
        var KEY_NICK_NAME = "keyNickName"
        var KEY_MONEY = "keyMoney"
    }

    var btnReturn: Button? = null
    var tvTime: TextView? = null
    var imgHeader: ImageView? = null
    var tvAccount: TextView? = null
    var tvMoney: TextView? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_with_drawal_success
    }

    override fun init() {
        btnReturn = findViewById(R.id.btnReturn)
        tvTime = findViewById(R.id.tvTime)
        imgHeader = findViewById(R.id.imgHeader)
        tvAccount = findViewById(R.id.tvAccount)
        tvMoney = findViewById(R.id.tvMoney)
        btnReturn?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Leaving through this button reports RESULT_OK, while closing any other way keeps
                // Android's default RESULT_CANCELED.
                setResult(Activity.RESULT_OK)
                finish()
            }

        })
        // The time shown is when this screen opens, with a 24-hour clock and seconds.
        tvTime?.text = DateUtil.formatDate(Date(), "yyyy-MM-dd HH:mm:ss")
        val headUrl = intent.getStringExtra(KEY_HEADER)
        // The layout must contain imgHeader, or the non-null assertion throws; headUrl is null if
        // the extra was not put.
        CommonUtil.showQiNiuImg(mContext, imgHeader!!, headUrl)
        // A missing extra yields null, which leaves the TextView empty.
        tvAccount?.text = intent.getStringExtra(KEY_NICK_NAME)
        tvMoney?.text = intent.getStringExtra(KEY_MONEY)
    }

}

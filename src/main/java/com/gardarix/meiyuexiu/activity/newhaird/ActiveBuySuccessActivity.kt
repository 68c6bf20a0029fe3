/*
 * Shows the code passed in under "commonKey", lets the user copy it, and opens ActiveActivity when
 * the button is pressed.
 */
package com.gardarix.meiyuexiu.activity.newhaird

import android.content.ClipData
import android.content.ClipboardManager
import android.widget.TextView
import com.gardarix.meiyuexiu.R
import com.gardarix.meiyuexiu.activity.base.BaseActivity

class ActiveBuySuccessActivity : BaseActivity() {
    private lateinit var tvCode: TextView
    private lateinit var tvCopy: TextView
    private lateinit var btnSubmit: TextView
    private lateinit var code: String
    override fun init() {
        code = intent.getStringExtra("commonKey")
        tvCode = findViewById(R.id.tvCode)
        tvCopy = findViewById(R.id.tvCopy)
        btnSubmit = findViewById(R.id.btnSubmit)
        tvCode.text = "激活码:" + code
        tvCopy.setOnClickListener {
            val cm = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager// 将文本内容放到系统剪贴板里。
            // "Label" is the clip's description; the clip content is the code alone.
            val clipData = ClipData.newPlainText("Label", code)
            cm.setPrimaryClip(clipData)
        }
        btnSubmit.setOnClickListener {
            startActivity(ActiveActivity::class.java)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_active_buy_success
}
